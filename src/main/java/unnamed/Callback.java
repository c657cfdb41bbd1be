/*
 * Receives load success or failure for a given widget.
 */
package unnamed;

/**
 * 回调.<br>
 * 
 */

public interface Callback {

	void onLoaded(Widget button);

	void onFailed(Widget button);
}
