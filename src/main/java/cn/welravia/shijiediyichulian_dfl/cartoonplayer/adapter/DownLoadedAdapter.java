/*
 * Shows downloaded episodes as grid cells with the episode number, a free marker when is_free is
 * 1, and a background that reflects the download manager's edit mode. Edit mode is read from the
 * static DownLoadManageFragment.isEditMenu flag. Each item's selected flag lives in its
 * ChapterListBean, so a selection survives redraws and rebinding. A tap outside edit mode opens
 * playback; inside edit mode it toggles the item's selection and asks the fragment, through
 * ChangeShowText, to update its text.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.DownLoadManageFragment;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

import java.util.List;

public class DownLoadedAdapter extends BaseAdapter{

	private Context mContext;
	
	private List<ChapterListBean> mDownLoadedList;
	
	private LayoutInflater mInflater;
	
	/**
	 * Returns the held list itself, not a copy, including each item's selected flag.
	 */
	public List<ChapterListBean> getmDownLoadedList() {
		return mDownLoadedList;
	}
	private DownLoadManageFragment downLoadManageFragment;
	
	public DownLoadedAdapter(Context context,List<ChapterListBean> list,DownLoadManageFragment downLoadManageFragment){
		mContext = context;
		mDownLoadedList = list;
		this.downLoadManageFragment=downLoadManageFragment;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private boolean isDelete = false; 
	
	/**
	 * Clears the old list object before adopting the new one, so a caller still holding the old
	 * list sees it empty; with null input the adapter stays bound to that empty list.
	 */
	public void setData(List<ChapterListBean> list) {
		Log.e("dlinfo", "data="+list);
		if(mDownLoadedList!=null){
			mDownLoadedList.clear();
		}
		if (list != null) {
			mDownLoadedList = list;
			for (int i = 0; i < mDownLoadedList.size(); i++) {
				Log.i("dltrace","下载完="+mDownLoadedList.get(i).getPageIndex());
			}
		}
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		int  i=0; 
		if(mDownLoadedList!=null){
			i=mDownLoadedList.size();
			}
		
		return i;
	}

	@Override
	public Object getItem(int position) {
		return mDownLoadedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;

		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.activity_catelog_gridview_item,
					null);
	                 holder.mButton = (RelativeLayout) view.findViewById(R.id.episode_layout);
	                 holder.mEpisode = (TextView) view.findViewById(R.id.mEpisode);
	                 holder.mFree = (ImageView) view.findViewById(R.id.mFree);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		 
		if(holder!=null){
			 		
			 holder.mEpisode.setText(String.valueOf(mDownLoadedList.get(position).getSet_num()));
			holder.mButton.setBackgroundResource(R.drawable.btn_catelog_serial_down);//下载完的背景
		// is_free equal to 1 shows the free marker, and any other value hides it, which also
		// resets a reused cell.
		if(mDownLoadedList.get(position).getIs_free()==1){
			   holder.mFree.setVisibility(View.VISIBLE);
		}else{
			   holder.mFree.setVisibility(View.GONE);
			   
		}
			// Outside edit mode cells always show the downloaded look; in edit mode each item's own
			// selected flag decides, which select-all sets on every item.
			if (!DownLoadManageFragment.isEditMenu) {
				   holder.mButton.setBackgroundResource(R.drawable.btn_catelog_serial_down);
				   
			} else {
				if (mDownLoadedList.get(position).isSelected()) {//编辑状态已选中
					holder.mButton.setBackgroundResource(R.drawable.btn_catelog_over);
					
				} else {//编辑状态未选中
					holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);
				}
			}
			final int pos = position;
			holder.mButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!DownLoadManageFragment.isEditMenu) {
						
						// Stores the tapped episode's set number as the last watched index before
						// GetCartoon.getAddress builds the ChapterListBean passed to
						// VideoActivity; the cast requires mContext to be an Activity.
						GlobalInfo.setLastWatchIndex(mContext,
								mDownLoadedList.get(pos).getSet_num());
						ChapterListBean mChapterListBean = GetCartoon
								.getAddress(mContext);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ChapterListBean",mChapterListBean);
						IntentUtils.goActivityNotFinish((Activity)mContext,
								VideoActivity.class, bundle);
						
					} else {
						// Sets the background directly on this cell so the change shows without a
						// full redraw, then flips the stored flag, which drives the background on
						// the next bind.
						if (!mDownLoadedList.get(pos).isSelected()) {
							holder.mButton.setBackgroundResource(R.drawable.btn_catelog_over);// 选中
							mDownLoadedList.get(pos).setSelected(true);
							downLoadManageFragment.ChangeShowText();
						} else if (mDownLoadedList.get(pos).isSelected()) {
							holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);// 恢复成未选中
							mDownLoadedList.get(pos).setSelected(false);
							downLoadManageFragment.ChangeShowText();
						}
					}

				}
			});
			
		}

		return view;
	}

	
	class ViewHolder{	
		RelativeLayout mButton;
		TextView mEpisode;
		ImageView mFree;
	}

}
