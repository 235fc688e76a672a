/*
 * Drives the push SDK's registration lifecycle and a version-update prompt from one lazily created
 * shared instance. onRegister starts the SDK service, registers on a background thread and reports
 * the token or a failure to the caller's Handler; onUnRegister does the same for cancellation.
 * mCont, APP_ID and the token fields are shared across calls, so onBindUser and receipt rely on an
 * earlier onRegister or onUnRegister having set mCont. checkSdkReg polls the stored token every 20
 * seconds for up to 3 minutes. checkVersion records the context and mode that handler_ later
 * passes to doCheckVersion to show the update dialog.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.welravia.lib.utils.Devices;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.VersionBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

import com.welravia.android.mc.MCRegistration;

import java.util.ArrayList;

/**
 * 初始化
 */
public class NotificationIniti {

    /**
     * Context captured by onRegister or onUnRegister and read later by worker threads, onBindUser
     * and receipt.
     */
    private Context mCont;
    /**
     * Token handed to cancelRegister. It is kept in a field so the worker thread can read it.
     */
    private String mCancelToken;

    /**
     * The single shared object returned by createObject.
     */
    private static NotificationIniti instance = null;

    /**
     * Replaced by the sdk_appid resource whenever startNotificationService runs. Calls made before
     * that use this initial value.
     */
    private String APP_ID = "p99999991";
    /**
     * Set when registration yields a usable token; checkSdkReg polls it.
     */
    public String mDeviceToken = null;
    /**
     * checkSdkReg adds 20000 ms per poll and stops once the total reaches TotalWaitTime, 180000
     * ms.
     */
    private int maxWaitTime = 0;
    private final int addtime = 20 * 1000;
    private final int TotalWaitTime = 3 * 60 * 1000;
    /**
     * Becomes true once a registration attempt has run with storage mounted, whether or not it
     * succeeded.
     */
    private boolean isSDKReged = false;
    /**
     * Token from the last register call, reused by later onRegister calls. Null, empty and the
     * text null all count as missing.
     */
    private String mRegisterToken;

    /**
     * 初始化
     */
    public static NotificationIniti createObject() {
        // Creates the shared instance on the first call; later calls return the same object with
        // its accumulated state.
        return instance == null ? (instance = new NotificationIniti()) : instance;
    }

    /**
     * Starts the SDK service with an intent limited to this app's package. It also loads APP_ID
     * from resources, so onRegister always registers with the resource value.
     */
    private void startNotificationService(Context mContext) {
        Intent intent = new Intent();
        APP_ID = mContext.getString(R.string.sdk_appid);
        intent.setAction("com.welravia.android.mc.servce.APP_START");
        intent.addCategory(mContext.getPackageName());
        intent.setPackage(mContext.getPackageName());
        mContext.startService(intent);
    }

    /**
     * Returns "-1" at once when offline; otherwise it returns "0" after starting a worker thread.
     * The real outcome reaches mHandler as HANDLER_REQUEST_PUSH_SUCCESS with the token in obj, or
     * as HANDLER_REQUEST_PUSH_FAIL. The SDK service is started even when offline.
     */
    public String onRegister(Context mContext, final Handler mHandler) {
        startNotificationService(mContext);
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return "-1";
        }

        // This branch only runs when mRegisterToken is already set, and then it overwrites it with
        // the application's token. A cached token therefore skips the register call below.
        if (mRegisterToken != null) {
            mRegisterToken = BaseApplication.getInstance().mDeviceToken;
        }
        mCont = mContext;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.i("tag", "注册");
                // 创建注册对象
                MCRegistration mcReg = new MCRegistration();
                Message message = new Message();
                // Registration is attempted only when external storage is mounted; otherwise
                // failure is reported without calling the SDK.
                if (ExistSDCard()) {
                    String mVersion = getVersion(mCont);
                    String mPacket = mCont.getPackageName();

                    Log.i("tag", "注册" + mVersion + " " + APP_ID + " " + mRegisterToken);

                    // count starts at 1, so the loop calls register at most once, and not at all
                    // when a usable token is already held.
                    int count = 1;
                    while ((mRegisterToken == null || "".equals(mRegisterToken)
                            || "null".equals(mRegisterToken)) && count > 0) {
                        count--;
                        mRegisterToken = mcReg.register(mCont, mVersion,
                                APP_ID, mPacket);
                    }
                    Log.i("tag", "注册 token = " + mRegisterToken);
                    // On success the token is copied to this object and to the application, and
                    // the user is bound with the stored uid.
                    if (mRegisterToken != null && !"".equals(mRegisterToken)
                            && !"null".equals(mRegisterToken)) {
                        mDeviceToken = mRegisterToken;
                        BaseApplication.getInstance().mDeviceToken = mRegisterToken;
                        Log.i("tag", "注册成功 token = " + mRegisterToken);
                         
                        mcReg.bindUserAsync(mCont, APP_ID, mRegisterToken,
                        		GlobalInfo.getUid(mCont));
                        Log.i("tag", " bindUserAsync token = " + mRegisterToken + ":" +  GlobalInfo.getUid(mCont));
                        
                        message.what = HandlerParamsConfig.HANDLER_REQUEST_PUSH_SUCCESS;
                        message.obj = mRegisterToken;
                        mHandler.sendMessage(message);

                    }
                    else {
                        message.what = HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL;
                        mHandler.sendMessage(message);
                    }
                    // Set after either outcome; checkSdkReg consults this flag only when the token
                    // is the text null.
                    isSDKReged = true;
                }
                else {
                    message.what = HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL;
                    mHandler.sendMessage(message);
                }

            }
        };
        Thread t = new Thread(runnable);
        t.start();
        return "0";
    }

    /**
     * Follows the onRegister pattern. Offline, it shows a toast and returns "-1"; otherwise it
     * returns "0" while a worker thread cancels. mHandler later receives 9997 when cancellation
     * returned anything other than -1 or null, and 9996 otherwise. It does not start the service,
     * so APP_ID keeps its initial value unless startNotificationService ran earlier.
     */
    public String onUnRegister(Context mContext, String deviceToken,
            final Handler mHandler) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showShort(mContext, "网络连接失败");
            return "-1";
        }

        // 创建注销对象
        final MCRegistration mcUnReg = new MCRegistration();

        // 参数一：Context. 参数二：APPID。参数三：token（上次调用注册调用返回）
        mCont = mContext;
        mCancelToken = deviceToken;
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                String result = mcUnReg.cancelRegister(mCont, APP_ID, mCancelToken);

                Message message = new Message();
                // This throws if cancelRegister returns null, because contentEquals is called on
                // the result. The cancelled token is dropped, so registering again makes a fresh one.
                if (!result.contentEquals("-1")
                        && !result.contentEquals("null")) {
                    mRegisterToken = null;
                    BaseApplication.getInstance().mDeviceToken = null;
                    message.what = 9997;
                    mHandler.sendMessage(message);
                }
                else {
                    message.what = 9996;
                    mHandler.sendMessage(message);
                }
            }
        };
        Thread t = new Thread(runnable);
        t.start();
        return "0";
    }

    // 调用绑定用户接口，token 与用户id均传空
    public void onBindUser() {
        // 创建绑定对象
        MCRegistration mcBind = new MCRegistration();
        // Uses mCont and APP_ID as left by the last onRegister or onUnRegister.
        mcBind.bindUser(mCont, APP_ID, "", "");
    }

    /**
     * 获取版本号
     * 
     * @return 当前应用的版本名，获取失败时返回错误提示
     */
    public String getVersion(Context mContext) {
        // Returns a fixed message string on any failure. onRegister passes whatever this returns
        // to register as the version.
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
                    0);
            String version = info.versionName;
            return version;
        }
        catch (Exception e) {
            e.printStackTrace();
            return "version date get error";
        }
    }

    private boolean ExistSDCard() {
        // Only the fully mounted state counts; a read-only or absent card returns false.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        else
            return false;
    }

    /**
     * 添加通知
     */
    public void addNotificaction(Context mContext) {
        // Posts a fixed notification with sound under id 1, so each call replaces the previous
        // one. Tapping it opens system settings only once, because the PendingIntent is one-shot.
        NotificationManager manager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = R.drawable.bg_homepage_logo;
        notification.tickerText = "注意了，我被扔到状态栏了";
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        Intent notificationIntent = new Intent(Settings.ACTION_SETTINGS);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        notification.setLatestEventInfo(mContext, "内容提示：", "我就是一个测试文件",
                contentIntent);

        manager.notify(1, notification);
    }

    /**
     * 检查注册结果
     */
    public void checkSdkReg(final Context context) {
        // Resets the counter, then a Handler on the calling thread's looper checks every 20 s;
        // that thread must have a Looper. Trace: messages at 20000 through 160000 ms repost while
        // the token is missing. The ninth message sees 180000, which is not below TotalWaitTime,
        // and logs the timeout. A usable token ends the loop by raising maxWaitTime to the limit
        // without reposting.
        maxWaitTime = 0;
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                maxWaitTime += addtime;
                if (maxWaitTime < TotalWaitTime) {
                    if (mDeviceToken == null || "".equals(mDeviceToken)
                            || ("null".equals(mDeviceToken) && isSDKReged)) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            NotificationIniti.createObject();
                        }
                        Log.i("SDK",
                                "reg ing:" + String.valueOf(maxWaitTime)
                                        + ".devictoken:" + mDeviceToken);
                        sendEmptyMessageDelayed(0, addtime);
                    }
                    else {
                        Log.i("SDK",
                                "reg finish:" + String.valueOf(maxWaitTime)
                                        + ".devictoken:" + mDeviceToken); // 注册成功
                        maxWaitTime = TotalWaitTime;
                    }
                }
                else {
                    Log.i("SDK",
                            "out time:" + String.valueOf(maxWaitTime)
                                    + ".devictoken:" + mDeviceToken); // 注册超时
                }
            }
        }.sendEmptyMessageDelayed(0, addtime);
    }

    /**
     * Online, it stores the context and mtype in fields that handler_ passes to doCheckVersion
     * when an update result arrives.
     */
    public void checkVersion(final Context mContext, final int mtype,
            final boolean isNetworkAvailable) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (mtype == 1) {
                ToastUtils.showShort(mContext, "网络连接失败");
            }
        }
        else {
            // 检查版本
            versionCont = mContext;
            this.mtype = mtype;

        }
    }

    /**
     * mtype 1 is the only value that makes the version check show toasts for the offline and
     * already-latest results.
     */
    private int mtype;
    private boolean isNetworkAvailable;
    private Context versionCont;
    /**
     * Created on the thread that constructs the singleton. A token result is forwarded to
     * RequestAccessToken with this same handler as the callback, so the reply comes back here. An
     * update result is checked against the context and mtype that checkVersion last stored.
     */
    Handler handler_ = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerParamsConfig.HANDLER_REQUEST_TOKEN_SUCCESS:
                    Log.e("hwm", "token=" + (String) msg.obj);
                    BusinessHttpHelper.RequestAccessToken((String) msg.obj,
                            handler_);
                    break;


                case HandlerParamsConfig.HANDLER_REQUEST_UPDATEVERSION_SUCCESS:
                    doCheckVersion(versionCont, msg.obj, mtype);
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * data must be a VersionBean or null, and null means no update. Example: server version_int 12
     * against installed code 10 shows the dialog; 10 against 10 logs that the current version is
     * the latest.
     */
    private void doCheckVersion(final Context mContext, Object data,
            final int mtype) {

        final VersionBean verInfo = (VersionBean) data;
        if (verInfo == null) {
            Log.i("版本升级", "没有版本要更新");
            return;
        }

        Devices.AppInfo appInfo = Devices.getAppVersionName(mContext);
        if (verInfo.version_int > appInfo.getVersionCode()) {
            // Without a download_url no dialog appears, even though a newer version exists.
            if (verInfo.download_url != null) {
                final Uri uri = Uri.parse(verInfo.download_url);
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.dialog_update_version, null);
                new AlertDialog.Builder(mContext)
                        .setIcon(R.drawable.bg_orderbuy_tip)
                        .setTitle("升级提示").setMessage(verInfo.description)
                        .setView(view)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Confirm hands the download URL to whatever app handles
                                // ACTION_VIEW; cancel only closes the dialog.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        uri);
                                mContext.startActivity(intent);
                            }

                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {

                            }
                        }).show();
            }
            else {
                Log.i("版本升级", "升级地址为空");
            }
        }

        else {
            Log.i("版本升级", "您使用的" + appInfo.getVersionName()
                    + "版是最新版");
            if (mtype == 1) {
                Toast.makeText(mContext,
                        "您使用的" + appInfo.getVersionName() + "版是最新版",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * 推送消息回执
     * 
     * @param list   需要回执的消息列表 
     */
    public void receipt(ArrayList<String> list) {
        // Entries take the mid|1 form built by MCIntentService. Unlike MCIntentService.receipt,
        // this uses the APP_ID field and the mCont set by an earlier onRegister or onUnRegister.
        for (String string : list) {
            Log.i("push", "return" + string);
        }
        MCRegistration registration = new MCRegistration();
        registration.receiptAsync(mCont, APP_ID, list);
    }
}
