/*
 * Wraps the app's signed HTTP calls and reports every result to a caller-supplied Handler through
 * HandlerUtils.sendMessage. Each request builds a NetRequestParams list, signs the string from
 * Utils.paramsToStr with Utils.getSig, and passes base URL, signature and params to
 * Utils.getRequestUrl. Token setup runs in two chained steps: a GET for a token, then a POST that
 * exchanges it for an access token stored on BaseApplication. The chapter-list and authentication
 * calls first check Utils.isVaildAccessToken; if it fails they start that token chain instead of
 * making their own request. RequestCartoonUrl fires three parallel image requests and joins them
 * through the class's static list and flag fields.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.http;

import android.os.Handler;
import android.util.Log;

import cn.welravia.lib.http.NetRequestParams;
import cn.welravia.lib.utils.DateUtils;
import cn.welravia.lib.utils.HandlerUtils;
import cn.welravia.lib.utils.HttpUtils;
import cn.welravia.lib.utils.JsonUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WelcomeActivity;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AccessTokenBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.AuthenticationBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChapterListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ImageBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ImageListBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求帮助类
 */
public class BusinessHttpHelper {

	public static final String TAG = "BusinessHttpHelper";
	/**
	 * Gates the Log.i calls only; the Log.e and plain "tag" logs are written regardless of this
	 * flag.
	 */
	public static boolean Debug = true;
	/**
	 * Hold the image lists from the three RequestCartoonUrl responses until all three have
	 * arrived; being static, they are shared by every call and every callback in the process.
	 */
	public static List<ImageBean> mImageListBQ, mImageListCQ, mImageListZD;
	/**
	 * One flag per RequestCartoonUrl response; the callback that finds all three true does the
	 * database write and the reset.
	 */
	public static boolean isBQfinish, isCQfinish, isZDfinish;
	public static LoadingDialog loadingDialog;

	/**
	 * 请求token
	 */
	public static void RequestToken(final Handler handler) {
		// When offline, the handler gets a token failure and a tip is shown, and no request is
		// sent.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		/**
		 * 1.获得TOKEN
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		// The only parameter is the current Unix time, and it goes into both the signature and the
		// URL.
		paramsList.add(new NetRequestParams("timestamp", String
				.valueOf(DateUtils.getUnixCurrentTime())));

		String mTokenUrl = Utils.getRequestUrl(Urls.getTokenUrl(), Utils
				.getSig(Utils.paramsToStr(paramsList, "", false)), paramsList);

		// Token requests use the plain header map; the requests that need an access token set
		// getAccessTokenHttpHeaderMap instead.
		HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap());
		HttpUtils.get(mTokenUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				// A JSONException from getString lands in the outer catch, which only prints it,
				// so the handler receives no message on that path.
				try {
					if (Debug)
						Log.i(TAG, "RequestToken result received");
					JSONObject jsonData = null;
					try {
						jsonData = new JSONObject(result);
					} catch (Exception e) {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
						return;
					}
					if (jsonData != null) {
						// A missing res_code counts as success and only a present value other than
						// "0" fails; for example {"res_code":"1"} fails, while {"token":"x"} goes
						// on to read the token.
						if (jsonData.has("res_code")) {
							String res_code = jsonData.getString("res_code");
							if (!"0".equals(res_code)) {
								HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
								return;
							}
						}
					} else {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
						return;
					}

					// The token is read by a second parse of the raw response string rather than
					// from jsonData.
					String token = (String) JsonUtils
							.getJsonValue(result, "token");

					// Second step of the chain; the same handler is passed on so that it receives
					// the access-token success or failure message.
					RequestAccessToken(token, handler);
				} catch (JSONException e) {
					e.printStackTrace();

				}

			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				// A transport failure is reported with the same token-failure code as a bad
				// response.
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestToken error=" + error);
				}
			}
		});
	}

	/**
	 * 请求AccessToken
	 */
	public static void RequestAccessToken(String token, final Handler handler) {
		// Unlike RequestToken, the offline path here only shows a tip and sends the handler no
		// message.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		/**
		 * 2.获得AccessToken
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		// Identifier, timestamp and token are always sent; user_type, and for two login states a
		// nickname, are chosen below.
		paramsList.add(new NetRequestParams("identifier", Utils
				.getPhoneInfo(BaseApplication.getInstance())));
		paramsList.add(new NetRequestParams("timestamp", String
				.valueOf(DateUtils.getUnixCurrentTime())));
		paramsList.add(new NetRequestParams("token", token));
		// user_type is picked in order: LoginNum 6 while logged in gives "6" plus a nickname,
		// LoginNum 10 while logged in gives "10" plus a nickname, and otherwise Utils.isImsi
		// chooses "3" or "5"; for example, LoginNum 10 with IsLogin 0 falls through to the isImsi
		// test.
		if (GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 6
				&& GlobalInfo.getIsLogin(BaseApplication.getInstance()) == 1) {
			paramsList.add(new NetRequestParams("user_type", "6"));
			paramsList.add(new NetRequestParams("nickname", GlobalInfo
					.getTianYiUid(BaseApplication.getInstance())));
		} else if (GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 10
				&& GlobalInfo.getIsLogin(BaseApplication.getInstance()) == 1) {
			paramsList.add(new NetRequestParams("user_type", "10"));
			paramsList.add(new NetRequestParams("nickname", GlobalInfo
					.getSinaName(BaseApplication.getInstance())));
		} else if (Utils.isImsi(BaseApplication.getInstance())) {
			paramsList.add(new NetRequestParams("user_type", "3"));
		} else {
			paramsList.add(new NetRequestParams("user_type", "5"));
		}
		// The signature is taken only after every parameter has been added, so a parameter
		// appended after this line would not be covered by it.
		String sig = Utils.getSig(Utils.paramsToStr(paramsList, "", false));
		String mAccessTokenUrl = "";
		if (GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 6
				|| GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 10) {
			mAccessTokenUrl = Utils.getRequestUrl(Urls.getAccessTokenUrl(),
					sig, paramsList);
			Log.i("tag", " getAccessTokenUrlByThird");
		} else {
			mAccessTokenUrl = Utils.getRequestUrl(Urls.getAccessTokenUrl(),
					sig, paramsList);
			Log.i("tag", " getAccessTokenUrl");
		}
		// The same parameter list is sent both in the URL and as the POST body.
		RequestParams params = HttpUtils.setRequestParams(paramsList);

		HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap());
		HttpUtils.post(mAccessTokenUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(String result) {
						if (Debug) {
							Log.i(TAG, "RequestAccessToken result received LoginNum ="
										+ GlobalInfo.getLoginNum(BaseApplication.getInstance())
											+ " getIsLogin ="
										+ GlobalInfo.getIsLogin(BaseApplication.getInstance()));
						}
						AccessTokenBean mAccessTokenBean = null;
						try {
							mAccessTokenBean = (AccessTokenBean) JsonUtils.jsonToBean(result,
									AccessTokenBean.class);
						} catch (Exception e) {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL);
							e.printStackTrace();
						}
						// Success needs both a parsed bean and a non-null access_token; the token
						// and the server's timestamp are stored on BaseApplication before the
						// handler gets the bean.
						if (mAccessTokenBean != null
								&& mAccessTokenBean.access_token != null) {
							BaseApplication.getInstance().setAccessToken(
									mAccessTokenBean.access_token);
							BaseApplication.getInstance().setAccessTokenTime(
									mAccessTokenBean.timestamp);

							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS,
									mAccessTokenBean);
						} else {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL);
						}
					}

					@Override
					public void onFailure(Throwable throwable, String error) {
						// A transport failure reports an access-token failure, which is distinct
						// from the token-step failure code.
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_FAIL);
						if (Debug) {
							Log.i(TAG, "RequestAccessToken error=" + error);
						}
					}
				});
	}

	/**
	 * 请求推荐位TOKEN
	 */
	public static void RequestTokenByRecomment(final Handler handler) {
		// Same token step as RequestToken, but on success it chains to
		// RequestAccessTokenByRecomment instead.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		/**
		 * 1.获得TOKEN
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		paramsList.add(new NetRequestParams("timestamp", String
				.valueOf(DateUtils.getUnixCurrentTime())));

		String mTokenUrl = Utils.getRequestUrl(Urls.getTokenUrl(), Utils
				.getSig(Utils.paramsToStr(paramsList, "", false)), paramsList);

		HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap());
		HttpUtils.get(mTokenUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					if (Debug)
						Log.i(TAG, "RequestToken result received");
					JSONObject jsonData = null;
					try {
						jsonData = new JSONObject(result);
					} catch (Exception e) {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
						return;
					}
					if (jsonData != null) {
						if (jsonData.has("res_code")) {
							String res_code = jsonData.getString("res_code");
							if (!"0".equals(res_code)) {
								HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
								return;
							}
						}
					} else {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
						return;
					}
					String token = (String) JsonUtils
							.getJsonValue(result, "token");

					// Hands the token to the variant that also sends the current access token for
					// logged-in users.
					RequestAccessTokenByRecomment(token, handler);
				} catch (JSONException e) {
					e.printStackTrace();

				}

			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestToken error=" + error);
				}
			}
		});
	}

	/**
	 * 请求推荐位AccessToken
	 */
	public static void RequestAccessTokenByRecomment(String token, final Handler handler) {
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		/**
		 * 2.获得AccessToken
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		paramsList.add(new NetRequestParams("identifier", Utils
				.getPhoneInfo(BaseApplication.getInstance())));
		paramsList.add(new NetRequestParams("timestamp", String
				.valueOf(DateUtils.getUnixCurrentTime())));
		paramsList.add(new NetRequestParams("token", token));
		if (GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 6
				&& GlobalInfo.getIsLogin(BaseApplication.getInstance()) == 1) {
			paramsList.add(new NetRequestParams("user_type", "6"));
			paramsList.add(new NetRequestParams("nickname", GlobalInfo
					.getTianYiUid(BaseApplication.getInstance())));
			// For the two logged-in branches the current mAccessToekn is sent as "at"; because it
			// is added before the signature is computed, it is signed too.
			paramsList.add(new NetRequestParams("at", BaseApplication.getInstance().mAccessToekn));
		} else if (GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 10
				&& GlobalInfo.getIsLogin(BaseApplication.getInstance()) == 1) {
			paramsList.add(new NetRequestParams("user_type", "10"));
			paramsList.add(new NetRequestParams("nickname", GlobalInfo
					.getSinaName(BaseApplication.getInstance())));
			paramsList.add(new NetRequestParams("at", BaseApplication.getInstance().mAccessToekn));
		} else if(Utils.isImsi(BaseApplication.getInstance())){
			paramsList.add(new NetRequestParams("user_type", "3"));
		} else {
			paramsList.add(new NetRequestParams("user_type", "5"));
		}
		String sig = Utils.getSig(Utils.paramsToStr(paramsList, "", false));
		String mAccessTokenUrl = "";
		if (GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 6
				|| GlobalInfo.getLoginNum(BaseApplication.getInstance()) == 10) {
			mAccessTokenUrl = Utils.getRequestUrl(Urls.getAccessTokenUrl(),
					sig, paramsList);
			Log.i("tag", " getAccessTokenUrlByThird");
		} else {
			mAccessTokenUrl = Utils.getRequestUrl(Urls.getAccessTokenUrl(),
					sig, paramsList);
			Log.i("tag", " getAccessTokenUrl");
		}
		RequestParams params = HttpUtils.setRequestParams(paramsList);

		HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap());
		HttpUtils.post(mAccessTokenUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					// This variant sends the handler no message on success, bad response or
					// failure; its only effect is to update the stored access token and time.
					@Override
					public void onSuccess(String result) {
						if (Debug) {
							Log.i(TAG, "RequestAccessToken result received LoginNum ="
									+ GlobalInfo.getLoginNum(BaseApplication.getInstance())
										+ " getIsLogin ="
									+ GlobalInfo.getIsLogin(BaseApplication.getInstance()));
						}
						AccessTokenBean mAccessTokenBean = null;
						try {
							mAccessTokenBean = (AccessTokenBean) JsonUtils.jsonToBean(result,
									AccessTokenBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (mAccessTokenBean != null
								&& mAccessTokenBean.access_token != null) {
							BaseApplication.getInstance().setAccessToken(
									mAccessTokenBean.access_token);
							BaseApplication.getInstance().setAccessTokenTime(
									mAccessTokenBean.timestamp);

						}
					}

					@Override
					public void onFailure(Throwable throwable, String error) {
						if (Debug) {
							Log.i(TAG, "RequestAccessToken error=" + error);
						}
					}
				});
	}
	

	/**
	 * 获取章节列表，AccessToken 无效时先请求token
	 */
	public static void RequestChapterList(final Handler handler) {
		// When offline, only a tip is shown and the handler receives no chapter message.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		// With no valid access token, only the token chain runs, so the handler receives the
		// access-token messages instead of chapter ones, and the chapter list must be requested
		// again after success.
		if (!Utils.isVaildAccessToken()) {
			RequestToken(handler);
			return;
		}
		/**
		 * 3.获得章节列表
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		// Requests the current content's chapters with sort "0" and a fixed ratio of "320*320".
		paramsList.add(new NetRequestParams("content_id", BaseApplication
				.getInstance().getContentId()));
		paramsList.add(new NetRequestParams("sort", "0"));
		paramsList.add(new NetRequestParams("ratio", "320*320"));
		String mChapterUrl = Utils.getRequestUrl(Urls.getSerialsUrl(), Utils
				.getSig(Utils.paramsToStr(paramsList, "", false)), paramsList);

		RequestParams params = HttpUtils.setRequestParams(paramsList);

		HttpUtils
				.setHeader(BaseApplication.getInstance()
						.getAccessTokenHttpHeaderMap());
		HttpUtils.get(mChapterUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				if (Debug) {
					Log.i(TAG, "RequestChapterList result=" + result);
				}
				ChapterBean mChapterBean = null;
				try {
					// TypeToken passes the generic type to the parser; on a parse exception a
					// failure is sent and mChapterBean stays null.
					mChapterBean = (ChapterBean) JsonUtils.parseJson2Object(result,
							new TypeToken<ChapterBean>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
					HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_FAIL);
				}
				// Sort order, continued state and title display method from the response are
				// persisted in GlobalInfo before the items are handled.
				if (mChapterBean != null) {
					GlobalInfo.setSort(BaseApplication.getInstance(),
							mChapterBean.sort);
					GlobalInfo.setContinued(BaseApplication.getInstance(),
							mChapterBean.is_continued);
					GlobalInfo.setTitleShowMethod(BaseApplication.getInstance(),
							mChapterBean.title_show_method);
					List<ChapterListBean> item = mChapterBean.items;
					if (item != null && !item.isEmpty()) {
						/*
						 * 写入到数据库
						 */
						for (int i = 0; i < item.size(); i++) {
							// Page indexes follow the server's sort: with 3 items, sort 1 gives
							// 3,2,1 and sort 0 gives 1,2,3; any other sort value leaves pageIndex
							// unset.
							if (mChapterBean.sort == 1) {
								item.get(i).setPageIndex(item.size() - i);
							}else if (mChapterBean.sort == 0) {
								item.get(i).setPageIndex(i + 1);
							}
						}

						// Diffs the server items against stored rows by content_id: matched server
						// items go to update, unmatched server items stay in insert, and unmatched
						// stored rows stay in delete. For example, stored {a,b} and server {b,c}
						// give update [b], insert [c] and delete [a].
						List<ChapterListBean> list = DBManager.getInstance(
								BaseApplication.getInstance()).getContenList();// 已经插入的数据
						List<ChapterListBean> updatelist = new ArrayList<ChapterListBean>();
						List<ChapterListBean> insertlist = new ArrayList<ChapterListBean>();
						List<ChapterListBean> deletelist = new ArrayList<ChapterListBean>();
						insertlist.addAll(item);
						if (list != null) {
							deletelist.addAll(list);
						}
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								for (int j = 0; j < item.size(); j++) {
									if (list.get(i).content_id
											.equals(item.get(j).content_id)) {
										updatelist.add(item.get(j));
										insertlist.remove(item.get(j));
										deletelist.remove(list.get(i));
									}
								}
							}
							
							
						}
						DBManager.getInstance(BaseApplication.getInstance())
								.addSerial(updatelist, insertlist, deletelist);
						// The static flag on WelcomeActivity is set before the success message
						// carrying the indexed items is sent.
						WelcomeActivity.isChapFinish = true;
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_SUCCESS,
								mChapterBean.items);
					} else {
						// A parsed response with a null or empty item list is reported as a
						// failure, and the database is left untouched.
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_FAIL);
					}
				} else {
					HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_FAIL);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_CHAPTER_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestChapterList=" + error);
				}
			}
		});
	}

	/**
	 * 鉴权 通用
	 */
	public static void RequestAuthentication(final Handler handler) {
		// Convenience overload that passes uid "0" and zero for type, set_num and order_From.
		RequestAuthentication(handler, "0",0,0,0);
	}
	
	/**
	 * Passes uid "0" and forwards the caller's type, set_num and order_From unchanged.
	 */
	public static void RequestAuthentication(final Handler handler,final int type,final int set_num,final int order_From) {
		RequestAuthentication(handler, "0",type,set_num,order_From);
	}

	/**
	 * 鉴权
	 */
	public static void RequestAuthentication(final Handler handler,
			String uid, final int type,final int set_num,final int order_From) {
		// Message code 7 is what this method sends on every failure path, and code 6 is its only
		// success message.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			HandlerUtils.sendMessage(handler, 7);
			return;
		}
		 Log.e("tag", "请求鉴权 " + !Utils.isVaildAccessToken());
		// Without a valid access token, only the token chain starts, and the authentication
		// request is not made in this call.
		if (!Utils.isVaildAccessToken()) {
			RequestToken(handler);
			return;
		}
		/**
		 * 获得鉴权结果
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		paramsList.add(new NetRequestParams("content_id", BaseApplication
				.getInstance().getContentId()));
		// The only parameter signed and sent is content_id.
		String mAuthUrl = Utils.getRequestUrl(Urls.getAuthUrl(),
				Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
				paramsList);

		RequestParams params = HttpUtils.setRequestParams(paramsList);

		HttpUtils
				.setHeader(BaseApplication.getInstance()
						.getAccessTokenHttpHeaderMap());
		HttpUtils.get(mAuthUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable throwable, String error) {
				super.onFailure(throwable, error);
				HandlerUtils.sendMessage(handler, 7);
				if (Debug) {
					Log.i(TAG, "RequestAuthentication error=" + error);
				}
				Log.e("hwm", "onFailure error=" + error);
			}

			@Override
			public void onSuccess(String result) {

				 Log.e("tag", "请求鉴权  result " + result);
				if (Debug) {
					Log.i(TAG, "RequestAuthentication result=" + result);
				}
				super.onSuccess(result);
				Log.e("hwm", "onSuccess result=" + result);
				AuthenticationBean mAuthenticationBean = null;
				try {
					// On a parse exception, code 7 is sent, but the method goes on with a null
					// bean.
					mAuthenticationBean = (AuthenticationBean) JsonUtils.parseJson2Object(result,
							new TypeToken<AuthenticationBean>() {
							}.getType());
				} catch (Exception e) {
					HandlerUtils.sendMessage(handler, 7);
				}
				
				// A second parse of the raw string is used only to check whether the "products"
				// key is present.
				JSONObject Order_Json = null;
				try {
					Order_Json = new JSONObject(result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				// When products exist and the first product's paytype is exactly "6", that
				// product's lyf_id and lyf_name are stored in BaseApplication statics.
				if (Order_Json != null && Order_Json.has("products") && mAuthenticationBean != null
						&& mAuthenticationBean.products != null && !mAuthenticationBean.products.isEmpty()) {
					
					if(mAuthenticationBean.products.get(0).paytype.equals("6")){
						Log.i("DingGouTag","鉴权接收乐意付商品id=="+mAuthenticationBean.products.get(0).lyf_id +"name==="+mAuthenticationBean.products.get(0).lyf_name );
						BaseApplication.leyifu_good_id = mAuthenticationBean.products.get(0).lyf_id;
						BaseApplication.leyifu_good_name=mAuthenticationBean.products.get(0).lyf_name;
					}

				}
				if (mAuthenticationBean != null) {
					// Any resultcode other than -1 marks the content as bought and authenticated,
					// but only while Auth is still 0, so this runs at most once until Auth is
					// reset elsewhere.
					if(mAuthenticationBean.resultcode != -1){
						if(GlobalInfo.getAuth(BaseApplication.getInstance()) == 0){
							DBManager.getInstance(BaseApplication.getInstance());

							GlobalInfo.setBuy(BaseApplication.getInstance(), 1);
							GlobalInfo.setAuth(BaseApplication.getInstance(), 1);
						}
					}
					
					// For resultcode -1 the test uses contains rather than equals, so a
					// first-product paytype of "16" sets payType here but would not pass the exact
					// "6" check above.
					if(mAuthenticationBean.resultcode == -1){
						if(GlobalInfo.getAuth(BaseApplication.getInstance()) == 0&&mAuthenticationBean.products != null && mAuthenticationBean.products.size()>0&& mAuthenticationBean.products.get(0).paytype.contains("6")){
							BaseApplication.payType = 1;
						}
					}
					
					// Code 6 is sent whenever the bean parsed, whatever resultcode is, and carries
					// type, set_num, the bean and order_From for the caller to act on.
					HandlerUtils.sendMessage(handler, 6, type,set_num,
						mAuthenticationBean,order_From);
				} else {
					HandlerUtils.sendMessage(handler, 7);
				}
			}
		});
	}

	/**
	 * 请求连环画图片，分别请求标清(W352)、超清(W704)和自动三种地址，三者都返回后写入数据库。
	 * is_free 付费0，免费1；is_serial 否0，是1
	 * 
	 * @param handler
	 * @param is_free
	 *            是否收费
	 * @param is_serial
	 *            是否连载
	 * @param set_num
	 *            为 -9999 时消息只带图片列表
	 * @param type
	 *            浏览模式
	 */
	public static void RequestCartoonUrl(final Handler handler,
			String is_free, String is_serial, final int set_num,final int type) {
		// When offline, the image failure is sent at once and none of the three requests is made.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
			return;
		}
		// A new round: what an unfinished earlier one left is dropped.
		mImageListBQ = mImageListCQ = mImageListZD = null;
		// Resetting the flags together with the lists stops a true flag left over from an earlier
		// round from completing this round's join with a null list.
		isBQfinish = isCQfinish = isZDfinish = false;
		/**
		 * 获得漫画列表
		 */
		/**
		 * 标清图片
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		// The first request asks for provision W352; the other two differ only in asking for W704
		// or giving no provision.
		paramsList.add(new NetRequestParams("is_free", is_free));
		paramsList.add(new NetRequestParams("is_serial", is_serial));
		paramsList.add(new NetRequestParams("provision", "W352"));
		String mImageUrl = Utils.getRequestUrl(Urls.getDownloadUrl(),
				Utils.getSig(Utils.paramsToStr(paramsList, "", false)),
				paramsList);

		RequestParams params = HttpUtils.setRequestParams(paramsList);
		
		
		HttpUtils
				.setHeader(BaseApplication.getInstance()
						.getAccessTokenHttpHeaderMap());
		// The three callbacks can run in any order; each stores its list and sets its flag, and
		// only the one that sees all three flags true writes to the database and notifies the
		// handler. For example, if ZD, then BQ, then CQ arrive, the CQ callback completes the
		// round.
		HttpUtils.get(mImageUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				if (Debug) {
					Log.i(TAG, "RequestCartoonUrl  请求标清  result=" + result);
				}
				super.onSuccess(result);
				ImageListBean mImageListBean = null;
				try {
					mImageListBean = (ImageListBean) JsonUtils.parseJson2Object(
							result, new TypeToken<ImageListBean>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				DBManager dbManager = DBManager.getInstance(BaseApplication
						.getInstance());
				if (mImageListBean != null) {
					List<ImageBean> mImageList = mImageListBean.data;
					// An empty or missing data list sends a failure and leaves this flag false, so
					// this round never reaches the database write.
					if (mImageList == null || mImageList.isEmpty()) {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
						return;
					}
					mImageListBQ = mImageList;

					isBQfinish = true;
					if (isBQfinish && isCQfinish && isZDfinish) {
						dbManager.addUrl(mImageListBQ, mImageListCQ,
								mImageListZD);
						// The list sent is the one from whichever callback completed the join, so
						// the quality the handler receives depends on arrival order; with set_num
						// -9999 only that list is sent.
						if (set_num == -9999) {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS,
									mImageList);
						} else {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS,
								set_num, type, mImageList);
						}
						// Clearing the lists and flags after the join lets the next round start
						// from an empty state.
						mImageListZD = null;
						mImageListCQ = null;
						mImageListBQ = null;
						isBQfinish = false;
						isCQfinish = false;
						isZDfinish = false;
					}
				} else {
					HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
				}

			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				super.onFailure(throwable, error);
				// A failure of any one request sends a failure, and because its flag stays false,
				// the other two can still arrive without ever completing the join.
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestCartoonUrl=" + error);
				}
			}
		});
		/**
		 * 超清图片
		 */
		List<NetRequestParams> paramsListcq = new ArrayList<NetRequestParams>();
		paramsListcq.add(new NetRequestParams("is_free", is_free));
		paramsListcq.add(new NetRequestParams("is_serial", is_serial));
		// The W704 request fills mImageListCQ; here its RequestParams are built before the URL,
		// which does not change the result because the list is not modified in between.
		paramsListcq.add(new NetRequestParams("provision", "W704"));
		RequestParams paramscq = HttpUtils.setRequestParams(paramsListcq);
		String mImageUrlcq = Utils.getRequestUrl(Urls.getDownloadUrl(), Utils
				.getSig(Utils.paramsToStr(paramsListcq, "", false)),
				paramsListcq);
		HttpUtils
		.setHeader(BaseApplication.getInstance()
				.getAccessTokenHttpHeaderMap());
		HttpUtils.get(mImageUrlcq, paramscq, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				if (Debug) {
					Log.i(TAG, "RequestCartoonUrl 请求超清   result=" + result);
				}
				super.onSuccess(result);
				ImageListBean mImageListBean = null;
				try {
					mImageListBean = (ImageListBean) JsonUtils.parseJson2Object(
							result, new TypeToken<ImageListBean>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				DBManager dbManager = DBManager.getInstance(BaseApplication
						.getInstance());
				if (mImageListBean != null) {
					List<ImageBean> mImageList = mImageListBean.data;
					if (mImageList == null || mImageList.isEmpty()) {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
						return;
					}
					// Stores the W704 result in the shared field that the join reads.
					mImageListCQ = mImageList;

					isCQfinish = true;
					if (isBQfinish && isCQfinish && isZDfinish) {
						dbManager.addUrl(mImageListBQ, mImageListCQ,
								mImageListZD);
						// Same rule as the W352 callback: with -9999 only the list is sent,
						// otherwise set_num and type are sent as well.
						if (set_num == -9999) {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS,
									mImageList);
						} else {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS,
								set_num, type, mImageList);
						}
						mImageListZD = null;
						mImageListCQ = null;
						mImageListBQ = null;
						isBQfinish = false;
						isCQfinish = false;
						isZDfinish = false;
					}
				} else {
					HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
				}

			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				super.onFailure(throwable, error);
				// A W704 transport failure is reported with the same image-failure code as the
				// other two requests.
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestCartoonUrl=" + error);
				}
			}
		});
		/**
		 * 自动
		 */
		List<NetRequestParams> paramsListzd = new ArrayList<NetRequestParams>();
		// The third request sends no provision parameter and fills mImageListZD.
		paramsListzd.add(new NetRequestParams("is_free", is_free));
		paramsListzd.add(new NetRequestParams("is_serial", is_serial));
		RequestParams paramszd = HttpUtils.setRequestParams(paramsListzd);
		String mImageUrlzd = Utils.getRequestUrl(Urls.getDownloadUrl(), Utils
				.getSig(Utils.paramsToStr(paramsListzd, "", false)),
				paramsListzd);
		HttpUtils
		.setHeader(BaseApplication.getInstance()
				.getAccessTokenHttpHeaderMap());
		HttpUtils.get(mImageUrlzd, paramszd, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				if (Debug) {
					Log.i(TAG, "RequestCartoonUrl 请求自动   result=" + result);
				}
				super.onSuccess(result);
				ImageListBean mImageListBean = null;
				try {
					mImageListBean = (ImageListBean) JsonUtils.parseJson2Object(
							result, new TypeToken<ImageListBean>() {
							}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
				DBManager dbManager = DBManager.getInstance(BaseApplication
						.getInstance());
				if (mImageListBean != null) {
					List<ImageBean> mImageList = mImageListBean.data;
					if (mImageList == null || mImageList.isEmpty()) {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
						return;
					}
					// Stores the result for the join; if this is the last of the three to arrive,
					// its own list is the one the handler receives.
					mImageListZD = mImageList;

					isZDfinish = true;
					if (isBQfinish && isCQfinish && isZDfinish) {
						dbManager.addUrl(mImageListBQ, mImageListCQ,
								mImageListZD);
						if (set_num == -9999) {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS,
									mImageList);
						} else {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_SUCCESS,
								set_num, type, mImageList);
						}
						mImageListZD = null;
						mImageListCQ = null;
						mImageListBQ = null;
						isBQfinish = false;
						isCQfinish = false;
						isZDfinish = false;
					}
				} else {
					HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
				}

			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				super.onFailure(throwable, error);
				// As with the other two, a failure here leaves its flag false, so no database
				// write happens for this round.
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_RESPONE_IMAGE_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestCartoonUrl=" + error);
				}
			}
		});
	}

	/**
	 * 请求token，只把token回传给handler
	 */
	public static void RequestOnlyToken(final Handler handler) {
		// When offline, only a tip is shown and the handler receives no token message.
		if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
			return;
		}
		/**
		 * 1.获得TOKEN
		 */
		List<NetRequestParams> paramsList = new ArrayList<NetRequestParams>();
		paramsList.add(new NetRequestParams("timestamp", String
				.valueOf(DateUtils.getUnixCurrentTime())));

		String mTokenUrl = Utils.getRequestUrl(Urls.getTokenUrl(), Utils
				.getSig(Utils.paramsToStr(paramsList, "", false)), paramsList);

		HttpUtils.setHeader(BaseApplication.getInstance().getHttpHeaderMap());
		HttpUtils.get(mTokenUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				if (Debug) {
					Log.i(TAG, "RequestOnlyToken result received");
				}
				try {
					Log.e("tag", "tag TOKEN!!!!!!!!!!!!!!! received");
					JSONObject jsonData = null;
					try {
						// A parse failure sends the token failure, leaves jsonData null and then
						// ends at the null check below.
						jsonData = new JSONObject(result);
					} catch (Exception e) {
						HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
					}
					if (jsonData == null) {
						return;
					}
					// Same res_code rule as RequestToken: an absent code passes, and a present
					// code other than "0" fails.
					if (jsonData.has("res_code")) {
						String res_code = jsonData.getString("res_code");
						if (!"0".equals(res_code)) {
							HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
							return;
						}
					}
					String token = (String) JsonUtils
							.getJsonValue(result, "token");

					// Unlike RequestToken, the token is only handed to the handler as the success
					// payload, and no access-token request follows.
					HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_SUCCESS, token);
				} catch (JSONException e) {
					e.printStackTrace();
					
				}

			}

			@Override
			public void onFailure(Throwable throwable, String error) {
				// A transport failure reports a token failure, so callers see the same code for a
				// bad response and a network error.
				HandlerUtils.sendMessage(handler, HandlerParamsConfig.HANDLER_REQUEST_TOKEN_FAIL);
				if (Debug) {
					Log.i(TAG, "RequestOnlyToken error=" + error);
				}
			}
		});
	}
}
