/*
 * Keeps a grid of BoardCell children with a cursor over it, and draws them with a tooltip for the
 * entry under the cursor. The cursor is a column and row pair whose cell index is cursorY *
 * columns + cursorX. Every move clears the flag on the current cell, shifts the cursor and checks
 * the new index against cellCount through selectCurrent. It then calls setSelected, which flags
 * and focuses the cell and restarts the highlight timer that render advances with the frame time.
 * Children must exist before any cursor method runs, because each one begins by fetching the cell
 * at the cursor.
 */
package unnamed;

public final class CellBoard extends SelectableList {
	/**
	 * Dimensions are stored as bytes, so values above 127 wrap. Animation starts on with its timer
	 * at zero.
	 */
	public CellBoard(int columns, int rows, int cellCount, int spacingX, int spacingY) {
		this.animating = true;
		this.animTimer = 0;
		this.columns = (byte) columns;
		this.rows = (byte) rows;
		this.cellCount = (byte) cellCount;
		this.spacingX = spacingX;
		this.spacingY = spacingY;
	}

	/**
	 * Clears the old cell's flag, then maps the index back to a grid position: with 4 columns,
	 * index 6 gives column 2, row 1. An index of -1 only parks the cursor at the first cell,
	 * without flagging or focusing it.
	 */
	public final void selectCell(byte cellIndex) {
		((BoardCell) this.getChild(this.cursorY * columns + this.cursorX)).setFlagged(false);
		if (cellIndex == -1) {
			this.cursorX = 0;
			this.cursorY = 0;
		} else {
			this.cursorX = (byte) (cellIndex % this.columns);
			this.cursorY = (byte) (cellIndex / this.columns);
			this.setSelected((BoardCell) this.getChild(cellIndex));
		}

	}

	/**
	 * Flags the cell at the cursor when its index lies below cellCount and reports whether it did.
	 * This lets the move methods step back off positions past the last cell of a short final row.
	 */
	private boolean selectCurrent() {
		boolean isValid;
		int currentIndex = this.cursorY * this.columns + this.cursorX;
		if (currentIndex < this.cellCount) {
			this.setSelected((BoardCell) this.getChild(currentIndex));
			isValid = true;
		} else {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * At column 0 the cursor wraps to the last column of the row above: with 4 columns, (0,2)
	 * index 8 becomes (3,1) index 7. On the first cell it stays put.
	 */
	public final void moveLeft() {
		((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX)).setFlagged(false);
		if (this.cursorX > 0) {
			--this.cursorX;
		} else if (this.cursorY * this.columns + this.cursorX > 0 && this.cursorY > 0) {
			--this.cursorY;
			this.cursorX = (byte) (this.columns - 1);
		}

		if (!this.selectCurrent()) {
			++this.cursorX;
		}

		this.setSelected((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX));
	}

	/**
	 * Past the last column the cursor wraps to column 0 of the next row. If the new index reaches
	 * cellCount the column is stepped back: with 4 columns and 6 cells, (1,1) index 5 tries (2,1)
	 * index 6, is refused, and returns to (1,1).
	 */
	public final void moveRight() {
		((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX)).setFlagged(false);
		if (this.cursorX < this.columns - 1) {
			++this.cursorX;
		} else if (this.cursorY * this.columns + this.cursorX < this.cellCount) {
			this.cursorX = 0;
			++this.cursorY;
		}

		if (!this.selectCurrent()) {
			--this.cursorX;
		}

		this.setSelected((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX));
	}

	/**
	 * Returns true when the cursor moved up. On the top row nothing moves, the current cell is
	 * flagged again and false is returned.
	 */
	public final boolean moveUp() {
		boolean moved = false;
		BoardCell currentCell = (BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX);
		currentCell.setFlagged(false);
		if (this.cursorY > 0) {
			--this.cursorY;
			if (!this.selectCurrent()) {
				++this.cursorY;
			}

			this.setSelected((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX));
			moved = true;
		} else {
			currentCell.setFlagged(true);
		}

		return moved;
	}

	/**
	 * The row below is tried in the same column and undone when it lies past the last cell. With 4
	 * columns and 6 cells, (3,0) index 3 would give index 7, so the cursor stays on row 0. On the
	 * bottom row nothing moves.
	 */
	public final void moveDown() {
		((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX)).setFlagged(false);
		if (this.cursorY < this.rows - 1) {
			++this.cursorY;
		}

		if (!this.selectCurrent()) {
			--this.cursorY;
		}

		this.setSelected((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX));
	}

	@Override
	public final void init() {
		// The cells keep the places layoutCells gives them; only the inner area that render clips
		// them to is measured.
		this.innerWidth = this.width - this.padding.column - this.padding.row;
		this.innerHeight = this.height - this.padding.kind - this.padding.layer;
	}

	/**
	 * Places child cells in row-major order at multiples of cell size plus spacing: cellWidth 30
	 * and spacingX 4 put column 2 at x 68. Grid positions without a child are skipped.
	 */
	public final void layoutCells(int cellWidth, int cellHeight) {
		for (int row = 0; row < this.rows; ++row) {
			for (int col = 0; col < this.columns; ++col) {
				int index = this.columns * row + col;
				if (index < this.childCount()) {
					BoardCell cell = (BoardCell) this.getChild(index);
					int x = (this.spacingX + cellWidth) * col;
					int y = (this.spacingY + cellHeight) * row;
					cell.setX(x);
					cell.setY(y);
					int newWidth = this.spacingX;
					if (cell.width != newWidth) {
						cell.setBounds(cell.x, cell.y, newWidth, cell.height);
					}

					int newHeight = this.spacingY;
					if (cell.height != newHeight) {
						cell.setBounds(cell.x, cell.y, cell.width, newHeight);
					}
				}
			}
		}

	}

	/**
	 * Draws in stages, each starting from the caller's clip intersected with this board:
	 * background through paint, then drawContent, then the cells in the padded inner area, then
	 * the scrollbars. The caller's origin and its clip, saved relative to the origin, are restored
	 * after each stage and at the end, so no later stage and not the caller inherits a narrowed
	 * clip or shifted origin.
	 */
	@Override
	public final void render(Painter g2) {
		this.ensureInit();
		if (this.isEnabled()) {
			int savedOriginX = g2.originX;
			int savedOriginY = g2.originY;
			int clipX = g2.graphics.getClipX() - g2.originX;
			int clipY = g2.graphics.getClipY() - g2.originY;
			int clipW = g2.graphics.getClipWidth();
			int clipH = g2.graphics.getClipHeight();
			g2.intersectClip(0, 0, this.width, this.height);
			this.paint(g2);
			g2.originX = savedOriginX;
			g2.originY = savedOriginY;
			g2.graphics.setClip(g2.originX + clipX, g2.originY + clipY, clipW, clipH);
			g2.intersectClip(0, 0, this.width, this.height);
			this.drawContent(g2);
			g2.originX = savedOriginX;
			g2.originY = savedOriginY;
			g2.graphics.setClip(g2.originX + clipX, g2.originY + clipY, clipW, clipH);
			g2.intersectClip(0, 0, this.width, this.height);
			int paddingX = this.padding.column;
			int paddingY = this.padding.kind;
			// Cells are positioned relative to the inner area, so the origin moves by the left and
			// top padding and the clip shrinks to the innerWidth by innerHeight measured in init.
			g2.originX += paddingX;
			g2.originY += paddingY;
			g2.intersectClip(0, 0, this.innerWidth, this.innerHeight);

			int cellsN;
			for (cellsN = 0; cellsN < this.childCount(); ++cellsN) {
				((BoardCell) this.getChild(cellsN)).render(g2);
			}

			BoardCell currentCell = (BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX);
			// While the highlight timer runs, a flagged cell under the cursor gets a tooltip.
			// ItemSlot cells draw their own; ItemSlotWidget cells that hold an item get the box
			// built below.
			if (this.animating) {
				if (currentCell.isFlagged() && currentCell instanceof ItemSlot) {
					((ItemSlot) currentCell).drawPriceTip(g2);
				} else if (currentCell.isFlagged() && currentCell instanceof ItemSlotWidget) {
					ItemSlotWidget c1 = (ItemSlotWidget) currentCell;
					if (c1.item != null) {
						// tooltip with the entry's name and, if any, its cooldown or status line
						int rx = c1.getParent().getAbsoluteX() + c1.x;
						int ry = c1.getParent().getAbsoluteY() + c1.y;
						// The box is the name's width plus 8 wide and one font line high. A status
						// string adds a second line and widens the box to 20 plus the status width
						// when that is larger.
						int w = GameScreen2.font.stringWidth(c1.item.getText()) + 8;
						int h = GameScreen2.fontHeight;
						String dstr = "";
						g2.color = 0xffffff & 0xffffff;
						g2.graphics.setColor(g2.color);
						// A positive usability puts a count in the status string. The values -7,
						// -2 and -1 pick a fixed status, and any other negative value leaves it
						// empty but still reserves the second line.
						if (c1.item.usability > 0) {
							dstr = "\u51b7\u5374:" + c1.item.usability + "\u56de\u5408";
							// cellsN is reused here as scratch, since the cell loop above has
							// finished with it.
							cellsN = 20 + GameScreen2.font.stringWidth(dstr);
							h += GameScreen2.fontHeight;
							if (w <= cellsN) {
								w = cellsN;
							}
						} else if (c1.item.usability < 0) {
							switch (c1.item.usability) {
								case -7:
									dstr = "MP\u4e0d\u8db3";
									break;
								case -2:
									dstr = "\u8fd8\u672a\u4e60\u7684";
									break;
								case -1:
									dstr = "\u88ab\u52a8\u6280\u80fd";
							}

							cellsN = 20 + GameScreen2.stringWidth(dstr);
							h += GameScreen2.fontHeight;
							if (w <= cellsN) {
								w = cellsN;
							}
						} else {
							dstr = "";
						}

						// When the box would cross the right screen edge at rx + 17, it is pinned
						// 2 pixels from that edge and one pixel higher; otherwise it starts 10
						// pixels right of the cell. With screen width 240, rx 200 and w 60, 217 +
						// 60 = 277 > 240, so the box starts at x 178.
						cellsN = rx + 17;
						if (cellsN + w > GameScreen2.screenWidth) {
							g2.graphics.setClip(GameScreen2.screenWidth - w - 2, ry + 19, w, h);
							g2.graphics.setColor(0);
							g2.graphics.fillRect(GameScreen2.screenWidth - w - 2, ry + 19, w, h);
							g2.graphics.setColor(16777215);
							g2.graphics.drawRect(GameScreen2.screenWidth - w - 2, ry + 19, w - 1, h - 1);
							// A nonzero usability draws the name in a different colour from both
							// the status line and entries without a status.
							if (c1.item.usability != 0) {
								g2.graphics.setColor(16711680);
							} else {
								g2.graphics.setColor(16777215);
							}

							g2.graphics.drawString(c1.item.getText(), GameScreen2.screenWidth - w - 2 + 4, ry + 20, 20);
							if (c1.item.usability != 0) {
								g2.graphics.setColor(16777215);
								g2.graphics.drawString(dstr, GameScreen2.screenWidth - w - 2 + 4, ry + 20 + GameScreen2.fontHeight, 20);
							}
						} else {
							g2.graphics.setClip(rx + 10, ry + 20, w, h);
							g2.graphics.setColor(0);
							g2.graphics.fillRect(rx + 10, ry + 20, w, h);
							g2.graphics.setColor(16777215);
							g2.graphics.drawRect(rx + 10, ry + 20, w - 1, h - 1);
							if (c1.item.usability != 0) {
								g2.graphics.setColor(16711680);
							} else {
								g2.graphics.setColor(16777215);
							}

							g2.graphics.drawString(c1.item.getText(), rx + 10 + 4, ry + 20, 20);
							if (c1.item.usability != 0) {
								g2.graphics.setColor(16777215);
								g2.graphics.drawString(dstr, rx + 10 + 4, ry + 20 + GameScreen2.fontHeight, 20);
							}
						}
					}
				}

				// Each render adds the last frame's time. Once the total passes 2000 the highlight
				// and tooltip stop until the next setSelected.
				this.animTimer = (int) ((long) this.animTimer + GameView.frameDelta);
				if (this.animTimer > 2000) {
					this.animating = false;
					this.animTimer = 0;
				}
			}

			g2.originX = savedOriginX;
			g2.originY = savedOriginY;
			g2.graphics.setClip(g2.originX + clipX, g2.originY + clipY, clipW, clipH);
			g2.intersectClip(0, 0, this.width, this.height);
			this.drawScrollbars(g2);
			g2.originX = savedOriginX;
			g2.originY = savedOriginY;
			g2.graphics.setClip(g2.originX + clipX, g2.originY + clipY, clipW, clipH);
		}
	}

	/**
	 * Finds the cell by identity among the children, focuses and flags it, moves the cursor to its
	 * grid position and restarts the highlight timer. A cell that is not a child changes nothing.
	 * The previous cell's flag is not cleared here; the move methods and hitTest clear it first.
	 */
	@Override
	public final void setSelected(BoardCell cell) {
		for (int i = 0; i < this.children2.size(); ++i) {
			BoardCell c1 = (BoardCell) this.getChild(i);
			if (c1 == cell) {
				c1.requestFocus();
				c1.setFlagged(true);
				this.cursorX = (byte) (i % this.columns);
				this.cursorY = (byte) (i / this.columns);
				this.animating = true;
				this.animTimer = 0;
				break;
			}
		}

	}

	/**
	 * Unflags the current cell and parks the cursor at the first cell without flagging it.
	 */
	public final void resetCursor() {
		((BoardCell) this.getChild(this.cursorY * this.columns + this.cursorX)).setFlagged(false);
		this.cursorY = 0;
		this.cursorX = 0;
	}

	public final int getCursorIndex() {
		return this.cursorY * this.columns + this.cursorX;
	}

	/**
	 * Converts the pointer into board coordinates using only this board's x and y and its
	 * parent's. It returns the index of the first enabled child whose box contains the point,
	 * edges included, and selects that cell; it returns -1 when none is hit. For example, pointer
	 * x 100, parent x 20 and board x 10 give relX 70.
	 */
	public final int hitTest(KeyEvent2 key) {
		int relX = key.getPointerX() - this.getParent().x - this.x;
		int relY = key.getPointerY() - this.getParent().y - this.y;
		int count = this.children2.size();

		for (int i = 0; i < count; ++i) {
			Widget c1 = (Widget) this.children2.elementAt(i);
			if (c1.isEnabled()) {
				int x = c1.x;
				int y = c1.y;
				int w = c1.width;
				int h = c1.getHeight();
				boolean hit;
				if (x <= relX && y <= relY && x + w >= relX && y + h >= relY) {
					hit = true;
				} else {
					hit = false;
				}

				if (hit) {
					this.resetCursor();
					this.setSelected((BoardCell) c1);
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Set by every setSelected and cleared by render once the timer passes 2000.
	 */
	public boolean animating;
	public byte columns;
	public byte rows;
	public byte cellCount;
	public byte cursorX;
	public byte cursorY;
	/**
	 * Frame time accumulated since the last selection while animating.
	 */
	private int animTimer;
	/**
	 * Gaps used by layoutCells between columns and between rows.
	 */
	private int spacingX;
	private int spacingY;
}
