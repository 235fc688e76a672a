/*
 * Settings screen with switches for push messages and Wi-Fi-only, a login/logout row, and a link
 * to AppAboutUs. All of the state lives in GlobalInfo: onCreate binds the views and click
 * handlers, and onResume re-reads the stored flags each time the screen comes back, so the row and
 * icons match the latest values. The push switch calls NotificationIniti to register or
 * unregister. It sets the stored flag and icon first, and Handler messages reset them when a
 * result comes back. setImage maps each boolean to the open or closed switch drawable.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.lib.BaseActivity;
import cn.welravia.lib.utils.IntentUtils;
import cn.welravia.lib.utils.NetworkUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.BaseApplication;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct.NotificationIniti;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.LoadingDialog;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.Utils;

import com.umeng.analytics.MobclickAgent;

public class AppSettings extends BaseActivity {
    private ImageView imgAceptMes, imgWifi;
    private RelativeLayout mAboutLay, mLoginLay;
    private Context mContext;
    private TextView login;
    private LoadingDialog loadingDialog;

    private TextView showtext1;
    private TextView showtext2;

    @Override
    public void onResume() {
        super.onResume();
        // The Wi-Fi icon is only drawn here; onResume always runs after onCreate, so it is set
        // before the screen shows.
        imgWifi.setImageResource(setImage(GlobalInfo.getOnlyWifi(mContext)));
        imgAceptMes.setImageResource(setImage(GlobalInfo.getAcceptMsg(mContext)));
        // 友盟统计
        MobclickAgent.onPageStart("AppSettings"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
        // getShow decides whether the login row appears at all. The block below fills the row's
        // texts only when getShow is 1: a logged-in user sees the greeting with the chat name and
        // "退出登录"; anyone else sees the login prompt with the second line visible.
        if (GlobalInfo.getShow(mContext) == 1) {
            mLoginLay.setVisibility(View.VISIBLE);
        } else {
            mLoginLay.setVisibility(View.GONE);
        }
        //根据登录状态更新登录栏
        if (GlobalInfo.getShow(mContext) == 1) {
            if (GlobalInfo.getIsLogin(mContext) == 1) {
            	Log.i("33333", "11111");
                mLoginLay.setVisibility(View.VISIBLE);
                login.setText("退出登录");
                showtext2.setVisibility(View.GONE);
                showtext1.setText("您好," + GlobalInfo.getChatName(mContext));
            } else {
                Log.i("33333", "00000");
                mLoginLay.setVisibility(View.VISIBLE);
                showtext1.setText("您尚未登录");
                showtext2.setVisibility(View.VISIBLE);
                login.setText("登录");

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        imgAceptMes = (ImageView) findViewById(R.id.aceptMes);
        imgWifi = (ImageView) findViewById(R.id.wifi);
        mAboutLay = (RelativeLayout) findViewById(R.id.relayoutId_about);
        mLoginLay = (RelativeLayout) findViewById(R.id.relayoutId_login);
        login = (TextView) findViewById(R.id.editText4);
        showtext1 = (TextView) findViewById(R.id.editText3);
        showtext2 = (TextView) findViewById(R.id.showtext);

        imgAceptMes.setImageResource(setImage(GlobalInfo.getAcceptMsg(mContext)));
        loadingDialog = new LoadingDialog(this, "处理中..");
        // onResume runs after this and sets the row's visibility from getShow, so its result wins
        // over this one.
        if (GlobalInfo.getBindSina(mContext) == 0 && GlobalInfo.getBindTianYi(mContext) == 0) {
            mLoginLay.setVisibility(View.VISIBLE);
            showtext2.setVisibility(View.VISIBLE);
        }

        mLoginLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An isLogin of 0 opens LoginActivity; any other value opens
                // DialogStyleThreeActivity. When the user returns, onResume redraws the row.
                if (GlobalInfo.getIsLogin(mContext) == 0) {
                    IntentUtils.goActivityNotFinish(AppSettings.this, LoginActivity.class);
                } else {
                    IntentUtils.goActivityNotFinish(AppSettings.this, DialogStyleThreeActivity.class);
                }
            }
        });
        
		findViewById(R.id.setting_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		imgAceptMes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only the warning is shown; the stored flag and icon stay
				// unchanged.
				if (!NetworkUtils.isNetworkAvailable(AppSettings.this)) {
					Utils.showTips(R.drawable.tips_warning, R.string.netReqFail);
					return;
				}

				NotificationIniti notifiReg = NotificationIniti.createObject();

				// A stored flag of false means the tap turns pushes on; true means it turns them
				// off.
				if (!GlobalInfo.getAcceptMsg(AppSettings.this)) {
					// Only the push-fail message resets the switch; any other message is ignored,
					// so the switch stays on.
					Handler mHandler = new Handler() {
						@SuppressLint("HandlerLeak")
						public void handleMessage(Message msg) {
							// 注册推送失败
							if (msg.what == HandlerParamsConfig.HANDLER_REQUEST_PUSH_FAIL) {
								Utils.showTips(R.drawable.tips_warning,
										R.string.nosdcardr);
								GlobalInfo.setAcceptMsg(AppSettings.this, false);
								imgAceptMes.setImageResource(setImage(false));
							}
						}
					};
					// The flag and icon are switched on before registration reports back; the
					// handler above turns them off again on failure.
					GlobalInfo.setAcceptMsg(AppSettings.this, true);
					notifiReg.onRegister(AppSettings.this, mHandler);
					imgAceptMes.setImageResource(setImage(true));

				} else {
					// Without a device token there is nothing to unregister, so the switch is
					// simply turned off.
					if (BaseApplication.getInstance().mDeviceToken == null) {
						GlobalInfo.setAcceptMsg(AppSettings.this, false);
						imgAceptMes.setImageResource(setImage(false));
					} else {
						Handler mUnHandler = new Handler() {
							@SuppressLint("HandlerLeak")
							public void handleMessage(Message msg) {
								// Any message other than 9996 turns the stored flag off and
								// redraws the icon from it.
								if (msg.what != 9996) {
									GlobalInfo.setAcceptMsg(AppSettings.this,
											false);
									imgAceptMes
											.setImageResource(setImage(GlobalInfo
													.getAcceptMsg(mContext)));
								}
							}

						};
						Log.i("SDK", "BaseApplication.getSingleton().getDeviceToken()"
								+ BaseApplication.getInstance().mDeviceToken);
						// A non-empty token is sent to onUnRegister; an empty string only turns
						// the switch off locally.
						if (BaseApplication.getInstance().mDeviceToken != null
								&& !BaseApplication.getInstance().mDeviceToken
										.contentEquals("")) {
							notifiReg.onUnRegister(AppSettings.this,
									BaseApplication.getInstance().mDeviceToken,
									mUnHandler);
						} else {
							GlobalInfo.setAcceptMsg(AppSettings.this, false);
							imgAceptMes.setImageResource(setImage(GlobalInfo.getAcceptMsg(mContext)));
						}

					}
					// Whichever branch ran, the icon and flag are forced off at once, so a later
					// handler reset only repeats that state.
					imgAceptMes.setImageResource(setImage(false));

					GlobalInfo.setAcceptMsg(AppSettings.this, false);

				}

			}
		});
        imgWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the stored value, draws it and saves it. For example, stored true
                // becomes the closed icon and a stored false.
                imgWifi.setImageResource(setImage(!GlobalInfo.getOnlyWifi(mContext)));
                GlobalInfo.setOnlyWifi(mContext, !GlobalInfo.getOnlyWifi(mContext));
            }
        });
        mAboutLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppSettings.this, AppAboutUs.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AppSettings");
        MobclickAgent.onPause(this);
    }

    /**
     * True maps to the open drawable and false to the closed one.
     */
    private int setImage(boolean mt) {
        if (mt) {
            return R.drawable.btn_setting_open;
        } else {
            return R.drawable.btn_setting_close;
        }
    }

}
