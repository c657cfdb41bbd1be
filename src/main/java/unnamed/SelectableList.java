/*
 * Lays out widget children as a vertical list inside a scrolling panel and tracks the selected
 * entry through each child's flagged state. init stacks the children and links neighbours for up
 * and down navigation. The selection methods clear and set flags and request focus, and
 * selectPrevious and selectNext also scroll the vertical bar to the new index. handleKey forwards
 * presses and drags on the scrollbar and otherwise reports the flagged index; most selection
 * methods cast children to BoardCell.
 */
package unnamed;

import java.util.Vector;

public class SelectableList extends ScrollPanel2 implements Callback {
	/**
	 * Flagged index recorded at the last activate call, -1 before any.
	 */
	private int lastSelectedIndex;
	private Vector items;

	public SelectableList() {
		this.items = new Vector();
		this.lastSelectedIndex = -1;
	}

	/**
	 * Appends the child at the end and adds this list to its dependents, creating that vector when
	 * the child has none.
	 */
	public final void addChild(final Widget child) {
		this.insertChild(this.children2.size(), child);
		if (child.dependents == null) {
			child.dependents = new Vector();
		}
		child.dependents.addElement(this);
	}

	public void init() {
		for (int i = 0; i < this.children2.size(); ++i) {
			((Widget) this.children2.elementAt(i)).init();
		}
		// Children are stacked top to bottom. A child with a zero x, y, width or height is placed
		// at x 0 just below the running y, with the content width less its side borders, and y
		// then advances by its top and bottom border plus its height. For example, heights 20 and
		// 30 with kind 2 and layer 3 put the children at y 2 and y 27, leaving y at 60.
		final int contentWidth = this.getContentWidth();
		int y = 0;
		Widget prev = null;
		for (int i = 0; i < this.children2.size(); ++i) {
			final Widget w = (Widget) this.children2.elementAt(i);
			if (w.x == 0 || w.y == 0 || w.width == 0 || w.getHeight() == 0) {
				w.setBounds(0, y + w.border.kind, contentWidth - w.border.column
						- w.border.row, w.height);
			}
			y += w.border.kind + w.border.layer + w.height;
			// Each adjacent pair is linked both ways so key navigation can move up and down.
			if (prev != null) {
				w.setNeighbor("UP", prev);
				prev.setNeighbor("DOWN", w);
			}
			prev = w;
		}
		super.init();
	}

	protected final void activate() {
		super.activate();
		final int currentIndex = this.getChildren();
		if (this.lastSelectedIndex != currentIndex) {
			for (int i = 0; i < this.items.size(); ++i) {
				this.items.elementAt(i);
			}
		}
		// The flagged index is stored after the parent's activation has run.
		this.lastSelectedIndex = currentIndex;
	}

	/**
	 * Scans from the end, so with several flagged children the highest index wins; returns -1 when
	 * none is flagged.
	 */
	public final int getChildren() {
		for (int i = this.children2.size() - 1; i >= 0; --i) {
			if (((Widget) this.children2.elementAt(i)).isFlagged()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the index of the child that is the root window's popup, or of a ScrollPanel2 child
	 * that contains it. It returns -1 when there is no root, no popup, or the popup lies outside
	 * this list.
	 */
	public final int findFocusedIndex() {
		final Window w = this.getRoot();
		if (w == null) {
			return -1;
		}
		final Widget focus = w.getPopup();
		if (focus == null) {
			return -1;
		}
		if (this.isDescendant(focus)) {
			for (int i = this.children2.size() - 1; i >= 0; --i) {
				final Widget child = (Widget) this.children2.elementAt(i);
				if (child == focus
						|| (child instanceof ScrollPanel2 && ((ScrollPanel2) child)
								.isDescendant(focus))) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Both branches request focus and flag the child, whether or not it already holds focus; other
	 * flags are left as they are.
	 */
	public final void selectIndex(final int index) {
		if (this.findFocusedIndex() == index) {
			this.getChild(index).requestFocus();
			this.getChild(index).setFlagged(true);
		} else {
			this.getChild(index).requestFocus();
			this.getChild(index).setFlagged(true);
		}
	}

	/**
	 * Scans from the front, unlike getChildren, so the two can disagree when more than one child
	 * is flagged.
	 */
	public final Widget getSelectedItem() {
		for (int i = 0; i < this.children2.size(); ++i) {
			final BoardCell item = (BoardCell) this.getChild(i);
			if (item.isFlagged()) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Clears the first flagged child, then focuses and flags the child that is the same object as
	 * item. If item is not a child, no child remains flagged.
	 */
	public void setSelected(final BoardCell item) {
		final BoardCell focused = (BoardCell) this.getSelectedItem();
		if (focused != null) {
			focused.setFlagged(false);
		}
		for (int i = 0; i < this.children2.size(); ++i) {
			final BoardCell itemchild = (BoardCell) this.getChild(i);
			if (itemchild == item) {
				itemchild.requestFocus();
				itemchild.setFlagged(true);
				break;
			}
		}
	}

	/**
	 * An index outside the list only clears the current selection.
	 */
	public final void focusIndex(final int index) {
		final BoardCell focused = (BoardCell) this.getSelectedItem();
		if (focused != null) {
			focused.setFlagged(false);
		}
		if (index >= 0 && index < this.children2.size()) {
			final BoardCell item = (BoardCell) this.getChild(index);
			item.requestFocus();
			item.setFlagged(true);
		}
	}

	/**
	 * Starts from the flagged index, or 0 when none is flagged, and stops at 0: flagged 3 moves to
	 * 2, while flagged 0 stays 0. Needs at least one child.
	 */
	public final void selectPrevious() {
		int i = Math.max(this.getChildren(), 0);
		((BoardCell) this.getChild(i)).setFlagged(false);
		if (i > 0) {
			--i;
		}
		this.setSelected((BoardCell) this.getChild(i));
		this.selectIndex(i);
		if (this.verticalScrollEnabled) {
			((ScrollPanel3) this.verticalScrollbar).scrollTo(i,
					this.childCount());
		}
	}

	public final void selectNext() {
		// With none flagged, i is -1 and the increment gives 0. The last index stays put, so with
		// five children a flag on 4 remains on 4.
		int i = this.getChildren();
		if (i >= 0) {
			((BoardCell) this.getChild(i)).setFlagged(false);
		}
		if (i < this.children2.size() - 1) {
			++i;
		}
		this.setSelected((BoardCell) this.getChild(i));
		this.selectIndex(i);
		if (this.verticalScrollEnabled) {
			((ScrollPanel3) this.verticalScrollbar).scrollTo(i,
					this.childCount());
		}
	}

	/**
	 * Events already consumed are not passed on to the panel.
	 */
	protected final void handleInput(final KeyEvent2 event) {
		if (!event.isConsumed()) {
			super.handleInput(event);
		}
	}

	/**
	 * Callback results flag the widget on load and clear it on failure; the widget must be a
	 * BoardCell.
	 */
	public final void onLoaded(final Widget w) {
		((BoardCell) w).setFlagged(true);
	}

	public final void onFailed(final Widget w) {
		((BoardCell) w).setFlagged(false);
	}

	/**
	 * For type 10, a hit on the scrollbar goes to its onPress and returns -1; otherwise the
	 * flagged index is scrolled into view and returned. Type 11 resets a hit scrollbar and returns
	 * the flagged index. Type 12 drags a hit scrollbar or else clears its selected index,
	 * returning -1 either way, as does any other type.
	 */
	public final int handleKey(final KeyEvent2 event) {
		int index = -1;
		if (event.getType() == 10) {
			if (this.verticalScrollbar != null
					&& this.hasVerticalScrollbar()) {
				final ScrollPanel3 v = (ScrollPanel3) this.verticalScrollbar;
				if (event.hitsType10(v)) {
					v.onPress(event);
					return -1;
				}
			}
			index = this.getChildren();
			if (this.hasVerticalScrollbar()) {
				((ScrollPanel3) this.verticalScrollbar).scrollTo(index,
						this.childCount());
			}
		} else if (event.getType() == 11) {
			if (this.verticalScrollbar != null
					&& this.hasVerticalScrollbar()) {
				final ScrollPanel3 v = (ScrollPanel3) this.verticalScrollbar;
				if (event.hitsType11(v)) {
					v.reset();
				}
			}
			index = this.getChildren();
		} else if (event.getType() == 12) {
			if (this.verticalScrollbar != null
					&& this.hasVerticalScrollbar()) {
				final ScrollPanel3 v = (ScrollPanel3) this.verticalScrollbar;
				if (event.hitsType12(v)) {
					v.onDrag(event);
					return -1;
				}
				if (v != null) {
					v.selectedIndex = -1;
				}
			}
		}
		return index;
	}
}
