/*
 * Singleton state that shows a popup screen held in target on the overlay canvas and steps it
 * through numbered states. It polls for server replies in onExit, picking which reply to wait for
 * by eventCode. A matching reply sets state 101 (0x65), and onEnter then builds the overlay and
 * moves to 0x66. In 0x66, handleInput routes taps to the panels or to target. onValueChanged
 * forwards message changes to target, and exitGuild takes everything down again.
 */
package unnamed;

import java.util.Vector;

public final class GuildState extends AbstractState implements ItemEventListener, Updatable2, InputHandler2{
	private static GuildState instance;
	MailInfo avatar;
	BaseScene target;
	int mode;
	short eventCode;

	/**
	 * Only the first call registers the new instance as the connection manager's renderer, the
	 * account service's detail handler and the packet sender's main listener, creating those
	 * services if they are absent.
	 */
	public static GuildState getInstance() {
		if (instance == null) {
			instance = new GuildState();
			ConnectionManager.getInstance().renderer = instance;
			if (GameHub.accountService == null) {
				GameHub.accountService = new AccountService();
			}
			GameHub.accountService.setDetailHandler(instance);
			if (GameHub.packetSender == null) {
				GameHub.packetSender = new PacketSender2();
			}
			GameHub.packetSender.mainListener = instance;
		}
		return instance;
	}

	/**
	 * The old instance's state is reset to 0, so the next getInstance builds and registers a fresh
	 * one.
	 */
	public static void releaseInstance() {
		if (instance != null) {
			instance.currentState = 0;
		}
		instance = null;
	}

	public GuildState() {
		currentState = 0;
	}

	@Override
	public final void onTick() {
		currentState = 0;
	}

	@Override
	public final void onExit() {
		if (GameUi.menuShowing && GameUi.menuShowing) {
			// Case 0x3E9 waits for dispatcher opcode 0x5001 and copies its npcList into the shop
			// screen. It then clears the opcode and list so a later call does not match the same
			// reply again, and moves to state 101 so onEnter builds the overlay.
			switch (eventCode) {
			case 0x3E9:
				if (GameHub.packetDispatcher == null) {
					GameHub.packetDispatcher = new PacketDispatcher2();
				}
				if (GameHub.packetDispatcher.opcode == 0x5001) {
					ShopScreen3 shopScreen = (ShopScreen3) target;
					if (GameHub.packetDispatcher == null) {
						GameHub.packetDispatcher = new PacketDispatcher2();
					}
					shopScreen.items = GameHub.packetDispatcher.npcList;
					if (GameHub.packetDispatcher == null) {
						GameHub.packetDispatcher = new PacketDispatcher2();
					}
					GameHub.packetDispatcher.opcode = 0;
					if (GameHub.packetDispatcher == null) {
						GameHub.packetDispatcher = new PacketDispatcher2();
					}
					GameHub.packetDispatcher.npcList = null;
					GameUi.hideProgress();
					setState((byte) 101, true);
				}
				break;
			// These two codes only wait for opcode 0x5003, then hide progress and clear the
			// opcode, with no state change.
			case 0x3EA:
			case 0x3EB:
				if (GameHub.packetDispatcher == null) {
					GameHub.packetDispatcher = new PacketDispatcher2();
				}
				if (GameHub.packetDispatcher.opcode == 0x5003) {
					GameUi.hideProgress();
					if (GameHub.packetDispatcher == null) {
						GameHub.packetDispatcher = new PacketDispatcher2();
					}
					GameHub.packetDispatcher.opcode = 0;
				}
				break;
			case 0x3EC:
				GameUi.hideProgress();
				setState((byte) 101, true);
				break;
			// Waits for messageId 0x2601, clears it, takes the screen down through exitGuild and
			// shows a confirmation dialog.
			case 0x3F0:
				if (GameHub.taggedPayload == null) {
					GameHub.taggedPayload = new TaggedPayload();
				}
				if (GameHub.taggedPayload.messageId == 0x2601) {
					GameUi.hideProgress();
					if (GameHub.taggedPayload == null) {
						GameHub.taggedPayload = new TaggedPayload();
					}
					GameHub.taggedPayload.messageId = 0;
					exitGuild();
					ConnectionManager.getInstance().showDialog(true, "仙盟已经建立,可以通过玩家菜单进入仙盟进行管理。");
				}
				break;
			case 0x3F1:
				GameUi.hideProgress();
				setState((byte) 101, true);
				break;
			}
			// Clearing eventCode once the menu closes stops state 0 in onEnter from reopening the
			// progress menu.
			if (!GameUi.menuShowing) {
				GameUi.hideProgress();
				eventCode = 0;
			}
		}
	}

	@Override
	public final void onEnter() {
		// State 0 reshows the progress menu only while an eventCode is pending; 0x65 is the state
		// 101 set by onExit.
		switch (currentState) {
		case 0:
			if (eventCode > 0)
				GameUi.getProgressMenu();
			break;
		case 0x65:
			GameUi.getInstance().getOverlayCanvas().removeAllChildren();
			TextLabel titleLabel = GameUi2.createTextPanel("交易");
			// The fixed title is replaced by the avatar's text when it has one.
			if ((avatar != null) && (avatar.getText() != null)) {
				titleLabel.text = avatar.getText();
			}
			GameUi.getInstance().addToOverlay(titleLabel);
			GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
			GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
			GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
			// target must be on the canvas and focused before buildLayout. Registering this as a
			// handler and moving to 0x66 hands input to handleInput.
			GameUi.getInstance().getOverlayCanvas().addChild(target);
			GameUi.getInstance().getOverlayCanvas().setPopup(target);
			target.buildLayout();
			Widget widget = GameUi.getInstance().getOverlayCanvas();
			if (widget.eventHandlers == null) {
				widget.eventHandlers = new Vector();
			}
			widget.eventHandlers.addElement(this);
			setState((byte) 0x66, true);
			// Mode 0xE requires target to be a NameInputScreen, whose name field then takes focus.
			if (mode == 0xE) {
				NameInputScreen screen = (NameInputScreen) target;
				GameUi.getInstance().getOverlayCanvas().setPopup(screen.nameInput);
			}
			break;
		}
	}

	/**
	 * The handler vector is created lazily in onEnter, so it may still be null here.
	 */
	final void exitGuild() {
		target = null;
		mode = 0;
		ConnectionManager.getInstance().setState((byte) 2);
		currentState = 0;
		GameUi.getInstance().getMainCanvas().setEnabled(true);
		GameUi.getInstance().getOverlayCanvas().setEnabled(false);
		Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
		if (overlayCanvas.eventHandlers != null) {
			overlayCanvas.eventHandlers.removeElement(this);
		}
	}

	@Override
	public final void handleInput(Widget widget, KeyEvent2 evt) {
		// Taps on the main or alt panel become raw key codes 0x800 or 0x1000 instead of reaching
		// target. A result of 99 from target closes everything. The event is consumed in every
		// state.
		switch (currentState) {
		case 0x66:
			if ((GameUi2.mainPanel != null) && (evt.hitsType10(GameUi2.mainPanel))) {
				KeyEvent2.enqueueRaw((byte) 0, 0x800);
				break;
			}
			if ((GameUi2.altPanel != null) && (evt.hitsType10(GameUi2.altPanel))) {
				KeyEvent2.enqueueRaw((byte) 0, 0x1000);
				break;
			}
			if (target.handleInput(widget, evt) == 99) {
				exitGuild();
			}
			break;
		}
		evt.consume();
	}

	@Override
	public final void onAction(Window window, int code, String text) {
	}

	@Override
	public final void update2() {
		target.onConfirm();
	}

	@Override
	public final void onValueChanged(AbstractMessage message, short changeType) {
		Exception error;
		// Change type 0x3115 calls target.onEnter and 0x7007 calls target.onExit. Types 0x7056 and
		// 0x7058 reopen the shop bag panel in mode 1 on the current tab, with right cell 0 cleared
		// and flagged and focused. Any exception is printed, and other types are ignored.
		switch (changeType) {
		case 0x3115:
			try {
				if (target != null) {
					target.onEnter();
				}
				return;
			} catch (Exception ex) {
				error = ex;
				break;
			}
		case 0x7007:
			try {
				if (target != null) {
					target.onExit();
				}
				return;
			} catch (Exception ex) {
				error = ex;
				break;
			}
		case 0x7056:
		case 0x7058:
			try {
				GameUi.hideProgress();
				if (target != null) {
					ShopScreen3 shopScreen = (ShopScreen3) target;
					shopScreen.bagPanel.selectedIndex = shopScreen.tab;
					GameUi.getInstance().getOverlayCanvas().setPopup(shopScreen.bagPanel);
					shopScreen.bagPanel.setMode((byte) 1);
					shopScreen.bagPanel.clearRightCell(0);
					ItemSlot slot = shopScreen.bagPanel.getRightCell();
					slot.setFlagged(true);
					GameUi.getInstance().getOverlayCanvas().setPopup(slot);
				}
				return;
			} catch (Exception ex) {
				error = ex;
				break;
			}
		default:
			return;
		}
		error.printStackTrace();
	}
}
