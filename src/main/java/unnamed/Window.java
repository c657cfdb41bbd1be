/*
 * Keeps a static stack of open windows, ordered bottom to top, and drives painting, updating and
 * key-event routing across it. setEnabled adds or removes a window, placing ordinary windows below
 * any flagged onTop. paintAll and updateAll visit the stack from bottom to top through a reused
 * snapshot array. dispatchEvents sends queued key events to the topmost window, or to the widget
 * that took an earlier type-10 event, and drops the queue whenever the topmost window changes.
 * Each window also holds three soft-key widget slots that handleInput triggers on their mask bits.
 */
package unnamed;

import java.util.Vector;

public class Window extends ScrollPanel2 {

	/**
	 * The last element is the topmost window and the one dispatchEvents feeds. Membership in this
	 * stack is what isEnabled reports.
	 */
	static Vector windowStack = new Vector();

	
	/**
	 * Reused between calls and grown only when the stack outgrows it. Each slot is nulled after
	 * use.
	 */
	private static Window[] snapshot;

	/**
	 * The window that received the last events, compared with the stack top to spot a change.
	 */
	private static Window activeWindow;

	/**
	 * The widget that took the last type-10 event, which receives the following type-11 event.
	 */
	private static Widget activeWidget;

	Widget popup;


	/**
	 * Slot 0 is the left key, slot 1 the middle key and slot 2 the right key.
	 */
	protected Widget[] keySlots = new Widget[3];

	boolean onTop;



	public Window() {
	}

	public Window(final boolean topmost) {
		this.onTop = topmost;
	}

	
	public final Widget getChildren() {
		return this.keySlots[0];
	}


	/**
	 * The old widget is detached before the new one is attached, and passing null just empties the
	 * slot.
	 */
	public final void setLeftKey(final Widget menu) {
		if (this.keySlots[0] != null) {
			this.keySlots[0].removeFromParent();
		}

		this.keySlots[0] = menu;

		if (menu != null) {
			this.addChild(this.keySlots[0]);
		}
	}

	public final Widget getMiddleKey() {
		return this.keySlots[1];
	}


	public final void setMiddleKey(final Widget menu) {
		if (this.keySlots[1] != null) {
			this.keySlots[1].removeFromParent();
		}

		this.keySlots[1] = menu;

		if (menu != null) {
			this.addChild(this.keySlots[1]);
		}
	}




	public final Widget getRightKey() {
		return this.keySlots[2];
	}


	public final void setRightKey(final Widget menu) {
		if (this.keySlots[2] != null) {
			this.keySlots[2].removeFromParent();
		}

		this.keySlots[2] = menu;

		if (menu != null) {
			this.addChild(this.keySlots[2]);
		}
	}





	@Override
	protected void handleInput(final KeyEvent2 input) {
		// Each slot answers only its own mask bit (2048, 256 and 4096 for slots 0 to 2) and
		// consumes the event. More than one slot may fire for a single event.
		if ((this.keySlots[0] != null) && this.keySlots[0].isEnabled() && input.hasKeyMask(2048)) {
			this.keySlots[0].updateChildren();
			input.consume();
		}

		if ((this.keySlots[1] != null) && this.keySlots[1].isEnabled() && input.hasKeyMask(256)) {
			this.keySlots[1].updateChildren();
			input.consume();
		}

		if ((this.keySlots[2] != null) && this.keySlots[2].isEnabled() && input.hasKeyMask(4096)) {
			this.keySlots[2].updateChildren();
			input.consume();
		}

		// Only events that no slot consumed reach the scroll panel's own handling.
		if (!input.isConsumed()) {
			super.handleInput(input);
		}
	}


	@Override
	public final boolean isEnabled() {
		return windowStack.contains(this);
	}


	@Override
	public final void setEnabled(final boolean state) {
		int dest;

		// For example, with stack [A, B, C] where B and C are onTop, enabling an ordinary window D
		// starts dest at 2, steps past C and B down to 0, and inserts at 1, giving [A, D, B, C].
		// An onTop window goes straight to the end.
		if (state && !windowStack.contains(this)) {
			// non-topmost windows are inserted below any topmost ones
			dest = windowStack.size() - 1;
			if (!this.onTop) {
				while ((dest >= 0) && ((Window) windowStack.elementAt(dest)).onTop) {
					--dest;
				}
			}

			windowStack.insertElementAt(this, dest + 1);

			// Pending key events are discarded whenever the stack changes.
			KeyEvent2.clearQueue();
		} else if (!state && windowStack.contains(this)) {
			windowStack.removeElement(this);

			KeyEvent2.clearQueue();
		}

		this.invalidate();
	}


	public static void paintAll(final Painter painter) {

		final int screenX = -(painter.originX - painter.graphics.getClipX());
		final int screenY = -(painter.originY - painter.graphics.getClipY());
		final int clipW = painter.graphics.getClipWidth();
		final int clipH = painter.graphics.getClipHeight();


		// Clears the whole screen to black before any window is drawn.
		painter.color = 0 & 0xFFFFFF;
		painter.graphics.setColor(painter.color);
		painter.fillRect(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		painter.font = GameScreen2.font;

		if ((snapshot == null) || (snapshot.length < windowStack.size())) {
			snapshot = new Window[windowStack.size()];
		}


		final int numWindows = windowStack.size();
		// The stack is copied first, so windows enabled or disabled during render do not disturb
		// this pass.
		windowStack.copyInto(snapshot);
		for (int i = 0; i < numWindows; ++i) {
			if (snapshot[i] != null) {

				// Before each window, restores the clip captured on entry, so every window starts
				// from the same clip.
				painter.graphics.setClip(painter.originX + screenX, painter.originY + screenY, clipW, clipH);

				final int windowX = snapshot[i].x;
				final int windowY = snapshot[i].y;
				painter.originX = windowX;
				painter.originY = windowY;
				snapshot[i].render(painter);
				painter.originX = 0;
				painter.originY = 0;
				// Drops the reference so the snapshot does not keep removed windows alive.
				snapshot[i] = null;
			}
		}
	}


	public static void updateAll() {
		if ((snapshot == null) || (snapshot.length < windowStack.size())) {
			snapshot = new Window[windowStack.size()];
		}


		final int numWindows = windowStack.size();
		windowStack.copyInto(snapshot);
		for (int i = 0; i < numWindows; ++i) {
			// Every stacked window is activated once per call, bottom first.
			snapshot[i].activate();
			snapshot[i] = null;
		}
	}

	public static void dispatchEvents() {

		if (windowStack.isEmpty()) {

			KeyEvent2.clearQueue();
			activeWindow = null;
		} else {

			// When the topmost window has changed, this call only switches activeWindow and clears
			// the queue. Events are processed on the next call.
			if ((windowStack.size() > 0) && (activeWindow != windowStack.elementAt(windowStack.size() - 1))) {
				KeyEvent2.clearQueue();
				activeWindow = (Window) windowStack.elementAt(windowStack.size() - 1);
			} else {
				while (true) {
					final KeyEvent2 evt = KeyEvent2.poll();

					if (evt == null) {
						break;
					}

					if (evt.hitsType10(activeWindow)) {

						final Widget close = activeWindow.findTarget(evt);
						// Focus moves to the hit widget unless it is a ScrollPanel2 inside the
						// current popup.
						if ((activeWindow.popup == null) || !(close instanceof ScrollPanel2) || !((ScrollPanel2) close).isDescendant(activeWindow.popup)) {
							close.requestFocus();
						}
						close.handleInput(evt);
						activeWidget = close;

					} else if (evt.getType() == 11) {
						// The follow-up event reaches the earlier widget only if it is still
						// enabled and its root window is still on the stack. activeWidget is
						// cleared either way.
						if ((activeWidget != null) && activeWidget.isEnabled() && (activeWidget.getRoot() != null) && windowStack.contains(activeWidget.getRoot())) {
							activeWidget.handleInput(evt);
						}

						activeWidget = null;
					} else {

						activeWindow.handleInput(evt);
					}

					// An event may open or close a window. If the top changed, the rest of the
					// queue is dropped and the new top takes over.
					if (windowStack.isEmpty() || (activeWindow != windowStack.elementAt(windowStack.size() - 1))) {
						KeyEvent2.clearQueue();
						activeWindow = windowStack.isEmpty() ? null : (Window) windowStack.elementAt(windowStack.size() - 1);
					}
				}
			}
		}
	}


	public final Widget getPopup() {
		return this.popup;
	}


	public final boolean isTopmost() {
		return !windowStack.isEmpty() && (this == windowStack.elementAt(windowStack.size() - 1));
	}


	/**
	 * p must not be null, since it is flagged right away. The previous popup loses its flag first.
	 */
	public final void setPopup(final Widget p) {


		if (this.popup != null) {
			this.popup.setFlagged(false);
		}

		this.popup = p;
		this.popup.setFlagged(true);
	}


	/**
	 * Leaves activeWindow and the queue alone. The next dispatchEvents clears both because the
	 * stack is then empty.
	 */
	public static void clearAll() {
		windowStack.removeAllElements();
	}


	/**
	 * A new value takes effect only at the next insertion by setEnabled, so a window already on
	 * the stack keeps its position.
	 */
	public final void setOnTop(boolean state) {
		this.onTop = state;
	}
}
