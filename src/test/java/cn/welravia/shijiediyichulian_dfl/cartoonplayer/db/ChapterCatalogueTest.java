package cn.welravia.shijiediyichulian_dfl.cartoonplayer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.AppRunner;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.MainActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

/**
 * The chapter catalogue as the chapter-list request stores it: pageIndex from the server's sort,
 * rows read back in order, and a refresh that keeps each episode's download state.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterCatalogueTest {

	private static ChapterListBean chapter(String id, int setNum) {
		ChapterListBean bean = new ChapterListBean();
		bean.content_id = id;
		bean.set_num = setNum;
		bean.title = "第" + setNum + "集";
		return bean;
	}

	/** What BusinessHttpHelper.RequestChapterList does with the server's items. */
	private static void store(DBManager db, int sort, List<ChapterListBean> items) {
		GlobalInfo.setSort(BaseApplication.getInstance(), sort);
		for (int i = 0; i < items.size(); i++) {
			// With sort 1 the server lists chapters newest first, so pageIndex counts from the
			// end. c3, c2, c1 get 3, 2, 1. With sort 0 the items get 1, 2, 3 in their listed
			// order.
			items.get(i).setPageIndex(sort == 1 ? items.size() - i : i + 1);
		}
		List<ChapterListBean> stored = db.getContenList();
		List<ChapterListBean> update = new ArrayList<ChapterListBean>();
		// Every item starts as new. Those already stored move to update.
		List<ChapterListBean> insert = new ArrayList<ChapterListBean>(items);
		List<ChapterListBean> delete = new ArrayList<ChapterListBean>();
		if (stored != null) {
			// Every stored row starts as removed. Those still in the reply are kept, leaving only
			// chapters the server dropped.
			delete.addAll(stored);
			for (ChapterListBean old : stored) {
				for (ChapterListBean item : items) {
					if (old.content_id.equals(item.content_id)) {
						update.add(item);
						insert.remove(item);
						delete.remove(old);
					}
				}
			}
		}
		db.addSerial(update, insert, delete);
	}

	@Test
	public void chapterListIsStoredInOrderAndRefreshKeepsDownloadState() {
		DBManager db = DBManager.getInstance(BaseApplication.getInstance());
		store(db, 1, new ArrayList<ChapterListBean>(Arrays.asList(
				chapter("c3", 3), chapter("c2", 2), chapter("c1", 1))));

		List<ChapterListBean> list = db.getContenList();
		assertEquals(3, list.size());
		assertEquals(Arrays.asList(3, 2, 1), Arrays.asList(list.get(0).set_num,
				list.get(1).set_num, list.get(2).set_num));
		// Rows come back in stored order (3, 2, 1), not sorted by pageIndex.
		assertEquals(3, list.get(0).pageIndex);
		assertEquals(1, db.getSetNumByPageIndex(1));

		// c2 is marked downloaded before the refresh, so the refresh must keep this state.
		db.updateChapterById("c2", DownloadParameterConfig.STATE_COMPLETE);
		// The refresh drops c3 and brings c4, now in ascending order.
		store(db, 0, new ArrayList<ChapterListBean>(Arrays.asList(
				chapter("c1", 1), chapter("c2", 2), chapter("c4", 4))));

		list = db.getContenList();
		List<String> ids = new ArrayList<String>();
		for (ChapterListBean bean : list) {
			ids.add(bean.content_id + ":" + bean.pageIndex + ":" + bean.state);
		}
		// c3 is gone, c4 takes pageIndex 3, and only c2 keeps its downloaded state.
		assertEquals(Arrays.asList("c1:1:0", "c2:2:" + DownloadParameterConfig.STATE_COMPLETE,
				"c4:3:0"), ids);
		assertEquals(Collections.singletonList("c2"), contentIds(
				db.getContentByState(DownloadParameterConfig.STATE_COMPLETE)));
	}

	@Test
	public void aChapterReplyWithoutItemsStillLeavesTheSplash() throws Exception {
		AppRunner runner = new AppRunner();
		// Only the next chapter request gets an empty item list. The splash must still move on.
		runner.server.replyNext("/dxb/contents/serials.json", 200, "{\"sort\":0,\"items\":[]}");
		Object top = runner.launchApp();
		assertTrue(String.valueOf(top), top instanceof MainActivity);
	}

	private static List<String> contentIds(List<ChapterListBean> list) {
		List<String> ids = new ArrayList<String>();
		for (ChapterListBean bean : list) {
			ids.add(bean.content_id);
		}
		return ids;
	}
}
