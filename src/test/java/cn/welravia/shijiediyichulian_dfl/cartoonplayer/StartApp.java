package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app on Robolectric against the stand-in server,
 * follows it to the home page, then performs the taps of -Dtaps (comma-separated view id names,
 * shown texts, "back", or "net=wifi|mobile|none" to change the network; -Dsdcard is the SD card's
 * free bytes, 1 GiB by default, or "none" for no SD card), printing the screen and saving its PNG
 * under target/screens after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner runner = new AppRunner();
		String sdcard = System.getProperty("sdcard", String.valueOf(1L << 30));
		if (!sdcard.equals("none")) {
			runner.mountStorage(Long.parseLong(sdcard));
		}
		runner.startApp();
		runner.report("home");
		String taps = System.getProperty("taps", "");
		for (String tap : taps.split(",")) {
			if (tap.trim().startsWith("net=")) {
				runner.setNetwork(tap.trim().substring("net=".length()));
				runner.report(tap.trim());
			} else if (!tap.trim().isEmpty()) {
				runner.tap(tap.trim());
				runner.report(tap.trim());
			}
			String tip = runner.lastTip();
			if (tip != null) {
				System.out.println("  tip: " + tip);
			}
		}
	}
}
