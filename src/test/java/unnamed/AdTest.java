/*
 * Tests the ad path inside the emulated MIDlet: the bars' drawing and click, ContentLoader's
 * fetching and parsing of served ads, redirects, chunked bodies, HTTP errors and an unreachable
 * server. Effects are observed through a shared log of standard output and the emulator's
 * messages, so checks wait for logged lines. load runs one ContentLoader behind a latch and
 * returns it, or returns null when no callback arrives in time. Tests that repoint the static
 * Midlet.baseUrl restore it in finally, because the other tests share it.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import main.Midlet;

/** The ad bars and ContentLoader against the stand-in ad server on 127.0.0.1 (stubs/ads.txt). */
public class AdTest {

	private static Midlet midlet;
	/** What the program, the ad server and the SMS stand-in print, and what the phone is asked to handle. */
	private static final StringBuffer log = new StringBuffer();

	@BeforeClass
	public static void start() throws Exception {
		final PrintStream console = System.out;
		// Each byte still reaches the console and is also appended to log as a char, so only
		// single-byte text matches as written.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				log.append((char) b);
			}
		}, true));
		// Emulator messages, such as a URL the phone is asked to follow, also go into log, one
		// line each.
		Message.addListener((level, title, text, throwable) -> log.append(text).append('\n'));
		midlet = Emulator.start();
	}

	private static void waitForLog(String text) throws InterruptedException {
		// Polls every 50 ms for up to 100 tries, about 5 s, and then fails, naming the text that
		// never appeared.
		for (int i = 0; i < 100 && log.indexOf(text) < 0; i++) Thread.sleep(50);
		assertTrue("logged: " + text, log.indexOf(text) >= 0);
	}

	private static ContentLoader load(int seconds) throws InterruptedException {
		final ContentLoader[] loaded = new ContentLoader[1];
		final CountDownLatch done = new CountDownLatch(1);
		new ContentLoader(new LoadListener() {
			public void onContentLoaded(ContentLoader loader) {
				loaded[0] = loader;
				done.countDown();
			}
		}).start();
		// A timeout leaves loaded[0] null, which the failure tests assert.
		done.await(seconds, TimeUnit.SECONDS);
		return loaded[0];
	}

	@Test
	public void theBarsShowTheImageAdAndAClickOpensItsPage() throws Exception {
		int w = GameUtil.screenWidth, h = GameUtil.screenHeight;
		Image screen = Image.createImage(w, h);
		int[] top = new int[1], bottom = new int[1];
		// Repaints both bars until the top sample shows the expected colour, because the first ad
		// arrives asynchronously; the alpha byte is masked off before comparing.
		for (int i = 0; i < 100 && (top[0] & 0xffffff) != 0x0078dc; i++) {
			Thread.sleep(50);
			midlet.ShowAd(screen.getGraphics(), 0);
			midlet.ShowAd(screen.getGraphics(), 2);
			// Samples mid-width on row 1 for the top bar and on the second-to-last row for the
			// bottom bar.
			screen.getRGB(top, 0, 1, w / 2, 1, 1, 1);
			screen.getRGB(bottom, 0, 1, w / 2, h - 2, 1, 1);
		}
		assertEquals(0x0078dc, top[0] & 0xffffff);
		assertEquals(0x0078dc, bottom[0] & 0xffffff);
		// The click should make the phone follow the ad's landing page and request its tracking
		// path.
		midlet.ClickAd();
		waitForLog("following URL: http://127.0.0.1:8765/landing");
		waitForLog("GET /track/b");
	}

	@Test
	public void eachAdOfTheFileIsFetchedInTurnParsedAndItsActionPerformed() throws Exception {
		// Four loads in a row take consecutive ads from the server, which cycles through its file.
		for (int i = 0; i < 4; i++) {
			ContentLoader ad = load(5);
			assertTrue(ad.hasAction);
			// An image ad must decode to an Image, and any other type yields its text.
			assertTrue(ad.getType().equals("image") ? ad.getContent() instanceof Image : ad.getContent() instanceof String);
			ad.executeAction();
		}
		waitForLog("following URL: http://127.0.0.1:8765/landing");
		waitForLog("following URL: tel:5550100");
		waitForLog("following URL: tel:5550102");
		waitForLog("SMS to sms://5550101: JOIN");
		waitForLog("context: context-");
	}

	@Test
	public void anAdComesThroughARedirectAndInChunksAndAnErrorEndsTheLoader() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// /moved answers 302 pointing to /chunked, and /chunked sends 200 with length 0, which
		// makes HttpServer stream the body chunked. Any other path gets a 404 with no body.
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/moved")) exchange.getResponseHeaders().set("Location", base + "/chunked?app=runner");
			exchange.sendResponseHeaders(path.equals("/moved") ? 302 : path.equals("/chunked") ? 200 : 404, path.equals("/chunked") ? 0 : -1);
			// The body follows the ad format, with one field per line.
			if (path.equals("/chunked")) exchange.getResponseBody().write("text\nx\ntel:5550100\n\nChunked ad\n\n\n\n".getBytes());
			exchange.close();
		});
		server.start();
		String url = Midlet.baseUrl;
		try {
			Midlet.baseUrl = base + "/moved?zone=game";
			ContentLoader ad = load(5);
			assertNotNull("loaded", ad);
			assertEquals("Chunked ad", ad.getContent());
			Midlet.baseUrl = base + "/missing?zone=game";
			// A 404 must produce no callback within 1 s.
			assertNull(load(1));
			// No live thread may still have a ContentLoader frame, which shows the failed load
			// ended its thread.
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement frame : stack) assertNotEquals("loader still running", ContentLoader.class.getName(), frame.getClassName());
		} finally {
			Midlet.baseUrl = url;
			server.stop(0);
		}
	}

	@Test
	public void withTheServerDownNothingIsLoaded() throws Exception {
		String url = Midlet.baseUrl;
		// Port 1 on loopback is expected to refuse the connection.
		Midlet.baseUrl = "http://127.0.0.1:1/ad?zone=game";
		try {
			assertNull(load(1));
		} finally {
			Midlet.baseUrl = url;
		}
	}
}
