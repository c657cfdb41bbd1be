/*
 * Shows a RichTextLayout in a fixed-height area and draws a scrollbar when the text is taller than
 * that area. Callers move scrollOffset. render draws visibleRows lines from that offset and
 * recomputes the thumb each frame through updateLayout.
 */
package unnamed;

import java.util.Vector;

public final class ScrollPanel extends InputHandler {
	private RichTextLayout content;
	public boolean scrollable;
	private int viewHeight;
	private int contentHeight;
	public int totalRows;
	public int visibleRows;
	public int scrollOffset;
	public int thumbY;
	public int thumbSize;
	public int thumbStep;
	public int selectedIndex;
	public ScrollPanel(final RichTextLayout content, final InputHandler2 listener) {
		// The view leaves 60 pixels of the screen height, and the panel keeps only the given
		// listener.
		this.viewHeight = GameScreen2.screenHeight - 60;
		this.thumbY = 9;
		this.selectedIndex = -1;
		this.content = content;
		if (this.eventHandlers != null) {
			this.eventHandlers.removeAllElements();
		}
		if (this.eventHandlers == null) {
			this.eventHandlers = new Vector<InputHandler2>();
		}
		this.eventHandlers.addElement(listener);
		this.updateLayout();
	}
	private void updateLayout() {
		if (this.content != null) {
			this.contentHeight = this.content.getLineCount() * GameScreen2.fontHeight;
			// updateLayout never clears scrollable; the thumb sizing runs only while the text
			// overflows.
			if (this.contentHeight > this.viewHeight) {
				this.scrollable = true;
				this.totalRows = this.content.getLineCount();
				this.visibleRows = this.viewHeight / GameScreen2.fontHeight;
				// track length between the two end caps
				final int trackLength = this.viewHeight - (ScrollPanel3.topCap.height + 1) * 2;
				// Thumb length follows the visible share. With viewHeight 260, fontHeight 20, 30
				// lines and 8-pixel caps, trackLength is 242, visibleRows 13, thumbSize 104 and
				// thumbStep 138*20/360 = 7. Offset 4 then puts the thumb at 37, and the last
				// offset, 17, pins it at 138.
				this.thumbSize = this.visibleRows * trackLength / this.totalRows;
				if (this.thumbSize > trackLength) {
					this.thumbSize = trackLength - 9;
				}
				// The divisor stays positive because contentHeight exceeds viewHeight, which holds
				// at least visibleRows rows.
				this.thumbStep = (trackLength - this.thumbSize) * GameScreen2.fontHeight / (this.contentHeight - (this.visibleRows - 1) * GameScreen2.fontHeight);
				this.thumbY = this.scrollOffset * this.thumbStep + 9;
				if (this.scrollOffset == this.totalRows - this.visibleRows) {
					this.thumbY = trackLength - this.thumbSize;
				}
			}
		}
	}
	@Override
	public final void render(final Painter painter) {
		if (this.content != null) {
			if (this.scrollable) {
				// Draws the lines at (15, 5) starting from scrollOffset, then recomputes the thumb
				// so it follows any change to the offset.
				this.content.drawLines(painter, 15, 5, this.scrollOffset, this.visibleRows, GameScreen2.fontHeight, 16777215);
				this.updateLayout();
				final int trackX = this.width - 25;
				final int trackHeight = this.viewHeight;
				final int thumbSize = this.thumbSize;
				final int thumbY = this.thumbY;
				final int clipWidth = GameScreen2.screenWidth;
				final int clipHeight = GameScreen2.screenHeight;
				// Clips to the strip that starts at the track's x position before the track and
				// thumb are drawn.
				painter.graphics.setClip(painter.originX + trackX, painter.originY + 0, clipWidth, clipHeight);
				ScrollPanel3.drawTrack(painter, trackX, 0, trackHeight);
				ScrollPanel3.drawTrackFooter(painter, trackX, thumbY, thumbSize);
			}
			else {
				this.content.drawAll(painter, 15, 5, GameScreen2.fontHeight, 16777215);
			}
		}
	}
}
