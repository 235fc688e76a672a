/*
 * Defines the int codes the http helpers place on Handler messages to report results, grouped by
 * feature and mostly in SUCCESS and FAIL pairs. Up to 43 each pair has an even success code
 * followed by its failure code. After the single code 44, pairs start on odd values, for example
 * 45 and 46. After the single code 51, 52 and 53 return to even starts.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

/**
 * <p>Description: handler参数配置类</p>
 */
public class HandlerParamsConfig {
    // 通用
    public static final int HANDLER_REQUEST_TOKEN_SUCCESS = 0;
    public static final int HANDLER_REQUEST_TOKEN_FAIL = 1;

    // 广告banner  1
    public static final int HANDLER_REQUEST_ACCESSTOKEN_SUCCESS = 2; // cci 获取access_token
    public static final int HANDLER_REQUEST_ACCESSTOKEN_FAIL = 3;
    public static final int HANDLER_REQUEST_ADS_SUCCESS = 4;
    public static final int HANDLER_REQUEST_ADS_FAIL = 5;

    // 登录，注销1
    public static final int HANDLER_REQUEST_AUTH_SUCCESS = 6;
    public static final int HANDLER_REQUEST_AUTH_FAIL = 7;
    public static final int HANDLER_REQUEST_USERINFO_SUCCESS = 8;
    public static final int HANDLER_REQUEST_USERINFO_FAIL = 9;
    public static final int HANDLER_REQUEST_VERIFICATION_SUCCESS = 10;
    public static final int HANDLER_REQUEST_VERIFICATION_FAIL = 11;
    public static final int HANDLER_REQUEST_BINDNUM_SUCCESS = 12;
    public static final int HANDLER_REQUEST_BINDNUM_FAIL = 13;

    // 查询2
    public static final int HANDLER_REQUEST_RECOMMENDATION_SUCCESS = 14;
    public static final int HANDLER_REQUEST_RECOMMENDATION_FAIL = 15;

    // 版本3
    public static final int HANDLER_REQUEST_UPDATEVERSION_SUCCESS = 16;
    public static final int HANDLER_REQUEST_UPDATEVERSION_FAIL = 17;

    //启动页4
    public static final int HANDLER_RESPONE_BUYPRODECT_SUCCESS = 18;
    public static final int HANDLER_RESPONE_BUYPRODECT_FAIL = 19;

    public static final int HANDLER_RESPONE_CHAPTER_SUCCESS = 20;
    public static final int HANDLER_RESPONE_CHAPTER_FAIL = 21;
    public static final int HANDLER_RESPONE_IMAGE_SUCCESS = 22;
    public static final int HANDLER_RESPONE_IMAGE_FAIL = 23;

    //新浪微博系列参数
    public static final int HANDLER_RESPONE_LOGO_SUCCESS = 24;
    public static final int HANDLER_RESPONE_LOGO_FAIL = 25;
    public static final int HANDLER_RESPONE_SINAUID_SUCCESS = 26;
    public static final int HANDLER_RESPONE_SINAUID_FAIL = 27;
    public static final int HANDLER_RESPONE_SINANAME_SUCCESS = 28;
    public static final int HANDLER_RESPONE_SINANAME_FAIL = 29;

    //作品状态
    public static final int HANDLER_RESPONE_WORKS_STATE_SUCCESS = 30;
    public static final int HANDLER_RESPONE_WORKS_STATE_FAIL = 31;

    //聊天群相关
    public static final int HANDLER_REQUEST_ENTER_OR_EXIT_SUCCESS = 28;
    /**
     * RequestChat sends this on a transport error, a parse exception or a null result.
     */
    public static final int HANDLER_REQUEST_ENTER_OR_EXIT_FAIL = 29;

    /**
     * Sent by RequestDiscussList with the caller's type, the newmessage value and the items list.
     */
    public static final int HANDLER_REQUEST_DISCUSSION_GROUP_SUCCESS = 30;
    /**
     * RequestDiscussList sends this only for a parse exception or a null result, not on transport
     * errors.
     */
    public static final int HANDLER_REQUEST_DISCUSSION_GROUP_FAIL = 31;

    /**
     * Sent by RequestDelOrAddComent with the returned items list.
     */
    public static final int HANDLER_REQUEST_ADD_OR_DELETE_SUCCESS = 32;
    /**
     * As with the list codes, only parse exceptions or a null result produce this failure.
     */
    public static final int HANDLER_REQUEST_ADD_OR_DELETE_FAIL = 33;

    /**
     * Sent by RequestKeyWord with the parsed KeywordBean.
     */
    public static final int HANDLER_REQUEST_KEYWORD_FILTER_SUCCESS = 34;
    /**
     * RequestKeyWord refers to the failure code by this exact name, so renaming it means changing
     * that call too.
     */
    public static final int HANDLER_REQUEST_KEYWORK_FILTER_FAIL = 35;

    //第三方第一个页面6
    public static final int HANDLER_REQUEST_THIRDACCOUND_SUCCESS = 36;
    public static final int HANDLER_REQUEST_THIRDACCOUND_FAIL = 37;

    //漫画第二个页面
    public static final int HANDLER_REQUEST_ALL_IMAGE_SUCCESS = 38;
    public static final int HANDLER_REQUEST_ALL_IMAGE_FAIL = 39;

    public static final int HANDLER_REQUEST_CAROUSEL_SUCCESS = 40;//轮播
    public static final int HANDLER_REQUEST_CAROUSEL_FAIL = 41;

    public static final int HANDLER_REQUEST_SINGLE_IMAGE_SUCCESS = 42;
    public static final int HANDLER_REQUEST_SINGLE_IMAGE_FAIL = 43;

    /**
     * A lone code with no paired failure value.
     */
    public static final int HANDLER_BEGIN_AUTH = 44;

    // 行为预测
    public static final int HANDLER_REQUEST_BEHAVIOR_SUCCESS = 45;
    public static final int HANDLER_REQUEST_BEHAVIOR_FAIL = 46;

    //百度push 绑定
    public static final int HANDLER_REQUEST_PUSH_SUCCESS = 47;
    public static final int HANDLER_REQUEST_PUSH_FAIL = 48;

    public static final int HANDLER_REQUEST_COLDJOKE_SUCCESS = 49;//冷笑话
    public static final int HANDLER_REQUEST_COLDJOKE_FAIL = 50;

    /**
     * Another lone code; the pair after it starts on an even value again.
     */
    public static final int HANDLER_REQUEST_CUT_FILM = 51;//剪影

    public static final int HANDLER_REQUEST_ORDERNUM_SUCCESS = 52;//漫画订阅
    public static final int HANDLER_REQUEST_ORDERNUM_FAIL = 53;
    public static final int HANDLER_REQUEST_ORDERBACK_SUCCESS = 54;//退订接口返回
    public static final int HANDLER_REQUEST_ORDERBACK_FAIL = 55;


}
