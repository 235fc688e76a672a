/*
 * Describes one chapter: ids, title, free flag, sizes, image URLs, download order and size, plus
 * local file and playback times. Each field is public and also has a getter and setter. It can
 * pass between components as a Parcel, where writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order, or through Java serialization. isSelected and order
 * are not parceled, so a copy rebuilt from a Parcel has false and 0 for them.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChapterListBean implements Parcelable, Serializable{
	/**
	 * Changing this value makes instances serialized under the old value fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 内容ID
	 */
	public String content_id;
	
	/**
	 * 章节名称
	 */
	public String title;
	
	/**
	 * 是否免费
	 */
	public int is_free;
	
	/**
	 * 更新日期
	 */
	public int lastupdate;
	
	/**
	 * 在频道内的ID
	 */
	public int pageIndex;
	
	/**
	 * 宽
	 */
	public String width;
	
	/**
	 * 高
	 */
	public String height;
	
	/**
	 * 状态
	 */
	public int state;
	
	/**
	 * 选中本章节
	 */
	public boolean isSelected;
	
	/**
	 * 下载顺序值
	 */
	public int order;
	
	/**
	 * 压缩包大小（字节）
	 */
	public long size;
	
	/**
	 * 小图地址
	 */
	public String url_bq;
	
	/**
	 * 大图地址
	 */
	public String url_cq;
	
	/**
	 * 章节标题显示设置：sort*10+num
	 */
	public String title_set_num;
	
	/**
	 * 文件下载成功时间
	 */
	public long filetime;
	/**
	 * 文件id
	 */
	public String fileUri;
	/**
	 * 播放时间
	 */
	public long playtime;
	/**
	 * 第几集
	 */
	public int set_num;
	/**
	 * zdcq,path
	 */
	public String url_zd;

	public String getTitle_set_num() {
		return title_set_num;
	}

	public void setTitle_set_num(String title_set_num) {
		this.title_set_num = title_set_num;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIs_free() {
		return is_free;
	}

	public void setIs_free(int is_free) {
		this.is_free = is_free;
	}

	public int getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(int lastupdate) {
		this.lastupdate = lastupdate;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getUrl_bq() {
		return url_bq;
	}

	public void setUrl_bq(String url_bq) {
		this.url_bq = url_bq;
	}

	public String getUrl_cq() {
		return url_cq;
	}

	public void setUrl_cq(String url_cq) {
		this.url_cq = url_cq;
	}

	public int getSet_num() {
		return set_num;
	}

	public void setSet_num(int set_num) {
		this.set_num = set_num;
	}

	/**
	 * getfiletime and setfiletime read and write the same filetime field as getFiletime and
	 * setFiletime, so either pair gives the same result.
	 */
	public long getfiletime() {
		return filetime;
	}

	public void setfiletime(long filetime) {
		this.filetime = filetime;
	}

	public String getFileUri() {
		return fileUri;
	}

	public void setFileUri(String fileUri) {
		this.fileUri = fileUri;
	}

	public long getPlaytime() {
		return playtime;
	}

	public void setPlaytime(long playtime) {
		this.playtime = playtime;
	}

	public String getUrl_zd() {
		return url_zd;
	}

	public void setUrl_zd(String url_zd) {
		this.url_zd = url_zd;
	}

	public long getFiletime() {
		return filetime;
	}

	public void setFiletime(long filetime) {
		this.filetime = filetime;
	}

	/**
	 * Zero says the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Position is the contract here: is_free is read as the first int after content_id, so adding
	 * or moving a write without the matching read shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(content_id);
		dest.writeInt(is_free);
		dest.writeInt(lastupdate);
		dest.writeInt(pageIndex);
		dest.writeString(title);
		dest.writeString(width);
		dest.writeString(height);
		dest.writeInt(state);
		dest.writeLong(size);
		dest.writeString(url_bq);
		dest.writeString(url_cq);
		dest.writeString(url_zd);
		dest.writeInt(set_num);
		dest.writeLong(filetime);
		dest.writeString(fileUri);
		dest.writeLong(playtime);
		dest.writeString(title_set_num);
	}

	/**
	 * Android calls this to rebuild instances; newArray only sizes arrays for typed-array
	 * unmarshalling.
	 */
	public static final Parcelable.Creator<ChapterListBean> CREATOR = new Creator<ChapterListBean>() {

		@Override
		public ChapterListBean[] newArray(int size) {
			return new ChapterListBean[size];
		}

		@Override
		public ChapterListBean createFromParcel(Parcel source) {
			// Starts from a default instance, which is why isSelected and order end up false and
			// 0.
			ChapterListBean mChapterListBean = new ChapterListBean();
			mChapterListBean.content_id = source.readString();
			mChapterListBean.is_free = source.readInt();
			mChapterListBean.lastupdate = source.readInt();
			mChapterListBean.pageIndex =  source.readInt();
			mChapterListBean.title = source.readString();
			mChapterListBean.width = source.readString();
			mChapterListBean.height = source.readString();
			mChapterListBean.state = source.readInt();
			mChapterListBean.size = source.readLong();
			mChapterListBean.url_bq = source.readString();
			mChapterListBean.url_cq = source.readString();
			mChapterListBean.url_zd = source.readString();
			mChapterListBean.set_num = source.readInt();
			mChapterListBean.filetime = source.readLong();
			mChapterListBean.fileUri = source.readString();
			mChapterListBean.playtime = source.readLong();
			mChapterListBean.title_set_num = source.readString();
			return mChapterListBean;
		}
	};
	@Override
	public String toString() {
		// Debug text covers most fields but leaves out url_zd.
		return "ChapterListBean [content_id=" + content_id + ", title="
				+ title + ", is_free=" + is_free + ", lastupdate=" + lastupdate
				+ ", pageIndex=" + pageIndex + ", width=" + width + ", height="
				+ height + ", state=" + state + ", isSelected=" + isSelected
				+ ", order=" + order + ", size=" + size + ", url_bq=" + url_bq
				+ ", url_cq=" + url_cq + ", set_num="+set_num+", filetime="+filetime+", fileUri="+fileUri+", playtime="+playtime+", title_set_num="+title_set_num+"]";
	}

}
