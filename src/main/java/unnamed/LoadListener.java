/*
 * Receives a ContentLoader once it has content; Midlet and the tests implement it.
 */
package unnamed;

public interface LoadListener {

	void onContentLoaded(ContentLoader loader);

}
