/*
 * Queues key and pointer input as small event objects that UI code tests and consumes. Producers
 * append through the static enqueue methods and a consumer takes events oldest first with poll,
 * all under the lock of the shared eventQueue. Key codes become one-bit masks at construction, so
 * handlers test keys with a bitwise AND; pointer events keep coordinates instead and are tested
 * against widget rectangles, only while the static enabled flag is on. Once consume is called,
 * every press, release and hit test on that event returns false.
 */
package unnamed;

import java.util.Vector;

import org.briviro.core.DeviceManager;

public final class KeyEvent2 {
	/**
	 * When set, a code found in entry i is treated as key code 48 + i.
	 */
	private static String[] keyAliases;
	/**
	 * Switch for the pointer hit tests only; key tests ignore it.
	 */
	private static boolean enabled = false;
	/**
	 * Every access in this class is synchronized on the vector itself, so events can be queued
	 * from one thread and polled from another.
	 */
	static Vector eventQueue = new Vector();
	/**
	 * Checked before the fixed code lists in toKeyMask to give the soft key masks 2048 and 4096.
	 */
	static int leftSoftKey = -6;
	static int rightSoftKey = -7;
	/**
	 * Type 0 is what isPressEvent accepts and 1 what isReleaseEvent accepts; 10 to 12 are the
	 * pointer types, for which the coordinate getters are allowed.
	 */
	private byte type;
	/**
	 * One bit per key as computed by toKeyMask; 0 for pointer events and unknown keys, which
	 * hasKeyMask never matches.
	 */
	private int keyMask;
	private int keyCode;
	private boolean consumed;
	private int pointerX;
	private int pointerY;

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void enqueueKey(byte type, int value) {
		synchronized (eventQueue) {
			eventQueue.addElement(new KeyEvent2(type, value));
		}
	}

	public static void enqueuePointer(byte type, int x, int y) {
		synchronized (eventQueue) {
			eventQueue.addElement(new KeyEvent2(type, x, y));
		}
	}

	/**
	 * Queues a press and a release of the left soft key.
	 * 
	 * @param u
	 *            unused paramet
	 */
	public static void releaseAll(int u) {
		// enqueueRaw takes the same lock again, which Java allows, so holding it here keeps the
		// press and release adjacent in the queue; 0x0800 is the left soft key mask 2048.
		synchronized (eventQueue) {
			enqueueRaw((byte) 0, 0x0800);
			enqueueRaw((byte) 1, 0x0800);
		}
	}

	/**
	 * The mask is stored as given rather than derived from a key code, so keyCode stays 0.
	 */
	public static void enqueueRaw(byte key, int mask) {
		KeyEvent2 repeatEvent = new KeyEvent2();
		repeatEvent.type = key;
		repeatEvent.keyMask = mask;
		synchronized (eventQueue) {
			eventQueue.addElement(repeatEvent);
		}
	}

	/**
	 * Returns the oldest event, or null when the queue is empty.
	 */
	static KeyEvent2 poll() {
		KeyEvent2 event = null;
		synchronized (eventQueue) {
			int tmpSize = eventQueue.size();
			if (tmpSize > 0) {
				event = (KeyEvent2) eventQueue.elementAt(0);
				eventQueue.removeElement(event);
			}
		}
		return event;
	}

	public static void clearQueue() {
		synchronized (eventQueue) {
			eventQueue.removeAllElements();
		}
	}

	/**
	 * Digits, lowercase letters, '*' and '#' never count as game actions; other codes are asked of
	 * the device, and only actions 1, 2, 5, 6 and 8 are kept, with any other result or an
	 * exception giving 0.
	 */
	private static int getGameAction(int value) {
		if ((value >= 48) && (value <= 57) || (value >= 97) && (value <= 122)
				|| (value == 42) || (value == 35))
			return 0;
		try {
			int action = DeviceManager.device.getGameAction(value);
			switch (action) {
			case 1:
			case 2:
			case 5:
			case 6:
			case 8:
				return action;
			default:
				break;
			}
		} catch (Exception localException) {
		}
		return 0;
	}

	/**
	 * Digits, '*' and '#' use 1 << code, and Java keeps only the low five bits of the shift, so
	 * '5' (53) gives 1 << 21, '0' to '9' give bits 16 to 25, '*' bit 10 and '#' bit 3. Game
	 * actions give 1 << action, soft keys 2048 or 4096, anything else 0.
	 */
	private static int toKeyMask(int value) {
		int key;
		resolve: {
			if (keyAliases != null) {
				// The first entry containing the code wins; a match in entry 2 yields key 50, the
				// code for '2'.
				for (key = 0; key <= keyAliases.length; key++) {
					if (keyAliases[key].indexOf(value) >= 0) {
						key += 48;
						break resolve;
					}
				}
			}
			key = value;
		}
		if ((key == 42) || (key == 35) || (key >= 48) && (key <= 57))
			return 1 << key;
		// Game actions are checked before the soft key codes, so a code the device reports as an
		// action never becomes a soft key.
		int action = getGameAction(key);
		switch (action) {
		case 1:
		case 2:
		case 5:
		case 6:
		case 8:
			return 1 << action;
		default:
			break;
		}
		if (key == leftSoftKey)
			return 2048;
		if (key == rightSoftKey)
			return 4096;
		if ((key == -6) || (key == -1) || (key == -21) || (key == 21))
			return 2048;
		if ((key == -7) || (key == -4) || (key == -22) || (key == 22))
			return 4096;
		return 0;
	}

	private KeyEvent2() {

	}

	/**
	 * Builds a press event with bit 8 set, the bit toKeyMask gives game action 8; keyCode stays 0.
	 */
	public static KeyEvent2 createPlaceholder(byte proc, int keyCode) {
		KeyEvent2 keyEvent2 = new KeyEvent2();
		keyEvent2.type = 0;
		keyEvent2.keyMask = (1 << 8);
		return keyEvent2;
	}

	/**
	 * The mask is derived once here, so later changes to the soft key codes or aliases don't
	 * affect events already queued.
	 */
	private KeyEvent2(byte proc, int keyCode) {
		this.type = proc;
		this.keyCode = keyCode;
		keyMask = toKeyMask(keyCode);
	}

	/**
	 * Pointer events keep keyMask 0, so key tests never match them.
	 */
	private KeyEvent2(byte type, int x, int y) {
		this.type = type;
		pointerX = x;
		pointerY = y;
	}

	public final byte getType() {
		return type;
	}

	public final int getKeyMask() {
		return keyMask;
	}

	public final boolean isPressEvent() {
		return (!consumed) && (type == 0);
	}
 
	public final boolean hasKeyMask(int maskTest) {
		return (!consumed) && (type == 0) && ((keyMask & maskTest) != 0);
	}

	public final boolean isReleaseEvent() {
		return (!consumed) && (type == 1);
	}

	/**
	 * True for an unconsumed release of either soft key, since 0x1800 is 2048 | 4096.
	 */
	public final boolean isReleaseMask(int maskTest) {
		return (!consumed) && (type == 1) && ((keyMask & 0x1800) != 0);
	}

	/**
	 * Inclusive on every edge: a widget at x 10 with width 20 accepts pointer x from 10 to 30.
	 * Needs the global enabled flag and an enabled widget, and is false once consumed.
	 */
	public final boolean hitsType10(Widget widget) {
		boolean result = false;
		if (!enabled)
			return false;
		if ((!consumed) && (type == 10) && (widget.isEnabled())){
			int tmpX = pointerX;
			int tmpPx = pointerY;
			int tmpMx = widget.getAbsoluteX();
			int tmpMy = widget.getAbsoluteY();
			int tmpW = widget.width;
			int tmpH = widget.height;
			if ((tmpMx <= tmpX)
					&& (tmpMy <= tmpPx)
					&& (tmpMx + tmpW >= tmpX)
					&& (tmpMy + tmpH >= tmpPx))
				return true;
		}
		return result;
	}

	/**
	 * Same test against a rectangle inside the widget: rowH and columStartX offset the widget's
	 * origin in x and y, rowW and rowOffset give its width and height.
	 */
	public final boolean hitsType10At(Widget widget, int rowH,
			int columStartX, int rowW, int rowOffset) {
		boolean result = false;
		if (!enabled)
			return false;
		if ((!consumed) && (type == 10) && (widget.isEnabled())) {
			int tmpX = pointerX;
			int tmpPx = pointerY;
			int tmpMx = widget.getAbsoluteX() + rowH;
			int tmpMy = widget.getAbsoluteY() + columStartX;
			int tmpW = rowW;
			int tmpH = rowOffset;
			if ((tmpMx <= tmpX) && (tmpMy <= tmpPx)
					&& (tmpMx + tmpW >= tmpX) && (tmpMy + tmpH >= tmpPx))
				return true;
		}
		return result;
	}

	/**
	 * As hitsType10, but for type-11 events.
	 */
	public final boolean hitsType11(Widget widget) {
		boolean result = false;
		if (!enabled)
			return false;
		if ((!consumed) && (type == 11) && (widget.isEnabled())) {
			int tmpX = pointerX;
			int tmpPx = pointerY;
			int tmpMx = widget.getAbsoluteX();
			int tmpMy = widget.getAbsoluteY();
			int tmpW = widget.width;
			int tmpH = widget.height;
			if ((tmpMx <= tmpX)
					&& (tmpMy <= tmpPx)
					&& (tmpMx + tmpW >= tmpX)
					&& (tmpMy + tmpH >= tmpPx))
				return true;
		}
		return result;
	}

	/**
	 * As hitsType10, but for type-12 events.
	 */
	public final boolean hitsType12(Widget widget) {
		boolean result = false;

		if (!enabled)
			return false;
		if ((!consumed) && (type == 12) && (widget.isEnabled())) {
			int tmpX = pointerX;
			int tmpPx = pointerY;
			int tmpMx = widget.getAbsoluteX();
			int tmpMy = widget.getAbsoluteY();
			int tmpW = widget.width;
			int tmpH = widget.height;
			if ((tmpMx <= tmpX)
					&& (tmpMy <= tmpPx)
					&& (tmpMx + tmpW >= tmpX)
					&& (tmpMy + tmpH >= tmpPx))
				return true;
		}
		return result;
	}

	public final boolean hitsType12At(Widget widget, int rowH,
			int columStartX, int rowW, int rowOffset) {
		boolean result = false;
		if (!enabled)
			return false;
		if ((!consumed) && (type == 12) && (widget.isEnabled())) {
			int tmpX = pointerX;
			int tmpPx = pointerY;
			int tmpMx = widget.getAbsoluteX() + rowH;
			int tmpMy = widget.getAbsoluteY() + columStartX;
			int tmpW = rowW;
			int tmpH = rowOffset;
			if ((tmpMx <= tmpX)
					&& (tmpMy <= tmpPx)
					&& (tmpMx + tmpW >= tmpX)
					&& (tmpMy + tmpH >= tmpPx))
				return true;
		}
		return result;
	}

	/**
	 * Only pointer events (type 10 and above) carry coordinates; key events throw
	 * IllegalArgumentException.
	 */
	public final int getPointerX() {
		if (type < 10)
			throw new IllegalArgumentException();
		return pointerX;
	}

	public final int getPointerY() {
		if (type < 10)
			throw new IllegalArgumentException();
		return pointerY;
	}

	/**
	 * A pointer at x 45 over a widget whose absolute x is 30 gives 15.
	 */
	public final int getOffsetX(Widget widget) {
		if (type < 10)
			throw new IllegalArgumentException();
		return pointerX - widget.getAbsoluteX();
	}

	public final int getOffsetY(Widget widget) {
		if (type < 10)
			throw new IllegalArgumentException();
		return pointerY - widget.getAbsoluteY();
	}

	public final boolean isConsumed() {
		return consumed;
	}

	/**
	 * Marks the event handled; every press, release and hit test on it returns false from then on.
	 */
	public final void consume() {
		consumed = true;
	}

	/**
	 * Returns the platform dependent key code of the key causing this event.
	 */
	public final int getKeyCode() {
		return keyCode;
	}
}
