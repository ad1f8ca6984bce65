/*
 * Stand-in for the ad network's server, on 127.0.0.1 only. It answers the loader's POST with the next
 * ad of the file named at its start (one ad a line, its fields separated by '|', sent one a line),
 * sends a context header and logs the one the loader sends back, serves the .png files beside the
 * ads file, and answers every other URL (the tracking URLs) with an empty 200. It logs every request.
 * Run: java -cp target/classes adserver.AdServer stubs/ads.txt [port, 8765]
 */
package adserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public final class AdServer {

	static final String CONTEXT = "X-VSERV-CONTEXT";

	public static HttpServer start(File adsFile, int port) throws IOException {
		final List<String> ads = new ArrayList<String>();
		for (String line : Files.readAllLines(adsFile.toPath())) {
			if (line.trim().length() != 0 && !line.startsWith("#")) ads.add(line);
		}
		final File folder = adsFile.getAbsoluteFile().getParentFile();
		final int[] served = {0};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			System.out.println("ad server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
					+ " context: " + exchange.getRequestHeaders().getFirst(CONTEXT));
			byte[] body = new byte[0];
			if ("POST".equals(exchange.getRequestMethod())) {
				System.out.println("ad server: body: " + new String(readAll(exchange.getRequestBody()), "UTF-8"));
				int n;
				synchronized (served) {
					n = served[0]++;
				}
				body = ads.get(n % ads.size()).replace('|', '\n').getBytes("UTF-8");
				exchange.getResponseHeaders().set(CONTEXT, "context-" + n);
			} else {
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				if (file.getName().endsWith(".png") && file.isFile()) body = Files.readAllBytes(file.toPath());
			}
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("ad server: listening on 127.0.0.1");
	}
}
