/*
 * Shows episodes still downloading as grid cells, each with its episode number, a free marker, a
 * loading or pause icon chosen from the item's state, and a selection background. Outside the
 * download manager's edit mode, given by the static DownLoadManageFragment.isEditMenu flag, a tap
 * toggles between pause and resume. It updates the item's state in memory, writes it to the
 * database through DBManager by content id, and starts DownloadService with the item's download
 * address and an action code. In edit mode a tap toggles the item's selected flag and asks the
 * fragment to refresh its text through ChangeShowText.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.DownLoadManageFragment;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadService;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadingAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<ChapterListBean> mDownLoadingList;
	
	private DBManager mDBManager;
	
	private LayoutInflater mInflater = null;
	
	private DownLoadManageFragment downLoadManageFragment;
	
	/**
	 * Returns the held list, not a copy.
	 */
	public List<ChapterListBean> getmDownLoadingList() {
		return mDownLoadingList;
	}



	public DownLoadingAdapter(Context context, List<ChapterListBean> list,DownLoadManageFragment downLoadManageFragment) {
		mContext = context;
		mDownLoadingList = list;
		this.downLoadManageFragment=downLoadManageFragment;
		mDBManager = DBManager.getInstance(mContext);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the old list object and then adopts the new one; null input leaves the adapter on the
	 * cleared list.
	 */
	public void setData(List<ChapterListBean> list) {
		if(mDownLoadingList!=null){
			mDownLoadingList.clear();
		}
		if (list != null) {
			mDownLoadingList = list;
			for (int i = 0; i < mDownLoadingList.size(); i++) {
				Log.i("dltrace",mDownLoadingList.get(i).getPageIndex()+" 是否按下 "+mDownLoadingList.get(i).isSelected() );
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// There is no null check, so the held list must be non-null whenever the view asks for a
		// count.
		return mDownLoadingList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownLoadingList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		
		final ViewHolder  holder;
		
		if(view == null){
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_catelog_gridview_item,null);
	  holder.mButton = (RelativeLayout) view.findViewById(R.id.episode_layout);
      holder.mEpisode = (TextView) view.findViewById(R.id.mEpisode);
      holder.mFree = (ImageView) view.findViewById(R.id.mFree);
      holder.mLoading = (ImageView) view.findViewById(R.id.isLoading);
      holder.mPause = (ImageView) view.findViewById(R.id.isPause);
	  // Icon visibility is set here only for a freshly inflated cell; the block below sets it
	  // again on every bind, which is what keeps reused cells right.
	  if(mDownLoadingList.get(position).getState()!=DownloadParameterConfig.STATE_PAUSE){
	  holder.mLoading.setVisibility(View.VISIBLE);
	  holder.mPause.setVisibility(View.GONE);
	  }else{
	  holder.mLoading.setVisibility(View.GONE);
	  holder.mPause.setVisibility(View.VISIBLE);
	  }
      
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		
		if(holder!=null){
			 // Any state other than STATE_PAUSE counts as downloading and shows the loading icon,
			 // while STATE_PAUSE shows the pause icon.
			 if(mDownLoadingList.get(position).getState()!=DownloadParameterConfig.STATE_PAUSE){
				 holder.mLoading.setVisibility(View.VISIBLE);
				 holder.mPause.setVisibility(View.GONE);
				  }else{
					  holder.mLoading.setVisibility(View.GONE);
					  holder.mPause.setVisibility(View.VISIBLE);
				  }
			 holder.mEpisode.setText(String.valueOf(mDownLoadingList.get(position).getSet_num()));
			if(mDownLoadingList.get(position).getIs_free()==1){
		         holder.mFree.setVisibility(View.VISIBLE);
		  
		  }else{
		         holder.mFree.setVisibility(View.GONE);
		  }
		  
    // The background follows only the item's selected flag, not the edit mode, so a selected item
    // keeps its selected look after leaving edit mode until the flag is cleared.
    if (mDownLoadingList.get(position).isSelected()) {
    	holder.mButton.setBackgroundResource(R.drawable.btn_catelog_over);//选中
		} else if (!mDownLoadingList.get(position).isSelected()) {
			
			holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);//未选中
		}
   final   int pos = position;
    holder.mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position was captured at bind time; if setData has since swapped in a
					// shorter list, the tap is ignored instead of reading past the end.
					if (mDownLoadingList.size() <= pos) {
						return;
					}
					if (!DownLoadManageFragment.isEditMenu) {
						if (mDownLoadingList.get(pos).getState() != DownloadParameterConfig.STATE_PAUSE) {
							
							holder.mPause.setVisibility(View.VISIBLE);
							holder.mLoading.setVisibility(View.GONE);
							// The in-memory state changes together with the database row so the
							// next bind shows the same icon; type 3 asks the service to pause the
							// single URL in url_list.
							mDownLoadingList.get(pos).setState(DownloadParameterConfig.STATE_PAUSE);
							mDBManager.updateChapterById(mDownLoadingList.get(pos).getContent_id(),DownloadParameterConfig.STATE_PAUSE);
							ArrayList<String> list = new ArrayList<String>();
							list.add(GetCartoon.getDownLoadAddress(mDownLoadingList.get(pos)));
							Intent downloadIntent = new Intent(mContext,DownloadService.class);
							downloadIntent.putExtra("type", 3);// 暂停下载
							downloadIntent.putStringArrayListExtra("url_list",list);
							mContext.startService(downloadIntent);
					
							
						} else {
							// Resuming needs a network; without one a tip is shown and the item
							// stays paused in memory and in the database.
							if (!NetworkUtils.isNetworkAvailable(mContext)) {
								Utils.showTips(R.drawable.tips_warning,R.string.netReqFail);
							}else{
								holder.mPause.setVisibility(View.GONE);
								holder.mLoading.setVisibility(View.VISIBLE);
								// Marks the item as loading both in memory and in the database
								// before type 5 is sent.
								mDownLoadingList.get(pos).setState(DownloadParameterConfig.STATE_LOADING);
								mDBManager.updateChapterById(mDownLoadingList.get(pos).getContent_id(),DownloadParameterConfig.STATE_LOADING);
								ArrayList<String> list = new ArrayList<String>();
								list.add(GetCartoon.getDownLoadAddress(mDownLoadingList.get(pos)));
								Intent downloadIntent = new Intent(mContext,DownloadService.class);
								downloadIntent.putExtra("type", 5);// 继续下载
								downloadIntent.putStringArrayListExtra("url_list",list);
								mContext.startService(downloadIntent);
							}
						

						}

					} else {
					 if (!mDownLoadingList.get(pos).isSelected()) {
					  holder.mButton.setBackgroundResource(R.drawable.btn_catelog_over);// 选中
					  mDownLoadingList.get(pos).setSelected(true);
					  downLoadManageFragment.ChangeShowText();
					 } else {
					  holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);// 恢复成未选中
					  mDownLoadingList.get(pos).setSelected(false);
					  downLoadManageFragment.ChangeShowText();
					 }
					}

				}
			});
		}

		return view;
	}

	

	class ViewHolder {
		RelativeLayout mButton;
		TextView mEpisode;
		ImageView mFree;
		ImageView mLoading;
		ImageView mPause;
		
	}
}
