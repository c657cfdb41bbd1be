/*
 * Base UI element whose x and y are relative to a parent ScrollPanel2; screen coordinates come
 * from walking up the parents, adding padding and subtracting scroll. Changes to bounds, enabled,
 * selectable or the focus flag report the affected screen areas to GameScreen2.addDirtyRect.
 * layoutDirty really means initialized: render, activate and ensureInit run init once and set it,
 * and size changes and invalidateLayout clear it. Focus is the root Window's popup; requestFocus
 * swaps it, calling onDetach on the old widget and ensureVisible on the new one. handleInput runs
 * handlers, click actions and neighbor moves, then passes unconsumed events to the parent.
 */
package unnamed;

import java.util.Vector;

/**
 *  UI部件基类
 */
public class Widget {
	/** X坐标 */
	public int x;

	/** Y坐标 */
	public int y;

	/** 矩形宽 */
	public int width;

	/** 矩形高 */
	public int height;

	/** 父容器 */
	protected ScrollPanel2 parent;

	/** 是否获得焦点 */
	protected boolean flagged;

	/** 是否已初始化 */
	protected boolean layoutDirty;

	/** 上、下、左、右、确认方向上的相邻控件 */
	protected Widget[] neighbors;

	/** 自定义画图句柄 */
	protected ClickCallback keyHandler;

	/** 点击动作列表 */
	public Vector children;

	/** 焦点变化监听列表 */
	public Vector dependents;

	/** 输入处理器列表 */
	public Vector eventHandlers;

	/** 获得焦点时的自定义画图句柄 */
	protected ClickCallback pointerHandler;

	/** 引用标签 */
	public int tag;

	/** 名称 */
	protected String name;

	/** 点击动作列表的临时数组 */
	private Action[] childArray;

	/** 焦点变化监听列表的临时数组 */
	private Callback[] dependentArray;

	/** 输入处理器列表的临时数组 */
	private InputHandler2[] handlerArray;

	/**
	 * Starts as the shared CellKey.INSTANCE, the same object padding starts with.
	 */
	protected CellKey border = CellKey.INSTANCE;

	/** 内边距 */
	protected CellKey padding = CellKey.INSTANCE;

	/** 是否可用 */
	protected boolean enabled = true;

	/** 是否可以获得焦点 */
	protected boolean selectable = true;

	protected boolean clipping = true;

	/** 背景颜色，-1表示不绘制背景 */
	protected int backgroundColor = -1;

	/** 前景颜色 */
	protected int foregroundColor = 0x00ffffff;

	/** 是否可视 */
	protected boolean visible = true;

	public void onLoad() {
	}

	/**
	 * 计算本控件在屏幕上的X坐标，考虑父控件的坐标、内边距和滚动偏移
	 */
	public int getAbsoluteX() {
		// Recursive: each ancestor adds its own absolute X and padding.column and subtracts its
		// scrollX. Example: a parent at screen x 10 with padding.column 4 and scrollX 20, plus a
		// child at x 50, gives 10 + 4 + 50 - 20 = 44.
		return parent == null ? x : parent.getAbsoluteX() + parent.padding.column + x - parent.scrollX;
	}

	/**
	 * 计算本控件在屏幕上的Y坐标，考虑父控件的坐标、内边距和滚动偏移
	 */
	public int getAbsoluteY() {
		// Same walk vertically, using padding.kind and scrollY.
		return parent == null ? y : parent.getAbsoluteY() + parent.padding.kind + y - parent.scrollY;
	}

	/**
	 * 绘制本控件：有自定义画图句柄时使用句柄，否则填充背景色
	 */
	public void paint(Painter painter) {
		// A custom handler takes precedence over the background fill, and when flagged,
		// pointerHandler replaces either branch if it is set; with no keyHandler and
		// backgroundColor -1 nothing is drawn.
		if (keyHandler != null) {
			if (flagged) {
				if (pointerHandler != null)
					pointerHandler.onCallback(painter, this);
				else
					keyHandler.onCallback(painter, this);
			} else
				keyHandler.onCallback(painter, this);
		} else if (backgroundColor != -1) {
			if (flagged) {
				if (pointerHandler != null)
					pointerHandler.onCallback(painter, this);
				else {
					// Masking keeps the low 24 bits, so 0xFF123456 paints 0x123456; the fill
					// covers the local rectangle from 0,0.
					painter.color = backgroundColor & 0xffffff;
					painter.graphics.setColor(painter.color);
					painter.fillRect(0, 0, width, height);
				}
			} else {
				painter.color = backgroundColor & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.fillRect(0, 0, width, height);
			}
		}
	}

	/**
	 * 必要时先初始化，再绘图
	 */
	public void render(Painter painter) {
		// A false flag means init is still needed; after init runs the flag stays true until
		// setBounds changes the size, a child's setEnabled or removeFromParent touches it, or
		// invalidateLayout clears it.
		if (!layoutDirty) {
			init();
			layoutDirty = true;
		}
		paint(painter);
	}

	/**
	 * 获得本控件名
	 */
	public String getName2() {
		return name;
	}

	/**
	 * 设置本控件名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取内容宽度
	 */
	public int getContentWidth() {
		// Width minus padding.column and padding.row; nothing stops the result going negative when
		// padding exceeds width.
		return width - padding.column - padding.row;
	}

	/**
	 * 获取高度
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * 获取内容高度
	 */
	public int getContentHeight() {
		return height - padding.kind - padding.layer;
	}

	/**
	 * 获取父窗口
	 */
	public final ScrollPanel2 getParent() {
		return parent;
	}

	/**
	 * 脱离父窗口
	 */
	public final void detachParent(ScrollPanel2 parent) {
		// The argument is ignored: only this widget's link is cleared, and the parent's child list
		// is left as it is, unlike removeFromParent.
		this.parent = null;
	}

	/**
	 * 是否可用状态
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 设置本控件是否可用
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			int _width = width;
			int _height = height;
			GameScreen2.addDirtyRect(getAbsoluteX() + 0, getAbsoluteY() + 0, _width, _height);
			// Clearing the parent's flag makes its next render, activate or ensureInit call init
			// again.
			if (parent != null) parent.layoutDirty = false;
		}
	}

	/**
	 * 是否为主窗口中的焦点控件
	 */
	public final boolean isFocusedInRoot() {
		// A parentless widget returns false before the root walk.
		if (parent == null) return false;
		Widget root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		// The topmost ancestor counts only if it is a Window, and its popup field holds the
		// focused widget.
		Window window = root instanceof Window ? (Window) root : null;
		return window != null && this == window.popup;
	}

	/**
	 * 是否可选且有点击动作
	 */
	public final boolean hasChildren() {
		// Requires selectable too, so a non-selectable widget reports no click actions even with a
		// populated list.
		return selectable && children != null && children.size() > 0;
	}

	/**
	 * 设置本控件是否可以获得焦点
	 */
	public final void setSelectable(boolean selectable) {
		if (this.selectable != selectable) {
			this.selectable = selectable;
			int _width = width;
			int _height = height;
			GameScreen2.addDirtyRect(getAbsoluteX() + 0, getAbsoluteY() + 0, _width, _height);
		}
	}

	/**
	 * 是否获得焦点
	 */
	public final boolean isFlagged() {
		return flagged;
	}

	/**
	 * 设置本控件是否获得焦点
	 */
	public final void setFlagged(boolean flagged) {
		if (this.flagged != flagged) {
			this.flagged = flagged;
			int _width = width;
			int _height = height;
			GameScreen2.addDirtyRect(getAbsoluteX() + 0, getAbsoluteY() + 0, _width, _height);
		}
	}

	private Widget getNeighbor(String which) {
		if (neighbors == null) return null;
		// Slots 0 to 4 hold up, down, left, right and fire; comparison uses ==, so only the same
		// string constants match, and an equal string built at run time throws
		// IllegalArgumentException.
		if (which == "UP") return neighbors[0];
		else if (which == "DOWN") return neighbors[1];
		else if (which == "LEFT") return neighbors[2];
		else if (which == "RIGHT") return neighbors[3];
		else if (which == "FIRE") return neighbors[4];
		else throw new IllegalArgumentException();
	}

	/**
	 * 设置本控件在指定方向上的相邻控件
	 * 
	 * @param which
	 *            "UP"、"DOWN"、"LEFT"、"RIGHT" 或 "FIRE"
	 */
	public final void setNeighbor(String which, Widget comp) {
		// The five-slot array is created on first use, even if the key then turns out unknown and
		// throws.
		if (neighbors == null) neighbors = new Widget[5];
		if (which == "UP") neighbors[0] = comp;
		else if (which == "DOWN") neighbors[1] = comp;
		else if (which == "LEFT") neighbors[2] = comp;
		else if (which == "RIGHT") neighbors[3] = comp;
		else if (which == "FIRE") neighbors[4] = comp;
		else throw new IllegalArgumentException();
	}

	public void setX(int x) {
		if (this.x != x) setBounds(x, this.y, width, height);
	}

	public void setY(int y) {
		if (this.y != y) setBounds(this.x, y, width, height);
	}

	/**
	 * 设置本控件中心在新坐标 (cx, cy)
	 */
	public final void setCenter(int cx, int cy) {
		// Integer division rounds toward zero: a widget 7 wide centred at 10 gets x = 10 - 3 = 7.
		int newX = cx - width / 2, newY = cy - height / 2;
		if (this.x != newX || this.y != newY) setBounds(newX, newY, width, height);
	}

	/**
	 * 设置坐标和尺寸，并请求重画新旧区域
	 */
	public void setBounds(int x, int y, int width, int height) {
		// Does nothing when all four values match. Otherwise the old area is marked dirty before
		// the fields change and the new area after, so both regions repaint; only a size change
		// clears this widget's flag, while any change clears the parent's.
		if (this.x != x || this.y != y || this.width != width || this.height != height) {
			int _width = this.width;
			int _height = this.height;
			GameScreen2.addDirtyRect(getAbsoluteX() + 0, getAbsoluteY() + 0, _width, _height);
			if (this.width != width || this.height != height) {
				this.width = width;
				this.height = height;
				layoutDirty = false;
			}
			this.x = x;
			this.y = y;
			_width = this.width;
			_height = this.height;
			GameScreen2.addDirtyRect(getAbsoluteX() + 0, getAbsoluteY() + 0, _width, _height);
			if (parent != null) parent.layoutDirty = false;
		}
	}

	protected final void updateChildren() {
		if (children == null || children.isEmpty()) return;
		int n = children.size();
		// Actions run from a snapshot, so entries added or removed during apply don't affect this
		// pass; the array only grows, and each slot is nulled afterwards to drop its reference.
		if (childArray == null || childArray.length < n) childArray = new Action[n];
		children.copyInto(childArray);
		for (int i = 0; i < n; i++) {
			childArray[i].apply(this);
			childArray[i] = null;
		}
	}

	private void notifyDependents(boolean flag) {
		if (dependents == null || dependents.isEmpty()) return;
		int n = dependents.size();
		if (dependentArray == null || dependentArray.length < n) dependentArray = new Callback[n];
		dependents.copyInto(dependentArray);
		for (int i = 0; i < n; i++) {
			// true calls onLoaded (from ensureVisible on gaining focus), false calls onFailed
			// (from onDetach on losing focus).
			if (flag) dependentArray[i].onLoaded(this);
			else dependentArray[i].onFailed(this);
			dependentArray[i] = null;
		}
	}

	protected final void handleEvents(KeyEvent2 e) {
		if (eventHandlers == null || eventHandlers.isEmpty()) return;
		int n = eventHandlers.size();
		if (handlerArray == null || handlerArray.length < n) handlerArray = new InputHandler2[n];
		eventHandlers.copyInto(handlerArray);
		// Stops at the first handler that consumes the event; every copied slot is cleared
		// afterwards, including ones never visited.
		for (int i = 0; i < n && !e.isConsumed(); i++) {
			handlerArray[i].handleInput(this, e);
		}
		for (int i = 0; i < n; i++)
			handlerArray[i] = null;
	}

	/**
	 * 请求重画本控件所在区域
	 */
	public final void invalidate() {
		int _width = width;
		int _height = height;
		GameScreen2.addDirtyRect(getAbsoluteX() + 0, getAbsoluteY() + 0, _width, _height);
	}

	public void init() {
	}

	/**
	 * 请求本控件以获得焦点
	 */
	public final void requestFocus() {
		// Non-selectable widgets ignore the request. The window's popup is switched before the old
		// widget's onDetach runs, then ensureVisible; nothing happens if the root is not a Window
		// or this widget is already the popup.
		if (!selectable) return;
		Widget root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		Window window = root instanceof Window ? (Window) root : null;
		if (window != null) {
			Widget popup = window.popup;
			if (popup != this) {
				window.setPopup(this);
				if (popup != null) popup.onDetach();
				this.ensureVisible();
			}
		}
	}

	/**
	 * 获得焦点时调用：通知监听者，并滚动父控件使本控件可见
	 */
	public void ensureVisible() {
		this.invalidate();
		this.notifyDependents(true);

		if (this.parent != null) {
			Widget root = this.parent;
			// Only the direct parent is checked: the loop body sets the flag, so it runs init at
			// most once, and the parent is initialized before its scroll values are read.
			while (!root.layoutDirty) {
				root.init();
				root.layoutDirty = true;
			}
		}

		if (this.parent != null && this.parent.hasHorizontalScrollbar()) {
			// A widget that fits is scrolled just into view: innerWidth 100, scrollX 0, x 90,
			// width 30 gives 120 > 100, so scrollX becomes 20. A wider widget gets its left edge
			// or right edge aligned with the viewport.
			if (this.parent.innerWidth >= width) {
				if (x < this.parent.scrollX)
					this.parent.setScrollX(x);
				else
					if (x - this.parent.scrollX + width > this.parent.innerWidth) this.parent.setScrollX(x + width - this.parent.innerWidth);
			} else {
				if (x > this.parent.scrollX)
					this.parent.setScrollX(x);
				else
					if (x + width - this.parent.scrollX < this.parent.innerWidth) this.parent.setScrollX(x + width - this.parent.innerWidth);
			}
			this.parent.invalidate();
		}

		if (this.parent != null && this.parent.hasVerticalScrollbar()) {
			// Same rules vertically with scrollY and innerHeight.
			if (this.parent.innerHeight >= height) {
				if (y < this.parent.scrollY)
					this.parent.setScrollY(y);
				else
					if (y - this.parent.scrollY + height > this.parent.innerHeight) this.parent.setScrollY(y + height - this.parent.innerHeight);
			} else {
				if (y > this.parent.scrollY)
					this.parent.setScrollY(y);
				else
					if (y + height - this.parent.scrollY < this.parent.innerHeight) this.parent.setScrollY(y + height - this.parent.innerHeight);
			}
			this.parent.invalidate();
		}
	}

	/**
	 * 失去焦点时调用
	 */
	protected void onDetach() {
		this.invalidate();
		this.notifyDependents(false);
	}

	/**
	 * 获取主窗口
	 */
	public final Window getRoot() {
		Widget root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root instanceof Window ? (Window) root : null;
	}

	/**
	 * 退出父窗口
	 */
	public final void removeFromParent() {
		if (parent != null) {
			Widget root = this;
			while (root.parent != null) {
				root = root.parent;
			}
			Window window = root instanceof Window ? (Window) root : null;
			// Clears the root's popup when this widget, or for a ScrollPanel2 any widget
			// isDescendant reports, holds focus, so the window is not left pointing at a detached
			// widget.
			if (window != null && window.popup != null && (this == window.popup || this instanceof ScrollPanel2 && ((ScrollPanel2) this).isDescendant(window.popup))) window.popup = null;
			// The parent is flagged for re-init and this widget removed from its children2 before
			// the link is cut.
			parent.layoutDirty = false;
			parent.children2.removeElement(this);
			parent = null;
		}
	}

	/**
	 * Same lazy init as render and ensureInit, without painting.
	 */
	protected void activate() {
		if (!layoutDirty) {
			init();
			layoutDirty = true;
		}
	}

	/**
	 * 标记本控件需要重新初始化
	 */
	public final void invalidateLayout() {
		// Forces the next render, activate or ensureInit call to run init again.
		layoutDirty = false;
	}

	public final void ensureInit() {
		if (!layoutDirty) {
			init();
			layoutDirty = true;
		}
	}

	/**
	 * 设置本控件背景色
	 * 
	 * @param value
	 *            -1表示不绘制背景
	 */
	public final void setBackgroundColor(int value) {
		this.backgroundColor = value;
	}

	/**
	 * 获取前景色
	 */
	public final int getForegroundColor() {
		return this.foregroundColor;
	}

	/**
	 * 设置前景色
	 */
	public final void setForegroundColor(int color) {
		this.foregroundColor = color;
	}

	protected void handleInput(KeyEvent2 evt) {
		this.handleEvents(evt);
		if (evt.isConsumed()) return;
		// 按键掩码：2=上，64=下，4=左，32=右，256=确认
		if (evt.hasKeyMask(256) || evt.hitsType10(this)) this.updateChildren();
		if (evt.isConsumed()) return;
		Widget comp = null;
		// Only the first matching key in this order is used; confirm can both run actions and move
		// focus to the FIRE neighbor if the actions left the event unconsumed.
		if (evt.hasKeyMask(2))
			comp = this.getNeighbor("UP");
		else
			if (evt.hasKeyMask(64))
				comp = this.getNeighbor("DOWN");
			else
				if (evt.hasKeyMask(4))
					comp = this.getNeighbor("LEFT");
				else
					if (evt.hasKeyMask(32))
						comp = this.getNeighbor("RIGHT");
					else
						if (evt.hasKeyMask(256)) comp = this.getNeighbor("FIRE");
		// The event is consumed once a neighbor exists, even if requestFocus declines because that
		// neighbor is not selectable.
		if (comp != null) {
			comp.requestFocus();
			evt.consume();
		}
		if (evt.isConsumed()) return;
		// Unconsumed events bubble up, giving the parent's handlers, actions and neighbors a turn.
		if (this.parent != null) this.parent.handleInput(evt);
	}

	@Override
	public String toString() {
		return this.getClass().getName() + "-" + this.name + "@" + System.identityHashCode(this) + "[" + x + "," + y + "," + width + "*" + getHeight() + "]";
	}

	Widget findTarget(KeyEvent2 e) {
		// A base widget answers only for itself, returning this on a hit and null otherwise.
		return e.hitsType10(this) ? this : null;
	}

	/**
	 * 设置自定义画图句柄
	 */
	public final void setKeyHandler(ClickCallback handler) {
		this.keyHandler = handler;
	}

	/**
	 * 设置当本控件获得焦点时自定义画图句柄
	 */
	public void setPointerHandler(ClickCallback handler) {
		this.pointerHandler = handler;
	}

	/**
	 * 绘图，忽略坐标参数
	 */
	public void paintAt(Painter painter, int tx, int ty) {
		// tx and ty are ignored, so drawing is the same as paint.
		paint(painter);
	}
}
