/*
 * Draws a BoardCell's text through a RichTextLayout wrapped to the cell width, placed by the
 * anchor alignment and padding, and can scroll text that does not fit. Scrolling alternates a
 * delay, counted by animOffset up to animDuration, with motion. The motion is page by page
 * vertically when colorIndex is 0, and otherwise sideways along line slideLimit. getHeight derives
 * the cell height from the layout's line count.
 */
package unnamed;

public class TextCell extends BoardCell {
	public TextCell(String text) {
		super(text);
		this.lineHeight = (byte) GameScreen2.fontHeight;
	}

	public TextCell(String text, int state) {
		super(text, state);
		this.lineHeight = (byte) GameScreen2.fontHeight;
	}

	/**
	 * animate turns scrolling on, and dir is stored in colorIndex, which chooses vertical
	 * scrolling when 0 and horizontal otherwise.
	 */
	public TextCell(String text, int foreground, boolean animate, byte dir) {
		super(text, foreground);
		this.lineHeight = (byte) GameScreen2.fontHeight;
		this.scrolling = animate;
		this.colorIndex = dir;
	}

	public TextCell(RichTextLayout lt, int w, int x) {
		super("");
		this.lineHeight = (byte) GameScreen2.fontHeight;
		this.text3 = lt;
		this.width = w;
		this.align = x;
	}

	/**
	 * Re-wraps the text at the given width and leaves the cell's own width field unchanged.
	 */
	public final void setText(String text, int width) {
		this.text = text;
		this.text3 = RichTextLayout.parse(text, GameScreen2.font, width);
	}

	/**
	 * Re-wraps the current text at the new width, then stores the width.
	 */
	public final void setWidth(int width) {
		this.text3 = RichTextLayout.parse(this.text, GameScreen2.font, width);
		this.width = width;
	}

	@Override
	public void render(Painter g2) {
		this.ensureInit();
		this.paint(g2);
		if (this.text3 != null) {
			g2.font = this.font;
			this.align = Painter.setAnchor(this.align);
			// After setAnchor, x starts at the left padding, moves to the middle between paddings
			// for hAlign 1, or to the right inner edge for hAlign 8. y follows the same pattern
			// for vAlign 2 and 32.
			int alignX = this.padding.column;
			if (Painter.hAlign == 1) {
				alignX = (this.width + this.padding.column - this.padding.row) / 2;
			} else if (Painter.hAlign == 8) {
				alignX = this.width - this.padding.row;
			}

			int alignY = this.padding.kind;
			if (Painter.vAlign == 2) {
				alignY = (this.height + this.padding.kind - this.padding.layer) / 2;
			} else if (Painter.vAlign == 32) {
				alignY = this.height - this.padding.layer;
			}

			int drawX = alignX + this.textOffsetX;
			int drawY = alignY + this.offsetY;
			if (this.scrolling) {
				// Each delay frame adds animStep and resets the page progress, and motion starts
				// once animOffset reaches animDuration.
				if (this.animOffset < this.animDuration) {
					this.stepProgress = 0;
					this.animOffset += this.animStep;
				} else if (this.colorIndex == 0) {
					// vertical scrolling through text taller than the cell
					int t1 = this.text3.getLineCount() * this.lineHeight + this.offsetY;
					// The text slides up slideStep per frame until one cell height has passed,
					// then the delay restarts. After the last page it starts again from one cell
					// height below. With height 40 and step 5, the text moves 5 pixels for eight
					// frames and then pauses.
					if (t1 > this.height) {
						if (this.scrollPosition < t1) {
							if (this.stepProgress + this.slideStep < this.height) {
								this.slideY -= this.slideStep;
								this.scrollPosition += this.slideStep;
								this.stepProgress += this.slideStep;
							} else {
								this.slideY -= this.height - this.stepProgress;
								this.scrollPosition += this.height - this.stepProgress;
								if (this.scrollPosition < t1) {
									this.animOffset = 0L;
								} else {
									this.slideY = this.height;
									this.scrollPosition = -this.height;
									this.animOffset = this.animDuration;
									this.stepProgress = 0;
								}
							}
						} else {
							this.slideY = this.height;
							this.scrollPosition = -this.height;
							this.animOffset = this.animDuration;
							this.stepProgress = 0;
						}
					} else {
						this.slideY = 0;
					}
				} else {
					// horizontal scrolling of a single line wider than the cell
					int t1 = this.text3.getLineWidth(this.slideLimit);
					// Line slideLimit is raised to the top. If it fits, nothing slides; otherwise
					// it moves left by slideStep until its right end leaves the cell, then
					// re-enters from the right edge after the delay.
					this.slideY = -(this.slideLimit * this.lineHeight);
					if (t1 < this.width) {
						this.slideX = 0;
						this.animOffset = this.animDuration;
					} else if (t1 + this.slideX < 0) {
						this.animOffset = this.animDuration;
						this.slideX = this.width;
					} else {
						this.slideX -= this.slideStep;
					}
				}

				// The cell area is marked dirty on every scrolling frame so that the motion gets
				// redrawn.
				GameScreen2.addDirtyRect(this.x, this.y, this.width, this.height);
				drawX += this.slideX;
				drawY += this.slideY;
			}

			int fgc = this.foregroundColor;
			// When the cell is flagged, a positive textColor replaces the foreground; a value of 0
			// or less keeps the foreground.
			if (this.isFlagged()) {
				if (this.textColor > 0) {
					fgc = this.textColor;
				} else {
					fgc = this.foregroundColor;
				}
			}

			this.text3.drawAll(g2, drawX, drawY, this.lineHeight, fgc);
			if (this.showDownArrow && Label.downArrowImage != null) {
				g2.drawImage(Label.downArrowImage, this.width - 5 - Label.downArrowImage.getWidth(), (this.height - Label.downArrowImage.getHeight()) / 2);
				int clipWidth = this.width;
				int clipHeight = this.height;
				g2.graphics.setClip(g2.originX + 0, g2.originY + 0, clipWidth, clipHeight);
			}
		}
	}


	/**
	 * Recomputes and stores the height from the layout, so 3 lines of 16 pixels with offsetY 2
	 * give 50. text3 must already be set by setText, setWidth or the layout constructor.
	 */
	@Override
	public final int getHeight() {
		this.height = this.text3.getLineCount() * this.lineHeight + this.offsetY;
		return this.height;
	}


	@Override
	public final void setOffsetX(int offsetX) {
		this.textOffsetX = offsetX;
	}


	@Override
	public final void setAlwaysHighlight(boolean flag) {
		this.scrolling = true;
	}

	public RichTextLayout text3;
	public long animOffset;
	public int slideX;
	/**
	 * Vertical shift applied to the text while scrolling.
	 */
	private int slideY;
	public int slideLimit;
	public int slideStep;
	public int animDuration;
	public byte lineHeight;
	/**
	 * Pixels scrolled through the text so far in vertical mode.
	 */
	private int scrollPosition;
	/**
	 * Pixels moved within the current page.
	 */
	private int stepProgress;
	private boolean scrolling;
	public byte colorIndex;
	private int textOffsetX;
	private long animStep;
}
