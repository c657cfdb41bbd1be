/*
 * Callback that receives one byte value through accept.
 */
package unnamed;

public interface ByteCallback {
	void accept(byte value);
}
