/*
 * Single-method contract for objects that are refreshed by calling update.
 */
package unnamed;

/**
 * 可更新.<br>
 * 
 */

public interface Updatable {

	void update();
}
