/*
 * Carries one push message between a parsed JSON body and an Android Parcel. The JSON and String
 * constructors first reset fields to defaults with clearAll, then parserMessage fills them; parse
 * errors are logged rather than thrown, leaving the object partly filled. The message type decides
 * which value is pulled from the nested extention JSON: content_id for type 7, url for type 5.
 * writeToParcel and CREATOR must keep the same field order, because a Parcel is read back by
 * position. needReport and mid never come from the JSON body and are set by the caller.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push 消息Bean
 * 
 */
public class PushMessage implements Parcelable {

    /** 消息ID  */
    public String msgID;

    /** 标题 */
    public String title;

    /**
     * Raw JSON text. For cartoon and WAP messages, parserMessage parses it a second time to pull
     * out content_id or url.
     */
    public String extention;

    /** 消息类型 */
    public int msgType;

    /** 消息内容 */
    public String content;

    /** 业务appID */
    public String appID;

    /** 消息强度 */
    public int strength;

    /** 重试次数 */
    public int restCount;

    /** 是否需要回执报告状态[0：不需要   1：需要] */
    public int needReport;

    /** 消息ID */
    public String mid;

    /**
     * Filled only from extention when msgType is MSG_TYPE_WAP; it stays empty otherwise.
     */
    public String url;

    /**
     * Filled only from extention's content_id key when msgType is MSG_TYPE_CARTOON.
     */
    public String contentid;

    /**
     * Read from the top-level userid key; empty when the key is absent.
     */
    public String userid;

    /** 消息类型：未定义 **/
    public static final int MSG_TYPE_UNKNOWN = -1;

    /** 消息类型：不做任何事情 **/
    public static final int MSG_TYPE_DONOTTHING = 0;

    /** 消息类型：打开资讯 **/
    public static final int MSG_TYPE_ACTIVITY = 11;

    /** 消息类型：内部应用 **/
    public static final int MSG_TYPE_APP = 10;

    /** 消息类型：打开动漫 **/
    public static final int MSG_TYPE_CARTOON = 7;

    /** 消息类型：打开WAP **/
    public static final int MSG_TYPE_WAP = 5;

    /** 消息强度：1 **/
    public static final int STRENGTH_1 = 1;

    /** 消息强度：2 **/
    public static final int STRENGTH_2 = 2;

    /** 消息强度：3 **/
    public static final int STRENGTH_3 = 3;

    /** 消息回执：否 **/
    public static final int REPORT_NOT_REQUEST = 0;

    /** 消息回执：是 **/
    public static final int REPORT_REQUEST = 1;

    /**
     * Used by CREATOR. needReport stays 0 and mid stays null here, because clearAll does not touch
     * them.
     */
    public PushMessage() {
        clearAll();
    }

    /**
     * Rebuilds a message by reading fields in exactly the order writeToParcel writes them. Strings
     * and ints are interleaved, so adding a field to only one side shifts every later read.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<PushMessage> CREATOR =
                                                                  new Parcelable.Creator() {

                                                                      @Override
                                                                      public PushMessage createFromParcel(Parcel source) {
                                                                          PushMessage pushMsg =
                                                                                                new PushMessage();
                                                                          pushMsg.msgID = source.readString();
                                                                          pushMsg.title = source.readString();
                                                                          pushMsg.msgType =
                                                                                            source.readInt();
                                                                          pushMsg.content =
                                                                                            source.readString();
                                                                          pushMsg.appID = source.readString();
                                                                          pushMsg.strength =
                                                                                             source.readInt();
                                                                          // needReport is read before restCount to match
                                                                          // writeToParcel, although the fields are declared
                                                                          // the other way round.
                                                                          pushMsg.needReport =
                                                                                               source.readInt();
                                                                          pushMsg.restCount =
                                                                                              source.readInt();
                                                                          pushMsg.extention =
                                                                                              source.readString();
                                                                          pushMsg.mid = source.readString();
                                                                          pushMsg.url = source.readString();
                                                                          pushMsg.contentid = source.readString();
                                                                          pushMsg.userid = source.readString();
                                                                          return pushMsg;
                                                                      }

                                                                      @Override
                                                                      public PushMessage[] newArray(int size) {
                                                                          return new PushMessage[size];
                                                                      }
                                                                  };

    /**
     * Treats null, empty text and the literal text null in any case as no message, so only the
     * clearAll defaults remain. For example, "NULL" gives msgType -1 and strength 2.
     */
    public PushMessage(String jsonStr) {
        clearAll();
        if (jsonStr == null || jsonStr.equals("")
                || jsonStr.equalsIgnoreCase("null")) {
            return;
        }
        try {
            // Malformed text throws here before any field is set, so the object keeps all its
            // defaults.
            JSONObject jsonObject = new JSONObject(jsonStr);
            parserMessage(jsonObject);
        }
        catch (JSONException e) {
            Log.e("push", e.toString());
        }
        catch(Exception e) {
            Log.e("push", e.toString());
        }
    }

    /**
     * 构造一个PushMessage对象
     * 
     * @param jsonObject jsonObject对象
     */
    public PushMessage(JSONObject jsonObject) {
        // A null jsonObject makes parserMessage throw on its first read. The catch logs it and
        // every field keeps its default.
        clearAll();
        try {
            parserMessage(jsonObject);
        }
        catch (Exception e) {
            Log.e("push", e.toString());
        }
    }

    /**
     * 解析
     * 
     * @param jsonObject message对象
     * @throws java.lang.Exception
     */
    private void parserMessage(JSONObject jsonObject) throws Exception {
        // Keys are case-sensitive and mixed: MsgID, AppID and Strength are capitalised, while
        // title, msgtype and content are not. Missing keys fall back to the same values clearAll
        // sets; for example, no Strength gives 2.
        msgID = jsonObject.optString("MsgID", "");
        title = jsonObject.optString("title", "");
        msgType = jsonObject.optInt("msgtype", -1);
        content = jsonObject.optString("content", "");
        Log.i("push", "content = " + content);
        appID = jsonObject.optString("AppID", "");
        strength = jsonObject.optInt("Strength", 2);
        restCount = jsonObject.optInt("restCount", 0);
        // optString without a default returns an empty string for a missing key, so the checks
        // below see "" rather than null.
        extention = jsonObject.optString("extention");
        userid = jsonObject.optString("userid");

        // getString throws if extention is not JSON or has no content_id. The constructor catches
        // that, so contentid stays empty and the fields set above are kept. Example: msgtype 7
        // with extention {"content_id":"42"} gives contentid "42".
        if(msgType == MSG_TYPE_CARTOON && extention != null && ! extention.equals("")) {
            contentid = new JSONObject(extention).getString("content_id");
        }

        // Same pattern for WAP messages. msgType holds a single value, so at most one of these two
        // branches runs.
        if(msgType == MSG_TYPE_WAP && extention != null && ! extention.equals("")) {
            url = new JSONObject(extention).getString("url");
        }
    }

    /**
     * 初始化所有成员变量
     */
    private void clearAll() {
        msgID = "";
        title = "";
        // These defaults mirror the fallbacks in parserMessage: -1 equals MSG_TYPE_UNKNOWN and 2
        // equals STRENGTH_2.
        msgType = -1;
        content = "";
        appID = "";
        strength = 2;
        restCount = 0;
        extention = "";
        url = "";
        contentid = "";
        userid = "";
    }

    @Override
    public String toString() {
        // Only title and content are printed. 500 is just the starting capacity, and longer text
        // still fits.
        StringBuffer buffer = new StringBuffer(500);
        buffer.append("PushMeassage: title = ").append(title).append(", msg = ").append(content);
        return buffer.toString();
    }

    /**
     * No file descriptors are written into the parcel, so this returns 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format that CREATOR reads back. url and contentid are sent as their
     * own fields, so the receiver does not re-parse extention.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgID);
        dest.writeString(title);
        dest.writeInt(msgType);
        dest.writeString(content);
        dest.writeString(appID);
        dest.writeInt(strength);
        dest.writeInt(needReport);
        dest.writeInt(restCount);
        dest.writeString(extention);
        dest.writeString(mid);
        dest.writeString(url);
        dest.writeString(contentid);
        dest.writeString(userid);
    }
}
