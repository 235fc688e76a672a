/*
 * Lists episodes in a grid labelled by page index, with a badge on free ones, and opens
 * VideoActivity when one is tapped. The tap turns the grid position into a set number through
 * DBManager, stores it as the last-watched index, and takes the chapter bean from
 * GetCartoon.getAddress. Without a network connection, it plays only if a local file exists for
 * that set number.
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
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import java.util.List;

public class ExistWorksAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChapterListBean> mChapterList;

	public ExistWorksAdapter(Context context, List<ChapterListBean> mChapterList) {
		mContext = context;
		this.mChapterList = mChapterList;
		// Assigned after the field's null initializer has already run, so the value holds for
		// getView.
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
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

	private LayoutInflater mInflater = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_catelog_gridview_item, null);
			// Cell views are looked up once and kept in the holder, which is set as the view's
			// tag; recycled cells reuse them.
			holder. mButton = (RelativeLayout) convertView
					.findViewById(R.id.episode_layout);
			holder.mEpisode = (TextView) convertView
					.findViewById(R.id.mEpisode);
			holder.mFree = (ImageView) convertView
					.findViewById(R.id.mFree);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder !=null) {
			// The label is the page index, not the set number shown by the other two chapter
			// grids.
			holder.mEpisode.setText(String.valueOf(mChapterList.get(position).getPageIndex()));
			if (mChapterList.get(position).getIs_free() == 1) {
				holder.mFree.setVisibility(View.VISIBLE);
			} else {
				holder.mFree.setVisibility(View.GONE);
			}
			final int pos = position;
			holder.mButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Page indices are one-based here: position 0 asks DBManager for the set
					// number of page index 1, and that set number is saved before getAddress is
					// called.
					GlobalInfo.setLastWatchIndex(mContext,
							DBManager.getInstance(mContext)
									.getSetNumByPageIndex((pos + 1)));
					ChapterListBean mChapterListBean = GetCartoon
							.getAddress(mContext);
					// Online, playback always starts. Offline, it starts only if
					// GetCartoon.isExistFile finds the set; otherwise a network-failure tip shows
					// and nothing opens. mContext must be an Activity.
					if (!NetworkUtils.isNetworkAvailable(mContext)) {
						if (!GetCartoon.isExistFile(
								mContext,
								DBManager.getInstance(mContext)
										.getSetNumByPageIndex((pos + 1)))) {
							Utils.showTips(R.drawable.tips_warning,
									R.string.netReqFail);
						} else {
							Bundle bundle = new Bundle();
							bundle.putSerializable("ChapterListBean",
									mChapterListBean);
							IntentUtils.goActivityNotFinish((Activity) mContext,
									VideoActivity.class, bundle);
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putSerializable("ChapterListBean",
								mChapterListBean);
						IntentUtils.goActivityNotFinish((Activity) mContext,
								VideoActivity.class, bundle);
					}
				}
			});
		}
		return convertView;
	}
	class ViewHolder {
		TextView mEpisode;
		ImageView mFree;
		RelativeLayout  mButton;
	}
}
