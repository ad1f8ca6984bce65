/*
 * Checks JsonArray over org.json's tokener: items keep their parsed types, and a nested array
 * comes back as an org.json JSONArray. An empty slot, an out-of-range index or a source that is
 * not an array each raise JSONException.
 */
package unnamed;

import static org.junit.Assert.*;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;

public class JsonArrayTest {

	@Test
	public void parsesAnArrayAndGetsItsItems() throws Exception {
		JsonArray array = new JsonArray(new JSONTokener("[1,\"a\",[2]]"));
		assertEquals(3, array.length());
		assertEquals(1, array.get(0));
		assertEquals("a", array.get(1));
		assertEquals(1, ((org.json.JSONArray) array.get(2)).length());
	}

	@Test
	public void anEmptySlotAnIndexOutOfRangeAndANonArrayThrow() throws Exception {
		// [1,,2] still counts three slots, and the middle one is empty.
		JsonArray array = new JsonArray(new JSONTokener("[1,,2]"));
		assertEquals(3, array.length());
		for (int index : new int[] {1, 3, -1}) {
			try {
				array.get(index);
				fail("index " + index);
			} catch (JSONException expected) {
			}
		}
		try {
			new JsonArray(new JSONTokener("{\"a\":1}"));
			fail();
		} catch (JSONException expected) {
		}
	}
}
