/*
 * Drives the episode list inside the player. Each cell shows the set number, a free badge, and a
 * marker on the set saved as last watched. A tap opens no screen; it reports the chosen chapter to
 * the owning handler as message 51, carrying the bean from GetCartoon.getAddress. Paid episodes
 * (is_free 0) are checked first: unless GlobalInfo.getBuy is 1, a connection is required and an
 * authentication request goes out instead of the message. Every path that can play or authenticate
 * first saves the play time when the context is a VideoActivity.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.utils.HandlerUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlayerChapterAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChapterListBean> mChapterList;
	private Handler handler;
	/**
	 * Values of is_free: 1 shows the badge and 0 marks a paid episode. Any other value leaves the
	 * badge as the recycled cell had it.
	 */
	private static int FREE = 1;
	private static int NOFREE = 0;
	private DBManager mDBManager;
	private BaseApplication mBaseApplication;
	private List<BehaviourBean> mBehaviorList;
	private BehaviourBean mBehaviourBean;
	private int type;

	public PlayerChapterAdapter(Context context, Handler handler,
			List<ChapterListBean> mChapterList,int type) {
		mContext = context;
		this.mChapterList = mChapterList;
		this.handler = handler;
		this.type = type;
		mDBManager = DBManager.getInstance(mContext);
		mBaseApplication = BaseApplication.getInstance();
	    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Clears the old list before replacing it with another. The same list object, or null, leaves
	 * the listed chapters as they are.
	 */
	public void setData(List<ChapterListBean> data) {
		if(mChapterList != null && data != null && data != mChapterList) {
			mChapterList.clear();
		}
		if(data != null) {
			mChapterList = data;
		}
		notifyDataSetChanged();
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
	/**
	 * Declared after the constructor but set to null before its body runs, so the assignment there
	 * stands.
	 */
	private LayoutInflater mInflater = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_catelog_gridview_item, null);
			holder. mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.episode_layout);
			holder.episode = (TextView)convertView.findViewById(R.id.mEpisode);
			holder.mFree = (ImageView)convertView.findViewById(R.id.mFree);
			holder.mWatch = (ImageView) convertView.findViewById(R.id.mWatch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(holder !=null) {
			holder.episode.setText(String.valueOf(mChapterList.get(position).getSet_num()));
			if (mChapterList.get(position).getIs_free() == FREE) {
				holder.mFree.setVisibility(View.VISIBLE);
			} else if(mChapterList.get(position).getIs_free() == NOFREE) {
				holder.mFree.setVisibility(View.GONE);
			}
			// The watch marker follows GlobalInfo's last-watched index, which the click paths
			// below update, so it moves when the list is next drawn.
			if(mChapterList.get(position).set_num == (GlobalInfo.getLastWatchIndex(mContext)) ) {
				holder.mWatch.setVisibility(View.VISIBLE);
			} else{
				holder.mWatch.setVisibility(View.GONE);
			}
			final int pos = position;
			holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("tag", "首页点击 "+mChapterList.get(pos).getIs_free());
					Behavior.setRequest(mBaseApplication, "bfq03", null,
							Utils.getVersion(mContext), null, null, null, null);
					// 集数是付费的
					Log.e("hwm", "mChapterList.get(pos).getIs_free()="+mChapterList.get(pos).getIs_free());
					// On the paid path, the click goes on only when the database content list is
					// non-null; the list itself is not read further.
					if (mChapterList.get(pos).getIs_free()==NOFREE) {
						List<ChapterListBean> mList = mDBManager.getContenList();
						if (mList != null) {
							// If the episode is not bought and the device is online, the click is
							// logged, the play time is saved, and RequestAuthentication is called
							// with the handler and this set number; no play message is sent here.
							// Offline, only a network-failure tip shows.
							if (GlobalInfo.getBuy(mContext) != 1) {
								if (NetworkUtils.isNetworkAvailable(mContext)) {
									//目录页付费提示页面播放点击次数
									MobclickAgent.onEvent(mContext, "dg31");
									Behavior.setRequest(mBaseApplication, "dg31",
											null,
											Utils.getVersion(mContext), null,
											null, null, null);
									// Exceptions from saveTime are ignored so the authentication
									// request still goes out.
									try {
										if (mContext instanceof VideoActivity) {
											VideoActivity actity = (VideoActivity)mContext;
											actity.saveTime();
											Log.e("tag", "目录页点击记录时间");
										}
									} catch (Exception e) {
									}
									//向服务端检验权限
									BusinessHttpHelper.RequestAuthentication(
											handler, "", -1,
											mChapterList.get(pos).getSet_num(),
											3);
								} else {
									Utils.showTips(R.drawable.tips_warning,
											R.string.netReqFail);
								}
							} else {
								// Saves the current play position; the code after the try sends
								// the one play message.
								try {
									if (mContext instanceof VideoActivity) {
										VideoActivity actity = (VideoActivity)mContext;
										actity.saveTime();
										Log.e("tag", "目录页点击记录时间");
									}
								} catch (Exception e) {
								}
								// For bought episodes, the last-watched index is saved before the
								// network check, so it changes even when an offline tap ends in
								// the failure tip.
								GlobalInfo.setLastWatchIndex(mContext, mChapterList.get(pos).getSet_num());
								ChapterListBean mChapterListBean = GetCartoon
										.getAddress(mContext);
								if (!NetworkUtils.isNetworkAvailable(mContext)) {
									if (!GetCartoon.isExistFile(
											mContext,
											mChapterList.get(pos).getSet_num()))
									{
										Utils.showTips(
												R.drawable.tips_warning,
												R.string.netReqFail);
									}else{
										// Offline playback needs a local file for the set; online,
										// the message is sent without that check.
										HandlerUtils.sendMessage(handler, 51, mChapterListBean);
									}
								}else{
									HandlerUtils.sendMessage(handler, 51, mChapterListBean);
								}
							}

						}
					} else {
						// On the free path, saveTime is tried as above, then the same network and
						// local-file rules as for bought episodes apply.
						try {
							if (mContext instanceof VideoActivity) {
								VideoActivity actity = (VideoActivity)mContext;
								actity.saveTime();
								Log.e("tag", "目录页点击记录时间");
							}
						} catch (Exception e) {
						}
						// 免费的直接播放
						if (!NetworkUtils.isNetworkAvailable(mContext)) {
							// Here the last-watched index is written only when playback will go
							// ahead. For example, a free episode tapped offline with no local file
							// shows the tip and leaves the index unchanged.
							if (!GetCartoon
									.isExistFile(mContext,
											mChapterList.get(pos)
													.getSet_num())) {
								Utils.showTips(R.drawable.tips_warning,
										R.string.netReqFail);
							} else {
								GlobalInfo.setLastWatchIndex(mContext,
										mChapterList.get(pos).getSet_num());
								ChapterListBean mChapterListBean = GetCartoon
										.getAddress(mContext);
								HandlerUtils.sendMessage(handler, 51,
										mChapterListBean);
							}
						} else {
							GlobalInfo.setLastWatchIndex(mContext,
									mChapterList.get(pos).getSet_num());
							ChapterListBean mChapterListBean = GetCartoon
									.getAddress(mContext);
							HandlerUtils.sendMessage(handler, 51, mChapterListBean);
						}
					}
				}
			});
		}
		return convertView;
	}
	class ViewHolder {
		RelativeLayout mRelativeLayout;
		TextView episode;
		// 是否为免费
		ImageView mFree;
		// 上次观看到哪一集
		ImageView mWatch;
	}

}
