package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.welravia.lib.BaseActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.ExistWorksAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The episodes of an expired work, in pageIndex order 1 to N as ExistWorksAdapter maps a cell to
 * its episode.
 */
public class ExistWorksActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exist_works);
		findViewById(R.id.exist_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		List<ChapterListBean> list = DBManager.getInstance(this).getContenList();
		// No stored episodes gives an empty grid.
		if (list == null) {
			list = new ArrayList<ChapterListBean>();
		}
		Collections.sort(list, new Comparator<ChapterListBean>() {
			public int compare(ChapterListBean a, ChapterListBean b) {
				// Ascending pageIndex; the subtraction holds while indices stay far from the int
				// limits.
				return a.pageIndex - b.pageIndex;
			}
		});
		((GridView) findViewById(R.id.exist_grid)).setAdapter(new ExistWorksAdapter(this, list));
	}
}
