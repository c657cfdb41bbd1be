/*
 * Shop screen with five category tabs on the left and a grid of 24 item slots, showing one
 * server-supplied page of a category at a time. buildLayout must run first: it registers the
 * screen, builds the grid and tabs, and sends the first page request. requestPage sends message
 * 13824 and shows a progress menu, and the 13825 reply in onValueChanged fills the slots, sets the
 * page state and hides the progress. handleInput turns taps and keys into focus moves, page
 * changes and a per-item list menu; onAction handles that menu, and buying goes out as message
 * 13826 from sendBuyRequest. While the item detail panel is open, input is handed to GameUi2
 * instead.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ShopScreen2 extends BaseScene implements ItemEventListener, ActionHandler, Drawable {
	/* category tab buttons */
	public Label[] buttons;

	/**
	 * Built anew in buildLayout; its 24 ItemSlot cells keep their identity and only their items
	 * change with each page reply.
	 */
	private CellBoard grid;
	
	/**
	 * Set only from a 13825 reply; curPage is zero-based.
	 */
	private byte curPage;
	private byte pageCount;
	/**
	 * Index of the last tapped cell; a second tap on it opens the action menu. Reset to -1 on each
	 * page reply, so the first tap on a new page only selects.
	 */
	private int lastSelected = -1;
	private byte[] stateBytes;
	
	/**
	 * onAction receives the index in this list: 0 opens the detail view, 1 buys, and 2 only
	 * disables the menu window.
	 */
	public String[] actionLabels = {
		"\u67e5\u770b",		 // 查看
		"\u8D2D\u4e70",		 // 购买
		"\u8FD4\u56DE"};	 // 返回

	/**
	 * The category index sent as parentField and used for tab focus; the reply overwrites it with
	 * the server's parentField.
	 */
	private int selected = 0;
	/**
	 * Order matches the category index sent to the server; initButtons reads five entries.
	 */
	private String[] categoryNames = {
		"\u6b66\u5668",	// 武器
		"\u9632\u5177",	// 防具
		"\u9996\u9970",	// 首饰
		"\u836f\u54c1",	// 药品
		"\u6750\u6599"		// 材料
	};
	/**
	 * Set to 1 only by the previous and next page keys; when the reply arrives it moves focus into
	 * the grid. Every non-detail input event sets it back to 0 first.
	 */
	private int pendingRefresh = 0;
	private ImageSource titleImage;
	private ImageSource moneyIcon;
	
	public ShopScreen2() {
		// Takes the full screen; children are added later in buildLayout.
		this.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		this.titleImage = ImageCache.getImage(null, "zi7");
		this.moneyIcon = GameUi.loadImage(null, "moneyNum");
	}
	
	/* initButtons() */
	/* allocates the 5 category buttons and stacks them in one column */
	private void initButtons() {
		// The two frame objects are shared by all five tabs; each call to setSize gets the same 75
		// width. Tabs sit 28 pixels apart (22 high plus a 6 gap), at y 50, 78, 106, 134 and 162.
		this.buttons = new Label[5];
		FrameBorder frameB = GameUi2.createSideButtonB();
		FrameBorder frameA = GameUi2.createSideButtonA();
		
		int posY = 50;
		for (int i = 0; i < this.buttons.length; i++) {
			this.buttons[i] = new Label(this.categoryNames[i], 3);
			this.buttons[i].setBounds(12, posY, 75, 22);
			this.buttons[i].textVisible = true;			
			frameB.setSize(this.buttons[i].width);
			frameA.setSize(this.buttons[i].width);			
			this.buttons[i].setKeyHandler(frameB);
			this.buttons[i].setPointerHandler(frameA);						
			this.addChild(this.buttons[i]);			
			posY += 22;
			posY += 6;
		}

		// selected must already be within 0..4 when this runs.
		this.buttons[this.selected].requestFocus();
	}

	/* onEnter, onConfirm, onExit:
	 * unused
	 */
	@Override
	public final void onEnter() {}

	@Override
	public final void onConfirm() {}
	
	@Override
	public final void onExit() {}
	
	/*
	 * buildLayout()
	 * called when the screen becomes active
	 */
	@Override
	public final void buildLayout() {
		// Registers this screen as the info target in qrInstance and installs it as the
		// ContentScreen content, with GuildState added to the handler list on each build. Each
		// null check makes sure the shared ContentScreen exists just before its next use.
		if (GameHub.qrInstance == null) {
			GameHub.qrInstance = new InfoHolder();
		}
		GameHub.qrInstance.info = this;
		
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		ContentScreen.instance.clearContent();

		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		Widget contentRef = ContentScreen.instance;
		GuildState guild = GuildState.getInstance();
		
		if (contentRef.eventHandlers == null) {
			contentRef.eventHandlers = new Vector();
		}		
		contentRef.eventHandlers.addElement(guild);

		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		ContentScreen.instance.content = this;

		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		ContentScreen.instance.setSelectable(false);

		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		this.addChild(ContentScreen.instance);
		// Every cell is added to the board before layoutCells runs, and listeners are set up only
		// after layout; the cells show labels "1" to "24".
		this.grid = new CellBoard(4, 6, 24, 28, 28);
		this.grid.setBounds(95, 40, 140, 196);
		this.grid.removeAllChildren();
		ItemSlot[] cells = new ItemSlot[24];

		int cellIndex;
		for (cellIndex = 0; cellIndex < cells.length; cellIndex++) {
			StringBuffer buf = new StringBuffer();
			buf.append(cellIndex + 1);
			cells[cellIndex] = new ItemSlot(buf.toString());
		}

		for (cellIndex = 0; cellIndex < cells.length; cellIndex++) {
			this.grid.addChild(cells[cellIndex]);
		}

		this.grid.layoutCells(5, 2);

		for (cellIndex = 0; cellIndex < cells.length; cellIndex++) {
			cells[cellIndex].initListeners();
		}

		this.addChild(this.grid);
		this.stateBytes = new byte[2];
		this.stateBytes[0] = 0;
		this.stateBytes[1] = 0;
		// Each build starts on page 0 of category 0, and buttons are created before requestPage so
		// the tab focus exists when the reply arrives.
		this.curPage = 0;
		this.selected = 0;
		this.initButtons();
		this.requestPage(this.selected, this.curPage);
	}
	
	/*
	 * draw(Painter paint)
	 * draws current content to the display
	 */
	@Override
	public final void draw(Painter paint) {
		paint.color = 0x684237 & 0xffffff;
		paint.graphics.setColor(paint.color);
		paint.fillRect(5, 30, GameScreen2.screenWidth - 10, 256);
		
		// curPage is zero-based, so page 0 of 3 shows as 1/3; with no pages the counter shows 0/0.
		if (this.pageCount == 0) {
			GameUi2.drawScoreCounter(paint, 158, 230, 0, 0);
		} else {
			GameUi2.drawScoreCounter(paint, 158, 230, this.curPage + 1, this.pageCount);
		}
		
		// Crops a 33x19 area at x 117 of the title image and places it at (18, 265).
		paint.drawRegion(this.titleImage, 117, 0, 33, 19, 18, 265, 20);
		ImageSource icon = this.moneyIcon;
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		int val = GameData.instance.stats[11];
		NumberInputDialog.drawInt(paint, icon, val, 53, 270, 0, 7, 11, 20);
	}
	
	/*
	 * handleInput(Widget wnd, KeyEvent2 keyEvent)
	 */
	@Override
	public final byte handleInput(Widget wnd, KeyEvent2 keyEvent) {
		// An open menu swallows every event.
		if (GameUi.menuShowing) {
			keyEvent.consume();
			return 0;
		}

		if (!GameUi2.detailOpen) {
			// Cleared on every event, so only a page key that is directly followed by its reply
			// leaves it set.
			this.pendingRefresh = 0;
			Widget content;
			int buttonIdx;
			
			// find the category button hit by the event
			buttonIdx = -1;

			for (int i = 0; i < this.buttons.length; ++i) {
				if (keyEvent.hitsType10(this.buttons[i])) {
					this.buttons[i].requestFocus();
					buttonIdx = i;
					break;
				}
			}

			// A tapped tab always loads page 0 of its category.
			if (buttonIdx != -1) {
				this.selected = buttonIdx;
				this.requestPage(buttonIdx, 0);
			} else if (keyEvent.hitsType10(this.grid)) {
				((Window)wnd).setPopup(this.grid);
				int selectedIndex = this.grid.hitTest(keyEvent);
				if (selectedIndex >= 0) {
					CellBoard gridCell = this.grid;
					BoardCell selectedGridCell = (BoardCell)gridCell.getChild(gridCell.cursorY * gridCell.columns + gridCell.cursorX);
					selectedGridCell.setFlagged(false);
					this.grid.selectIndex((byte)selectedIndex);
					// A repeat tap queues key mask 256, which lies in the 2304 select mask and so
					// later opens the action menu for this cell.
					if (this.lastSelected == selectedIndex) {
						KeyEvent2.enqueueRaw((byte)0, 256);
					} else {
						this.lastSelected = selectedIndex;
					}
				}
			} else if (keyEvent.getType() == 10) {
				// The two buttons map to the previous page (1024) and next page (8) key masks
				// handled below.
				int press = GameUi2.hitTestTwoButtons(keyEvent, 111, 178, 230);
				if (press == 1) {
					KeyEvent2.enqueueRaw((byte)0, 1024);
				} else if (press == 2) {
					KeyEvent2.enqueueRaw((byte)0, 8);
				}
			} else if (keyEvent.getType() == 0) {
				content = ((Window)wnd).getPopup();

				buttonIdx = -1;
				// buttonIdx stays -1 unless a tab holds focus; the branches below use it to tell
				// tab focus from grid focus.
				if (content instanceof Label) {
					for (int i = 0; i < this.buttons.length; ++i) {
						if (this.buttons[i] == content) {
							buttonIdx = i;
							break;
						}
					}
				}

				if (keyEvent.hasKeyMask(2)) {
					// KeyCode::KEY_UP
					if (buttonIdx != -1) {
						// Tab focus wraps: up from tab 0 goes to tab 4, down from tab 4 goes to
						// tab 0.
						this.selected = buttonIdx > 0 ? buttonIdx - 1 : 4;
						this.buttons[this.selected].requestFocus();
					} else if (content == this.grid || content instanceof ItemSlot) {
						this.grid.moveUp();
					}
				} else if (keyEvent.hasKeyMask(64)) {
					// KeyCode::KEY_DOWN
					if (buttonIdx != -1) {
						this.selected = buttonIdx < 4 ? buttonIdx + 1 : 0;
						this.buttons[this.selected].requestFocus();
					} else if (content == this.grid || content instanceof ItemSlot) {
						// From the last cell, down or right also queues the next-page mask 8
						// before moving.
						if (this.grid.getCursorIndex() == this.grid.cellCount - 1) {
							KeyEvent2.enqueueRaw((byte)0, 8);
						}

						this.grid.moveDown();
					}
				} else if (keyEvent.hasKeyMask(4)) {
					// KeyCode::KEY_LEFT
					if (buttonIdx == -1 && (content == this.grid || content instanceof ItemSlot)) {
						int cellIndex = this.grid.cursorY * this.grid.columns + this.grid.cursorX;
						// A cell whose index is a multiple of 4 counts as a row start, so left
						// from there hands focus back to the current tab.
						if (cellIndex % 4 == 0) {
							this.buttons[this.selected].requestFocus();
						} else {
							this.grid.moveLeft();
						}
					}
				} else if (keyEvent.hasKeyMask(32)) {
					// KeyCode::KEY_RIGHT
					if (buttonIdx != -1) {
						// Right from a tab always enters the grid at cell 0.
						this.grid.selectIndex((byte)0);
						BoardCell selectedGridCell = (BoardCell)this.grid.getChild(this.grid.cursorY * this.grid.columns + this.grid.cursorX);
						selectedGridCell.requestFocus();
					} else if (content == this.grid || content instanceof ItemSlot) {
						if (this.grid.getCursorIndex() == this.grid.cellCount - 1) {
							KeyEvent2.enqueueRaw((byte)0, 8);
						}

						this.grid.moveRight();
					}
				} else if (keyEvent.hasKeyMask(2304)) {
					// select
					ItemSlot slot;
					if (buttonIdx != -1) {
						this.requestPage(buttonIdx, 0);
					} else if (content == this.grid || content instanceof ItemSlot) {
						slot = (ItemSlot)this.grid.getChild(this.grid.cursorY * this.grid.columns + this.grid.cursorX);
						// Empty slots open no menu; the menu is placed at the slot's own position.
						if (slot != null && slot.getItem() != null) {
							int slotX = slot.x;
							int slotY = slot.y;
							DialogFactory.createListMenu(this.actionLabels, this, slotX, slotY, 45, GameScreen2.fontHeight);
						}
					}
				} else if (keyEvent.hasKeyMask(4096)) {
					// Consumes the event, clears the pending packet in nzInstance and returns 99
					// to the caller in place of the usual 0.
					keyEvent.consume();
					if (GameHub.nzInstance == null) {
						GameHub.nzInstance = new PacketHolder();
					}
					GameHub.nzInstance.packet = null;
					return 99;
				} else if (keyEvent.hasKeyMask(1024)) {
					// previous page
					this.requestPage(this.selected, this.curPage - 1);
					this.pendingRefresh = 1;
				} else if (keyEvent.hasKeyMask(8)) {
					// next page
					this.requestPage(this.selected, this.curPage + 1);
					this.pendingRefresh = 1;
				}
			}
		} else {
			// With the detail panel open, result 1 buys only when GameUi2.selectedIndex is 2; both
			// 1 and 2 close the panel, and the event is always consumed.
			switch (GameUi2.handleInput(keyEvent)) {
			case 1:
				
				switch (GameUi2.selectedIndex) {
				case 2:
					this.sendBuyRequest();
					break;
				}

				GameUi2.closeItemDetail();
				break;
			case 2:
				GameUi2.closeItemDetail();
				break;
			}

			keyEvent.consume();
		}

		return 0;
	}

	private void sendBuyRequest() {
		// Reads the item in the cell under the cursor; its uid, template id and count go into
		// fields named timestamp, rank and score, each with its flag set. Any exception while
		// building or sending ends the method silently.
		BoardCell selectedGridCell = (BoardCell)this.grid.getChild(this.grid.cursorY * this.grid.columns + this.grid.cursorX);
		Item slotItem = ((ItemSlot)selectedGridCell).getItem();
		
		try {
			ArenaPageInfoBuilder arenaBuilder = ArenaPageInfo.newBuilder();				
			Vector items = new Vector();
			ItemInfoBuilder itemBuilder = ItemInfo.newBuilder();
			itemBuilder.timestamp = slotItem.getUid();
			itemBuilder.flagB = true;
			itemBuilder.rank = slotItem.getTemplateId();
			itemBuilder.flagD = true;
			itemBuilder.score = slotItem.getCount();
			itemBuilder.flagL = true;
			items.addElement(ByteString.copyFrom(new ItemInfo(itemBuilder).toByteArray()));
			
			if (!arenaBuilder.hasItemList) {
				arenaBuilder.hasItemList = true;
			}
			arenaBuilder.itemList = items;
			ArenaPageInfo request = new ArenaPageInfo(arenaBuilder);
			if (GameHub.qrInstance == null) {
				GameHub.qrInstance = new InfoHolder();
			}

			InfoHolder holder = GameHub.qrInstance;
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short)13826, request);
		} catch (Exception ignored) {
		}
	}
	
	/*
	 * onAction(Window wnd, int buttonIndex, String label)
	 */
	@Override
	public final void onAction(Window wnd, int buttonIndex, String arg2) {
		// The menu window is disabled before the choice is carried out.
		wnd.setEnabled(false);

		switch (buttonIndex) {
		case 0:
			BoardCell selectedGridCell = (BoardCell)this.grid.getChild(this.grid.cursorY * this.grid.columns + this.grid.cursorX);
			ItemSlot slot = (ItemSlot)selectedGridCell;
			if (slot.getItem() != null) {
				int cursorLinear = this.grid.cursorY * this.grid.columns + this.grid.cursorX;
				if (cursorLinear != -1) {
					RichTextLayout itemString = slot.getItem().getTooltip();
					// The panel opens on tab 2, the tab whose confirm makes handleInput call
					// sendBuyRequest.
					GameUi2.openItemDetail(itemString, GuildState.getInstance());
					GameUi2.setSelectedTab((byte)2);
				}
			}
			break;
		case 1:
			this.sendBuyRequest();
		}
		
	}
	
	/* requestPage(int type, int page)
	 * requests a shop listing page from the server
	 */
	private void requestPage(int type, int page) {
		// Category and page go out as given; curPage and pageCount change only when the reply
		// arrives in onValueChanged.
		ArenaPageInfoBuilder arenaBuilder = ArenaPageInfo.newBuilder();

		try {
			PagedFieldInfoBuilder builder = PagedFieldInfo.newBuilder();
			builder.parentField = type;
			builder.hasParentField = true;
			builder.pageNo = page;
			builder.hasPageNo = true;
			arenaBuilder.pageInfo = ByteString.copyFrom(new PagedFieldInfo(builder).toByteArray());
			arenaBuilder.hasPageInfo = true;
			ArenaPageInfo request = new ArenaPageInfo(arenaBuilder);
			if (GameHub.qrInstance == null) {
				GameHub.qrInstance = new InfoHolder();
			}

			InfoHolder holder = GameHub.qrInstance;
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short)13824, request);
			// The progress menu stays up until onValueChanged hides it on any reply type.
			GameUi.getProgressMenu();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/*
	 * onValueChanged(AbstractMessage msg, short type)
	 */
	@Override
	public final void onValueChanged(AbstractMessage msg, short type) {
		try {
			switch (type) {
			case 13825:
				ArenaPageInfo info = (ArenaPageInfo)msg;
				PagedFieldInfo pageInfo = PagedFieldInfo.parseFrom(info.getPageInfo().toBytes());
				this.curPage = (byte)pageInfo.getPageNo();
				this.lastSelected = -1;
				this.pageCount = (byte)pageInfo.getTotalPage();
				this.selected = pageInfo.getParentField();
				if (info.getItemList() != null) {
					int itemCnt = info.getItemList().size();
					Item[] items = new Item[itemCnt];
					int[] auraLevelList = new int[itemCnt];
					for (int i = 0; i < itemCnt; i++) {
						items[i] = Item.parse(((ByteString) info.getItemList().elementAt(i)).toBytes());
						// The prestige list is read at the same index as the item list, so it
						// needs at least as many entries.
						auraLevelList[i] = (Integer) info.getPrestige().elementAt(i);
						items[i].setRarityTier(auraLevelList[i]);
					}
					BoardCell curCell;
					// Every cell is cleared first, then the first items.length cells get an item
					// with price shown; items beyond cellCount are dropped, and if the item list
					// is null the grid keeps its old contents.
					for (int i = 0; i < this.grid.cellCount; i++) {
						curCell = (BoardCell)this.grid.getChild(i);
						ItemSlot is = (ItemSlot)curCell;						
						is.setItem((Item)null);
						if (i < items.length) {						
							is.setItem(items[i]);
							is.setPriceType(4);
							is.setShowPrice(true);
						}
					}
					// Only after a page key: focus goes to the grid, the cursor is set to cell 0
					// and then moved left.
					if (this.pendingRefresh == 1) {
						GameUi gameUi = GameUi.getInstance();
						gameUi.getOverlayCanvas().setPopup(this.grid);
						this.grid.selectIndex((byte)0);
						this.grid.moveLeft();						
					}
				}

				GameUi.hideProgress();
				break;
			default:
				GameUi.hideProgress();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
