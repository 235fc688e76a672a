/*
 * Receives callbacks from the push SDK's base intent service and acts on them. handleMessage turns
 * each incoming JSON item into a PushMessage and stamps it with the item's receipt flag and mid.
 * It then passes the message to PushNotification and, when a receipt is requested, reports back
 * through receipt. handleCommonBussiness only logs business type 2. handleBindUserResp asks the
 * SDK to bind the user again whenever the bind result is not "0".
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.push.PushNotification;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

import com.welravia.android.mc.MCBaseIntentService;
import com.welravia.android.mc.MCRegistration;

import java.util.ArrayList;

import org.json.JSONObject;

public class MCIntentService extends MCBaseIntentService {


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

        }

    };



    @Override
    public void handleCommonBussiness(Bundle bundle) {
         
        // getInt gives 0 when bt is absent, and 0 falls through the switch with no action.
        int businessType = bundle.getInt("bt");
       
        switch (businessType) {
            case 2:
            {
            	Log.i("DingGouTag", "SDK订购成功！");
                break;
            }
            
        }
    }

    @Override
    public void handleMessage(ArrayList<JSONObject> list) {

        // A message whose body is missing or malformed is skipped and the later ones are handled;
        // any other exception aborts the whole loop.
        try {
            String tempStr;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jsonObj = list.get(i);
                    Log.i("push", jsonObj.toString());
                    // rp and mid sit on the outer item, not inside the msg body, so they are
                    // copied onto the PushMessage after it is built. rp 1 requests a receipt.
                    int rp = jsonObj.optInt("rp", 0);
                    String mid = jsonObj.optString("mid", "");
                   
                    
                    // 消息体
                    tempStr = jsonObj.optString("msg");
                    // optString never returns null, so this check always passes. A missing "msg"
                    // gives "", and new JSONObject("") throws, which skips this message.
                    if (tempStr != null) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(tempStr);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        // PushMessage(JSONObject) catches its own parse errors, so a body with a
                        // bad extention still yields a message here.
                        PushMessage msg = new PushMessage(jo);
                        msg.needReport = rp;
                        msg.mid = mid;
                        
                        new PushNotification(this, msg);
                        
                        if (rp == 1) {
                            
                            ArrayList<String> midList = new ArrayList<String>();
                            // Each receipt entry is the mid followed by |1; for example, mid m123
                            // becomes m123|1. One list is sent per message, not batched across the
                            // loop.
                            midList.add(mid + "|" + "1");
                            
                            receipt(midList);
                            for (String string : midList) {
                               Log.i("push", string);
                            }
                             
                        }
                    }
                }
            }
        }
        catch (Exception e) {
    e.printStackTrace();
    
        }
       
        
    }

    @Override
    public void handleSMSReceipt(String seq, String result) {

    }

    
    /**
     * Logs each entry, then sends the list asynchronously with the app id taken from resources.
     */
    public void receipt(ArrayList<String> list) {
		 
		for (String string : list) {
			 Log.i("push", "return" + string);
		}
		 
		MCRegistration registration = new MCRegistration();
		registration.receiptAsync(MCIntentService.this, getString(R.string.sdk_appid), list); 
	}
    
    @Override
    public void handleBindUserResp(String seq, String result) {
        super.handleBindUserResp(seq, result);
        Log.i("tag", "绑定接口结果"+ seq+":" + result);
        // Any result other than "0" triggers another asynchronous bind, using the application's
        // current device token and the stored uid.
        if (!result.equals("0")) {
        	MCRegistration registration  = new MCRegistration();
        	registration.bindUserAsync(BaseApplication.getInstance(), 
        			BaseApplication.getInstance().getString(R.string.sdk_appid),
        			BaseApplication.getInstance().mDeviceToken, 
        			GlobalInfo.getUid(BaseApplication.getInstance()));
    	}
    }

    

}
