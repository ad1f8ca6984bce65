/*
 * Fetches one content item from a server on a background thread, splits the reply into
 * newline-separated fields and tells a LoadListener when text or an image is ready. start resets
 * the flags and spawns a thread whose run loop posts to Midlet.baseUrl; the reply goes to
 * classifyAction, and an image item then sets a second pending fetch that run performs on its next
 * pass. Before reporting, fetchExtras requests the urls in fields 7 and 8 without reading their
 * replies. The context header the server returns is kept in a static field shared by every
 * instance and sent back on later posts. executeAction can then dial, send an sms or open a
 * browser from fields[2].
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import main.Midlet;

public final class ContentLoader implements Runnable {

	/*
	 * action type can be wap, voice call or sms
	 */
	private String actionType;

	/**
	 * Static, so a context returned to one loader is sent by every later post from any loader; it
	 * is replaced only by a 200 reply that carries the header.
	 */
	private static String serverContext; // context header returned by the server

	public boolean hasAction = false;

	/**
	 * Trimmed reply lines, by index: 0 kind ("image" or "text"), 1 must be non-blank for either
	 * kind and is the image url, 2 action url, 4 text returned by getContent, 7 one extra url, 8
	 * comma-separated extra urls.
	 */
	private String[] fields;

	/**
	 * Keeps run looping; cleared once a text or image is reported, on a blank or non-200 reply, or
	 * on any exception inside fetch.
	 */
	private boolean running = false;

	private String type;

	private Image image; // this is used for image request

	private LoadListener listener;

	/**
	 * Set by start so the first pass of run posts the request; the image flag is set later by
	 * classifyAction.
	 */
	private boolean fetchPending = false;
	private boolean imageFetchPending = false;

	private Thread thread;

	public ContentLoader (LoadListener listener) {

		super();

		this.listener = listener;

	}

	public final String getType () {

		return this.type;

	}

	/**
	 * Reads fields[2] first so hasAction and actionType are known before the listener is told; any
	 * other prefix leaves hasAction true with actionType null. A reply with fewer than three lines
	 * throws here, and the catch in fetch stops the loader.
	 */
	private void classifyAction () {

		if (this.fields[2] != null && this.fields[2].trim().length() != 0) {

			this.hasAction = true;

			if (this.fields[2].startsWith("http://")) this.actionType = "wap";
			else if ((this.fields[2].startsWith("tel:") || this.fields[2].startsWith("wtai://wp/mc;"))) this.actionType = "voice call";
			else if ((this.fields[2].startsWith("sms:") || this.fields[2].startsWith("smsto:"))) this.actionType = "sms";

		}

		if (this.fields[0] != null && this.fields[0].trim().length() != 0) {

			if (this.fields[0].equals("image")) {

				if (this.fields[1] != null && this.fields[1].trim().length() != 0) {

					this.type = "image";
					this.imageFetchPending = true;

				}

				// Returns with running still true so run picks up imageFetchPending on its next
				// pass.
				return;

			}

			if (this.fields[0].equals("text")) {

				if (this.fields[1] != null && this.fields[1].trim().length() != 0) {

					this.type = "text";				
					// Text is reported at once on the loader's thread, after the extra urls have
					// been requested.
					this.fetchExtras();
					this.listener.onContentLoaded(this);

					this.running = false;

				}				

			}

		}

	}

	/**
	 * Each call spawns a new thread; the action fields are cleared so a previous item's action is
	 * not reused.
	 */
	public final void start () {

		this.running = true;

		this.hasAction = false;
		this.actionType = null;
		this.imageFetchPending = false;

		this.fetchPending = true;

		this.thread = null;
		this.thread = new Thread(this);		
		this.thread.start();

	}

	private void fetch (String url, int mode) {

		/*
		 * Mode 0 posts the content request, mode 1 downloads the image and mode 2 only requests the url
		 * without reading the response.
		 */

		HttpConnection connection = null;
		InputStream inputStream = null;
		OutputStream outputStream = null;

		String fullUrl = "";
		String body = "";

		if (mode == 0) {

			fullUrl = url.substring(0, url.indexOf("?")) + "?" + Midlet.apiKey;
			body = url.substring(url.indexOf("?") + 1);

		}

		try {

			boolean found = false;

			// Loops over redirects: a 301, 302 or 307 reopens at the Location header, which
			// replaces both url and fullUrl, so a redirected post is sent again with the same
			// body.
			while (!found) {

				if (mode == 0) connection = (HttpConnection) Connector.open(fullUrl, Connector.READ_WRITE);
				else connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);

				if (mode == 0) {

					if (ContentLoader.serverContext != null && ContentLoader.serverContext.trim().length() != 0) connection.setRequestProperty("X-VSERV-CONTEXT", ContentLoader.serverContext);

					connection.setRequestMethod(HttpConnection.POST);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-length", body.getBytes().length + "");

					outputStream = connection.openOutputStream();
					outputStream.write(body.getBytes());

				}

				int responseCode = connection.getResponseCode();

				if (!(responseCode == HttpConnection.HTTP_TEMP_REDIRECT || responseCode == HttpConnection.HTTP_MOVED_TEMP || responseCode == HttpConnection.HTTP_MOVED_PERM)) {

					found = true;

					if (responseCode == 200) {

						if (mode != 2) { // mode 2 responses are not read

							if (mode == 0) {

								if (connection.getHeaderField("X-VSERV-CONTEXT") != null) {

									ContentLoader.serverContext = connection.getHeaderField("X-VSERV-CONTEXT");

								}

							}

							inputStream = connection.openInputStream();

							// With no declared length the bytes are read one at a time to end of
							// stream and i starts at the full size so the chunk loop is skipped;
							// with a length, chunk reads fill the array, e.g. 500 bytes read as
							// 300 then 200.
							int length = (int) connection.getLength(); // -1 when the server gives no length
							ByteArrayOutputStream buffer = new ByteArrayOutputStream();
							for (int b; length < 0 && (b = inputStream.read()) != -1;) buffer.write(b);
							byte[] responseData = length < 0 ? buffer.toByteArray() : new byte[length];

							int i = length < 0 ? responseData.length : 0; // without a length, read to the end above
							while (i != responseData.length) {

								i += inputStream.read(responseData, i, responseData.length - i);

							}

							if (mode == 0) {

								String content = new String(responseData);

								// A blank reply means no content; the loader stops without calling
								// the listener.
								if (content.trim().length() == 0) {

									this.running = false;

								} else {

									this.fields = null;
									this.fields = ContentLoader.split(content, "\n");
									this.classifyAction();

								}

							} else

								if (mode == 1) {

									this.image = null;
									this.image = Image.createImage(responseData, 0, responseData.length);

									/*
									 * request the extra urls before reporting the loaded image
									 */

									this.fetchExtras();

									this.listener.onContentLoaded(this);								

									this.running = false;

								}

						}

					} else this.running = false;

					// found is already true, so this ends the loop.
					continue;

				}

				fullUrl = url = connection.getHeaderField("location");
				// Streams of the redirected request are closed here so the finally block only
				// closes the last ones.
				if (outputStream != null) outputStream.close();
				connection.close();

			}

		} catch (Exception e) {

			this.running = false;

		} finally {

			try {

				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
				if (connection != null) connection.close();

				System.gc();

			} catch (Exception e) {

				this.running = false;

			}

		}

	}

	public final void executeAction () {

		/*
		 * Performs the action given in fields[2]: a voice call, an sms or a browser request.
		 */

		try {

			// actionType is null when nothing matched; equals then throws and the outer catch
			// makes the call do nothing.
			if (this.actionType.equals("voice call")) {

				if (this.fields[2] != null && this.fields[2].trim().length() != 0) {

					if (this.fields[2].startsWith("tel:")) {

						ContentLoader.dialNumber(this.fields[2].substring(this.fields[2].lastIndexOf(':') + 1));

					} else

						if (this.fields[2].startsWith("wtai://wp/mc;")) {

							ContentLoader.dialNumber(this.fields[2].substring(this.fields[2].lastIndexOf(';') + 1));

						}

				}

				return;

			}

			if (this.actionType.equals("sms")) { // destination after the last ':' (up to the '?', if any), text after the last '=' (none without one)

				if (this.fields[2] == null || this.fields[2].trim().length() == 0) return;

				// For "sms:12345?body=hi" the text is "hi" and the destination 12345;
				// "smsto:12345" gives an empty text.
				String bodyString = this.fields[2].indexOf('=') < 0 ? "" : this.fields[2].substring(this.fields[2].lastIndexOf('=') + 1);
				String destination = this.fields[2].substring(this.fields[2].lastIndexOf(':') + 1, this.fields[2].indexOf('?') < 0 ? this.fields[2].length() : this.fields[2].lastIndexOf('?'));

				MessageConnection connection = null;

				try {

					String url = "sms://" + destination;

					connection = (MessageConnection) Connector.open(url);

					TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
					message.setPayloadText(bodyString);

					// Open and send failures are ignored, and the connection is still closed.
					connection.send(message);

				} catch (Exception e) {

				} finally {

					try {

						if (connection != null) connection.close();

					} catch (Exception e) {

					}

				}				

				return;

			}

			if (this.actionType.equals("wap")) {

				if (this.fields[2] == null || this.fields[2].trim().length() == 0) return;

				String url = this.fields[2].trim();

				try {

					// platformRequest returns true when the midlet must exit before the platform
					// can handle the url, so the midlet destroys itself.
					boolean exit = Midlet.midlet.platformRequest(url);

					if (exit) Midlet.midlet.notifyDestroyed(); 

				} catch (Exception e) {

				}

			}

		} catch (Exception e) {

		}

	}

	private static void dialNumber (String number) {

		try {

			boolean exit = Midlet.midlet.platformRequest("tel:" + number);

			if (exit) {

				// The display is cleared before exiting in that same case.
				Display.getDisplay(Midlet.midlet).setCurrent(null);
				Midlet.midlet.notifyDestroyed();

			} 

		} catch (Exception e) {

		}

	}

	/**
	 * Splits at every separator and trims each piece; the tail after the last separator is always
	 * added, so "a\nb\n" gives ["a","b",""] and a string without the separator gives one element.
	 */
	private static String[] split (String original, String separator) {

		Vector nodes = new Vector();

		int index = original.indexOf(separator);

		while (index >= 0) {

			nodes.addElement(original.substring(0, index));

			original = original.substring(index + separator.length());

			index = original.indexOf(separator);

		}

		nodes.addElement(original);

		String[] result = new String[nodes.size()];

		if (nodes.size() > 0) {

			for (int i = 0; i < nodes.size(); i++) {

				String node = (String) nodes.elementAt(i);
				result[i] = node.trim();

			}

		}

		return result;

	}

	private void fetchExtras () {

		/*
		 * Requests the url in fields[7] and the comma separated urls in fields[8]
		 */

		try {

			// A reply shorter than nine lines throws on these indexes and the catch skips the
			// rest, so the listener is still called. A failing request sets running false inside
			// fetch.
			if (this.fields[7] != null && this.fields[7].trim().length() != 0) {

				this.fetch(this.fields[7].trim(), 2);

			}

			if (this.fields[8] != null && this.fields[8].trim().length() != 0) {

				String[] urls = ContentLoader.split(this.fields[8].trim(), ",");

				if (urls != null) {

					for (int i = 0; i < urls.length; i++) {

						String url = urls[i].trim();
						this.fetch(url, 2);

					}

				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * Meant for use from onContentLoaded: the decoded Image for an image item, otherwise the
	 * trimmed fields[4].
	 */
	public final Object getContent () {

		if (this.type.equals("image")) return this.image;
		return this.fields[4].trim();

	}

	/**
	 * Polls the two pending flags while running; each fetch runs once and clears its flag, and the
	 * loop ends when a fetch or classifyAction clears running.
	 */
	public final void run () {

		try {

			while (this.running) {

				if (this.fetchPending) {

					this.fetch(Midlet.baseUrl, 0);
					this.fetchPending = false;

				}

				if (this.imageFetchPending) {

					this.fetch(this.fields[1].trim(), 1);

					this.imageFetchPending = false;

				}

			}

		} catch (Exception e) {

			this.running = false;

		}

	}

}
