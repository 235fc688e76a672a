/*
 * Holds the string constants used as request parameter names and JSON field names, so call sites
 * such as LeYiFu's parameter lists use one spelling.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

/**
 * 名称：网络请求的参数
 */
public class NetParamsConfig {

	/** 返回码 */
	public final static String code = "code";
	/** 返回数据 */
	public final static String data = "data";
	public final static String at = "at";
	/** 手机号码或者虚拟号 */
	public final static String phone = "phone";
	/** 令牌-token，头参数 */
	public final static String accessToken = "accessToken";

	/** 关键字 */
	public final static String keyword = "keyword";
	/** 每页多少条数据 */
	public final static String pagesize = "pagesize";
	/** 上一页 ID */
	public final static String old_id = "old_id";
	/** id */
	public final static String trackid = "trackid";
	public final static String track_type = "track_type";
	/** 请求页数 */
	public final static String page = "page";
	public final static String start = "start";
	public final static String limit = "limit";

	/** 搜索词 */
	public final static String text = "text";
	/** 频道来源 */
	public final static String channel_type = "channel_type";
	/** 资源类型 */
	public final static String resource_type = "resource_type";
	/** 扩展参数 */
	public final static String extension = "extension";
	/** 扩展参数2 */
	public final static String extension2 = "extension2";
	/** 订购类型 */
	public final static String order_type = "order_type";
	/** 支付渠道*/
	public final static String pay_channel = "pay_channel";
	/**
	 * 内容id
	 */
	public final static String content_id = "content_id";
	/**
	 * LeYiFu sends this key with an empty value in its order request.
	 */
	public final static String product_id = "product_id";//产品id

	/**
	 * 签名
	 **/
	public final static String sig = "sig";
	/**
	 * 时间戳
	 **/
	public final static String timestamp = "timestamp";

	/** token获取 */
	public final static String token = "token";

	/** 分类id */
	public final static String type = "type";

	/** 章节id */
	public final static String episode_id = "content_id";
	/**
	 * episode_id just above resolves to "content_id", the same key as content_id. The two
	 * constants are therefore interchangeable wherever parameters are keyed by string.
	 */
	public final static String cover_type = "cover_type";
	/** 书籍订阅处理中的bind_type参数 */
	public final static String bind_type = "bind_type";
	/** 手机号 */
	public final static String bind_num = "identifier";
	/**
	 * Repeats the value of bind_num above, so either constant yields the same key.
	 */
	public final static String identifier = "identifier";

	/** 开放平台用户id */
	public final static String uid = "uid";
	public final static String user_type = "user_type";
	/**
	 * 书籍是否连载
	 * */
	public final static String is_serial = "is_serial";
	/**
	 * 书籍是否免费
	 */
	public final static String is_free = "is_free";
	/**
	 * The constants are not grouped by request, so each caller picks the keys its endpoint needs.
	 * LeYiFu passes outtradeno, tradecode and the response keys it reads as string literals, not
	 * as constants from here.
	 */
	public final static String sort = "sort";

	/**
	 * 昵称
	 */
	public final static String nickname = "nickname";

	/**
	 * 频道广告位(posid)
	 */
	public final static String posid = "posid";

	/**
	 * 频道广告位(spaceid)
	 */
	public final static String spaceid = "spaceid";

	/**
	 * 分享碼
	 */
	public final static String ticket = "ticket";

	/**
	 * 記錄分享人的chat_id
	 */
	public final static String chat_id = "chat_id";
	/**
	 * 分享修正係數
	 */
	public final static String ratio = "ratio";

	/**
	 * 分享標題
	 */
	public final static String provision = "provision";

	/**
	 * 短信通道id
	 * */
	public final static String ordertype = "ordertype";
}
