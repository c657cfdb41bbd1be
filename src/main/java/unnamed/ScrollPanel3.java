/*
 * Draws and drives a vertical scroll bar for either a SelectableList or another ScrollPanel2
 * owner. init sizes the track and thumb from the list; the static methods paint the track and
 * thumb from regions of GameUi2.frame3Image; onPress and onDrag turn pointer positions into
 * selection changes or scroll calls, and scrollTo and reset move the thumb to match an index. The
 * static regions must be assigned before init or any drawing, and init must run before pointer
 * handling because it is the only place owner is set.
 */
package unnamed;

/**
 * Vertical scroll bar that follows a selectable list or a scrollable panel.
 */
public final class ScrollPanel3 extends ActorUnit {
    /**
     * Regions shared by all instances; a topCap-sized area at each end of the bar is also the
     * arrow hit area in onPress, and headerPiece's width is used as a length along the track.
     */
    public static Rect2 topCap, headerPiece, trackTile, footerCap, footerTile;

    public int itemCount;
    public int firstVisible;
    /**
     * -1 means no drag is in progress; otherwise it holds the last pointer y relative to the bar,
     * not a list index.
     */
    public int selectedIndex = -1;
    /**
     * Read by paint to place the thumb when the owner is not a SelectableList.
     */
    public int focusIndex;
    private ScrollPanel2 owner;
    /**
     * Thumb travel limits in bar coordinates; minThumbPos is set once in init, while maxThumbPos
     * is recomputed from height where it is used.
     */
    private int minThumbPos, maxThumbPos;
    public int visibleCount;
    public int scrollRange;
    /**
     * trackLength is the track height minus 16 and two headerPiece widths; thumbSize is the
     * thumb's length along it.
     */
    private int trackLength, thumbSize;
    private int trackSegments, thumbSegments;
    /**
     * During a drag lastIndex holds the previous pointer y and dragAnchor the y where the
     * selection last changed; the selection moves once the pointer is more than thumbStep past the
     * anchor.
     */
    private int lastIndex = 0;
    private int dragAnchor;
    private int thumbPos;
    /**
     * Pixels of thumb travel per list item, from init; integer division makes it 0 when the travel
     * is shorter than the item count.
     */
    private int thumbStep;

    /**
     * With trackHeight 200, an 8-wide headerPiece, 5 visible items and itemHeight 80: trackLength
     * = 200 - 16 - 16 = 168, minH = 40, thumbSize = 40 * 168 / 80 = 84, and for 10 items thumbStep
     * = (168 - 84 + 16) / 10 = 10.
     */
    public final void init(SelectableList list, int trackHeight, int itemHeight, int visibleItems) {
        owner = list;
        trackLength = trackHeight - 16 - headerPiece.width * 2;
        int minH = trackHeight / visibleItems;
        itemCount = list.childCount();
        if (minH >= itemHeight) {
            thumbSize = trackLength;
            // When minH reaches itemHeight the thumb fills the track, dependents are notified with
            // false and the bar collapses to zero bounds.
            list.notifyDependents(false);
            setBounds(0, 0, 0, 0);
        } else {
            thumbSize = minH * trackLength / itemHeight;
            if (thumbSize < 10) thumbSize = 10;
        }
        trackSegments = trackLength / trackTile.width;
        if (trackLength % trackTile.width > 0) trackSegments++;
        thumbSegments = thumbSize / footerTile.width;
        if (thumbSize % footerTile.width > 0) thumbSegments++;
        minThumbPos = topCap.height + 1;
        thumbPos = minThumbPos;
        int availableSpace = trackHeight - 16 - headerPiece.width * 2;
        // Guarded against division by zero; with no items thumbStep keeps its previous value.
        if (itemCount != 0)
            thumbStep = (availableSpace - thumbSize + headerPiece.width * 2) / itemCount;
    }

    /**
     * The first and last indices pin the thumb to its ends and the rest step linearly: thumbStep
     * 10 with a 6-high topCap puts index 3 at 6 + 1 + 30 = 37.
     */
    public final void scrollTo(int selectedIdx, int totalItems) {
        if (selectedIdx == 0) {
            thumbPos = topCap.height + 1;
        } else if (selectedIdx == totalItems - 1) {
            // The headerPiece terms cancel, so the end position is height - 16 - thumbSize.
            maxThumbPos = height - 16 - headerPiece.width * 2 - thumbSize + headerPiece.width * 2;
            thumbPos = maxThumbPos;
        } else {
            thumbPos = topCap.height + 1 + thumbStep * selectedIdx;
        }
    }

    // -- Static rendering methods --

    public static void drawTrack(Painter g, int x, int y, int h) {
        // Stacks from y downward: topCap, a 1-pixel gap, one headerPiece, trackTile segments
        // totalling h - 16 - 2 × headerPiece width, the other headerPiece, a gap and topCap again.
        // Widths are used as lengths along y, and the last segment is trimmed with a smaller
        // source width.
        g.drawRegionTransformed(GameUi2.frame3Image, topCap.x, topCap.y, topCap.width, topCap.height,
                3, x + 3, y, 20);
        y += topCap.height + 1;
        g.drawRegionTransformed(GameUi2.frame3Image, headerPiece.x, headerPiece.y, headerPiece.width, headerPiece.height,
                5, x, y, 20);
        y += headerPiece.width;

        // Repeating track body
        int trackLen = h - 16 - headerPiece.width * 2;
        int segCount = trackLen / trackTile.width;
        if (trackLen % trackTile.width > 0) segCount++;
        int drawnW = 0;
        for (int i = 0; i < segCount; i++) {
            int segW;
            if (trackLen - drawnW < trackTile.width)
                segW = trackLen - drawnW;
            else
                segW = trackTile.width;
            g.drawRegionTransformed(GameUi2.frame3Image, trackTile.x, trackTile.y, segW, trackTile.height,
                    5, x, y, 20);
            y += segW;
            drawnW += segW;
        }

        g.drawRegionTransformed(GameUi2.frame3Image, headerPiece.x, headerPiece.y, headerPiece.width, headerPiece.height,
                6, x, y, 20);
        y += headerPiece.width + 1;
        g.drawRegion(GameUi2.frame3Image, topCap.x, topCap.y, topCap.width, topCap.height, x + 3, y, 20);
    }

    /**
     * Draws the thumb from y: a footerCap, tiles covering segW - footerCap.width / 2 pixels, then
     * a second footerCap; segW 84 with a 10-wide cap tiles 84 - 5 = 79 pixels between the caps.
     */
    public static void drawTrackFooter(Painter g, int x, int y, int segW) {
        g.drawRegionTransformed(GameUi2.frame3Image, footerCap.x, footerCap.y, footerCap.width, footerCap.height,
                5, x, y, 20);
        y += footerCap.width;
        int trackLen = segW - footerCap.width / 2;
        int segCount = trackLen / footerTile.width;
        if (trackLen % footerTile.width > 0) segCount++;
        int drawnW = 0;
        for (int i = 0; i < segCount; i++) {
            int tileW;
            if (trackLen - drawnW < footerTile.width)
                tileW = trackLen - drawnW;
            else
                tileW = footerTile.width;
            g.drawRegionTransformed(GameUi2.frame3Image, footerTile.x, footerTile.y, tileW, footerTile.height,
                    5, x, y, 20);
            y += tileW;
            drawnW += tileW;
        }
        g.drawRegionTransformed(GameUi2.frame3Image, footerCap.x, footerCap.y, footerCap.width, footerCap.height,
                7, x, y, 20);
    }

    /**
     * The clip spans the screen's size starting at x, and the track is drawn from y 0, so the y
     * argument is not read.
     */
    public static void drawScrollBox(Painter g, int x, int y, int h, int thumbH, int thumbY) {
        int w = GameScreen2.screenWidth;
        int bh = GameScreen2.screenHeight;
        g.graphics.setClip(g.originX + x, g.originY + 0, w, bh);
        drawTrack(g, x, 0, h);
        drawTrackFooter(g, x, thumbY, thumbH);
    }

    // -- Pointer tracking --

    public final void onDrag(KeyEvent2 event) {
        // Pointer y relative to the bar, after subtracting both the bar's and the owner's y, is
        // tracked between calls; the first call after reset only records it, and later calls
        // either move the thumb by the change (lists) or call scrollDown or scrollUp (other
        // owners).
        int px = event.getPointerY();
        int py = y;
        int ox = owner.y;
        int relY = px - py - ox;

        if (owner instanceof SelectableList) {
            maxThumbPos = height - 16 - headerPiece.width * 2 - thumbSize + headerPiece.width * 2;
            SelectableList list = (SelectableList) owner;
            if (list.childCount() - 1 > 0) {
                int curIdx = list.getChildren();
                if (curIdx < 0) curIdx = 0;

                if (selectedIndex == -1) {
                    selectedIndex = relY;
                    lastIndex = relY;
                    dragAnchor = relY;
                } else {
                    selectedIndex = relY;
                    if (selectedIndex > lastIndex) {
                        // Dragging down moves the thumb by the pointer delta, clamped at
                        // maxThumbPos; reaching it selects the last child, otherwise, with
                        // thumbStep 10 and anchor 50, a pointer at 61 selects the next child.
                        if (curIdx < list.childCount() - 1) {
                            thumbPos = selectedIndex - lastIndex + thumbPos;
                            lastIndex = selectedIndex;
                            if (thumbPos > maxThumbPos)
                                thumbPos = maxThumbPos;
                            if (thumbPos == maxThumbPos) {
                                int endIdx = list.childCount() - 1;
                                ((BoardCell) list.getChild(endIdx)).setFlagged(true);
                                list.selectIndex(endIdx);
                            } else if (thumbPos < maxThumbPos && selectedIndex - dragAnchor > thumbStep) {
                                curIdx++;
                                ((BoardCell) list.getChild(curIdx)).setFlagged(true);
                                list.selectIndex(curIdx);
                                dragAnchor = selectedIndex;
                            }
                        }
                    } else if (selectedIndex < lastIndex) {
                        // Upward drags clamp at minThumbPos, where child 0 is selected; otherwise
                        // one step past the anchor selects the previous child, never below 0.
                        thumbPos = thumbPos - (lastIndex - selectedIndex);
                        lastIndex = selectedIndex;
                        if (thumbPos < minThumbPos)
                            thumbPos = minThumbPos;
                        if (thumbPos == minThumbPos) {
                            ((BoardCell) list.getChild(0)).setFlagged(true);
                            list.selectIndex(0);
                        } else if (Math.abs(selectedIndex - dragAnchor) > thumbStep) {
                            curIdx--;
                            if (curIdx < 0) curIdx = 0;
                            ((BoardCell) list.getChild(curIdx)).setFlagged(true);
                            list.selectIndex(curIdx);
                            dragAnchor = selectedIndex;
                        }
                    }
                }
            }
        } else if (owner instanceof ScrollPanel2) {
            // For other owners the thumb follows getScrollY() after each scroll call instead of
            // the pointer.
            maxThumbPos = trackLength - thumbSize + headerPiece.width * 2;
            if (itemCount > 0) {
                selectedIndex = relY;
                if (selectedIndex == -1) {
                    selectedIndex = relY;
                } else {
                    if (selectedIndex > lastIndex) {
                        lastIndex = selectedIndex;
                        if (selectedIndex - dragAnchor > thumbStep) {
                            owner.scrollDown();
                            dragAnchor = owner.getScrollY();
                            thumbPos = owner.getScrollY();
                        }
                    } else if (selectedIndex < lastIndex && Math.abs(selectedIndex - dragAnchor) > thumbStep) {
                        owner.scrollUp();
                        dragAnchor = owner.getScrollY();
                        thumbPos = owner.getScrollY();
                    }
                }
            }
        }
    }

    // -- Paint --

    @Override
    public final void paint(Painter g) {
        // Drawn at x -3 so topCap, which drawTrack offsets by +3, lands at the bar's left edge.
        drawTrack(g, -3, 0, height);
        int curPos = topCap.height + 1;
        if (owner instanceof SelectableList) {
            drawTrackFooter(g, -3, thumbPos, thumbSize);
        } else {
            // For non-list owners the thumb's step is (trackLength - thumbSize + 2 × headerPiece
            // width) / (itemCount - 1 - firstVisible): with 168, 84, 8, 11 items and firstVisible
            // 0 that is 100 / 10 = 10 per index, and the last index goes to the track end.
            positionY = itemCount - 1;
            int positionY4;
            if (itemCount > 1)
                positionY4 = (trackLength - thumbSize + headerPiece.width * 2) / (positionY - firstVisible);
            else
                positionY4 = 0;
            int focusIdx = focusIndex;
            curPos = focusIdx == positionY ?
                    trackLength - thumbSize + headerPiece.width * 2 :
                    curPos + positionY4 * focusIdx;
            drawTrackFooter(g, -3, curPos, thumbSize);
        }
    }

    // -- Pointer interaction --

    public final void onPress(KeyEvent2 event) {
        // Hits on the topCap-sized areas at the top or bottom enqueue raw key events with codes 2
        // and 64; for lists, a press on the thumb starts a drag and a press above or below it
        // pages the selection.
        int x = event.getPointerX();
        int y = event.getPointerY();
        int localX = x - this.x - owner.x;
        int localY = y - this.y - owner.y;

        // Scroll up arrow region: (0, 0, topCap.width, topCap.height)
        boolean hitUp = 0 <= localX && 0 <= localY &&
                topCap.width + 0 >= localX && 0 + topCap.height >= localY;
        if (hitUp) {
            KeyEvent2.enqueueRaw((byte) 0, 2);
        } else {
            // Scroll down arrow region: (0, height - topCap.height, ...)
            int downY = height - topCap.height;
            boolean hitDown = 0 <= localX && downY <= localY &&
                    topCap.width + 0 >= localX && downY + topCap.height >= localY;
            if (hitDown) {
                KeyEvent2.enqueueRaw((byte) 0, 64);
            } else if (owner instanceof SelectableList) {
                SelectableList list = (SelectableList) owner;
                if (list.childCount() - 1 > 0) {
                    // A press inside the thumb seeds dragAnchor and lastIndex so onDrag measures
                    // movement from this point.
                    if (localY > thumbPos && localY < thumbPos + thumbSize) {
                        dragAnchor = localY;
                        lastIndex = dragAnchor;
                    } else if (localY < thumbPos) {
                        int curIdx = list.getChildren();
                        if (curIdx > 0) {
                            // Paging converts thumbSize pixels into items: thumbPos 100, thumbSize
                            // 20 and thumbStep 10 give newPos 80 and delta 2, while a newPos below
                            // minThumbPos falls back to thumbPos, giving delta 0 and so 1 item.
                            int newPos = thumbPos - thumbSize;
                            if (newPos < minThumbPos) newPos = thumbPos;
                            int delta = thumbStep > 0 ? (thumbPos - newPos) / thumbStep : 1;
                            if (delta == 0) delta = 1;
                            curIdx -= delta;
                            if (curIdx < 0) curIdx = 0;
                            ((BoardCell) list.getChild(curIdx)).setFlagged(true);
                            list.selectIndex(curIdx);
                            // scrollTo then places the thumb from the new index rather than from
                            // the pixel change.
                            scrollTo(curIdx, list.childCount());
                        }
                    } else if (localY > thumbPos + thumbSize) {
                        int curIdx = list.getChildren();
                        if (curIdx < list.childCount() - 1) {
                            int newPos = thumbPos + thumbSize;
                            if (newPos > maxThumbPos) newPos = maxThumbPos;
                            // Downward paging clamps newPos at maxThumbPos instead; thumbPos 20,
                            // thumbSize 84, maxThumbPos 100 and step 10 give newPos 100 and delta
                            // 8.
                            int delta = thumbStep > 0 ? Math.abs(thumbPos - newPos) / thumbStep : 1;
                            if (delta == 0) delta = 1;
                            curIdx += delta;
                            if (curIdx > list.childCount() - 1)
                                curIdx = list.childCount() - 1;
                            ((BoardCell) list.getChild(curIdx)).setFlagged(true);
                            list.selectIndex(curIdx);
                            scrollTo(curIdx, list.childCount());
                        }
                    }
                }
            }
        }
    }

    /**
     * Ends any drag by setting selectedIndex to -1 and, for list owners, snaps the thumb to the
     * current selection, treating a negative index as 0.
     */
    public final void reset() {
        selectedIndex = -1;
        lastIndex = 0;
        dragAnchor = 0;
        if (owner instanceof SelectableList) {
            SelectableList list = (SelectableList) owner;
            int curIdx = list.getChildren();
            if (curIdx < 0) curIdx = 0;
            scrollTo(curIdx, list.childCount());
        }
    }
}
