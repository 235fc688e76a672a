package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBManager;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.db.DBOpenHelper;
import cn.welravia.shijiediyichulian_dfl.cartoonplayer.util.StorageUtils;

/**
 * The device's part for the start command and the job tests: runs the stand-in server, starts the
 * activities and services the app asks for, finishes the ones it finishes, hands results back,
 * and taps, reads and photographs the screen.
 */
public class AppRunner {
	public final BackendServer server;
	/**
	 * Kept index for index with requestCodes; the last entry is the foreground activity.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The request code each stacked activity was started with; -1 means no result is wanted.
	 */
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	/**
	 * Numbers the screenshot files in the order they are taken, starting from 01.
	 */
	private int shots;
	/**
	 * One controller per service class, reused for every start while that service runs.
	 */
	private final java.util.Map<Class<?>, ServiceController<? extends Service>> services = new java.util.HashMap<Class<?>, ServiceController<? extends Service>>();
	/**
	 * Counts up across all services, so each start gets a new id.
	 */
	private int startId;
	/**
	 * Drawn to only so that animations advance; its single pixel is never read.
	 */
	private final Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

	public AppRunner() throws IOException {
		server = BackendServer.shared();
		// Each test is a new process for the app: its database singletons start afresh.
		for (Class<?> cls : new Class<?>[] { DBManager.class, DBOpenHelper.class }) {
			for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
				// Clearing with a null target requires these self-typed fields to be static.
				if (field.getType() == cls) {
					field.setAccessible(true);
					try {
						field.set(null, null);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		// Mounted by default, with no free space set; mountStorage also sets the free bytes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A new device: the movie folder (fixed when the app's classes load) holds no episode.
		File[] movies = new File(StorageUtils.FILE_ROOT).listFiles();
		// listFiles gives null when the folder does not exist, and then nothing is deleted.
		for (int i = 0; movies != null && i < movies.length; i++) {
			movies[i].delete();
		}
		// Run with -Dlog=true to see the app's log on standard output.
		if (Boolean.getBoolean("log")) {
			ShadowLog.stream = System.out;
		}
		// A static flag would otherwise carry over from an earlier test in the same run.
		cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WelcomeActivity.isChapFinish = false;
	}

	/** Launches the app as its launcher icon does and follows it to the home page. */
	public Activity startApp() {
		launch(new Intent(RuntimeEnvironment.getApplication(), 
				cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WelcomeActivity.class), -1);
		// Polls up to 150 times 200 ms, about 30 seconds, for the start page to appear.
		for (int i = 0; i < 150 && top().findViewById(R.id.mLoading) == null; i++) {
			settle(200);
		}
		View startPage = top().findViewById(R.id.mLoading);
		// If the start page never appeared, the activity then in front is returned unchanged.
		if (startPage != null) {
			((View) startPage.getParent()).performClick();
			settle(2000);
		}
		return top();
	}

	public Activity top() {
		// Null once every activity has finished, that is, when the app has closed.
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper for about the given time, following what the app starts and ends. */
	public void settle(long millis) {
		// Ends on wall-clock time. Each round moves the looper clock 20 ms and sleeps 20 ms so
		// worker threads can run; 1500 ms gives at most 75 rounds. Because of do-while, even 0 ms
		// runs one round.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawFrame(new Canvas(frame));
			follow();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		// Runs tasks that are already due, without moving the clock, so nothing posted in the last
		// round is left waiting.
		ShadowLooper.idleMainLooper();
		follow();
	}

	private void follow() {
		// Repeats until a pass changes nothing, because each start or finish can start or finish
		// something more.
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				startService(service);
				changed = true;
			}
			// Only the foreground activity's started activities are read.
			ShadowActivity.IntentForResult started = top() == null ? null
					: shadowOf(top()).getNextStartedActivityForResult();
			if (started != null) {
				launch(started.intent, started.requestCode);
				changed = true;
			}
			// Handles one finishing activity per pass, searching from the top. The break is needed
			// because finish shifts the indices.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					finish(i);
					changed = true;
					break;
				}
			}
			ShadowLooper.idleMainLooper();
		}
	}

	private void launch(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		// Implicit intents and intents for other apps are logged and dropped.
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			System.out.println("[device] outside the app: " + intent);
			return;
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		int mode;
		try {
			mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		// A singleTask activity already on the stack is reused, and the search runs from the top.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (mode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.get(i).get().getClass() == cls) {
				// As the device does: the screens above the running one close, and it gets the intent.
				if (i == stack.size() - 1) {
					stack.get(i).pause();
				}
				while (stack.size() > i + 1) {
					// Removed together with the stack entry so both lists stay aligned.
					requestCodes.remove(stack.size() - 1);
					close(stack.remove(stack.size() - 1));
				}
				stack.get(i).newIntent(intent).resume();
				return;
			}
		}
		// The old foreground pauses before the new activity is created, in the same order a device
		// uses.
		if (top() != null) {
			stack.get(stack.size() - 1).pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		requestCodes.add(requestCode);
	}

	private void finish(int index) {
		ActivityController<? extends Activity> controller = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity finished = close(controller);
		// Only the foreground activity returns a result, and only when one remains below it; a
		// lower activity that finishes just goes.
		if (index == stack.size() && !stack.isEmpty()) {
			Activity caller = top();
			// An activity started without a request code hands back nothing.
			if (requestCode >= 0) {
				// receiveResult matches the pending request by the intent that started the
				// finished activity.
				shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
						shadowOf(finished).getResultIntent());
			}
			stack.get(stack.size() - 1).resume();
		}
	}

	private static Activity close(ActivityController<? extends Activity> controller) {
		Activity closed = controller.pause().stop().destroy().get();
		// As the device does, the windows the activity left open (its dialogs) go with it.
		WindowManagerGlobal.getInstance().closeAll(closed.getActivityToken(), closed.getClass().getName(), "Activity");
		return closed;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		ComponentName component = intent.getComponent();
		// An explicit component is used as it is. An implicit intent with a package is resolved
		// through the package manager. An intent with neither is dropped.
		android.content.pm.ResolveInfo resolved = component != null || intent.getPackage() == null ? null
				: RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
		if (resolved != null) {
			component = new ComponentName(resolved.serviceInfo.packageName, resolved.serviceInfo.name);
		}
		if (component == null || !component.getPackageName().equals(
				RuntimeEnvironment.getApplication().getPackageName())) {
			return;
		}
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(component.getClassName());
			// As on a device, a service runs once: a start while it runs goes to the same instance.
			ServiceController<? extends Service> running = services.get(cls);
			// A service that stopped itself is destroyed, and the next start builds a new one.
			if (running != null && shadowOf(running.get()).isStoppedBySelf()) {
				running.destroy();
				running = null;
			}
			if (running == null) {
				running = Robolectric.buildService(cls, intent).create();
				services.put(cls, running);
			}
			running.withIntent(intent).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The windows on screen, bottom first: the foreground activity, then its dialogs and popups. */
	public List<View> windows() {
		List<View> views = new ArrayList<View>();
		for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
			// Windows below the foreground activity's own window belong to covered activities, so
			// they are dropped.
			if (top() != null && view == top().getWindow().getDecorView()) {
				views.clear();
			}
			if (view.isShown()) {
				views.add(view);
			}
		}
		return views;
	}

	/** Taps the topmost shown view with the id name or shown text, or "back"; "name#n": the n-th. */
	public void tap(String name) {
		if (name.equals("back")) {
			// Requires an activity in front.
			top().onBackPressed();
		} else {
			// As a finger's tap does, a label that takes no clicks passes the tap to what holds it.
			View view = find(name);
			// Climbs to the first clickable ancestor; if there is none, the root gets the click.
			while (!view.isClickable() && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			view.performClick();
		}
		settle(1500);
	}

	/** Types the text into the topmost shown field with the id name, as the keyboard does. */
	public void type(String name, String text) {
		TextView field = (TextView) find(name);
		field.requestFocus();
		// Appends to what the field already holds rather than replacing it.
		field.getEditableText().append(text);
		settle(1500);
	}

	private View find(String name) {
		// For "name#n", parts[1] is the zero-based index among matches in depth-first order.
		String[] parts = name.split("#");
		// A name made of digits is a shown text: getIdentifier would read it as a numeric id.
		int id = parts[0].matches("[0-9]+") ? 0 : RuntimeEnvironment.getApplication().getResources()
				.getIdentifier(parts[0], "id", RuntimeEnvironment.getApplication().getPackageName());
		List<View> found = new ArrayList<View>();
		List<View> windows = windows();
		// The topmost window with any match wins, and lower windows are not searched.
		for (int i = windows.size() - 1; i >= 0 && found.isEmpty(); i--) {
			collect(windows.get(i), id, parts[0], found);
		}
		int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		if (found.size() <= n) {
			throw new IllegalArgumentException("no view " + name + " on " + top());
		}
		return found.get(n);
	}

	private static void collect(View view, int id, String text, List<View> found) {
		// An id of 0 means the view is matched by exact text; only TextViews can match that way.
		if (view.isShown() && ((id != 0 && view.getId() == id) || (id == 0 && view instanceof TextView
				&& text.contentEquals(((TextView) view).getText())))) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), id, text, found);
			}
		}
	}

	/** The texts shown on screen, top window last. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (View window : windows()) {
			addTexts(window, texts);
		}
		return texts;
	}

	private static void addTexts(View view, List<String> texts) {
		// Views outside the visible area are skipped together with their children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				addTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Draws the screen, as the device does each frame, so scrolls and animations move on. */
	private void drawFrame(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		for (View window : windows()) {
			int[] at = new int[2];
			window.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			window.draw(canvas);
			canvas.restore();
		}
	}

	/** Prints the foreground screen and its texts and saves a PNG of the screen. */
	public void report(String step) throws IOException {
		Activity top = top();
		System.out.println("[" + step + "] " + (top == null ? "(no activity)" : top.getClass().getSimpleName())
				+ ": " + texts());
		if (top == null) {
			return;
		}
		File dir = new File("target/screens");
		dir.mkdirs();
		View decor = top.getWindow().getDecorView();
		// At least 1 by 1, because a bitmap cannot have a zero width or height, for example before
		// layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		drawFrame(new Canvas(bitmap));
		// For a third shot of step "open page", the file name is "03-open_page.png".
		File file = new File(dir, String.format("%02d-%s.png", ++shots, step.replaceAll("[^A-Za-z0-9_#-]", "_")));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  screen: " + file.getPath());
	}

	/** Launches the app as its launcher icon does and runs it until it has left the splash. */
	public Activity launchApp() {
		launch(new Intent(RuntimeEnvironment.getApplication(),
				cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WelcomeActivity.class), -1);
		// Polls up to 150 times 200 ms while the splash is still in front, then lets the next
		// screen settle.
		for (int i = 0; i < 150 && top() instanceof cn.welravia.shijiediyichulian_dfl.cartoonplayer.activity.WelcomeActivity; i++) {
			settle(200);
		}
		settle(1000);
		return top();
	}

	/** Hands a push message in as the push server does: its JSON in the envelope {mid, rp 1, msg}. */
	public void push(String message) {
		org.json.JSONArray messages = new org.json.JSONArray();
		try {
			// The id comes from nanoTime, so each pushed message has a different id.
			messages.put(new org.json.JSONObject().put("mid", "m" + System.nanoTime()).put("rp", 1).put("msg", message));
		} catch (org.json.JSONException e) {
			throw new IllegalArgumentException(e);
		}
		Intent intent = new Intent(com.welravia.android.mc.MCBaseIntentService.ACTION)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra(com.welravia.android.mc.MCBaseIntentService.EXTRA_TYPE, com.welravia.android.mc.MCBaseIntentService.TYPE_MESSAGE)
				.putExtra("messages", messages.toString());
		// Built directly rather than through follow, then waited on up to 200 times 50 ms until it
		// stops itself.
		Service service = Robolectric.buildService(
				cn.welravia.shijiediyichulian_dfl.cartoonplayer.buyproduct.MCIntentService.class, intent)
				.create().startCommand(0, 1).get();
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			settle(50);
		}
		settle(500);
	}

	/** The notifications shown, newest last. */
	public List<android.app.Notification> notifications() {
		android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		List<android.app.Notification> shown = new ArrayList<android.app.Notification>(shadowOf(manager).getAllNotifications());
		// Sorted by post time; notifications with equal times keep their order because List.sort
		// is stable.
		shown.sort((a, b) -> Long.compare(a.when, b.when));
		return shown;
	}

	/** The texts a notification shows. */
	public List<String> texts(android.app.Notification notification) {
		List<String> texts = new ArrayList<String>();
		// Inflates the notification's custom view, which must hold all three ids.
		View view = notification.contentView.apply(RuntimeEnvironment.getApplication(), null);
		for (int id : new int[] { R.id.push_title, R.id.push_content, R.id.push_time }) {
			texts.add(((TextView) view.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Taps a notification: sends its content intent; the activity it starts is followed. */
	public void tap(android.app.Notification notification) throws android.app.PendingIntent.CanceledException {
		notification.contentIntent.send();
		settle(1500);
	}

	/** Starts an activity as the system or another app does, and follows it. */
	public Activity start(Intent intent) {
		launch(intent, -1);
		settle(1500);
		return top();
	}

	/**
	 * The device's decoder: every data source the app's MediaPlayer opens is a video of the given
	 * length, prepared a moment after prepareAsync; playback then moves with the clock.
	 */
	public void playsMedia(final int durationMillis) {
		// 100 is the preparation delay in milliseconds. The data source itself is ignored.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source ->
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(durationMillis, 100));
	}

	/**
	 * A user's step: "wait" lets ten seconds pass, "screen" touches the middle of the screen (as a
	 * finger does, through the activity's touch handling), "launch" taps the launcher icon when the
	 * app is closed, "name=text" types into a field, anything else is a tap. Once the app has
	 * closed, only "wait" and "launch" do anything.
	 */
	public void step(String name) {
		if (name.equals("launch")) {
			// A running app only comes to the front: the launcher starts the app when none of it runs.
			if (top() == null) {
				startApp();
			}
		} else if (name.equals("wait")) {
			settle(10000);
		} else if (top() == null) {
			return;
		} else if (name.contains("=")) {
			type(name.substring(0, name.indexOf('=')), name.substring(name.indexOf('=') + 1));
		} else if (name.equals("screen")) {
			View decor = top().getWindow().getDecorView();
			long now = android.os.SystemClock.uptimeMillis();
			// A down and an up at the same point and moment make a tap at the screen's centre.
			for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP }) {
				android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action,
						decor.getWidth() / 2f, decor.getHeight() / 2f, 0);
				top().dispatchTouchEvent(event);
				event.recycle();
			}
			settle(1500);
		} else {
			tap(name);
		}
	}

	/** The device's SD card: mounted, with the given free bytes. */
	public void mountStorage(long freeBytes) {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Rounded down to whole blocks, so under one block shows no free space. Free, available
		// and total are all set to the same count.
		int blocks = (int) (freeBytes / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(),
				blocks, blocks, blocks);
	}

	/** The device's network: "wifi", "mobile" or "none". */
	public void setNetwork(String type) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// "none" leaves no active network, and any type other than "wifi" counts as mobile.
		shadowOf(manager).setActiveNetworkInfo(type.equals("none") ? null
				: org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
						type.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI
								: android.net.ConnectivityManager.TYPE_MOBILE, 0, true, true));
	}

	private int tipsSeen;

	/** The text of the tip (toast) shown since the last call, or null. */
	public String lastTip() {
		int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		// Comparing with the count already seen reports each toast only once.
		if (shown == tipsSeen || toast == null) {
			return null;
		}
		tipsSeen = shown;
		View view = toast.getView();
		// Descends through last children until it reaches a TextView.
		while (view instanceof ViewGroup && !(view instanceof TextView)) {
			ViewGroup group = (ViewGroup) view;
			view = group.getChildAt(group.getChildCount() - 1);
		}
		// For a toast without a text view, its text comes from the shadow.
		return view instanceof TextView ? ((TextView) view).getText().toString()
				: org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}
}
