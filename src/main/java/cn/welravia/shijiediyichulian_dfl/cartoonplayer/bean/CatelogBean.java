/*
 * Mutable state for one catalogue item, each value reached only through its getter and setter
 * pair. It holds three separate selection flags, a loading value, an index, free, watch and
 * download values, and number and episode strings. Nothing links or checks the fields; a new
 * instance starts with false, 0 and null.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

public class CatelogBean {
	private boolean isSelected;
	/**
	 * isLoading is an int, so its accessor is getIsLoading rather than an is-prefixed boolean
	 * getter.
	 */
	private int isLoading;
	private boolean mSelected;
	private boolean nSelected;
	private int index;
	private int mFree;
	private int mWatch;
	private int mDownload;
	private String num;
	private String mEpisode;

	public String getmEpisode() {
		return mEpisode;
	}

	public void setmEpisode(String mEpisode) {
		this.mEpisode = mEpisode;
	}

	public int getmFree() {
		return mFree;
	}

	public void setmFree(int mFree) {
		this.mFree = mFree;
	}

	public int getmWatch() {
		return mWatch;
	}

	public void setmWatch(int mWatch) {
		this.mWatch = mWatch;
	}

	public int getmDownload() {
		return mDownload;
	}

	public void setmDownload(int mDownload) {
		this.mDownload = mDownload;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getIsLoading() {
		return isLoading;
	}

	public void setIsLoading(int isLoading) {
		this.isLoading = isLoading;
	}

	public boolean ismSelected() {
		return mSelected;
	}

	public void setmSelected(boolean mSelected) {
		this.mSelected = mSelected;
	}

	public boolean isnSelected() {
		return nSelected;
	}

	public void setnSelected(boolean nSelected) {
		this.nSelected = nSelected;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

}
