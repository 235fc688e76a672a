/*
 * Holds a record count and a list of RecommendationListBean entries; no logic.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import java.util.List;

public class RecommendationBean {
	public int record_count;
	public List<RecommendationListBean> items;
}
