/*
 * Runs a paid-content purchase as two server calls around a third-party payment call, with every
 * step driven by Android Handler messages. Order shows the shared loading dialog and calls
 * RequestOrder with the instance's mHandler. RequestOrder fetches a token first when needed, then
 * posts a signed order request and stores the returned trade number in the static outtradeno. On
 * success mHandler starts AppTache.requestPay. The order-back path, RequestTokenAndOrderBack then
 * RequestOrderBack, gets a fresh token and reports outtradeno and tradecode; mHandler retries it
 * on failure and then saves the order through GlobalInfo. Since outtradeno, tradecode and
 * loadingDialog are static, all instances and the static methods read and write the same order
 * state.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.welravia.lib.http.NetRequestParams;
import cn.welravia.lib.utils.DateUtils;
import cn.welravia.lib.utils.HandlerUtils;
import cn.welravia.lib.utils.HttpUtils;
import cn.welravia.lib.utils.JsonUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.DialogStyleOneActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.mitatec.pay.AppTache;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeYiFu {
    public static final String TAG = "HttpHelper";
    /**
     * Gates the Log.i calls in the callbacks. While it is true, the full order and order-back
     * response bodies are logged.
     */
    public static boolean Debug = true;

    private DialogStyleOneActivity mContext;
    private Handler mAuthHandler;

    /**
     * Passed unchanged as the last argument of AppTache.requestPay in mHandler.
     */
    public static final int REQUEST_TYPE = 2014;// 请求类型
    /**
     * These what codes are posted to whichever Handler a method receives. In this class,
     * mHandler's switch is the one place that acts on them.
     */
    private static final int HANDLER_REQUEST_ORDERNUM_SUCCESS = 52;
    private static final int HANDLER_REQUEST_ORDERNUM_FAIL = 53;
    private static final int HANDLER_REQUEST_ORDERBACK_SUCCESS = 54;
    private static final int HANDLER_REQUEST_ORDERBACK_FAIL = 55;
    /**
     * In this class it is assigned only from a successful order response. RequestOrderBack sends
     * it and mHandler's give-up branch saves it, so it must be filled before the order-back path
     * starts.
     */
    public static String outtradeno;
    /**
     * Sent as the tradecode parameter of the order-back request. mHandler runs DinGouCheck only
     * when it is 0, so with the initial 2 a successful order-back still ends in the failure toast.
     */
    public static int tradecode = 2;
    public static LoadingDialog loadingDialog;

    public LeYiFu(DialogStyleOneActivity context) {
        mContext = context;
        // Each new instance replaces the static dialog, so an older instance's mHandler would show
        // and dismiss the newest one.
        loadingDialog = new LoadingDialog(mContext, "努力请求信息中..");
    }

    /**
     * 乐易付点播支付信息请求
     *
     * @param handler
     */
    public void Order(Handler handler) {
        // The dialog is dismissed only through mHandler messages.
        loadingDialog.show();
        mAuthHandler = handler;
        // 第一步：请求订单
        RequestOrder(mHandler);
    }

    /**
     * 请求订单数据
     *
     * @param handler void
     */
    public void RequestOrder(final Handler handler) {
        // 1.判断当前网络情况
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // With mHandler as the target, this code only closes the dialog. The order request
            // itself is never retried.
            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERNUM_FAIL);
            // 提示用户当前网络状况
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        // 2. 判断token 是否有效
        boolean isVaildAccessToken = Utils.isVaildAccessToken();
        // The no-argument Handler below binds to the calling thread's Looper, so RequestOrder must
        // run on a thread that has one.
        if (!isVaildAccessToken) {
            // Local handler that reruns RequestOrder once the token call reports what 2; a failed
            // token request (1 or 3) is passed on as the order's failure.
            Handler tokenHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS: // 网络访问token成功
                            RequestOrder(handler);
                            break;
                        case HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL:
                        case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL:
                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERNUM_FAIL);
                            break;
                        default:
                            break;
                    }
                }

            };
            // Returns at once, and the order goes on only when tokenHandler gets a result. Each
            // token success reruns the whole check, so a token that still tests invalid triggers
            // another token request.
            BusinessHttpHelper.RequestToken(tokenHandler);
            return;
        }
        // The values are fixed strings, and product_id, extension and extension2 are sent empty.
        // Every parameter must be in the list before the URL is built, because the same list feeds
        // both the signature and the POST body.
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        paramsList.add(new NetRequestParams(NetParamsConfig.order_type,
                "6"));
        paramsList.add(new NetRequestParams(NetParamsConfig.pay_channel,
                "2"));
        paramsList.add(new NetRequestParams(NetParamsConfig.content_id, mContext.getString(R.string.content_id)));
        paramsList.add(new NetRequestParams(NetParamsConfig.product_id,
                ""));
        paramsList.add(new NetRequestParams(NetParamsConfig.channel_type,
                "7"));
        paramsList.add(new NetRequestParams(NetParamsConfig.resource_type,
                "1"));
        paramsList.add(new NetRequestParams(NetParamsConfig.extension,
                ""));
        paramsList.add(new NetRequestParams(NetParamsConfig.extension2,
                ""));

        // The signature comes from paramsToStr with an empty uid and no access token, and is
        // passed with the list to getRequestUrl.
        String mOrderUrl = Utils.getRequestUrl(Urls.getOrderCodeUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, ""/* uid */,
                        false/* is_need_access_token */)), paramsList);

        RequestParams rp = HttpUtils.setRequestParams(paramsList);
        // The access-token header map is set just before posting. The token request in
        // RequestTokenAndOrderBack sets the plain header map instead.
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        // The post is asynchronous, so RequestOrder returns before any callback. Every outcome
        // reaches the caller only as a message on handler.
        HttpUtils.post(mOrderUrl, rp, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        super.onFailure(throwable, error);
                        HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERNUM_FAIL);
                        if (Debug) {
                            Log.i(TAG, "RequestOrder error=" + error);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (Debug) {
                            Log.i(TAG, "RequestOrder result=" + result);
                        }
                        try {
                            JSONObject dataobj = new JSONObject(result);
                            // A missing key or a non-string value throws. That lands in a catch
                            // and sends the order-fail code, which only closes the dialog.
                            outtradeno = (String) dataobj.get("outtradeno");
                            // mHandler starts payment on success.
                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERNUM_SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERNUM_FAIL);
                        } catch (Exception e) {
                            e.printStackTrace();
                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERNUM_FAIL);
                        }

                    }
                }
        );
    }

    /**
     * 重试机制，第一步请求token，第二步回传订单信息
     *
     * @param handler void
     */
    public static void RequestTokenAndOrderBack(final Handler handler) {
        // 1.判断当前网络情况
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
            // 提示用户当前网络状况
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        // Only the current Unix timestamp is signed and sent, by GET, so each attempt fetches a
        // fresh token.
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        paramsList.add(new NetRequestParams(NetParamsConfig.timestamp,
                String.valueOf(DateUtils.getUnixCurrentTime())));
        String mTokenUrl = Utils.getRequestUrl(Urls.getTokenUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, ""/* uid */,
                        false/* is_need_access_token */)), paramsList);


        HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap());
        HttpUtils.get(mTokenUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (Debug) {
                        Log.i(TAG, "RequestToken result received");
                    }
                    JSONObject jsonData = null;
                    // A body that is not a JSON object sends the fail code and returns, and
                    // mHandler counts it as one failed attempt.
                    try {
                        jsonData = new JSONObject(result);
                    } catch (Exception e) {
                        HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                        return;
                    }
                    if (jsonData != null) {
                        // A non-"0" res_code, string or number, stops here. A missing res_code is
                        // treated as success.
                        if (jsonData.has("res_code")
                                && !"0".equals(jsonData.getString("res_code"))) {
                            // 返回token出错了
                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                            return;
                        }
                        // The token is read from the raw body through JsonUtils rather than from
                        // jsonData, then handed straight to RequestOrderBack.
                        String jsonValue = (String) JsonUtils
                                .getJsonValue(result, NetParamsConfig.token);
                        RequestOrderBack(handler, jsonValue);
                    } else {
                        HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                    }
                } catch (JSONException e) {
                    // A JSONException from getString only prints its trace. No message reaches the
                    // handler in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                // A transport failure counts as one failed attempt against mHandler's retry
                // counter.
                HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                if (Debug) {
                    Log.i(TAG, "RequestToken error=" + error);
                }
            }
        });
    }

    /**
     * Posts the token, outtradeno, tradecode and an empty extension, and reports success only for
     * a resultcode of "0". Unlike the two methods above, a missing network shows the tip here but
     * sends no message to the handler.
     */
    public static void RequestOrderBack(final Handler handler, String token) {
        // 1.判断当前网络情况
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 提示用户当前网络状况
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        paramsList.add(new NetRequestParams(NetParamsConfig.token, token));
        paramsList.add(new NetRequestParams("outtradeno",
                outtradeno));
        // tradecode goes out as its decimal string, so 2 is sent as "2".
        paramsList.add(new NetRequestParams("tradecode",
                "" + tradecode));
        paramsList.add(new NetRequestParams(NetParamsConfig.extension,
                ""));

        String mOrderBackUrl = Utils.getRequestUrl(Urls.getOrderBackUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, ""/* uid */,
                        false/* is_need_access_token */)), paramsList);

        RequestParams rp1 = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        HttpUtils.post(mOrderBackUrl, rp1, new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        super.onFailure(throwable, error);
                        HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                        if (Debug) {
                            Log.i(TAG, "RequestChat error=" + error);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        if (Debug) {
                            Log.i(TAG, "RequestOrderBack result=" + result);
                        }
                        try {
                            JSONObject dataobj = new JSONObject(result);
                            // JSONObject.get throws on a missing resultcode, so that case reaches
                            // the JSONException catch. A numeric resultcode fails the String cast
                            // and reaches the general catch, so only the string "0" counts as
                            // success.
                            if (dataobj.get("resultcode") == null) {

                                HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                            } else if (((String) dataobj.get("resultcode")).equals("0")) {

                                // tradecode is not checked here; mHandler reads it after this
                                // message.
                                HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_SUCCESS);
                            } else {

                                HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                        } catch (Exception e) {
                            e.printStackTrace();

                            HandlerUtils.sendMessage(handler, HANDLER_REQUEST_ORDERBACK_FAIL);
                        }

                    }
                }
        );
    }


    /**
     * Counts order-back retries. Starting from 0, failures retry with index moving to 1, 2 and 3,
     * and the fourth failure in a row saves the order. Only a success resets it, so once retries
     * are used up, the next failure saves again without retrying.
     */
    public int index; //下单回传请求 累计3次

    /**
     * Created in a field initializer with no Looper argument, so the instance must be built on a
     * thread with a Looper. Its messages are handled on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REQUEST_ORDERNUM_SUCCESS:
                    Log.i("DingGouTag", "乐易付订购：unit_price=" + BaseApplication.unit_price);
                    // The loading dialog stays open across the payment call; in this switch only
                    // the order fail code and the order-back codes close it. The current time in
                    // milliseconds is passed as a string.
                    AppTache.requestPay(mContext, false, BaseApplication.unit_price, 1, BaseApplication.leyifu_good_id, BaseApplication.leyifu_good_name, "" + System.currentTimeMillis(), REQUEST_TYPE);
                    break;
                case HANDLER_REQUEST_ORDERNUM_FAIL:
                    loadingDialog.dismiss();
                    break;
                case HANDLER_REQUEST_ORDERBACK_SUCCESS:
                    loadingDialog.dismiss();
                    index = 0;
                    Log.i("Http", "HANDLER_REQUEST_ORDERBACK_SUCCESS");
                    if (tradecode == 0) {
                        mContext.DinGouCheck(); //轮询检测
                    } else {
                        ToastUtils.showShort(mContext, "订购失败.");
                    }
                    break;
                case HANDLER_REQUEST_ORDERBACK_FAIL:
                    loadingDialog.dismiss();
                    if (index < 3) {
                        // Dismissing and showing again keeps the dialog visible during a retry.
                        // Each retry fetches a new token before it resends the order-back.
                        loadingDialog.show();
                        index++;
                        RequestTokenAndOrderBack(mHandler);//重试订单回传
                    } else {
                        // With retries used up, the order is saved through GlobalInfo as not
                        // uploaded, together with outtradeno and tradecode.
                        GlobalInfo.setOrderIsUpload(mContext, false);
                        GlobalInfo.setOrderNum(mContext, outtradeno);
                        GlobalInfo.setOrderState(mContext, tradecode);
                        ToastUtils.showShort(mContext, "网络连接失败.订购失败..");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
