/*
 * Wraps the app's server calls for carousel items, works state, recommendations, ads, behaviour
 * upload and cold jokes. Each one is a static method whose only way of reporting back is an
 * Android Handler. Most of the methods follow the same path: check the network, check the access
 * token and hand off to BusinessHttpHelper if it is invalid, build a NetRequestParams list, sign
 * it with Utils.getSig and build the URL. They then set the application's access-token headers on
 * HttpUtils and issue an async GET or POST. The response callback parses the JSON body through a
 * Gson TypeToken, then sends a success code carrying the bean, or a fail code with no payload.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.welravia.lib.http.NetRequestParams;
import cn.welravia.lib.utils.HandlerUtils;
import cn.welravia.lib.utils.HttpUtils;
import cn.welravia.lib.utils.JsonUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AdsBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviorResponseBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.BehaviourBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.CarouselBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ColdJokeBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.RecommendationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.WorksStateBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OperateHttpHelper {
    /**
     * Tag for the Debug-gated info logs; the ads-url log lines use their own "hwm" tag instead.
     */
    public static final String TAG = "OperateHttpHelper";
    /**
     * Mutable global switch, true by default. When set, raw response bodies and error strings go
     * to the info log. The Log.e lines in the two ads methods ignore it.
     */
    public static boolean Debug = true;

    /**
     * Fetches one page of carousel items for the given type. The ints are sent as decimal strings,
     * so type 2, start 0, limit 5 gives the params type=2, start=0, limit=5 in that order. With no
     * network it only shows a warning tip and the handler hears nothing. With an invalid token it
     * only starts the token request, so the caller has to ask again once a token exists.
     */
    public static void RequestCarousel(final Handler handler, int type, int start, int limit) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        // Returns after starting the token request, so no carousel request is queued or retried
        // from here.
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestToken(handler);
            return;
        }
        // The list order is the order in which paramsToStr joins the values for the signature, so
        // reordering or adding params changes the signed string.
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        NetRequestParams typeParams = new NetRequestParams("type", String.valueOf(type));
        NetRequestParams startParams = new NetRequestParams("start", String.valueOf(start));
        NetRequestParams limitParams = new NetRequestParams("limit", String.valueOf(limit));
        paramsList.add(typeParams);
        paramsList.add(startParams);
        paramsList.add(limitParams);
        // The URL is built from the endpoint, the signature over paramsToStr(list, "", false) and
        // the same list. That same list then becomes the RequestParams, so the signature and the
        // sent values come from one source.
        String mCarouselUrl = Utils.getRequestUrl(Urls.getCarousel(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        // The header map from BaseApplication is set on the static HttpUtils before the GET is
        // issued, so this request goes out with the access-token headers.
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        HttpUtils.get(mCarouselUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (Debug)
                            Log.i(TAG, "RequestCarouselLoadPage result="
                                    + result);
                        CarouselBean mCarouselBean = null;
                        try {
                            mCarouselBean = (CarouselBean) JsonUtils
                                    .parseJson2Object(
                                            result,
                                            new TypeToken<CarouselBean>() {
                                            }.getType());
                        } catch (Exception e) {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_FAIL);
                        }
                        if (mCarouselBean != null) {
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_SUCCESS,
                                            mCarouselBean);
                        } else {
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        HandlerUtils
                                .sendMessage(
                                        handler,
                                        HandlerParamsConfig.HANDLER_REQUEST_CAROUSEL_FAIL);
                        if (Debug)
                            Log.i(TAG, "RequestCarousel error=" + error);
                    }
                });

    }
    /**
     * Sends this app's content_id, read from the string resources of the given context, to the
     * Urls.getState endpoint and reports the answer. Unlike the other methods, it skips the token
     * check. With no network, it sends message 31 to the handler instead of showing a tip. Success
     * delivers 30 with the WorksStateBean, and every failure path sends 31.
     */
    public static void RequestWorksState(final Handler handler, Context context) {

        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            HandlerUtils.sendMessage(handler, 31);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        // The context must be non-null, because its resources supply the only parameter.
        NetRequestParams typeParams = new NetRequestParams("content_id", context.getResources().getString(R.string.content_id));
        paramsList.add(typeParams);
        String mStateUrl = Utils.getRequestUrl(Urls.getState(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        HttpUtils.get(mStateUrl, params,
                new AsyncHttpResponseHandler() {
                    // Calls super before parsing. A parse exception sends 31 and returns at once,
                    // so that path produces exactly one message.
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (Debug)
                            Log.i(TAG, "RequestState result=" + result);

                        WorksStateBean mWorkStateBean = null;
                        try {
                            mWorkStateBean = (WorksStateBean) JsonUtils.parseJson2Object(result,
                                    new TypeToken<WorksStateBean>() {
                                    }.getType());
                        } catch (Exception e) {
                            // 解析异常
                            HandlerUtils.sendMessage(handler, 31);
                            return;
                        }
                        if (mWorkStateBean != null) {
                            HandlerUtils.sendMessage(handler, 30, mWorkStateBean);
                        } else {
                            HandlerUtils.sendMessage(handler, 31);
                        }

                    }

                    // Any request failure maps to the same 31 code used for no network and for bad
                    // JSON.
                    public void onFailure(Throwable throwable, String error) {
                        super.onFailure(throwable, error);
                        HandlerUtils.sendMessage(handler, 31);
                        if (Debug)
                            Log.i(TAG, "RequestState=" + error);
                    }
                });
    }
    /**
     * Fetches a page of chosen content for slot posid, with posid, start and limit added in that
     * order. An invalid token goes to BusinessHttpHelper.RequestTokenByRecomment, unlike the
     * two-argument overload further down, which uses RequestToken.
     */
    public static void RequestRecommendation(final Handler handler,
                                             final String posid, int start, int limit) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestTokenByRecomment(handler);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        NetRequestParams posidParams = new NetRequestParams("posid", posid);
        NetRequestParams startParams = new NetRequestParams("start", String.valueOf(start));
        NetRequestParams limitParams = new NetRequestParams("limit", String.valueOf(limit));
        paramsList.add(posidParams);
        paramsList.add(startParams);
        paramsList.add(limitParams);
        String mRecommendationUrl = Utils.getRequestUrl(Urls.getAppRecommentUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        // Success and failure map to HANDLER_REQUEST_RECOMMENDATION_SUCCESS and
        // HANDLER_REQUEST_RECOMMENDATION_FAIL. Each override calls its super method before acting.
        HttpUtils.get(mRecommendationUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String error) {
                super.onFailure(throwable, error);
                HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL);
                if (Debug)
                    Log.i(TAG, "RequestRecommendation=" + error);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The body is logged before super.onSuccess runs. Only a non-null RecommendationBean
            // is sent as a payload; a parse exception or a null result gives the fail code.
            @Override
            public void onSuccess(String result) {
                if (Debug)
                    Log.i(TAG, "RequestRecommendation result=" + result);
                super.onSuccess(result);
                RecommendationBean mRecommendationBean = null;
                try {
                    mRecommendationBean = (RecommendationBean) JsonUtils.parseJson2Object(result,
                            new TypeToken<RecommendationBean>() {
                            }.getType());
                } catch (Exception e) {
                    // 解析异常
                    HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL);
                }
                if (mRecommendationBean != null) {
                    HandlerUtils
                            .sendMessage(
                                    handler,
                                    HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS,
                                    mRecommendationBean);
                } else {
                    HandlerUtils
                            .sendMessage(
                                    handler,
                                    HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL);
                }
            }
        });
    }
    /**
     * Requests one ad for ad space spaceid: limit is fixed at "1" and start at "0", added in the
     * order limit, spaceid, start. For a non-empty parsed list, the first item's imageurl is
     * stored in BaseApplication before the success message carries the whole list. An empty list,
     * a null list or a parse exception all lead to HANDLER_REQUEST_ADS_FAIL.
     */
    public static void RequestAds(final Handler handler, String spaceid) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestToken(handler);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        NetRequestParams limitParams = new NetRequestParams("limit", "1");
        NetRequestParams spaceidParams = new NetRequestParams("spaceid", spaceid);
        NetRequestParams startParams = new NetRequestParams("start", "0");
        paramsList.add(limitParams);
        paramsList.add(spaceidParams);
        paramsList.add(startParams);
        String mAdUrl = Utils.getRequestUrl(Urls.getAdListUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        HttpUtils.get(mAdUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (Debug)
                            Log.i(TAG, "RequestAds result=" + result);
                        List<AdsBean> mAdsBeanList = null;
                        try {
                            mAdsBeanList = (List<AdsBean>) JsonUtils.jsonToList(
                                    result,
                                    new TypeToken<List<AdsBean>>() {
                                    }
                                            .getType());
                        } catch (Exception e) {
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADS_FAIL);
                        }
                        if (mAdsBeanList != null) {
                            // An empty array still parses to a non-null list, so emptiness needs
                            // its own check before get(0).
                            if (!mAdsBeanList.isEmpty()) {
                                // setAdsUrl runs before the message is sent, so a handler that
                                // reads the application's ads url on HANDLER_REQUEST_ADS_SUCCESS
                                // sees the new value.
                                BaseApplication.getInstance().setAdsUrl(mAdsBeanList.get(0).imageurl);
                                // Logged at error level under its own tag, whether or not Debug is
                                // on.
                                Log.e("hwm", "ads url=" + mAdsBeanList.get(0).imageurl);
                                HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADS_SUCCESS, mAdsBeanList);
                            } else {
                                HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADS_FAIL);
                            }
                        } else {
                            // 解析数据异常
                            HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ADS_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        HandlerUtils
                                .sendMessage(
                                        handler,
                                        HandlerParamsConfig.HANDLER_REQUEST_ADS_FAIL);
                        if (Debug)
                            Log.i(TAG, "RequestAds error=" + error);
                    }
                });

    }
    /**
     * Makes the same signed request as RequestAds, with the same fixed limit 1 and start 0, and
     * stores the first imageurl the same way. The difference is that it reports with raw what
     * codes: 24 with the list on success and 25 on any failure.
     */
    public static void RequestAds1(final Handler handler, String spaceid) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestToken(handler);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        NetRequestParams limitParams = new NetRequestParams("limit", "1");
        NetRequestParams spaceidParams = new NetRequestParams("spaceid", spaceid);
        NetRequestParams startParams = new NetRequestParams("start", "0");
        paramsList.add(limitParams);
        paramsList.add(spaceidParams);
        paramsList.add(startParams);
        String mAdUrl = Utils.getRequestUrl(Urls.getAdListUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        HttpUtils.get(mAdUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (Debug)
                            Log.i(TAG, "RequestAds1 result=" + result);
                        List<AdsBean> mAdsBeanList = null;
                        try {
                            mAdsBeanList = (List<AdsBean>) JsonUtils.jsonToList(
                                    result,
                                    new TypeToken<List<AdsBean>>() {
                                    }
                                            .getType());
                        } catch (Exception e) {
                            HandlerUtils.sendMessage(handler, 25);
                        }
                        // A null list and an empty list both take the else branch and send 25, so
                        // get(0) is only reached when there is at least one item.
                        if (mAdsBeanList != null && mAdsBeanList.size() > 0) {
                            if (!mAdsBeanList.isEmpty()) {
                                BaseApplication.getInstance().setAdsUrl(mAdsBeanList.get(0).imageurl);
                                Log.e("hwm", "ads url=" + mAdsBeanList.get(0).imageurl);
                                HandlerUtils.sendMessage(handler, 24, mAdsBeanList);
                            }
                        } else {
                            // 解析数据异常
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            25);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        HandlerUtils.sendMessage(handler, 25);
                        if (Debug)
                            Log.i(TAG, "RequestAds1 error=" + error);
                    }
                });

    }

    /**
     * Unpaged recommendation request for posid, with cover_type fixed at "4" and placed before
     * posid, so it comes first in the signed string. An invalid token calls
     * BusinessHttpHelper.RequestToken, not the recommendation-specific method. Results use the
     * same success and fail codes as the paged overload, so a handler cannot tell which overload
     * answered.
     */
    public static void RequestRecommendation(final Handler handler,
                                             final String posid) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestToken(handler);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        NetRequestParams coverTypeParams = new NetRequestParams("cover_type", "4");
        NetRequestParams posidParams = new NetRequestParams("posid", posid);
        paramsList.add(coverTypeParams);
        paramsList.add(posidParams);
        String mRecommendationUrl = Utils.getRequestUrl(Urls.getAppRecommentUrl(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        HttpUtils.get(mRecommendationUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String error) {
                super.onFailure(throwable, error);
                HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL);
                if (Debug)
                    Log.i(TAG, "RequestRecommendation=" + error);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                if (Debug)
                    Log.i(TAG, "RequestRecommendation result=" + result);
                super.onSuccess(result);
                RecommendationBean mRecommendationBean = null;
                try {
                    mRecommendationBean = (RecommendationBean) JsonUtils.parseJson2Object(result,
                            new TypeToken<RecommendationBean>() {
                            }.getType());
                } catch (Exception e) {
                    // 解析异常
                    HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL);
                }
                if (mRecommendationBean != null) {
                    HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_SUCCESS, mRecommendationBean);
                } else {
                    HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_RECOMMENDATION_FAIL);
                }
            }
        });
    }

    /**
     * Uploads the given behaviour records by POST. The whole list is serialized by
     * JsonUtils.objectToJson into one string and sent as the single signed parameter named data.
     * Delivers a BehaviorResponseBean with HANDLER_REQUEST_BEHAVIOR_SUCCESS, or sends
     * HANDLER_REQUEST_BEHAVIOR_FAIL.
     */
    public static void RequestBehaviour(final Handler handler, List<BehaviourBean> mBehaviorList) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
            return;
        }
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestToken(handler);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        // The signature is computed over this serialized string, so the list must not change
        // between serialization and sending for the two to match.
        NetRequestParams dataParams = new NetRequestParams("data", JsonUtils.objectToJson(mBehaviorList));
        paramsList.add(dataParams);
        String mBehaviourUrl = Utils.getRequestUrl(Urls.getBehavior(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        // POST is used here, unlike the GET of the read requests above; the same signed list is
        // sent as the request params.
        HttpUtils.post(mBehaviourUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (Debug)
                            Log.i(TAG, "RequestBehaviour result=" + result);
                        // A parse exception is only printed. The null bean then yields
                        // HANDLER_REQUEST_BEHAVIOR_FAIL, so the handler gets exactly one message
                        // on that path.
                        BehaviorResponseBean mBehaviorResponseBean = null;
                        try {
                            mBehaviorResponseBean = (BehaviorResponseBean) JsonUtils
                                    .parseJson2Object(
                                            result,
                                            new TypeToken<BehaviorResponseBean>() {
                                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mBehaviorResponseBean != null) {
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            HandlerParamsConfig.HANDLER_REQUEST_BEHAVIOR_SUCCESS,
                                            mBehaviorResponseBean);
                        } else {
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            HandlerParamsConfig.HANDLER_REQUEST_BEHAVIOR_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        HandlerUtils
                                .sendMessage(
                                        handler,
                                        HandlerParamsConfig.HANDLER_REQUEST_BEHAVIOR_FAIL);
                        if (Debug)
                            Log.i(TAG, "RequestCarousel error=" + error);
                    }
                });

    }
    /**
     * Posts with an empty parameter list, so the signature and URL are built from no params. With
     * no network it returns silently, with no tip and no handler message. An invalid token starts
     * BusinessHttpHelper.RequestToken and stops there.
     */
    public static void RequestColdJoke(final Handler handler) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            // 网络异常
            return;
        }
        if (!Utils.isVaildAccessToken()) {
            // accessToken为空
            BusinessHttpHelper.RequestToken(handler);
            return;
        }
        List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
        String mColdJokeUrl = Utils.getRequestUrl(Urls.getColdJoke(),
                Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
                paramsList);
        RequestParams params = HttpUtils.setRequestParams(paramsList);
        HttpUtils.setHeader(BaseApplication.getInstance()
                .getAccessTokenHttpHeaderMap());
        // POST with empty params and the access-token headers set just above.
        HttpUtils.post(mColdJokeUrl, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (Debug)
                            Log.i(TAG, "RequestBehaviour result=" + result);
                        // A parse exception is only printed. A null ColdJokeBean then gives
                        // HANDLER_REQUEST_COLDJOKE_FAIL, and a non-null one travels as the payload
                        // of HANDLER_REQUEST_COLDJOKE_SUCCESS.
                        ColdJokeBean mColdJokeBean = null;
                        try {
                            mColdJokeBean = (ColdJokeBean) JsonUtils
                                    .parseJson2Object(
                                            result,
                                            new TypeToken<ColdJokeBean>() {
                                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mColdJokeBean != null) {
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            HandlerParamsConfig.HANDLER_REQUEST_COLDJOKE_SUCCESS,
                                            mColdJokeBean);
                        } else {
                            HandlerUtils
                                    .sendMessage(
                                            handler,
                                            HandlerParamsConfig.HANDLER_REQUEST_COLDJOKE_FAIL);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String error) {
                        HandlerUtils
                                .sendMessage(
                                        handler,
                                        HandlerParamsConfig.HANDLER_REQUEST_COLDJOKE_FAIL);
                        if (Debug)
                            Log.i(TAG, "RequestCarousel error=" + error);
                    }
                });

    }
}
