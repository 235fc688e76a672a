package cn.welravia.shijiediyichulian_dfl.cartoonplayer.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welravia.lib.JazzyViewPager.JazzyViewPager;
import cn.welravia.lib.widget.TextViewEllipse;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.player.VideoView;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView1;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.NetworkedCacheableImageView3;

/**
 * Every layout the screens inflate holds each id they look up, as the class they cast it to; the
 * notification layout works as RemoteViews; the agreement page is an asset.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/**
	 * Short aliases keep the table's rows readable. The same id can need different classes in
	 * different layouts, for example mWatch is a TextView on the home page but an ImageView in a
	 * grid cell.
	 */
	private static final Class<?> NCIV1 = NetworkedCacheableImageView1.class;
	private static final Class<?> TV = TextView.class, RL = RelativeLayout.class, LL = LinearLayout.class;
	/**
	 * V accepts any view, for ids whose code needs only a View.
	 */
	private static final Class<?> IV = ImageView.class, V = View.class, SB = SeekBar.class;

	/** Each row: a layout, then pairs of id and the class the code casts that view to. */
	private static final Object[][] LAYOUTS = {
		{ R.layout.activity_main, R.id.pager, JazzyViewPager.class },
		{ R.layout.activity_start_page, R.id.mLoading, NCIV1 },
		{ R.layout.activity_homepage, R.id.more, IV, R.id.mGridView, GridView.class, R.id.mIntroduction, TV,
			R.id.spread, IV, R.id.download, RL, R.id.watch, RL, R.id.mWatch, TV, R.id.order, RL, R.id.mOrder, TV,
			R.id.mRecomendation01, NCIV1, R.id.mRecommendation02, NCIV1, R.id.mRecommendation03, NCIV1,
			R.id.mRank01, LL, R.id.mRank02, LL, R.id.mRank03, LL, R.id.mRecomTv01, TV, R.id.mRecomTv02, TV,
			R.id.mRecomTv03, TV, R.id.dot_group, LL, R.id.guidePages, ViewPager.class, R.id.on_line, LL,
			R.id.off_line, LL, R.id.enter, RL, R.id.tip, LL, R.id.isContinued, TV, R.id.off_description, TV,
			R.id.noChapterTip, LL },
		{ R.layout.activity_carousel_item, R.id.slider_img, NCIV1 },
		{ R.layout.activity_catelog_gridview_item, R.id.episode_layout, RL, R.id.mEpisode, TV, R.id.mFree, IV,
			R.id.mWatch, IV, R.id.isLoading, IV, R.id.isPause, IV },
		{ R.layout.activity_download, R.id.gridview, GridView.class, R.id.all, RL, R.id.tvAll, TV,
			R.id.edmCount, TV, R.id.edmRemain, TV, R.id.edmTotal, TV, R.id.download, RL },
		{ R.layout.activity_download_manage, R.id.downloading, GridView.class, R.id.downloaded, GridView.class,
			R.id.edit, RL, R.id.all, RL, R.id.mCount, TV, R.id.mTotal, TV, R.id.tvAll, TV, R.id.delete, RL,
			R.id.complete, RL, R.id.line, V, R.id.line1, V, R.id.line2, V },
		{ R.layout.activity_cartoon_player_main, R.id.video_root, V, R.id.loading_layout, LL,
			R.id.loading_title, TV, R.id.humor_text, TV, R.id.btn_back, RL, R.id.videoview, VideoView.class,
			R.id.video_loading_text, TV, R.id.first_horizontal_watch_sign, IV, R.id.info_panel, V,
			R.id.mediacontroller_time_total, TV, R.id.mediacontroller_time_current, TV,
			R.id.mediacontroller_share, V, R.id.mediacontroller_back, V, R.id.mediacontroller_catalog, V,
			R.id.mediacontroller_hd, V, R.id.mediacontroller_file_name, TV, R.id.date_time, TV,
			R.id.battery_level, TV, R.id.mediacontroller_controls, V, R.id.mediacontroller_screen_size, V,
			R.id.mediacontroller_play_pause, ImageButton.class, R.id.mediacontroller_seekbar, SB,
			R.id.mediacontroller_play_last, ImageButton.class, R.id.mediacontroller_play_next, ImageButton.class,
			R.id.seebar_volume, V, R.id.operation_bg, IV, R.id.volume_seekbar, SB, R.id.seebar_progress, V,
			R.id.bar_time_current, TV, R.id.progress_seekbar, SB, R.id.progress_seekbar_inside, SB,
			R.id.mediacontroller_controls_buttons, V },
		{ R.layout.activity_custom_dialog_one, R.id.user, TV, R.id.btn_custom, TV, R.id.order, TV,
			R.id.negative, TV, R.id.episode_name, TV, R.id.price, TV, R.id.state, TV, R.id.recommentImg01, NCIV1,
			R.id.recommentImg02, NCIV1, R.id.recommentImg03, NCIV1, R.id.recommentDesc01, TV,
			R.id.recommentDesc02, TV, R.id.recommentDesc03, TV, R.id.red_line, V, R.id.mRecomlayout, LL },
		{ R.layout.activity_custom_dialog_three, R.id.order, TV, R.id.negative, TV, R.id.red_line, V,
			R.id.recomLayout, LL, R.id.recommentImg01, NCIV1, R.id.recommentImg02, NCIV1,
			R.id.recommentImg03, NCIV1, R.id.recommentDesc01, TV, R.id.recommentDesc02, TV,
			R.id.recommentDesc03, TV },
		{ R.layout.activity_setting, R.id.aceptMes, IV, R.id.wifi, IV, R.id.relayoutId_about, RL,
			R.id.relayoutId_login, RL, R.id.editText4, TV, R.id.editText3, TV, R.id.showtext, TV,
			R.id.setting_back, V },
		{ R.layout.activity_aboutus, R.id.relayoutId_agreement, RL, R.id.getnewversionlayout, RL,
			R.id.version, TV, R.id.versionlayout, RL, R.id.about_back, V },
		{ R.layout.activity_webshow, R.id.web_back, RL, R.id.adwebView, WebView.class, R.id.settext, TV },
		{ R.layout.activity_offline_tip, R.id.notice, TV, R.id.postive, TV },
		{ R.layout.activity_recommendation_listview, R.id.list, ListView.class, R.id.back, IV,
			R.id.suggest_loading, LL },
		{ R.layout.activity_recommendation_list_item, R.id.title, TextViewEllipse.class,
			R.id.mDesc, TextViewEllipse.class, R.id.mIcon, NCIV1, R.id.item, RL, R.id.mTitle, TV, R.id.mDouble, LL },
		{ R.layout.activity_recommend_item_land, R.id.appname_01, TV, R.id.appname_02, TV, R.id.appname_03, TV,
			R.id.description_01, TextViewEllipse.class, R.id.description_02, TextViewEllipse.class,
			R.id.description_03, TextViewEllipse.class, R.id.mIcon_01, NCIV1, R.id.mIcon_02, NCIV1,
			R.id.mIcon_03, NCIV1, R.id.app_info_01, RL, R.id.app_info_02, RL, R.id.app_info_03, RL,
			R.id.btn_back, RL },
		{ R.layout.activity_discussion_item, R.id.author, TV, R.id.comment, TV, R.id.data, TV },
		{ R.layout.activity_watch_view, R.id.image, NetworkedCacheableImageView3.class },
	};

	@Test
	public void layoutsHoldTheViewsTheScreensCast() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LayoutInflater inflater = LayoutInflater.from(context);
		for (Object[] row : LAYOUTS) {
			// Inflated without a parent, since only the ids and classes are checked. A layout
			// naming a class that cannot be built fails here.
			View root = inflater.inflate((Integer) row[0], null);
			// Steps over id/class pairs. A row with an odd number of entries after the layout
			// throws here.
			for (int i = 1; i < row.length; i += 2) {
				// Names the failing layout and id, for example "activity_setting/showtext".
				String where = context.getResources().getResourceEntryName((Integer) row[0]) + "/"
						+ context.getResources().getResourceEntryName((Integer) row[i]);
				// findViewById returns the first match, so a duplicate id inside one layout is
				// checked only once.
				View view = root.findViewById((Integer) row[i]);
				assertNotNull(where, view);
				// isInstance lets a subclass of the expected class pass.
				assertTrue(where + " is " + view.getClass(), ((Class<?>) row[i + 1]).isInstance(view));
			}
		}

		// The push notification's layout as PushNotification fills it.
		RemoteViews push = new RemoteViews(context.getPackageName(), R.layout.push_layout);
		// The texts and image are set as PushNotification sets them.
		push.setTextViewText(R.id.push_title, "标题");
		push.setImageViewResource(R.id.push_icon, R.drawable.logo_b);
		// apply inflates the layout the way a notification does, so a view class RemoteViews does
		// not allow fails here.
		View shown = push.apply(context, new FrameLayout(context));
		assertEquals("标题", ((TextView) shown.findViewById(R.id.push_title)).getText().toString());

		InputStream page = context.getAssets().open("dongmanuser.html");
		// read() returns -1 for an empty file. The check also requires a nonzero first byte.
		assertTrue(page.read() > 0);
		page.close();
	}
}
