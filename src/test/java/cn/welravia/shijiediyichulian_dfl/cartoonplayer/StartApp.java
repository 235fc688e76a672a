package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app on Robolectric against the stand-in server,
 * follows it to the home page, then performs the taps of -Dtaps (comma-separated view id names,
 * shown texts, "back", "screen", "wait", "launch" or "name=text": see AppRunner.step,
 * "notification" for the newest notification, or "net=wifi|mobile|none" to change the network),
 * printing the screen and saving its PNG under target/screens after each. -Dpush hands a push
 * message (its JSON) in first, as the push server does; -Dsdcard is the SD card's free bytes,
 * 1 GiB by default, or "none".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner runner = new AppRunner();
		runner.playsMedia(120000);
		// 1L << 30 is 1073741824 bytes, 1 GiB.
		String sdcard = System.getProperty("sdcard", String.valueOf(1L << 30));
		// "none" removes the card rather than mounting one with zero bytes.
		if (sdcard.equals("none")) {
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
		} else {
			runner.mountStorage(Long.parseLong(sdcard));
		}
		runner.startApp();
		runner.report("home");
		if (!System.getProperty("push", "").isEmpty()) {
			runner.push(System.getProperty("push"));
			for (android.app.Notification notification : runner.notifications()) {
				System.out.println("[push] notification: " + runner.texts(notification));
			}
		}
		String taps = System.getProperty("taps", "");
		// Splitting an empty property yields one empty entry, so with no taps the loop runs once,
		// takes no step, and still prints a pending tip.
		for (String tap : taps.split(",")) {
			// A network change is applied and reported but is not a tap.
			if (tap.trim().startsWith("net=")) {
				runner.setNetwork(tap.trim().substring("net=".length()));
				runner.report(tap.trim());
			} else if (!tap.trim().isEmpty()) {
				if (tap.trim().equals("notification")) {
					// The newest notification is last in the list. With none shown, this throws.
					runner.tap(runner.notifications().get(runner.notifications().size() - 1));
				} else {
					runner.step(tap.trim());
				}
				runner.report(tap.trim());
			}
			String tip = runner.lastTip();
			if (tip != null) {
				System.out.println("  tip: " + tip);
			}
		}
	}
}
