/*
 * Shows downloaded chapters in two grids, one for those still downloading or paused and one for
 * those complete, and lets the user select items in an edit mode and delete them through
 * DownloadService. onCreateView builds the first lists from DBManager. After that, both grids are
 * reloaded from the database on resume and on download broadcasts. Selection lives on the shared
 * ChapterListBean objects, and ChangeShowText reads it back from both adapters to show a count and
 * a storage total. A delete sends the selected addresses to the service and keeps a loading dialog
 * up until a type-4 broadcast has come back for each address.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.DownLoadedAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.DownLoadingAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadService;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.StorageUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the edit, select-all, delete and complete buttons, all of which
 * are routed through onClick.
 */
public class DownLoadManageFragment extends Fragment implements View.OnClickListener {
	private GridView mDownLoading;
	private GridView mDownLoaded;
	private DownLoadingAdapter mDownLoadingAdapter;
	private DownLoadedAdapter mDownLoadedAdapter;
	private List<ChapterListBean> mDownLoadingList;
	private List<ChapterListBean> mDownLoadedList;
	private DBManager mDBManager;
	private RelativeLayout mEdit, mAll, mComplete, mDelete;
	/**
	 * Public static, so it outlives any one instance; it is true from pressing edit until pressing
	 * complete.
	 */
	public static boolean isEditMenu;
	/**
	 * Tracks the select-all toggle; both delete and complete set it back to false along with the
	 * button label.
	 */
	public static boolean isAll = false;
	private MyReceiver mReceiver;
	/**
	 * Full chapter list read once in onCreateView and used only to split chapters into the two
	 * grids.
	 */
	private List<ChapterListBean> mChapterList;
	private LoadingDialog loadingDialog;
	private View line, line1, line2;
	// 选中个数
	private TextView mCount;
	// 选中总计
	private TextView mTotal;
	// 全选切换
	private TextView tvAll;
	private Context mContext;
	// 判断界面是否为可见
	private boolean isActivate;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here because onCreate needs it for the dialog and the receiver, and onAttach runs
		// before onCreate.
		mContext = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs before the reloads below, so the count and total reflect the adapters' previous
		// lists, not the fresh ones.
		ChangeShowText();
		isActivate = true;
		mDownLoadingAdapter.setData(mDBManager.getContentByStateClass());
		mDownLoadedAdapter.setData(mDBManager.getContentByState(DownloadParameterConfig.STATE_COMPLETE));
		Log.i("tag", "DownLoadFragment  onResume");
		MobclickAgent.onPageStart("DownLoadManageFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		isActivate = false;
		Log.i("tag", "DownLoadFragment  onPause");
		MobclickAgent.onPageEnd("DownLoadManageFragment"); // 统计页面
	}

	public DownLoadManageFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDBManager = DBManager.getInstance(BaseApplication.getInstance());

		mReceiver = new MyReceiver();
		loadingDialog = new LoadingDialog(mContext, "努力处理中..");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welravia.offprint.download");
		// Registered in onCreate and unregistered only in onDestroy, so type-4 and type-9
		// broadcasts still update the adapters while the page is paused.
		mContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext.unregisterReceiver(mReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_download_manage, container, false);
		mDownLoading = (GridView) view.findViewById(R.id.downloading);
		mDownLoaded = (GridView) view.findViewById(R.id.downloaded);
		mEdit = (RelativeLayout) view.findViewById(R.id.edit);
		mAll = (RelativeLayout) view.findViewById(R.id.all);
		mCount = (TextView) view.findViewById(R.id.mCount);
		mTotal = (TextView) view.findViewById(R.id.mTotal);
		tvAll = (TextView) view.findViewById(R.id.tvAll);
		mDelete = (RelativeLayout) view.findViewById(R.id.delete);
		mComplete = (RelativeLayout) view.findViewById(R.id.complete);

		line = view.findViewById(R.id.line);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);

		mEdit.setOnClickListener(this);
		mAll.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mComplete.setOnClickListener(this);
		// The page opens out of edit mode, whatever an earlier page was left in.
		isEditMenu = false;
		isAll = false;
		// Chapters in STATE_LOADING or STATE_PAUSE go to the downloading grid and STATE_COMPLETE
		// ones go to the downloaded grid; every other state is left out of both.
		mChapterList = mDBManager.getContenList();
		mDownLoadingList = new ArrayList<ChapterListBean>();
		mDownLoadedList = new ArrayList<ChapterListBean>();
		// 控制顺序
		if (mChapterList != null) {
			for (int i = 0; i < mChapterList.size(); i++) {
				if (mChapterList.get(i).getState() == DownloadParameterConfig.STATE_LOADING
						|| mChapterList.get(i).getState() == DownloadParameterConfig.STATE_PAUSE) {
					mDownLoadingList.add(mChapterList.get(i));
				} else if (mChapterList.get(i).getState() == DownloadParameterConfig.STATE_COMPLETE) {
					mDownLoadedList.add(mChapterList.get(i));
				}
			}
			// With sort setting 1, the downloading list is rebuilt by walking backwards, so
			// loading chapters A, B, C show as C, B, A; the downloaded list keeps database order
			// either way.
			if (GlobalInfo.getSort(mContext) == 1) {
				mDownLoadingList.clear();
				for (int i = mChapterList.size() - 1; i >= 0; i--) {
					if (mChapterList.get(i).getState() == DownloadParameterConfig.STATE_LOADING
							|| mChapterList.get(i).getState() == DownloadParameterConfig.STATE_PAUSE) {
						mDownLoadingList.add(mChapterList.get(i));
					}
				}
			}
		}
		Log.i("mgrlog", "fragment!!!");
		mDownLoadingAdapter = new DownLoadingAdapter(mContext, mDownLoadingList, this);
		mDownLoading.setAdapter(mDownLoadingAdapter);

		mDownLoadedAdapter = new DownLoadedAdapter(mContext, mDownLoadedList, this);
		mDownLoaded.setAdapter(mDownLoadedAdapter);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			// Entering edit mode hides the edit button and shows select-all, delete and complete;
			// only the downloaded adapter is notified here.
			line.setVisibility(View.GONE);
			mEdit.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			mAll.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			mDelete.setVisibility(View.VISIBLE);
			mComplete.setVisibility(View.VISIBLE);
			isEditMenu = true;
			mDownLoadedAdapter.notifyDataSetChanged();
			ChangeShowText();
			break;
		case R.id.all:
			// Copies only the lists, so the beans are shared: setSelected changes the same objects
			// the adapters already hold, and setData then receives a new list of them.
			List<ChapterListBean> ingTemplist = new ArrayList<ChapterListBean>();
			ingTemplist.addAll(mDownLoadingAdapter.getmDownLoadingList());
			List<ChapterListBean> edTemplist = new ArrayList<ChapterListBean>();
			edTemplist.addAll(mDownLoadedAdapter.getmDownLoadedList());
			// The first press selects every item in both grids and relabels the button; the next
			// press clears every item and restores the label.
			if (!isAll) {
				isAll = true;
				tvAll.setText("取消");
				for (int i = 0; i < ingTemplist.size(); i++) {
					ingTemplist.get(i).setSelected(isAll);
					Log.i("mgrlog",
							"temp ing contentid " + ingTemplist.get(i).getContent_id() + " 是否按下 "
									+ ingTemplist.get(i).isSelected());
				}
				mDownLoadingAdapter.setData(ingTemplist);
				for (int i = 0; i < edTemplist.size(); i++) {
					edTemplist.get(i).setSelected(isAll);
				}
				mDownLoadedAdapter.setData(edTemplist);
				ChangeShowText();
			} else {
				isAll = false;
				tvAll.setText("全选");
				for (int i = 0; i < ingTemplist.size(); i++) {
					ingTemplist.get(i).setSelected(isAll);
				}
				mDownLoadingAdapter.setData(ingTemplist);
				for (int i = 0; i < edTemplist.size(); i++) {
					edTemplist.get(i).setSelected(isAll);
				}
				mDownLoadedAdapter.setData(edTemplist);
				ChangeShowText();
			}
			break;
		case R.id.delete:
			// A field rather than a local, because the receiver removes each address from it as
			// the service confirms that deletion.
			deletelist = new ArrayList<String>();
			mDownLoadedList = mDownLoadedAdapter.getmDownLoadedList();
			Log.i("mgrlog", " yiwanchen  " + mDownLoadedList.size());
			// Collects the download address of each selected item in both grids and clears its
			// flag on the way; for example, two completed and one downloading item selected give a
			// three-address list.
			for (int i = 0; i < mDownLoadedList.size(); i++) {
				if (mDownLoadedList.get(i).isSelected()) {
					mDownLoadedList.get(i).setSelected(false);
					deletelist.add(GetCartoon.getDownLoadAddress(mDownLoadedList.get(i)));
					Log.i("mgrlog",
							" ed contentid " + mDownLoadedList.get(i).getContent_id() + " 是否按下 "
									+ mDownLoadedList.get(i).isSelected());
				}
			}
			mDownLoadingList = mDownLoadingAdapter.getmDownLoadingList();
			Log.i("mgrlog", " yiwanchen  " + mDownLoadedList.size());
			for (int i = 0; i < mDownLoadingList.size(); i++) {
				Log.i("mgrlog", " ing contentid " + mDownLoadingList.get(i).getContent_id() + " 是否按下 "
						+ mDownLoadingList.get(i).isSelected());
				if (mDownLoadingList.get(i).isSelected()) {
					mDownLoadingList.get(i).setSelected(false);
					deletelist.add(GetCartoon.getDownLoadAddress(mDownLoadingList.get(i)));
				}
			}
			// With nothing selected, the dialog is not shown, the service is not started and
			// deletelist stays an empty list.
			if (deletelist.size() != 0) {
				loadingDialog.show();
			}
			if (deletelist.size() > 0) {
				Intent downloadIntent = new Intent(mContext, DownloadService.class);
				// Type 4 together with url_list asks the service to delete those downloads;
				// replies come back as type-4 broadcasts handled in MyReceiver.
				downloadIntent.putExtra("type", 4);
				downloadIntent.putStringArrayListExtra("url_list", (ArrayList<String>) deletelist);
				mContext.startService(downloadIntent);
			}
			// Delete leaves edit mode on and resets only the select-all state.
			isAll = false;
			tvAll.setText("全选");
			ChangeShowText();
			break;
		case R.id.complete:
			// Complete clears every selection in both grids, restores the normal toolbar and turns
			// edit mode off.
			isAll = false;
			List<ChapterListBean> ingTemplist1 = new ArrayList<ChapterListBean>();
			ingTemplist1.addAll(mDownLoadingAdapter.getmDownLoadingList());
			List<ChapterListBean> edTemplist1 = new ArrayList<ChapterListBean>();
			edTemplist1.addAll(mDownLoadedAdapter.getmDownLoadedList());
			for (int i = 0; i < ingTemplist1.size(); i++) {
				ingTemplist1.get(i).setSelected(isAll);
			}
			mDownLoadingAdapter.setData(ingTemplist1);
			for (int i = 0; i < edTemplist1.size(); i++) {
				edTemplist1.get(i).setSelected(isAll);
			}
			mDownLoadedAdapter.setData(edTemplist1);
			ChangeShowText();
			tvAll.setText("全选");
			line.setVisibility(View.VISIBLE);
			mEdit.setVisibility(View.VISIBLE);
			line1.setVisibility(View.GONE);
			mAll.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			mDelete.setVisibility(View.GONE);
			mComplete.setVisibility(View.GONE);
			isEditMenu = false;
			mDownLoadedAdapter.notifyDataSetChanged();
			ChangeShowText();
			break;
		default:
			break;
		}
	}

	/**
	 * Addresses still waiting for the service's delete confirmation; it is set to null once the
	 * last one arrives.
	 */
	private List deletelist;

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}

		/**
		 * Dispatches on the "type" extra: 1 reloads both grids if the page is visible, 4 confirms
		 * one deletion, and 9 records a pause.
		 */
		private void handleIntent(Intent intent) {
			Log.i("ctag", "收到消息！" + intent.getAction() + ":" + intent.getStringExtra("url"));
			if (intent != null && intent.getAction().equals("com.welravia.offprint.download")) {
				switch (intent.getIntExtra("type", -1)) {
				case 1:
					String url = intent.getStringExtra("url");
					Log.i("mgrlog", "收到消息！" + url);
					if (isActivate) {
						mDownLoadingAdapter.setData(mDBManager.getContentByStateClass());
						mDownLoadedAdapter.setData(mDBManager.getContentByState(DownloadParameterConfig.STATE_COMPLETE));
					}
					break;
				case 4:
					String deletedUrl = intent.getStringExtra("url");
					// Marks the chapter unloaded and removes its address; the grids reload and the
					// dialog closes only when the list empties, so with three addresses sent the
					// third broadcast finishes the delete.
					mDBManager.updateChapter(deletedUrl, DownloadParameterConfig.STATE_UNLOAD);
					if (deletelist != null && deletelist.size() > 0)
						deletelist.remove(deletedUrl);
					if (deletelist != null && deletelist.size() == 0) {
						Log.i("mgrlog", "url=" + deletedUrl);
						mDownLoadingAdapter.setData(mDBManager.getContentByStateClass());
						mDownLoadedAdapter.setData(mDBManager.getContentByState(DownloadParameterConfig.STATE_COMPLETE));
						loadingDialog.dismiss();
						deletelist = null;
					}
					break;
				case 9:
					String pausedUrl = intent.getStringExtra("url");
					// A paused chapter stays in the downloading grid, so only that grid is
					// reloaded.
					mDBManager.updateChapter(pausedUrl, DownloadParameterConfig.STATE_PAUSE);
					mDownLoadingAdapter.setData(mDBManager.getContentByStateClass());
					break;

				}
			}
		}
	}

	/**
	 * Public entry point for reloading both grids from the database outside the lifecycle and
	 * broadcast paths.
	 */
	public void setData() {
		mDownLoadingAdapter.setData(mDBManager.getContentByStateClass());
		mDownLoadedAdapter.setData(mDBManager.getContentByState(DownloadParameterConfig.STATE_COMPLETE));

	}

	/**
	 * Gathers the pageIndex of each selected bean in both grids as a string, shows how many there
	 * are, and passes the list to getStorage; StorageUtils.size formats the result. With nothing
	 * selected, the count is 0 and getStorage receives an empty list.
	 */
	public void ChangeShowText() {
		mDownLoadingList = mDownLoadingAdapter.getmDownLoadingList();
		mDownLoadedList = mDownLoadedAdapter.getmDownLoadedList();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mDownLoadingList.size(); i++) {
			if (mDownLoadingList.get(i).isSelected()) {
				list.add(mDownLoadingList.get(i).pageIndex + "");
			}
		}
		for (int i = 0; i < mDownLoadedList.size(); i++) {
			if (mDownLoadedList.get(i).isSelected()) {
				list.add(mDownLoadedList.get(i).pageIndex + "");
			}
		}
		mCount.setText(list.size() + "");
		mTotal.setText(StorageUtils.size(mDBManager.getStorage(list)));
	}

	/**
	 * Callback type that hands a DBManager to whoever implements it.
	 */
	public interface OnDownLoadChangeListener {
		public void onDownLoadChangeListener(DBManager mDBManager);
	}
}
