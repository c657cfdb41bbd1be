/*
 * Lays out a TaskData as scrollable pages of text rows: description, start and end locations,
 * objectives, then rewards. cursorY tracks where the next row goes. When a row would reach the
 * bottom limit, a new page is started, cursorY resets to 8, and pages keeps every page in creation
 * order. Clickable rows collect in rowWidgets, and the first one is flagged after building. mode
 * decides which sections appear and whether location and objective rows are clickable.
 */
package unnamed;

import java.util.Vector;

public final class TaskPanelBuilder {
	public TaskData task;
	public byte mode;
	/**
	 * Clickable rows in layout order, across all pages.
	 */
	public Vector rowWidgets = new Vector(3, 3);
	/**
	 * Separate RewardItemLabel copies for items in mode 1 groups, distinct from the labels placed
	 * on the pages.
	 */
	public Vector rewardItems = new Vector();
	public byte pageIndex = 0;
	private int cursorY = 8;
	public int pageCount;
	public Vector pages = new Vector();
	/**
	 * Page that receives new rows; null until the first row is added.
	 */
	private ScrollPanel2 currentPanel;

	/**
	 * Content is built here in the constructor, so task must be non-null.
	 */
	public TaskPanelBuilder(TaskData data, byte type) {
		mode = type;
		task = data;
		buildContent();
		if (rowWidgets.size() > 0) {
			((Widget) rowWidgets.elementAt(0)).setFlagged(true);
		}
	}

	public final byte getPageIndex() {
		return pageIndex;
	}

	public final byte getPageCount() {
		return (byte) pages.size();
	}

	/**
	 * A page always exists after building, because the reward heading is always added.
	 */
	public final ScrollPanel2 getCurrentPage() {
		return (ScrollPanel2) pages.elementAt(pageIndex);
	}

	/**
	 * Places the row at x 15 and at the y from nextRowY(), which may open a new page, then sizes
	 * it to the wrapped text. The caller must advance cursorY afterwards.
	 */
	private LabelItem addTextRow(String text, int color, int x, int y,
			boolean isClickable) {
		if (currentPanel == null) {
			currentPanel = newPage();
		}
		int rowY = nextRowY();
		LabelItem row = new LabelItem(text, 20, true, (byte) 0);
		row.setBounds(15, rowY, GameScreen2.screenWidth-30, GameScreen2.fontHeight);
		row.setForegroundColor(color);
		row.setWidth(GameScreen2.screenWidth - 30);
		// Example: on a 240-wide screen the row is first given width 210 and then widened to 225.
		int rowWidth = GameScreen2.screenWidth - 30 + 15;
		if (row.width != rowWidth) {
			row.setBounds(row.x, row.y, rowWidth, row.height);
		}
		// 高度按行数计算
		int rowHeight = GameScreen2.fontHeight
				* row.text3.getLineCount() + 1;
		if (row.height != rowHeight) {
			row.setBounds(row.x, row.y, row.width, rowHeight);
		}
		// Clickable rows get a key handler that draws nothing and a pointer handler that fills a
		// background, and they join rowWidgets for selection.
		if (isClickable) {
			rowWidgets.addElement(row);
			TaskRowBackground cb = new TaskRowBackground(this);
			NoopTaskRenderer cbb = new NoopTaskRenderer(this);
			row.setKeyHandler(cbb);
			row.setPointerHandler(cb);
		}
		currentPanel.addChild(row);
		return row;
	}

	private ScrollPanel2 newPage() {
		ScrollPanel2 page = new ScrollPanel2();
		page.setBounds(5, 30, GameScreen2.screenWidth-10,
				GameScreen2.screenHeight-60);
		pages.addElement(page);
		return page;
	}

	/**
	 * Starts a new page when a line at cursorY would reach screenHeight - 60, the page height.
	 * With height 320 and fontHeight 12, cursorY 248 triggers it because 260 >= 260.
	 */
	private int nextRowY() {
		if (cursorY + GameScreen2.fontHeight >= GameScreen2.screenHeight - 60) {
			currentPanel = newPage();
			cursorY = 8;
		}
		return cursorY;
	}

	private void buildContent() {
		// 任务描述
		if (task.description != null) {
			addTextRow("任务描述:", 0xffff00, 15, cursorY, false);
			// The heading moves cursorY by fontHeight + 9 in total before the body.
			cursorY += GameScreen2.fontHeight+5;
			cursorY += 4;
			
			String text = task.description;
			int x = 15;
			int y = cursorY;
			int width = GameScreen2.screenWidth-40;
			
			if (currentPanel == null)
				currentPanel = newPage();
			// The description body is always six lines tall whatever its length, and cursorY then
			// moves by that height plus 8.
			int rowY1 = nextRowY();
			LabelItem row1 = new LabelItem(text, 20, true,
					(byte) 0);
			row1.setBounds(15, rowY1, width,
					GameScreen2.fontHeight*6);
			row1.setForegroundColor(0xf3a104);
			row1.setWidth(width);
			int rowWidth1 = width + x;
			if (row1.width != rowWidth1) {
				row1.setBounds(row1.x, row1.y, rowWidth1, row1.height);
			}
			row1.slideStep = 1;
			currentPanel.addChild(row1);
			
			int rowHeight = (GameScreen2.fontHeight)*6;
			rowY1 += rowHeight;
			cursorY += rowHeight+8;
		}
		// Modes up to 3 show locations. Only mode 2 makes them clickable, tagging each with flags
		// 0 and the location's level in timestamp.
		if (mode <= 3) {
			// 地图
			if (task.startMap != null) {
				addTextRow("任务地图:", 0xffff00, 15, cursorY, false);
				cursorY += GameScreen2.fontHeight +2;
				LabelItem row;
				if (mode == 2) {
					row = addTextRow("起始:"+task.startMap.format(0xff0000), 0x00ffff, 15, cursorY, true);
					row.flags = 0;
					row.timestamp = task.startMap.level;
				} else {
					row = addTextRow("起始:"+task.startMap.format(0xff0000), 0x00ffff, 15, cursorY, false);
				}
				// Advances by fontHeight + 1 per wrapped line, plus 2.
				cursorY+=row.text3.getLineCount()*(GameScreen2.fontHeight+1)+2;
			}
			if (task.endMap != null) {
				addTextRow("交任务地图:", 0xffff00, 15, cursorY, false);
				cursorY += GameScreen2.fontHeight +2;
				LabelItem row;
				if (mode == 2) {
					row = addTextRow("结束:"+task.endMap.format(0xff0000), 0x00ffff, 15, cursorY, true);
					row.flags = 0;
					row.timestamp = task.endMap.level;
				} else {
					row = addTextRow("结束:"+task.endMap.format(0xff0000), 0x00ffff, 15, cursorY, false);
				}
				cursorY+=row.text3.getLineCount()*(GameScreen2.fontHeight+1)+2;
			}
		}
		// 任务目标
		if (mode < 3 && task.objectives != null) {
			ServerInfo[] objectives = task.objectives;
			if (objectives.length > 0) {
				addTextRow("任务目标:", 0xffff00, 15, cursorY, false);
				cursorY += GameScreen2.fontHeight +2;
				StringBuffer sb = DialogFactory.sharedBuffer;
				sb.setLength(0);
				for (int i = 0; i < objectives.length; i++) {
					sb.setLength(0);
					sb.append(objectives[i].host);
					if(objectives[i].load > 0){
						sb.append("(").append(objectives[i].mode).append("/").append(objectives[i].load).append(")");
					}
					LabelItem row;
					if (mode == 2) {
						row = addTextRow(sb
								.toString(), 0x00ffff, 15, cursorY, true);
						row.flags = 1;
						row.timestamp = objectives[i].port;
					} else {
						row = addTextRow(sb.toString(),
								0x00ffff, 15, cursorY, false);
					}
					cursorY += row.text3.getLineCount() * GameScreen2.fontHeight +2;
				}
			}
		}
		// 奖励
		addTextRow("任务奖励:", 0xFFFF00, 15, cursorY, false);
		cursorY += GameScreen2.fontHeight +2;
		if (task.expReward > 0) {
			addTextRow("奖励经验:" + task.expReward, 0xffffff, 15, cursorY, false);
			cursorY += GameScreen2.fontHeight +2;
		}
		if (task.prestigeReward > 0) {
			addTextRow("奖励威望:" + task.prestigeReward, 0xffffff, 15, cursorY, false);
			cursorY += GameScreen2.fontHeight +2;
		}
		if (task.rewardTypes != null) {
			for (int i = 0; i < task.rewardTypes.length; i++) {
				StringBuffer sb = DialogFactory.sharedBuffer;
				sb.setLength(0);
				// Each type indexes CurrencyCost.currencyNames and is paired with the amount at
				// the same index.
				addTextRow(sb.append("奖励")
						.append(CurrencyCost.currencyNames[task.rewardTypes[i]])
						.append(':').append(task.rewardAmounts[i]).toString(),
						0xffffff, 15, cursorY, false);
				cursorY += GameScreen2.fontHeight +2;
			}
		}
		if (task.rewardModes != null) {
			for (int i = 0; i < task.rewardModes.length; i++) {
				// Group modes 0, 1 and 2 each get a heading; any other mode lists its items with
				// no heading.
				switch (task.rewardModes[i]) {
				case 0:
					addTextRow("固定奖励", 0xFFFF00, 15, cursorY, false);
					cursorY += GameScreen2.fontHeight +2;
					break;
				case 1:
					addTextRow("选取奖励(1件)", 0xFFFF00, 15, cursorY, false);
					cursorY += GameScreen2.fontHeight +2;
					break;
				case 2:
					addTextRow("随机奖励(1件)", 0xFFFF00, 15, cursorY, false);
					cursorY += GameScreen2.fontHeight +2;
					break;
				}
				for (int j = 0; j < task.rewardItems[i].length; j++) {
					Item reward = task.rewardItems[i][j];
					int top = cursorY;
					// Only items in mode 1 groups are selectable, and only those are added to
					// rowWidgets.
					boolean clickable = task.rewardModes[i] == 1 ? true
							: false;
					if (currentPanel == null)
						currentPanel = newPage();
					int rowY = nextRowY();
					RewardItemLabel itemButton = RewardItemLabel.fromItem(reward);
					itemButton.setSelectable(clickable);
					// Width is 25 plus the text width, covering the icon at x 1 and the text at x
					// 20; height is one font line.
					itemButton.setBounds(15, rowY, 25 + GameScreen2.font.stringWidth(itemButton.getName2()), GameScreen2.fontHeight);
					if (clickable) {
						rowWidgets.addElement(itemButton);
					}
					currentPanel.addChild(itemButton);
					top += rowY+GameScreen2.fontHeight;
					if (task.rewardModes[i] == 1) {
						RewardItemLabel reward2 = RewardItemLabel.fromItem(task.rewardItems[i][j]);
						rewardItems.addElement(reward2);
					}
					cursorY += GameScreen2.fontHeight+2;
				}
			}
		}
	}
}
