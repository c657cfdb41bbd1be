/*
 * Runs the game as one screen. getInstance makes it once, and its constructor builds GameUi, links
 * ConnectionManager and Connection and sets state 0; startThread then starts the frame loop. Each
 * frame delivers at most one queued packet, calls RecordStoreManager.flushPending, runs login or
 * the reconnect countdown, activates the current connection state, scrolls the message panel,
 * redraws if shown, finishes a pending progress hide and waits. Key and pointer callbacks only
 * queue events in KeyEvent2. paint draws GameUi's screen, through a back buffer when
 * PacketDispatcher4.status is 5.
 */
package unnamed;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.vd.DefaultVirtualDevice;

public final class GameView extends Screen implements Runnable {
	private static ImageSource backBuffer;
	public static String statusMessage = "";
	private static Canvas2 graphics;
	/**
	 * Set only when the constructor made the back buffer; paint then draws into it and copies it
	 * out.
	 */
	private static boolean useBackBuffer;
	Thread gameThread;
	public static boolean running = true;
	/**
	 * Frame timing: [0] is the target frame length in ms and [1] the shortest wait; run changes
	 * them to 120 and 30 at scale 1.
	 */
	private static final int[] frameDelays = { 70, 40 };
	public static int tickCount = 0;
	/**
	 * Once a frame ends, this holds that frame's wait in ms, not its work time; the reconnect
	 * countdown, ProgressPainter and Connection.onFrame all use it.
	 */
	public static long frameDelta;
	private static Painter canvasBuffer;
	/**
	 * Counts loop passes; the panel scroll and the progress animation use its parity and
	 * multiples.
	 */
	public static int frameCount;
	private ConnectionManager currentState;
	public static String errorMessage = "";
	private static GameView instance;

	/**
	 * Made lazily, so the first call runs the constructor, which reads DeviceManager.device.
	 */
	public static GameView getInstance() {
		if (GameView.instance == null) {
			GameView.instance = new GameView();
		}
		return GameView.instance;
	}

	private GameView() {
		super();
		// Pointer events are queued only when the device reports pointer support.
		KeyEvent2.setEnabled(DeviceManager.device.hasPointerEvents());
		new GameUi(false, 240, 320);
		// With status 5, drawing goes through a 240 by 320 back buffer that paint copies with a
		// transform, and onKeyPressed remaps the arrow keys to match.
		if (PacketDispatcher4.status == 5) {
			SpritePart.enabled = true;
			if (240 <= 0 || 320 <= 0) {
				throw new IllegalArgumentException();
			}
			backBuffer = DeviceManager.device.createImage(240, 320, false, 16777215);
			GameView.useBackBuffer = true;
			GameView.graphics = GameView.backBuffer.getGraphics();
		}
		GameScreen2.buffer = this;
		// Creates the connection manager and connection on first use and points the connection at
		// the manager.
		if (ConnectionManager.instance == null) {
			ConnectionManager.instance = new ConnectionManager();
			if (Connection.instance == null) {
				Connection.instance = new Connection();
			}
			Connection.instance.connectionManager = ConnectionManager.instance;
		}
		this.currentState = ConnectionManager.instance;
		GameUi2.initImages();
		this.currentState.setState((byte) 0);
	}

	/**
	 * Starts the game loop on a new thread, then starts the queue worker.
	 */
	public final void startThread() {
		(this.gameThread = new Thread(this)).start();
		QueueWorker.getInstance().start2();
	}

	@Override
	public final void run() {
		final Thread currentThread = Thread.currentThread();
		if (DefaultVirtualDevice.scaleX == 1.0f
				&& DefaultVirtualDevice.scaleY == 1.0f) {
			GameView.frameDelays[0] = 120;
			GameView.frameDelays[1] = 30;
		}
		// The loop runs while gameThread still names this thread; setting gameThread to another
		// thread or null stops it after the current frame.
		while (currentThread == this.gameThread) {
			final long frameStart = GameScreen2.lastTick = System.currentTimeMillis();
			++GameView.frameCount;
			try {
				// deliver one queued packet per frame
				if (Connection.instance == null) {
					Connection.instance = new Connection();
				}
				final Connection connection = Connection.instance;
				if (connection.packetQueue != null) {
					final PacketQueue packetQueue = connection.packetQueue;
					// Takes the oldest packet, at index 0, and hands it to the dispatcher; the
					// rest wait for later frames.
					if (packetQueue.packets.size() > 0) {
						final Packet packet = (Packet) packetQueue.packets.elementAt(0);
						packetQueue.packets.removeElementAt(0);
						if (Connection.instance == null) {
							Connection.instance = new Connection();
						}
						Connection.instance.dispatcher.onEvent(packet);
					}
				}
			}
			catch (Exception e) {
				// A failure in dispatch is printed and the frame goes on.
				e.printStackTrace();
			}
			try {
				RecordStoreManager.flushPending();
				if (ConnectionManager.instance == null) {
					ConnectionManager.instance = new ConnectionManager();
					if (Connection.instance == null) {
						Connection.instance = new Connection();
					}
					Connection.instance.connectionManager = ConnectionManager.instance;
				}
				final ConnectionManager connectionManager = ConnectionManager.instance;
				if (connectionManager.connected) {
					// An active LoginFlow takes the whole turn; the reconnect countdown runs only
					// when there is none.
					if (LoginFlow.instance != null) {
						if (LoginFlow.instance == null) {
							PacketDispatcher4.errorHandler = LoginFlow.instance = new LoginFlow();
						}
						LoginFlow.instance.tick();
					}
					else if (connectionManager.reconnectDialog != null
							&& connectionManager.reconnectDialog.isEnabled()) {
						// While the reconnect dialog is up, the countdown drops by the last frame
						// wait. Past zero, one retry is spent, the countdown resets to 10000 ms
						// and login restarts from state 0. With no retries left the connection is
						// dropped, the main canvas is disabled and cleared, and reconnectsLeft goes
						// back to 2.
						if (connectionManager.reconnectsLeft > 0) {
							connectionManager.reconnectDelay -= GameView.frameDelta;
							if (connectionManager.reconnectDelay < 0) {
								--connectionManager.reconnectsLeft;
								connectionManager.reconnectDelay = 10000;
								connectionManager.reconnectDialog.listener = null;
								connectionManager.reconnectDialog
										.setEnabled(false);
								connectionManager.reconnectDialog = null;
								if (LoginFlow.instance == null) {
									PacketDispatcher4.errorHandler = LoginFlow.instance = new LoginFlow();
								}
								final LoginFlow loginFlow = LoginFlow.instance;
								loginFlow.state = 0;
								loginFlow.subMode = 0;
								if (LoginFlow.instance == null) {
									PacketDispatcher4.errorHandler = LoginFlow.instance = new LoginFlow();
								}
								LoginFlow.instance.processState();
							}
							else {
								connectionManager.showReconnectDialog();
							}
						}
						else {
							connectionManager.connected = false;
							connectionManager.reconnectDialog.listener = null;
							connectionManager.reconnectDialog
									.setEnabled(false);
							connectionManager.reconnectDialog = null;
							GameUi.getInstance().getMainCanvas()
									.setEnabled(false);
							final Widget mainCanvas = GameUi.getInstance().getMainCanvas();
							if (mainCanvas.eventHandlers != null) {
								mainCanvas.eventHandlers.removeAllElements();
							}
							connectionManager.setState((byte) 0);
							connectionManager.reconnectsLeft = 2;
						}
					}
				}
				// While no connection dialog is shown, a pending SelectDialog opens on the main
				// canvas in states 1 and 2 and on the overlay otherwise, and the current state is
				// activated every frame.
				if (!connectionManager.dialogShown) {
					if (SelectDialog.active) {
						if (SelectDialog.instance == null) {
							SelectDialog.instance = new SelectDialog();
							SelectDialog.active = true;
						}
						if (!SelectDialog.instance.open) {
							if (connectionManager.state == 2
									|| connectionManager.state == 1) {
								if (SelectDialog.instance == null) {
									SelectDialog.instance = new SelectDialog();
									SelectDialog.active = true;
								}
								SelectDialog.instance.open(
										GameUi.getInstance().getMainCanvas());
							}
							else {
								if (SelectDialog.instance == null) {
									SelectDialog.instance = new SelectDialog();
									SelectDialog.active = true;
								}
								SelectDialog.instance.open(
										GameUi.getInstance().getOverlayCanvas());
							}
						}
					}
					connectionManager.getState(connectionManager.state)
							.activate();
					// The confirm prompt appears once: its flag is cleared right away and
					// pendingUiSwitch is set.
					if (connectionManager.state == 2
							&& AccountService.shutdown) {
						connectionManager
								.showConfirm(
										true,
										"您已达到游客所能达到的等级上限,为了保证游戏质量,需要补填账号资料方可继续游戏,是否立即补填?");
						AccountService.shutdown = false;
						connectionManager.pendingUiSwitch = true;
					}
				}
				// scroll the message panel every second frame
				if (GameView.frameCount % 2 == 0) {
					if (ItemPanel.instance == null) {
						ItemPanel.instance = new ItemPanel();
					}
					final ItemPanel itemPanel = ItemPanel.instance;
					// With two or more messages, the first one scrolls 4 px per pass until its
					// end, its line count times fontHeight minus 1 past scrollBase. It then waits
					// for a frameCount multiple of 40, is removed, and the next one starts at
					// scrollBase.
					if (itemPanel.items.size() > 1) {
						final ChatMessage chatMessage = (ChatMessage) itemPanel.items
								.elementAt(0);
						if (itemPanel.scrollOffset >= chatMessage.wrappedText
								.getLineCount() * GameScreen2.fontHeight - 1
								+ itemPanel.scrollBase) {
							if (GameView.frameCount % 40 == 0) {
								itemPanel.items.removeElementAt(0);
								if (itemPanel.items.size() == 0) {
									itemPanel.scrollOffset = 0;
								}
								else {
									itemPanel.scrollOffset = itemPanel.scrollBase;
								}
							}
						}
						else {
							// Overshoot is pinned one pixel past the end mark: with 2 lines at
							// fontHeight 16 and scrollBase 10 the end is 41, so offset 40 becomes
							// 44 and is then set to 42.
							itemPanel.scrollOffset += 4;
							if (itemPanel.scrollOffset >= chatMessage.wrappedText
									.getLineCount() * GameScreen2.fontHeight
									- 1 + itemPanel.scrollBase) {
								itemPanel.scrollOffset = chatMessage.wrappedText
										.getLineCount()
										* GameScreen2.fontHeight
										+ itemPanel.scrollBase;
							}
						}
					}
					else if (itemPanel.items.size() == 1) {
						// A single message scrolls in by 4 px up to scrollBase and stays there.
						if (itemPanel.scrollOffset < itemPanel.scrollBase) {
							itemPanel.scrollOffset += 4;
						}
						else {
							itemPanel.scrollOffset = itemPanel.scrollBase;
						}
					}
					else {
						// With no messages the offset resets.
						itemPanel.scrollOffset = 0;
					}
				}
			}
			catch (Exception e2) {
				e2.printStackTrace();
			}
			// Dirty areas are flushed and a repaint asked for only while this screen is shown; an
			// exception there is kept in errorMessage.
			if (this.owner != null && DisplayManager.isCurrent(this)) {
				try {
					GameUi.getScreen().flushDirty();
				}
				catch (Exception ex) {
					GameView.errorMessage = ex.getMessage();
				}
				this.requestRepaint();
			}
			// Runs after the repaint is asked for, so a progress window hidden this frame gets its
			// 100% paint first.
			GameUi.hideProgressIfPending();
			// This frame's work time, replaced on the next line by the wait.
			GameView.frameDelta = System.currentTimeMillis() - frameStart;
			synchronized (this) {
				try {
					// Wait is max(min, target minus work): with 70 and 40, 20 ms of work waits 50
					// ms and 50 ms of work waits 40. A notify on this object can end the wait
					// early.
					GameView.frameDelta = Math.max(
							GameView.frameDelays[1], GameView.frameDelays[0]
									- GameView.frameDelta);
					this.wait(GameView.frameDelta);
					if (Connection.instance == null) {
						Connection.instance = new Connection();
					}
					// Connection gets the wait that was asked for, not the time actually waited.
					Connection.instance.onFrame(GameView.frameDelta);
				}
				catch (InterruptedException ex2) {
					ex2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reuses one Painter, attached on each paint to either the back buffer or the given canvas,
	 * and draws GameUi's screen layer through it.
	 */
	@Override
	protected final void paint(final Canvas2 canvas2) {
		canvas2.setFont(GameScreen2.font);
		try {
			if (GameView.useBackBuffer) {
				if (GameView.canvasBuffer == null) {
					GameView.canvasBuffer = new Painter(GameView.graphics,
							GameScreen2.screenWidth, GameScreen2.screenHeight);
				}
				else {
					GameView.canvasBuffer.attach(GameView.graphics,
							GameScreen2.screenWidth, GameScreen2.screenHeight);
				}
				GameUi.getScreen().drawLayer(GameView.canvasBuffer);
				// With status 5 the buffer is copied with transform 5; otherwise it is copied
				// unchanged.
				if (PacketDispatcher4.status == 5) {
					canvas2.drawRegionTransformed(GameView.backBuffer, 0, 0,
							240, 320, 5, 0, 0, 20);
				}
				else {
					canvas2.drawImageAligned(GameView.backBuffer, 0, 0, 20);
				}
			}
			else {
				if (GameView.canvasBuffer == null) {
					GameView.canvasBuffer = new Painter(canvas2,
							GameScreen2.screenWidth, GameScreen2.screenHeight);
				}
				else {
					GameView.canvasBuffer.attach(canvas2,
							GameScreen2.screenWidth, GameScreen2.screenHeight);
				}
				GameUi.getScreen().drawLayer(GameView.canvasBuffer);
			}
		}
		catch (Exception ex) {
			// On failure the screen is cleared and the message is drawn over a strip at y 8.
			GameView.errorMessage = ex.getMessage();
			canvas2.clearRect(0, 0, GameScreen2.screenWidth,
					GameScreen2.screenHeight);
			canvas2.setColor(0);
			canvas2.fillRect(0, 8, GameScreen2.screenWidth,
					GameScreen2.fontHeight);
			canvas2.setColor(16711680);
			canvas2.drawString("error = " + GameView.errorMessage, 5, 8, 20);
		}
	}

	/**
	 * Queues a press as type 0. Under status 5 the four direction codes are rotated (-1 to -3, -2
	 * to -4, -3 to -2, -4 to -1); other codes pass through.
	 */
	@Override
	protected final void onKeyPressed(int keyCode) {
		// remap direction keys for the rotated back buffer
		if (PacketDispatcher4.status == 5) {
			switch (keyCode) {
				case -1: {
					keyCode = -3;
					break;
				}
				case -2: {
					keyCode = -4;
					break;
				}
				case -3: {
					keyCode = -2;
					break;
				}
				case -4: {
					keyCode = -1;
					break;
				}
			}
		}
		KeyEvent2.enqueueKey((byte) 0, keyCode);
	}

	/**
	 * Releases are queued as type 1 without remapping.
	 */
	@Override
	protected final void onKeyReleased(final int keyCode) {
		KeyEvent2.enqueueKey((byte) 1, keyCode);
	}

	/**
	 * Pointer events are queued as 12 for release, 10 for press and 11 for drag, but only when the
	 * constructor enabled pointer input.
	 */
	@Override
	protected final void onPointerReleased(final int x, final int y) {
		if (KeyEvent2.isEnabled()) {
			KeyEvent2.enqueuePointer((byte) 12, x, y);
		}
	}

	@Override
	protected final void onPointerPressed(final int x, final int y) {
		if (KeyEvent2.isEnabled()) {
			KeyEvent2.enqueuePointer((byte) 10, x, y);
		}
	}

	@Override
	protected final void onPointerDragged(final int x, final int y) {
		if (KeyEvent2.isEnabled()) {
			KeyEvent2.enqueuePointer((byte) 11, x, y);
		}
	}
}
