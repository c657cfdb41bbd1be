/*
 * Holds a scrollable two-level list of group rows, where an expanded group shows its child widget
 * rows beneath it, and marks the selected row through the widgets' flagged state. The selection
 * lives in selectedIndex, subIndex and inGroup. flatIndex turns it into a row number, which the
 * key-stepping and touch code compare with scrollOffset and visibleCount to decide when to scroll.
 * render places and paints every row and then calls updateLayout, so the totalCount, visibleCount
 * and scrollbar values that later key and drag handling use come from the last paint. Callers fill
 * the public arrays and count directly.
 */
package unnamed;

import java.util.Vector;

// two-level list menu: group rows that expand into child rows
public final class TreeMenu extends Widget{
    // number of groups in use
    public int count;
    // rows that fit into the widget's height
    private int visibleCount;
    // visible rows: groups plus the children of expanded groups
    private int totalCount;
    /**
     * Pixel height of every visible row (totalCount times itemHeight); updateLayout compares it
     * with height to decide whether a scrollbar is needed.
     */
    private int totalHeight;
    // index of the first visible row
    private int scrollOffset;
    // pointer y of the last drag step, -1 when no drag is running
    public int lastTouchY = -1;

    /**
     * Fixed row height in pixels, set by the constructor; render forces every group and child row
     * to this height.
     */
    private int itemHeight;
    /**
     * Set by updateLayout when the rows are taller than the widget; it gates both the scrollbar
     * drawing and drag scrolling.
     */
    private boolean scrollable;
    /**
     * Length in pixels of the scrollbar thumb, proportional to visibleCount over totalCount.
     */
    private int thumbHeight;
    /**
     * Thumb position along the scrollbar track; it starts at 9 and updateLayout recomputes it from
     * scrollOffset.
     */
    private int thumbOffset = 9;
    /**
     * Pixels the thumb moves for each scrolled row, computed by updateLayout; onDrag also uses it
     * as the pointer distance needed to scroll one row.
     */
    private int itemStep;
    
    public Vector[] children3;   // child widgets of each group
    public Widget[] items; // group widgets
    public byte[] hasBadge; // group shows the expand/collapse icon when > 0
    public boolean[] expanded;   //!< expanded flag for group   items

    //!< true while a group row (not a child row) is selected
    public boolean inGroup;
    public byte selectedIndex;   // selected group index
    public byte subIndex;   // selected child index

    private int topPadding;   // vertical text offset inside a row

    /**
     * t sets the capacity of every per-group array, so at most t groups can be stored, and h is
     * the row height. Because selectedIndex and subIndex are bytes, group and child indices above
     * 127 wrap when cast.
     */
    public TreeMenu(int t, int h) {
        hasBadge = new byte[t];
        expanded = new boolean[t];
        items = new Widget[t];
        children3 = new Vector[t];
        // The child vectors must exist before reset runs, because reset collapses groups through
        // setExpanded, which reads the size of the selected group's vector.
        for (int i = 0; i < children3.length; i++) {
            children3[i] = new Vector(8, 5);
        }
        count = 0;
        itemHeight = h;
        // Centres text vertically: a 30-pixel row with a 20-pixel font gives a 5-pixel offset.
        topPadding = (h - GameScreen2.fontHeight) / 2;
        // No group widgets exist yet, so reset only clears state here. Its null checks keep it off
        // the empty slots, and count is 0, so setExpanded skips the layout update.
        reset();
    }

    // update visible range and layout info
    private void updateLayout() {
        // Integer division drops a partly visible row: a height of 100 with 20-pixel rows gives 5,
        // and a height of 110 also gives 5.
        visibleCount = height / itemHeight;
        totalCount = 0;
        int totalItemsHeight = count * itemHeight; //!< all first-level
        totalCount = count;
        int totalChildrenHeight = 0;
        // Children of collapsed groups are not rows, so only expanded groups add to the row count
        // and height.
        for (int i = 0; i < count; i++) {
            if (expanded[i]) {
                totalCount = totalCount + children3[i].size(); 
                totalChildrenHeight += children3[i].size() * itemHeight;
            }
        }
        totalHeight = totalItemsHeight + totalChildrenHeight;
        if (totalHeight > height) { //!< rows are taller than the widget
            scrollable = true;
            // The track is the widget height less the two end caps, plus one pixel for each cap.
            int scrollTrackHeight = height - (ScrollPanel3.topCap.height + 1) * 2;
            //visible cnt : totoal cnt = scroll bar height:scroll track height
            thumbHeight = visibleCount * scrollTrackHeight / totalCount;
            if (thumbHeight > scrollTrackHeight) {
                thumbHeight = scrollTrackHeight - 9;
            }
            //  scrolbar height:scroll track height == y movment:item up move height
            itemStep = (scrollTrackHeight -thumbHeight) * itemHeight / (totalHeight - (visibleCount - 1) * itemHeight);
            // Each scrolled row moves the thumb itemStep pixels from the 9-pixel start, so with
            // itemStep 8 an offset of 1 gives 17.
            thumbOffset = scrollOffset * itemStep + 9;
            // At the last offset the thumb is pinned to the track end, so rounding in itemStep
            // cannot leave a gap: in the example, offset 2 of 7 rows with 5 visible gives 90-64 =
            // 26.
            if (scrollOffset == totalCount - visibleCount) {
                thumbOffset = scrollTrackHeight - thumbHeight;
            }
            // Clamps the thumb so it ends no later than the track end.
            if (thumbOffset + thumbHeight > scrollTrackHeight) {
                thumbOffset = scrollTrackHeight - thumbHeight;
            }
        } else {
            scrollable = false;
        }
    }

    /**
     * Select item.
     *
     * @param idx group index
     * @param sub child index within the group, negative selects the group itself
     */
    public final void select(int idx, int sub) {
        // A negative group index leaves the selection untouched.
        if (idx < 0) {
            return;
        }
        //  collapse all items group
        if (!inGroup) {
            ((Widget) children3[selectedIndex].elementAt(subIndex)).setFlagged(false);
        }
        // The old child's flag has to be cleared before reset, because reset sets selectedIndex
        // and subIndex back to 0 and collapses every group, after which the old child could no
        // longer be located.
        reset();
        // reset has just flagged group 0 and left selectedIndex at 0, so this clears that flag
        // before the new group is chosen.
        items[selectedIndex].setFlagged(false);
        selectedIndex = (byte)idx;
        if (sub < 0) { //!<  group item
            inGroup = true;
            items[selectedIndex].setFlagged(true);
        } else {
            // A missing group vector, an empty group or a child index past the end falls back to
            // selecting the group row itself.
            if (children3[selectedIndex] == null || children3[selectedIndex].size() <= 0 || sub >= children3[selectedIndex].size()) {
                inGroup = true;
                items[selectedIndex].setFlagged(true);
            } else {
                inGroup = false;
                // The group is expanded so the chosen child becomes a visible row. Expanding only
                // sets the flag, and the layout is refreshed at the next render.
                setExpanded(selectedIndex, true);
                subIndex = (byte)sub;
                ((Widget) children3[selectedIndex].elementAt(subIndex)).setFlagged(true);
            }
        }
    }

    // row index of the selection among the visible rows
    private int flatIndex() {
        // Walks the groups in order, adding one row for each group plus the child count of each
        // expanded group before the selected one. Example: group 0 expanded with 3 children, then
        // groups 1 and 2. Selecting group 2 gives 1+3+1 = 5, and selecting child 1 of group 0
        // gives 0+1+1 = 2.
        int i;
        if (inGroup) {
            int idx = 0;
            for (i = 0; i < count; i++) {
                if (i == selectedIndex) {
                    return idx;
                }
                idx = idx +1;
                if (expanded[i]) {
                    idx += children3[i].size();
                }
            }
        } else {
            int idx = 0;
            for (i = 0; i < count; i++) {
                if (i == selectedIndex) {
                    if (expanded[i]) {
                        return idx + 1 +subIndex;
                    }
                    // A child of a collapsed group has no row, so this case ends at the fallback
                    // of 0.
                    break;
                }
                idx = idx + 1;
                if (expanded[i]) {
                    idx = idx + children3[i].size();
                }
            }
        }
        // 0 is also returned when selectedIndex is not below count.
        return 0;
    }

    // select first item and expand none
    private void reset() {
        int i;
        // selectedIndex is set to 0 first, so every setExpanded call in the loop hides the
        // children of group 0 rather than those of group i. The loop runs over every slot,
        // including those beyond count.
        selectedIndex = 0;
        subIndex = 0;
        for (i = 0; i < expanded.length; i++) {
            setExpanded(i, false);
            if (items[i] != null) {
                items[i].setFlagged(false);
            }
        }
        inGroup = true;
        if (items[selectedIndex] != null) {
            items[selectedIndex].setFlagged(true);
        }
    }

    // collapse/expand a group's children
    public final void setExpanded(int idx, boolean flag) {
        int sub;
        // Expanding only sets the flag; the next render lays out the new rows.
        expanded[idx] = flag;
        if (!flag) {
            // hideChildren zeroes the bounds of the selected group's children, not necessarily
            // those of idx, and returns that group's child count.
            sub = hideChildren();
            // Collapsing the last group, or any group while count is 0 or 1, skips the layout and
            // scroll update.
            if (idx < count - 1) {
                updateLayout();
                if (totalCount > visibleCount) {
                    // When the window ends one row past the last row, it is pulled back by one
                    // less than the hidden count. Example: totalCount 6 after collapsing, 5
                    // visible and offset 2 give 2+5-1 = 6, so with 3 hidden children the offset
                    // drops by 2, to 0.
                    if (scrollOffset + visibleCount - 1 == totalCount) {
                        scrollOffset -= sub - 1;
                    }
                } else {
                    // All rows fit, so the list returns to the top.
                    scrollOffset = 0;
                }
            }
        }
    }

    /**
     * Returns the group widget when a group row is selected, otherwise the selected child of that
     * group.
     */
    public final Widget getSelectedItem() {
        if (inGroup) {
            return items[this.selectedIndex];
        }
         return (Widget) children3[this.selectedIndex].elementAt(this.subIndex);
    }

    // clear the bounds of the selected group's children, returns their count
    private int hideChildren() {
        // Zeroed bounds keep the children out of place until render positions them again; onTouch
        // hit-tests children by these bounds.
        int hideNum = 0;
        int size = children3[this.selectedIndex].size();
        for (int i = 0; i < size; i++) {
                ((Widget) children3[this.selectedIndex].elementAt(i)).setBounds(0, 0, 0, 0);
            hideNum ++;
        }
        return hideNum;
    }

    public final void selectNext() {
        boolean isFirstItem;
        // Moves the selection one visible row down. Which of three cases runs depends on where the
        // selected row lies relative to the window of rows scrollOffset to
        // scrollOffset+visibleCount-1.
        int tototalNum = flatIndex();
        int nextIdx;
        byte nextSelectSublItemIdx;
        byte nextIndex;
        // Selection above the window: the row scrollOffset+1 is found by walking the rows as
        // flatIndex does, and it is selected. The next if is not an else and the old row number is
        // still above the window, so the step-down branch below then also runs from the new row.
        if (this.scrollOffset > tototalNum) {
            nextIdx = this.scrollOffset + 1;
            int totalItemIdx = 0;
            isFirstItem = false;
            nextIndex = (byte)0;
            nextSelectSublItemIdx = (byte)0;
            for (int i = 0; i < this.count; i++) {
                // A match before any child is counted means the target is a group row.
                if (nextIdx == totalItemIdx) {
                    isFirstItem = true;
                    nextIndex = (byte)i;
                    // group item
                    nextSelectSublItemIdx = 0;
                    break;
                }
                totalItemIdx++;
                if (this.expanded[i]) {
                    int childNum = this.children3[i].size();
                    boolean targetChildItemFound = false;
                    for (int j = 0; j < childNum; j++) {
                            totalItemIdx++;
                        if (nextIdx == totalItemIdx) {
                            nextIndex = (byte)i;
                            nextSelectSublItemIdx = (byte)j;
                            targetChildItemFound = true;
                            break;
                        }
                    }
                    if (targetChildItemFound) {   break;}
                }
            }
            // The old selection's flag is cleared whichever kind of row it was, and inGroup is
            // then set from the row that was found.
            if (this.inGroup) {
                this.inGroup = false;
                this.items[this.selectedIndex].setFlagged(false);
            } else {
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
            }
            if (isFirstItem) {
                this.inGroup = true;
                this.selectedIndex = nextIndex;
                this.items[this.selectedIndex].setFlagged(true);
            } else {
                this.selectedIndex = nextIndex;
                this.subIndex = nextSelectSublItemIdx;
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(true);
            }
        }
        // Selection below the window: this only scrolls, making the selected row the last visible
        // one. For example, row 8 with 5 visible rows gives offset 4, and the selection itself
        // does not move.
        if (this.scrollOffset + this.visibleCount - 1 < tototalNum) {
            this.scrollOffset = tototalNum - this.visibleCount + 1;
        } else {
            // Selection inside the window: an expanded group with children steps into its first
            // child, any other group steps to the next group, a child steps to its next sibling,
            // and a last child steps to the next group. The upper bound is items.length, not
            // count.
            if (this.inGroup) {
                if (this.expanded[this.selectedIndex]) {
                    if (this.children3[this.selectedIndex].size() > 0) {
                        this.items[this.selectedIndex].setFlagged(false);
                        this.subIndex = (byte)0;
                        ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(true);
                        this.inGroup = false;
                    } else if (this.selectedIndex < this.items.length - 1) {
                        this.subIndex = (byte)0;
                        this.items[this.selectedIndex].setFlagged(false);
                        this.selectedIndex++;
                        this.items[this.selectedIndex].setFlagged(true);
                    }
                } else if (this.selectedIndex < this.items.length - 1) {
                    this.subIndex = (byte)0;
                    this.items[this.selectedIndex].setFlagged(false);
                    this.selectedIndex++;
                    this.items[this.selectedIndex].setFlagged(true);
                }
            } else if (this.subIndex < this.children3[this.selectedIndex].size() - 1) {
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
                this.subIndex++;
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(true);
            } else if (this.selectedIndex < this.items.length - 1) {
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
                this.selectedIndex++;
                this.items[this.selectedIndex].setFlagged(true);
                this.inGroup = true;
                this.subIndex = (byte)0;
            }
            // The window scrolls one row on every step while rows remain below it, using
            // totalCount from the last updateLayout.
            if (this.scrollOffset + this.visibleCount < this.totalCount) {
                this.scrollOffset++;
            }
        }
        // Marks the whole widget for repainting.
        GameScreen2.addDirtyRect(0, 0, this.width, this.height);
    }

    public final void selectPrev() {
        boolean isFirstItem;
        int i;
        int j;
        // Mirrors selectNext: the selected row's position decides between jumping into the window,
        // scrolling back to the selection, or stepping up one row.
        int totalNum = flatIndex();
        int nextIdx;
        byte nextSelectSublItemIdx;
        // Selection below the window: the row at scrollOffset+visibleCount, one past the last
        // visible row, is selected, and the window does not move.
        if (this.scrollOffset + this.visibleCount - 1 < totalNum) {
            nextIdx = this.scrollOffset + this.visibleCount;
            int totalItemIdx = 0;
            isFirstItem = false;
            byte nextSelectTopItemIdx = 0;
            nextSelectSublItemIdx = 0;
            for (i = 0; i < this.count; i++) {
                if (nextIdx == totalItemIdx) {
                    isFirstItem = true;
                    nextSelectTopItemIdx = (byte)i;
                    // group item
                    nextSelectSublItemIdx = 0;
                    break;
                }
                totalItemIdx++;
                if (this.expanded[i]) {
                    int childNum = this.children3[i].size();
                    boolean targetChildItemFound = false;
                    for (j = 0; j < childNum; j++) {
                            totalItemIdx++;
                        if (nextIdx == totalItemIdx) {
                            nextSelectTopItemIdx = (byte)i;
                            nextSelectSublItemIdx = (byte)j;
                            targetChildItemFound = true;
                            break;
                        }
                    }
                    if (targetChildItemFound) {   break;}
                }
            }
            if (this.inGroup) {
                this.inGroup = false;
                this.items[this.selectedIndex].setFlagged(false);
            } else {
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
            }
            if (isFirstItem) {
                this.inGroup = true;
                this.selectedIndex = nextSelectTopItemIdx;
                this.items[this.selectedIndex].setFlagged(true);
            } else {
                this.selectedIndex = nextSelectTopItemIdx;
                this.subIndex = nextSelectSublItemIdx;
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(true);
            }
        } else if (this.scrollOffset > totalNum) {
            // Selection above the window: scrolls so the selection becomes the second visible row,
            // or the first when it is row 0. Example: row 3 gives offset 2.
            this.scrollOffset = totalNum - 1;
            if (this.scrollOffset < 0) {
                this.scrollOffset = 0;
            }
        } else {
            // Selection inside the window: a group steps to the last child of the group above when
            // that group is expanded and has children, and otherwise to that group itself; group 0
            // stays put. A child steps to its previous sibling, and child 0 steps to its parent
            // group.
            if (this.inGroup) {
                if (this.selectedIndex > 0) {
                    this.items[this.selectedIndex].setFlagged(false);
                    this.selectedIndex--;
                    if (this.expanded[this.selectedIndex]) {
                        if (this.children3[this.selectedIndex].size() > 0) {
                            this.inGroup = false;
                            this.subIndex = (byte)(this.children3[this.selectedIndex].size() - 1);
                            ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(true);
                        } else {
                            this.items[this.selectedIndex].setFlagged(true);
                        }
                    } else {
                        this.items[this.selectedIndex].setFlagged(true);
                    }
                }
            } else if (this.subIndex > 0) {
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
                this.subIndex--;
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(true);
            } else {
                ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
                this.subIndex = (byte)0;
                this.inGroup = true;
                this.items[this.selectedIndex].setFlagged(true);
            }
            // The window scrolls up one row on each step until it reaches the top.
            if (this.scrollOffset > 0) {
                this.scrollOffset--;
            }
        }
        GameScreen2.addDirtyRect(0, 0, this.width, this.height);
    }

    // collapse when press left in treeview
    public final void collapse() {
        byte[] idx;
        // Acts only on a selected group row that is expanded; a selected child is left as it is.
        if (this.inGroup) {
            idx = new byte[]{this.selectedIndex, this.subIndex};
            if (this.expanded[idx[0]]) {
                setExpanded(idx[0], false);
                GameScreen2.addDirtyRect(0, 0, this.width, this.height);
            }
        }
    }

    // responsed when press right
    public final boolean tryExpand() {
        byte[] idx;
        // Returns false when it expanded the selected group. It returns true when it did nothing,
        // because a child is selected or the group is already open.
        if (this.inGroup) {
            idx = new byte[]{this.selectedIndex, this.subIndex};
            if (!this.expanded[idx[0]]) {
                setExpanded(idx[0], true);
                GameScreen2.addDirtyRect(0, 0, this.width, this.height);
                return false;
            }
        }
        return true;
    }

    // paint the list items
    @Override
    public final void render(Painter g) {
        int i;
        int j;
        int y;
        // Rows start scrollOffset rows above the top, and each row, group or child, sits
        // itemHeight below the one before it. The loop covers every slot of items, not just count,
        // so each slot must hold a widget.
        y = -this.scrollOffset * this.itemHeight;
        for (i = 0; i < this.items.length; i++) {
            this.items[i].setY(y);
            // A row gets its frame only when it lies wholly inside the widget; partly visible rows
            // are skipped.
            if (this.items[i].y >= 0 && this.items[i].y + this.items[i].height <= this.height) {
                if (this.items[i].isFlagged()) {
                    // The selected row uses the pointerHandler frame and other rows use the
                    // keyHandler frame. Style 1 draws a border sized to the row width, and style 0
                    // draws a frame with an explicit height. Both are shifted 16 pixels left so
                    // they cover the indent.
                    if (((FrameBorder) this.pointerHandler).style == 1) {
                        ((FrameBorder) this.pointerHandler).setSize(this.items[i].width);
                        this.items[i].getHeight();
                        ((FrameBorder) this.pointerHandler).drawBorder(g, this.items[i].x - 16, this.items[i].y, this.items[i].width);
                    } else if (((FrameBorder) this.pointerHandler).style == 0) {
                        ((FrameBorder) this.pointerHandler).drawFrame(g, this.items[i].x - 16, this.items[i].y, this.items[i].width, this.items[i].getHeight());
                    }
                    // When the menu itself is flagged, an outline is drawn around the selected
                    // row. It is offset by the painter's origin because it goes straight to
                    // graphics.
                    if (isFlagged()) {
                        g.color = 0xffd74a & 0xffffff;
                        g.graphics.setColor(g.color);
                        g.graphics.drawRect(this.items[i].x - 16 + g.originX, this.items[i].y + g.originY, this.items[i].width - 1, this.items[i].getHeight() - 1);
                    }
                } else if (((FrameBorder) this.keyHandler).style == 1) {
                    ((FrameBorder) this.keyHandler).setSize(this.items[i].width);
                    this.items[i].getHeight();
                    ((FrameBorder) this.keyHandler).drawBorder(g, this.items[i].x - 16, this.items[i].y, this.items[i].width);
                } else if (((FrameBorder) this.keyHandler).style == 0) {
                    ((FrameBorder) this.keyHandler).drawFrame(g, this.items[i].x - 16, this.items[i].y, this.items[i].width, this.items[i].getHeight());
                }
            }
            g.color = this.foregroundColor & 0xffffff;
            g.graphics.setColor(g.color);
            // Groups with a positive hasBadge draw a 13-pixel icon at x 2, centred in the row. The
            // source region starts at x 14 for an expanded group and at x 0 for a collapsed one.
            if (this.hasBadge[i] > (byte)0 && this.items[i].y >= 0 && this.items[i].y + this.items[i].height <= this.height) {
                ImageSource image = ImageCache.getImage(null, "tubiao2");
                int offer = this.items[i].y + ((this.itemHeight - 13) / 2);
                if (this.expanded[i]) {
                    g.drawRegion(image, 14, 0, 13, 13, 2, offer, 20);
                } else {
                    g.drawRegion(image, 0, 0, 13, 13, 2, offer, 20);
                }
            }
            // Groups are indented 16 pixels, and their labels get the text offset for the current
            // row.
            this.items[i].setX(16);
            if (this.items[i] instanceof Label) {
                ((Label) this.items[i]).setOffsetY(this.topPadding + y);
            }
            // Group widths and heights are forced to the menu width and the row height, so sizes
            // set elsewhere are overwritten here.
            if (this.width != this.items[i].width) {
                this.items[i].setBounds(this.items[i].x, this.items[i].y, this.width, this.items[i].height);
            }
            if (this.itemHeight != this.items[i].height) {
                this.items[i].setBounds(this.items[i].x, this.items[i].y, this.items[i].width, this.itemHeight);
            }
            if (this.items[i].y >= 0 && this.items[i].y + this.items[i].height <= this.height) {
                this.items[i].paintAt(g, 16, y);
            }
            y += this.itemHeight;
            // Children of expanded groups follow their group. They are indented 32 pixels and made
            // 16 pixels narrower than the menu, and they follow the same frame, selection and
            // visibility rules as groups.
            if (this.expanded[i]) {
                int childNum = this.children3[i].size();
                for (j = 0; j < childNum; j++) {
                    Widget widget = (Widget) this.children3[i].elementAt(j);
                    widget.setX(32);
                    widget.setY(y);
                    if (this.width - 15 - 1 != widget.width) {
                        widget.setBounds(widget.x, widget.y, this.width - 15 - 1, widget.height);
                    }
                    if (this.itemHeight != widget.height) {
                        widget.setBounds(widget.x, widget.y, widget.width, this.itemHeight);
                    }
                    if (((FrameBorder) this.keyHandler).style == 1) {
                        ((FrameBorder) this.keyHandler).setSize(widget.width);
                        if (widget.y >= 0 && widget.y + widget.height <= this.height) {
                            widget.getHeight();
                            ((FrameBorder) this.keyHandler).drawBorder(g, widget.x - 16, widget.y, widget.width);
                        }
                    } else if (((FrameBorder) this.keyHandler).style == 0 && widget.y >= 0 && widget.y + widget.height <= this.height) {
                        ((FrameBorder) this.keyHandler).drawFrame(g, widget.x - 16, widget.y, widget.width, widget.height);
                    }
                    if (widget.isFlagged()) {
                        if (((FrameBorder) this.pointerHandler).style == 1) {
                            ((FrameBorder) this.pointerHandler).setSize(widget.width);
                            if (widget.y >= 0 && widget.y + widget.height <= this.height) {
                                widget.getHeight();
                                ((FrameBorder) this.pointerHandler).drawBorder(g, widget.x - 16, widget.y, widget.width);
                            }
                        } else if (((FrameBorder) this.pointerHandler).style == 0 && widget.y >= 0 && widget.y + widget.height <= this.height) {
                            ((FrameBorder) this.pointerHandler).drawFrame(g, widget.x - 16, widget.y, widget.width, widget.height);
                        }
                        if (isFlagged() && widget.y >= 0 && widget.y + widget.height <= this.height) {
                            g.color = 0xffd74a & 0xffffff;
                            g.graphics.setColor(g.color);
                            g.graphics.drawRect(widget.x - 16 + g.originX, widget.y + g.originY, widget.width - 1, widget.getHeight() - 1);
                        }
                    }
                    // Child labels also get a 15-pixel horizontal text offset.
                    if (widget instanceof Label) {
                        Label labelSub = (Label) widget;
                        labelSub.setOffsetY(this.topPadding + y);
                        labelSub.setOffsetX(15);
                    }
                    if (widget.y >= 0 && widget.y + widget.height <= this.height) {
                        widget.paintAt(g, 16, y);
                    }
                    y += this.itemHeight;
                }
            }
        }
        // The layout is recomputed after painting, so totalCount, visibleCount, itemStep and the
        // thumb reflect any expansion changed since the last frame. The scrollbar is then drawn at
        // the right edge.
        updateLayout();
        if (this.scrollable) {
            ScrollPanel3.drawScrollBox(g, this.width, 0, this.height, this.thumbHeight, this.thumbOffset);
        }
    }

    public final void onDrag(KeyEvent2 e) {
        if (this.scrollable) {
            // touchY is relative to the widget top, and the first event of a drag only records the
            // baseline.
            int touchY = e.getPointerY() - this.y;
            if (this.lastTouchY == -1) {
               this. lastTouchY = touchY;
            }

            if (this.lastTouchY > touchY) {
                int gap = this.lastTouchY - touchY;
                // gap >= itemStep means the pointer has moved at least itemStep pixels.
                // lastTouchY only advances when a row is scrolled, so slow drags add up until a
                // whole step is reached. A pointer moving up lowers scrollOffset.
                if (gap >= Math.max(this.itemStep, 1) && this.scrollOffset > 0) {
                    this.scrollOffset--;
                    this.lastTouchY = touchY;
                }
            } else if (this.lastTouchY < touchY) {
                int gap = touchY - this.lastTouchY;
                // scrollOffset stays within 0 to totalCount-visibleCount and moves at most one row
                // per event. Example: with itemStep 8 and baseline 50, a pointer at 55 changes
                // nothing; at 59 the offset rises and 59 becomes the baseline.
                if (gap >= Math.max(this.itemStep, 1) && this.scrollOffset < this.totalCount - this.visibleCount) {
                    this.scrollOffset++;
                    this.lastTouchY = touchY;
                }
            }
        }
    }

    public final void onTouch(KeyEvent2 e) {
        boolean touched;
        int i;
        // Clearing the baseline makes the next drag start fresh. Only y is made relative to the
        // widget; x is used as given.
        this.lastTouchY = -1;
        int xx = e.getPointerX();
        int yy = e.getPointerY() - this.y;
        for (i = 0; i < this.count; i++) {
            if (this.hasBadge[i] > (byte)0) {
                // The icon hit box spans x 7 to 20, and 13 pixels down from a point 5 below the
                // icon's drawn top; both ends are inclusive.
                int ih = ((this.itemHeight - 13) / 2) + this.items[i].y + 5;
                if (7 > xx || ih > yy || 7 + 13 < xx || ih + 13 < yy) {
                    touched = false;
                } else {
                    touched = true;
                }
                if (touched) {
                    // Collapsing the group that holds the selected child first moves the selection
                    // to the group row, so no hidden child stays selected.
                    if (this.expanded[i]) {
                        if (!this.inGroup && this.selectedIndex == i) {
                            ((Widget) this.children3[i].elementAt(this.subIndex)).setFlagged(false);
                            this.inGroup = true;
                            this.subIndex = (byte)0;
                            this.items[i].setFlagged(true);
                        }
                        setExpanded(i, false);
                    } else {
                        setExpanded(i, true);
                    }
                    // A tap on the icon ends here, with no further selection change.
                    return;
                }
            }
            int x = this.items[i].x;
            int y = this.items[i].y;
            int w = this.items[i].width;
            int h = this.items[i].getHeight();
            // Hit test on the group row with inclusive edges, using the position render gave the
            // row.
            if (x > xx || y > yy || x + w < xx || y + h < yy) {
                touched = false;
            } else {
                touched = true;
            }
            if (touched) {
                int pos;
                // Tapping the group row that is already selected enqueues a raw event with the
                // values 0 and 256 instead of changing the selection.
                if (this.selectedIndex == i) {
                    if (this.inGroup) {
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                        return;
                    }
                }
                if (this.inGroup) {
                    this.items[this.selectedIndex].setFlagged(false);
                } else {
                    this.items[this.selectedIndex].setFlagged(false);
                    ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
                    // Clears the selected child's flag and zeroes the bounds of its group's
                    // children; selectedIndex still names the old group at this point.
                    hideChildren();
                }
                this.inGroup = true;
                this.selectedIndex = (byte)i;
                this.subIndex = (byte)0;
                this.items[this.selectedIndex].setFlagged(true);
                pos = flatIndex();
                // isTail is the row's place within the window. At the last visible row, with rows
                // below it, the window scrolls down one; at the first visible row, with rows above
                // it, it scrolls up one. Example: 5 visible, offset 2 and row 6 give isTail 4, so
                // the offset becomes 3 if totalCount is above 7.
                int isTail = pos - this.scrollOffset;
                if (isTail >= this.visibleCount - 1 && pos < this.totalCount - 1) {
                    this.scrollOffset++;
                    return;
                } else if (isTail == 0 && pos > 0) {
                    this.scrollOffset--;
                    return;
                } else {
                    return;
                }
            }
        }
        // Children are hit-tested only when no group row matched, and only in expanded groups,
        // using the positions from the last render.
        for (i = 0; i < this.children3.length; i++) {
            if (this.expanded[i]) {
                int size = this.children3[i].size();
                for (int j = 0; j < size; j++) {
                    Widget wi = (Widget) this.children3[i].elementAt(j);
                    int x = wi.x;
                    int y = wi.y;
                    int w = wi.width;
                    int h = wi.getHeight();
                    if (x > xx || y > yy || x + w < xx || y + h < yy) {
                        touched = false;
                    } else {
                        touched = true;
                    }
                    if (touched) {
                        // Tapping the child that is already selected enqueues the same raw event
                        // as tapping the selected group.
                        if (this.selectedIndex == i && this.subIndex == j && !this.inGroup) {
                            KeyEvent2.enqueueRaw((byte) 0, 256);
                            return;
                        }
                        if (!this.inGroup) {
                            ((Widget) this.children3[this.selectedIndex].elementAt(this.subIndex)).setFlagged(false);
                        }
                        this.items[this.selectedIndex].setFlagged(false);
                        wi.setFlagged(true);
                        this.inGroup = false;
                        this.selectedIndex = (byte)i;
                        this.subIndex = (byte)j;
                        // Scrolling after a child tap follows the same rule as after a group tap.
                        int idx = flatIndex();
                        int isTail = idx - this.scrollOffset;
                        if (isTail >= this.visibleCount - 1 && idx < this.totalCount - 1) {
                            this.scrollOffset++;
                            return;
                        } else if (isTail == 0 && idx > 0) {
                            this.scrollOffset--;
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }
}
