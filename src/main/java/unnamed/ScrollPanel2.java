/*
 * A Widget container that scrolls its own child list, children2, under optional horizontal and
 * vertical ActorUnit scrollbars. init computes the inner size from padding and the scroll ranges
 * from the children's far edges, shrinks the view for shown unparented bars, and enables or
 * disables the bars. render then paints the background, drawContent, the scrolled children and
 * finally the bars, restoring the saved clip between layers. Scroll positions change through the
 * clamping setters, the byte steps from accept, the ScrollPanel3-based scrollUp and scrollDown,
 * and handleInput.
 */
package unnamed;

import java.util.Vector;

public class ScrollPanel2 extends Widget implements ByteCallback
{
	// horizontal scrollbar
	protected ActorUnit horizontalScrollbar;
	/**
	 * Set by init and never negative afterwards; 0 means no horizontal scrolling. setScrollX
	 * clamps to it.
	 */
	private int maxScrollX;
	protected int scrollX;

	// vertical scrollbar
	protected ActorUnit verticalScrollbar;
	private int maxScrollY;
	protected int scrollY;

	/**
	 * maxScrollY plus height, set by init; scrollDown keeps scrollY plus height within it.
	 */
	private int viewHeight;
	
	// raw child elements (how these differ from "children" is that these
	// elements are rendered offset by the x-,y-scroll values of the container)
	protected Vector children2 = new Vector();
	
	@Override
	public void render(Painter painter)
	{ 
		// the clip state is saved and restored between the content layers and the scrolled children

		ensureInit();

		// Nothing is drawn when the panel's rectangle misses the current clip.
		if (painter.intersects(0, 0, this.width, this.height))
		{
			// The clip is saved relative to the origin, so restoring the origin first and then the
			// clip puts it back at the same screen place after each layer.
			int temp0 = painter.originX;
			int temp1 = painter.originY;

			int temp2 = painter.graphics.getClipX() - painter.originX;
			int temp3 = painter.graphics.getClipY() - painter.originY;
			int temp4 = painter.graphics.getClipWidth();
			int temp5 = painter.graphics.getClipHeight();

			painter.intersectClip(0, 0, this.width, this.height);
			
			paint(painter);

			// put back clip region/offset
			painter.originX = temp0;
			painter.originY = temp1;
			painter.graphics.setClip(painter.originX + temp2, painter.originY + temp3, temp4, temp5);
			painter.intersectClip(0, 0, this.width, this.height);

			// custom content
			drawContent(painter);

			// put back clip region/offset
			painter.originX = temp0;
			painter.originY = temp1;
			painter.graphics.setClip(painter.originX + temp2, painter.originY + temp3, temp4, temp5);
			painter.intersectClip(0, 0, this.width, this.height);

			// -------------------------------------------------
			// IMPORTANT: content is clipped as scrollable unit!!!
			// --------------------------------------------------

			int dx = this.padding.column;
			int dy = this.padding.kind;
			
			painter.originX += dx;
			painter.originY += dy;
			painter.intersectClip(0, 0, innerWidth, innerHeight);

			// store clip state, so we can restore between composite children
			int innerOriginX = painter.originX;
			int innerOriginY = painter.originY;

			int innerClipDx = painter.graphics.getClipX() - painter.originX;
			int innerClipDy = painter.graphics.getClipY() - painter.originY;
			int innerClipWidth = painter.graphics.getClipWidth();
			int innerClipHeight = painter.graphics.getClipHeight();

			for (int i = 0; i < this.getChildren().length; i++) 
			{
				// paint onto graphics only if region of child intersects with
				// clip-region (caution: only leaf-nodes actually paint)
				
				Widget child = this.getChildren()[i];
				
				if (child.isEnabled())
				{
					// Absolute positions are used only by the containment test in the else branch.
					// The scrolled path needs the child's top minus scrollY to fall in 0 to
					// height-1. Example: height 100, scrollY 40 accepts tops 40 to 139. Horizontal
					// position is left to the clip.
					int absx = child.getAbsoluteX();
					int absy = child.getAbsoluteY();
					
					// prefer vertical culling (to avoid unnessecary surface clipping)
					if (child.y - this.scrollY < this.height && child.y - this.scrollY >= 0)
					{
						// mutate the graphics object before we paint the child-element onto surface
						int x2 = child.x - this.scrollX;
						int y2 = child.y - this.scrollY;
						
						// Example: a child at y 120 with scrollY 100 paints 20 below the inner
						// top.
						painter.originX += x2;
						painter.originY += y2;
						painter.intersectClip(0, 0, child.width, child.height);
						
						child.render(painter);

						// put back clip region
						painter.originX = innerOriginX;
						painter.originY = innerOriginY;
						painter.graphics.setClip(painter.originX + innerClipDx, painter.originY + innerClipDy, innerClipWidth, innerClipHeight);
					}
					else
					{
						// test containment
						if (this.getAbsoluteX() <= absx 
								&& this.getAbsoluteY() <= absy
								&& this.getAbsoluteX() + this.width >= absx + child.width
								&& this.getAbsoluteY() + this.height >= absy + child.getHeight())
						{
							// this will intersect with drawable region, paint child
							painter.intersectClip(child.x, child.y, child.width, child.height);
							// A child outside the scrolled window is still painted, without scroll
							// offset, if it lies wholly inside the panel's absolute bounds.
							child.render(painter);
						}
						
						// dont paint child (ignore), it occurs beyond scrollable region
					}
				}
			}

			// put back clip region/offset
			painter.originX = temp0;
			painter.originY = temp1;
			painter.graphics.setClip(painter.originX + temp2, painter.originY + temp3, temp4, temp5);
			painter.intersectClip(0, 0, this.width, this.height);

			// paint scrollbars on top of all of the components (in position within bounds)
			drawScrollbars(painter);

			// put back clip region/offset
			painter.originX = temp0;
			painter.originY = temp1;
			painter.graphics.setClip(painter.originX + temp2, painter.originY + temp3, temp4, temp5);
		}
    }
    
	/**
	 * Hook for subclasses. It is drawn after paint and before the children, clipped to the whole
	 * panel but not scrolled.
	 */
	public void drawContent(Painter painter) 
	{

	}
	
	/**
	 * Checks only direct entries of children2, by identity, unlike isDescendant, which walks
	 * parents.
	 */
	public final boolean containsChild(Widget child) 
	{
		for (int i = 0, j = this.children2.size(); i < j; i++)
		{
			if (this.children2.elementAt(i) == child)
				return true;
		}
		
		return false;
	}

	/**
	 * Needs the vertical bar to be a ScrollPanel3. Example: viewHeight 300, height 100, scrollY
	 * 180, visibleCount 40 gives 220, capped to 200. It writes scrollY directly, without
	 * setScrollY's bar reset or invalidate.
	 */
	public final void scrollDown() 
	{
		if (this.verticalScrollEnabled)
		{
			boolean flag = false;
			
			ScrollPanel3 temp = (ScrollPanel3)this.verticalScrollbar;
			
			if (temp.focusIndex + temp.firstVisible < temp.itemCount - 1)
			{
				temp.focusIndex++;
				flag = true;
			}

			if (flag)
			{
				this.scrollY += ((ScrollPanel3)this.verticalScrollbar).visibleCount;
				
				if (this.scrollY + this.height > this.viewHeight)
					this.scrollY = this.viewHeight - this.height;
			}
		}
	}
	

	/**
	 * Returns true only when a step happened and scrollY reached 0; it returns false when
	 * scrolling is disabled or focus is already 0.
	 */
	public final boolean scrollUp() 
	{
		if (this.verticalScrollEnabled)
		{
			boolean flag = false;
			
			ScrollPanel3 temp = (ScrollPanel3)this.verticalScrollbar;
			
			if (temp.focusIndex > 0)
			{
				temp.focusIndex--;
				flag = true;
			}

			if (flag)
			{			
				this.scrollY -= ((ScrollPanel3)this.verticalScrollbar).visibleCount;
				
				if (this.scrollY < 0)
					this.scrollY = 0;
				if (this.scrollY == 0)
					return true;		
			}
		}
		
		return false;
	}

	/**
	 * Each bar is drawn at its own x and y relative to the panel origin; the origin is shifted
	 * back afterwards, and the clip is left as it was.
	 */
	public final void drawScrollbars(Painter painter) 
	{
		if (this.horizontalScrollbar != null && this.horizontalScrollbar.enabled)
		{
			int x = this.horizontalScrollbar.x;
			int y = this.horizontalScrollbar.y;
			
			painter.originX += x;
			painter.originY += y;
			
			this.horizontalScrollbar.render(painter);
			
			painter.originX += -x;
			painter.originY += -y;
		}

		if (this.verticalScrollbar != null && this.verticalScrollbar.enabled)
		{
			int x2 = this.verticalScrollbar.x;
			int y2 = this.verticalScrollbar.y;
			
			painter.originX += x2;
			painter.originY += y2;
			
			this.verticalScrollbar.render(painter);
			
			painter.originX += -x2;
			painter.originY += -y2;
		}
	}

	@Override
	protected void handleInput(KeyEvent2 keyEvent) 
	{
		// Each bar sees the key first. The key counts as consumed only if the bar's handling
		// changed the scroll position; otherwise it falls through to Widget.
		if (this.horizontalScrollbar != null) 
		{
			int lastScrollX = this.scrollX;
			this.horizontalScrollbar.handleInput(keyEvent);
			if (this.scrollX != lastScrollX) keyEvent.consume();
		}
		
		if (this.verticalScrollbar != null) 
		{
			int lastScrollY = this.scrollY;
			this.verticalScrollbar.handleInput(keyEvent);
			if (this.scrollY != lastScrollY) keyEvent.consume();
		}
		
		if (!keyEvent.isConsumed()) 
		{
			super.handleInput(keyEvent);
		}
	}

	final void setScrollX(int scrollX) {
		// Without a usable horizontal bar or range, the position is forced to 0. Otherwise it is
		// clamped to 0 to maxScrollX: with max 50, 80 becomes 50 and -5 becomes 0. An unchanged
		// value returns early, without invalidate.
		if ((!this.horizontalScrollEnabled || this.horizontalScrollbar == null || this.maxScrollX <= 0))
		{
			if (this.scrollX == 0) return;
			this.scrollX = 0;
		}
		else
		{
			scrollX = (scrollX < 0) ? 0 : scrollX;
			
			int tempScrollX = Math.min(scrollX, this.maxScrollX);
			if (tempScrollX == this.scrollX) return;
			
			this.scrollX = tempScrollX;
			if (this.horizontalScrollbar != null) this.horizontalScrollbar.reset(0, tempScrollX, this.maxScrollX);
		}

		invalidate();
	}

	final public void setScrollY(int scrollY) {
		// Same rules as setScrollX, on the vertical axis.
		if ((!this.verticalScrollEnabled || this.verticalScrollbar == null || this.maxScrollY <= 0))
		{
			if (this.scrollY == 0) return;
			this.scrollY = 0;
		}
		else
		{
			scrollY = (scrollY < 0) ? 0 : scrollY;
			
			int tempScrollY = Math.min(scrollY, this.maxScrollY);
			if (tempScrollY == this.scrollY) return;
			
			this.scrollY = tempScrollY;
			if (this.verticalScrollbar != null) this.verticalScrollbar.reset(0, tempScrollY, this.maxScrollY);
		}

		invalidate();
	}

	public void addChild(Widget child) 
	{
		insertChild(this.children2.size(), child);
	}

	final public void insertChild(int index, Widget child) 
	{
		// Rejects null, this panel, any Window, widgets that already have a parent, and either
		// scrollbar. Invalidating the layout lets init recompute the scroll ranges.
		if (child == null) throw new NullPointerException();
		if (child == this || child instanceof Window || child.parent != null || child == this.horizontalScrollbar || child == this.verticalScrollbar)
			throw new IllegalArgumentException();

		this.children2.insertElementAt(child, index);
		child.parent = this;
		invalidateLayout();
	}

	final public void removeChild(Widget child) 
	{
		// Does nothing for widgets that are not under this panel.
		if (this.isDescendant(child))
			child.removeFromParent();
	}

	/**
	 * The loop ends only once children2 is empty, so each pass must take element 0 out of it. A
	 * shared child that another panel has taken since (ContentScreen.clearContent clears its
	 * parent) is only dropped from the list.
	 */
	final public void removeAllChildren() 
	{
		while (!this.children2.isEmpty())
		{
			Widget temp = (Widget)this.children2.elementAt(0);
			// onLoad runs for every entry, including those only dropped from the list.
			temp.onLoad();
			
			if (this.isDescendant(temp))
				temp.removeFromParent();
			else
				this.children2.removeElementAt(0);
		}
	}
	
	final public int childCount() 
	{
		return this.children2.size();
	}

	public final Widget getChild(int index)
	{
		return (Widget)this.children2.elementAt(index);
	}

	private Widget[] getChildren()
	{
		// Builds a new array each call, so later changes to children2 don't affect a returned
		// copy.
		Widget[] result = new Widget[this.children2.size()];
		
		for (int i = 0; i < result.length; i++)
			result[i] = (Widget)this.children2.elementAt(i);
			
		return result;
	}

	protected int innerWidth;
	
	protected int innerHeight;
	
	@Override
	public void init() 
	{
		// Example: width 200 with horizontal padding 5 and 5 gives innerWidth 190.
		this.innerWidth = this.width - this.padding.column - this.padding.row;
		this.innerHeight = this.height - this.padding.kind - this.padding.layer;

		int localMaxScrollX = 0;
		for (int i = 0; i < this.children2.size(); i++) 
		{
			Widget child = (Widget)this.children2.elementAt(i);
			// The range is the farthest right edge (x plus width plus right border) minus
			// innerWidth. Example: x 150, width 100, innerWidth 190 gives 60. It may be negative
			// until the clamp below.
			localMaxScrollX = Math.max(localMaxScrollX, child.x + child.width + child.border.row);
		}
		this.maxScrollX = localMaxScrollX - this.innerWidth;

		int localMaxScrollY = 0;
		for (int j = 0; j < this.children2.size(); j++)
		{
			Widget child = (Widget)this.children2.elementAt(j);
			localMaxScrollY = Math.max(localMaxScrollY, child.y + child.height + child.border.layer);
		}
		this.maxScrollY = localMaxScrollY - this.innerHeight;
		
		// enable/disable automatic scrollbar(s)
		boolean showHorizontal = this.horizontalScrollEnabled && this.horizontalScrollbar != null && this.maxScrollX > 0;
		
		boolean showVertical = this.verticalScrollEnabled && this.verticalScrollbar != null && this.maxScrollY > 0;

		// special case; when two scrollbars are visible we need to recalculate display
		if (this.horizontalScrollbar != null && this.horizontalScrollbar.parent == null && (showHorizontal || this.horizontalScrollbar.enabled2))
		{
			// An unparented horizontal bar takes its height from the view, which can make vertical
			// scrolling necessary, so the vertical need is recomputed.
			this.innerHeight -= this.horizontalScrollbar.height;
			this.maxScrollY += this.horizontalScrollbar.height;
			showVertical = this.verticalScrollEnabled && this.verticalScrollbar != null && this.maxScrollY > 0;
			
			showHorizontal = this.horizontalScrollEnabled && this.horizontalScrollbar != null && this.maxScrollX > 0;
		}
		if (this.verticalScrollbar != null && this.verticalScrollbar.parent == null && (showVertical || this.verticalScrollbar.enabled2))
		{
			// The vertical bar likewise takes its width from the view and adds it to the
			// horizontal range.
			this.innerWidth -= this.verticalScrollbar.width;
			this.maxScrollX += this.verticalScrollbar.width;
			
			showVertical = this.verticalScrollEnabled && this.verticalScrollbar != null && this.maxScrollY > 0;
		}

		// Ranges are clamped at 0, and viewHeight follows from the final vertical range.
		if (this.maxScrollX < 0) this.maxScrollX = 0;
		if (this.maxScrollY < 0) this.maxScrollY = 0;
		this.viewHeight = this.maxScrollY + this.height;
		
		// reset scrollbars
		if (showHorizontal || (this.horizontalScrollbar != null && this.horizontalScrollbar.enabled2))
		{
			// A bar is also shown when enabled2 is set, whether or not a range exists. The
			// position is re-clamped to the new maximum, and an unparented bar sits along the
			// bottom of the inner area.
			this.horizontalScrollbar.setEnabled(true);
			this.scrollX = Math.min(this.scrollX, this.maxScrollX);
			this.horizontalScrollbar.reset(0, this.scrollX, this.maxScrollX);
			
			if (this.horizontalScrollbar.parent == null)
			{
				this.horizontalScrollbar.setBounds(0, this.innerHeight, this.innerWidth, this.horizontalScrollbar.height);
			}
		}
		else if (this.horizontalScrollbar != null)
		{
			this.horizontalScrollbar.setEnabled(false);
		}

		if (showVertical || (this.verticalScrollbar != null && this.verticalScrollbar.enabled2))
		{
			this.verticalScrollbar.setEnabled(true);
			this.scrollY = Math.min(this.scrollY, this.maxScrollY);
			this.verticalScrollbar.reset(0, this.scrollY, this.maxScrollY);
			
			if (this.verticalScrollbar.parent == null)
			{
				// An unparented vertical bar sits at the right of the inner area. Showing it turns
				// verticalScrollEnabled on and hiding it turns it off, and each change requests
				// another layout pass.
				this.verticalScrollbar.setBounds(this.innerWidth, 0, this.verticalScrollbar.width, this.innerHeight);
				
				if (!this.verticalScrollEnabled)
				{
					this.verticalScrollEnabled = true;
					this.invalidateLayout();
				}
			}
		}
		else if (this.verticalScrollbar != null)
		{
			if (this.verticalScrollEnabled)
			{
				this.verticalScrollEnabled = false;
				this.invalidateLayout();
			}
			
			this.verticalScrollbar.setEnabled(false);
		}
		
		invalidate();
	}

	public final boolean hasHorizontalScrollbar() 
	{
		// Uses the final, clamped ranges from init.
		return (this.horizontalScrollEnabled && this.horizontalScrollbar != null
				&& this.maxScrollX > 0);
	}

	public final boolean hasVerticalScrollbar() 
	{
		return (this.verticalScrollEnabled && this.verticalScrollbar != null && this.maxScrollY > 0);
	}

	protected boolean verticalScrollEnabled;
	
	protected boolean horizontalScrollEnabled;
	
	public final void notifyDependents(boolean b) 
	{
		// Requests a new layout only when the value actually changes.
		if (this.verticalScrollEnabled != b)
		{
			this.verticalScrollEnabled = b;
			this.invalidateLayout();
		}
	}

	/**
	 * The scrollbar must have no target yet and must not be inside this panel; null removes the
	 * bar. Any previous bar loses its target.
	 */
	public final void setVerticalScrollbar(ActorUnit scrollbar)
	{
		if (scrollbar != null && (scrollbar.target != null || this.isDescendant(scrollbar)))
			throw new IllegalArgumentException();

		if (this.verticalScrollbar != null)
			this.verticalScrollbar.target = null;
		
		this.verticalScrollbar = scrollbar;
		
		if (this.verticalScrollbar != null)
			this.verticalScrollbar.target = this;
		
		this.invalidateLayout();
	}

	public final ActorUnit getVerticalScrollbar() 
	{
		return this.verticalScrollbar;
	}

	@Override
	protected void activate()
	{
		super.activate();
		// Children are activated before the bars.
		for (int i = 0; i < this.getChildren().length; i++)
		{
			this.getChildren()[i].activate();
		}

		if (this.horizontalScrollbar != null)
			this.horizontalScrollbar.activate();

		if (this.verticalScrollbar != null)
			this.verticalScrollbar.activate();
	}

	public final boolean isDescendant(Widget widget) 
	{
		// Walks the parent chain upward from the widget. This panel itself gives false, and null
		// throws.
		if (widget == null)
			throw new NullPointerException();
		
		if (widget != this)
		{
			Widget temp = widget;
			
			do 
			{
				if (temp.parent == this) return true;
				temp = temp.parent;
			} 
			while (temp != null);
		}
		
		return false;
		
	}
	
	@Override
	public final Widget findTarget(KeyEvent2 keyEvent)
    {
        Widget temp;

        // Scans from the last-added child, so later children win overlaps; the first enabled child
        // hit handles the search.
        for (int i = this.children2.size() - 1; i >= 0; i--)
        {
        	temp = (Widget)this.children2.elementAt(i);
        	
            if (temp.enabled && keyEvent.hitsType10(temp))
            {
            	return temp.findTarget(keyEvent);
            }
        }

        return super.findTarget(keyEvent);
    }

	@Override
	public final void accept(byte b)
	{
		// 0 and 1 scroll up and down, 2 and 3 left and right, by the step sizes, through the
		// clamping setters; other values are ignored.
		switch (b)
		{
			case 0:
				setScrollY(scrollY - verticalStep);
				break;
			case 1:
				setScrollY(scrollY + verticalStep);
				break;
			case 2:
				setScrollX(scrollX - horizontalStep);
				break;
			case 3:
				setScrollX(scrollX + horizontalStep);
				break;
		}

	}
	
	private int horizontalStep = 2;

	public int verticalStep = 2;

	public final int getScrollY() 
	{
		return this.scrollY;
	}
	
	@Override
	public final int getContentHeight() 
	{
		int temp = super.getContentHeight();
		
		// Subtracts a horizontal bar's height only when the bar is enabled and has no parent, so
		// it shares this panel's area.
		if (this.horizontalScrollbar != null && this.horizontalScrollbar.parent == null && this.horizontalScrollbar.isEnabled())
			return temp - this.horizontalScrollbar.getHeight();

		return temp;
	}

	@Override
	public final int getContentWidth() 
	{
		int temp = super.getContentWidth();
		
		// Subtracts an enabled, unparented vertical bar's width in the same way.
		if (this.verticalScrollbar != null && this.verticalScrollbar.parent == null && this.verticalScrollbar.isEnabled())
			return temp - this.verticalScrollbar.width;

		return temp;
	}
	
}
