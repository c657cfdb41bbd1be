/*
 * Shows a map of selectable cells with a close button and a footer, and scrolls a text description
 * of the selected cell across the bottom as a marquee. Each render looks up the selected cell's
 * level in the parallel sectCodes and sectDescriptions arrays, but only when that level differs
 * from lastSectCode, and then restarts the marquee. Touches on the close button, and key presses
 * carrying mask 4096, close the shared SectInfoScreen. Other touches and key presses go to the map
 * view.
 */
package unnamed;

public final class SectInfoPanel extends Widget implements InputHandler2 {
	private int scrollOffset;
   /**
    * Starts at -1 so the first selected cell of any other level triggers a lookup.
    */
   private int lastSectCode = -1;
	private String currentDescription = "";
	public short[] sectCodes;
	public final String[] sectDescriptions;
	MapView sectList;
	public FrameBorder footerBar;
	public Rect2 closeButton;
	public FrameBorder closeButtonPainter;

	public SectInfoPanel() {
		// Parallel to sectDescriptions: code at index j selects description j, and both arrays
		// hold twelve entries.
		sectCodes = new short[]{50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61};
		sectDescriptions = new String[]{"天雷城：由六大门派合力建造的仙修浮城，城内集结众多仙士。",
         "神迹谷(1-12级)：此谷五行灵气浓郁，不少妖物在此初开灵智。", 
         "北冥派：北冥之力，威力惊人，若受其一击，能生还之人无几。北冥弟子均在此研习门派心法，接取门派任务。", 
         "巨木宫：山门暗合天地之理，隐于山林，非巨木弟子无法查找入口。巨木弟子均在此研习门派心法，接取门派任务。", 
         "峨嵋派：位于峨眉山之巅，精通剑仙唤神术。峨嵋弟子均在此研习门派心法，接取门派任务。", 
         "幻波门：深山的神秘修真者，精通驱魂御鬼之道。幻波弟子均在此研习门派心法，接取门派任务。", 
         "灵峤宫：地火之脉，非修炼灵峤功法无法居此太久。灵峤弟子均在此研习门派心法，接取门派任务。", 
         "瑶池派：位于浮玉山，山上灵草药圃不计其数。瑶池弟子均在此研习门派心法，接取门派任务。", 
         "蓬莱岛受仙器\"鸣动之釜\"的力量所保护，免受外界妖怪的侵袭，好多知名仙人在此诞生。", 
         "昆仑山(12-26级)，方八百里，高万仞，为各门派初级仙士试练之地。", 
         "雷泽之地(26-44级)：幽泉化劫之所，终年被天雷围绕，滋生万妖。", 
         "昴日山(45-62级)：蚩尤兵解之地，魔血戾气充斥此处山脉，仙士禁地。"};
		// Placed 25 pixels below the top, with its height reduced by the same 25 so it ends at the
		// screen bottom.
		this.setBounds(0, 25, GameScreen2.screenWidth, GameScreen2.screenHeight - 25);
		this.sectList = new MapView();
		// The map area stops 25 pixels short of the panel's bottom edge.
		this.sectList.setBounds(0, 0, this.width, this.getHeight() - 25);
		this.footerBar = GameUi2.createFrame();
		this.footerBar.setSizeTiles(GameScreen2.screenWidth, 47);
		this.footerBar.backgroundColor = 4663331;
		// A 45×22 button in the top-right corner.
		this.closeButton = new Rect2(GameScreen2.screenWidth - 45, 0, 45, 22);
		this.closeButtonPainter = GameUi2.createSideButtonB();
		this.closeButtonPainter.setSize(this.closeButton.width);
	}

	@Override
	public final void render(final Painter painter) {
		painter.color = (0xFFFFFF & 0);
		painter.graphics.setColor(painter.color);
		painter.fillRect(0, 0, this.width, GameScreen2.screenHeight - 25);
		final MapView sectList = this.sectList;
		if (sectList.loaded) {
			painter.drawImage(sectList.mapImage, sectList.x, sectList.y);
			for (int i = 0; i < sectList.cells.size(); ++i) {
				((MapEntity)sectList.cells.elementAt(i)).drawClamped(painter, sectList.x, sectList.y);
			}
		}
		this.closeButtonPainter.drawBorder(painter, this.closeButton.x, this.closeButton.y, this.closeButton.width);
		painter.color = (0xFFFFFF & 16777215);
		painter.graphics.setColor(painter.color);
		// Half the width and half the height place the label at the button's centre.
		painter.drawString("关闭", this.closeButton.x + (this.closeButton.width >> 1), this.closeButton.y + (this.closeButton.height >> 1), 3);
		// Text baseline sits 70 pixels above the panel bottom, above the 47-pixel footer drawn
		// later.
		int n = this.getHeight() - 70;
		painter.color = (0xFFFFFF & 16777215);
		painter.graphics.setColor(painter.color);
		if (this.sectList.selectedCell != null) {
			// The lookup and marquee reset run only when the selection changes, so the scroll
			// position persists across frames.
			if (this.lastSectCode != this.sectList.selectedCell.getLevel()) {
				this.lastSectCode = this.sectList.selectedCell.getLevel();
				final int level = this.sectList.selectedCell.getLevel();
				String currentDescription = "";
				// If no code matches, the description stays empty and nothing visible scrolls.
				for (int j = 0; j < this.sectCodes.length; ++j) {
					if (this.sectCodes[j] == level) {
						currentDescription = this.sectDescriptions[j];
						break;
					}
				}
				this.currentDescription = currentDescription;
				// Each new description restarts from the screen's horizontal centre.
				this.scrollOffset = GameScreen2.centerX;
			}
			final int stringWidth = GameScreen2.font.stringWidth(this.currentDescription);
			painter.drawOutlinedText(this.currentDescription, this.scrollOffset + 10, n, 16777215, 9114514, 20);
			// Marquee: move left each frame and wrap once the text has fully left the screen.
			if (this.scrollOffset < -stringWidth) {
				this.scrollOffset = GameScreen2.screenWidth;
			}
			else {
				this.scrollOffset -= 2;
			}
		}
		this.footerBar.drawTiledFrame(painter, 0, this.getHeight() - 47, GameScreen2.screenWidth, 47);
		if (ItemPanel.instance == null) {
			// Created on first render if absent.
			ItemPanel.instance = new ItemPanel();
		}
		ItemPanel.instance.drawItems(painter);
	}

	@Override
	public final void handleInput(final KeyEvent2 anInputEvent2) {
		// The close button is tested first, so a touch where it overlaps the map closes the screen
		// rather than reaching the map.
		if (anInputEvent2.hitsType10(this)) {
			if (anInputEvent2.hitsType10At(this, this.closeButton.x, this.closeButton.y, this.closeButton.width, this.closeButton.height)) {
				SectInfoScreen sectInfoScreen;
				if ((sectInfoScreen = SectInfoScreen.instance) == null) {
					sectInfoScreen = (SectInfoScreen.instance = new SectInfoScreen());
					final int width = GameScreen2.screenWidth;
					final int height = GameScreen2.screenHeight;
					if (sectInfoScreen.width != width || sectInfoScreen.height != height) {
						sectInfoScreen.setBounds(sectInfoScreen.x, sectInfoScreen.y, width, height);
					}
				}
				sectInfoScreen.close();
			}
			else if (anInputEvent2.hitsType10At(this, this.sectList.x, this.sectList.y, this.sectList.mapWidth << 4, this.sectList.mapHeight << 4)) {
				this.sectList.handleTouch(anInputEvent2, this);
			}
		}
	}

	@Override
	public final void handleInput(final Widget inputHandler2, final KeyEvent2 anInputEvent2) {
		// Only press events are handled; releases are ignored.
		if (anInputEvent2.isPressEvent()) {
			if (anInputEvent2.hasKeyMask(4096)) {
				SectInfoScreen sectInfoScreen;
				if ((sectInfoScreen = SectInfoScreen.instance) == null) {
					sectInfoScreen = (SectInfoScreen.instance = new SectInfoScreen());
					final int width = GameScreen2.screenWidth;
					final int height = GameScreen2.screenHeight;
					if (sectInfoScreen.width != width || sectInfoScreen.height != height) {
						sectInfoScreen.setBounds(sectInfoScreen.x, sectInfoScreen.y, width, height);
					}
				}
				sectInfoScreen.close();
			}
			else {
				this.sectList.handleKey(anInputEvent2, true);
				// Forces a redraw so selection changes show at once.
				this.invalidate();
			}
		}
	}

	@Override
	public final void activate() {
		this.invalidate();
	}
}
