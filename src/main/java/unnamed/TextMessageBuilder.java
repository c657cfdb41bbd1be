/*
 * Mutable holder for TextMessage's required msg and its has-flag.
 */
package unnamed;

public final class TextMessageBuilder {
	String msg;

	boolean hasMsg;

	TextMessageBuilder() { 
		hasMsg = false;
	}
}
