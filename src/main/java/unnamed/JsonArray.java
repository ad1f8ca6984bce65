package unnamed;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONTokener;

public final class JsonArray {

	/**
	 * The vector where the JSONArray's properties are kept.
	 */
	private Vector items;

	/**
	 * Construct an empty JSONArray.
	 */
	public JsonArray() {
		this.items = new Vector();
	}


	/**
	 * Construct a JSONArray from a JSONTokener.
	 * @param x A JSONTokener
	 * @throws JSONException If there is a syntax error.
	 */
	public JsonArray(JSONTokener x) throws JSONException {
		this();
		if (x.next() != '[') {
			throw x.syntaxError("A JSONArray text must start with '['");
		}
		if (x.next() == ']') {
			return;
		}
		x.back();
		for (;;) {
			if (x.next() == ',') {
				x.back();
				this.items.addElement(null);
			} else {
				x.back();
				this.items.addElement(x.nextValue());
			}
			switch (x.next()) {
			case ',':
			case ';':
				if (x.next() == ']') {
					return;
				}
				x.back();
				break;
			case ']':
				return;
			default:
				throw x.syntaxError("Expected a ',' or ']'");
			}
		}
	}

	/**
	 * Get the length of the JSONArray.
	 *
	 * @return The length (or size).
	 */
	public int length() {
		return this.items.size();
	}


	public Object get(int index) throws JSONException {

		Object result = index >= 0 && index < this.items.size() ? this.items.elementAt(index) : null;

		if (result == null) {

			throw new JSONException("JSONArray[" + index + "] not found.");

		}

		return result;

	}

}
