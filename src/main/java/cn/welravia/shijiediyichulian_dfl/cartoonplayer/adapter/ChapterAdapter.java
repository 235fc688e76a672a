/*
 * Grid adapter that shows one cell per ChapterListBean, with the episode number or title, a free
 * badge, and a watching badge on the episode whose set_num equals the last-watch index in
 * GlobalInfo. Tapping a free episode, or a locked one once getBuy is 1, stores that set_num as the
 * last-watch index, builds the chapter with GetCartoon.getAddress and opens VideoActivity.
 * Offline, the episode plays only from a local file. A locked, unbought episode tapped on the home
 * page instead logs an analytics event, shows HomePageFrament.loading and sends an authentication
 * request through the handler.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.Fragment.HomePageFrament;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Behavior;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChapterAdapter extends BaseAdapter {

    /*
     * 上下文对象
     */
    private Context mContext;
    private LayoutInflater mInflater = null;

    /**
     * 免费单集
     */
    private static int FREE = 1;
    /**
     * 不免费单集
     */
    private static int NOFREE = 0;
    /**
     * 章节
     */
    private List<ChapterListBean> mChapterList;

    /**
     * 页面类型 0 首页，其他 目录
     **/
    private int type;
    private BehaviourBean mBehaviourBean;
    private List<BehaviourBean> mBehaviorList;
    /**
     * Used only when a locked, unbought episode is tapped on the home page, as the target of
     * BusinessHttpHelper.RequestAuthentication.
     */
    private Handler handler;

    /**
     * activityType chooses home page behaviour when it equals
     * Constants.Chapter_Type.chapter_home_page and catalog behaviour otherwise. In catalog mode
     * the context is expected to be a VideoActivity, whose saveTime is called before switching
     * episodes.
     */
    public ChapterAdapter(Context context, Handler mHandler, List<ChapterListBean> chapterList, int activityType) {
        super();
        mContext = context;

        mChapterList = chapterList;
        handler = mHandler;
        type = activityType;
        mDBManager = DBManager.getInstance(mContext);
        mBaseApplication = BaseApplication.getInstance();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 填充数据，提供给上层调用
     * 
     * @param chapterList
     */
    public void setData(List<ChapterListBean> chapterList) {
        // The current list is emptied before being replaced. If chapterList is null, the old, now
        // empty list stays, so getCount drops to 0 rather than showing stale episodes.
        if (mChapterList != null) {
            mChapterList.clear();
        }
        if (chapterList != null)
            mChapterList = chapterList;

        notifyDataSetChanged();

    }

    /**
     * 章节个数
     *
     */
    @Override
    public int getCount() {
        // A null list counts as zero cells.
        if (mChapterList != null) {
            return mChapterList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mChapterList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so ids do not follow an episode across setData calls.
        return position;
    }

    private DBManager mDBManager;
    private BaseApplication mBaseApplication;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first inflation looks up the four views once and keeps them in the tag; recycled
        // cells reuse them. Every bind must therefore reset each view's text and visibility, as
        // the steps below do.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_catelog_gridview_item, null);
            holder.mRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.episode_layout);
            holder.episode = (TextView) convertView.findViewById(R.id.mEpisode);
            holder.mFree = (ImageView) convertView.findViewById(R.id.mFree);
            holder.mWatch = (ImageView) convertView.findViewById(R.id.mWatch);
            // 为convertView设置标签
            convertView.setTag(holder);
        } else {
            // 取出保存的标签
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // Only the home page honours the title-show setting. With method 1 the title text is
            // shown; with any other value, or in the catalog, the bare set_num is shown, so
            // set_num 12 reads "12".
            if (type == Constants.Chapter_Type.chapter_home_page) {
                if (GlobalInfo.getTitleShowMethod(mContext) == 1) {
                    holder.episode.setText(mChapterList.get(position).getTitle_set_num());
                } else {
                    holder.episode.setText(String.valueOf(mChapterList.get(position).getSet_num()));
                }
            } else {
                holder.episode.setText(String.valueOf(mChapterList.get(position).getSet_num()));
            }
            // An is_free value other than FREE or NOFREE leaves the badge as the recycled cell had
            // it.
            if (mChapterList.get(position).getIs_free() == FREE) {
                holder.mFree.setVisibility(View.VISIBLE);
            } else if (mChapterList.get(position).getIs_free() == NOFREE) {
                holder.mFree.setVisibility(View.GONE);
            }
            // 正在看的集数添加标识
            if (mChapterList.get(position).set_num == GlobalInfo.getLastWatchIndex(mContext)) {
                holder.mWatch.setVisibility(View.VISIBLE);
            } else {
                holder.mWatch.setVisibility(View.GONE);
            }

            final int pos = position;
            // The listener is set again on each bind, so a recycled cell's tap uses its current
            // position.
            holder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

                @SuppressWarnings("unused")
                @Override
                public void onClick(View v) {

                    Log.i("tag", "首页点击 " + mChapterList.get(pos).getIs_free());
                    Log.e("hwm", "mChapterList.get(pos).getIs_free()=" + mChapterList.get(pos).getIs_free());
                    if (mChapterList.get(pos).getIs_free() == NOFREE) {
                        // If the database returns a null content list, tapping a locked episode
                        // does nothing.
                        List<ChapterListBean> mList = mDBManager.getContenList();
                        if (mList != null) {

                            // Only a getBuy value of exactly 1 counts as bought; any other value
                            // takes the unbought path.
                            if (GlobalInfo.getBuy(mContext) != 1) {
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                                } else {
                                    // In catalog mode, an online tap on a locked, unbought episode
                                    // does nothing. Only the home page reports the event and
                                    // requests authentication.
                                    if (type == Constants.Chapter_Type.chapter_home_page) {
                                        // 埋点
                                        MobclickAgent.onEvent(mContext, "dg11");
                                        Behavior.setRequest(mBaseApplication, "dg11", null,Utils.getVersion(mContext),
                                                null, null, null, null);
                                        // The static HomePageFrament.loading must be non-null
                                        // here, since show is called on it directly.
                                        HomePageFrament.loading.show();
                                        BusinessHttpHelper.RequestAuthentication(handler, "", -1, mChapterList.get(pos)
                                                .getSet_num(), 2);
                                    }
                                }
                            } else {

                                // In catalog mode the context is cast to VideoActivity so playback
                                // time is saved first. The empty catch swallows a failed cast or a
                                // saveTime failure, so the episode still opens.
                                try {
                                    if (type != Constants.Chapter_Type.chapter_home_page)
                                    {
                                        VideoActivity actity = (VideoActivity) mContext;
                                        actity.saveTime();
                                        Log.e("tag", "目录页点击记录时间");
                                    }
                                } catch (Exception e) {

                                }
                                // The last-watch index is written before getAddress, which builds
                                // the chapter to play from it, and put back when it cannot play.
                                int lastWatch = GlobalInfo.getLastWatchIndex(mContext);
                                GlobalInfo.setLastWatchIndex(mContext, mChapterList.get(pos).getSet_num());
                                ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
                                // Online, the player opens at once; offline, a local file for the
                                // set_num is required.
                                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                    if (!GetCartoon.isExistFile(mContext, mChapterList.get(pos).getSet_num())) {
                                        GlobalInfo.setLastWatchIndex(mContext, lastWatch);
                                        Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                                    } else {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("ChapterListBean", mChapterListBean);
                                        IntentUtils
                                                .goActivityNotFinish((Activity) mContext, VideoActivity.class, bundle);
                                    }
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ChapterListBean", mChapterListBean);
                                    IntentUtils.goActivityNotFinish((Activity) mContext, VideoActivity.class, bundle);

                                }
                            }
                        }
                    } else {
                        // A free episode takes the same catalog saveTime step as a bought one
                        // before any playback check.
                        try {
                            if (type != Constants.Chapter_Type.chapter_home_page)
                            {
                                VideoActivity actity = (VideoActivity) mContext;
                                actity.saveTime();
                                Log.e("tag", "目录页点击记录时间");
                            }
                        } catch (Exception e) {

                        }
                        Log.i("tag", "首页点击 免费单集" + mChapterList.get(pos).getIs_free());
                        // Here the index is written only once the episode can play. An offline tap
                        // on a missing file therefore leaves the last-watch index untouched,
                        // whereas the locked path writes first and then restores it.
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            if (!GetCartoon.isExistFile(mContext, mChapterList.get(pos).getSet_num())) {
                                Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                            } else {

                                GlobalInfo.setLastWatchIndex(mContext, mChapterList.get(pos).getSet_num());
                                ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ChapterListBean", mChapterListBean);
                                IntentUtils.goActivityNotFinish((Activity) mContext, VideoActivity.class, bundle);
                            }
                        } else {
                            GlobalInfo.setLastWatchIndex(mContext, mChapterList.get(pos).getSet_num());
                            ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ChapterListBean", mChapterListBean);

                            IntentUtils.goActivityNotFinish((Activity) mContext, VideoActivity.class, bundle);
                        }
                    }
                }

            });
        }
        return convertView;
    }


    /**
     * Holds the four views of a cell so getView need not call findViewById each time a cell is
     * recycled.
     */
    class ViewHolder {

        RelativeLayout mRelativeLayout;
        TextView episode;
        ImageView mFree;
        ImageView mWatch;

    }
}
