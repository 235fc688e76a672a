/*
 * Handles a Huafubao error in three steps: it turns the error code into a report code, sends both
 * to the static HuaFuBaoImpl.requestStaticHfbReport through reflection, and finishes the activity.
 * It returns true only for codes 5, 6 and 7.
 */
package com.mitatec.pay.rd;

import com.mitatec.pay.plugin.PluginManager;
import com.umpay.huafubao.HuafubaoListener;

import java.lang.reflect.InvocationTargetException;

final class ResultListener implements HuafubaoListener
{
    final Rd1Activity	activity;

    ResultListener(final Rd1Activity rd1Activity) {
        super();
        this.activity = rd1Activity;
    }

    @Override
    public final boolean onError(final int code, final String message) {
        boolean handled = false;
        try {
            String reportCode;
            // Example: code 6 reports "210001" and returns true, while code 3, like any unlisted
            // code, reports "210995" and returns false.
            switch (code) {
                default: {
                    reportCode = "210995";
                    break;
                }
                case 1: {
                    reportCode = "210002";
                    break;
                }
                case 2: {
                    reportCode = "210003";
                    break;
                }
                case 6: {
                    reportCode = "210001";
                    handled = true;
                    break;
                }
                case 4: {
                    reportCode = "210004";
                    break;
                }
                case 7: {
                    reportCode = "210006";
                    handled = true;
                    break;
                }
                case 5: {
                    reportCode = "210005";
                    handled = true;
                    break;
                }
            }
            try {
                final PluginManager manager = PluginManager.getInstance();
                final ClassLoader loader = manager.getPluginClassLoader();
                // The plugin's loader is preferred when present; otherwise the class comes from
                // the app's own class path, as in Rd1Activity.
                final Class<?> loadClass = loader != null ? loader.loadClass("com.mitatec.pay.rd.HuaFuBaoImpl") : Class.forName("com.mitatec.pay.rd.HuaFuBaoImpl");
                // The Class object is the receiver, so the method must be static. Reflection
                // failures are only printed and do not change the return value.
                loadClass.getDeclaredMethod("requestStaticHfbReport", String.class, String.class).invoke(loadClass, reportCode, message);

            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e2) {
                e2.printStackTrace();
            }
            catch (IllegalArgumentException e3) {
                e3.printStackTrace();
            }
            catch (IllegalAccessException e4) {
                e4.printStackTrace();
            }
            catch (InvocationTargetException e5) {
                e5.printStackTrace();
            }
        }

        finally {
            // Runs in finally so the activity is closed even when the report step throws an
            // exception not caught above.
            this.activity.finish();
        }
        return handled;
    }
}
