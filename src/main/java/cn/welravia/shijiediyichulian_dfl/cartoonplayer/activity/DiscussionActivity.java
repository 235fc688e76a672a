package cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.lib.BaseActivity;
import cn.welravia.lib.utils.ToastUtils;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.R;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.adapter.DiscussionAdapter;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.ChatBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.DiscussionBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.KeywordBean;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean.PushMessage;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.DiscussionHttpHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.http.HandlerParamsConfig;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.push.PushNotification;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.GlobalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The work's discussion group: joins it once signed in, lists its messages newest first, polls for
 * new ones at the group's frequency, posts a message after the bad-word check, and leaves the
 * group when the screen is left.
 */
public class DiscussionActivity extends BaseActivity implements View.OnClickListener {
	/** True while the group is on screen; push leaves chat messages out then. */
	public static boolean isInDiscussion;

	/**
	 * The request code for the sign-in screen; 101 is the result LoginActivity's doc gives for a
	 * completed attempt.
	 */
	private static final int LOGIN_REQUEST = 1;
	private static final int RESULT_LOGIN_DONE = 101;
	private static final String ORDER_JOIN = "1";
	private static final String ORDER_EXIT = "0";
	private static final int JOINED = 0;
	private static final int EXIT = 1;
	/**
	 * A page holds 20 messages; a list of exactly mPage * 20 rows means more may follow.
	 */
	private static final int PAGE_SIZE = 20;
	private static final int REFRESH = 0;
	private static final int MORE = 1;
	private static final int COMMENT_ADD = 1;

	private DiscussionAdapter mAdapter;
	private EditText mInput;
	private TextView mTitle;
	private int mPage = 1;
	private Runnable mPending;
	private String mText;

	/**
	 * Refreshes and then schedules itself again, so one call starts a chain; a frequency of 5
	 * gives a poll every 5000 ms.
	 */
	private final Runnable mPoll = new Runnable() {
		public void run() {
			refresh();
			mHandler.postDelayed(this, GlobalInfo.getPollFre(DiscussionActivity.this) * 1000L);
		}
	};

	/**
	 * Runs on the main thread, so the fields it touches need no locking.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerParamsConfig.HANDLER_REQUEST_ACCESSTOKEN_SUCCESS:
				// A fresh access token: the request that asked for it goes out again.
				if (mPending != null) {
					mPending.run();
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_ENTER_OR_EXIT_SUCCESS:
				DiscussionBean group = (DiscussionBean) msg.obj;
				GlobalInfo.setChatId(DiscussionActivity.this, group.chat_id);
				GlobalInfo.setPollFre(DiscussionActivity.this, group.frequency);
				GlobalInfo.setJoinDiscuss(DiscussionActivity.this, JOINED);
				mTitle.setText(getString(R.string.comic_discussion) + "(" + group.number + "人)");
				// Drops a waiting poll first, so a second join reply does not start a second
				// chain.
				mHandler.removeCallbacks(mPoll);
				mPoll.run();
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_DISCUSSION_GROUP_SUCCESS:
				List<ChatBean> list = (List<ChatBean>) msg.obj;
				// msg.arg1 tells a MORE page, appended, from a REFRESH, which replaces the list.
				if (msg.arg1 == MORE) {
					mAdapter.setLoadMoreData(list);
				} else {
					// After a refresh the list holds page 1 again, so the next load-more asks for
					// page 2.
					mPage = 1;
					mAdapter.setRefreshMoreData(list != null ? list : new ArrayList<ChatBean>());
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_KEYWORD_FILTER_SUCCESS:
				// res_code 0 means the text passed the check; mText is the text taken when send
				// was pressed.
				if (((KeywordBean) msg.obj).res_code == 0) {
					request(new Runnable() {
						public void run() {
							DiscussionHttpHelper.RequestDelOrAddComent(mHandler, mText,
									GlobalInfo.getChatName(DiscussionActivity.this), COMMENT_ADD);
						}
					});
				} else {
					ToastUtils.showShort(DiscussionActivity.this, "内容含有不当词语，请修改后再发");
				}
				break;
			case HandlerParamsConfig.HANDLER_REQUEST_ADD_OR_DELETE_SUCCESS:
				// The posted message appears only through this refresh.
				mInput.setText("");
				refresh();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discussion);
		mTitle = (TextView) findViewById(R.id.discussion_title);
		mInput = (EditText) findViewById(R.id.discussion_input);
		findViewById(R.id.discussion_back).setOnClickListener(this);
		findViewById(R.id.discussion_send).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.discussion_list);
		mAdapter = new DiscussionAdapter(this, new ArrayList<ChatBean>());
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
				// Loads the next page only when scrolling stops on the last row and every page so
				// far was full; 20 rows on page 1 asks for page 2, 15 rows asks for nothing.
				if (state == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == mAdapter.getCount() - 1
						&& mAdapter.getCount() == mPage * PAGE_SIZE) {
					mPage++;
					DiscussionHttpHelper.RequestDiscussList(mHandler, "", mPage, PAGE_SIZE, 0, "", MORE);
				}
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		Bundle extras = getIntent().getExtras();
		// A push that opened this screen is handled before the chat count is reset.
		if (extras != null && extras.containsKey("push_msg")) {
			PushMessage pushMessage = extras.getParcelable("push_msg");
			PushNotification.doPushMsg(this, pushMessage, extras.getInt("request_id"));
		}
		PushNotification.ChatNum = 0;
		if (GlobalInfo.getIsLogin(this) == 1) {
			join();
		} else {
			// Without a sign-in the group is joined only after LoginActivity returns.
			startActivityForResult(new Intent(this, LoginActivity.class), LOGIN_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_REQUEST) {
			// Closing the sign-in screen by any other path leaves this screen too.
			if (resultCode == RESULT_LOGIN_DONE && GlobalInfo.getIsLogin(this) == 1) {
				join();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isInDiscussion = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isInDiscussion = false;
	}

	@Override
	protected void onDestroy() {
		// The poll stops first, so no refresh goes out after the group is left.
		mHandler.removeCallbacks(mPoll);
		// Leaves only if a join reply recorded JOINED; the flag is set to EXIT at once so it is
		// not sent twice.
		if (GlobalInfo.getJoinDiscuss(this) == JOINED) {
			// The reply to leaving is not needed: a handler of its own drops it.
			DiscussionHttpHelper.RequestChat(new Handler(), ORDER_EXIT);
			GlobalInfo.setJoinDiscuss(this, EXIT);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.discussion_send) {
			mText = mInput.getText().toString().trim();
			if (!TextUtils.isEmpty(mText)) {
				request(new Runnable() {
					public void run() {
						DiscussionHttpHelper.RequestKeyWord(mHandler, mText);
					}
				});
			}
		} else {
			finish();
		}
	}

	private void join() {
		request(new Runnable() {
			public void run() {
				DiscussionHttpHelper.RequestChat(mHandler, ORDER_JOIN);
			}
		});
	}

	private void refresh() {
		request(new Runnable() {
			public void run() {
				DiscussionHttpHelper.RequestDiscussList(mHandler, "", 1, PAGE_SIZE, 0, "", REFRESH);
			}
		});
	}

	/**
	 * Sends the request, and again once a new access token arrives if it had to ask for one.
	 */
	private void request(Runnable request) {
		// Stored before sending, so the token-success message finds the request to repeat.
		mPending = request;
		request.run();
	}
}
