package talradex.system.client;

import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Shows one GameScreen on MicroEmulator's headless device and presses keys and taps as the device does. */
public final class Host {
	static final ExecutorService LOOPS = Executors.newSingleThreadExecutor();

	static GameScreen screen;

	static DisplayAccess access;

	public static synchronized GameScreen screen() throws InterruptedException {
		if (screen == null) {
			Headless.main(new String[0]);
			screen = new GameScreen();
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).setCurrent(screen);
			access = MIDletBridge.getMIDletAccess().getDisplayAccess();
			while (access.getCurrent() != screen) {
				Thread.sleep(20);
			}
		}
		return screen;
	}

	/** Runs a dialog loop and returns once the widget is on top of the screen. */
	public static Future<Byte> open(Callable<Byte> loop, BaseWidget top) throws InterruptedException {
		final Future<Byte> RESULT = LOOPS.submit(loop);
		waitFor(() -> screen.topWidget() == top);
		return RESULT;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == 300) {
				throw new AssertionError("not shown in 3 s");
			}
			Thread.sleep(10);
		}
	}

	/** Holds the key for less than the repeat delay, so it acts once. */
	public static void press(int key) throws InterruptedException {
		access.keyPressed(key);
		Thread.sleep(100);
		access.keyReleased(key);
		Thread.sleep(60);
	}

	public static void tap(int x, int y) throws InterruptedException {
		access.pointerPressed(x, y);
		access.pointerReleased(x, y);
		Thread.sleep(60);
	}

	public static Vector stack() {
		return screen.widgets;
	}
}
