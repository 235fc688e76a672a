/*
 * Starts Rd1Activity with the payment parameters as intent extras; these extra keys must match the
 * ones Rd1Activity.onCreate reads. Nothing happens when AppTache returns no context.
 */
package com.mitatec.pay.rd;

import android.content.Context;
import android.content.Intent;

import com.mitatec.pay.AppTache;

public class HuaFuBao
{
    static final String	TAG	= "HuaFuBao";

    public static void parseHuafubao(final boolean needResult, final String merId, final String goodsId, final String orderId, final String merDate, final String amount, final String merPriv, final String expand,
            final String goodsInf) {
        final Context context = AppTache.getContext();
        if (context != null) {
            final Intent intent = new Intent();
            intent.setClass(context, Rd1Activity.class);
            // The context may not be an Activity, and Android refuses to start an activity from a
            // non-Activity context without NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("needResult", needResult);
            intent.putExtra("merid_string", merId);
            intent.putExtra("goodsid_string", goodsId);
            intent.putExtra("orderid_string", orderId);
            intent.putExtra("merdate_string", merDate);
            intent.putExtra("amount_string", amount);
            intent.putExtra("merpriv_string", merPriv);
            intent.putExtra("expand_string", expand);
            intent.putExtra("goodsinf_string", goodsInf);
            context.startActivity(intent);
        }
    }
}
