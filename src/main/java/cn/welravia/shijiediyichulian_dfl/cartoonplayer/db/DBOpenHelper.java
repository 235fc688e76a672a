/*
 * Sets up the app's local SQLite database, commic.db, through a process-wide helper. The first
 * time the file is created, onCreate runs two CREATE TABLE statements, one for content entries and
 * one for behavior records. The public KEY_ constants give other code the column names to use in
 * queries. The helper stores the database object it receives in onCreate or onOpen, so closeDb can
 * later close that same handle.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public final static String DB_TABLE_BEHAVIOR = "tb_behavior";
	public final static String DB_TABLE_CONTENT = "tb_content";
	public final static String DB_TABLE_IMG = "tb_contentImage";
	/**
	 * Built on the first getInstance call; the Context passed to any later call is not used.
	 */
	private static DBOpenHelper mdbHelper;
	public final static String KEY_CARTOON_PAGEINDEX = "pageIndex";
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SET_NUM = "set_num";
	public static final String KEY_TITLE_SETNUM = "title_set_num";
	public static final String KEY_EPISODE_ORDER = "orderindex";
	public static final String KEY_CARTOON_WIDTH = "width";
	public static final String KEY_CARTOON_HEIGHT = "height";
	/**
	 * String forms of the download states 0 to 5 kept in the integer state column, matching
	 * DownloadParameterConfig's numeric codes.
	 */
	public static final String KEY_CARTOON_UNDOWNLOAD = "0";
	public static final String KEY_CARTOON_WAITING = "1";
	public static final String KEY_CARTOON_DOWNLOADING = "2";
	public static final String KEY_CARTOON_PAUSEING = "3";
	public static final String KEY_CARTOON_DOWNLOADED = "4";
	public static final String KEY_CARTOON_DOWNLOAD_ERROR = "5";
	public static final String KEY_EPISODE_DOWN_STATE = "state";
	public static final String KEY_CORRITOR_RELATION = "corritor_relation";
	public static final String KEY_URL = "url";
	public static final String KEY_URL_BQ = "url_bq";
	public static final String KEY_PLAYER_TIME = "playtime";

	public static final String KEY_CONTENT_ID = "content_id";
	/**
	 * Same column name as KEY_EPISODE_DOWN_STATE; both refer to the state column of tb_content.
	 */
	public static final String KEY_DOWNLOAD_STATE = "state";
	public static final String KEY_FILE_SIZE = "size";
	public static final String KEY_PAGE_INDEX = "pageIndex";
	public static final String KEY_URL_CQ = "url_cq";
	public static final String KEY_URL_ZD = "url_zd";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_FREE = "is_free";

	private SQLiteDatabase db;
	private static final String DB_NAME = "commic.db";
	private static final int VERSION = 1;

	/**
	 * Creates the shared helper only when none exists yet and otherwise returns the cached one.
	 */
	public static DBOpenHelper getInstance(Context context) {
		if (mdbHelper == null) {
			mdbHelper = new DBOpenHelper(context);
		}
		return mdbHelper;
	}

	public final static String KEY_LAST_UPDATE = "lastupdate";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * content_id is the non-null primary key, so inserting a row with an existing id fails unless
	 * a conflict rule is given; SQLite treats declared lengths such as varchar(100) only as type
	 * affinity, not as limits.
	 */
	private String CREATE_TB_CONTENT = " create table tb_content( content_id varchar(100) primary key NOT NULL, title varchar(100), is_free integer(1), lastupdate varchar(20) ,pageIndex integer(10), width varchar(20), height varchar(20), state integer, orderindex integer(20), size Long, url_bq varchar(200), url_cq varchar(200), url_zd varchar(200), duration Long,set_num integer,title_set_num varchar(100), playtime Long)";

	/**
	 * There is no primary key or unique column, so identical behavior rows can be inserted
	 * repeatedly.
	 */
	private String CREATE_BEHAVIOR = " create table tb_behavior( corritor varchar(100) ,corritor_relation varchar(100) ,version varchar(100),createtime varchar(100),ua varchar(100),contentcode varchar(100),posinfo varchar(100),page varchar(100),appname varchar(100))";
	public final static String KEY_CORRITOR = "corritor";
	public final static String KEY_CONTENTCODE = "contentcode";
	public final static String KEY_VERSION = "version";
	public final static String KEY_CREATETIME = "createtime";
	public final static String KEY_UA = "ua";
	public final static String KEY_POSINFO = "posinfo";
	public final static String KEY_BEHAVIOR_PAGE = "page";
	public final static String KEY_APPNAME = "appname";
	public final static String KEY_TOTAL_SIZE = "totalsize";
	public final static String KEY_FILESIZE = "filesize";

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		db.execSQL(CREATE_TB_CONTENT);
		db.execSQL(CREATE_BEHAVIOR);
	}

	/**
	 * db is also set on every later open, so closeDb() closes the database after later launches too.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Closing twice does nothing, since the field is cleared after the first close.
	 */
	public void closeDb() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
