/*
 * Pager adapter that turns each CarouselListBean into one banner page. Each page loads its picture
 * over the network and falls back to the first local image in images. A tap acts on the item's
 * type: type two opens CarouselBrowseActivity with the action as URL, type three launches the
 * package if installed or opens a download page for the action, type four resumes from the
 * last-watch index kept in GlobalInfo, and type five plays the episode whose content id is the
 * action. Both playback paths settle that index, then call GetCartoon.getAddress and open
 * VideoActivity with the result.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welravia.lib.bitmapcache.CacheableBitmapDrawable;
import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.CarouselBrowseActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.VideoActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CarouselListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.BusinessHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Constants;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GetCartoon;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import java.util.List;

/**
 * 轮播adapter
 */
public class CarouselAdapter extends PagerAdapter {

    /*
     * 上下文对象
     */
    private Context mContext;
    /**
     * 免费单集
     */
    private static int FREE = 1;
    /**
     * 不免费单集
     */
    private static int NOFREE = 0;
    /**
     * 轮播数据
     */
    private List<CarouselListBean> mCarouselList;
    private List<Integer> mCarouselIndex;
    private int index ;
    /**
     * The handler is only handed on to BusinessHttpHelper.RequestAuthentication. The context must
     * be an Activity, because the playback click paths cast it to start VideoActivity.
     */
    public CarouselAdapter(Context context, List<CarouselListBean> data, int[] images, Handler mHandler) {
        this.mContext = context;
        mCarouselList = data;
        this.images = images;
        mDBManager = DBManager.getInstance(mContext);
        this.handler=mHandler;
        mBaseApplication = BaseApplication.getInstance();

    }

    /**
     * 填充数据，提供给上层调用
     *
     * @param data
     */
    public void setData(List<CarouselListBean> data, int[] images) {
        // The caller's list is kept by reference rather than copied. Together with getItemPosition
        // returning POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page from
        // it.
        mCarouselList = data;
        notifyDataSetChanged();
        this.images = images;

    }

    /**
     * 本地轮播图片
     */
    private int[] images;

    /**
     * 轮播图片个数
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager stays empty until setData supplies data.
        if (mCarouselList != null) {
            return mCarouselList.size();
        }
        return 0;
    }

    /**
     * instantiateItem returns the inflated page layout itself as the key object, so a view matches
     * only the page that created it.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * POSITION_NONE makes ViewPager treat every existing page as removed on notifyDataSetChanged.
     * All pages are then destroyed and rebuilt from the current list, so no stale banners are
     * kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    private DBManager mDBManager;
    private BaseApplication mBaseApplication;
    private Handler handler;

    /**
     * Builds one banner page in three steps: inflate without attaching, start the image load and
     * wire the tap handler, then add the layout to the pager. destroyItem later removes that same
     * view.
     */
    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final View imageLayout = LayoutInflater.from(mContext).inflate(R.layout.activity_carousel_item, view,
                false);
        final int pos = position;
        final NetworkedCacheableImageView1 imageView = (NetworkedCacheableImageView1) imageLayout
                .findViewById(R.id.slider_img);
        // A null load result falls back to images[0], so images must hold at least one resource id
        // whenever a load can fail.
        imageView.loadImage(mCarouselList.get(position).pics, false, true,
                new NetworkedCacheableImageView1.OnImageLoadedListener() {

                    @Override
                    public void onImageLoaded(CacheableBitmapDrawable result) {

                        if (result != null) {
                            imageView.setImageDrawable(result);
                        } else {
                            // 加载失败时显示本地默认图片
                            imageView.setImageResource(images[0]);
                        }
                    }
                }, 2);
        // The handler reads mCarouselList when the tap happens, not when the page is built, using
        // the position captured for this page.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCarouselList != null && !mCarouselList.isEmpty()) {
                    // A null type, or type one, does nothing on tap; only types two to five lead
                    // anywhere.
                    if (mCarouselList.get(pos).type != null && !mCarouselList.get(pos).type.equals(Constants.Carousel.carousel_type_one)) {
                        if (mCarouselList.get(pos).type.equals(Constants.Carousel.carousel_type_two)) {
                            // 轮播图片为网站，进入单独浏览界面
                            Intent intent = new Intent();
                            intent.putExtra("URL", mCarouselList.get(pos).action);
                            intent.setClass(mContext, CarouselBrowseActivity.class);
                            mContext.startActivity(intent);

                        } else if (mCarouselList.get(pos).type.equals(Constants.Carousel.carousel_type_three)) {
                            // 轮播图片为软件，先检测是否安装，根据安装情况，选择启动应用或跳转下载界面
                            if (Utils.isInstall(mContext, mCarouselList.get(pos).package_name) == null) {
                                // A null result from Utils.isInstall is taken as not installed,
                                // and the action is then opened as a download address. Otherwise
                                // package_name is launched directly.
                                Log.i("carousel", "not installed");
                                // 没有安装软件，跳转下载界面
                                Utils.browseToDownLoad(mContext, mCarouselList.get(pos).action);

                            } else {
                                // 已经安装软件，直接启动软件
                                Log.i("carousel", "is installed");
                                Utils.launchApplication(mContext, mCarouselList.get(pos).package_name);

                            }

                        } else if (mCarouselList.get(pos).type.equals(Constants.Carousel.carousel_type_four)) {
                            // Without a network, type four only shows a warning tip; it neither
                            // changes the last-watch index nor opens the player.
                            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                                Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                            } else {
                                // A stored index of -1, which the lock branches below also leave
                                // behind, makes playback start from the first page index for the
                                // current sort.
                                if (-1 == GlobalInfo.getLastWatchIndex(mContext)) {
                                    GlobalInfo.setLastWatchIndex(mContext, DBManager.getInstance(mContext)
                                            .getFirstPageIndex(GlobalInfo.getSort(mContext)));
                                    // If that first episode has is_free 0 and getBuy is 0, the
                                    // index goes back to -1 and an authentication request is sent
                                    // through the handler. Returning here keeps the player from
                                    // opening.
                                    if (DBManager
                                            .getInstance(mContext)
                                            .getContentBySetNum(
                                                    DBManager.getInstance(mContext).getFirstPageIndex(
                                                            GlobalInfo.getSort(mContext))).is_free == 0
                                            && GlobalInfo.getBuy(mContext) == 0) {
                                        GlobalInfo.setLastWatchIndex(mContext, -1);
                                        BusinessHttpHelper.RequestAuthentication(handler, "", -1, -9999,
                                                1);
                                        return;
                                    }
                                } else {
                                    // A stored index that no longer exists in the database falls
                                    // back to page index 1, which then gets the same lock check as
                                    // above.
                                    if (!mDBManager.isExistPageIndex(GlobalInfo.getLastWatchIndex(mContext))) {
                                        GlobalInfo.setLastWatchIndex(mContext, 1);
                                        if (DBManager.getInstance(mContext).getContentByPageIndex(1).is_free == 0
                                                && GlobalInfo.getBuy(mContext) == 0) {
                                            GlobalInfo.setLastWatchIndex(mContext, -1);
                                            BusinessHttpHelper.RequestAuthentication(handler, "", -1, -9999,
                                                    1);
                                            return;
                                        }
                                    } else {
                                        // An index of 0 is replaced by the last page index for the
                                        // current sort and, unlike the other branches, is not
                                        // checked for a lock.
                                        if (GlobalInfo.getLastWatchIndex(mContext) == 0) {
                                            GlobalInfo.setLastWatchIndex(mContext,
                                                    DBManager.getInstance(mContext).getLastPageIndex(
                                                            GlobalInfo.getSort(mContext)));
                                        } else {
                                            // Any other existing index is checked as stored. A
                                            // locked, unbought episode resets the index to -1 and
                                            // asks for authentication instead of playing.
                                            if (DBManager
                                                    .getInstance(mContext)
                                                    .getContentByPageIndex(
                                                            GlobalInfo.getLastWatchIndex(mContext)).is_free == 0
                                                    && GlobalInfo.getBuy(mContext) == 0) {
                                                GlobalInfo.setLastWatchIndex(mContext, -1);
                                                BusinessHttpHelper.RequestAuthentication(handler, "", -1, -9999,
                                                        1);
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Reached only when no lock branch returned, so getAddress runs
                                // after the index has been settled. The result goes to
                                // VideoActivity under the key ChapterListBean, with mContext cast
                                // to Activity.
                                ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ChapterListBean", mChapterListBean);
                                IntentUtils.goActivityNotFinish((Activity) mContext, VideoActivity.class, bundle);
                            }

                        } else if (mCarouselList.get(pos).type.equals(Constants.Carousel.carousel_type_five)) {
                            if (mCarouselList != null && !mCarouselList.isEmpty()) {
                                // The item's action is looked up as a content id; if no episode
                                // matches, the tap does nothing.
                                ChapterListBean mChapterBean = mDBManager.getContentByContentid(mCarouselList
                                        .get(pos).action);
                                if (mChapterBean != null) {
                                    /**不免费单集**/
                                    if (mChapterBean.is_free == NOFREE) {
                                        GlobalInfo.setLastWatchIndex(mContext, mChapterBean.pageIndex);
                                        ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
                                        /**网络不可用，检测本地缓存**/
                                        if (!NetworkUtils.isNetworkAvailable(mContext)) {

                                            if (!GetCartoon.isExistFile(mContext, mChapterBean.set_num)) {
                                                Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("ChapterListBean", mChapterListBean);
                                                IntentUtils.goActivityNotFinish((Activity) mContext,
                                                        VideoActivity.class, bundle);
                                            }
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ChapterListBean", mChapterListBean);
                                            IntentUtils.goActivityNotFinish((Activity) mContext,
                                                    VideoActivity.class, bundle);
                                        }
                                    } else {// 免费
                                        GlobalInfo.setLastWatchIndex(mContext, mChapterBean.pageIndex);
                                        ChapterListBean mChapterListBean = GetCartoon.getAddress(mContext);
                                        // Offline, the free episode opens only when a local file
                                        // exists for its pageIndex; otherwise a network warning
                                        // tip is shown.
                                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                            if (!GetCartoon.isExistFile(mContext, mChapterBean.pageIndex)) {
                                                Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
                                            } else {
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("ChapterListBean", mChapterListBean);
                                                IntentUtils.goActivityNotFinish((Activity) mContext,
                                                        VideoActivity.class, bundle);
                                            }
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ChapterListBean", mChapterListBean);
                                            IntentUtils.goActivityNotFinish((Activity) mContext,
                                                    VideoActivity.class, bundle);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        ((ViewPager) view).addView(imageLayout, 0);

        return imageLayout;
    }

    /**
     * Removes the page layout that instantiateItem added, so the pager holds only the pages it
     * currently keeps.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
