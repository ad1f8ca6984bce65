package unnamed;

import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import adserver.AdServer;
import main.Midlet;

/** Starts the stand-in ad server and main.Midlet in MicroEmulator, headless, once a test JVM. */
final class Emulator {

	static Midlet start() throws Exception {
		if (Midlet.midlet == null) {
			AdServer.start(new File("stubs/ads.txt"), 8765);
			org.microemu.app.Headless.main(new String[] {"--quiet", "--appclassloader", "system", "main.Midlet",
					"--propertiesjad", "src/main/jad/game.jad"});
		}
		waitFor(MenuScreen.class);
		return Midlet.midlet;
	}

	/** Waits up to 10 s for a displayable of the given class to be shown. */
	static Displayable waitFor(Class<?> type) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable current = Midlet.midlet == null ? null : Display.getDisplay(Midlet.midlet).getCurrent();
			if (type.isInstance(current)) return current;
			Thread.sleep(50);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}
}
