/*
 * Runs one of six item-forging flows on a single shared screen, chosen by setMode, each built from
 * item slots, labels and buttons on one scroll panel. onEnter hooks the screen into the overlay
 * canvas and ContentScreen and creates the panel, so it must run before setMode; setMode must run
 * before input or drawing, because handleInput and draw index the slots and textLabels arrays it
 * builds. handleInput moves focus, opens item pickers, fills slots and sends ForgeInfo requests
 * through PacketDispatcher4. onValueChanged takes incoming ForgeInfo messages, keeps the quoted
 * cost and rate in recipe and empties the slots after a finished forge. onAction carries the
 * synthesis confirmation dialogs forward, and exitScene unhooks the screen and hands control back.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * One lazily created shared instance serves every mode; setMode rebuilds the widgets in place
 * rather than creating new scenes, so all fields below carry over between modes unless a layout
 * method overwrites them.
 */
public final class FadeScene extends AbstractState implements ItemEventListener, InputHandler2, Drawable {
	/**
	 * Shared instance handed out by getInstance; destroy sets it back to null so the next
	 * getInstance starts with every field empty, including panel and recipe.
	 */
	private static FadeScene instance;
	// 0 star-up, 1 soul swap, 2 refine, 3 engrave, 4 star transfer, 5 synthesis
	private byte mode;
	/**
	 * Horizontal offset of the scrolling description line in modes 0 to 3; draw lowers it by 2 per
	 * frame and wraps it to the screen width, and it is shared, so changing mode keeps the current
	 * offset.
	 */
	int scrollX;
	/**
	 * Picker returned by ItemSelectDialog.open; handleInput forwards events to it only while
	 * ItemSelectDialog.open is true, so a stale reference is never read once the dialog is closed.
	 */
	private ItemSelectDialog picker;
	/**
	 * Attribute list window used in soul swap mode; created once and reused, with its contents
	 * rebuilt on each showAttributes call.
	 */
	private Window popup;
	/**
	 * Rows of the attribute window, one per extra stat of the chosen item; the row index picked
	 * here is what selectedIndices stores.
	 */
	private SelectableList itemList;
	/**
	 * Two chosen attribute indices for soul swap, entry 0 for the main item and entry 1 for the
	 * secondary one, with -1 meaning nothing chosen; only buildSoulLayout creates it.
	 */
	private byte[] selectedIndices;
	/**
	 * Label count depends on the mode: two in modes 0 to 3, three in mode 4 and one in mode 5,
	 * where the single label is the currency toggle.
	 */
	private Label[] textLabels;
	/**
	 * Slot count depends on the mode: two in modes 0, 2 and 3, three in modes 1 and 4, seven in
	 * mode 5, where 0 is the main item, 1 to 4 the secondary items, 5 the assist item count and 6
	 * the protect item.
	 */
	private ItemSlot[] slots;
	/**
	 * Mode 5 only: entries 0 and 1 are the arrows beside the assist slot and entry 2 is the
	 * protect checkbox.
	 */
	private ImageItem[] imageButtons;
	/**
	 * Mode 5 only: four scrolling text lines built from labels 8, 10, 11 and 9 and drawn by draw
	 * at fixed positions.
	 */
	private ScrollingText[] iconSprites;
	/**
	 * Mode 5 only; confirm on it acts like confirm on the protect checkbox.
	 */
	private Label hintLabel;
	/**
	 * Mode 4 only; built and added to the panel by buildTransferLayout.
	 */
	private TextCell confirmButton;
	private ScrollPanel2 panel;
	/**
	 * Quote built from the latest ForgeInfo message; null until one arrives and reset whenever the
	 * main slot is emptied, and most confirm paths stay silent while it is null. Its item count is
	 * the consumable amount needed, slotIndex the money cost and successRate a percentage.
	 */
	private ItemEntry recipe;
	/**
	 * Either 0 or 1; indexes currencyLabels, picks stats[8] or stats[9] in canSynthesize and is
	 * sent as moneyType.
	 */
	private byte currencyIndex;
	/**
	 * Whether the item in slots[6] will be spent on the next synthesis; sent as useMaintainItem
	 * and mirrored by the image of imageButtons[2].
	 */
	private boolean protectToggled;
	/**
	 * Tells onAction which confirmation dialog is on screen: 0 for the first dialog shown when
	 * currencyIndex is 0, 1 for the labels[12] dialog, 2 for the notice raised by
	 * sendSafeSynthesisRequest.
	 */
	private byte confirmStep;
	/**
	 * Total owned assist items reported by copyWithTotal; the right key cannot raise slots[5] past
	 * this number.
	 */
	private int protectCount;
	/**
	 * Sprite sheet loaded in onEnter; draw cuts one 29 by 17 region from it per mode, at x 0, 30,
	 * 60, 134, 194 or 163.
	 */
	private ImageSource background;

	/**
	 * Indexed by position throughout the class: 0 is the empty-slot text, 1, 4 and 7 the second
	 * row labels of modes 0, 2 and 3, 2, 3, 5 and 6 the marquee text of modes 0 to 3, 8 to 11 the
	 * mode 5 scrolling lines, 12 a confirm prompt, 13 the mode 4 button and 14 the mode 5 hint.
	 */
	private static final String[] labels = new String[] { "\u8bf7\u653e\u5165\u88c5\u5907", "\u8ffd\u661f\u77f3",
			"\u8ffd\u661f\uff1a\u901a\u8fc7\u8ffd\u661f\u77f3\u5bf9\u88c5\u5907\u953b\u9020\uff0c\u6bcf\u6b21\u8ffd\u661f\u6210\u529f\uff0c\u90fd\u5c06\u83b7\u5f97\u4ee5\u7075\u5c5e\u6027\u4e3a\u57fa\u7840\u7684\u767e\u5206\u6bd4\u6570\u503c\u5956\u52b1\uff01",
			"\u6362\u9b42\uff1a\u4f7f\u7528\u6362\u9b42\u73e0\u5bf9\u540c\u7c7b\u578b\u88c5\u5907\u4ea4\u6362\u9b42\u5c5e\u6027\uff1b\u4e3b\u88c5\u5907\u7b49\u7ea7\u51b3\u5b9a\u6240\u9700\u6362\u9b42\u73e0\u7b49\u7ea7\u3002",
			"\u70b9\u5316\u77f3",
			"\u70b9\u5316\uff1a\u901a\u8fc7\u70b9\u5316\u77f3\u5bf9\u88c5\u5907\u953b\u9020\uff0c\u6bcf\u6b21\u70b9\u5316\u90fd\u4f1a\u968f\u673a\u83b7\u5f97\u4e00\u4e2a\u9b42\u5c5e\u6027\uff0c\u53ef\u91cd\u590d\u70b9\u5316\u3002",
			"\u94ed\u523b\uff1a\u901a\u8fc7\u70b9\u94ed\u523b\u73e0\u5bf9\u88c5\u5907\u953b\u9020\uff0c\u589e\u957f25%\u7684\u57fa\u7840\u7075\u5c5e\u6027\u503c\uff0c\u4e0d\u53ef\u91cd\u590d\u94ed\u523b\u3002",
			"\u94ed\u523b\u77f3",
			"\u653e\u5165\u540c\u7c7b\u522b,\u540c\u7b49\u7ea7,\u540c\u54c1\u8d28\u7684\u88c5\u5907",
			"\u63d0\u5347\u6210\u529f\u7387,\u6700\u591a\u53ef\u75286\u4e2a",
			"\u4f7f\u7528\u94f6\u5b50\u5408\u6210\uff0c\u4e3b\u88c5\u5907\u5c06\u53d8\u4e3a\u7ed1\u5b9a\u72b6\u6001;\u4f7f\u7528\u91d1\u5b50\u5408\u6210\u5c06\u4e0d\u6539\u53d8\u4e3b\u88c5\u5907\u7684\u7ed1\u5b9a\u7c7b\u578b",
			"\u4fdd\u9b42\u73e0\u53ef\u4ee5\u786e\u4fdd\u65b0\u751f\u6210\u88c5\u5907\u7684\u9b42\u5c5e\u6027\u4e2a\u6570\u4e0d\u4f1a\u4f4e\u4e8e\u539f\u88c5\u5907\u7684\u9b42\u5c5e\u6027\u4e2a\u6570\u3002",
			"\u60a8\u672c\u6b21\u5408\u6210\u6ca1\u6709\u9009\u7528\u4fdd\u9b42\u73e0\uff0c\u6ca1\u6709\u653e\u5165\u4fdd\u9b42\u73e0\u5408\u6210\u6210\u529f\u540e\u53ef\u80fd\u4f1a\u5bfc\u81f4\u4e3b\u88c5\u5907\u4e0a\u9b42\u7684\u6570\u91cf\u4e0b\u964d\uff0c\u786e\u5b9a\u8981\u5408\u6210\u5417?",
			"\u5c06\u526f\u88c5\u5907\u8ffd\u661f\u7b49\u7ea7\u8f6c\u79fb\u5230\u4e3b\u88c5\u5907\u4e0a,\u8f6c\u79fb\u540e\u8ffd\u661f\u7b49\u7ea7\u4f1a\u964d\u4e00\u7ea7",
			"\u672c\u6b21\u5408\u6210\u4f7f\u75281\u9897\u4fdd\u9b42\u73e0" };

	/**
	 * Two entries indexed by currencyIndex, shown on the mode 5 toggle label.
	 */
	private static final String[] currencyLabels = new String[] { "\u4F7F\u7528\u94F6\u5B50", "\u4F7F\u7528\u91D1\u5B50" };

	/**
	 * Creates the instance on first use; the constructor then also registers it with
	 * GameHub.owInstance.
	 */
	public static FadeScene getInstance() {
		if (instance == null) {
			instance = new FadeScene();
		}
		return instance;
	}

	/**
	 * Releases the image only when an instance existed, then always clears the reference.
	 */
	public static void destroy() {
		if (instance != null) {
			ImageCache.releaseImage("zi23");
		}
		instance = null;
	}

	/**
	 * Makes sure a PacketSender2 exists and sets this scene as its fourthListener; a second
	 * construction would replace the listener with the newer object.
	 */
	public FadeScene() {
		if (GameHub.owInstance == null) {
			GameHub.owInstance = new PacketSender2();
		}
		GameHub.owInstance.fourthListener = this;
	}

	@Override
	public final void onTick() {
		ImageCache.releaseImage("zi23");
	}

	@Override
	public final void onExit() {
	}

	/**
	 * Sets the mode and rebuilds the panel; mode 0 is laid out inline and modes 1 to 5 by their
	 * own builders. Any other value leaves the panel empty and keeps the arrays from the previous
	 * mode.
	 */
	public final void setMode(int mode) {
		this.mode = (byte) mode;
		// Clearing first is what stops widgets of an earlier mode staying on screen; every layout
		// therefore re-adds the side panel and ContentScreen itself.
		this.panel.removeAllChildren();
		Item item;
		switch (this.mode) {
		case 0: {
			this.panel.addChild(GameUi2.getSidePanel());
			ScrollPanel2 scrollpanel2 = this.panel;
			if (ContentScreen.instance == null) {
				ContentScreen.instance = new ContentScreen();
			}
			scrollpanel2.addChild(ContentScreen.instance);
			// Two white labels in rows 37 pixels apart, at y 44 and 81; label 0 shows the placed
			// item or the empty-slot text, label 1 the consumable.
			this.textLabels = new Label[2];
			for (int num = 0; num < 2; num++) {
				this.textLabels[num] = new Label(labels[num], 6);
				this.textLabels[num].textVisible = true;
				this.textLabels[num].setForegroundColor(16777215);
				this.textLabels[num].setOffsetX(39);
				this.textLabels[num].setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
				this.textLabels[num].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
				this.textLabels[num].setBounds(25, num * 37 + 44, 195, 26);
				this.panel.addChild(this.textLabels[num]);
			}
			// Starts with focus on the first label, which is what the confirm key checks before
			// opening the picker.
			GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
			this.slots = new ItemSlot[2];
			// Slots sit one pixel inside each label row, at y 45 and 82, 20 by 20; setBounds is
			// only called when the size differs from the wanted one.
			for (int num2 = 0; num2 < 2; num2++) {
				this.slots[num2] = new ItemSlot(String.valueOf(num2));
				this.slots[num2].setX(26);
				this.slots[num2].setY(num2 * 37 + 45);
				Widget iwidget = this.slots[num2];
				final int n1 = 20;
				if (iwidget.width != n1) {
					iwidget.setBounds(iwidget.x, iwidget.y, 20, iwidget.height);
				}
				Widget iwidget2 = this.slots[num2];
				final int n2 = 20;
				if (iwidget2.height != n2) {
					iwidget2.setBounds(iwidget2.x, iwidget2.y, iwidget2.width, 20);
				}
				this.slots[num2].initListeners();
				this.panel.addChild(this.slots[num2]);
			}
			// Slot 1 shows the consumable with template 18001; copyWithTotal returns a copy
			// carrying the owned total, which setShowCount displays and the confirm check compares
			// with the recipe count.
			item = new Item();
			item.setTemplateId(18001);
			item.setDescription("\u8FFD\u661F\u77F3");
			item.setIconName("548");
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			final Item copyWithTotal = GameData.instance.itemStore.copyWithTotal(item);
			this.slots[1].setItem(copyWithTotal);
			this.slots[1].setShowCount(true);
			return;
		}
		case 1: {
			this.buildSoulLayout();
			return;
		}
		case 2: {
			this.buildRefineLayout();
			return;
		}
		case 3: {
			this.buildEngraveLayout();
			return;
		}
		case 4: {
			this.buildTransferLayout();
			return;
		}
		case 5: {
			this.buildSynthesisLayout();
			return;
		}
		default: {
			return;
		}
		}
	}

	/**
	 * Fills the attribute window with one row per extra stat of the item and centres it; the rows
	 * hold what StatDescriber.describeAttribute returns for each type and value pair.
	 */
	private void showAttributes(final Item item) {
		if (this.popup == null) {
			this.popup = new Window();
		}
		final Window popup = this.popup;
		// The handler list is created on demand; this scene is added on every call and handleInput
		// removes all handlers again when the window closes, which keeps the list from growing.
		if (popup.eventHandlers == null) {
			popup.eventHandlers = new Vector();
		}
		popup.eventHandlers.addElement(this);
		final ItemStats extraStats = item.getExtraStats();
		final int length = extraStats.secondaryTypes.length;
		// Height is one row of fontHeight plus 4 per stat plus 6 of padding; with fontHeight 12
		// and 3 stats that is 16 times 3 plus 6, 54 pixels. Width fits eight wide characters plus
		// 12.
		final int n = (GameScreen2.fontHeight + 4) * length + 6;
		final int n2 = GameScreen2.chineseWidth * 8 + 12;
		// Centres the window: with a 240 wide screen and a width of 108 the x is 66.
		this.popup.setBounds((GameScreen2.screenWidth - n2) / 2, (GameScreen2.screenHeight - n) / 2, n2, n);
		final FrameBorder cachedButtonA = GameUi2.getCachedButtonA();
		cachedButtonA.setSizeTiles(this.popup.width, this.popup.getHeight());
		cachedButtonA.backgroundColor = 6832695;
		this.popup.setKeyHandler(cachedButtonA);
		this.popup.removeAllChildren();
		// A new list replaces the old one each time, so itemList always matches the rows of the
		// item just shown.
		this.itemList = new SelectableList();
		this.itemList.setBounds(6, 3, GameScreen2.chineseWidth * 8, (GameScreen2.fontHeight + 4) * length);
		for (int num = 0; num < length; ++num) {
			final BoardCell boardcell5 = new BoardCell(
					StatDescriber.describeAttribute(extraStats.secondaryTypes[num], extraStats.secondaryValues[num]).toString(),
					6);
			boardcell5.textVisible = true;
			boardcell5.setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
			boardcell5.setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
			boardcell5.setForegroundColor(16777215);
			// Each row is forced to fontHeight plus 4, the same step used to size the list and the
			// window.
			final int n3 = GameScreen2.fontHeight + 4;
			if (boardcell5.height != n3) {
				boardcell5.setBounds(boardcell5.x, boardcell5.y, boardcell5.width, n3);
			}
			this.itemList.addChild(boardcell5);
		}
		// Focuses the first row so the selection index is valid even if the player confirms at
		// once.
		this.itemList.focusIndex(0);
		this.popup.addChild(this.itemList);
		this.popup.setPopup(this.itemList);
		this.popup.setEnabled(true);
	}

	/**
	 * Soul swap layout: three 28 by 28 slots in one row at x 33, 108 and 183 for the main item,
	 * the secondary item and the consumable.
	 */
	private void buildSoulLayout() {
		this.panel.addChild(GameUi2.getSidePanel());
		final ScrollPanel2 panel = this.panel;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		panel.addChild(ContentScreen.instance);
		this.slots = new ItemSlot[3];
		for (int num = 0; num < 3; ++num) {
			this.slots[num] = new ItemSlot(String.valueOf(num));
			this.slots[num].setX(num * 75 + 33);
			this.slots[num].setY(69);
			Widget iwidget = this.slots[num];
			final int n1 = 28;
			if (iwidget.width != n1) {
				iwidget.setBounds(iwidget.x, iwidget.y, 28, iwidget.height);
			}
			Widget iwidget2 = this.slots[num];
			final int n2 = 28;
			if (iwidget2.height != n2) {
				iwidget2.setBounds(iwidget2.x, iwidget2.y, iwidget2.width, 28);
			}
			this.slots[num].initListeners();
			this.panel.addChild(this.slots[num]);
		}
		// Focus starts on the main slot, the first stop of the focus moves handled in handleInput.
		GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
		this.textLabels = new Label[2];
		// Label rows begin at 110 plus fontHeight and step by 51; draw moves them again every
		// frame, so these y values only hold until the first draw.
		final int n3 = 107 + GameScreen2.fontHeight + 3;
		for (int num2 = 0; num2 < this.textLabels.length; ++num2) {
			this.textLabels[num2] = new Label("\u9B42", 6);
			this.textLabels[num2].setOffsetX(10);
			this.textLabels[num2].setSelectable(true);
			this.textLabels[num2].setKeyHandler(GameUi2.createEmptyButton(2838666, 2838666));
			this.textLabels[num2].setPointerHandler(GameUi2.createEmptyButton(2838666, 16776960));
			this.textLabels[num2].textVisible = true;
			this.textLabels[num2].setBounds(23, num2 * 51 + n3, 201, GameScreen2.fontHeight + 2);
			this.panel.addChild(this.textLabels[num2]);
		}
		// Both indices start at -1 so the confirm check reports a missing attribute until one is
		// picked.
		this.selectedIndices = new byte[2];
		for (int num3 = 0; num3 < 2; ++num3) {
			this.selectedIndices[num3] = -1;
		}
		// Slot 2 stays empty until a 28737 message fills it with the quoted consumable.
		this.slots[2].setShowCount(true);
	}

	/**
	 * Refine layout, same geometry as mode 0; the second label shows labels[4] (num times 4 gives
	 * indices 0 and 4) and slot 1 stays empty until a 28737 message fills it.
	 */
	private void buildRefineLayout() {
		this.panel.addChild(GameUi2.getSidePanel());
		final ScrollPanel2 panel = this.panel;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		panel.addChild(ContentScreen.instance);
		this.textLabels = new Label[2];
		for (int num = 0; num < 2; ++num) {
			this.textLabels[num] = new Label(labels[num * 4], 6);
			this.textLabels[num].textVisible = true;
			this.textLabels[num].setForegroundColor(16777215);
			this.textLabels[num].setOffsetX(39);
			this.textLabels[num].setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
			this.textLabels[num].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
			this.textLabels[num].setBounds(25, num * 37 + 44, 195, 26);
			this.panel.addChild(this.textLabels[num]);
		}
		GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
		this.slots = new ItemSlot[2];
		for (int num2 = 0; num2 < 2; ++num2) {
			this.slots[num2] = new ItemSlot(String.valueOf(num2));
			this.slots[num2].setX(26);
			this.slots[num2].setY(num2 * 37 + 45);
			Widget iwidget = this.slots[num2];
			final int n1 = 20;
			if (iwidget.width != n1) {
				iwidget.setBounds(iwidget.x, iwidget.y, 20, iwidget.height);
			}
			Widget iwidget2 = this.slots[num2];
			final int n2 = 20;
			if (iwidget2.height != n2) {
				iwidget2.setBounds(iwidget2.x, iwidget2.y, iwidget2.width, 20);
			}
			this.slots[num2].initListeners();
			this.panel.addChild(this.slots[num2]);
		}
		this.slots[1].setShowCount(true);
	}

	/**
	 * Engrave layout, same geometry as mode 0; num times 7 gives labels 0 and 7 for the two rows.
	 */
	private void buildEngraveLayout() {
		this.panel.addChild(GameUi2.getSidePanel());
		final ScrollPanel2 panel = this.panel;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		panel.addChild(ContentScreen.instance);
		this.textLabels = new Label[2];
		for (int num = 0; num < 2; ++num) {
			this.textLabels[num] = new Label(labels[num * 7], 6);
			this.textLabels[num].textVisible = true;
			this.textLabels[num].setForegroundColor(16777215);
			this.textLabels[num].setOffsetX(39);
			this.textLabels[num].setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
			this.textLabels[num].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
			this.textLabels[num].setBounds(25, num * 37 + 44, 195, 26);
			this.panel.addChild(this.textLabels[num]);
		}
		GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
		this.slots = new ItemSlot[2];
		for (int num2 = 0; num2 < 2; ++num2) {
			this.slots[num2] = new ItemSlot(String.valueOf(num2));
			this.slots[num2].setX(26);
			this.slots[num2].setY(num2 * 37 + 45);
			Widget iwidget = this.slots[num2];
			final int n1 = 20;
			if (iwidget.width != n1) {
				iwidget.setBounds(iwidget.x, iwidget.y, 20, iwidget.height);
			}
			Widget iwidget2 = this.slots[num2];
			final int n2 = 20;
			if (iwidget2.height != n2) {
				iwidget2.setBounds(iwidget2.x, iwidget2.y, iwidget2.width, 20);
			}
			this.slots[num2].initListeners();
			this.panel.addChild(this.slots[num2]);
		}
		this.slots[1].setShowCount(true);
	}

	/**
	 * Star transfer layout: three rows 37 apart starting at y 59 for the main item, the secondary
	 * item and the consumable with template 25007.
	 */
	private void buildTransferLayout() {
		this.panel.addChild(GameUi2.getSidePanel());
		final ScrollPanel2 panel = this.panel;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		panel.addChild(ContentScreen.instance);
		this.textLabels = new Label[3];
		this.textLabels[0] = new Label("\u653E\u5165\u4E3B\u88C5\u5907", 6);
		this.textLabels[1] = new Label("\u653E\u5165\u526F\u88C5\u5907", 6);
		this.textLabels[2] = new Label("\u79FB\u661F\u73E0", 6);
		for (int num = 0; num < 3; ++num) {
			this.textLabels[num].textVisible = true;
			this.textLabels[num].setForegroundColor(16777215);
			this.textLabels[num].setOffsetX(39);
			this.textLabels[num].setKeyHandler(GameUi2.createEmptyButton(4663331, 4663331));
			this.textLabels[num].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
			// Labels at y 59, 96 and 133, each slot one pixel lower at 60, 97 and 134.
			this.textLabels[num].setBounds(25, num * 37 + 59, 195, 26);
			this.panel.addChild(this.textLabels[num]);
		}
		GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
		this.slots = new ItemSlot[3];
		for (int num2 = 0; num2 < 3; ++num2) {
			this.slots[num2] = new ItemSlot(String.valueOf(num2));
			this.slots[num2].setX(26);
			this.slots[num2].setY(num2 * 37 + 60);
			Widget iwidget = this.slots[num2];
			final int n1 = 20;
			if (iwidget.width != n1) {
				iwidget.setBounds(iwidget.x, iwidget.y, 20, iwidget.height);
			}
			Widget iwidget2 = this.slots[num2];
			final int n2 = 20;
			if (iwidget2.height != n2) {
				iwidget2.setBounds(iwidget2.x, iwidget2.y, iwidget2.width, 20);
			}
			this.slots[num2].initListeners();
			this.panel.addChild(this.slots[num2]);
		}
		// The consumable slot is pre-filled from the owned total, so the count check in
		// handleInput works before any quote arrives.
		final Item item = new Item();
		item.setTemplateId(25007);
		item.setDescription("\u79FB\u661F\u73E0");
		item.setIconName("576");
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		final Item copyWithTotal = GameData.instance.itemStore.copyWithTotal(item);
		this.slots[2].setItem(copyWithTotal);
		this.slots[2].setShowCount(true);
		(this.confirmButton = new TextCell(labels[13], 20, true, (byte) 0)).slideStep = 2;
		// The button spans the screen minus 13 pixels each side and is three font lines tall.
		this.confirmButton.setX(13);
		this.confirmButton.setY(221);
		this.confirmButton.setWidth(GameScreen2.screenWidth - 26);
		Widget iwidget3 = this.confirmButton;
		final int n3 = GameScreen2.screenWidth - 26;
		if (iwidget3.width != n3) {
			iwidget3.setBounds(iwidget3.x, iwidget3.y, n3, iwidget3.height);
		}
		Widget iwidget4 = this.confirmButton;
		final int n4 = GameScreen2.fontHeight * 3;
		if (iwidget4.height != n4) {
			iwidget4.setBounds(iwidget4.x, iwidget4.y, iwidget4.width, n4);
		}
		this.confirmButton.setForegroundColor(16777215);
		this.panel.addChild(this.confirmButton);
	}

	/**
	 * Synthesis layout: a main slot, four secondary slots, an assist count slot with two arrows, a
	 * currency toggle, a protect checkbox with hint and a protect item slot.
	 */
	private void buildSynthesisLayout() {
		this.panel.addChild(GameUi2.getSidePanel());
		final ScrollPanel2 panel = this.panel;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		panel.addChild(ContentScreen.instance);
		(this.iconSprites = new ScrollingText[4])[0] = new ScrollingText(labels[8]);
		// Each scrolling line gets a fixed width and scrollOffset 2; draw later renders them at
		// fixed positions.
		this.iconSprites[0].width = GameScreen2.screenWidth - 20;
		this.iconSprites[0].scrollOffset = 2;
		this.iconSprites[0].scrolling = true;
		this.iconSprites[1] = new ScrollingText(labels[10]);
		this.iconSprites[1].width = GameScreen2.screenWidth - 42;
		this.iconSprites[1].scrollOffset = 2;
		this.iconSprites[1].scrolling = true;
		this.iconSprites[2] = new ScrollingText(labels[11]);
		this.iconSprites[2].width = 114;
		this.iconSprites[2].scrollOffset = 2;
		this.iconSprites[2].scrolling = true;
		this.iconSprites[3] = new ScrollingText(labels[9]);
		this.iconSprites[3].width = 158;
		this.iconSprites[3].scrollOffset = 2;
		this.iconSprites[3].scrolling = true;
		// Both arrows are regions of one image; the second region differs only in its second
		// argument, half the image height, and they sit at x 85 and 149, either side of the assist
		// slot at x 117.
		this.imageButtons = new ImageItem[3];
		final ImageSource image = ImageCache.getImage(null, "jiantou");
		this.imageButtons[0] = new ImageItem(image, 0, 0, image.getHeight() / 2, image.getWidth());
		this.imageButtons[0].setBounds(85, 127, image.getHeight() / 2, image.getWidth());
		this.imageButtons[1] = new ImageItem(image, image.getHeight() / 2, 0, image.getHeight() / 2, image.getWidth());
		this.imageButtons[1].setBounds(149, 127, image.getHeight() / 2, image.getWidth());
		this.panel.addChild(this.imageButtons[0]);
		this.panel.addChild(this.imageButtons[1]);
		// The checkbox gets two frames sized to its width, one set as key handler and one as
		// pointer handler.
		final FrameBorder frameBorder = GameUi2.createIconButtonG();
		final FrameBorder frameBorder2 = GameUi2.createIconButtonH();
		(this.imageButtons[2] = new ImageItem(GameUi2.frame3Image, 9, 9, 1, 1)).setBounds(23, 208, 18, 19);
		this.imageButtons[2].setAlignment(3);
		frameBorder2.setSize(this.imageButtons[2].width);
		this.imageButtons[2].setKeyHandler(frameBorder2);
		frameBorder.setSize(this.imageButtons[2].width);
		this.imageButtons[2].setPointerHandler(frameBorder);
		this.panel.addChild(this.imageButtons[2]);
		(this.hintLabel = new Label(labels[14])).textVisible = true;
		this.hintLabel.setBounds(47, 208, GameScreen2.font.stringWidth(labels[14]), GameScreen2.fontHeight);
		this.panel.addChild(this.hintLabel);
		this.currencyIndex = 0;
		(this.textLabels = new Label[1])[0] = new Label(currencyLabels[this.currencyIndex], 6);
		this.textLabels[0].setOffsetX(5);
		this.textLabels[0].setBounds(17, 178, GameScreen2.chineseWidth * 7, GameScreen2.fontHeight + 6);
		this.textLabels[0].setSelectable(true);
		this.textLabels[0].textVisible = true;
		this.textLabels[0].setForegroundColor(16777215);
		this.textLabels[0].setKeyHandler(GameUi2.createEmptyButton(6832695, 6832695));
		this.textLabels[0].setPointerHandler(GameUi2.createEmptyButton(2838666, 2838666));
		this.panel.addChild(this.textLabels[0]);
		// All seven slots are 20 by 20; their positions are set one by one below.
		this.slots = new ItemSlot[7];
		for (int num = 0; num < 7; ++num) {
			this.slots[num] = new ItemSlot(String.valueOf(num));
			Widget iwidget = this.slots[num];
			final int n1 = 20;
			if (iwidget.width != n1) {
				iwidget.setBounds(iwidget.x, iwidget.y, 20, iwidget.height);
			}
			Widget iwidget2 = this.slots[num];
			final int n2 = 20;
			if (iwidget2.height != n2) {
				iwidget2.setBounds(iwidget2.x, iwidget2.y, iwidget2.width, 20);
			}
			this.slots[num].initListeners();
			this.panel.addChild(this.slots[num]);
		}
		// The main slot at x 28 uses overlay type 1; the four secondary slots step 30 pixels from
		// x 77 with overlay type 2.
		this.slots[0].setX(28);
		this.slots[0].setY(60);
		this.slots[0].setOverlayType((byte) 1);
		this.slots[1].setX(77);
		this.slots[1].setY(60);
		this.slots[1].setOverlayType((byte) 2);
		this.slots[2].setX(107);
		this.slots[2].setY(60);
		this.slots[2].setOverlayType((byte) 2);
		this.slots[3].setX(137);
		this.slots[3].setY(60);
		this.slots[3].setOverlayType((byte) 2);
		this.slots[4].setX(167);
		this.slots[4].setY(60);
		this.slots[4].setOverlayType((byte) 2);
		this.slots[5].setX(117);
		this.slots[5].setY(121);
		this.slots[6].setX(70);
		this.slots[6].setY(233);
		// The assist slot holds a fresh item whose count starts at 0 and counts how many the
		// player chooses to add, while protectCount keeps the owned total from copyWithTotal.
		final Item item = new Item();
		item.setTemplateId(25005);
		item.setDescription("\u795D\u798F\u7384\u6676");
		item.setIconName("574");
		item.setCount(0);
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		this.protectCount = GameData.instance.itemStore.copyWithTotal(item).getCount();
		this.slots[5].setItem(item);
		this.slots[5].setShowCount(true);
		this.protectToggled = false;
		// Unlike slot 5, the protect slot holds the copy with the owned total, which the checkbox
		// logic reads to see if any are owned.
		final Item item2 = new Item();
		item2.setTemplateId(25006);
		item2.setDescription("\u4FDD\u9B42\u73E0");
		item2.setIconName("573");
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		final Item copyWithTotal = GameData.instance.itemStore.copyWithTotal(item2);
		this.slots[6].setItem(copyWithTotal);
		this.slots[6].setShowCount(true);
		// Initial focus goes to the main slot, where the left and right keys start walking the
		// slots.
		GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
	}

	/**
	 * Prepares the overlay for this scene; it does not build a layout, so setMode must follow.
	 */
	@Override
	public final void onEnter() {
		// Clears children and handlers left by earlier screens, then registers this scene as the
		// only handler of the overlay canvas.
		GameUi.getInstance().getOverlayCanvas().removeAllChildren();
		final Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
		if (overlayCanvas.eventHandlers != null) {
			overlayCanvas.eventHandlers.removeAllElements();
		}
		final Widget overlayCanvas2 = GameUi.getInstance().getOverlayCanvas();
		if (overlayCanvas2.eventHandlers == null) {
			overlayCanvas2.eventHandlers = new Vector();
		}
		overlayCanvas2.eventHandlers.addElement(this);
		GameUi.getInstance().getOverlayCanvas().setEnabled(true);
		GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
		// The panel is created once and kept across visits; setMode empties and refills it.
		if (this.panel == null) {
			(this.panel = new ScrollPanel2()).setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		}
		GameUi.getInstance().getOverlayCanvas().addChild(this.panel);
		GameUi.getInstance().addToOverlay(GameUi2.getBottomBar());
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		// Detaches ContentScreen from its parent and clears its handlers so it points only at this
		// scene, with content set to this for drawing.
		ContentScreen.instance.detachParent((ScrollPanel2) null);
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		final Widget instance = ContentScreen.instance;
		if (instance.eventHandlers != null) {
			instance.eventHandlers.removeAllElements();
		}
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		ContentScreen.instance.content = this;
		if (ContentScreen.instance == null) {
			ContentScreen.instance = new ContentScreen();
		}
		final Widget instance2 = ContentScreen.instance;
		if (instance2.eventHandlers == null) {
			instance2.eventHandlers = new Vector();
		}
		instance2.eventHandlers.addElement(this);
		// Loads the sheet draw cuts its titles from and drops any quote left from an earlier
		// visit.
		this.background = ImageCache.getImage(null, "zi23");
		this.recipe = null;
	}

	@Override
	public final void handleInput(final Widget container, final KeyEvent2 event) {
		if (!GameUi.menuShowing) {
			// Hits on the main and alternate panels are queued again as events with masks 2048 and
			// 4096, which the mode branches treat as the action and exit requests.
			if (GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel)) {
				KeyEvent2.enqueueRaw((byte) 0, 2048);
				event.consume();
			} else if (GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel)) {
				KeyEvent2.enqueueRaw((byte) 0, 4096);
				event.consume();
			} else if (GameUi2.detailOpen) {
				if (GameUi2.handleInput(event) == 1) {
					switch (this.mode) {
					case 0: {
						// Modes 0, 2 and 3 place the item in the main slot, name it on label 0 and
						// ask for a quote with the item as main id.
						final Item item = ItemSelectDialog.getSelectedSlot().getItem();
						this.slots[0].setItem(item);
						final Label label = this.textLabels[0];
						if (item == null) {
							label.setText(FadeScene.labels[0]);
						} else {
							label.setText(item.getDescription());
						}
						this.sendItemAction(item, 0);
						break;
					}
					case 1: {
						// In soul swap the focused slot decides where the item goes; only a main
						// item triggers a quote request.
						final Item item2 = ItemSelectDialog.getSelectedSlot().getItem();
						final Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
						if (popup == this.slots[0]) {
							this.slots[0].setItem(item2);
							this.sendItemAction(item2, 0);
							break;
						}
						if (popup == this.slots[1]) {
							this.slots[1].setItem(item2);
							break;
						}
						break;
					}
					case 2: {
						final Item item3 = ItemSelectDialog.getSelectedSlot().getItem();
						this.slots[0].setItem(item3);
						final Label label2 = this.textLabels[0];
						if (item3 == null) {
							label2.setText(FadeScene.labels[0]);
						} else {
							label2.setText(item3.getDescription());
						}
						this.sendItemAction(item3, 0);
						break;
					}
					case 3: {
						final Item item4 = ItemSelectDialog.getSelectedSlot().getItem();
						this.slots[0].setItem(item4);
						final Label label3 = this.textLabels[0];
						if (item4 == null) {
							label3.setText(FadeScene.labels[0]);
						} else {
							label3.setText(item4.getDescription());
						}
						this.sendItemAction(item4, 0);
						break;
					}
					case 4: {
						// Star transfer uses the detail index: 5 removes an item and 4 places one.
						final byte b = GameUi2.getSelectedIndex();
						if (b == 5) {
							final Widget popup2 = GameUi.getInstance().getOverlayCanvas().getPopup();
							// Removing from the main row also falls through to clear the secondary
							// row, since a secondary item only makes sense next to a main one;
							// removing from the secondary row clears only that row, and recipe is
							// dropped either way.
							if (popup2 == this.slots[0] || popup2 == this.textLabels[0]) {
								this.slots[0].setItem(null);
								this.textLabels[0].setForegroundColor(Item.qualityColors[0]);
								this.textLabels[0].setText("\u653E\u5165\u4E3B\u88C5\u5907");
							} else if (popup2 != this.slots[1] && popup2 != this.textLabels[1]) {
								break;
							}
							this.slots[1].setItem(null);
							this.textLabels[1].setForegroundColor(Item.qualityColors[0]);
							this.textLabels[1].setText("\u653E\u5165\u526F\u88C5\u5907");
							this.recipe = null;
							break;
						}
						if (b == 4) {
							final Widget popup3 = GameUi.getInstance().getOverlayCanvas().getPopup();
							final Item item5 = ItemSelectDialog.getSelectedSlot().getItem();
							if (popup3 == this.slots[0] || popup3 == this.textLabels[0]) {
								this.slots[0].setItem(item5);
								// The label colour comes from Item.qualityColors at the item's
								// quality.
								this.textLabels[0].setForegroundColor(Item.qualityColors[item5.getQuality()]);
								this.textLabels[0].setText(item5.getDescription());
								// A new main item of a different sub type evicts the secondary
								// item, keeping both of one sub type as startItemPicker also
								// requires.
								if (this.slots[1].getItem() != null && item5.getSubType() != this.slots[1].getItem().getSubType()) {
									this.slots[1].setItem(null);
									this.textLabels[1].setForegroundColor(Item.qualityColors[0]);
									this.textLabels[1].setText("\u653E\u5165\u526F\u88C5\u5907");
								}
							} else if (popup3 == this.slots[1] || popup3 == this.textLabels[1]) {
								this.slots[1].setItem(item5);
								this.textLabels[1].setForegroundColor(Item.qualityColors[item5.getQuality()]);
								this.textLabels[1].setText(item5.getDescription());
							}
							// A quote is only requested once both rows hold an item; the secondary
							// item goes in as a one-element array.
							if (this.slots[0].getItem() != null && this.slots[1].getItem() != null) {
								final Item[] array = {
										this.slots[1].getItem() };
								this.sendItemsAction(this.slots[0].getItem(), array);
							}
							break;
						}
						break;
					}
					case 5: {
						// Synthesis uses the same detail indices: 5 removes and 4 places.
						final byte b2 = GameUi2.getSelectedIndex();
						if (b2 == 5) {
							final Widget popup4 = GameUi.getInstance().getOverlayCanvas().getPopup();
							// Removing the main item empties all five equipment slots and the
							// quote; removing elsewhere empties only the focused slot, which must
							// be an ItemSlot for the cast to hold.
							if (popup4 == this.slots[0]) {
								this.slots[0].setItem(null);
								this.slots[1].setItem(null);
								this.slots[2].setItem(null);
								this.slots[3].setItem(null);
								this.slots[4].setItem(null);
								this.recipe = null;
							} else {
								((ItemSlot) popup4).setItem(null);
							}
							break;
						}
						// After placing, a quote is requested only when slots 0 to 4 are all
						// filled, with the four secondary items sent in slot order.
						if (b2 == 4) {
							final Widget popup5 = GameUi.getInstance().getOverlayCanvas().getPopup();
							final Item item6 = ItemSelectDialog.getSelectedSlot().getItem();
							((ItemSlot) popup5).setItem(item6);
							boolean b3 = false;
							for (int num = 0; num < 5; ++num) {
								if (this.slots[num].getItem() == null) {
									b3 = true;
									break;
								}
							}
							if (!b3) {
								final Item[] array2 = new Item[4];
								for (int num2 = 1; num2 < 5; ++num2) {
									array2[num2 - 1] = this.slots[num2].getItem();
								}
								this.sendItemsAction(this.slots[0].getItem(), array2);
								break;
							}
							break;
						}
						break;
					}
					}
					// Closes the detail after any handled result; other results keep it open while
					// the event is still consumed.
					GameUi2.closeItemDetail();
				}
				event.consume();
			} else {
				// No panel hit and no detail open: each mode handles the event, and the event is
				// consumed afterwards in every case.
				switch (this.mode) {
				case 0: {
					// While the picker is open it gets the event; 256 means a slot was chosen and
					// 4096 means the picker was dismissed.
					if (ItemSelectDialog.open) {
						final int handleInput = this.picker.handleInput(container, event);
						if (handleInput == 256) {
							final Item item7 = ItemSelectDialog.getSelectedSlot().getItem();
							// An empty choice clears the main slot and quote at once; a real item
							// first opens its detail on tab 4, and the detail branch above then
							// places it.
							if (item7 == null) {
								this.slots[0].setItem(item7);
								final Label label4 = this.textLabels[0];
								if (item7 == null) {
									label4.setText(FadeScene.labels[0]);
								} else {
									label4.setText(item7.getDescription());
								}
								this.recipe = null;
							} else {
								GameUi2.openItemDetail(item7.getTooltip(), this);
								GameUi2.setSelectedTab((byte) 4);
							}
							ItemSelectDialog.close();
						} else if (handleInput == 4096) {
							ItemSelectDialog.close();
						}
					} else if (event.hitsType10(this.textLabels[0]) || event.hitsType10(this.slots[0])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hasKeyMask(256)) {
						if (((Window) container).getPopup() == this.textLabels[0]) {
							this.startPicker();
						}
					} else if (event.hasKeyMask(2048)) {
						// Checks run in order and the request only goes out when all pass: with
						// the main item placed and a quote for 3 stones, owning 2 shows the
						// shortage message and nothing is sent. A main item without a quote fails
						// silently.
						final Item item8 = this.slots[0].getItem();
						boolean b4 = false;
						if (item8 == null || this.recipe == null) {
							if (item8 == null) {
								ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u653E\u5165\u88C5\u5907");
							}
						} else if (this.slots[1].getItem().getCount() < this.recipe.item.getCount()) {
							ConnectionManager.getInstance().showDialog(true, "\u8FFD\u661F\u77F3\u6570\u91CF\u4E0D\u8DB3\u3002");
						} else if (GameData.instance == null) {
							GameData.instance = new GameData();
							if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
								b4 = true;
							} else {
								ConnectionManager.getInstance().showDialog(true, "\u91D1\u94B1\u4E0D\u8DB3\u3002");
							}
						} else if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
							b4 = true;
						} else {
							ConnectionManager.getInstance().showDialog(true, "\u91D1\u94B1\u4E0D\u8DB3\u3002");
						}
						// Only the main id and type are sent; null secondary items and -1 indices
						// leave the other fields unset.
						if (b4) {
							this.sendSlotsAction(this.slots[0].getItem(), null, -1, -1);
						}
					} else if (event.hasKeyMask(4096)) {
						this.exitScene();
					}
					break;
				}
				// Soul swap: an open picker first, then the attribute window, then pointer hits,
				// focus keys, the action key and the confirm key.
				case 1: {
					if (ItemSelectDialog.open) {
						final int handleInput2 = this.picker.handleInput(container, event);
						if (handleInput2 == 256) {
							final Item item9 = ItemSelectDialog.getSelectedSlot().getItem();
							if (item9 != null) {
								GameUi2.openItemDetail(item9.getTooltip(), this);
								GameUi2.setSelectedTab((byte) 4);
							} else {
								final Widget popup6 = GameUi.getInstance().getOverlayCanvas().getPopup();
								if (popup6 == this.slots[0]) {
									this.slots[0].setItem(item9);
									this.textLabels[0].setText("\u9B42");
									this.recipe = null;
								} else if (popup6 == this.slots[1]) {
									this.slots[1].setItem(item9);
									this.textLabels[1].setText("\u9B42");
								}
							}
							ItemSelectDialog.close();
						} else if (handleInput2 == 4096) {
							ItemSelectDialog.close();
						}
					} else if (this.popup != null && this.popup.isEnabled()) {
						// A pointer event inside the list selects the returned row; except for
						// events of type 11 it also queues 256 so the choice is applied.
						if (event.hitsType10(this.itemList) || event.hitsType11(this.itemList) || event.hitsType12(this.itemList)) {
							final int handleKey = this.itemList.handleKey(event);
							if (handleKey >= 0) {
								final BoardCell boardcell = (BoardCell) this.itemList.getChild(handleKey);
								this.itemList.setSelected(boardcell);
								if (event.getType() != 11) {
									KeyEvent2.enqueueRaw((byte) 0, 256);
								}
							}
						} else if (event.hasKeyMask(2)) {
							this.itemList.selectPrevious();
						} else if (event.hasKeyMask(64)) {
							this.itemList.selectNext();
						} else if (event.hasKeyMask(2304)) {
							final int selected = this.itemList.getChildren();
							final Widget popup7 = GameUi.getInstance().getOverlayCanvas().getPopup();
							final BoardCell boardcell2 = (BoardCell) this.itemList.getChild(selected);
							if (popup7 == this.textLabels[0]) {
								this.selectedIndices[0] = (byte) selected;
								this.textLabels[0].setText(boardcell2.getText());
							} else if (popup7 == this.textLabels[1]) {
								this.selectedIndices[1] = (byte) selected;
								this.textLabels[1].setText(boardcell2.getText());
							}
							// Both closing paths drop the window's handlers before disabling it,
							// matching the add in showAttributes.
							if (this.popup.eventHandlers != null) {
								this.popup.eventHandlers.removeAllElements();
							}
							this.popup.setEnabled(false);
						} else if (event.hasKeyMask(4096)) {
							if (this.popup.eventHandlers != null) {
								this.popup.eventHandlers.removeAllElements();
							}
							this.popup.setEnabled(false);
						}
					} else if (event.hitsType10(this.slots[0])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hitsType10(this.slots[1])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[1]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hitsType10(this.textLabels[0])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hitsType10(this.textLabels[1])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[1]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hasKeyMask(4)) {
						final Window window = (Window) container;
						if (window.getPopup() == this.slots[1]) {
							window.setPopup(this.slots[0]);
						}
					} else if (event.hasKeyMask(32)) {
						final Window window2 = (Window) container;
						if (window2.getPopup() == this.slots[0]) {
							window2.setPopup(this.slots[1]);
						}
					} else if (event.hasKeyMask(2)) {
						final Window window3 = (Window) container;
						final Widget popup8 = window3.getPopup();
						if (popup8 == this.textLabels[1]) {
							window3.setPopup(this.textLabels[0]);
						} else if (popup8 == this.textLabels[0]) {
							window3.setPopup(this.slots[0]);
						}
					} else if (event.hasKeyMask(64)) {
						final Window window4 = (Window) container;
						final Widget popup9 = window4.getPopup();
						if (popup9 == this.slots[0]) {
							window4.setPopup(this.textLabels[0]);
						} else if (popup9 == this.slots[1]) {
							window4.setPopup(this.textLabels[0]);
						} else if (popup9 == this.textLabels[0]) {
							window4.setPopup(this.textLabels[1]);
						}
					} else if (event.hasKeyMask(2048)) {
						boolean b5 = false;
						if (this.slots[0].getItem() == null) {
							ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u9009\u62E9\u4E3B\u88C5\u5907");
						} else if (this.selectedIndices[0] == -1) {
							ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u9009\u62E9\u4E3B\u88C5\u5907\u9700\u8981\u66FF\u6362\u7684\u5C5E\u6027\u3002");
						} else if (this.slots[1].getItem() == null) {
							ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u9009\u62E9\u526F\u88C5\u5907");
						} else if (this.selectedIndices[1] == -1) {
							ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u9009\u62E9\u526F\u88C5\u5907\u9700\u8981\u66FF\u6362\u7684\u5C5E\u6027\u3002");
						} else if (this.recipe != null) {
							final Item item10 = this.slots[2].getItem();
							if (item10.getCount() < this.recipe.item.getCount()) {
								ConnectionManager.getInstance().showDialog(true, item10.getDescription() + "\u6570\u91CF\u4E0D\u8DB3\u3002");
							} else if (GameData.instance == null) {
								GameData.instance = new GameData();
								if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
									b5 = true;
								} else {
									ConnectionManager.getInstance().showDialog(true, "\u91D1\u94B1\u4E0D\u8DB3\u3002");
								}
							} else if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
								b5 = true;
							} else {
								ConnectionManager.getInstance().showDialog(true, "\u91D1\u94B1\u4E0D\u8DB3\u3002");
							}
						}
						// Sends main id, the secondary item and both attribute indices; since they
						// are not negative, both index fields are set.
						if (b5) {
							final Item[] array3 = { this.slots[1].getItem() };
							this.sendSlotsAction(this.slots[0].getItem(), array3, this.selectedIndices[0], this.selectedIndices[1]);
						}
					} else if (event.hasKeyMask(256)) {
						final Widget popup10 = ((Window) container).getPopup();
						if (popup10 == this.slots[0]) {
							this.startPicker();
						} else if (this.slots[0].getItem() != null && popup10 == this.slots[1]) {
							this.startPicker();
						} else if (popup10 == this.textLabels[0]) {
							if (this.slots[0].getItem() != null) {
								this.showAttributes(this.slots[0].getItem());
							}
						} else if (popup10 == this.textLabels[1] && this.textLabels[0] != null && this.slots[1].getItem() != null) {
							this.showAttributes(this.slots[1].getItem());
						}
					} else if (event.hasKeyMask(4096)) {
						this.exitScene();
					}
					break;
				}
				// Refine differs from mode 0 only in using canCombine for the action key.
				case 2: {
					if (ItemSelectDialog.open) {
						final int handleInput3 = this.picker.handleInput(container, event);
						if (handleInput3 == 256) {
							final Item item11 = ItemSelectDialog.getSelectedSlot().getItem();
							if (item11 == null) {
								this.slots[0].setItem(item11);
								final Label label5 = this.textLabels[0];
								if (item11 == null) {
									label5.setText(FadeScene.labels[0]);
								} else {
									label5.setText(item11.getDescription());
								}
								this.recipe = null;
							} else {
								GameUi2.openItemDetail(item11.getTooltip(), this);
								GameUi2.setSelectedTab((byte) 4);
							}
							ItemSelectDialog.close();
						} else if (handleInput3 == 4096) {
							ItemSelectDialog.close();
						}
					} else if (event.hitsType10(this.textLabels[0]) || event.hitsType10(this.slots[0])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hasKeyMask(256)) {
						if (((Window) container).getPopup() == this.textLabels[0]) {
							this.startPicker();
						}
					} else if (event.hasKeyMask(2048)) {
						boolean true1;
						if (this.canCombine()) {
							true1 = true;
						} else {
							true1 = false;
						}
						if (true1) {
							this.sendSlotsAction(this.slots[0].getItem(), null, -1, -1);
						}
					} else if (event.hasKeyMask(4096)) {
						this.exitScene();
					}
					break;
				}
				// Engrave matches refine; startPicker supplies its own filters.
				case 3: {
					if (ItemSelectDialog.open) {
						final int handleInput4 = this.picker.handleInput(container, event);
						if (handleInput4 == 256) {
							final Item item12 = ItemSelectDialog.getSelectedSlot().getItem();
							if (item12 == null) {
								this.slots[0].setItem(item12);
								final Label label6 = this.textLabels[0];
								if (item12 == null) {
									label6.setText(FadeScene.labels[0]);
								} else {
									label6.setText(item12.getDescription());
								}
								this.recipe = null;
							} else {
								GameUi2.openItemDetail(item12.getTooltip(), this);
								GameUi2.setSelectedTab((byte) 4);
							}
							ItemSelectDialog.close();
						} else if (handleInput4 == 4096) {
							ItemSelectDialog.close();
						}
					} else if (event.hitsType10(this.textLabels[0]) || event.hitsType10(this.slots[0])) {
						GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
						KeyEvent2.enqueueRaw((byte) 0, 256);
					} else if (event.hasKeyMask(256)) {
						if (((Window) container).getPopup() == this.textLabels[0]) {
							this.startPicker();
						}
					} else if (event.hasKeyMask(2048)) {
						boolean true2;
						if (this.canCombine()) {
							true2 = true;
						} else {
							true2 = false;
						}
						if (true2) {
							this.sendSlotsAction(this.slots[0].getItem(), null, -1, -1);
						}
					} else if (event.hasKeyMask(4096)) {
						this.exitScene();
					}
					break;
				}
				// Star transfer: any pointer hit queues 256 with focus unchanged, so the focused
				// row decides what happens.
				case 4: {
					if (!ItemSelectDialog.open) {
						if (event.hitsType10(container)) {
							KeyEvent2.enqueueRaw((byte) 0, 256);
						} else if (event.hasKeyMask(64)) {
							final Widget popup11 = GameUi.getInstance().getOverlayCanvas().getPopup();
							if (popup11 == this.slots[0] || popup11 == this.textLabels[0]) {
								GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[1]);
							}
						} else if (event.hasKeyMask(2)) {
							final Widget popup12 = GameUi.getInstance().getOverlayCanvas().getPopup();
							if (popup12 == this.slots[1] || popup12 == this.textLabels[1]) {
								GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
							}
						} else if (event.hasKeyMask(256)) {
							final Widget popup13 = GameUi.getInstance().getOverlayCanvas().getPopup();
							if (popup13 == this.slots[0] || popup13 == this.textLabels[0]) {
								// A placed main item opens its detail on tab 5, whose indices 4
								// and 5 the detail branch uses to replace or remove it; an empty
								// main row opens the picker.
								if (this.slots[0].getItem() != null) {
									GameUi2.openItemDetail(this.slots[0].getItem().getTooltip(), this);
									GameUi2.setSelectedTab((byte) 5);
								} else {
									this.startItemPicker();
								}
							} else if (popup13 == this.slots[1] || popup13 == this.textLabels[1]) {
								this.startItemPicker();
							}
						} else if (event.hasKeyMask(2048)) {
							boolean b6 = false;
							// Without a quote the action key does nothing; each failing check
							// after that shows one message and stops.
							if (this.recipe == null) {
							} else if (this.slots[0].getItem() == null) {
								ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u653E\u5165\u4E3B\u88C5\u5907\u3002");
							} else if (this.slots[1].getItem() == null) {
								ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u653E\u5165\u526F\u88C5\u5907\u3002");
							} else if (this.slots[2].getItem().getCount() < this.recipe.item.getCount()) {
								ConnectionManager.getInstance().showDialog(true, "\u6CA1\u6709\u8DB3\u591F\u7684" + this.recipe.item.getDescription() + ",\u53EF\u524D\u5F80\u5546\u57CE\u4E2D\u8D2D\u4E70\u3002");
							} else if (GameData.instance == null) {
								GameData.instance = new GameData();
								if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
									b6 = true;
								} else {
									ConnectionManager.getInstance().showDialog(true, "\u91D1\u94B1\u4E0D\u8DB3\u3002");
								}
							} else if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
								b6 = true;
							} else {
								ConnectionManager.getInstance().showDialog(true, "\u91D1\u94B1\u4E0D\u8DB3\u3002");
							}
							// Sends main id and the secondary item, with no attribute indices.
							if (b6) {
								final Item[] array4 = { this.slots[1].getItem() };
								this.sendSlotsAction(this.slots[0].getItem(), array4, -1, -1);
							}
						} else if (event.hasKeyMask(4096)) {
							this.exitScene();
						}
					} else {
						// The picker result only opens the chosen item's detail; placement happens
						// when that detail returns index 4.
						final int handleInput5 = this.picker.handleInput(container, event);
						if (handleInput5 == 256) {
							final Item item13 = ItemSelectDialog.getSelectedSlot().getItem();
							if (item13 != null) {
								GameUi2.openItemDetail(item13.getTooltip(), this);
								GameUi2.setSelectedTab((byte) 4);
							}
							ItemSelectDialog.close();
						} else if (handleInput5 == 4096) {
							ItemSelectDialog.close();
						}
						event.consume();
					}
					break;
				}
				// Synthesis input lives in handleButtons.
				case 5: {
					this.handleButtons(container, event);
					break;
				}
				}
				// Every mode branch ends with the event consumed, so nothing below this scene sees
				// it.
				event.consume();
			}
		}
	}

	/**
	 * Opens the picker for the focused main or secondary slot in modes 0 to 3; modes 4 and 5 use
	 * their own picker methods, so they fall through with no picker.
	 */
	private void startPicker() {
		switch (this.mode) {
		case 0: {
			Item[] array = null;
			if (this.slots[0].getItem() != null) {
				array = new Item[] { this.slots[0].getItem() };
			}
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			// Mode 0 lists items of type 67108864 minus the placed main item, then drops those
			// with flag 4.
			this.picker = ItemSelectDialog.open(ItemList.filterByNotFlag(ItemList.exclude(GameData.instance.itemStore.filterByType(67108864), array), 4), this);
			return;
		}
		case 1: {
			int typeCode = -1;
			int level = -1;
			int subLevel = -1;
			int n = 0;
			// The type code is taken from the main slot, then overwritten by the secondary slot if
			// it is filled.
			if (this.slots[0].getItem() != null) {
				typeCode = this.slots[0].getItem().getTypeCode();
				level = this.slots[0].getItem().getLevel();
				++n;
			}
			if (this.slots[1].getItem() != null) {
				typeCode = this.slots[1].getItem().getTypeCode();
				subLevel = this.slots[1].getItem().getLevel();
				++n;
			}
			// use the higher of the two equipment levels
			if (level <= subLevel) {
				level = subLevel;
			}
			// The array is sized to the filled slots, so exclude never receives null entries.
			final Item[] array2 = new Item[n];
			int n2 = 0;
			if (this.slots[0].getItem() != null) {
				array2[n2++] = this.slots[0].getItem();
			}
			if (this.slots[1].getItem() != null) {
				array2[n2] = this.slots[1].getItem();
			}
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			Item[] exclude2 = ItemList.exclude(GameData.instance.itemStore.filterByType(16777216), array2);
			// With a type code known, only items of that code are kept, and an empty result
			// becomes null. Level -1 means no item was placed, so the level filter is skipped.
			if (typeCode >= 0) {
				if (exclude2 != null) {
					final Vector vector = new Vector();
					for (int num2 = 0; num2 < exclude2.length; ++num2) {
						if (exclude2[num2].getTypeCode() == typeCode) {
							vector.addElement(exclude2[num2]);
						}
					}
					if (vector.size() > 0) {
						exclude2 = new Item[vector.size()];
						for (int num3 = 0; num3 < exclude2.length; ++num3) {
							exclude2[num3] = (Item) vector.elementAt(num3);
						}
					} else {
						exclude2 = null;
					}
				}
				// Example: main level 40 and no secondary item gives level 40, so
				// filterByLevel(list, 40, 4) runs before the flag 2 filter.
				if (level >= 0) {
					this.picker = ItemSelectDialog.open(ItemList.filterByFlag(ItemList.filterByLevel(exclude2, level, 4), 2), this);
				} else {
					this.picker = ItemSelectDialog.open(ItemList.filterByFlag(exclude2, 2), this);
				}
			} else {
				this.picker = ItemSelectDialog.open(ItemList.filterByFlag(exclude2, 2), this);
			}
			return;
		}
		case 2: {
			Item[] array3 = null;
			if (this.slots[0].getItem() != null) {
				array3 = new Item[] { this.slots[0].getItem() };
			}
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			// Refine lists items of type 8388608 minus the placed main item.
			this.picker = ItemSelectDialog.open(ItemList.exclude(GameData.instance.itemStore.filterByType(8388608), array3), this);
			return;
		}
		case 3: {
			Item[] array4 = null;
			if (this.slots[0].getItem() != null) {
				array4 = new Item[] { this.slots[0].getItem() };
			}
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			Item[] exclude5 = ItemList.exclude(GameData.instance.itemStore.filterByType(4194304), array4);
			// Engrave lists type 4194304 minus the main item, then drops items with flag 16.
			exclude5 = ItemList.filterByNotFlag(exclude5, 16);
			this.picker = ItemSelectDialog.open(exclude5, this);
		}
		}
	}

	/**
	 * Star transfer picker: the focused row chooses between a main item list and a secondary item
	 * list.
	 */
	private void startItemPicker() {
		final Widget popup = GameUi.getInstance().getOverlayCanvas().getPopup();
		byte subType = -1;
		// For the main row, items of type 67108864 are listed without the one already placed.
		if (popup == this.slots[0] || popup == this.textLabels[0]) {
			Item[] array = null;
			if (this.slots[0].getItem() != null) {
				array = new Item[] { this.slots[0].getItem() };
			}
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			final ItemList store = GameData.instance.itemStore;
			Item[] exclude = store.filterByType(67108864);
			exclude = ItemList.exclude(exclude, array);
			this.picker = ItemSelectDialog.open(exclude, this);
		} else if (popup == this.slots[1] || popup == this.textLabels[1]) {
			int n = 0;
			if (this.slots[0].getItem() != null) {
				subType = this.slots[0].getItem().getSubType();
				++n;
			}
			if (this.slots[1].getItem() != null) {
				++n;
			}
			final Item[] array2 = new Item[n];
			int n2 = 0;
			if (this.slots[0].getItem() != null) {
				array2[n2++] = this.slots[0].getItem();
			}
			if (this.slots[1].getItem() != null) {
				array2[n2] = this.slots[1].getItem();
			}
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			final ItemList store2 = GameData.instance.itemStore;
			Item[] exclude2 = store2.filterByType(67108864);
			exclude2 = ItemList.filterBySubType(exclude2, subType);
			exclude2 = ItemList.exclude(exclude2, array2);
			// Only items with flag 32 may be secondary items.
			exclude2 = ItemList.filterByFlag(exclude2, 32);
			this.picker = ItemSelectDialog.open(exclude2, this);
		}
	}

	/**
	 * Synthesis picker: lists every owned item that passes the type and quality tests, minus the
	 * five placed equipment items, narrowed to the main item's sub type, level and quality once a
	 * main item is placed.
	 */
	private void startAllPicker() {
		int n = 0;
		int level = -1;
		byte subType = -1;
		byte quality = -1;
		// Sub type, level and quality come only from the main slot, so the secondary slots are
		// filtered against it.
		if (this.slots[0].getItem() != null) {
			n++;
			subType = this.slots[0].getItem().getSubType();
			level = this.slots[0].getItem().getLevel();
			quality = this.slots[0].getItem().getQuality();
		}
		if (this.slots[1].getItem() != null) {
			n++;
		}
		if (this.slots[2].getItem() != null) {
			n++;
		}
		if (this.slots[3].getItem() != null) {
			n++;
		}
		if (this.slots[4].getItem() != null) {
			n++;
		}
		// n counts filled slots so the exclusion array has no null entries; the last fill skips
		// the increment since nothing follows.
		final Item[] array = new Item[n];
		int n2 = 0;
		if (this.slots[0].getItem() != null) {
			array[n2++] = this.slots[0].getItem();
		}
		if (this.slots[1].getItem() != null) {
			array[n2++] = this.slots[1].getItem();
		}
		if (this.slots[2].getItem() != null) {
			array[n2++] = this.slots[2].getItem();
		}
		if (this.slots[3].getItem() != null) {
			array[n2++] = this.slots[3].getItem();
		}
		if (this.slots[4].getItem() != null) {
			array[n2] = this.slots[4].getItem();
		}
		if (GameData.instance == null) {
			GameData.instance = new GameData();
		}
		final ItemList store = GameData.instance.itemStore;
		final Vector vector = new Vector();
		// Only items with main type below 17 and not 14, whose quality is below the last index of
		// qualityColors, can enter synthesis.
		for (int size = store.items.size(), num2 = 0; num2 < size; ++num2) {
			final Item value = store.get(num2);
			final byte mainType = value.getMainType();
			if (mainType < 17 && mainType != 14 && value.getQuality() < Item.qualityColors.length - 1) {
				vector.addElement(value);
			}
		}
		final Item[] array2 = new Item[vector.size()];
		for (int num3 = 0; num3 < array2.length; ++num3) {
			array2[num3] = (Item) vector.elementAt(num3);
		}
		final Item[] exclude = ItemList.exclude(array2, array);
		// With a main item placed, the picker opens only when its level and quality are both
		// non-negative; filterByLevel and filterByQuality both get a mode argument of 1.
		if (subType >= 0) {
			Item[] array3 = ItemList.filterBySubType(exclude, subType);
			if (level >= 0) {
				array3 = ItemList.filterByLevel(array3, level, 1);
				if (quality >= 0) {
					array3 = ItemList.filterByQuality(array3, quality, 1);
					this.picker = ItemSelectDialog.open(array3, this);
				}
			}
		} else {
			// With no main item, the whole eligible list is offered.
			final Item[] array4 = exclude;
			this.picker = ItemSelectDialog.open(array4, this);
		}
	}

	/**
	 * Synthesis input: picker first, then pointer hits, left and right for slots and the assist
	 * count, up and down across rows, and the action, confirm and exit keys.
	 */
	private void handleButtons(final Widget container, final KeyEvent2 event) {
		// A chosen item opens its detail on tab 4; the detail branch of handleInput places it in
		// the focused slot when index 4 comes back.
		if (ItemSelectDialog.open) {
			final int result = this.picker.handleInput(container, event);
			if (result == 256) {
				final Item item = ItemSelectDialog.getSelectedSlot().getItem();
				if (item != null) {
					GameUi2.openItemDetail(item.getTooltip(), this);
					GameUi2.setSelectedTab((byte) 4);
				}
				ItemSelectDialog.close();
			} else if (result == 4096) {
				ItemSelectDialog.close();
			}
			event.consume();
		} else if (event.hitsType10(container)) {
			final Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused == this.slots[5] || focused == this.imageButtons[0] || focused == this.imageButtons[1]) {
				boolean missing = false;
				for (int num = 0; num < 5; ++num) {
					if (this.slots[num].getItem() == null) {
						missing = true;
						break;
					}
				}
				if (missing) {
					ConnectionManager.getInstance().showDialog(true,
							"\u60a8\u8fd8\u6ca1\u6709\u653e\u5165\u4e3b\u88c5\u5907\u548c\u8db3\u591f\u6570\u91cf\u7684\u526f\u88c5\u5907\u3002");
					GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
					event.consume();
					return;
				}
			}
			// The queued 256 then reaches the confirm branch below with focus unchanged.
			KeyEvent2.enqueueRaw((byte) 0, 256);
		} else if (event.hasKeyMask(4)) {
			final Widget focused2 = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused2 == this.slots[4]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[3]);
			} else if (focused2 == this.slots[3]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[2]);
			} else if (focused2 == this.slots[2]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[1]);
			} else if (focused2 == this.slots[1]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
			} else if (focused2 == this.slots[5] || focused2 == this.imageButtons[0] || focused2 == this.imageButtons[1]) {
				int count = this.slots[5].getItem().getCount();
				if (count > 0) {
					count--;
					this.slots[5].getItem().setCount(count);
					this.sendTransferRequest();
				}
			}
		} else if (event.hasKeyMask(32)) {
			// Right walks from the main slot through the secondary slots; on the assist controls
			// it raises the count by one.
			final Widget focused3 = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused3 == this.slots[0]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[1]);
			} else if (focused3 == this.slots[1]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[2]);
			} else if (focused3 == this.slots[2]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[3]);
			} else if (focused3 == this.slots[3]) {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[4]);
			} else if (focused3 == this.slots[5] || focused3 == this.imageButtons[0] || focused3 == this.imageButtons[1]) {
				int count2 = this.slots[5].getItem().getCount();
				// at most 6 blessing crystals, never more than owned, only while the rate is below 100%
				if (count2 < 6 && count2 < this.protectCount && this.recipe != null && this.recipe.successRate < 100) {
					count2++;
					this.slots[5].getItem().setCount(count2);
					this.sendTransferRequest();
				}
			}
		} else if (event.hasKeyMask(2)) {
			// Up from the assist controls goes to the main slot; from the currency label to the
			// assist slot, and from the checkbox to the currency label.
			final Widget focused4 = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused4 != this.slots[5] && focused4 != this.imageButtons[0] && focused4 != this.imageButtons[1]) {
				if (focused4 == this.textLabels[0]) {
					GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[5]);
				} else if (focused4 == this.imageButtons[2]) {
					GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
				}
			} else {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
			}
		} else if (event.hasKeyMask(64)) {
			// Down from any equipment slot reaches the assist slot only when all five are filled;
			// otherwise focus stays.
			final Widget focused5 = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused5 == this.slots[0] || focused5 == this.slots[1] || focused5 == this.slots[2] || focused5 == this.slots[3] || focused5 == this.slots[4]) {
				boolean missing2 = false;
				for (int num2 = 0; num2 < 5; ++num2) {
					if (this.slots[num2].getItem() == null) {
						missing2 = true;
						break;
					}
				}
				if (!missing2) {
					GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[5]);
				}
				return;
			}
			// Down from the assist controls goes to the currency label and from there to the
			// checkbox.
			if (focused5 != this.slots[5] && focused5 != this.imageButtons[0] && focused5 != this.imageButtons[1]) {
				if (focused5 == this.textLabels[0]) {
					GameUi.getInstance().getOverlayCanvas().setPopup(this.imageButtons[2]);
				}
			} else {
				GameUi.getInstance().getOverlayCanvas().setPopup(this.textLabels[0]);
			}
		} else if (event.hasKeyMask(256)) {
			// Confirm on the arrows queues the left or right event, so the arrows change the
			// assist count exactly like the keys.
			final Widget focused6 = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused6 != this.slots[0] && focused6 != this.slots[1] && focused6 != this.slots[2] && focused6 != this.slots[3] && focused6 != this.slots[4]) {
				if (focused6 == this.imageButtons[0]) {
					KeyEvent2.enqueueRaw((byte) 0, 4);
				} else if (focused6 == this.imageButtons[1]) {
					KeyEvent2.enqueueRaw((byte) 0, 32);
				} else if (focused6 != this.imageButtons[2] && focused6 != this.hintLabel) {
					if (focused6 == this.textLabels[0]) {
						// The currency toggle flips between 0 and 1 and asks for a fresh quote in
						// that currency.
						if (this.currencyIndex == 0) {
							this.currencyIndex = 1;
						} else {
							this.currencyIndex = 0;
						}
						this.textLabels[0].setText(currencyLabels[this.currencyIndex]);
						this.sendSafeSynthesisRequest();
					}
				} else if (!this.protectToggled) {
					// Switching protection on needs at least one protect item owned and shows a
					// dialog with labels[11]; switching it off needs no check. The checkbox shows
					// frame 35 when on and region (9, 0, 1, 1) when off.
					if (this.slots[6].getItem().getCount() > 0) {
						ConnectionManager.getInstance().showDialog(true, "\u672c\u6b21\u5408\u6210\u5c06\u6d88\u80171\u9897\u4fdd\u9b42\u73e0," + labels[11]);
						this.protectToggled = true;
						this.imageButtons[2].setRegion(GameUi2.frame3Image, GameUi2.frame3Sheet.getFrame(35));
					} else {
						ConnectionManager.getInstance().showDialog(true,
								"\u60a8\u7684\u80cc\u5305\u4e2d\u6ca1\u6709\u4fdd\u9b42\u73e0\uff0c\u53ef\u524d\u5f80\u5546\u57ce\u4e2d\u8d2d\u4e70\u3002");
					}
				} else {
					this.protectToggled = false;
					this.imageButtons[2].setImageRegion(GameUi2.frame3Image, 9, 0, 1, 1);
				}
			} else if (focused6 == this.slots[0]) {
				// An empty main slot opens the picker, a filled one its detail on tab 5 for
				// replacing or removing.
				if (this.slots[0].getItem() == null) {
					this.startAllPicker();
				} else {
					GameUi2.openItemDetail(this.slots[0].getItem().getTooltip(), this);
					GameUi2.setSelectedTab((byte) 5);
				}
			} else if (this.slots[0].getItem() != null) {
				// Secondary slots open the picker only after a main item is placed, since the
				// picker filters by it.
				this.startAllPicker();
			}
		} else if (event.hasKeyMask(2048)) {
			// After canSynthesize passes, currency 0 always asks first with confirmStep 0.
			if (this.canSynthesize()) {
				if (this.currencyIndex == 0) {
					this.confirmStep = 0;
					GameUi.showConfirmDialog("\u60a8\u672c\u6b21\u9009\u62e9\u7684\u662f\u4f7f\u7528\u94f6\u5b50\u5408\u6210,\u5408\u6210\u6210\u529f\u540e\u4e3b\u88c5\u5907\u5c06\u4f1a\u4e0e\u60a8\u7ed1\u5b9a\uff0c\u786e\u5b9a\u8981\u5408\u6210\u5417?",
							this);
				} else if (!this.protectToggled) {
					// With currency 1 and no protection, a main item with flag 2 gets the
					// labels[12] warning as confirmStep 1; otherwise the request goes out at once.
					if (this.slots[0].getItem().hasFlag(2)) {
						this.confirmStep = 1;
						GameUi.showConfirmDialog(labels[12], this);
					} else {
						this.sendSynthesisRequest();
					}
				} else {
					this.sendSynthesisRequest();
				}
			}
		} else if (event.hasKeyMask(4096)) {
			this.exitScene();
		}
	}

	/**
	 * Shared by refine and engrave: true only with a main item, a quote, enough of the consumable
	 * in slot 1 and enough money in stats[8]. A main item without a quote returns false with no
	 * message.
	 */
	private boolean canCombine() {
		final Item item = this.slots[0].getItem();
		if (item != null && this.recipe != null) {
			// Example: a quote for 5 and a slot showing 3 gives the shortage message naming the
			// slot's item.
			if (this.slots[1].getItem().getCount() < this.recipe.item.getCount()) {
				ConnectionManager.getInstance().showDialog(true, this.slots[1].getItem().getDescription() + "\u6570\u91cf\u4e0d\u8db3\u3002");
			} else {
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				if (GameData.instance.stats[8] >= this.recipe.slotIndex) {
					return true;
				}
				ConnectionManager.getInstance().showDialog(true, "\u91d1\u94b1\u4e0d\u8db3\u3002");
			}
		} else if (item == null) {
			ConnectionManager.getInstance().showDialog(true, "\u6ca1\u6709\u653e\u5165\u88c5\u5907");
		}
		return false;
	}

	/**
	 * True only with a quote, all five equipment slots filled and enough of the chosen currency;
	 * each failing check after the first shows its message.
	 */
	private boolean canSynthesize() {
		if (this.recipe == null) {
			return false;
		}
		if (this.slots[0].getItem() == null) {
			ConnectionManager.getInstance().showDialog(true, "\u6ca1\u6709\u653e\u5165\u4e3b\u88c5\u5907\u3002");
			return false;
		}
		// Any empty secondary slot among 1 to 4 fails with a single message.
		for (int num = 1; num < 5; ++num) {
			if (this.slots[num].getItem() == null) {
				ConnectionManager.getInstance().showDialog(true, "\u6ca1\u6709\u653e\u5165\u8db3\u591f\u7684\u526f\u88c5\u5907\u3002");
				return false;
			}
		}
		int money;
		// Currency 0 reads stats[8] and currency 1 stats[9]; with currency 1, stats[9] at 50 and
		// slotIndex 80, the request is refused.
		if (this.currencyIndex == 0) {
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			money = GameData.instance.stats[8];
		} else {
			if (GameData.instance == null) {
				GameData.instance = new GameData();
			}
			money = GameData.instance.stats[9];
		}
		if (money < this.recipe.slotIndex) {
			ConnectionManager.getInstance().showDialog(true, "\u91d1\u94b1\u4e0d\u8db3\u3002");
			return false;
		}
		return true;
	}

	/**
	 * Leaves the scene without touching the shared instance, so its fields and the current mode
	 * stay for the next onEnter and setMode.
	 */
	private void exitScene() {
		final Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
		if (overlayCanvas.eventHandlers != null) {
			// Only this scene is removed from the overlay handlers, leaving any other handler in
			// place.
			overlayCanvas.eventHandlers.removeElement(this);
		}
		ImageCache.releaseImage("zi23");
		// State 2 is set on ConnectionManager before the overlay is disabled and the main canvas
		// enabled again.
		ConnectionManager.getInstance().setState((byte) 2);
		GameUi.getInstance().getOverlayCanvas().setEnabled(false);
		GameUi.getInstance().getMainCanvas().setEnabled(true);
	}

	/**
	 * Draws the mode's static text and quote values on top of the widgets; every mode starts with
	 * drawFrame and a 29 by 17 title region centred at the top.
	 */
	@Override
	public final void draw(final Painter painter) {
		switch (this.mode) {
		case 0: {
			drawFrame(painter);
			painter.drawRegion(this.background, 0, 0, 29, 17, GameScreen2.centerX, 4, 17);
			// Text lines start 10 pixels below the bottom of slot 1; with slot 1 at y 82 and 20
			// high that is y 112, then each line adds fontHeight.
			final int y = this.slots[1].getHeight() + this.slots[1].y + 10;
			// Masking with 0xffffff leaves these colour values unchanged; colour must be set on
			// both painter and graphics before each text run.
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			if (this.slots[0].getItem() != null && this.slots[0].getItem().getExtraStats() != null) {
				final ItemStats stats = this.slots[0].getItem().getExtraStats();
				// The star line shows primaryCount and primaryCount plus 1, and only when the main
				// item has extra stats.
				painter.drawString("\u8ffd\u661f" + (int) stats.primaryCount + "\u2192" + (stats.primaryCount + 1), 23, y, 20);
			}
			final int y1 = y + GameScreen2.fontHeight;
			painter.drawString("\u6d88\u8017\u8ffd\u661f\u77f3:", 23, y1, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString("" + this.recipe.item.getCount(), GameScreen2.chineseWidth * 6 + 23, y1, 20);
			}
			final int y2 = y1 + GameScreen2.fontHeight;
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u82b1\u8d39\u94f6\u5b50:", 23, y2, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString("" + this.recipe.slotIndex, GameScreen2.chineseWidth * 5 + 23, y2, 20);
			}
			final int y3 = y2 + GameScreen2.fontHeight;
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u6210\u529f\u7387:", 23, y3, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString((int) this.recipe.successRate + "%", GameScreen2.chineseWidth * 4 + 23, y3, 20);
			}
			final int y4 = y3 + GameScreen2.fontHeight;
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u5931\u8d25\u60e9\u7f5a:", 23, y4, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString(this.recipe.penaltyText, GameScreen2.chineseWidth * 5 + 23, y4, 20);
			}
			painter.color = 0xffffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			// The marquee clip is one font line high just above y 288 and 4 pixels in from each
			// side; the clip is not restored here, and the next frame's drawFrame resets it.
			final int clipY = 288 - GameScreen2.fontHeight;
			final int clipWidth = GameScreen2.screenWidth - 8;
			final int clipHeight = GameScreen2.fontHeight;
			painter.graphics.setClip(4 + painter.originX, clipY + painter.originY, clipWidth, clipHeight);
			// Text starts at scrollX plus 10 so the clip margin shows on entry.
			painter.drawString(labels[2], this.scrollX + 10, 288 - GameScreen2.fontHeight, 20);
			// scroll the description marquee, wrapping once it has left the screen
			if (this.scrollX < -GameScreen2.font.stringWidth(labels[2])) {
				this.scrollX = GameScreen2.screenWidth;
				break;
			}
			// Example: with a text width of 300 the offset goes down 2 per frame until it drops
			// below -300, then jumps back to the screen width.
			this.scrollX -= 2;
			break;
		}
		// Soul swap also repositions both labels each frame, so these y values override those set
		// in buildSoulLayout.
		case 1: {
			drawFrame(painter);
			painter.drawRegion(this.background, 30, 0, 29, 17, GameScreen2.centerX, 4, 17);
			painter.color = 0xffe87f & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u4e3b\u88c5\u5907", 46, 41, 17);
			painter.drawString("\u526f\u88c5\u5907", 121, 41, 17);
			if (this.slots[0] != null && this.recipe != null) {
				painter.drawString(this.recipe.item.getDescription(), 199, 41, 17);
			} else {
				painter.drawString("\u6362\u9b42\u73e0", 199, 41, 17);
			}
			painter.drawString("\u9009\u62e9\u4e3b\u88c5\u5907\u7684\u9b42", 23, 100, 20);
			// With fontHeight 12: label 0 at 114, the second header at 131, label 1 at 145 and the
			// cost line at 162.
			this.textLabels[0].setY(GameScreen2.fontHeight + 100 + 2);
			final int y = this.textLabels[0].y + GameScreen2.fontHeight + 5;
			painter.drawString("\u9009\u62e9\u526f\u88c5\u5907\u7684\u9b42", 23, y, 20);
			this.textLabels[1].setY(y + GameScreen2.fontHeight + 2);
			final int y1 = this.textLabels[1].y + GameScreen2.fontHeight + 5;
			painter.drawString("\u82b1\u8d39\u94f6\u5b50:", 23, y1, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString("" + this.recipe.slotIndex, GameScreen2.chineseWidth * 5 + 23, y1, 20);
			}
			painter.color = 0xffffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			// Here the marquee line is placed above the bottom bar, not at the fixed y used by the
			// other modes.
			final int clipY = GameScreen2.screenHeight - GameUi2.getBottomBar().getHeight() - 2 - GameScreen2.fontHeight;
			final int clipWidth = GameScreen2.screenWidth - 8;
			final int clipHeight = GameScreen2.fontHeight;
			painter.graphics.setClip(4 + painter.originX, painter.originY + clipY, clipWidth, clipHeight);
			painter.drawString(labels[3], this.scrollX + 10, clipY, 20);
			if (this.scrollX < -GameScreen2.font.stringWidth(labels[3])) {
				this.scrollX = GameScreen2.screenWidth;
				break;
			}
			this.scrollX -= 2;
			break;
		}
		// Refine shows only the cost at y 167 and the marquee with labels[5].
		case 2: {
			drawFrame(painter);
			painter.drawRegion(this.background, 60, 0, 29, 17, GameScreen2.centerX, 4, 17);
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u82b1\u8d39\u94f6\u5b50:", 23, 167, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString("" + this.recipe.slotIndex, GameScreen2.chineseWidth * 5 + 23, 167, 20);
			}
			painter.color = 0xffffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			final int clipY = 288 - GameScreen2.fontHeight;
			final int clipWidth = GameScreen2.screenWidth - 8;
			final int clipHeight = GameScreen2.fontHeight;
			painter.graphics.setClip(4 + painter.originX, clipY + painter.originY, clipWidth, clipHeight);
			painter.drawString(labels[5], this.scrollX + 10, 288 - GameScreen2.fontHeight, 20);
			if (this.scrollX < -GameScreen2.font.stringWidth(labels[5])) {
				this.scrollX = GameScreen2.screenWidth;
				break;
			}
			this.scrollX -= 2;
			break;
		}
		// Engrave differs from refine only in its title region and labels[6].
		case 3: {
			drawFrame(painter);
			painter.drawRegion(this.background, 134, 0, 29, 17, GameScreen2.centerX, 4, 17);
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u82b1\u8d39\u94f6\u5b50:", 23, 167, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString("" + this.recipe.slotIndex, GameScreen2.chineseWidth * 5 + 23, 167, 20);
			}
			painter.color = 0xffffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			final int clipY = 288 - GameScreen2.fontHeight;
			final int clipWidth = GameScreen2.screenWidth - 8;
			final int clipHeight = GameScreen2.fontHeight;
			painter.graphics.setClip(4 + painter.originX, clipY + painter.originY, clipWidth, clipHeight);
			painter.drawString(labels[6], this.scrollX + 10, 288 - GameScreen2.fontHeight, 20);
			if (this.scrollX < -GameScreen2.font.stringWidth(labels[6])) {
				this.scrollX = GameScreen2.screenWidth;
				break;
			}
			this.scrollX -= 2;
			break;
		}
		// Star transfer has no marquee; the quoted count and cost are drawn beside their captions
		// once a quote exists.
		case 4: {
			drawFrame(painter);
			painter.drawRegion(this.background, 194, 0, 29, 17, GameScreen2.centerX, 4, 17);
			painter.color = 0xffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.drawString("\u653e\u5165\u540c\u7c7b\u578b\u7684\u88c5\u5907", 26, 35, 20);
			painter.drawString("\u6d88\u8017\u79fb\u661f\u73e0\u6570\u91cf:", 26, 181, 20);
			painter.drawString("\u82b1\u8d39\u94f6\u5b50:", 26, GameScreen2.fontHeight + 181 + 2, 20);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString(this.recipe.item.getCount() + "\u4e2a", GameScreen2.chineseWidth * 8 + 26, 181, 20);
				painter.drawString(this.recipe.slotIndex + "\u94f6", 83, GameScreen2.fontHeight + 181 + 2, 20);
			}
			break;
		}
		// Synthesis draws the scrolling lines, captions, owned assist total and, with a quote, the
		// rate and the cost with a currency character chosen by currencyIndex.
		case 5: {
			drawFrame(painter);
			painter.drawRegion(this.background, 163, 0, 29, 17, GameScreen2.centerX, 4, 17);
			this.iconSprites[0].drawText(painter, 10, 35, 65535, false, -1);
			painter.drawString("\u8f85\u52a9\u9053\u5177", 21, 98, 20);
			painter.drawString("\u6210\u529f\u7387:", 21, 152, 20);
			painter.drawString("\u82b1\u8d39:", GameScreen2.chineseWidth * 7 + 18 + 6, 181, 20);
			painter.color = 0xffffff & 0xffffff;
			painter.graphics.setColor(painter.color);
			this.iconSprites[3].drawText(painter, 78, 98, 16777215, false, -1);
			painter.drawString("\u795d\u798f\u7384\u6676", 21, 127, 20);
			painter.drawString("\u5171" + this.protectCount + "\u9897", 185, 127, 20);
			painter.drawString("\u4fdd\u9b42\u73e0", 21, (26 - GameScreen2.fontHeight) / 2 + 233, 20);
			this.iconSprites[2].drawText(painter, 116, (26 - GameScreen2.fontHeight) / 2 + 233, 16641538, false, -1);
			this.iconSprites[1].drawText(painter, 21, 267, 16641538, false, -1);
			if (this.recipe != null) {
				painter.color = 0xffffff & 0xffffff;
				painter.graphics.setColor(painter.color);
				painter.drawString((int) this.recipe.successRate + "%", GameScreen2.chineseWidth * 4 + 23, 152, 20);
				final StringBuffer buffer = new StringBuffer();
				buffer.append(this.recipe.slotIndex);
				if (this.currencyIndex == 0) {
					buffer.append('\u94f6');
				} else {
					buffer.append('\u91d1');
				}
				painter.drawString(buffer.toString(), 159, 181, 20);
			}
			// A highlight box marks focus on the assist group, covering both arrows and the slot,
			// or on the checkbox row; other focus positions, the hint label included, get no box.
			final Widget focused = GameUi.getInstance().getOverlayCanvas().getPopup();
			if (focused != this.imageButtons[0] && focused != this.imageButtons[1] && focused != this.slots[5]) {
				if (focused == this.imageButtons[2]) {
					painter.color = 0xfdee02 & 0xffffff;
					painter.graphics.setColor(painter.color);
					painter.graphics.drawRect(18 + painter.originX, 206 + painter.originY, 180, 20);
				}
				break;
			}
			painter.color = 0xfdee02 & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter.graphics.drawRect(80 + painter.originX, 119 + painter.originY, 101, 30);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Draws the shared frame from y 25 down and the cached background under a full-screen clip,
	 * and leaves the full clip set for the caller.
	 */
	private static void drawFrame(final Painter painter) {
		final int width2 = GameScreen2.screenWidth;
		final int height2 = GameScreen2.screenHeight;
		painter.graphics.setClip(painter.originX + 0, painter.originY + 0, width2, height2);
		GameUi2.getCachedButtonA().drawTiledFrame(painter, 0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
		GameUi2.drawCachedBackground(painter);
		final int width3 = GameScreen2.screenWidth;
		final int height3 = GameScreen2.screenHeight;
		painter.graphics.setClip(painter.originX + 0, 0 + painter.originY, width3, height3);
	}

	/**
	 * Handles the synthesis confirmation dialogs only; n 1 accepts and n 0 cancels, and other
	 * modes ignore the call.
	 */
	@Override
	public final void onAction(final Window window, final int n, final String s) {
		if (GameUi.isDialogShowing() && this.mode == 5) {
			if (n == 1) {
				// Accepting the first dialog repeats the flag 2 check from handleButtons, so a
				// flagged main item without protection gets the labels[12] warning before anything
				// is sent.
				if (this.confirmStep == 0) {
					if (!this.protectToggled) {
						if (this.slots[0].getItem().hasFlag(2)) {
							this.confirmStep = 1;
							GameUi.hideDialog();
							GameUi.showConfirmDialog(FadeScene.labels[12], this);
						} else {
							this.sendSynthesisRequest();
							GameUi.hideDialog();
						}
					} else {
						this.sendSynthesisRequest();
						GameUi.hideDialog();
					}
				} else if (this.confirmStep == 1) {
					// Accepting the second warning sends the request.
					this.sendSynthesisRequest();
					GameUi.hideDialog();
				} else if (this.confirmStep == 2) {
					// Step 2 is only a notice, so accepting just closes it.
					GameUi.hideDialog();
				}
			} else if (n == 0) {
				// Cancel closes the dialog with no request, leaving the slots unchanged.
				GameUi.hideDialog();
			}
		}
	}

	/**
	 * Dispatches incoming messages by code; codes 28737, 28739, 28741 and 28743 are each one above
	 * a request code sent by this class, and -1 resets synthesis.
	 */
	@Override
	public final void onValueChanged(final AbstractMessage message, final short n) {
		switch (n) {
		// Stores the quote and, per mode, shows the quoted consumable with the owned total in the
		// slot the confirm checks read: slot 2 for soul swap, slot 1 for refine and engrave.
		case 28737: {
			final ItemEntry fromPacket = ItemEntry.fromPacket((ForgeInfo) message);
			this.recipe = fromPacket;
			switch (this.mode) {
			case 1: {
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				final Item copyWithTotal = GameData.instance.itemStore.copyWithTotal(fromPacket.item);
				this.slots[2].setItem(copyWithTotal);
				break;
			}
			case 2: {
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				final Item copyWithTotal2 = GameData.instance.itemStore.copyWithTotal(fromPacket.item);
				this.slots[1].setItem(copyWithTotal2);
				final Label label = this.textLabels[1];
				if (copyWithTotal2 == null) {
					label.setText(FadeScene.labels[0]);
				} else {
					label.setText(copyWithTotal2.getDescription());
				}
				break;
			}
			case 3: {
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				final Item copyWithTotal3 = GameData.instance.itemStore.copyWithTotal(fromPacket.item);
				this.slots[1].setItem(copyWithTotal3);
				final Label label2 = this.textLabels[1];
				if (copyWithTotal3 == null) {
					label2.setText(FadeScene.labels[0]);
					break;
				}
				label2.setText(copyWithTotal3.getDescription());
				break;
			}
			}
			GameUi.hideProgress();
			break;
		}
		// These codes only replace the quote, so the count, rate and cost drawn next frame change.
		case 28741:
		case 28743: {
			final ItemEntry fromPacket2 = ItemEntry.fromPacket((ForgeInfo) message);
			this.recipe = fromPacket2;
			GameUi.hideProgress();
			break;
		}
		case 28739: {
			// Finished forge results are handled only while the overlay is enabled, and the forge
			// type comes from the message, not from mode.
			if (GameUi.getInstance().getOverlayCanvas().isEnabled()) {
				final ForgeInfo mServerData4 = (ForgeInfo) message;
				final int forgeType = mServerData4.getForgeType();
				final long mainItemId = mServerData4.getMainItemId();
				switch (forgeType) {
				// After a star-up the main item stays placed and is re-quoted unless it now has
				// flag 4; the consumable slot is refreshed to the new owned total.
				case 0: {
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId = GameData.instance.itemStore.findById(mainItemId);
					if (byId != null) {
						byId.setExtraStats((ItemStats) null);
					}
					// Every result case looks the main item up by id, clears its extra stats and
					// opens its detail.
					if (byId.hasFlag(4)) {
						this.slots[0].setItem(null);
						this.textLabels[0].setText(FadeScene.labels[0]);
					} else {
						this.slots[0].setItem(byId);
						final Label label4 = this.textLabels[0];
						if (byId == null) {
							label4.setText(FadeScene.labels[0]);
						} else {
							label4.setText(byId.getDescription());
						}
						this.sendItemAction(byId, forgeType);
					}
					final Item item18 = new Item();
					item18.setTemplateId(18001);
					item18.setDescription("\u8FFD\u661F\u77F3");
					item18.setIconName("548");
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item copyWithTotal4 = GameData.instance.itemStore.copyWithTotal(item18);
					this.slots[1].setItem(copyWithTotal4);
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId2 = GameData.instance.itemStore.findById(mainItemId);
					if (byId2 != null) {
						byId2.setExtraStats((ItemStats) null);
					}
					GameUi2.openItemDetail(byId2.getTooltip(), this);
					break;
				}
				// Soul swap resets all three slots, both attribute labels and the quote;
				// selectedIndices keep their old values.
				case 1: {
					this.slots[0].setItem(null);
					this.slots[1].setItem(null);
					this.slots[2].setItem(null);
					this.textLabels[0].setText("\u9B42");
					this.textLabels[1].setText("\u9B42");
					this.recipe = null;
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId3 = GameData.instance.itemStore.findById(mainItemId);
					if (byId3 != null) {
						byId3.setExtraStats((ItemStats) null);
					}
					GameUi2.openItemDetail(byId3.getTooltip(), this);
					break;
				}
				// Refine empties both slots and resets both labels.
				case 2: {
					this.slots[0].setItem(null);
					this.slots[1].setItem(null);
					this.textLabels[0].setText(FadeScene.labels[0]);
					this.textLabels[1].setText(FadeScene.labels[4]);
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId4 = GameData.instance.itemStore.findById(mainItemId);
					if (byId4 != null) {
						byId4.setExtraStats((ItemStats) null);
					}
					GameUi2.openItemDetail(byId4.getTooltip(), this);
					break;
				}
				case 3: {
					this.slots[0].setItem(null);
					this.slots[1].setItem(null);
					this.textLabels[0].setText(FadeScene.labels[0]);
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId5 = GameData.instance.itemStore.findById(mainItemId);
					if (byId5 != null) {
						byId5.setExtraStats((ItemStats) null);
					}
					GameUi2.openItemDetail(byId5.getTooltip(), this);
					break;
				}
				// Star transfer empties both rows and refreshes the consumable slot with template
				// 25007.
				case 4: {
					this.slots[0].setItem(null);
					this.textLabels[0].setForegroundColor(Item.qualityColors[0]);
					this.textLabels[0].setText("\u653E\u5165\u4E3B\u88C5\u5907");
					this.slots[1].setItem(null);
					this.textLabels[1].setForegroundColor(Item.qualityColors[0]);
					this.textLabels[1].setText("\u653E\u5165\u526F\u88C5\u5907");
					this.recipe = null;
					final Item item19 = new Item();
					item19.setTemplateId(25007);
					item19.setDescription("\u79fb\u661f\u77f3");
					item19.setIconName("576");
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item copyWithTotal5 = GameData.instance.itemStore.copyWithTotal(item19);
					this.slots[2].setItem(copyWithTotal5);
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId6 = GameData.instance.itemStore.findById(mainItemId);
					if (byId6 != null) {
						byId6.setExtraStats((ItemStats) null);
					}
					GameUi2.openItemDetail(byId6.getTooltip(), this);
					break;
				}
				// Synthesis resets the five equipment slots, the quote, the currency, the assist
				// count, the protect flag and checkbox, and sends focus back to the main slot.
				case 5: {
					for (int num2 = 0; num2 < 5; ++num2) {
						this.slots[num2].setItem(null);
					}
					this.recipe = null;
					this.currencyIndex = 0;
					this.textLabels[0].setText(FadeScene.currencyLabels[this.currencyIndex]);
					final Item item20 = new Item();
					item20.setTemplateId(25006);
					item20.setDescription("\u4FDD\u9B42\u73E0");
					item20.setIconName("573");
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item copyWithTotal6 = GameData.instance.itemStore.copyWithTotal(item20);
					this.slots[6].setItem(copyWithTotal6);
					final Item item21 = new Item();
					item21.setTemplateId(25005);
					item21.setDescription("\u795D\u798F\u7384\u6676");
					item21.setIconName("574");
					item21.setCount(0);
					this.slots[5].setItem(item21);
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					// protectCount is read again so the right key cap matches the items left after
					// the forge.
					this.protectCount = GameData.instance.itemStore.copyWithTotal(item21).getCount();
					this.protectToggled = false;
					this.imageButtons[2].setImageRegion(GameUi2.frame3Image, 9, 0, 1, 1);
					this.currencyIndex = 0;
					GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
					if (GameData.instance == null) {
						GameData.instance = new GameData();
					}
					final Item byId7 = GameData.instance.itemStore.findById(mainItemId);
					if (byId7 != null) {
						byId7.setExtraStats((ItemStats) null);
					}
					GameUi2.openItemDetail(byId7.getTooltip(), this);
					break;
				}
				}
				GameUi.hideProgress();
				break;
			}
			break;
		}
		// Code -1 resets synthesis the same way as a finished forge, without opening any detail.
		case -1: {
			switch (this.mode) {
			case 5: {
				for (byte b = 0; b < 5; ++b) {
					this.slots[b].setItem(null);
				}
				this.currencyIndex = 0;
				this.textLabels[0].setText(FadeScene.currencyLabels[this.currencyIndex]);
				this.recipe = null;
				final Item item = new Item();
				item.setTemplateId(25006);
				item.setDescription("\u4FDD\u9B42\u73E0");
				item.setIconName("573");
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				final Item copyWithTotal = GameData.instance.itemStore.copyWithTotal(item);
				this.slots[6].setItem(copyWithTotal);
				final Item item2 = new Item();
				item2.setTemplateId(25005);
				item2.setDescription("\u795D\u798F\u7384\u6676");
				item2.setIconName("574");
				item2.setCount(0);
				this.protectToggled = false;
				this.imageButtons[2].setImageRegion(GameUi2.frame3Image, 9, 0, 1, 1);
				this.currencyIndex = 0;
				this.slots[5].setItem(item2);
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				this.protectCount = GameData.instance.itemStore.copyWithTotal(item2).getCount();
				GameUi.getInstance().getOverlayCanvas().setPopup(this.slots[0]);
				break;
			}
			}
			break;
		}
		}
	}

	/**
	 * Sends a quote request with code 28736 for one item: a forgeType of 0 sends it as the main
	 * id, any other value as a one-element secondary list.
	 */
	private void sendItemAction(final Item item, final int forgeType) {
		final ForgeInfoBuilder createBuilder = ForgeInfo.newBuilder();
		createBuilder.forgeType = this.mode;
		createBuilder.forgeTypeSet = true;
		if (forgeType == 0) {
			createBuilder.mainItemId = item.getUid();
			createBuilder.mainItemIdSet = true;
		} else {
			// A Vector of Long boxes the id for subItemIds.
			final Vector vector = new Vector();
			vector.addElement(new Long(item.getUid()));
			if (!createBuilder.subItemIdsSet) {
				createBuilder.subItemIdsSet = true;
			}
			createBuilder.subItemIds = vector;
		}
		final ForgeInfo forgeInfo = new ForgeInfo(createBuilder);
		if (GameHub.owInstance == null) {
			GameHub.owInstance = new PacketSender2();
		}
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 28736, forgeInfo);
		GameUi.getProgressMenu();
	}

	/**
	 * Sends a quote request with code 28736 with the main id, every secondary id in array order
	 * and the currency.
	 */
	private void sendItemsAction(final Item item, final Item[] array) {
		final ForgeInfoBuilder createBuilder = ForgeInfo.newBuilder();
		createBuilder.forgeType = this.mode;
		createBuilder.forgeTypeSet = true;
		createBuilder.mainItemId = item.getUid();
		createBuilder.mainItemIdSet = true;
		final Vector vector = new Vector();
		for (int num = 0; num < array.length; ++num) {
			vector.addElement(new Long(array[num].getUid()));
		}
		if (!createBuilder.subItemIdsSet) {
			createBuilder.subItemIdsSet = true;
		}
		createBuilder.subItemIds = vector;
		createBuilder.moneyType = this.currencyIndex;
		createBuilder.moneyTypeSet = true;
		final ForgeInfo forgeInfo = new ForgeInfo(createBuilder);
		if (GameHub.owInstance == null) {
			GameHub.owInstance = new PacketSender2();
		}
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 28736, forgeInfo);
		GameUi.getProgressMenu();
	}

	/**
	 * Sends a forge request with code 28738; null items or negative indices leave those fields
	 * unset, so modes 0, 2 and 3 send only the main id.
	 */
	private void sendSlotsAction(final Item item, final Item[] array, final int mainSoulIndex, final int subSoulIndex) {
		final ForgeInfoBuilder createBuilder = ForgeInfo.newBuilder();
		createBuilder.forgeType = this.mode;
		createBuilder.forgeTypeSet = true;
		if (item != null) {
			createBuilder.mainItemId = item.getUid();
			createBuilder.mainItemIdSet = true;
		}
		if (array != null) {
			final Vector vector = new Vector();
			for (int num = 0; num < array.length; ++num) {
				vector.addElement(new Long(array[num].getUid()));
			}
			if (!createBuilder.subItemIdsSet) {
				createBuilder.subItemIdsSet = true;
			}
			createBuilder.subItemIds = vector;
		}
		// An index of 0 is valid and is sent; only -1 is left out.
		if (mainSoulIndex >= 0) {
			createBuilder.mainSoulIndex = mainSoulIndex;
			createBuilder.mainSoulIndexSet = true;
		}
		if (subSoulIndex >= 0) {
			createBuilder.subSoulIndex = subSoulIndex;
			createBuilder.subSoulIndexSet = true;
		}
		final ForgeInfo forgeInfo = new ForgeInfo(createBuilder);
		if (GameHub.owInstance == null) {
			GameHub.owInstance = new PacketSender2();
		}
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 28738, forgeInfo);
		GameUi.getProgressMenu();
	}

	/**
	 * Sends the synthesis request with code 28738; all five equipment slots must hold items, which
	 * canSynthesize checks before any call.
	 */
	private void sendSynthesisRequest() {
		final ForgeInfoBuilder createBuilder = ForgeInfo.newBuilder();
		createBuilder.forgeType = this.mode;
		createBuilder.forgeTypeSet = true;
		createBuilder.mainItemId = this.slots[0].getItem().getUid();
		createBuilder.mainItemIdSet = true;
		final Vector vector = new Vector();
		for (int num = 1; num < 5; ++num) {
			vector.addElement(new Long(this.slots[num].getItem().getUid()));
		}
		if (!createBuilder.subItemIdsSet) {
			createBuilder.subItemIdsSet = true;
		}
		createBuilder.subItemIds = vector;
		// The assist item is attached only when at least one is chosen, packed as ItemInfo bytes
		// with the slot item's uid in timestamp and the chosen count in score.
		if (this.slots[5].getItem() != null && this.slots[5].getItem().getCount() > 0) {
			final ItemInfoBuilder createBuilder2 = ItemInfo.newBuilder();
			createBuilder2.timestamp = this.slots[5].getItem().getUid();
			createBuilder2.flagB = true;
			createBuilder2.score = this.slots[5].getItem().getCount();
			createBuilder2.flagL = true;
			final ItemInfo itemInfo = new ItemInfo(createBuilder2);
			// If serialising fails, the trace is printed and the request goes out without the
			// assist field.
			try {
				createBuilder.assistItem = ByteString.copyFrom(itemInfo.toByteArray());
				createBuilder.assistItemSet = true;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		// The protect choice and currency are always sent, even when false or 0.
		createBuilder.useMaintainItem = this.protectToggled;
		createBuilder.useMaintainItemSet = true;
		createBuilder.moneyType = this.currencyIndex;
		createBuilder.moneyTypeSet = true;
		final ForgeInfo forgeInfo = new ForgeInfo(createBuilder);
		if (GameHub.owInstance == null) {
			GameHub.owInstance = new PacketSender2();
		}
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 28738, forgeInfo);
		GameUi.getProgressMenu();
	}

	/**
	 * Same content as sendSynthesisRequest minus the protect flag, sent with code 28740 whenever
	 * the assist count changes so the quote can follow it.
	 */
	private void sendTransferRequest() {
		final ForgeInfoBuilder createBuilder = ForgeInfo.newBuilder();
		createBuilder.forgeType = this.mode;
		createBuilder.forgeTypeSet = true;
		createBuilder.mainItemId = this.slots[0].getItem().getUid();
		createBuilder.mainItemIdSet = true;
		final Vector vector = new Vector();
		for (int num = 1; num < 5; ++num) {
			vector.addElement(new Long(this.slots[num].getItem().getUid()));
		}
		if (!createBuilder.subItemIdsSet) {
			createBuilder.subItemIdsSet = true;
		}
		createBuilder.subItemIds = vector;
		if (this.slots[5].getItem() != null && this.slots[5].getItem().getCount() > 0) {
			final ItemInfoBuilder createBuilder2 = ItemInfo.newBuilder();
			createBuilder2.timestamp = this.slots[5].getItem().getUid();
			createBuilder2.flagB = true;
			createBuilder2.score = this.slots[5].getItem().getCount();
			createBuilder2.flagL = true;
			final ItemInfo itemInfo = new ItemInfo(createBuilder2);
			try {
				createBuilder.assistItem = ByteString.copyFrom(itemInfo.toByteArray());
				createBuilder.assistItemSet = true;
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		createBuilder.moneyType = this.currencyIndex;
		createBuilder.moneyTypeSet = true;
		final ForgeInfo forgeInfo = new ForgeInfo(createBuilder);
		if (GameHub.owInstance == null) {
			GameHub.owInstance = new PacketSender2();
		}
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 28740, forgeInfo);
		GameUi.getProgressMenu();
	}

	/**
	 * Sent with code 28742 when the currency flips; with no main item nothing is sent.
	 */
	private void sendSafeSynthesisRequest() {
		final ForgeInfoBuilder createBuilder = ForgeInfo.newBuilder();
		createBuilder.forgeType = this.mode;
		createBuilder.forgeTypeSet = true;
		if (this.slots[0].getItem() != null) {
			createBuilder.mainItemId = this.slots[0].getItem().getUid();
			createBuilder.mainItemIdSet = true;
			final Vector vector = new Vector();
			for (int num = 1; num < 5; ++num) {
				// The first empty secondary slot stops the request and shows a notice marked as
				// confirmStep 2, which onAction only closes.
				if (this.slots[num].getItem() == null) {
					this.confirmStep = 2;
					GameUi.showConfirmDialog("\u8BF7\u628A\u88C5\u5907\u653E\u7F6E\u5B8C\u6574", this);
					return;
				}
				vector.addElement(new Long(this.slots[num].getItem().getUid()));
			}
			if (!createBuilder.subItemIdsSet) {
				createBuilder.subItemIdsSet = true;
			}
			createBuilder.subItemIds = vector;
			if (this.slots[5].getItem() != null && this.slots[5].getItem().getCount() > 0) {
				final ItemInfoBuilder createBuilder2 = ItemInfo.newBuilder();
				createBuilder2.timestamp = this.slots[5].getItem().getUid();
				createBuilder2.flagB = true;
				createBuilder2.score = this.slots[5].getItem().getCount();
				createBuilder2.flagL = true;
				final ItemInfo itemInfo = new ItemInfo(createBuilder2);
				try {
					createBuilder.assistItem = ByteString.copyFrom(itemInfo.toByteArray());
					createBuilder.assistItemSet = true;
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			createBuilder.moneyType = this.currencyIndex;
			createBuilder.moneyTypeSet = true;
			final ForgeInfo forgeInfo = new ForgeInfo(createBuilder);
			if (GameHub.owInstance == null) {
				GameHub.owInstance = new PacketSender2();
			}
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short) 28742, forgeInfo);
			GameUi.getProgressMenu();
		}
	}
}
