/*
 * Carries out a payment request through the Huafubao library. onCreate reads the parameters
 * HuaFuBao put into the intent and passes them on together with a ResultListener. onActivityResult
 * forwards request code 5554 by reflection to a static HuaFuBaoImpl.onActivityResult and then
 * finishes the activity.
 */
package com.mitatec.pay.rd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mitatec.pay.plugin.PluginManager;
import com.umpay.huafubao.Huafubao;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class Rd1Activity extends Activity
{
    static final String	TAG	= "Rd1Activity";

    private void requestHuafubao(final boolean needResult, final String merId, final String goodsId, final String orderId, final String merDate, final String amount, final String merPriv, final String expand,
            final String goodsInf) {
        // These map keys are the names setRequest receives, and they differ from the *_string
        // extra keys used between HuaFuBao and onCreate.
        final Huafubao huafubao = new Huafubao(this, new ResultListener(this));
        final HashMap<String,String> hashMap = new HashMap<String,String>();
        hashMap.put("merId", merId);
        hashMap.put("goodsId", goodsId);
        hashMap.put("orderId", orderId);
        hashMap.put("merDate", merDate);
        hashMap.put("amount", amount);
        hashMap.put("merPriv", merPriv);
        hashMap.put("expand", expand);
        hashMap.put("goodsInf", goodsInf);
        huafubao.setRequest(hashMap, needResult);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Other request codes skip the forwarding but still finish the activity.
        if (requestCode == 5554) {
            try {
                final PluginManager manager = PluginManager.getInstance();
                // HuaFuBaoImpl comes from the plugin's loader when one is loaded, otherwise from
                // the app's own class path. invoke gets the Class as receiver, so onActivityResult
                // must be static.
                final ClassLoader loader = manager.getPluginClassLoader();
                if (loader != null) {
                    final Class<?> loadClass = loader.loadClass("com.mitatec.pay.rd.HuaFuBaoImpl");
                    loadClass.getDeclaredMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class).invoke(loadClass, requestCode, resultCode, intent);
                }
                else {
                    final Class<?> forName = Class.forName("com.mitatec.pay.rd.HuaFuBaoImpl");
                    forName.getDeclaredMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class).invoke(forName, requestCode, resultCode, intent);
                }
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
        this.finish();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle extras = this.getIntent().getExtras();
        // Without extras there is no request to make, so the activity closes at once.
        if (extras != null) {
            this.requestHuafubao(extras.getBoolean("needResult"), extras.getString("merid_string"), extras.getString("goodsid_string"), extras.getString("orderid_string"),
                    extras.getString("merdate_string"), extras.getString("amount_string"), extras.getString("merpriv_string"), extras.getString("expand_string"),
                    extras.getString("goodsinf_string"));
        }
        else {
            this.finish();
        }
    }
}
