/*
 * Shows the about screen: the installed version name, a long-press toast with the channel id from
 * resources, a link to the bundled user agreement, and a manual update check through
 * UmengUpdateAgent. onCreate binds the views and builds updateListener once. Clicking the update
 * row installs that listener, plus download and dialog listeners, on the static agent, turns off
 * Wi-Fi-only and auto-popup, and calls forceUpdate when a network is reachable. The loading dialog
 * shown on that click is closed either by the listener callback or, when offline, right away.
 * onStop restores the agent's global settings and clears the listeners.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.BaseActivity;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class AppAboutUs extends BaseActivity {

    private ImageButton mImgBtnBack;
    private RelativeLayout mGetnewVersion;
    private RelativeLayout mVersion;
    private String mRes;
    private TextView mAppVersion;
    private RelativeLayout mUserAgreement;
    private LoadingDialog loadingDialog;
    private boolean isNetworkAvailable;
    UmengUpdateListener updateListener;

    /**
     * onPageStart here pairs with onPageEnd in onPause; both calls must stay in step for the page
     * and duration stats to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AppAboutUs"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppAboutUs");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads versionName for this app's own package. On any exception it returns a fixed error
     * text, so the caller always gets a string to show.
     */
    public String getVersion(Context mContext) {
        String version;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();  
            version = "version date get error";

        }
        return version;
    }

    /**
     * The agent's settings are static and shared by the whole app, so leaving this page puts back
     * Wi-Fi-only and auto-popup. It also drops this page's listeners, so a check still running
     * after the page is hidden no longer calls back into it.
     */
    @Override  
    protected void onStop() {
        super.onStop();
        // 恢复自动更新的设置并移除本页面的监听
        UmengUpdateAgent.setUpdateOnlyWifi(true);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.setUpdateListener(null);  
        UmengUpdateAgent.setDownloadListener(null);
        UmengUpdateAgent.setDialogListener(null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        // Captured once at creation; the update click checks the network again for itself.
        isNetworkAvailable = NetworkUtils.isNetworkAvailable(AppAboutUs.this);
        mUserAgreement = (RelativeLayout) findViewById(R.id.relayoutId_agreement);
        mGetnewVersion = (RelativeLayout) findViewById(R.id.getnewversionlayout);
        mAppVersion = (TextView) findViewById(R.id.version);
        mVersion = (RelativeLayout) findViewById(R.id.versionlayout);
        // For example, a versionName of "1.2" is shown as "V1.2".
        mAppVersion.setText("V" + getVersion(AppAboutUs.this));
        loadingDialog = new LoadingDialog(this, "努力请求信息中..");
        // Returning false leaves the long press unconsumed.
        mVersion.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showShort(AppAboutUs.this, "渠道ID:" + getResources().getString(R.string.app_id));
                return false;
            }
        });
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRes = "-1";
        mUserAgreement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // AppWebShow reads the mTitle and mUrl extras in its onCreate. Request code 0 is
                // passed, but this class does not override onActivityResult.
                Intent mIntent = new Intent(AppAboutUs.this, AppWebShow.class);
                mIntent.putExtra("mTitle", "用户服务协议");
                mIntent.putExtra("mUrl", "file:///android_asset/dongmanuser.html");
                startActivityForResult(mIntent, 0);
            }
        });

        // Built once and reused on every click. Each handled status closes the loading dialog.
        // Because auto-popup is off during a manual check, status 0 must show the dialog itself
        // with the returned updateInfo.
        updateListener=new UmengUpdateListener() {

            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only 0 and 1 do more than close the loading dialog; 2, 3 and 4 just dismiss it.
                switch (updateStatus) {
                    case 0:
                         Log.i("--->", "callback result");
                         loadingDialog.dismiss();
                         UmengUpdateAgent.showUpdateDialog(AppAboutUs.this, updateInfo);
                         break;
                    case 1:
                         Utils.showTips(R.drawable.tips_success, R.string.updated);
                         loadingDialog.dismiss();
                         break;
                    case 2:
                         loadingDialog.dismiss();
                         break;
                    case 3:
                         loadingDialog.dismiss();
                         break;
                   case 4:
                          loadingDialog.dismiss();
                          break;
                  }
             }  
        }; 
        

        // The order matters: show the loading dialog, configure the agent, then call forceUpdate.
        // The listener has to be in place before the check starts so that its result reaches this
        // page.
        mGetnewVersion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("tag", "check version!!!");
                loadingDialog.show();
                // Turns on the SDK's log output; onStop leaves this flag as it is.
                com.umeng.common.Log.LOG = true;  
                // Wi-Fi-only is switched off so a manual check also runs on mobile data.
                // Auto-popup is off so updateListener decides whether to show the dialog.
                UmengUpdateAgent.setUpdateOnlyWifi(false);
                UmengUpdateAgent.setUpdateAutoPopup(false);  
                UmengUpdateAgent.setUpdateListener(updateListener); 
                // All three callbacks are empty; this replaces any download listener set before.
                UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {

                    @Override
                    public void OnDownloadStart() {
                        
                    }

                    @Override
                    public void OnDownloadUpdate(int progress) {
                        
                    }

                    @Override
                    public void OnDownloadEnd(int result, String file) {
                        
                    }

                });
                // Returns on every status without acting.
                UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

                    @Override
                    public void onClick(int status) {
                        switch (status) {  
                            default:
                                return;
                        }  
                    }
                });
                
                // When offline, no callback will arrive, so this branch shows the warning and
                // closes the loading dialog itself.
                if (NetworkUtils.isNetworkAvailable(AppAboutUs.this)) {
                   UmengUpdateAgent.forceUpdate(AppAboutUs.this);
                } else {
                   Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                   loadingDialog.dismiss();
                }
             }
         });
    }

}
