/*
 * Shows a window listing BoardCell entries in a SelectableList, sized from a menu width and row
 * height plus 8 pixels, and reports choices to an ActionHandler. Key input moves the focused
 * entry, picks one directly or disables the window. Every path that picks an entry calls onAction
 * with its index and text. lastIndex records the entry last moved to, so a repeated hit on that
 * entry activates it. The window adds itself to the dependents of each entry and to its own, and
 * as a Callback it flags or unflags the widgets it is given.
 */
package unnamed;

import java.util.Vector;

public final class ListMenu2 extends Window implements Callback {
	/**
	 * Holds the font height, which the one-argument constructor passes as the row height.
	 */
	public static final int defaultWidth = GameScreen2.fontHeight;

	/**
	 * The window is menuWidth + 8 wide and rowHeight * entries + 8 high: the defaults with three
	 * entries and a 16-pixel font give 128 by 56. The list is built only when there are no more
	 * entries than keyCodes holds (12). It is centred in the window and its first entry is focused
	 * and flagged, so at least one entry is required.
	 */
	public ListMenu2(BoardCell[] cells, int rowCount, int itemHeight) {
		this.keyCodes = new int[]{65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 1024, 8};
		this.keyLabels = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "#"};

		this.menuWidth = rowCount;
		this.rowHeight = itemHeight;

		int newWidth = this.menuWidth + 8;
		int newHeight = this.rowHeight * cells.length + 8;
		if (this.width != newWidth || this.height != newHeight) {
			this.setBounds(this.x, this.y, newWidth, newHeight);
		}

		if (cells.length <= this.keyCodes.length) {
			this.removeAllChildren();
			this.entries = cells;
			this.list = new SelectableList();
			int totalHeight = 0;
			for (int i = 0; i < this.entries.length; ++i) {
				Widget entry = this.entries[i];
				if (entry.dependents == null) {
					entry.dependents = new Vector<>();
				}
				entry.dependents.addElement(this);
				list.addChild(this.entries[i]);
				totalHeight += this.entries[i].getHeight();
			}

			Widget listWidget = list;
			int listWidth = this.menuWidth;
			if (listWidget.width != listWidth || listWidget.height != totalHeight) {
				listWidget.setBounds(listWidget.x, listWidget.y, listWidth, totalHeight);
			}

			this.list.setCenter(this.width >> 1, this.getHeight() >> 1);
			this.addChild(this.list);
			this.list.getChild(0).requestFocus();
			this.entries[0].setFlagged(true);
		}

		if (this.dependents == null) {
			this.dependents = new Vector<>();
		}

		this.dependents.addElement(this);
	}

	public ListMenu2(BoardCell[] cells) {
		this(cells, 120, defaultWidth);
	}

	@Override
	protected final void handleInput(KeyEvent2 event) {
		if (this.listener == null) {
			super.handleInput(event);
		} else if (event.isPressEvent()) {
			// Mask 4096 records the tag and disables the window without notifying the listener.
			if (event.hasKeyMask(4096)) {
				this.tag = 4096;
				this.setEnabled(false);
			} else if (event.hasKeyMask(2304)) {
				this.tag = 2304;
				int idx = this.list.findFocusedIndex();
				if (idx >= 0 && idx < this.entries.length) {
					String text = this.entries[idx].getText();
					if (this.listener != null) {
						this.listener.onAction(this, idx, text);
					}
				}
			} else if (event.hasKeyMask(2)) {
				// Mask 2 moves focus back one entry, stopping at the first.
				int idx = this.list.findFocusedIndex();
				if (idx > 0) {
					--idx;
					this.list.selectIndex(idx);
					this.lastIndex = idx;
				}
			} else if (!event.hasKeyMask(64)) {
				// number keys pick an entry directly
				for (int i = 0; i < this.entries.length && i + 1 < this.keyCodes.length; ++i) {
					// Entry i answers to keyCodes[i + 1], so keyCodes[0] is never matched here and
					// at most 11 entries can be picked this way. With three entries only
					// keyCodes[1] to keyCodes[3] are checked, and the first match wins.
					if (event.hasKeyMask(this.keyCodes[i + 1])) {
						this.tag = this.keyCodes[i + 1];
						if (i >= 0 && i < this.entries.length) {
							String text1 = this.entries[i].getText();
							if (this.listener != null) {
								this.listener.onAction(this, i, text1);
							}
						}
						break;
					}
				}
			} else {
				// Mask 64 moves focus forward one entry, stopping at the last.
				int idx = this.list.findFocusedIndex();
				if (idx < this.entries.length - 1) {
					++idx;
					this.list.selectIndex(idx);
					this.lastIndex = idx;
				}
			}

			event.consume();
		} else if (event.hitsType10(this.list)) {
			// A hitsType10 event on the list fires the action only when the focused index equals
			// lastIndex. Otherwise that index just becomes lastIndex, so a second such event on
			// the same entry is needed.
			int idx = this.list.findFocusedIndex();
			if (this.lastIndex == idx) {
				if (idx >= 0 && idx < this.entries.length) {
					String label = this.entries[idx].getText();
					if (this.listener != null) {
						this.listener.onAction(this, idx, label);
					}
				}
			} else {
				this.list.selectIndex(idx);
				this.lastIndex = idx;
			}

			event.consume();
		}

	}

	public final void setListener(ActionHandler listener) {
		this.listener = listener;
	}


	public final int selectedIndex() {
		return this.list.findFocusedIndex();
	}

	/**
	 * Both Callback hooks cast the child to BoardCell, so any other widget makes the cast throw.
	 */
	@Override
	public final void onLoaded(Widget child) {
		((BoardCell) child).setFlagged(true);
	}

	@Override
	public final void onFailed(Widget child) {
		((BoardCell) child).setFlagged(false);
	}

	/**
	 * Takes the value as the new row height and resizes the window to match, keeping the menu
	 * width. The entries must already be set.
	 */
	public final void setColumns(int columns) {
		this.rowHeight = columns;
		int newWidth = this.menuWidth + 8;
		int newHeight = this.rowHeight * this.entries.length + 8;
		if (this.width != newWidth || this.height != newHeight) {
			this.setBounds(this.x, this.y, newWidth, newHeight);
		}

	}

	public final void setIndex(int idx) {
		this.list.selectIndex(idx);
		this.lastIndex = idx;
	}

	/**
	 * Returns true without moving when the last entry already has focus; otherwise focus and
	 * lastIndex advance by one.
	 */
	public final boolean moveNext() {
		boolean atEnd = false;
		int idx = this.list.findFocusedIndex();
		if (idx < this.entries.length - 1) {
			++idx;
			this.list.selectIndex(idx);
			this.lastIndex = idx;
		} else {
			atEnd = true;
		}

		return atEnd;
	}

	/**
	 * Mirror of moveNext: returns true without moving when the first entry has focus.
	 */
	public final boolean movePrevious() {
		boolean atStart = false;
		int idx = this.list.findFocusedIndex();
		if (idx > 0) {
			--idx;
			this.list.selectIndex(idx);
			this.lastIndex = idx;
		} else {
			atStart = true;
		}

		return atStart;
	}

	/**
	 * Keeps the window on screen horizontally by pulling x back so the right edge meets the screen
	 * edge: width 128 on a 240-pixel screen turns x 150 into 112.
	 */
	@Override
	public final void setX(int x) {
		super.setX(this.width + x > GameScreen2.screenWidth ? GameScreen2.screenWidth - this.width : x);
	}

	/**
	 * Applies the same clamp against the screen height.
	 */
	@Override
	public final void setY(int y) {
		super.setY(this.height + y > GameScreen2.screenHeight ? GameScreen2.screenHeight - this.height : y);
	}

	public int[] keyCodes;
	public String[] keyLabels;
	int lastIndex;
	private int menuWidth;
	private int rowHeight;
	private BoardCell[] entries;
	private ActionHandler listener;
	private SelectableList list;
}
