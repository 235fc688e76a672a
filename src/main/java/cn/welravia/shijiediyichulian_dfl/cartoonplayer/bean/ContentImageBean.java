package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

/**
 * One image row of a chapter: its content id, download state and page index.
 */
public class ContentImageBean {
	/**
	 * Fields stay null or 0 until set.
	 */
	private String content_id;
	private int state;
	private int pageIndex;

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
