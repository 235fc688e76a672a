/*
 * Shows the chapters stored in the local database in a grid, lets the user select some or all of
 * them, and queues the selected chapters that are not yet downloaded with DownloadService. The
 * download click first checks the network and the SD card. If a selected chapter is not free and
 * the purchase flag is 0, it requests authentication before queuing. The reply arrives on the
 * handler, which either opens one DialogStyleOneActivity per product or continues toward the
 * download. A second receiver queues the download when the URL broadcast arrives. Selection flags
 * live in the adapter's chapter list, which mChapterList mirrors, and the database list mBeans is
 * read by the same positions.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleOneActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.DownloadChapterAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthticationListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadService;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.StorageUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the select-all and download buttons; the host activity must
 * implement onDownloadListener, which onAttach enforces.
 */
public class DownLoadFragment extends Fragment implements View.OnClickListener {
    private GridView mGridView;
    private RelativeLayout mAll, mDownLoad;
    private DownloadChapterAdapter mDownloadChapterAdapter;
    private TextView tvAll, mCount, mRemain, mTotal;
    private Context mContext;
    private BaseApplication mBaseApplication;
    private DBManager mDBManager;
    /**
     * True while the select-all button shows '取消'. The all button toggles it, and it is reset to
     * false after every download pass.
     */
    private boolean isAll = false;
    /**
     * Chapter rows reread from the database on each download attempt. Their state and address are
     * read by the same index as mChapterList, so both lists must be in the same order and mBeans
     * must be at least as long.
     */
    private List<ChapterListBean> mBeans;
    private List<BehaviourBean> mBehaviorList;
    private BehaviourBean mBehaviourBean;
    /**
     * loadingDialog wraps the local queuing work; loading wraps the authentication request and is
     * dismissed by the handler.
     */
    private LoadingDialog loadingDialog, loading;
    /**
     * 是否在本Activity界面
     */
    private boolean isActivate;
    /**
     * Created and registered in onResume and unregistered in onPause, so it only hears order
     * results while the fragment is resumed.
     */
    private MyBroadcastReciver reciver;
    public static final String REQUEST_CONTENT_ACTION = "cn.welravia.shijiediyichulian_dfl.REQUEST_CONTENT_ACTION"; // 本接口广播

    DownLoadManageFragment.OnDownLoadChangeListener mCallBack;

    List<ChapterListBean> mChapterList;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps receiving while the
     * fragment is paused.
     */
    private MyReceiver mReceiver;
    private ArrayList<String> list;

    public interface onDownloadListener {
        public void onDownload();
    }
    
    private onDownloadListener listener;
    
    @Override
    public void onAttach(Activity activity) {
    
        super.onAttach(activity);
        // onCreate runs after onAttach and builds the dialogs and registers a receiver with this
        // context, so it must be stored here first.
        mContext = activity;
        try {
            // A host that does not implement the interface fails here with a message naming it,
            // instead of failing later at the onDownload call.
            listener = (onDownloadListener)activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onDownloadListener");
        }
    }
    @Override
    public void onResume() {
    
        super.onResume();
        
        // A fresh receiver is registered on every resume and removed in onPause, so each
        // registration is matched by one unregistration.
        reciver = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REQUEST_CONTENT_ACTION);
        mContext.registerReceiver(reciver, intentFilter);
        
        isActivate = true;
        // Recounts on return, since free storage and chapter selections may have changed while
        // paused.
        ChangeShowText();
        Log.i("tag", "DownLoadFragment onResume");
        MobclickAgent.onPageStart("DownLoadFragment");
    }
    
    @Override
    public void onPause() {
    
        super.onPause();
        isActivate = false;
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        mContext.unregisterReceiver(reciver);
        Log.i("tag", "DownLoadFragment onPause");
        MobclickAgent.onPageEnd("DownLoadFragment");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(mContext, "努力处理中..");
        loading = new LoadingDialog(mContext, "努力请求信息中..");
        mDBManager = DBManager.getInstance(BaseApplication.getInstance());
        mBaseApplication = BaseApplication.getInstance();
        // The download-event and URL broadcasts are heard from creation until onDestroy.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welravia.offprint.download");
        filter.addAction("com.offprint.url");
        mContext.registerReceiver(mReceiver, filter);
    }
    
    @Override
    public void onDestroy() {
    
        super.onDestroy();
        // Matches the registration made in onCreate.
        mContext.unregisterReceiver(mReceiver);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    
        View view = inflater.inflate(R.layout.activity_download, container, false);
        mGridView = (GridView)view.findViewById(R.id.gridview);
        mAll = (RelativeLayout)view.findViewById(R.id.all);
        tvAll = (TextView)view.findViewById(R.id.tvAll);
        mCount = (TextView)view.findViewById(R.id.edmCount);
        mRemain = (TextView)view.findViewById(R.id.edmRemain);
        mTotal = (TextView)view.findViewById(R.id.edmTotal);
        mDownLoad = (RelativeLayout)view.findViewById(R.id.download);
        mAll.setOnClickListener(this);
        mDownLoad.setOnClickListener(this);
        
        // The grid starts from the database rows; from here the adapter holds the list whose
        // selection flags the rest of the fragment reads.
        mChapterList = mDBManager.getContenList();
        
        mDownloadChapterAdapter = new DownloadChapterAdapter(mContext, mChapterList, this);
        mGridView.setAdapter(mDownloadChapterAdapter);
        return view;
    }
    
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
    
        switch (v.getId()) {
            case R.id.all:
                // Reads the adapter's list so that selections made by tapping single cells are
                // included.
                mChapterList = mDownloadChapterAdapter.getmChapterList();
                // Either selects every chapter or clears every selection. The label flips to '取消'
                // or '全选' accordingly, and the counters are recomputed.
                if (!isAll) {
                    isAll = true;
                    tvAll.setText("取消");
                    if (mChapterList != null) {
                        
                        for (int i = 0; i < mChapterList.size(); i++) {
                            
                            mChapterList.get(i).setSelected(isAll);
                        }
                        mDownloadChapterAdapter.setData(mChapterList);
                        ChangeShowText();
                        
                    }
                    
                }
                else {
                    isAll = false;
                    tvAll.setText("全选");
                    if (mChapterList != null) {
                        
                        for (int i = 0; i < mChapterList.size(); i++) {
                            
                            mChapterList.get(i).setSelected(isAll);
                        }
                        mDownloadChapterAdapter.setData(mChapterList);
                        ChangeShowText();
                    }
                }
                
                break;
            
            case R.id.download:
                // Checks run in order: network, SD card present, SD card writable. The first
                // failure shows its tip and nothing is queued.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                }
                else {
                    
                    if (!StorageUtils.isSDCardPresent()) {
                    	Utils.showTips(R.drawable.tips_warning, R.string.nosdcard);
                    }
                    else if (!StorageUtils.isSdCardWrittenable()) {
                    	Utils.showTips(R.drawable.tips_warning, R.string.sdcardnowritte);
                    }
                    else {
                        {
                            // Rereads the rows so the state tested below reflects downloads
                            // already started.
                            mBeans = mDBManager.getContenList();
                            boolean iscontain = false;
                            list = new ArrayList<String>();
                            mChapterList = mDownloadChapterAdapter.getmChapterList();
                            
                            if (mChapterList != null) {
                                
                                for (int j = 0; j < mChapterList.size(); j++) {
                                    
                                    // A chapter needs the purchase check when it is selected, its
                                    // stored state is 0 and is_free is not 1; one such chapter is
                                    // enough to set iscontain.
                                    if (mChapterList.get(j).isSelected() && mBeans.get(j).getState() == 0
                                            && mChapterList.get(j).getIs_free() != 1) {
                                        iscontain = true;
                                    }
                                }
                            }
                            
                            // With the purchase flag at 0 and a paid chapter selected, queuing
                            // waits for the authentication reply in handler case 6 or 7; otherwise
                            // it goes ahead at once.
                            if (GlobalInfo.getBuy(mContext) == 0 && iscontain) {
                                loading.show();
                                BusinessHttpHelper.RequestAuthentication(handler, "", -1, -1, 5);
                                
                            }
                            else {
                                
                                // Free space is checked before the Wi-Fi-only setting; either
                                // failure shows a tip and queues nothing.
                                if (isStorageFull()) {
                                    Utils.showTips(R.drawable.tips_warning, R.string.strongfull);
                                }
                                else if (GlobalInfo.getOnlyWifi(mContext)
                                        && !NetworkUtils.checkWifiConnection(mContext)) {
                                    Utils.showTips(R.drawable.tips_warning, R.string.onlywifi);
                                }
                                else {
                                    loadingDialog.show();
                                    toDownLoad(mBeans, list);
                                    loadingDialog.dismiss();
                                }
                            }
                            break;
                        }
                        
                    }
                }
        }
    }
    
    public void setData() {
    
    }
    
    /**
     * Refreshes three labels: free storage, the number of selected chapters still in STATE_UNLOAD,
     * and their combined size from the database. For example, if three chapters are selected and
     * one is already loading, the count is 2 and the total covers those two pages only.
     */
    public void ChangeShowText() {
    
        mChapterList = mDownloadChapterAdapter.getmChapterList();
        
        if (mChapterList != null) {
            
            List<String> list = new ArrayList<String>();
            
            mRemain.setText(StorageUtils.size(StorageUtils.getAvailableStorage()));
            for (int i = 0; i < mChapterList.size(); i++) {
                if (mChapterList.get(i).isSelected()
                        && mChapterList.get(i).state == DownloadParameterConfig.STATE_UNLOAD) {
                    
                    // Page indexes are collected as strings because getStorage takes a string
                    // list.
                    list.add(mChapterList.get(i).pageIndex + "");
                    
                }
                
            }
            mCount.setText(list.size() + "");
            mTotal.setText(StorageUtils.size(mDBManager.getStorage(list)));
            
        }
        
    }
    
    /**
     * Handles the order-result broadcast: result 1 does nothing, and result 0 (also the value when
     * the extra is missing) is only logged.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
        
            if (intent.getAction().equals(REQUEST_CONTENT_ACTION)) {
                int result = intent.getIntExtra("result", 0);
                if (result == 1) {
                } else if (result == 0) {
                    Log.i("orderlog", "订购失败");
                }
            }
        }
    }
    
    /**
     * Receives the HTTP helper replies: 6 is the authentication result, 7 an authentication
     * failure, 22 the signal to continue the download, and 23 only closes the request dialog.
     */
    Handler handler = new Handler() {
        
        public void handleMessage(Message msg) {
        
            switch (msg.what) {
            
                case 6:
                    AuthenticationBean mAuthenticationBean = (AuthenticationBean)msg.obj;
                    int resultcode = mAuthenticationBean.resultcode;
                    // order_From comes from the message's data bundle under arg3, while the page
                    // index comes from msg.arg1.
                    int order_From = msg.getData().getInt("arg3");
                    // For result code -1, one DialogStyleOneActivity is started per listed
                    // product. Each carries the product name, price and id, the app id and key, a
                    // quantity of 1, and an extension of channel id plus '-' plus app version.
                    if (-1 == resultcode) {
                        List<AuthticationListBean> mAuthList = mAuthenticationBean.products;
                        loading.dismiss();
                        for (int i = 0; i < mAuthList.size(); i++) {
                            Intent intent = new Intent(mContext, DialogStyleOneActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("episode_name", mAuthList.get(i).productname);
                            bundle.putString("price", mAuthList.get(i).productprice);
                            bundle.putString("appId", mContext.getString(R.string.app_id));
                            bundle.putString("goodsn", mAuthList.get(i).productid);
                            bundle.putInt("num", 1);
                            bundle.putString("secretKey", mContext.getString(R.string.secret_key));
                            bundle.putString("extention", mContext.getString(R.string.channel_id) + "-"
                                    + Utils.getVersion(mContext));
                            bundle.putInt("pageIndex", msg.arg1);
                            bundle.putInt("order_From", order_From);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                    else {
                        // Any other result code skips the dialogs and requests the cartoon URLs
                        // through the same handler.
                        BusinessHttpHelper.RequestCartoonUrl(handler, "0", "1", 0, 0);
                    }
                    
                    break;
                case 7:
                    if (loading.isShowing())
                        loading.dismiss();
                    Utils.showTips(R.drawable.tips_warning, R.string.auth_fail);
                    break;
                // Continues the download: closes both dialogs, rereads mBeans for current states,
                // repeats the storage and Wi-Fi checks, then queues into the list made at the last
                // download click.
                case 22:
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    loading.dismiss();
                    mBeans = mDBManager.getContenList();
                    if (isStorageFull()) {
                        Utils.showTips(R.drawable.tips_warning, R.string.strongfull);
                    }
                    else if (GlobalInfo.getOnlyWifi(mContext)
                            && !NetworkUtils.checkWifiConnection(mContext)) {
                        Utils.showTips(R.drawable.tips_warning, R.string.onlywifi);
                    }
                    else {
                        toDownLoad(mBeans, list);
                    }
                    
                    break;
                
                // Only closes the request dialog; no tip is shown.
                case 23:
                    if (loading.isShowing())
                        loading.dismiss();
                    break;
                
                default:
            }
        };
    };
    
    /**
     * 判断内存是否充足
     */
    public boolean isStorageFull() {
    
        boolean isfull = false;
        List<String> list = new ArrayList<String>();
        mRemain.setText(StorageUtils.size(StorageUtils.getAvailableStorage()));
        if (mChapterList != null) {
            for (int i = 0; i < mChapterList.size(); i++) {
                if (mChapterList.get(i).isSelected()) {
                    list.add(mChapterList.get(i).pageIndex + "");
                }
            }
            if (mDBManager.getStorage(list) >= StorageUtils.getAvailableStorage()) {
                isfull = true;
            }
            else {
                isfull = false;
            }
        }
        else {
            isfull = false;
        }
        
        return isfull;
        
    }
    
    /**
     * Marks each selected chapter whose stored state is STATE_UNLOAD as loading, gives it the next
     * order number after the database maximum, and adds its address for DownloadService. If
     * getMaxOrder returns 5 and three chapters qualify, they get 6, 7 and 8 in the order the loop
     * visits them.
     */
    private void toDownLoad(List<ChapterListBean> mBeans, ArrayList<String> list) {
    
        int max = mDBManager.getMaxOrder();
        // When the sort setting is 1, the loop walks from the end of the list, so the last chapter
        // gets the lowest new order number and its address comes first in the list.
        if (GlobalInfo.getSort(mContext) == 1) {
            for (int i = mChapterList.size() - 1; i >= 0; i--) {
                
                Log.i("tag", i + " " + mChapterList.get(i).isSelected());
                if (mChapterList.get(i).isSelected() && mBeans.get(i).getState() == DownloadParameterConfig.STATE_UNLOAD) {
                    Log.i("tag", "mChapterList下载!!!!" + mChapterList.get(i).getContent_id());
                    
                    String address = GetCartoon.getDownLoadAddress(mBeans.get(i));
                    // A chapter without an address shows a tip and is skipped. Its stored state
                    // stays unchanged, and the reset at the end still clears its selection.
                    if (TextUtils.isEmpty(address)) {
                        Utils.showTips(R.drawable.tips_warning, R.string.load_error);
                        continue;
                    }
                    list.add(GetCartoon.getDownLoadAddress(mBeans.get(i)));
                    mDBManager.updateChapterById(mChapterList.get(i).getContent_id(),
                            DownloadParameterConfig.STATE_LOADING);
                    max++;
                    mDBManager.updateOrder(mChapterList.get(i).getContent_id(), max);
                }
                
                // Each visited chapter is deselected, whether or not it was queued.
                mChapterList.get(i).setSelected(false);
                
            }
        }
        else {
            for (int i = 0; i < mChapterList.size(); i++) {
                
                Log.i("tag", i + " " + mChapterList.get(i).isSelected());
                if (mChapterList.get(i).isSelected() && mBeans.get(i).getState() == DownloadParameterConfig.STATE_UNLOAD) {
                    Log.i("tag", "mChapterList下载!!!!" + mChapterList.get(i).getContent_id());
                    
                    String address = GetCartoon.getDownLoadAddress(mBeans.get(i));
                    if (TextUtils.isEmpty(address)) {
                        Utils.showTips(R.drawable.tips_warning, R.string.load_error);
                        continue;
                    }
                    list.add(GetCartoon.getDownLoadAddress(mBeans.get(i)));
                    mDBManager.updateChapterById(mChapterList.get(i).getContent_id(),
                            DownloadParameterConfig.STATE_LOADING);
                    max++;
                    mDBManager.updateOrder(mChapterList.get(i).getContent_id(), max);
                }
                
                mChapterList.get(i).setSelected(false);
                
            }
        }
        mDownloadChapterAdapter.setData(mChapterList);
        for (int i = 0; i < list.size(); i++) {
            
        }
        // The service is started only when at least one address was gathered, with type 6 and the
        // addresses under url_list.
        if (list.size() > 0) {
            Intent downloadIntent = new Intent(mContext, DownloadService.class);
            downloadIntent.putExtra("type", 6);
            downloadIntent.putStringArrayListExtra("url_list", list);
            mContext.startService(downloadIntent);
        }
        Log.i("tag", " fa song xiazai  = " + list.size());
        // The host activity is told even when nothing was queued.
        listener.onDownload();
        
        // Resets the select-all state and label, then recounts so the counters show no selection.
        isAll = false;
        tvAll.setText("全选");
        for (int i = 0; i < mChapterList.size(); i++) {
            
            mChapterList.get(i).setSelected(isAll);
        }
        mDownloadChapterAdapter.setData(mChapterList);
        ChangeShowText();
    }
    
    /**
     * Handles download events and the URL-ready broadcast for the whole time the fragment exists.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            handleIntent(intent);
        }
        
        private void handleIntent(Intent intent) {
            
            if (intent != null && intent.getAction().equals("com.welravia.offprint.download")) {
                int type = intent.getIntExtra("type", -1);
                String episodeId = intent.getStringExtra("episode_id");
                // Types 1 and 4 hand the database manager to the adapter. Types 1 and 9 also log
                // the analytics event xz11 or xz12, both to MobclickAgent and through Behavior.
                // Other types, including the missing-extra value -1, do nothing.
                switch (type) {
                    case 1:
                        mDownloadChapterAdapter.setManage(mDBManager);
                        MobclickAgent.onEvent(mContext, "xz11");
                        Behavior.setRequest(mBaseApplication, "xz11", null, Utils.getVersion(mContext), null, null,
                                null, null);
                        
                        break;
                    case 4:
                        mDownloadChapterAdapter.setManage(mDBManager);
                        break;
                    case 9:
                        MobclickAgent.onEvent(mContext, "xz12");
                        
                        Behavior.setRequest(mBaseApplication, "xz12", null, Utils.getVersion(mContext), null, null,
                                null, null);
                        break;
                    default:
                }
            }
            
            // Only the storage check runs before queuing, not the Wi-Fi-only check. It uses mBeans
            // and list as left by the last download click or handler pass.
            if (intent != null && intent.getAction().equals("com.offprint.url")) {
                Log.i("tag", "订购后请求章节成功");
                if (isStorageFull()) {
                    Utils.showTips(R.drawable.tips_warning, R.string.strongfull);
                } else {
                    toDownLoad(mBeans, list);
                }
            }
        }
    }
    
}
