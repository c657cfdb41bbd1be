/*
 * Shows a paged mail list in the overlay canvas with two tabs: mode 0 lists MailBox.readMails,
 * mode 1 lists unreadMails, six rows per page. onEnter builds the overlay (back and side panels, a
 * two-tab toolbar, the scroll panel) and calls switchMode, which rebuilds the list, the prev and
 * next buttons and the page label. handleInput turns pointer hits into key codes queued with
 * KeyEvent2.enqueueRaw, and those codes match the key masks it tests for paging, closing and the
 * row menu. accept refills the page on MailBox codes, and onAction runs the row menu's choice.
 */
package unnamed;

import java.util.Vector;

public final class MailListPage extends AbstractState implements ShortConsumer, InputHandler2, Drawable, Refreshable
{
	private static MailListPage instance;

	/**
	 * The current tab, 0 or 1. It selects the mail vector, the title drawn and the tab stepping in
	 * handleInput.
	 */
	private byte mode;
	private ScrollPanel2 panel;
	private ScrollPanel4 toolbar;
	private SelectableList mailList;
	private Label pageLabel;
	private ImageItem prevButton;
	private ImageItem nextButton;
	private boolean isEmpty;
	/**
	 * Size of the current mail vector, kept as a byte. draw shows it against a cap of 30.
	 */
	private byte mailCount;
	/**
	 * Index in the mail vector of the first row on the current page, kept equal to (pageIndex - 1)
	 * * pageSize by the paging code.
	 */
	private byte pageOffset;
	/**
	 * Row position taken from mailList.getChildren() after each move. onAction adds it to
	 * pageOffset to find the mail.
	 */
	private byte selectedIndex;
	/**
	 * One-based page number, set to 0 when the list is empty so the label reads 0/0.
	 */
	private int pageIndex = 1;
	private int pageCount = 0;
	/**
	 * Rows per page. It also sets the list height and the paging arithmetic.
	 */
	private byte pageSize = 6;

	public final byte getPageOffset() { return this.pageOffset; }

	public final byte getSelectedIndex() { return this.selectedIndex; }

	public final void setSelectedIndex(byte i) { this.selectedIndex = i; }

	public final byte getMode() { return this.mode; }

	/**
	 * Maps a menu position to an index in menuItems. onAction switches on the mapped value, so its
	 * length must match the menu just shown.
	 */
	private byte[] menuActions;

	/**
	 * Action indexes 0 to 3 are view, reply, delete and close. onAction acts on 0 to 2 and, for 3,
	 * only disables the menu.
	 */
	private static final String[] menuItems = { "查看邮件", "回复邮件", "删除邮件", "关闭" };

	/**
	 * Created on first call and reused, since the constructor is private.
	 */
	public static MailListPage getInstance()
	{
		if (MailListPage.instance == null) {
			MailListPage.instance = new MailListPage();
		}
		return MailListPage.instance;
	}

	private MailListPage() {}

	@Override
	public final void onTick()
	{
		// Clears only the panel. The toolbar and the overlay children stay until onEnter or
		// refresh re-adds them.
		this.panel.removeAllChildren();
	}

	@Override
	public final void onEnter()
	{
		ServerPair.enabled = false;
		GameUi.showMessage(this);
		// The panel and toolbar are built once and reused across visits, and each entry empties
		// the panel.
		if (this.panel == null) {
			this.panel = new ScrollPanel2();
		}
		this.panel.removeAllChildren();
		this.panel.setVerticalScrollbar((ActorUnit)null);
		this.panel.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
		GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
		GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
		// ContentScreen is cleared, given this page as its content and given this page as an event
		// handler. switchMode then puts it in the panel.
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		ContentScreen.instance.clearContent();
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		ContentScreen.instance.content = this;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		Widget screen = ContentScreen.instance;
		if (screen.eventHandlers == null) {
			screen.eventHandlers = new Vector();
		}
		screen.eventHandlers.addElement(this);
		if (this.toolbar == null)
		{
			ImageSource img = ImageCache.getImage(null, "zi35");
			this.toolbar = new ScrollPanel4(2, GameScreen2.screenWidth - 159 >> 1, 100, 4, 14, 4, 214, 17);
			this.toolbar.setBounds(0, 0, GameScreen2.screenWidth, 24);
			this.toolbar.addItem(img, 0, 0, 61, 17, 0, 18, 61, 16, 61, 16, 3);
			this.toolbar.addItem(img, 62, 0, 60, 17, 62, 18, 60, 16, 61, 16, 3);
			ScrollPanel4 bar = this.toolbar;
			// The capacity check keeps items[2] inside the toolbar's array.
			if (2 < bar.capacity)
			{
				ImageItem item = bar.items[2];
				int alignment = bar.originX + bar.itemSpacing * 2;
				item.setAlignment(alignment - 1);
			}
			this.toolbar.setPointerHandler(GameUi2.createSpecialButton());
			this.toolbar.select(0);
		}
		else
		{
			// On later entries the existing toolbar is detached from its old parent before being
			// added again below.
			this.toolbar.detachParent((ScrollPanel2)null);
		}
		GameUi.getInstance().getOverlayCanvas().addChild(this.toolbar);
		// The toolbar starts as the popup, so the key branches in handleInput first move between
		// tabs.
		GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
		GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
		// Every entry opens on tab 0, page 1.
		this.switchMode((byte) 0);
		this.toolbar.select(this.mode);
	}

	private void switchMode(byte mode)
	{
		this.mode = mode;
		// Rebuilds everything under the panel: ContentScreen, a new mailList, the two page buttons
		// and the page label. The previous list and buttons are dropped.
		this.panel.removeAllChildren();
		ScrollPanel2 panel = this.panel;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		panel.addChild(ContentScreen.instance);
		this.mailList = new SelectableList();
		// A centred list 227 wide, tall enough for pageSize rows of fontHeight + 4 each.
		this.mailList.setBounds((GameScreen2.screenWidth - 227 >> 1), 51, 227, this.pageSize * (GameScreen2.fontHeight + 4));
		Vector mailsVec;
		if (this.mode == 0) {
			mailsVec = MailBox.getInstance().readMails;
		}
		else {
			mailsVec = MailBox.getInstance().unreadMails;
		}
		// MailBox's listener is pointed at this page, whose accept refills the list on code 21511.
		MailBox.getInstance().listener = this;
		this.pageOffset = 0;
		// With no mails, the label reads 0/0 and isEmpty stops focus from moving into the list.
		// selectedIndex is left as it was.
		if (mailsVec == null || mailsVec.size() == 0)
		{
			this.isEmpty = true;
			this.mailCount = 0;
			this.pageCount = 0;
			this.pageIndex = 0;
		}
		else
		{
			this.pageIndex = 1;
			this.selectedIndex = 0;
			this.mailCount = (byte)mailsVec.size();
			// Ceiling division. For example, 13 mails gives 13 / 6 = 2, and the remainder of 1
			// raises pageCount to 3.
			this.pageCount = mailsVec.size() / this.pageSize;
			if (this.mailCount % this.pageSize > 0) {
				++this.pageCount;
			}
			this.isEmpty = false;
			// pageOffset was just set to 0, so this fills the first page.
			int start = this.pageOffset;
			while (start < this.mailCount && start < this.pageOffset + this.pageSize)
			{
				MailRow row = (MailRow)mailsVec.elementAt(start);
				// Rows are objects held in MailBox's vector, so a row may still sit in the list
				// built on an earlier call. It is detached before being added here.
				row.detachParent((ScrollPanel2)null);
				int targetHeight = GameScreen2.fontHeight + 4;
				if (row.height != targetHeight) {
					row.setBounds(row.x, row.y, row.width, targetHeight);
				}
				row.setForegroundColor(16777215);
				row.textVisible = true;
				this.mailList.addChild(row);
				++start;
			}
		}
		this.panel.addChild(this.mailList);
		ImageSource backImg = ImageCache.getImage("uiBack", "zuoyou1");
		this.prevButton = new ImageItem(backImg, 0, 0, 41, backImg.getWidth());
		this.prevButton.setBounds(64, 292, 41, backImg.getWidth());
		// Not selectable, so key focus skips them. Pointer hits on them queue 1024 and 8 instead.
		this.prevButton.setSelectable(false);
		this.panel.addChild(this.prevButton);
		this.nextButton = new ImageItem(backImg, 41, 0, 41, backImg.getWidth());
		this.nextButton.setBounds(131, 292, 41, backImg.getWidth());
		this.nextButton.setSelectable(false);
		this.panel.addChild(this.nextButton);
		String pageStr = this.pageIndex + "/" + this.pageCount;
		this.pageLabel = new Label(pageStr);
		// Replaces the initial text and centres the label between the page buttons.
		this.updatePageLabel(this.pageIndex, this.pageCount);
		this.pageLabel.textVisible = true;
		this.pageLabel.setForegroundColor(16303141);
		this.pageLabel.setSelectable(false);
		this.panel.addChild(this.pageLabel);
	}

	private void fillPage(int offset)
	{
		// Reuses the existing list and shows rows offset to offset + pageSize - 1, capped at
		// mailCount. For example, offset 6 with 13 mails adds rows 6 to 11.
		this.mailList.removeAllChildren();
		Vector mailsVec;
		if (this.mode == 0) {
			mailsVec = MailBox.getInstance().readMails;
		}
		else {
			mailsVec = MailBox.getInstance().unreadMails;
		}
		int start = offset;
		while (start < this.mailCount && start < this.pageSize + offset)
		{
			MailRow row = (MailRow)mailsVec.elementAt(start);
			row.detachParent((ScrollPanel2)null);
			int targetHeight = GameScreen2.fontHeight + 4;
			if (row.height != targetHeight) {
				row.setBounds(row.x, row.y, row.width, targetHeight);
			}
			row.setForegroundColor(16777215);
			row.textVisible = true;
			this.mailList.addChild(row);
			++start;
		}
	}

	private void updatePageLabel(int current, int total)
	{
		String text = current + "/" + total;
		int width = GameScreen2.stringWidth(text);
		this.pageLabel.setTextAndMeasure(text);
		// Centres the text in a 26x23 box at x 103, y 293. For text 16 px wide, x = 103 + ((26 -
		// 16) >> 1) = 108.
		int x = 103 + (26 - width >> 1);
		int y = 293 + (23 - GameScreen2.fontHeight >> 1);
		this.pageLabel.setBounds(x, y, 26, 23);
		this.pageLabel.invalidate();
	}

	@Override
	public final void draw(Painter g)
	{
		// The two branches differ only in the title. Any other mode draws nothing, and the &
		// 16777215 keeps the low 24 colour bits.
		switch (this.mode)
		{
			case 0:
			{
				int w = GameScreen2.screenWidth;
				int h = GameScreen2.screenHeight;
				g.graphics.setClip(g.originX + 0, g.originY + 0, w, h);
				g.color = 1244371 & 16777215;
				g.graphics.setColor(g.color);
				g.drawString("我的邮件", 67, 31, 20);
				g.color = 16303141 & 16777215;
				g.graphics.setColor(g.color);
				g.drawString("(" + (int)this.mailCount + "/30)", 194, 31, 24);
				break;
			}
			case 1:
			{
				int w2 = GameScreen2.screenWidth;
				int h2 = GameScreen2.screenHeight;
				g.graphics.setClip(g.originX + 0, g.originY + 0, w2, h2);
				g.color = 1244371 & 16777215;
				g.graphics.setColor(g.color);
				g.drawString("系统邮件", 67, 31, 20);
				g.color = 16303141 & 16777215;
				g.graphics.setColor(g.color);
				g.drawString("(" + (int)this.mailCount + "/30)", 194, 31, 24);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void handleInput(Widget panel, KeyEvent2 ev)
	{
		// With no popup, the list takes focus, so the branches below always have a popup to
		// compare against.
		if (GameUi.getInstance().getOverlayCanvas().getPopup() == null)
		{
			GameUi.getInstance().getOverlayCanvas().setPopup(this.mailList);
		}
		// While a menu is showing, every event is consumed here and nothing else runs.
		if (GameUi.menuShowing)
		{
			ev.consume();
			return;
		}
		// This if stands apart from the chain below, so after queueing 2048 or 4096 for a
		// side-panel hit, the same event is still tested against the page controls.
		if (GameUi2.mainPanel != null && ev.hitsType10(GameUi2.mainPanel)) {
			KeyEvent2.enqueueRaw((byte) 0, 2048);
		}
		else if (GameUi2.altPanel != null && ev.hitsType10(GameUi2.altPanel)) {
			KeyEvent2.enqueueRaw((byte) 0, 4096);
		}
		// A tab hit lets the toolbar handle the pointer, then rebuilds the list for the tab now
		// selected, back on page 1.
		if (ev.hitsType10(this.toolbar))
		{
			GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
			this.toolbar.onPointer(ev);
			if (this.toolbar.selected == 0) {
				this.switchMode((byte) 0);
			}
			else {
				this.switchMode((byte) 1);
			}
		}
		else if (ev.hitsType10(this.prevButton))
		{
			KeyEvent2.enqueueRaw((byte) 0, 1024);
		}
		else if (ev.hitsType10(this.nextButton))
		{
			KeyEvent2.enqueueRaw((byte) 0, 8);
		}
		else if (ev.hasKeyMask(1048580))
		{
			// With the toolbar focused, this mask selects the previous tab and switches to mode 0
			// when on mode 1.
			Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (popup == this.toolbar)
			{
				this.toolbar.selectPrevious();
				if (this.mode == 1) {
					this.switchMode((byte) 0);
				}
			}
		}
		else if (ev.hasKeyMask(4194336))
		{
			Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (popup == this.toolbar)
			{
				this.toolbar.selectNext();
				if (this.mode == 0) {
					this.switchMode((byte) 1);
				}
			}
		}
		else if (ev.hasKeyMask(16777280))
		{
			Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
			// From the toolbar, this moves focus into a non-empty list at its first row. Inside
			// the list, it moves to the next row.
			if (popup == this.toolbar)
			{
				if (!this.isEmpty)
				{
					GameUi.getInstance().getOverlayCanvas().setPopup(this.mailList);
					this.mailList.focusIndex(0);
					this.selectedIndex = (byte)this.mailList.getChildren();
				}
			}
			else if (popup == this.mailList || popup instanceof MailRow)
			{
				if (this.mailList.getChildren() >= 0)
				{
					this.mailList.selectNext();
					// Moving down past the last row of a full page turns to the next page
					if (this.selectedIndex == (byte)this.mailList.getChildren() && (byte)this.mailList.getChildren() == 5) {
						KeyEvent2.enqueueRaw((byte) 0, 8);
					}
					this.selectedIndex = (byte)this.mailList.getChildren();
				}
			}
		}
		else if (ev.hasKeyMask(262146))
		{
			Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (popup == this.mailList || popup instanceof MailRow)
			{
				// When mailList.getChildren() is 0, focus goes back to the toolbar instead of
				// moving up.
				if (this.mailList.getChildren() > 0)
				{
					this.mailList.selectPrevious();
					this.selectedIndex = (byte)this.mailList.getChildren();
				}
				else {
					GameUi.getInstance().getOverlayCanvas().setPopup(this.toolbar);
				}
			}
		}
		else if (!this.isEmpty && ev.hitsType10(this.mailList) || ev.hitsType12(this.mailList) || ev.hitsType11(this.mailList))
		{
			int priorLastSelected = this.mailList.handleKey(ev);
			// A non-negative result is used as a child index of mailList.
			if (priorLastSelected >= 0)
			{
				BoardCell item = (BoardCell)this.mailList.getChild(priorLastSelected);
				this.mailList.setSelected(item);
				// Tapping the recorded row again, except for type 11 events, queues 256. The menu
				// branch below tests mask 2304, which is 2048 + 256, so a repeat tap and a
				// mainPanel hit both open the row menu.
				if (ev.getType() != 11 && this.selectedIndex == this.mailList.getChildren()) {
					KeyEvent2.enqueueRaw((byte) 0, 256);
				}
				this.selectedIndex = (byte)this.mailList.getChildren();
			}
		}
		else if (ev.hasKeyMask(2304))
		{
			Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (popup == this.mailList || popup instanceof MailRow)
			{
				// Because pageOffset equals (pageIndex - 1) * pageSize, this reduces to
				// selectedIndex. For example, on page 2: 6 + 3 - 6 = 3.
				int listIndex = this.pageOffset + this.selectedIndex - (this.pageIndex - 1) * this.pageSize;
				Widget selectedItem = (BoardCell)this.mailList.getChild(listIndex);
				int menuWidth = GameScreen2.stringWidth(menuItems[0]);
				// Roughly centres the menu horizontally. For example, screen 240 and width 64 give
				// (240 - 64 + 10) >> 1 = 93.
				int menuX = GameScreen2.screenWidth - menuWidth + 10 >> 1;
				int menuY = this.mailList.y + selectedItem.y + GameScreen2.fontHeight / 2;
				if (((MailRow)selectedItem).category == 0)
				{
					// No reply entry for this category
					this.menuActions = new byte[menuItems.length - 1];
					// Menu positions 0, 1 and 2 map to view, delete and close.
					this.menuActions[0] = 0;
					this.menuActions[1] = 2;
					this.menuActions[2] = 3;
					String[] menuStrings = new String[this.menuActions.length];
					int i = 0;
					while (i < menuStrings.length)
					{
						menuStrings[i] = menuItems[this.menuActions[i]];
						++i;
					}
					DialogFactory.createListMenu(menuStrings, this, menuX, menuY, menuWidth, GameScreen2.fontHeight);
				}
				else
				{
					// Other categories get all four entries in order, so each position maps to
					// itself.
					this.menuActions = new byte[menuItems.length];
					int i = 0;
					while (i < this.menuActions.length)
					{
						this.menuActions[i] = (byte)i;
						i = (byte)(i + 1);
					}
					DialogFactory.createListMenu(menuItems, this, menuX, menuY, menuWidth, GameScreen2.fontHeight);
				}
			}
		}
		else if (ev.hasKeyMask(4096))
		{
			// Removes this page from the overlay's handlers, clears the panel, sets connection
			// state 2 and returns input to the main canvas.
			Widget overlay = GameUi.getInstance().getOverlayCanvas();
			if (overlay.eventHandlers != null) {
				overlay.eventHandlers.removeElement(this);
			}
			this.panel.removeAllChildren();
			ConnectionManager.getInstance().setState((byte) 2);
			GameUi.getInstance().getOverlayCanvas().setEnabled(false);
			GameUi.getInstance().getMainCanvas().setEnabled(true);
		}
		else if (ev.hasKeyMask(1024))
		{
			// Does nothing on page 1, or on page 0 when empty, but the label is refreshed either
			// way. For example, going back to page 2 sets pageOffset 6.
			if (this.pageIndex > 1)
			{
				--this.pageIndex;
				this.selectedIndex = 0;
				this.pageOffset = (byte)((this.pageIndex - 1) * this.pageSize);
				this.fillPage(this.pageOffset);
			}
			this.updatePageLabel(this.pageIndex, this.pageCount);
		}
		else if (ev.hasKeyMask(8))
		{
			// Bounded by pageCount. For example, moving from page 2 to 3 sets pageOffset 12 and
			// shows rows from 12 on.
			if (this.pageIndex < this.pageCount)
			{
				++this.pageIndex;
				this.selectedIndex = 0;
				this.pageOffset = (byte)((this.pageIndex - 1) * this.pageSize);
				this.fillPage(this.pageOffset);
			}
			this.updatePageLabel(this.pageIndex, this.pageCount);
		}
		ev.consume();
	}

	@Override
	public final void accept(short arg)
	{
		switch (arg)
		{
			// Refill after MailBox changes. It recomputes pageCount and keeps the page and selection
			// within the remaining rows.
			case 21511:
			{
				this.mailList.removeAllChildren();
				Vector mailsVec;
				if (this.mode == 0) {
					mailsVec = MailBox.getInstance().readMails;
				}
				else {
					mailsVec = MailBox.getInstance().unreadMails;
				}
				if (mailsVec == null || mailsVec.size() == 0)
				{
					this.isEmpty = true;
					this.mailCount = 0;
					this.pageCount = 0;
					this.pageIndex = 0;
					this.pageOffset = 0;
				}
				else
				{
					this.mailCount = (byte)mailsVec.size();
					this.isEmpty = false;
					// Ceiling division: 7 mails gives (7 + 5) / 6 = 2 pages.
					this.pageCount = (this.mailCount + this.pageSize - 1) / this.pageSize;
					// Keeps the page in range after mails go away. For example, page 3 with 12
					// mails left clamps to page 2, offset 6.
					if (this.pageIndex > this.pageCount) {
						this.pageIndex = this.pageCount;
					}
					if (this.pageIndex < 1) {
						this.pageIndex = 1;
					}
					this.pageOffset = (byte)((this.pageIndex - 1) * this.pageSize);
					// A selection past the last mail moves to the last row of the page. For
					// example, 8 mails at offset 6 gives selectedIndex 1.
					if (this.selectedIndex < 0 || this.pageOffset + this.selectedIndex >= this.mailCount) {
						this.selectedIndex = (byte)(this.mailCount - 1 - this.pageOffset);
					}
					this.updatePageLabel(this.pageIndex, this.pageCount);
					int start = this.pageOffset;
					while (start < this.mailCount && start < this.pageOffset + this.pageSize)
					{
						MailRow row = (MailRow)mailsVec.elementAt(start);
						row.detachParent((ScrollPanel2)null);
						int targetHeight = GameScreen2.fontHeight + 4;
						if (row.height != targetHeight) {
							row.setBounds(row.x, row.y, row.width, targetHeight);
						}
						row.setForegroundColor(16777215);
						row.textVisible = true;
						this.mailList.addChild(row);
						++start;
					}
				}
				// Marks the list area for repaint. Code 21515 does only this.
				GameScreen2.addDirtyRect(this.mailList.x, this.mailList.y, this.mailList.width, this.mailList.height);
				break;
			}
			case 21515:
			{
				GameScreen2.addDirtyRect(this.mailList.x, this.mailList.y, this.mailList.width, this.mailList.height);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public final void onAction(Window source, int actionId, String key)
	{
		// The target mail is looked up by the tab and its absolute index. actionId is the chosen
		// menu position, translated through menuActions.
		MailRow row = MailBox.getInstance().getMail(this.mode, this.pageOffset + this.selectedIndex);
		int mailId = row.mailId;
		switch (this.menuActions[actionId])
		{
			case 0:
			{
				MailBox.getInstance();
				// View: sends a request for this mail id.
				MailBox.sendRequest(mailId);
				break;
			}
			case 1:
			{
				// Reply: builds a Mail from the row's category and sender, the account's selected
				// index and the first GameData name, then opens MailPanel in mode 1 with this page
				// as owner.
				int category = row.category;
				String sender = row.sender;
				int index = AccountService.selectedIndex;
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				Mail mail = Mail.create(category, sender, index, GameData.instance.names[0]);
				MailPanel.getInstance().setMail(mail);
				mail.listener = MailPanel.getInstance();
				MailPanel.getInstance().show(this, (byte) 1);
				break;
			}
			case 2:
			{
				MailBox.getInstance();
				// Delete: sends a MailListPacket holding only this id as message 21510 and shows
				// progress. The list itself is not changed here.
				MailListPacketBuilder builder = MailListPacket.newBuilder();
				Vector ids = new Vector();
				ids.addElement(new Integer(mailId));
				if (!builder.hasMailIDs) {
					builder.hasMailIDs = true;
				}
				builder.mailIDs = ids;
				MailListPacket packet = new MailListPacket(builder);
				if (GameHub.serverPair == null) {
					GameHub.serverPair = new ServerPair();
				}
				ServerPair instance = GameHub.serverPair;
				PacketDispatcher4.getInstance();
				PacketDispatcher4.sendMessage((short) 21510, packet);
				GameUi.getProgressMenu();
				break;
			}
			default:
				break;
		}
		// Every choice, including close, disables the menu window afterwards.
		source.setEnabled(false);
	}

	@Override
	public final void refresh()
	{
		// Re-adds the overlay children in the order onEnter uses, but does not rebuild the list or
		// reset the popup.
		GameUi.getInstance().getOverlayCanvas().removeAllChildren();
		GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.getUiBackPanel());
		GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createMainPanel());
		GameUi.getInstance().getOverlayCanvas().addChild(GameUi2.createAltPanel());
		GameUi.getInstance().getOverlayCanvas().addChild(this.toolbar);
		GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
		GameUi.getInstance().getOverlayCanvas().invalidate();
	}

	@Override
	public final void onExit()
	{
	}
}
