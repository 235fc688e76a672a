/*
 * Builds server endpoint URLs as plain strings: each static getter appends a fixed path to one
 * shared host. The request helpers pass the results into Utils.getRequestUrl for signing.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

public class Urls {
    /**
     * Read once, when the class loads, from the api.host system property, falling back to the
     * built-in default. Setting the property after the class loads does not change the URLs.
     */
    public static final String host_url_offprinr = System.getProperty("api.host", "http://api.media-portal.example");
    public static String getTokenUrl() {
        return host_url_offprinr + "/v1/auth/token.json";
    }
    public static String getAccessTokenUrl() {
        return host_url_offprinr + "/dxb/auth/use_identifier.json";
    }

    public static String getSerialsUrl() {
        return host_url_offprinr + "/dxb/contents/serials.json";
    }

    public static String getDownloadUrl() {
        // downloadurl
        return host_url_offprinr + "/dxb/contents/download.json";
    }

    public static String getAuthUrl() {
        return host_url_offprinr + "/dxb/products/auth.json";
    }

    public static String getUserInfoUrl() {
        return host_url_offprinr + "/v1/user/info.json";
    }

    public static String getAdListUrl() {
        return host_url_offprinr + "/v1/service/adlist.json";
    }
    public static String getAppRecommentUrl()
    {
        return host_url_offprinr + "/dxb/contents/chosen.json";
    }
    /**
     * Resolves to the same order path as getOrderCodeUrl.
     */
    public static String getBuyProduct()
    {
        return host_url_offprinr + "/v1/products/order.json";
    }

    public static String getRecommentUrl() {
        // Returns null, not a URL.
        return null;
    }
    // 调用彩中彩下单接口
    public static String getOrderCodeUrl() {
        return host_url_offprinr + "/v1/products/order.json";
    }

    // 调用彩中彩回调接口
    public static String getOrderBackUrl() {
        return host_url_offprinr + "/v1/products/pay_notify";
    }
    // 向服务器发送点击状态
    public static String getState() {
        // Resolves to the contents logout path; RequestWorksState sends its content_id here.
        return host_url_offprinr + "/dxb/contents/logout.json";
    }

    // 听评论获取播放音频接口
    public static String getDiscussion() {
        return host_url_offprinr + "/dxb/comment/chatting.json";
    }
    // 获取评论列表
    public static String getDiscussionList() {
        return host_url_offprinr + "/dxb/comment.json";
    }
    // 添加或删除评论
    public static String getAddOrDelComment() {
        return host_url_offprinr + "/dxb/comment/reply.json";
    }
    // 关键字过滤
    public static String getKeywordFilter() {
        // Like getOrderBackUrl and getColdJoke, this path carries no .json suffix.
        return host_url_offprinr + "/dxb/comment/badword";
    }

    public static String getThirdAccount() {
        return host_url_offprinr + "/dxb/auth/account_bind.json";
    }
    public static String getCarousel()
    {
        return host_url_offprinr+"/dxb/contents/carousel.json";
    }
    public static String getBehavior()
    {
        return host_url_offprinr+"/dxb/contents/behaviour.json";
    }
    public static String getColdJoke()
    {
        return host_url_offprinr+"/dxb/contents/cold_joke";
    }
}
