/*
 * Backs the episode grid of a download screen. Each cell shows the chapter's set number and a free
 * badge. Its look and clickability come from the download state of the database chapter at the
 * same position. Selection is stored on the ChapterListBean objects in mChapterList: tapping an
 * undownloaded cell toggles it and asks the DownLoadFragment to refresh its text, while tapping a
 * finished download opens VideoActivity. getView reloads the database list into mBeans on every
 * bind, and the click handlers read that field later, so it must stay position-aligned with
 * mChapterList.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.DownLoadFragment;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CatelogBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DownloadChapterAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChapterListBean> mChapterList;
	private BaseApplication mBaseApplication;
	private int nocount;
	private int iscount;
	private boolean isDown;
	private DownLoadFragment downLoadFragment;
	private List<ChapterListBean> mBeans;
	private DBManager mDBManager;
	private List<BehaviourBean> mBehaviorList;
	private BehaviourBean mBehaviourBean;
	private CatelogBean mCatelogBean;
	private static final String ACTION_INTENT_BROADCAST = "com.broadcast.reciever";

	public DownloadChapterAdapter(Context context,
			List<ChapterListBean> chapterList, DownLoadFragment downLoadFragment) {
		mContext = context;
		mChapterList = chapterList;
		this.downLoadFragment = downLoadFragment;
		mDBManager = DBManager.getInstance(mContext);
		mBaseApplication = BaseApplication.getInstance();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setData(List<ChapterListBean> data) {
		mChapterList = data;
		notifyDataSetChanged();

	}

	public List<ChapterListBean> getmChapterList() {
		return mChapterList;
	}

	/**
	 * Swaps in the database's content list, the same source getView reads download states from,
	 * and redraws.
	 */
	public void setManage(DBManager manage) {
		mChapterList = manage.getContenList();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid; getItem and getView expect a non-null list.
		return mChapterList != null ? mChapterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mChapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The null initializer runs before the constructor body, so the inflater assigned there is
	 * kept.
	 */
	private LayoutInflater mInflater = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent. The holder is cached as the tag, so recycled cells skip
			// the view lookups.
			convertView = mInflater.inflate(
					R.layout.activity_catelog_gridview_item, null);
			holder.mEpisode = (TextView) convertView
					.findViewById(R.id.mEpisode);
			holder.mFree = (ImageView) convertView.findViewById(R.id.mFree);
			holder.mButton = (RelativeLayout) convertView
					.findViewById(R.id.episode_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (holder != null) {
			holder.mEpisode.setText(String.valueOf(mChapterList
					.get(position).getSet_num()));
			if (mChapterList.get(position).getIs_free() == 1) {
				holder.mFree.setVisibility(View.VISIBLE);
			} else {
				holder.mFree.setVisibility(View.GONE);
			}

			// Fetched on each bind and indexed by grid position, so the database list needs at
			// least as many entries as mChapterList, in the same order.
			mBeans = mDBManager.getContenList();
			// Undownloaded cells are clickable. Loading or paused ones are disabled and so get no
			// clicks. Finished ones stay clickable for playback.
			if (mBeans.get(position).getState() == DownloadParameterConfig.STATE_UNLOAD) {
				holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);
				holder.mButton.setEnabled(true);
			} else if (mBeans.get(position).getState() == DownloadParameterConfig.STATE_LOADING
					|| mBeans.get(position).getState() == DownloadParameterConfig.STATE_PAUSE) {
				holder.mButton.setBackgroundResource(R.drawable.btn_catelog_serial_loading);
				holder.mButton.setEnabled(false);
			} else if (mBeans.get(position).getState() == DownloadParameterConfig.STATE_COMPLETE) {// 下载完成
				holder.mButton.setBackgroundResource(R.drawable.btn_catelog_serial_down);
				holder.mButton.setEnabled(true);
			}
			// Selection only changes the look of undownloaded cells: selected ones take the over
			// drawable, and unselected ones go back to hover.
			if (mChapterList.get(position).isSelected()
					&& mBeans.get(position).getState() == DownloadParameterConfig.STATE_UNLOAD) {
				holder.mButton.setBackgroundResource(R.drawable.btn_catelog_over);
			} else if (mChapterList.get(position).isSelected() == false
					&& mBeans.get(position).getState() == DownloadParameterConfig.STATE_UNLOAD) {
				holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);
			}
			final int pos = position;
			// A fresh listener is set on every bind, capturing this cell's holder and position; it
			// reads mBeans as last loaded by any getView call.
			holder.mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Branches are tried in order: an unselected finished cell plays, an
					// unselected undownloaded cell is selected, and any selected cell is
					// deselected whatever its state.
					if (!mChapterList.get(pos).isSelected()
							&& mBeans.get(pos).getState() == DownloadParameterConfig.STATE_COMPLETE) {
						// The set number is saved as the last-watched index before
						// GetCartoon.getAddress is called. The bean it returns goes to
						// VideoActivity under the key ChapterListBean, and mContext must be an
						// Activity for the cast.
						GlobalInfo.setLastWatchIndex(mContext,
								mChapterList.get(pos).getSet_num());
						ChapterListBean mChapterListBean = GetCartoon
								.getAddress(mContext);
						Bundle bundle = new Bundle();
						bundle.putSerializable("ChapterListBean",
								mChapterListBean);
						IntentUtils.goActivityNotFinish((Activity) mContext,
								VideoActivity.class, bundle);
					} else if (!mChapterList.get(pos).isSelected()
							&& mBeans.get(pos).getState() == DownloadParameterConfig.STATE_UNLOAD) {
						holder.mButton.setBackgroundResource(R.drawable.btn_catelog_over);
						mChapterList.get(pos).setSelected(true);
						downLoadFragment.ChangeShowText();
					} else if (mChapterList.get(pos).isSelected()) {
						holder.mButton.setBackgroundResource(R.drawable.btn_catelog_hover);
						mChapterList.get(pos).setSelected(false);
						downLoadFragment.ChangeShowText();
					}
					// Runs after whichever branch above ran, so a tap on a paid episode (is_free
					// 0) is logged when selecting, when deselecting and when starting playback.
					if(mChapterList.get(pos).is_free == 0) {
						// 批量下载付费集数统计
						MobclickAgent.onEvent(mContext,"dg41");
						Behavior.setRequest(mBaseApplication, "dg41",
								null,
								Utils.getVersion(mContext), null,
								null, null, null);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView mEpisode;
		ImageView mFree;
		RelativeLayout mButton;
	}
}
