/*
 * Singleton screen that shows another player's pet. show builds the layout inside a caller's board
 * panel. sendPetCommand requests the data with command 16920 and registers this object as the
 * listener, and onValueChanged fills the widgets when reply 16921 arrives. The layout has a
 * basic-info box with eight value labels and a title icon, and a skill box of four rows, each a
 * text label with an item slot over its left side. destroyInstance clears the singleton, so a
 * reply that arrives later only hides the progress indicator.
 */
package unnamed;

public final class PetSkillScreen implements ItemEventListener {
	// 各图块的参数, 后两项为宽、高
	public static final int[][] slotLayout = {
			{0x179, 0x1a, 0xe},
			{0x38, 0x1a, 0xe},
			{0x195, 0x1a, 0xe},
			{0x187, 0x1a, 0xe},
			{0xb6, 0x1a, 0xe},
			{0xd2, 0x1a, 0xe},
			{0xee, 0x1a, 0xe},
			{0xe0, 0x1a, 0xe},
			{0xfc, 0x1a, 0xe}, };

	private static PetSkillScreen instance; // 宠物技能单例

	/**
	 * Window passed to show; selection changes are reported to it through setPopup.
	 */
	private Window parentPanel;
	private Label[] infoLabels = null;// 存放等级，经验...各类数值文本
	private Label titleLabel;
	private ScrollPanel2 panel;
	private ItemSlotWidget[] skillButtons;
	private Label[] skillLabels;
	/**
	 * handleKey keeps this within 0..3 by bounding it with skillLabels.length.
	 */
	private byte selectedIndex;// 选择的列表项
	/**
	 * Set only when a 16921 reply with pet entries arrives while this object is still the live
	 * instance.
	 */
	private Pet petData;
	public static boolean running = false;

	/**
	 * Creates the singleton on first use; it has no widgets until show is called.
	 */
	public static PetSkillScreen getInstance() {
		if (instance == null) {
			instance = new PetSkillScreen();
		}
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null ? true : false;
	}

	/**
	 * Requires that show has run, because it dereferences parentPanel and panel. It disables and
	 * empties the panel before dropping both references.
	 */
	public static void destroyInstance() {
		running = false;
		if (instance != null) {
			instance.parentPanel.removeChild(instance.panel);
			instance.panel.setEnabled(false);
			instance.panel.removeAllChildren();
			instance.panel = null;
		}
		instance = null;
	}

	/**
	 * Rebuilds every widget on each call, adds a full-screen panel to boardPanel and resets the
	 * selection to the first skill row. Must run before handleKey or onValueChanged, which use the
	 * arrays created here.
	 */
	public final void show(Window mainPanel, ScrollPanel2 boardPanel) {
		parentPanel = mainPanel;
		panel = new ScrollPanel2();
		panel.setBounds(0, 0, GameScreen2.screenWidth,
				GameScreen2.screenHeight);
		boardPanel.addChild(panel);
		selectedIndex = 0;

		// 基本信息框
		panel.addChild(GameUi2.createPanelAt(7, 0x27,
				GameScreen2.screenWidth - 14, 0x66, 6832695));
		// 宠物技能框
		panel.addChild(GameUi2.createPanelAt(7, 0xae,
				GameScreen2.screenWidth - 14, 0x67, 6832695));
		// All grid slots share the zi12 image, and each takes its last three arguments from one
		// slotLayout row; row 3 backs five slots.
		ImageSource image = ImageCache.getImage(null, "zi12");
		ImageItem[] gridArray = new ImageItem[13];
		gridArray[0] = new ImageItem(image, 0, slotLayout[0][0],
				slotLayout[0][1], slotLayout[0][2]);
		gridArray[1] = new ImageItem(image, 0, slotLayout[1][0],
				slotLayout[1][1], slotLayout[1][2]);
		gridArray[2] = new ImageItem(image, 26, slotLayout[2][0],
				slotLayout[2][1], slotLayout[2][2]);
		gridArray[3] = new ImageItem(image, 0, slotLayout[4][0],
				slotLayout[4][1], slotLayout[4][2]);
		gridArray[4] = new ImageItem(image, 0, slotLayout[3][0],
				slotLayout[3][1], slotLayout[3][2]);
		gridArray[6] = new ImageItem(image, 0, slotLayout[3][0],
				slotLayout[3][1], slotLayout[3][2]);
		gridArray[8] = new ImageItem(image, 0, slotLayout[3][0],
				slotLayout[3][1], slotLayout[3][2]);
		gridArray[10] = new ImageItem(image, 0, slotLayout[3][0],
				slotLayout[3][1], slotLayout[3][2]);
		gridArray[12] = new ImageItem(image, 0, slotLayout[3][0],
				slotLayout[3][1], slotLayout[3][2]);
		gridArray[5] = new ImageItem(image, 0, slotLayout[5][0],
				slotLayout[5][1], slotLayout[5][2]);
		gridArray[7] = new ImageItem(image, 0, slotLayout[6][0],
				slotLayout[6][1], slotLayout[6][2]);
		gridArray[9] = new ImageItem(image, 0, slotLayout[7][0],
				slotLayout[7][1], slotLayout[7][2]);
		gridArray[11] = new ImageItem(image, 0, slotLayout[8][0],
				slotLayout[8][1], slotLayout[8][2]);
		// Positioned slots form two columns at x 8 and 0x78, with rows 0x14 apart starting at y
		// 0x40.
		gridArray[0].setBounds(0x08, 0x40, slotLayout[0][1], slotLayout[0][2]);
		gridArray[1].setBounds(0x78, 0x40, slotLayout[1][1], slotLayout[1][2]);
		gridArray[2].setBounds(0x08, 0x54, slotLayout[2][1], slotLayout[2][2]);
		gridArray[3].setBounds(0x78, 0x54, slotLayout[4][1], slotLayout[4][2]);
		gridArray[5].setBounds(0x08, 0x68, slotLayout[5][1], slotLayout[5][2]);
		gridArray[7]
				.setBounds(0x78, 0x68, slotLayout[6][1], slotLayout[6][2]);
		gridArray[9]
				.setBounds(0x08, 0x7c, slotLayout[7][1], slotLayout[7][2]);
		gridArray[11]
				.setBounds(0x78, 0x7c, slotLayout[8][1], slotLayout[8][2]);
		for (int i = 0; i < gridArray.length; i++) {
			panel.addChild(gridArray[i]);
		}

		// 属性信息
		int y = 0x3e;
		// Eight value labels, two per row. titleLabel starts with its text hidden and is shown
		// once a pet title icon is set.
		infoLabels = new Label[8];
		titleLabel = new Label("fgfg");
		titleLabel.setSelectable(false);
		titleLabel.textVisible = false;
		titleLabel.setForegroundColor(0xffffff);
		for (int i = 0; i < infoLabels.length; i++) {
			// 属性文本标签，如等级
			infoLabels[i] = new Label("", 3);
			// 不可以选择
			infoLabels[i].setSelectable(false);
			infoLabels[i].textVisible = true;
			if (i == 0) {
				infoLabels[i].mode = 0;
			} else {
				infoLabels[i].mode = 1;
			}
			infoLabels[i].setForegroundColor(0xffffff);
			// Labels 0 and 1 sit at x 0x23 and 0x23 + 118 = 153. Later even indexes go to x 0x24
			// and odd ones to x 0x99 (153).
			if (i < 2)
				infoLabels[i].setBounds(i * 118 + 0x23, y, 0x3c, 17);
			else {
				if (i % 2 == 0)
					infoLabels[i].setBounds(0x24, y, 0x3c, 17);
				else
					infoLabels[i].setBounds(0x99, y, 0x3c, 17);
			}
			// y grows by 20 after each odd index, so the pairs (0,1), (2,3), (4,5) and (6,7) share
			// rows at 0x3e, 0x52, 0x66 and 0x7a.
			if (i > 0) {
				if (i % 2 > 0)
					y += 20;
			}
			// Each label gets its own frame, sized to the label's width, as its key handler.
			FrameBorder w = GameUi2.createIconButtonI();
			w.setSize(infoLabels[i].width);
			infoLabels[i].setKeyHandler(w);
			panel.addChild(infoLabels[i]);
		}
		panel.addChild(titleLabel);

		// 宠物技能
		skillLabels = new Label[4];
		for (int i = 0; i < skillLabels.length; i++) {
			// Each row keeps its placeholder text until a reply supplies a skill. The 47-pixel
			// text offset leaves room for the item slot drawn at x 0x12.
			skillLabels[i] = new Label("该技能槽位尚未开启", 6);
			skillLabels[i].setSelectable(false);
			skillLabels[i].textVisible = true;
			skillLabels[i].setForegroundColor(0xFF5122);
			skillLabels[i].setOffsetX(47);
			// Rows start at y 0x9d, are 29 apart and 26 tall, leaving a 3-pixel gap; the item
			// slots reuse the same y values.
			skillLabels[i].setBounds(7, 0x9d + i * 29,
					GameScreen2.screenWidth - 14, 26);
			skillLabels[i].setKeyHandler(GameUi2.createEmptyButton(
					6832695, 6832695));
			skillLabels[i].setPointerHandler(GameUi2.createEmptyButton(
					2838666, 2838666));
			panel.addChild(skillLabels[i]);
		}
		skillButtons = new ItemSlotWidget[4];
		for (int i = 0; i < 4; i++) {
			skillButtons[i] = new ItemSlotWidget(String.valueOf(i));
			skillButtons[i].setSelectable(false);
			// Forces each slot to 20x20 and resets only a dimension that differs.
			if (skillButtons[i].width != 20)
				skillButtons[i].setBounds(skillButtons[i].x,
						skillButtons[i].y, 20, skillButtons[i].height);
			if (skillButtons[i].height != 20)
				skillButtons[i].setBounds(skillButtons[i].x,
						skillButtons[i].y, skillButtons[i].width, 20);
			ItemSlotWidget button = skillButtons[i];
			button.setKeyHandler(new SlotBackgroundRenderer(button));
			button.setPointerHandler(new SlotHighlightRenderer(button));
			skillButtons[i].setSelectable(false);
			panel.addChild(skillButtons[i]);
			// Position is set after the slot is added; x 0x12 plus width 20 ends before the label
			// text at 7 + 47.
			skillButtons[i].setX(0x12);
			skillButtons[i].setY(0x9d + i * 29);
		}
	}

	/**
	 * Masks 2 and 64 move the selection one row back or forward, clamped to 0..3, and report the
	 * new row through setPopup. Mask 4 returns 4 without consuming the event. Mask 4096 consumes
	 * and returns 4096. Every other event, including mask 2304, is consumed and returns -1.
	 */
	public final int handleKey(KeyEvent2 arg) {
		if (arg.hasKeyMask(2)) {
			if (selectedIndex > 0) {
				selectedIndex--;
				parentPanel.setPopup(skillLabels[selectedIndex]);
			}
		} else if (arg.hasKeyMask(64)) {
			if (selectedIndex < skillLabels.length - 1) {
				selectedIndex++;
				parentPanel.setPopup(skillLabels[selectedIndex]);
			}
		} else if (arg.hasKeyMask(4)) {
			return 4;
		} else if (arg.hasKeyMask(2304)) {

		} else if (arg.hasKeyMask(4096)) {
			arg.consume();
			return 4096;
		}
		arg.consume();
		return -1;
	}

	/**
	 * Builds a PlayerInfo4 with the id and name marked present and makes this screen the
	 * dispatcher's map listener, creating the dispatcher if needed. It then sends command 16920
	 * and opens the progress menu; the answer comes back through onValueChanged.
	 */
	public final void sendPetCommand(int statusData, String selectedPlayerName) {
		PlayerInfoBuilder2 localBuilder = PlayerInfo4.newBuilder();
		localBuilder.playerID = statusData;
		localBuilder.hasPlayerID = true;
		localBuilder.playerName = selectedPlayerName;
		localBuilder.hasPlayerName = true;
		PlayerInfo4 localPlayerInfo = new PlayerInfo4(localBuilder);
		if (GameHub.qkInstance == null) {
			GameHub.qkInstance = new PacketDispatcher3();
		}
		GameHub.qkInstance.mapListener = this;
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 16920, localPlayerInfo);
		GameUi.getProgressMenu();
	}

	/**
	 * Only command 16921 is handled; other commands leave everything untouched, including the
	 * progress indicator.
	 */
	@Override
	public final void onValueChanged(AbstractMessage message, short command) {
		// 是否为服务器宠物响应指令
		switch (command) {
		case 16921: // 服务器响应宠物命令
			try {
				PetGridList msg = (PetGridList) message;
				// A non-empty list is read as two serialized entries: element 0 holds basic pet
				// info and element 1 holds the detail. If only one element is present,
				// elementAt(1) throws, the exception is printed and progress is still hidden.
				if (msg.getPetInfos().size() > 0) {
					Pet pet = new Pet();
					PetData info = PetData
							.fromPacket(PetInfo2
									.parseFrom(((ByteString) msg.getPetInfos()
											.elementAt(0)).toByteArray()));
					pet.setInfo(info);
					PetDetail detail = PetDetail
							.fromPacket(PetDetail2.parseFrom(((ByteString) msg
									.getPetInfos().elementAt(1)).toByteArray()));
					pet.setDetail(detail);
					// Parsing happens first, but the result is dropped if this screen was
					// destroyed or replaced while waiting.
					if (instance != this) {
						GameUi.hideProgress();
						break;
					}
					petData = pet;
					// 填充数据
					infoLabels[0].setText(Pet.petTypeNames[petData
							.getInfo().stage]);
					infoLabels[1].setText(petData.getInfo().exp + "");
					infoLabels[2].setText(petData.getInfo().hp + "");
					infoLabels[3].setText(petData.getInfo().attack + "");
					infoLabels[4].setText(petData.getDetail().stage + "");
					infoLabels[6].setText(petData.getDetail().rank + "");
					infoLabels[5]
							.setText(petData.getDetail().loyalty + "");
					infoLabels[7].setText(petData.getDetail().power + "");
					PetDetail petdetail = petData.getDetail();
					if (petdetail != null) {
						if (petdetail.skills != null) {
							// Fills one row per skill in order; rows beyond the skill count keep
							// their placeholder text.
							for (int i = 0; i < petdetail.skills.length; i++) {
								skillButtons[i].item = petdetail.skills[i];
								skillLabels[i].setForegroundColor(0x5F99E);
								skillLabels[i].setText(petdetail.skills[i]
										.getText()
										+ "  " + (int) petdetail.skills[i].level + "级");
							}
						}
					}
					// The title icon is looked up in menuname/monster by the pet's title, and the
					// label is centered horizontally at y 0x2D.
					ImageSource titleImage = ImageCache.getImage(
							"menuname/monster", petData.getInfo().title);
					titleLabel.setIcon(titleImage, (byte) 3);
					titleLabel.textVisible = true;
					titleLabel.setBounds((GameScreen2.screenWidth - titleLabel
							.getIcon().getHeight()) >> 1, 0x2D,
							titleLabel.getIcon().getHeight(), titleLabel
									.getIcon().getWidth());
					panel.invalidateLayout();
				} else {
					// 不存在宠物情况
					Widget panel2 = GameUi2.createPanelAt(7, 33,
							226, 254, 6832695);
					panel.addChild(panel2);
					Label lable = new Label("该玩家没有宠物", 3);
					lable.textVisible = true;
					lable.setForegroundColor(0xFFEA00);
					lable.setSelectable(false);
					lable.setBounds(7, 43, 226, 90);
					panel.addChild(lable);
					panel.invalidateLayout();
				}
			} catch (Exception localException) {
				// Any parse or cast failure is only printed; progress is hidden just below, as on
				// success.
				localException.printStackTrace();
			}
			GameUi.hideProgress();
			break;
		}
	}
}
