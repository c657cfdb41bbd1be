/*
 * Shows the chat log as a scrolling list filtered by tab, and runs the menus and Android dialogs
 * for speaking, private chat and item links. addItem stores each incoming message at the front of
 * allItems, with a cap per kind. activate copies the messages that match the current tab into
 * visibleItems; render, the cursor methods and touch handling all index that list through
 * scrollTop plus cursor. Neither addItem nor a tab change refilters the list, so activate must run
 * after them. A tap on the highlighted row opens showItemMenu, whose labels onAction matches as
 * exact strings, and onTransition handles the buttons of the compose, channel and phrase dialogs
 * by their menu index.
 */
package unnamed;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.main.ActivityProject.TestShuShan;
import com.shuShan.GameMidlet;

import java.util.Vector;

import org.briviro.core.JavaApplicationManager;

public final class ChatPage extends InputHandler implements ActionHandler, ResultListener, Refreshable, DisplayListener {

	/**
	 * Tab labels, indexed both by tab and by message kind; typeCounts has one slot per label, so
	 * addItem throws for a kind outside 0..6.
	 */
	public static final String[] CHANNEL_NAMES = { "全", "世", "帮", "密", "队", "地", "系" };

	/**
	 * The list is placed at x 5 and y 30, so this width leaves 5 pixels on each side and the
	 * height leaves 30 below.
	 */
	public static final int LIST_WIDTH = GameScreen2.screenWidth - 10;

	public static final int LIST_HEIGHT = GameScreen2.screenHeight - 60;

	/**
	 * Index in visibleItems of the first drawn row; render and the row hit test both start
	 * counting here.
	 */
	public int scrollTop;

	/**
	 * Row offset of the highlight within the page, not an index into visibleItems; the selected
	 * message is at scrollTop + cursor.
	 */
	public int cursor;

	public int tab;

	/**
	 * Count of messages of each kind currently in allItems, kept in step by addItem for its
	 * eviction check.
	 */
	public byte[] typeCounts;

	public Vector visibleItems;

	/**
	 * Every stored message, newest at index 0 because addItem inserts at the front, so the oldest
	 * sit at the end.
	 */
	private Vector allItems;

	/**
	 * Touch area reused as the scroll bar: height is the track length, itemHeight the thumb
	 * length, offsetX the thumb offset, pressed whether the bar is shown, and left/top the screen
	 * position that handleInput tests.
	 */
	public TouchArea scrollBar;

	/**
	 * Rows that fit in the list; e.g. a list 260 high with a 20-pixel font gives 13.
	 */
	public int visibleRows;

	/**
	 * Channel ids in the order of the four-entry channel list in onTransition and of radio buttons
	 * 106..109 in startChat; e.g. picking the third entry sets channel 4.
	 */
	public static final int[] CHANNEL_IDS = { 1, 2, 4, 5 };

	public int channel;

	/**
	 * Extra send argument: -1 for channel speech, or the partner id from targetId for private chat
	 * on channel 3.
	 */
	public int channelArg;

	/**
	 * Reset to zero each time startChat opens a compose dialog.
	 */
	public int sentCount;

	/**
	 * Four-slot buffer created anew by startChat and sent together with the text by onTransition.
	 */
	public long[] itemIds;

	/**
	 * Entries of the phrase dialog; onTransition appends the chosen one to the compose text.
	 */
	public static String[] PHRASES = { "常用语一", 
		"常用语二", "常用语三", 
		"常用语四", "常用语五", 
		"常用语六", "常用语七", 
		"常用语八", "常用语九", 
		"常用语十" };

	public EditText inputField;

	/**
	 * Message the last menu was built for; it is set only when the sender id is not -1, or on tab
	 * 6, and the item, profile and mail actions read it.
	 */
	private ChatMessage selected;

	/**
	 * Partner for private chat and friend requests: the sender id, or message.type when the local
	 * player sent the message.
	 */
	private int targetId;
 

	public ChatPage() {
		typeCounts = new byte[CHANNEL_NAMES.length];
		visibleItems = new Vector();
		setForegroundColor(0xFFFF00);
		setBounds(5, 30, LIST_WIDTH, LIST_HEIGHT);

		allItems = new Vector();
		scrollBar = new TouchArea();
		TouchArea bar = scrollBar;
		// The track is the list height less 10, so it fits inside the frame, starting from y 4.
		int height = getHeight() - 10;
		bar.width = 16;
		bar.height = height;
		TouchArea bar2 = scrollBar;
		int itemHeight = getHeight() - 10;
		// A positive offsetY lets render draw the thumb.
		bar2.offsetY = 12;
		bar2.itemHeight = itemHeight;
		visibleRows = LIST_HEIGHT / GameScreen2.fontHeight;
		// startY holds a full page of rows; render hides the bar when fewer rows than this are
		// drawn, that is when every message fits.
		scrollBar.startY = visibleRows;
		TouchArea bar3 = scrollBar;
		// Screen position for hit tests: the list's x of 5 plus the drawn x of 220, and the list's
		// top y of 30.
		bar3.left = 225;
		bar3.top = 30;

		setSelectable(true);
	}

	public final int getTab() {
		return tab;
	}

	/**
	 * Steps back one tab, wrapping from 0 to the last, and returns to the top of the page;
	 * visibleItems keeps the old filter until activate runs.
	 */
	public final void previousTab() {
		int index;
		if (tab > 0) {
			index = tab - 1;
			tab = index;
		} else {
			index = CHANNEL_NAMES.length - 1;
		}
		tab = index;
		scrollTop = 0;
		cursor = 0;

	}

	/**
	 * Mirror of previousTab, wrapping from the last tab back to 0.
	 */
	public final void nextTab() {
		int index;
		if (tab < CHANNEL_NAMES.length - 1) {
			index = tab + 1;
			tab = index;
		} else {
			index = 0;
		}
		tab = index;
		scrollTop = 0;
		cursor = 0;

	}

	/**
	 * Only an actual change resets scroll and cursor, so choosing the current tab again keeps the
	 * position.
	 */
	public final void setTab(int tab) {
		if (this.tab != tab) {
			this.tab = tab;
			scrollTop = 0;
			cursor = 0; // 重置选择和滚动位置

		}
	}

	@Override
	public final void render(Painter painter) {
		painter.color = 0x684237 & 0xFFFFFF;
		painter.graphics.setColor(painter.color);

		painter.fillRect(0, 0, width, height);
		// Draws at most visibleRows messages from scrollTop, starting 3 pixels down and one font
		// height apart, and highlights the row whose count equals cursor.
		int index = scrollTop;
		int size = visibleItems.size();
		int visibleCount = 0;
		int y = 3;
		for (; index < size; index++) {
			ChatMessage message = (ChatMessage) visibleItems.elementAt(index);
			if (cursor == visibleCount) {
				message.draw(painter, 5, y, true);
			} else {
				message.draw(painter, 5, y, false);
			}
			y = GameScreen2.fontHeight + y;
			visibleCount++;
			if (visibleCount >= visibleRows)
				break;
		}

		// 计算滚动条显示内容
		TouchArea bar = scrollBar;
		// Message index at the middle of the page, used to centre the thumb.
		int thumbCenter = scrollTop + (visibleRows >> 1);
		bar.pressed = true;
		// A short page means all messages fit, so no bar is shown.
		if (visibleCount < bar.startY) {
			bar.pressed = false;
		} else if (size == 0) {
			bar.itemHeight = 0;
			bar.offsetX = 0;
			bar.pressed = false;
		} else {
			// Thumb length and offset scale with the page's share of the list; e.g. 10 of 40 rows
			// on a 200-pixel track give a 50-pixel thumb, and scrollTop 10 puts the centre at 15,
			// so the offset is 200*15/40 - 25 = 50.
			bar.itemHeight = visibleCount * bar.height / size;
			bar.offsetX = bar.height * thumbCenter / size
					- (bar.itemHeight >> 1);
			// Clamped at 0, because centring the thumb near the top of the list can give a
			// negative offset.
			bar.offsetX = bar.offsetX < 0 ? 0 : bar.offsetX;
		}
		// 显示滚动条
		TouchArea bar2 = scrollBar;
		if (bar2.pressed && bar2.width > 0 && bar2.height > 0) {
			painter.color = 0xbb8149 & 0xffffff;
			painter.graphics.setColor(painter.color);
			painter
					.fillRect(220, 4, bar2.width, bar2.height + 2);
			painter.color = 0x522c23 & 0xffffff;
			painter.graphics.setColor(painter.color);
			int w1 = bar2.width - 1;
			int h1 = bar2.height + 1;
			// graphics.drawRect bypasses the painter, so the origin is added here by hand, unlike
			// the fillRect call above.
			painter.graphics.drawRect(220 + painter.originX, 4
					+ painter.originY, w1, h1);
			painter.color = 0x402420 & 0xffffff;
			painter.graphics.setColor(painter.color);
			int w2 = bar2.width - 3;
			int h2 = bar2.height - 1;
			painter.graphics.drawRect(221 + painter.originX, painter.originY
					+ 5, w2, h2);
			// The thumb is two nested outlines inside the track, shifted down by offsetX.
			if (bar2.offsetY > 0 && bar2.itemHeight > 0) {
				int thumbY = bar2.offsetX + 5;
				painter.color = 0xbb8149 & 0xffffff;
				painter.graphics.setColor(painter.color);
				int thumbH = bar2.itemHeight;
				painter.graphics.drawRect(222
						+ painter.originX, painter.originY
						+ thumbY, 3, thumbH);
				painter.color = 0x6e3721 & 0xffffff;
				painter.graphics.setColor(painter.color);
				int thumbH2 = bar2.itemHeight;
				painter.graphics.drawRect(223
						+ painter.originX, thumbY + painter.originY,
						1, thumbH2);
			}
		}
	}

	@Override
	public final void activate() {
		// Rebuilds visibleItems from allItems in newest-first order: tab 0 takes every kind except
		// 6, and the other tabs take only their own kind.
		int tab = this.tab;
		visibleItems.removeAllElements();
		int size = allItems.size();
		for (int i = 0; i < size; i++) {
			ChatMessage message = (ChatMessage) allItems.elementAt(i);
			if (message.kind == tab || (tab == 0 && message.kind != 6)) {
				visibleItems.addElement(message);
			}
		}
		invalidate();
	}

	/**
	 * Returns the message under the cursor, or null when the list is empty or scrollTop plus
	 * cursor runs past its end.
	 */
	private ChatMessage selectedItem() {
		ChatMessage message;
		if (visibleItems.size() == 0) {
			message = null;
		} else {
			int i = scrollTop + cursor;
			if (visibleItems.size() > 0 && i < visibleItems.size()) {
				message = (ChatMessage) visibleItems.elementAt(i);
			} else {
				message = null;
			}
		}
		return message;
	}

	public final void addItem(int id, String sender, int type, String target,
			String text, int kind, long[] data) {
		// Once a kind holds more than 30 messages, the oldest message of that kind is dropped
		// before the new one goes in.
		if (typeCounts[kind] > 30) {
			int size = allItems.size();
			// Scans from the oldest end toward the front and stops at the first match; index 0 is
			// never checked, so e.g. with 5 items the loop looks at 4, 3, 2 and 1.
			while (true) {
				int index = size - 1;
				if (index <= 0)
					break;
				if (((ChatMessage) allItems.elementAt(index)).kind == kind) {
					allItems.removeElementAt(index);
					if (typeCounts[kind] > 0) {
						typeCounts[kind]--;
					}
					break;
				}
				size = index;
			}
		}
		ChatMessage message = new ChatMessage(id, sender, type, target, text,
				kind, data);
		// Newest first; the message is also appended to the shared ItemPanel list, and
		// visibleItems stays unchanged until activate runs.
		allItems.insertElementAt(message, 0);
		if (ItemPanel.instance == null) {
			ItemPanel.instance = new ItemPanel();
		}
		ItemPanel.instance.items.addElement(message);
		typeCounts[kind]++;
	}

	/**
	 * The index must be 0..6, or the array lookup throws.
	 */
	public static String channelName(int index) {
		return CHANNEL_NAMES[index];
	}

	/**
	 * Text colour per channel or kind 1..6; any other value, including 0, gives -1.
	 */
	public static int channelColor(int channel) {
		int color = -1;
		switch (channel) {
		case 1:
			color = 0xFFFF00;
			break;
		case 2:
			color = 0x8BFF02;
			break;
		case 3:
			color = 0x1FBC00;
			break;
		case 4:
			color = 0xFFF0;
			break;
		case 5:
			color = 0xFFFFFF;
			break;
		case 6:
			color = 0xFCC463;
		}
		return color;
	}

	/**
	 * Builds the context menu for the cursor row and opens it with this page as listener, so
	 * onAction receives the chosen label; the labels here must match the strings onAction
	 * compares.
	 */
	public final void showItemMenu() {
		ChatMessage message = selectedItem();
		if (message != null) {
			targetId = message.senderId == AccountService.selectedIndex ? message.type
					: message.senderId;
		}

		int tab = this.tab;
		String[] items;
		// With no message, tab 0 offers world speech, tabs 1, 2, 4 and 5 offer same-channel
		// speech, and tabs 3 and 6 open no menu at all.
		if (message == null) {
			switch (tab) {
			case 0:
				items = new String[] { "世界发言", "返回" };
				break;
			case 1:
			case 2:
			case 4:
			case 5:
				items = new String[] { "同频道发言", "返回" };
				break;
			default:
				items = null;
				break;
			}
		} else if (message.senderId == -1 && tab != 0 && tab != 6) {
			items = new String[] { "查看详情", "同频道发言", "返回" };
		} else if (message.senderId == -1 && tab == 0) {
			items = new String[] { "查看详情", "世界发言", "返回" };
		} else {
			selected = message;
			Vector vector = new Vector();
			byte kind = message.kind;
			switch (tab) {
			case 0:
				vector.addElement("查看详情");
				vector.addElement("世界发言");
				// Player actions appear only for another player's message that is not of kind 6.
				if (kind != 6 && message.senderId != AccountService.selectedIndex
						&& message.senderId != -1) {
					vector.addElement("私聊");
					vector.addElement("加为好友");
					vector.addElement("查看资料");
					vector.addElement("发送邮件");
				}
				// Item view appears only when the message carries item ids.
				if (message.itemIds != null && message.itemIds.length > 0) {
					vector.addElement("查看物品");
				}
				break;
			case 1:
			case 2:
			case 4:
			case 5:
				vector.addElement("查看详情");
				vector.addElement("同频道发言");
				if (message.senderId != AccountService.selectedIndex) {
					vector.addElement("私聊");
					vector.addElement("加为好友");
					vector.addElement("查看资料");
					vector.addElement("发送邮件");
				}
				if (message.itemIds != null && message.itemIds.length > 0) {
					vector.addElement("查看物品");
				}
				break;
			case 3:
				vector.addElement("查看详情");
				if (message.senderId != AccountService.selectedIndex) {
					vector.addElement("私聊");
					vector.addElement("加为好友");
					vector.addElement("查看资料");
					vector.addElement("发送邮件");
				}
				if (message.itemIds != null && message.itemIds.length > 0) {
					vector.addElement("查看物品");
				}
				break;
			case 6:
				vector.addElement("查看详情");
				break;
			default:
				break;
			}
			// Back is always added last, so this menu has at least one entry.
			vector.addElement("返回");
			items = new String[vector.size()];
			vector.copyInto(items);
		}
		if (items != null) {
			DialogFactory.createSimpleMenu(items, this);
		}
	}

	/**
	 * Moves the highlight up one row, and scrolls the page once the highlight is already on the
	 * top row.
	 */
	public final void moveCursorUp() {
		if (cursor > 0) {
			cursor--;
		} else if (scrollTop > 0) {
			scrollTop--;
		}

	}

	/**
	 * Moves the highlight down within both the page and the list; on the last page row it scrolls
	 * instead, until the last item reaches the last row. E.g. with 12 items, 10 rows, scrollTop 0
	 * and cursor 9, the cursor stays and scrollTop becomes 1, since 0 + 9 < 11.
	 */
	public final void moveCursorDown() {
		if (cursor < visibleRows - 1 && cursor < visibleItems.size() - 1
				- scrollTop) {
			cursor++;
		} else if (scrollTop + visibleRows - 1 < visibleItems.size() - 1) {
			scrollTop++;
		}

	}

	@Override
	public final void handleInput(KeyEvent2 keyEvent) {
		boolean handled = false;
		TouchArea bar = scrollBar;
		if (bar.pressed) {
			// 检查触点是否落在滚动条上
			int px = keyEvent.getPointerX();
			int py = keyEvent.getPointerY();
			// Edges count as inside, so the hit box spans width+1 by height+1 pixels.
			boolean hit = bar.left <= px && bar.top <= py
					&& bar.left + bar.width >= px
					&& bar.top + bar.height >= py;
			if (hit) {
				handled = true;
				// Event type 10 on the bar is turned into queued raw key codes rather than moving
				// the cursor directly: the top half queues 2 and the bottom half queues 64.
				if (keyEvent.getType() == 10) {
					int left1 = bar.left;
					int top1 = bar.top;
					int width1 = bar.width;
					int halfHeight = bar.height >> 1;
					boolean hitUp = left1 <= px && top1 <= py
							&& left1 + width1 >= px
							&& top1 + halfHeight >= py;
					if (hitUp) {
						// 上半部分点击 - 触发向上按键
						KeyEvent2.enqueueRaw((byte) 0, 2);
					} else {
						// 下半部分点击 - 触发向下按键
						int left2 = bar.left;
						// The lower half starts at top + height - height/2; e.g. a height of 201
						// gives an upper half covering offsets 0..100 and a lower half covering
						// 101..201.
						int top2 = bar.top + bar.height - (bar.height >> 1);
						int width2 = bar.width;
						int halfHeight2 = bar.height >> 1;
						boolean hitDown = left2 <= px && top2 <= py
								&& left2 + width2 >= px
								&& top2 + halfHeight2 >= py;
						if (hitDown) {
							KeyEvent2.enqueueRaw((byte) 0, 64);
						}
					}
					bar.lastTouchX = px;
					bar.lastTouchY = py;
					bar.visible = true;
				} else if (keyEvent.getType() == 11) {
					bar.visible = false;
					bar.lastTouchX = -1;
					bar.lastTouchY = -1;
				}
			}
		}

		if (!handled) {
			// Rows are tested from y 0 in steps of one font height, across the full screen width;
			// a tap on another row moves the highlight, and a tap on the highlighted row opens the
			// menu.
			if (keyEvent.hitsType10(this)) {
				int index = scrollTop;
				int size = visibleItems.size();
				int visibleCount = 0;
				int y = 0;
				for (; index < size; index++) {
					if (keyEvent.hitsType10At(this, 0, y, GameScreen2.screenWidth,
							GameScreen2.fontHeight)) {
						int row = index - scrollTop;
						if (cursor != row) {
							cursor = row;
						} else {
							showItemMenu();
						}
						invalidate();
						break;
					}
					y = GameScreen2.fontHeight + y;
					visibleCount++;
					if (visibleCount >= visibleRows)
						break;
				}
				// With an empty list any tap opens showItemMenu, which on most tabs offers only
				// speech and back.
				if (size == 0) {
					showItemMenu();
				}
			}
			return;
		}
	}

	@Override
	public final void onAction(Window window, int index, String action) {
		// List dialog buttons 0 and 1 only close the dialog.
		if (window instanceof ListDialog) {
			if (index == 0) {
				window.setEnabled(false);
			} else if (index == 1) {
				window.setEnabled(false);
			}
		} else if (window instanceof ListMenu2) {
			if (action.equals("查看详情")) {
				DialogFactory
						.createTextPanel(selectedItem().text, this);
				window.setEnabled(false);
			} else if (action.equals("返回")) {
				window.setEnabled(false);
			} else if (action.equals("同频道发言")) {
				// The tab index is passed as the channel, so on tab 2 this speaks on channel 2.
				startChat(tab, -1);
				window.setEnabled(false);
			} else if (action.equals("世界发言")) {
				startChat(1, -1);
				window.setEnabled(false);
			} else if (action.equals("私聊")) {
				// Private chat uses channel 3, with targetId as the argument.
				startChat(3, targetId);
				window.setEnabled(false);
			} else if (action.equals("加为好友")) {
				if (GameHub.oiInstance == null) {
					GameHub.oiInstance = new PacketSender();
				}
				PacketSender packetSender = GameHub.oiInstance;
				int targetId = this.targetId;
				PacketSender.sendRoleOperation(targetId, "", 0);
				window.setEnabled(false);
			} else if (action.equals("查看物品")) {
				if (ItemUseAction.instance == null) {
					ItemUseAction.instance = new ItemUseAction();
				}
				ItemUseAction itemUse = ItemUseAction.instance;
				String[] names = selected.lines;
				int[] colors = selected.lineWidths;
				long[] data = selected.itemIds;
				if (MainScene.instance == null) {
					MainScene.instance = new MainScene();
				}
				MainScene scene = MainScene.instance;
				itemUse.timestamps = data;
				if (ItemUseAction.uiLayer == null) {
					ItemUseAction.uiLayer = new Window();
				}
				ItemUseAction.uiLayer.removeAllChildren();
				// The popup is seven Chinese characters wide. Its height is one row per line (font
				// height plus 10 for a single line, plus 4 otherwise) plus two font heights; e.g.
				// a 16-pixel font and 3 lines give 3*20 + 32 = 92. The popup is then centred on
				// screen.
				int w = GameScreen2.chineseWidth * 7;
				int length = names.length;
				int h = length * (GameScreen2.fontHeight + (length <= 1 ? 10 : 4))
						+ (GameScreen2.fontHeight * 2);
				ItemUseAction.uiLayer
						.setBounds((GameScreen2.screenWidth - w) / 2, (GameScreen2.screenHeight - h) / 2, w, h);
				FrameBorder border = GameUi2
						.createIconButtonA();
				Widget layer = ItemUseAction.uiLayer;
				border.setSizeTiles(layer.width, layer.getHeight());
				border.backgroundColor = 0x402420;
				ItemUseAction.uiLayer.setKeyHandler(border);
				ItemUseAction.screen = new SelectableList();
				// The list starts half a font height from the top and leaves room for the bottom
				// buttons, so its height is h minus two and a half font heights.
				ItemUseAction.screen.setBounds(5, GameScreen2.fontHeight / 2, w - 10, h
						- GameScreen2.fontHeight - (GameScreen2.fontHeight / 2)
						- GameScreen2.fontHeight);
				// Each line takes the colour at the same index of selected.lineWidths, so that
				// array must be at least as long as names.
				for (int i = 0; i < names.length; i++) {
					BoardCell cell = new BoardCell(names[i], 3);
					cell.textVisible = true;
					cell.setForegroundColor(colors[i]);
					cell.setKeyHandler(GameUi2.createEmptyButton(0x402420, 0x402420));
					cell.setPointerHandler(GameUi2.createEmptyButton(0x2b508a,
							0x2b508a));
					ItemUseAction.screen.addChild(cell);
				}
				ItemUseAction.primaryButton = new Label("查看");
				ItemUseAction.primaryButton.textVisible = true;
				// The two buttons share the bottom row, each 7 pixels in from its side.
				ItemUseAction.primaryButton.setBounds(7, h
						- GameScreen2.fontHeight - (GameScreen2.fontHeight / 2),
						GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
				ItemUseAction.primaryButton.setForegroundColor(0xffffff);
				ItemUseAction.uiLayer.addChild(ItemUseAction.primaryButton);
				ItemUseAction.secondaryButton = new Label("关闭");
				ItemUseAction.secondaryButton.textVisible = true;
				ItemUseAction.secondaryButton.setBounds(w
						- (GameScreen2.chineseWidth * 2) - 7, h
						- GameScreen2.fontHeight - (GameScreen2.fontHeight / 2),
						GameScreen2.chineseWidth * 2, GameScreen2.fontHeight);
				ItemUseAction.secondaryButton.setForegroundColor(0xffffff);
				ItemUseAction.uiLayer.addChild(ItemUseAction.secondaryButton);
				ItemUseAction.uiLayer.addChild(ItemUseAction.screen);
				ItemUseAction.uiLayer.setPopup(ItemUseAction.screen);
				ItemUseAction.screen.focusIndex(0);
				Widget top = ItemUseAction.uiLayer;
				if (top.eventHandlers == null) {
					top.eventHandlers = new Vector();
				}
				// MainScene is added as an event handler of the popup, and the active flag marks
				// the popup as open.
				top.eventHandlers.addElement(scene);
				ItemUseAction.uiLayer.setEnabled(true);
				ItemUseAction.active = true;
			} else if (action.equals("查看资料")) {
				// Profile request: the sender's id and name go into a built PlayerInfo4, with this
				// page as listener, so the answer comes back through onLoaded.
				int id = selected.senderId;
				String sender = selected.sender;
				PlayerInfo2 info = new PlayerInfo2();
				PlayerInfoBuilder2 builder = PlayerInfo4
						.newBuilder();
				builder.playerID = id;
				builder.hasPlayerID = true;
				builder.playerName = sender;
				builder.hasPlayerName = true;
				PlayerInfo4 playerInfo = new PlayerInfo4(
						builder);
				info.setListener(this);
				if (GameHub.rrInstance == null) {
					GameHub.rrInstance = new AccountService();
				}
				GameHub.rrInstance.sendGroupRequest(info, playerInfo);
				GameUi.getProgressMenu();
				window.setEnabled(false);
			} else if (action.equals("发送邮件")) {
				window.setEnabled(false);
				int id = selected.senderId;
				String sender = selected.sender;
				int selectedIndex = AccountService.selectedIndex;
				if (GameData.instance == null) {
					GameData.instance = new GameData();
				}
				// Mail to the sender from the local player, using the first entry of GameData
				// names; MailPanel listens to the mail and is shown with this page as its owner.
				Mail mail = Mail.create(id, sender, selectedIndex,
						GameData.instance.names[0]);
				MailPanel.getInstance().setMail(mail);
				mail.listener = MailPanel.getInstance();
				MailPanel.getInstance().show(this, (byte) 1);
			}
		}
	}

	/**
	 * Opens the Android compose dialog for a channel: a title, a full-width text field, a four-way
	 * channel radio group and a row of send, insert-item and back buttons.
	 */
	public final void startChat(int channel, int channelArg) {
		this.channel = channel;
		this.channelArg = channelArg;
		StringBuffer buffer = new StringBuffer("发起聊天:");
		int index = this.channel;
		// channel must be 0..6 here, because it indexes CHANNEL_NAMES.
		StringBuffer buffer1 = buffer.append(CHANNEL_NAMES[index]);
		ItemMenu itemMenu = new ItemMenu(buffer1.toString(), 0, DisplayManager.getCurrent());
		Activity activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
		RelativeLayout layout = new RelativeLayout(activity);
		RelativeLayout layout1 = new RelativeLayout(activity);
		layout1.setId(20);
		LinearLayout layout2 = new LinearLayout(activity);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setBackgroundColor(0);
		layout2.setId(100);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-2, -2);
		// Rules 9 and 10 are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP; -2 is WRAP_CONTENT.
		params.addRule(9);
		params.addRule(10);
		TextView view = new TextView(activity);
		int index2 = this.channel;
		view.setText("发起聊天-" + CHANNEL_NAMES[index2]);
		view.setGravity(17);
		layout2.addView(view);
		inputField = new EditText(activity);
		inputField.setWidth(TestShuShan.screenWidth);
		layout2.addView(inputField);
		TextView view1 = new TextView(activity);
		view1.setText("请选择发送频道");
		layout2.addView(view1);
		RadioGroup group = new RadioGroup(activity);
		group.setOrientation(LinearLayout.VERTICAL);
		RadioButton button = new RadioButton(activity);
		button.setText("世界");
		button.setId(106);
		group.addView(button);
		RadioButton button1 = new RadioButton(activity);
		button1.setText("帮会");
		button1.setId(107);
		group.addView(button1);
		RadioButton button2 = new RadioButton(activity);
		button2.setText("队伍");
		button2.setId(108);
		group.addView(button2);
		RadioButton button3 = new RadioButton(activity);
		button3.setText("区域");
		button3.setId(109);
		group.addView(button3);
		// Checks the radio button whose channel id matches; for channel 3 no button is checked.
		switch (this.channel) {
		case 1:
			button.setChecked(true);
			break;
		case 2:
			button1.setChecked(true);
			break;
		case 4:
			button2.setChecked(true);
			break;
		case 5:
			button3.setChecked(true);
			break;
		default:
			break;
		}
		layout2.addView(group);
		layout1.addView(layout2);
		group.setOnCheckedChangeListener(new ColorSelectListener(this));
		LinearLayout layout3 = new LinearLayout(activity);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setBackgroundColor(0);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				-1, -2);
		Button button4 = new Button(activity);
		button4.setId(101);
		button4.setText("发送");
		// All three buttons share params1, with MATCH_PARENT width and weight 3 each, so they
		// split the row equally.
		params1.weight = 3.0F;
		button4.setLayoutParams(params1);
		layout3.addView(button4);
		Button button5 = new Button(activity);
		button5.setId(102);
		button5.setText("插入背包物品");
		params1.weight = 3.0F;
		button5.setLayoutParams(params1);
		layout3.addView(button5);
		Button button6 = new Button(activity);
		button6.setId(103);
		button6.setText("返回");
		params1.weight = 3.0F;
		button6.setLayoutParams(params1);
		layout3.addView(button6);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				-1, -2);
		// Rule 3 is BELOW, which puts the button row under the column with id 100.
		params2.addRule(3, 100);
		layout1.addView(layout3, params2);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				-1, -2);
		params3.addRule(3, 0);
		layout.addView(layout1, params3);
		itemMenu.container.addView(layout);
		itemMenu.listener = this;
		GameMidlet.display.show(itemMenu);
		// Read after show, so the click listeners get the dialog that was just shown.
		Displayable displayable = DisplayManager.getCurrent();
		// Each compose starts with no inserted items and an empty four-slot id buffer.
		sentCount = 0;
		itemIds = new long[4];
		button4.setOnClickListener(new ChatSendListener(this, displayable));
		button5.setOnClickListener(new DialogOpenListener(this, displayable));
		button6.setOnClickListener(new CloseDialogListener(this, displayable));
	}

	/**
	 * Adds a button to the bottom of the menu overlay, aligned to the left or the right.
	 */
	private static Button createButton(ItemMenu itemMenu,
			Activity activity, String text, boolean alignLeft, boolean unused) {
		Button button = new Button(activity);
		button.setText(text);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-2, -2);
		if (alignLeft) {
			params.addRule(9);
		} else {
			params.addRule(11);
		}
		params.addRule(12);
		itemMenu.overlay.addView(button, params);
		return button;
	}

	/**
	 * Phrase picker built as an ItemMenu with index 2, so onTransition case 2 handles its confirm;
	 * its buttons are pinned to the bottom left and bottom right of the overlay.
	 */
	private void showPhraseDialog() {
		ItemMenu itemMenu = new ItemMenu("请选择常用语", 2, DisplayManager.getCurrent());
		SelectableList2 list = new SelectableList2("", 1,
				PHRASES, null);
		itemMenu.addCommand(new Button2("确定", 2, 1));
		itemMenu.addCommand(new Button2("返回", 4, 0));
		itemMenu.listener = this;
		GameMidlet.display.show(itemMenu);
		Displayable displayable = DisplayManager.getCurrent();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-2, -2);
		params.addRule(9);
		params.addRule(10);
		itemMenu.addPositionedItem(list, params);
		Activity activity = JavaApplicationManager.getInstance().getActivityProxy().getActivity();
		Button button = createButton(itemMenu, activity, "返回", false, false);
		createButton(itemMenu, activity, "确定", true, false)
				.setOnClickListener(new StartChatListener(this, displayable));
		button.setOnClickListener(new OpenOptionsListener(this, displayable));
	}

	@Override
	public final void onTransition(Button2 button, Displayable displayable) {
		String label = button.label;
		if (displayable instanceof ItemMenu) {
			ItemMenu itemMenu = (ItemMenu) displayable;
			switch (itemMenu.index) {
			case 0:
				if (label.equals("发送")) {
					TextInputItem input = (TextInputItem) (FormItem) itemMenu.items
							.get(0);
					// Empty text sends nothing and leaves the dialog open.
					if (input.editText.getText().toString() != null
							&& !input.editText.getText().toString().equals("")) {
						if (GameHub.nwInstance == null) {
							GameHub.nwInstance = new FieldPacketHandler();
						}
						FieldPacketHandler fieldPacketHandler = GameHub.nwInstance;
						// Sends the channel, text, channelArg and the itemIds buffer in one
						// request.
						FieldPacketHandler.sendFieldRequest(channel, input.editText
								.getText().toString(), channelArg, itemIds);
						GameMidlet.display.show(itemMenu.owner2);
					}
				} else if (label.equals("更换频道")) {
					// Channel picker with index 1, so its confirm lands in case 1.
					ItemMenu channelMenu = new ItemMenu("请选择频道", 1,
							DisplayManager.getCurrent());
					SelectableList2 list = new SelectableList2(
							"", 1, new String[] { "世界",
									"帮派", "队伍", "区域" }, null);
					channelMenu.addCommand(new Button2("确定", 2, 1));
					channelMenu.addCommand(new Button2("返回", 4, 0));
					channelMenu.listener = this;
					GameMidlet.display.show(channelMenu);
					Displayable displayable2 = DisplayManager.getCurrent();
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							-2, -2);
					params.addRule(9);
					params.addRule(10);
					channelMenu.addPositionedItem(list, params);
					Activity activity = JavaApplicationManager.getInstance().getActivityProxy()
							.getActivity();
					Button button1 = createButton(channelMenu, activity, "返回", false,
							false);
					createButton(channelMenu, activity, "确定", true, false)
							.setOnClickListener(
									new CloseMenuClickListener(this,
											displayable2));
					button1.setOnClickListener(new SelectItemClickListener(this,
							displayable2));
				} else if (label.equals("插入常用语")) {
					showPhraseDialog();
				} else if (label.equals("插入表情")) {

				} else if (label.equals("插入背包物品")) {
					if (MainScene.instance == null) {
						MainScene.instance = new MainScene();
					}
					// The item picker opens only while fewer than 3 items are inserted.
					if (MainScene.instance.game.sentCount < 3) {
						new MessageEditScreen(itemMenu)
								.setEnabled(true);
						GameMidlet.display.show(itemMenu.owner2);
					}
				} else if (label.equals("返回")) {
					GameMidlet.display.show(itemMenu.owner2);
				}
				break;
			case 1:
				if (label.equals("确定")) {
					SelectableList2 list = (SelectableList2) (FormItem) itemMenu.items
							.get(0);
					// Maps the list position to a channel id and retitles the compose dialog; e.g.
					// position 1 gives channel 2, and the title ends with CHANNEL_NAMES[2].
					channel = CHANNEL_IDS[list.getSelectedIndex()];
					Displayable owner = (ItemMenu) itemMenu.owner2;
					StringBuffer buffer = new StringBuffer("发起聊天:");
					int index = channel;
					owner.label = buffer
							.append(CHANNEL_NAMES[index])
							.toString();
					GameMidlet.display.show(itemMenu.owner2);
				} else if (label.equals("返回")) {
					GameMidlet.display.show(itemMenu.owner2);
				}
				break;
			case 2:
				if (label.equals("确定")) {
					SelectableList2 list = (SelectableList2) (FormItem) itemMenu.items
							.get(0);
					TextInputItem input = (TextInputItem) (FormItem) ((ItemMenu) itemMenu.owner2).items
							.get(0);
					String current = input.editText.getText().toString();
					int selIndex = list.getSelectedIndex();
					// Appends the chosen phrase to whatever text the compose field already holds.
					String combined = current
							+ (String) list.adapter.getItem(selIndex);
					input.editText.setText(combined);
					GameMidlet.display.show(itemMenu.owner2);
				} else if (label.equals("返回")) {
					GameMidlet.display.show(itemMenu.owner2);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onLoaded(PlayerInfo2 info) {
		if (MainScene.instance == null) {
			MainScene.instance = new MainScene();
		}
		// Requests the loaded player's details; MainScene takes the input of the character screen.
		info.requestInfo(MainScene.instance);
	}

	@Override
	public final void refresh() {
		if (MainScene.instance == null) {
			MainScene.instance = new MainScene();
		}
		MainScene.instance.refresh();
		GameUi.getInstance().getOverlayCanvas().invalidate();
	}
}
