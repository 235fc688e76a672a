/*
 * Keeps one shared data-access object over the app's SQLite database. It covers three tables: a
 * chapter table (tb_content, keyed by content_id), a per-chapter image table (tb_contentImage) and
 * a behaviour-record table (tb_behavior). Writers either replace a whole table inside one
 * transaction, or update rows matched by content_id, set_num, a url column or a state; readers
 * copy cursor columns into ChapterListBean, ContentImageBean or BehaviourBean objects. Almost
 * every method is synchronized on the single instance, and each reader closes its own cursor in a
 * finally block. Errors are logged and swallowed, so callers see null, 0, false or a partial list
 * instead of an exception.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ContentImageBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ImageBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.download.DownloadParameterConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A single instance lives for the whole process; getInstance creates it, and nothing in this class
 * clears it.
 */
public class DBManager {
	private static final String TAG = "DBManager";
	/**
	 * Created on the first getInstance call and never replaced, so the Context handed in on that
	 * call is the one every later call works with.
	 */
	private static DBManager mDBManagerInstance = null;
	/**
	 * Read by updateCartoon, updateChapter and getStateByUrl to fetch the download type from
	 * GlobalInfo; getContenList reads its sort setting through BaseApplication instead.
	 */
	private Context mContext = null;
	/**
	 * Shared helper from DBOpenHelper.getInstance; the methods below ask it for a readable or
	 * writable database on each call.
	 */
	private DBOpenHelper dbOpenHelper = null;
	private SQLiteDatabase mSQLiteDB = null;

	/**
	 * Opens the database once while constructing, so the first open happens when the manager is
	 * built rather than inside a later query.
	 */
	private DBManager(Context ctx) {
		mContext = ctx;
		if (dbOpenHelper == null) {
			dbOpenHelper = DBOpenHelper.getInstance(ctx);
			mSQLiteDB = dbOpenHelper.getReadableDatabase();
		}
	}

	/**
	 * Returns the shared manager, building it on the first call; ctx matters only on that first
	 * call and is ignored afterwards.
	 */
	public static DBManager getInstance(Context ctx) {
		if (mDBManagerInstance == null) {
			mDBManagerInstance = new DBManager(ctx);
		}
		return mDBManagerInstance;
	}

	/**
	 * Inserts one chapter row only when isExistSerial finds no row with the same content_id; when
	 * one exists nothing is written, so no update takes place here. orderindex, the url columns
	 * and playtime are not set by this insert; updateOrder, addUrl and updateplaytime fill them
	 * later.
	 */
	public synchronized void addOrUpdateSerial(ChapterListBean mChapterListBean) {
		// isExistSerial is synchronized on the same instance; Java monitors are reentrant, so
		// calling it while this method already holds the lock does not block.
		if(!isExistSerial(mChapterListBean)){
			try {
				SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
				ContentValues insertValues = new ContentValues();
				insertValues.put("content_id", mChapterListBean.content_id);
				insertValues.put("title", mChapterListBean.title);
				insertValues.put("is_free", mChapterListBean.is_free);
				insertValues.put("lastupdate", mChapterListBean.lastupdate);
				insertValues.put("pageIndex", mChapterListBean.pageIndex);
				insertValues.put("height", mChapterListBean.height);
				insertValues.put("width", mChapterListBean.width);
				insertValues.put("state", mChapterListBean.state);
				insertValues.put("size", mChapterListBean.size);
				// The bean's filetime is kept in the duration column, and the list readers map
				// duration back to filetime.
				insertValues.put("duration", mChapterListBean.filetime);
				insertValues.put("set_num", mChapterListBean.set_num);
				insertValues.put("title_set_num", mChapterListBean.title_set_num);
				// SQLiteDatabase.insert reports a failed insert by returning -1 rather than
				// throwing, so a rejected row passes silently; the catch covers exceptions such as
				// a null bean.
				db.insert("tb_content", null, insertValues);
			} catch (Exception e) {
				Log.e(TAG, "addOrUpdateSerial add Exception=" + e.toString());
			}
		} 
	}

	/**
	 * 不查询content表，直接按列表更新、插入和删除
	 * @param listUpdate
	 * @param listAdd
	 * @param listDele
	 */
	public  synchronized void addSerial(List<ChapterListBean> listUpdate,List<ChapterListBean> listAdd,List<ChapterListBean> listDele) {
		// All three lists must be non-null; their size() calls sit outside the per-item try
		// blocks.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// One transaction wraps every update, insert and delete, so the whole batch commits
		// together at the end instead of each statement committing by itself.
		db.beginTransaction();
		// Each bean updates the row with its content_id; a bean without a matching row changes
		// nothing and is not inserted, so new chapters must go in listAdd.
		for (int i = 0; i < listUpdate.size(); i++) {
			try {
				ChapterListBean mChapterListBean = listUpdate.get(i);
				ContentValues updateValues = new ContentValues();
				updateValues.put("content_id", mChapterListBean.content_id);
				updateValues.put("title", mChapterListBean.title);
				updateValues.put("is_free", mChapterListBean.is_free);
				updateValues.put("lastupdate", mChapterListBean.lastupdate);
				updateValues.put("pageIndex", mChapterListBean.pageIndex);
				updateValues.put("height", mChapterListBean.height);
				updateValues.put("width", mChapterListBean.width);
				// state is left out: the column holds the local download state, which a refresh
				// of the chapter list must keep.
				updateValues.put("size", mChapterListBean.size);
				updateValues.put("duration", mChapterListBean.filetime);
				updateValues.put("set_num", mChapterListBean.set_num);
				updateValues.put("title_set_num", mChapterListBean.title_set_num);
				db.update("tb_content", updateValues, "content_id=?", new String[] { mChapterListBean.content_id });
			} catch (Exception e) {
				Log.e(TAG, "addSerial Exception=" + e.toString());
			} 
		}
		
		// Inserts keep the bean's state, unlike the updates above, so a new chapter starts with
		// whatever state the caller set on it.
		for (int i = 0; i < listAdd.size(); i++) {
			try {
				ChapterListBean mChapterListBean = listAdd.get(i);
				ContentValues insertValues = new ContentValues();
				insertValues.put("content_id", mChapterListBean.content_id);
				insertValues.put("title", mChapterListBean.title);
				insertValues.put("is_free", mChapterListBean.is_free);
				insertValues.put("lastupdate", mChapterListBean.lastupdate);
				insertValues.put("pageIndex", mChapterListBean.pageIndex);
				insertValues.put("height", mChapterListBean.height);
				insertValues.put("width", mChapterListBean.width);
				insertValues.put("state", mChapterListBean.state);
				insertValues.put("size", mChapterListBean.size);
				insertValues.put("duration", mChapterListBean.filetime);
				insertValues.put("set_num", mChapterListBean.set_num);
				insertValues.put("title_set_num", mChapterListBean.title_set_num);
				db.insert("tb_content", null, insertValues);
			} catch (Exception e) {
				Log.e(TAG, "addSerial Exception=" + e.toString());
			} 
		}
		
		// Deletes remove only tb_content rows; image rows in tb_contentImage for the same
		// content_id stay in place.
		for(int i=0;i<listDele.size();i++){
			try {
				Log.i("tag4", " delete contentid "+listDele.get(i).content_id);
				db.delete("tb_content", "content_id = ?", new String[] { listDele.get(i).content_id });
			} catch (Exception e) {
				Log.e(TAG, "addSerial Exception=" + e.toString());
			} 
		}
		
		// Each item has its own try block, so an item that throws is logged and skipped while the
		// rest still commit when the transaction is marked successful and ended.
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns every chapter ordered by set_num: ascending when the sort setting is 0, descending
	 * when it is 1. For example, set_num values 3, 1, 2 come back as 1, 2, 3 or as 3, 2, 1. Any
	 * other sort value runs no query and gives null.
	 */
	public synchronized List<ChapterListBean> getContenList() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ChapterListBean> mChapterList = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			if(GlobalInfo.getSort(BaseApplication.getInstance())==0){
				cursor = db.rawQuery("SELECT * FROM tb_content ORDER BY set_num ASC ", null);
			}else if(GlobalInfo.getSort(BaseApplication.getInstance())==1){
				cursor = db.rawQuery("SELECT * FROM tb_content ORDER BY set_num DESC ", null);
			}
			// The list is created only when rows exist, so an empty table yields null, not an
			// empty list.
			if (cursor != null && cursor.getCount() != 0) {
				mChapterList = new ArrayList<ChapterListBean>();
				while (cursor.moveToNext()) {
					ChapterListBean mChapterListBean = new ChapterListBean();
					mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
					mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
					mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
					mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
					mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
					mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
					mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
					mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
					// This reader also fills order from orderindex, which the single-row readers
					// below do not.
					mChapterListBean.order = cursor.getInt(cursor.getColumnIndexOrThrow("orderindex"));
					mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
					mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
					mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
					mChapterListBean.filetime = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
					mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
					mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
					mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
					mChapterList.add(mChapterListBean);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getContenList Exception e=" + e.toString());
			// An exception part-way discards the rows already read and returns null; the cursor is
			// still closed in finally.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mChapterList;
	}

	/**
	 * Returns the first row whose pageIndex equals the argument, built as a quoted literal, so 5
	 * gives the clause pageIndex='5'. Null when no row matches or on error. Without an ORDER BY,
	 * the query does not fix which of several matching rows comes first.
	 */
	public synchronized ChapterListBean getContentByPageIndex(int pageIndex) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "pageIndex=" + "\'" + pageIndex + "\'";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			ChapterListBean mChapterListBean = new ChapterListBean();
			mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
			mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
			mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
			mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
			mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
			mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
			mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
			mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
			mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
			mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
			mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
			mChapterListBean.filetime = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
			mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
			mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
			return mChapterListBean;
		} catch (Exception e) {
			Log.e(TAG, "getContentByPageIndex Exception e=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Reached only after an exception, since both other paths return inside the try.
		return null;
	}

	/**
	 * Same mapping as getContentByPageIndex, matching set_num instead, so set_num 2 gives
	 * set_num='2'; null on a miss or on error.
	 */
	public synchronized ChapterListBean getContentBySetNum(int set_num) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "set_num=" + "\'" + set_num + "\'";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			ChapterListBean mChapterListBean = new ChapterListBean();
			mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
			mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
			mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
			mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
			mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
			mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
			mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
			mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
			mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
			mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
			mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
			mChapterListBean.filetime = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
			mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
			mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
			return mChapterListBean;
		} catch (Exception e) {
			Log.e(TAG, "getContentByPageIndex Exception e=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the set_num of the first row with this pageIndex, or 0 when none matches or the
	 * query fails, so a caller cannot tell a stored set_num of 0 from a miss.
	 */
	public synchronized int getSetNumByPageIndex(int pageIndex) {
		int set_num =0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "pageIndex=" + "\'" + pageIndex + "\'";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return set_num;
			}
			cursor.moveToFirst();
			set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
		} catch (Exception e) {
			Log.e(TAG, "getContentByContentid Exception e=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return set_num;
	}
	
	/**
	 * Looks up a chapter by content_id, passed as a bound argument rather than pasted into the
	 * clause. duration and orderindex are not copied here, so filetime and order keep the values a
	 * new ChapterListBean starts with.
	 */
	public synchronized ChapterListBean getContentByContentid(String contentid) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "content_id=?";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, new String[] { contentid }, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			ChapterListBean mChapterListBean = new ChapterListBean();
			mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
			mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
			mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
			mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
			mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
			mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
			mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
			mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
			mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
			mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
			mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
			mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
			mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
			mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
			return mChapterListBean;
		} catch (Exception e) {
			Log.e(TAG, "getContentByContentid Exception e=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Adds up size over the chapters whose pageIndex is in the list; ["2", "5"] builds " pageIndex
	 * in(2,5)" and sums those rows. Each entry is pasted into the SQL as it is, so entries must be
	 * numeric text.
	 */
	public synchronized Long getStorage(List<String> list) {
		String where = " pageIndex in(";
		Long size = (long) 0;
		for (String pageIndex : list) {
			where = where + pageIndex + ",";
		}
		// An empty list returns 0 before querying; otherwise the string would still end in "in("
		// and the trim below would cut off the parenthesis instead of a trailing comma.
		if(list.size()==0){
			return (long) 0;
		}else{
			where = where.substring(0, where.length() - 1);
			where = where + ")";
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			// sum() is an aggregate, so the cursor holds exactly one row and the loop reads it
			// once.
			cursor = db.rawQuery("select sum(size) from tb_content where " + where, null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					size = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getStorage Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.e(TAG, "getStorage size =" + size);
		return size;
	}

	/**
	 * Checks for a row with the same content_id by reading every stored content_id and comparing
	 * in Java, stopping at the first match; false on no match or on any exception. A bean whose
	 * content_id is null never matches, since String.equals(null) is false.
	 */
	public synchronized boolean isExistSerial(ChapterListBean mChapterListBean) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String[] columns = new String[] { "content_id" };
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", columns, null, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
					if (content_id.equals(mChapterListBean.content_id)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "isExistSerial Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Replaces the whole image table with polist: deleteImg empties it first, then every bean is
	 * inserted inside one transaction. A null or empty list returns at once and leaves the
	 * existing rows untouched.
	 */
	public synchronized void addImg(List<ContentImageBean> polist) {
		if (polist == null || polist.size() == 0) {
			return;
		}
		// deleteImg takes the same monitor, which this thread already holds, and runs its delete
		// before the transaction below is opened.
		deleteImg();
		Log.i("luoj", "delete img = "+ polist.size());
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < polist.size(); i++) {
			ContentImageBean mContentImagePo = polist.get(i);
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("content_id", mContentImagePo.getContent_id());
				insertValues.put("state", mContentImagePo.getState());
				insertValues.put("pageIndex", mContentImagePo.getPageIndex());
				db.insert("tb_contentImage", null, insertValues);
			} catch (Exception e) {
				Log.e(TAG, "addImg Exception=" + e.toString());
			}
		}
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		Log.i("luoj", "delete end = "+ polist.size());
	}

	/**
	 * Moves images of one chapter from one state to another: only rows with this content_id whose
	 * state currently equals state get tostate. state is pasted unquoted into the clause, so
	 * content_id "c1", state "1", tostate "2" runs content_id=? and state=1 and writes 2.
	 */
	public synchronized void updateImgByState(String content_id,String state, String tostate) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("state", tostate);
			db.update("tb_contentImage", updateValues, "content_id=? and state=" + state, new String[] { content_id });
		} catch (Exception e) {
			Log.e(TAG, "updateImgByState Exception=" + e.toString());
		} 
	}

	public synchronized void updateImg(String pageIndex, String state) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("state", state);
		} catch (Exception e) {
			Log.e(TAG, "updateImg Exception=" + e.toString());
		}
	}

	/**
	 * Sets state on every image row of the chapter, whatever state each row had.
	 */
	public synchronized void updateImgByEpi(String content_id, String state) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("state", state);
			db.update("tb_contentImage", updateValues, "content_id=?", new String[] { content_id });
		} catch (Exception e) {
			Log.e(TAG, "updateImgByEpi Exception=" + e.toString());
		}
	}

	/**
	 * Writes orderindex for one chapter; getContentByStateClass and getStateByUrl sort by this
	 * column and getMaxOrder reads its largest value.
	 */
	public synchronized void updateOrder(String content_id, int order) {
		SQLiteDatabase db = null;
		try {
			Log.i("tag", " update content_id !!!"+content_id+" order "+order);
			db = dbOpenHelper.getWritableDatabase();
			ContentValues insertValues = new ContentValues();
			insertValues.put("orderindex", order);
			db.update("tb_content", insertValues, "content_id=?", new String[] { content_id });
		} catch (Exception e) {
			Log.e(TAG, "updateOrder Exception=" + e.toString());
		}
	}

	/**
	 * Returns the largest orderindex in tb_content, or 0 when the query fails; the aggregate
	 * yields a single row, so the loop reads one value.
	 */
	public synchronized int getMaxOrder() {
		int order = 0;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery("select max(orderindex) from tb_content", null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					order = cursor.getInt(0);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getMaxOrder Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		Log.e("tag", "order ="+order);
		return order;
	}

	/**
	 * 根据章节id取得所有图片列表
	 * @param content_id
	 * @return 图片列表，没有记录时为null
	 */
	public synchronized List<ContentImageBean> getContentImageListByContent_id(String content_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "content_id=?";
		List<ContentImageBean> mImageList = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			// No ORDER BY is given, so image rows come back in the order SQLite returns them, not
			// sorted by pageIndex.
			cursor = db.query("tb_contentImage", null, where, new String[] { content_id }, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				mImageList = new ArrayList<ContentImageBean>();
				while (cursor.moveToNext()) {
					ContentImageBean mContentImagePo = new ContentImageBean();
					mContentImagePo.setContent_id(cursor.getString(cursor.getColumnIndexOrThrow("content_id")));
					mContentImagePo.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
					mContentImagePo.setPageIndex(cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex")));
					mImageList.add(mContentImagePo);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getContentImageListByContent_id Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// After an exception this returns whatever had been collected, possibly a partial list,
		// unlike getContenList, which returns null.
		return mImageList;
	}

	/**
	 * 根据章节id取得state为1的图片列表
	 * 
	 * @param content_id
	 */
	public synchronized List<ContentImageBean> getWaitingDownloadImageListByContent_id(String content_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Only image rows whose state is exactly 1 match; content_id is bound as an argument.
		String where = "content_id=? and state= 1";
		List<ContentImageBean> mImageList = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_contentImage", null, where, new String[] { content_id }, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				mImageList = new ArrayList<ContentImageBean>();
				while (cursor.moveToNext()) {
					ContentImageBean mContentImagePo = new ContentImageBean();
					mContentImagePo.setContent_id(cursor.getString(cursor.getColumnIndexOrThrow("content_id")));
					mContentImagePo.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
					mContentImagePo.setPageIndex(cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex")));
					mImageList.add(mContentImagePo);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getWaitingDownloadImageListByContent_id Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Null when no image of the chapter has state 1; after an error, any rows already read are
		// returned.
		return mImageList;
	}

	/**
	 * Returns the pageIndex of the chapter with this content_id, or 0 on a miss or an error.
	 */
	public synchronized int getPageIndex(String content_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "content_id=?";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, new String[] { content_id }, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return 0;
			}
			cursor.moveToFirst();
			return cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
		} catch (Exception e) {
			Log.e(TAG, "getPageIndex Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 获取最小的set_num
	 * @param type 0按set_num升序查询，1按set_num降序查询
	 */
	public synchronized int getFirstPageIndex(int type) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// SQLiteDatabase.query places the table argument right after FROM, so the ORDER BY
			// written into it becomes part of the query. A type other than 0 or 1 leaves the
			// cursor null and returns 0.
			db = dbOpenHelper.getReadableDatabase();
			if(type==0){
				cursor = db.query("tb_content ORDER BY set_num ASC ", null, null, null, null, null, null);
			}else if(type==1){
				cursor = db.query("tb_content ORDER BY set_num DESC ", null, null, null, null, null, null);
			}
			if (cursor == null || cursor.getCount() == 0) {
				return 0;
			}
			// Both branches land on the smallest set_num: the first row of an ascending scan or
			// the last row of a descending one. For set_num 1 to 10, type 0 reads 1 from the first
			// row and type 1 reads 1 from the last row.
			if(type==0){
				cursor.moveToFirst();
				return cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			}else if(type==1){
				cursor.moveToLast();
				return cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			}
			
		} catch (Exception e) {
			Log.e(TAG, "getLastPageIndex Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 获取最大的set_num
	 * @param type 0按set_num升序查询，1按set_num降序查询
	 */
	public synchronized int getLastPageIndex(int type) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			if(type==0){
				cursor = db.query("tb_content ORDER BY set_num ASC ", null, null, null, null, null, null);
			}else if(type==1){
				cursor = db.query("tb_content ORDER BY set_num DESC ", null, null, null, null, null, null);
			}
			if (cursor == null || cursor.getCount() == 0) {
				return 0;
			}
			// Mirror of getFirstPageIndex: the last row of an ascending scan and the first row of
			// a descending one both hold the largest set_num, which is 10 for set_num 1 to 10.
			// Returns 0 on an empty table, an unknown type or an error.
			if(type==0){
				cursor.moveToLast();
				return cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			}else if(type==1){
				cursor.moveToFirst();
				return cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
			}
			
		} catch (Exception e) {
			Log.e(TAG, "getLastPageIndex Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Returns title_set_num of the first row with this pageIndex, matched as a quoted literal;
	 * null on a miss or an error.
	 */
	public synchronized String getTitleSetNumByPageIndex(int pageIndex) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "pageIndex=" + "\'" + pageIndex + "\'";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			cursor.moveToFirst();
			return cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
		} catch (Exception e) {
			Log.e(TAG, "getContentByPageIndex Exception e=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Lists chapters whose state equals the argument, so 3 gives state='3'. There is no ORDER BY,
	 * and duration and orderindex are not copied. Null when none match; an error returns the rows
	 * read so far.
	 */
	public synchronized List<ChapterListBean> getContentByState(int state) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ChapterListBean> mChapterList = null;
		String where = "state=" + "\'" + state + "\'";
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, where, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				mChapterList = new ArrayList<ChapterListBean>();
				while (cursor.moveToNext()) {
					ChapterListBean mChapterListBean = new ChapterListBean();
					mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
					mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
					mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
					mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
					mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
					mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
					mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
					mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
					mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
					mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
					mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
					mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
					mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
					mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
					mChapterList.add(mChapterListBean);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getContentByState Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mChapterList;
	}
	
	public synchronized List<ChapterListBean> getContentByStateClass() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ChapterListBean> mChapterList = null;
		// Matches chapters whose state is any of the loading, paused or failed constants from
		// DownloadParameterConfig, pasted into the clause as numbers.
		String where = "state="+DownloadParameterConfig.STATE_LOADING+" or state="+DownloadParameterConfig.STATE_PAUSE+" or state="+DownloadParameterConfig.STATE_FAIL;
		try {
			db = dbOpenHelper.getReadableDatabase();
			// The orderBy argument sorts by orderindex ascending, so orderindex 3, 1, 2 come back
			// as 1, 2, 3; null when none match.
			cursor = db.query("tb_content", null, where, null, null, null, "orderindex");
			if (cursor != null && cursor.getCount() != 0) {
				mChapterList = new ArrayList<ChapterListBean>();
				while (cursor.moveToNext()) {
					ChapterListBean mChapterListBean = new ChapterListBean();
					mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
					mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
					mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
					mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
					mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
					mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
					mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
					mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
					mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
					mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
					mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
					mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
					mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
					mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
					mChapterList.add(mChapterListBean);
					Log.i("dbcartoon", "获得正在下载的任务aa"+mChapterListBean.content_id+"  state "+cursor.getInt(cursor.getColumnIndexOrThrow("state")));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getContentByStateClass Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mChapterList;
	}

	/**
	 * Counts image rows for the chapter; 0 when the cursor is null or the query fails.
	 */
	public synchronized int getContentIdCount(String contentId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "content_id=?";
		int count = 0;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_contentImage", null, where, new String[] { contentId }, null, null, null);
			if (cursor == null) {
				return count;
			}
			count = cursor.getCount();

		} catch (Exception e) {
			Log.e(TAG, "getContentIdCount Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return count;
	}

	/**
	 * Counts image rows of every chapter whose pageIndex is below the argument, with no content_id
	 * filter. For "3" over rows with pageIndex 1 to 5, the count is 2. The argument is pasted into
	 * the SQL, so it must be numeric text.
	 */
	public synchronized int getLastImageCount(String pageIndex) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM tb_contentImage where pageIndex<" + pageIndex, null);
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Exception e) {
			Log.e(TAG, "getLastImageCount Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Deletes all rows of the content table
	 * 
	 */
	public synchronized void deleteSerial() {
		SQLiteDatabase db = null;
		try {
			// Only tb_content is cleared; image and behaviour rows stay.
			db = dbOpenHelper.getWritableDatabase();
			db.delete("tb_content", null, null);
		} catch (Exception e) {
			Log.e(TAG, "deleteSerial Exception=" + e.toString());
		}
	}

	/**
	 * Empties tb_contentImage for all chapters; addImg calls it before inserting the new set.
	 */
	public synchronized void deleteImg() {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.delete("tb_contentImage", null, null);
		} catch (Exception e) {
			Log.e(TAG, "deleteImg Exception=" + e.toString());
		}
	}

	/**
	 * Gives the same count as getContentIdCount for the same content_id: the number of image rows,
	 * or 0 on none or on error.
	 */
	public synchronized int getImageUrlCount(String contentId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String where = "content_id=?";
		int count = 0;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_contentImage", null, where, new String[] { contentId }, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return count;
			}
			count = cursor.getCount();
		} catch (Exception e) {
			Log.e(TAG, "getImageUrlCount Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Returns pageIndex of the last row of an unsorted query, in whatever order SQLite yields
	 * rows, which need not be by pageIndex; 0 on an empty table or error.
	 */
	public synchronized int getLastChapter() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", null, null, null, null, null, null);
			if (cursor == null || cursor.getCount() == 0) {
				return 0;
			}
			cursor.moveToLast();
			return cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
		} catch (Exception e) {
			Log.e(TAG, "getLastChapter Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Replaces tb_behavior with the given records, deleting first and then inserting all of them
	 * in one transaction; a null or empty list returns early and keeps the current rows.
	 */
	public synchronized void addBehaviorList(List<BehaviourBean> mBehaviorList) {
		if (mBehaviorList == null || mBehaviorList.size() == 0) {
			return;
		}
		deleteBehavior();
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		for (int i = 0; i < mBehaviorList.size(); i++) {
			BehaviourBean mBehaviourBean = mBehaviorList.get(i);
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("corritor", mBehaviourBean.corritor);
				insertValues.put("corritor_relation", mBehaviourBean.corritor_relation);
				insertValues.put("version", mBehaviourBean.version);
				insertValues.put("createtime", mBehaviourBean.createtime);
				insertValues.put("ua", mBehaviourBean.ua);
				insertValues.put("contentcode", mBehaviourBean.contentcode);
				insertValues.put("posinfo", mBehaviourBean.posinfo);
				insertValues.put("page", mBehaviourBean.page);
				insertValues.put("appname", mBehaviourBean.appname);
				db.insert("tb_behavior", null, insertValues);
			} catch (Exception e) {
				Log.e(TAG, "addBehaviorList Exception=" + e.toString());
			}
		}
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Empties tb_behavior; addBehaviorList calls it before inserting.
	 */
	public synchronized void deleteBehavior() {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.delete("tb_behavior", null, null);
		} catch (Exception e) {
			Log.e(TAG, "deleteBehavior Exception=" + e.toString());
		}
	}

	/**
	 * Reads back every column addBehaviorList writes. An empty table returns null.
	 */
	public synchronized List<BehaviourBean> getBehavior() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<BehaviourBean> mBehavioerList = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM tb_behavior", null);
			if (cursor != null && cursor.getCount() != 0) {
				mBehavioerList = new ArrayList<BehaviourBean>();
				while (cursor.moveToNext()) {
					BehaviourBean mBehaviorBean = new BehaviourBean();
					mBehaviorBean.corritor = cursor.getString(cursor.getColumnIndexOrThrow("corritor"));
					mBehaviorBean.corritor_relation = cursor.getString(cursor.getColumnIndexOrThrow("corritor_relation"));
					mBehaviorBean.version = cursor.getString(cursor.getColumnIndexOrThrow("version"));
					mBehaviorBean.createtime = cursor.getString(cursor.getColumnIndexOrThrow("createtime"));
					mBehaviorBean.ua = cursor.getString(cursor.getColumnIndexOrThrow("ua"));
					mBehaviorBean.contentcode = cursor.getString(cursor.getColumnIndexOrThrow("contentcode"));
					mBehaviorBean.posinfo = cursor.getString(cursor.getColumnIndexOrThrow("posinfo"));
					mBehaviorBean.page = cursor.getString(cursor.getColumnIndexOrThrow("page"));
					mBehaviorBean.appname = cursor.getString(cursor.getColumnIndexOrThrow("appname"));
					mBehavioerList.add(mBehaviorBean);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getBehavior Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// After an error the records read so far are returned.
		return mBehavioerList;
	}

	/**
	 * Reads every pageIndex and compares each to the argument, returning true at the first equal
	 * one; false on no match or on error.
	 */
	public synchronized boolean isExistPageIndex(int pageIndex) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String[] columns = new String[] { "pageIndex" };
		try {
			db = dbOpenHelper.getReadableDatabase();
			cursor = db.query("tb_content", columns, null, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					int pageIndex_get = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
					if (pageIndex_get == pageIndex) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "isExistpageIndex Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * For each image bean, takes its first url, cuts it at the first '?' and writes the rest into
	 * url_bq, url_cq or url_zd of the chapter with that content_id, so a/b.mp4?x=1 is stored as
	 * a/b.mp4. Unlike most methods here it is not synchronized.
	 */
	public void addUrl(List<ImageBean> mImageListBQ, List<ImageBean> mImageListCQ, List<ImageBean> mImageListZD) {
		// Nothing is written unless both the BQ and the CQ lists hold at least one bean.
		if (mImageListBQ == null || mImageListBQ.size() == 0) {
			return;
		}
		if (mImageListCQ == null || mImageListCQ.size() == 0) {
			return;
		}

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// One transaction covers all three loops, so the url columns commit together at the end.
		db.beginTransaction();
		for (int i = 0; i < mImageListBQ.size(); i++) {
			try {
				 ContentValues insertValues = new ContentValues();
				 // A url with no '?' makes indexOf return -1, substring throws, and only that bean
				 // is logged and skipped; a bean with an empty urls list is skipped the same way.
				 insertValues.put("url_bq", mImageListBQ.get(i).urls.get(0).
						 substring(0, mImageListBQ.get(i).urls.get(0).indexOf("?")));
				 db.update("tb_content", insertValues, "content_id= ?", new String[] { mImageListBQ.get(i).content_id });
			} catch (Exception e) {
				Log.e(TAG, "addBehaviorList Exception=" + e.toString());
			}
		}

		for (int i = 0; i < mImageListCQ.size(); i++) {
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("url_cq", mImageListCQ.get(i).urls.get(0)
						.substring(0, mImageListCQ.get(i).urls.get(0).indexOf("?")));
				db.update("tb_content", insertValues, "content_id= ?",
						new String[] { mImageListCQ.get(i).content_id });
			} catch (Exception e) {
				Log.e(TAG, "addBehaviorList Exception=" + e.toString());
			}
		}

		for (int i = 0; i < mImageListZD.size(); i++) {
			try {
				ContentValues insertValues = new ContentValues();
				insertValues.put("url_zd", mImageListZD.get(i).urls.get(0)
						.substring(0, mImageListZD.get(i).urls.get(0).indexOf("?")));
				db.update("tb_content", insertValues, "content_id= ?",
						new String[] { mImageListZD.get(i).content_id });
			} catch (Exception e) {
				Log.e(TAG, "addBehaviorList Exception=" + e.toString());
			}
		}
		if (db != null) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Sets state, as text, on the chapter rows whose url column equals url: download type 1
	 * matches url_zd, 2 matches url_bq, and any other value matches url_cq. With type 2 and url u,
	 * every row whose url_bq is u is updated.
	 */
	public synchronized void updateCartoon(String url, String state) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("state", state);
			if(GlobalInfo.getCartoonDownloadType(mContext)==1){
				db.update("tb_content", updateValues, "url_zd=?", new String[] { url });
			}else if(GlobalInfo.getCartoonDownloadType(mContext)==2){
				db.update("tb_content", updateValues, "url_bq=?", new String[] { url });
			}else{
				db.update("tb_content", updateValues, "url_cq=?", new String[] { url });
			}
			Log.i("dbcartoon", " 更新  "+url+" 的下载状态  state "+state);
		} catch (Exception e) {
			Log.e(TAG, "updateImg Exception=" + e.toString());
		}
	}

	/**
	 * Same matching as updateCartoon, but stores state as an int.
	 */
	public synchronized void updateChapter(String url, int state) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("state", state);
			if(GlobalInfo.getCartoonDownloadType(mContext)==1){
				db.update("tb_content", updateValues, "url_zd=?", new String[] { url });
			}else if(GlobalInfo.getCartoonDownloadType(mContext)==2){
				db.update("tb_content", updateValues, "url_bq=?", new String[] { url });
			}else{
				db.update("tb_content", updateValues, "url_cq=?", new String[] { url });
			}
			Log.i("dbcartoon", " 更新  "+url+" 的下载状态  state "+state);
		} catch (Exception e) {
			Log.e(TAG, "updateChapter Exception=" + e.toString());
		}
	}
	
	
	/**
	 * Sets state on the chapter with this content_id, with no dependence on the download type.
	 */
	public synchronized void updateChapterById(String id, int state) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("state", state);
				db.update("tb_content", updateValues, "content_id=?", new String[] { id });
			Log.i("dbcartoon", " 更新  "+id+" 的下载状态  state "+state);
		} catch (Exception e) {
			Log.e(TAG, "updateChapter Exception=" + e.toString());
		} 
	}

	
	public ChapterListBean getStateByUrl(String url) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ChapterListBean mChapterListBean = null;
		// Picks the url column for the current download type: 1 url_zd, 2 url_bq, 3 url_cq. Any
		// other value keeps this url_zd default, whereas updateCartoon and updateChapter fall back
		// to url_cq.
		String where = "url_zd= ?";
		if(GlobalInfo.getCartoonDownloadType(mContext)==1){
			where = "url_zd= ?";
		}else if(GlobalInfo.getCartoonDownloadType(mContext)==2){
			where = "url_bq= ?";
		}else if(GlobalInfo.getCartoonDownloadType(mContext)==3){
			where = "url_cq= ?";
		}
		try {
			db = dbOpenHelper.getReadableDatabase();
			// Rows are sorted by orderindex ascending, so the row kept by the loop below is the
			// match with the largest orderindex; null when nothing matches.
			cursor = db.query("tb_content", null, where, new String[] { url }, null, null, "orderindex");
			if (cursor != null && cursor.getCount() != 0) {
				// 遍历全部匹配行，返回最后一行
				while (cursor.moveToNext()) {
					mChapterListBean = new ChapterListBean();
					mChapterListBean.content_id = cursor.getString(cursor.getColumnIndexOrThrow("content_id"));
					mChapterListBean.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
					mChapterListBean.is_free = cursor.getInt(cursor.getColumnIndexOrThrow("is_free"));
					mChapterListBean.lastupdate = cursor.getInt(cursor.getColumnIndexOrThrow("lastupdate"));
					mChapterListBean.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pageIndex"));
					mChapterListBean.width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
					mChapterListBean.height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
					mChapterListBean.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
					mChapterListBean.size = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
					mChapterListBean.url_bq = cursor.getString(cursor.getColumnIndexOrThrow("url_bq"));
					mChapterListBean.url_cq = cursor.getString(cursor.getColumnIndexOrThrow("url_cq"));
					mChapterListBean.url_zd = cursor.getString(cursor.getColumnIndexOrThrow("url_zd"));
					mChapterListBean.set_num = cursor.getInt(cursor.getColumnIndexOrThrow("set_num"));
					mChapterListBean.title_set_num = cursor.getString(cursor.getColumnIndexOrThrow("title_set_num"));
					mChapterListBean.playtime = cursor.getLong(cursor.getColumnIndexOrThrow("playtime"));
					Log.i("dbcartoon", "获取下载中的List信息 !!!aa"+mChapterListBean.content_id+"  "+cursor.getInt(cursor.getColumnIndexOrThrow("state")));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getContentByStateClass Exception=" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mChapterListBean;
	}

	/**
	 * Stores playtime on every chapter row whose set_num equals the argument, matched as a quoted
	 * literal, so set_num 4 gives set_num='4'.
	 */
	public synchronized void updateplaytime(int set_num, long playtime) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			ContentValues updateValues = new ContentValues();
			updateValues.put("playtime", playtime);
			db.update("tb_content", updateValues, "set_num='" + set_num + "'", null);
			Log.i("dbcartoon", " 更新  "+playtime+" 的下载状态  playtime "+playtime);
		} catch (Exception e) {
			Log.e(TAG, "updateChapter Exception=" + e.toString());
		}
	}
}
