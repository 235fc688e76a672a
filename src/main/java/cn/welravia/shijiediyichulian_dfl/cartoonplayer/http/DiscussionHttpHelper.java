/*
 * Wraps the chat-group web calls: joining or leaving a chat, paging its message list, adding or
 * deleting a message, and filtering a keyword. Each static method follows the same path. It checks
 * the network, then requests a new access token through BusinessHttpHelper when the current one is
 * invalid. Otherwise it builds a parameter list, signs it into the URL, sets the access-token
 * headers and issues an asynchronous GET. The response JSON is parsed into a bean and delivered to
 * the caller's Handler as a success or failure code from HandlerParamsConfig.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.welravia.lib.http.NetRequestParams;
import cn.welravia.lib.utils.HandlerUtils;
import cn.welravia.lib.utils.HttpUtils;
import cn.welravia.lib.utils.JsonUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChatBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChatListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.DiscussionBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.KeywordBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public class DiscussionHttpHelper {
    public static LoadingDialog loadingDialog;
    /**
     * Public and mutable; while true, each callback writes the raw response body or error text to
     * the log under TAG.
     */
    public static boolean Debug = true;
    public static final String TAG = "HttpHelper";


    public DiscussionHttpHelper() {
    }

    /**
     * 与聊天相关的接口
     */
    public static void RequestChat(final Handler handler, String ordertype) {//聊天加入

        // The network check comes first; without a connection the method shows a tip and returns
        // without touching the token or the handler.
        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // With an invalid token only a token request is made, reusing the same handler, so
            // that handler receives the token request's results and the chat call is not sent in
            // this invocation.
            if (!Utils.isVaildAccessToken()) {
                BusinessHttpHelper.RequestToken(handler);
            } else {
                //数字签名
                List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();

                // ordertype is forwarded unchanged; the nickname comes from the stored chat name
                // in GlobalInfo rather than from a parameter.
                paramsList.add(new NetRequestParams("ordertype", ordertype));
                paramsList.add(new NetRequestParams("nickname", GlobalInfo.getChatName(BaseApplication.getInstance())));

                // The signature is computed by paramsToStr over the same list that getRequestUrl
                // places in the URL and setRequestParams turns into request parameters, so the
                // list must be complete before this line or the signature will not match what is
                // sent.
                String mChatting = Utils.getRequestUrl(Urls.getDiscussion(), Utils.getSig(Utils.
                        paramsToStr(paramsList, "", false)), paramsList);

                RequestParams params = HttpUtils.setRequestParams(paramsList);
                // Headers are set through the static HttpUtils just before the GET, so each
                // request carries the access-token headers current at that moment.
                HttpUtils.setHeader(BaseApplication.getInstance().getAccessTokenHttpHeaderMap());
                HttpUtils.get(mChatting, params, new AsyncHttpResponseHandler() {

                    // A transport failure reports the same fail code as a bad response body, so
                    // the handler cannot tell the two apart.
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ENTER_OR_EXIT_FAIL);
                        if (Debug) {
                            Log.i(TAG, "RequestChat error=" + s);
                        }
                    }

                    public void onStart() {
                        super.onStart();
                    }

                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (Debug) {
                            Log.i(TAG, "RequestChat result=" + s);
                        }
                        DiscussionBean mDiscussionBean = null;
                        try {
                            // A parse exception sends the fail code and returns early, so the null
                            // check below only sees the case where parsing returned null.
                            mDiscussionBean = (DiscussionBean) JsonUtils.parseJson2Object(s, new TypeToken<DiscussionBean>() {
                            }.getType());
                        } catch (Exception e) {

                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ENTER_OR_EXIT_FAIL);
                            return;
                        }
                        if (mDiscussionBean != null) {
                            // The success message carries the bean's status value alongside the
                            // bean itself; what status means is left to the handler.
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ENTER_OR_EXIT_SUCCESS, mDiscussionBean.status, mDiscussionBean);
                        } else {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ENTER_OR_EXIT_FAIL);
                        }
                    }

                });
            }
        } else {
            // Only a warning tip is shown; no code reaches the handler.
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);

        }

    }


    /**
     * page, pagesize, sort and old_id are sent as given, converted to strings; type is never sent
     * to the server but handed back to the handler with the result.
     */
    public static void RequestDiscussList(final Handler handler, String chat_id, int page, int pagesize, int sort, String old_id, final int type) {//获取聊天列表

        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            if (!Utils.isVaildAccessToken()) {
                BusinessHttpHelper.RequestToken(handler);
            } else {

                // An empty chat_id falls back to the id stored in GlobalInfo; if that is empty too
                // the method returns with no request and no handler message.
                if (TextUtils.isEmpty(chat_id)) {
                    if (TextUtils.isEmpty(GlobalInfo.getChatId(BaseApplication.getInstance()))) {
                        return;
                    } else {
                        chat_id = GlobalInfo.getChatId(BaseApplication.getInstance());
                    }
                }
                //数字签名

                List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();

                paramsList.add(new NetRequestParams("chat_id", chat_id));
                paramsList.add(new NetRequestParams("page", String.valueOf(page)));
                paramsList.add(new NetRequestParams("pagesize", String.valueOf(pagesize)));
                paramsList.add(new NetRequestParams("sort", String.valueOf(sort)));
                paramsList.add(new NetRequestParams("old_id", old_id));

                String mChatListUrl = Utils.getRequestUrl(Urls.getDiscussionList(), Utils.getSig(Utils.
                        paramsToStr(paramsList, "", false)), paramsList);

                RequestParams params = HttpUtils.setRequestParams(paramsList);
                HttpUtils.setHeader(BaseApplication.getInstance().getAccessTokenHttpHeaderMap());
                HttpUtils.get(mChatListUrl, params, new AsyncHttpResponseHandler() {

                    // Unlike RequestChat, a transport failure here is only logged; the handler
                    // receives no code.
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        if (Debug) {
                            Log.i(TAG, "RequestDiscussList error=" + s);
                        }
                    }

                    public void onStart() {
                        super.onStart();
                    }

                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (Debug) {
                            Log.i(TAG, "RequestDiscussList result=" + s);
                        }
                        ChatListBean mChatList = null;
                        try {
                            // A parse exception sends the fail code and returns; a null result
                            // sends the same code below.
                            mChatList = (ChatListBean) JsonUtils.parseJson2Object(s, new TypeToken<ChatListBean>() {
                            }.getType());
                        } catch (Exception e) {

                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_DISCUSSION_GROUP_FAIL);
                            return;
                        }
                        if (mChatList != null) {
                            List<ChatBean> mChatBean = mChatList.items;
                            // The message carries the caller's type, the newmessage value and the
                            // items list; for example a call made with type 1 comes back with type
                            // 1, letting one handler tell apart the list loads it started.
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_DISCUSSION_GROUP_SUCCESS, type, mChatList.newmessage, mChatBean);
                        } else {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_DISCUSSION_GROUP_FAIL);
                        }
                    }

                });
            }
        } else {
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);

        }

    }


    /**
     * text, nickname and type are sent as given; the response is handled identically whatever type
     * is, so any add-or-delete distinction lives in that value alone.
     */
    public static void RequestDelOrAddComent(final Handler handler, String text, String nickname, int type) {//删除  添加聊天记录

        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            if (!Utils.isVaildAccessToken()) {
                BusinessHttpHelper.RequestToken(handler);
            } else {
                //数字签名

                List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();

                paramsList.add(new NetRequestParams("text", text));
                paramsList.add(new NetRequestParams("nickname", nickname));
                paramsList.add(new NetRequestParams("type", String.valueOf(type)));


                String mAddOrDel = Utils.getRequestUrl(Urls.getAddOrDelComment(), Utils.getSig(Utils.
                        paramsToStr(paramsList, "", false)), paramsList);

                RequestParams params = HttpUtils.setRequestParams(paramsList);
                HttpUtils.setHeader(BaseApplication.getInstance().getAccessTokenHttpHeaderMap());
                HttpUtils.get(mAddOrDel, params, new AsyncHttpResponseHandler() {

                    // A transport failure is only logged, with no code sent to the handler.
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        if (Debug) {
                            Log.i(TAG, "RequestDelOrAddComent error=" + s);
                        }
                    }

                    public void onStart() {
                        super.onStart();
                    }

                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (Debug) {
                            Log.i(TAG, "RequestDelOrAddComent result=" + s);
                        }
                        ChatListBean mChatList = null;
                        try {
                            mChatList = (ChatListBean) JsonUtils.parseJson2Object(s, new TypeToken<ChatListBean>() {
                            }.getType());
                        } catch (Exception e) {

                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADD_OR_DELETE_FAIL);
                            return;
                        }
                        if (mChatList != null) {
                            List<ChatBean> mChatBean = mChatList.items;
                            // Only the items list of the returned ChatListBean is passed on; its
                            // newmessage value is dropped here, unlike in RequestDiscussList.
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADD_OR_DELETE_SUCCESS, mChatBean);
                        } else {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADD_OR_DELETE_FAIL);
                        }
                    }

                });
            }
        } else {
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);

        }

    }


    /**
     * Sends a single keyword parameter and reports the parsed KeywordBean; the signature covers
     * just that one value.
     */
    public static void RequestKeyWord(final Handler handler, String keyword) {//关键词过滤

        if (NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            if (!Utils.isVaildAccessToken()) {
                BusinessHttpHelper.RequestToken(handler);
            } else {
                //数字签名

                List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();

                paramsList.add(new NetRequestParams("keyword", keyword));


                String mKeywordUrl = Utils.getRequestUrl(Urls.getKeywordFilter(), Utils.getSig(Utils.
                        paramsToStr(paramsList, "", false)), paramsList);

                RequestParams params = HttpUtils.setRequestParams(paramsList);
                HttpUtils.setHeader(BaseApplication.getInstance().getAccessTokenHttpHeaderMap());
                HttpUtils.get(mKeywordUrl, params, new AsyncHttpResponseHandler() {

                    // Transport errors are only logged.
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        if (Debug) {
                            Log.i(TAG, "RequestKeyWord error=" + s);
                        }
                    }

                    public void onStart() {
                        super.onStart();
                    }

                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        if (Debug) {
                            Log.i(TAG, "RequestKeyWord result=" + s);
                        }
                        KeywordBean mKeywordBean = null;
                        try {
                            mKeywordBean = (KeywordBean) JsonUtils.parseJson2Object(s, new TypeToken<KeywordBean>() {
                            }.getType());
                        } catch (Exception e) {
                            // Unlike the other methods, a parse exception does not return early;
                            // the bean stays null and falls through to the fail code below, so
                            // both paths end in one message.
                            e.printStackTrace();
                        }
                        if (mKeywordBean != null) {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_KEYWORD_FILTER_SUCCESS, mKeywordBean);
                        } else {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_KEYWORK_FILTER_FAIL);
                        }
                    }

                });
            }
        } else {
            // As in the other methods, no network means a tip and nothing sent to the handler.
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);

        }

    }
}
