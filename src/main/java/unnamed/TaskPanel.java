/*
 * A full-screen task window, kept as one shared instance, that shows the pages and rows held in
 * taskState. It turns key presses and taps into paging, row selection and quest requests. Paging
 * swaps which page is the centerPanel child and updates the page label. Row selection clears every
 * row's flag, flags one row and stores its index in taskState.pageCount. The key with mask 2048
 * acts by taskState.mode: mode 1 sends a query, and mode 3 either opens a reward popup handled by
 * RewardSelectListener or sends a notice. close tears the shared instance down.
 */
package unnamed;

import java.util.Vector;

public final class TaskPanel extends Window implements ActionHandler, InputHandler2{
	
	/**
	 * The shared panel. getInstance creates it on demand, and close sets it back to null.
	 */
	public static TaskPanel instance;
	public ScrollPanel2 centerPanel;
	/**
	 * Supplies pages, pageIndex, rowWidgets, the flagged row index pageCount, mode, task and
	 * rewardItems. handleInput reads it whenever centerPanel is set.
	 */
	public TaskPanelBuilder taskState;
	public TextLabel titleLabel = GameUi2.createTextPanel("任务");
	public Widget okButton = GameUi2.createPanel(0, (byte)0);
	public Widget cancelButton = GameUi2.createPanel(1, (byte)1);
	public ImageItem prevButton;
	public ImageItem nextButton;
	public Label pageLabel;
	
	/**
	 * Builds four nested messages, each serialized into a ByteString inside the next. ItemInfo
	 * holds itemId, an EncourageList of item type 2 holds that ItemInfo, a QuestInfo with questId
	 * and an empty name holds the list, and a QuestProgress with questId and playerId carries the
	 * QuestInfo bytes. For questId 7 and itemId 42, questID 7 appears both outside and inside
	 * questDetail, and timestamp 42 sits at the innermost level. Any exception is printed, and the
	 * progress menu call after it is then skipped.
	 */
	public static void sendRewardRequest(int questId, int playerId, long itemId) {
		try {
			ItemInfoBuilder itemInfo = ItemInfo.newBuilder();
			itemInfo.timestamp = itemId;
			itemInfo.flagB = true;
			
			ByteString itemInfoData = ByteString.copyFrom(new ItemInfo(itemInfo).toByteArray());
			
			EncourageListBuilder innerBuilder = EncourageList.newBuilder();
			innerBuilder.encourageItemType = 2;
			innerBuilder.hasEncourageItemType = true;
			if (!innerBuilder.hasEncourageItemList) {
				innerBuilder.hasEncourageItemList = true;
			}
			innerBuilder.encourageItemList.addElement(itemInfoData);
			
			ByteString encourageListData = ByteString.copyFrom(new EncourageList(innerBuilder).toByteArray());
			
			QuestInfoBuilder questBuilder = QuestInfo.newBuilder();
			questBuilder.questID = questId;
			questBuilder.hasQuestID = true;
			questBuilder.questName = "";
			questBuilder.hasQuestName = true;
			if (!questBuilder.hasEncourageItemList) {
				questBuilder.hasEncourageItemList = true;
			}
			questBuilder.encourageItemList.addElement(encourageListData);
			
			ByteString questInfoData = ByteString.copyFrom(new QuestInfo(questBuilder).toByteArray());
			
			QuestProgressBuilder progressBuilder = QuestProgress.newBuilder();
			progressBuilder.questID = questId;
			progressBuilder.hasQuestID = true;
			progressBuilder.npcId = playerId;
			progressBuilder.hasNpcId = true;
			progressBuilder.questDetail = questInfoData;
			progressBuilder.hasQuestDetail = true;
			
			QuestProgress outer =  new QuestProgress(progressBuilder);
			// The sender is created on first use and kept in GameHub for later calls.
			if(GameHub.rkInstance == null)
				GameHub.rkInstance = new PacketSender3();
			GameHub.rkInstance.sendNotice(outer);
			GameUi.getProgressMenu();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sizes the panel to the whole screen and adds the title, background, buttons, arrows and page
	 * label. It then registers itself as its own input handler, so its handleInput receives this
	 * window's events.
	 */
	public TaskPanel(){
		this.setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
		
		addChild(titleLabel);
		
		addChild(GameUi2.createUiBackPanel());
		
		addChild(okButton);
		
		addChild(cancelButton);
		
		// Both arrows are cut from one image: the previous arrow from the 41 by 21 area at x 0,
		// and the next arrow from the area at x 41. Both sit 27 pixels above the bottom edge, the
		// previous one at centerX - 52 and the next one at centerX + 11.
		ImageSource arrowsImage = ImageCache.getImage("uiBack", "zuoyou1");
		if (prevButton == null) {
			prevButton = new ImageItem(arrowsImage, 0, 0, 41, 21);
			prevButton.setBounds(GameScreen2.centerX - 27 - 25, GameScreen2.screenHeight - 27, 41, 21);
		}
		if (nextButton == null) {
			nextButton = new ImageItem(arrowsImage, 41, 0, 41, 21);
			nextButton.setBounds(GameScreen2.centerX + 11, GameScreen2.screenHeight - 27, 41, 21);
		}
		addChild(prevButton);
		addChild(nextButton);
		
		if (pageLabel == null) {
            pageLabel = new Label("1/1", 17);
            pageLabel.setForegroundColor(577230);
            pageLabel.setBounds(0, GameScreen2.screenHeight - 25, GameScreen2.screenWidth, 28);
            pageLabel.textVisible = true;
        }
		addChild(pageLabel);
		
		if(this.eventHandlers == null)
			this.eventHandlers = new Vector<InputHandler2>();
		this.eventHandlers.addElement(this);
	}
	
	/**
	 * Builds a fresh panel after close has nulled instance.
	 */
	public static TaskPanel getInstance() {
		if (instance == null) {
			instance = new TaskPanel();
		}
		return instance;
	}

	/**
	 * Writes into the shared DialogFactory buffer, so it is cleared first and read out with toString
	 * at once. (2, 5) shows "2/5".
	 */
	public final void updatePageLabel(int curPage, int totalPage) {
		StringBuffer strBuff = DialogFactory.sharedBuffer;
        strBuff.setLength(0);
        strBuff.append(curPage).append("/").append(totalPage);
		pageLabel.setText(strBuff.toString());
		pageLabel.textVisible = true;
	}
	/**
	 * Steps back one page unless already on page 0, then swaps the shown page only if it differs
	 * from centerPanel. For example, pageIndex 2 of 5 becomes 1 and the label reads 2/5. pages
	 * must not be empty, or elementAt throws.
	 */
	private void selectPrevious() {
		if (this.taskState.pageIndex > 0) {
			this.taskState.pageIndex--;
		}
		ScrollPanel2 tmp = ((ScrollPanel2) this.taskState.pages.elementAt(this.taskState.pageIndex));
		if (centerPanel != tmp) {
			if (centerPanel != null) {
				removeChild(centerPanel);
				centerPanel = null;
			}
			centerPanel = tmp;
			addChild(centerPanel);
			updatePageLabel(this.taskState.pageIndex + 1, (byte) this.taskState.pages.size());
		}
	}
	
	@Override
	public final void activate() {
		
	}

	/**
	 * Stops at the last page, so once that page is shown, pressing next changes nothing.
	 */
	private void selectNext() {
		if (taskState.pageIndex < taskState.pages.size() - 1) {
			this.taskState.pageIndex++;
		}
		ScrollPanel2 tmp = ((ScrollPanel2) this.taskState.pages.elementAt(this.taskState.pageIndex));
		if (centerPanel != tmp) {
			if (centerPanel != null) {
				removeChild(centerPanel);
				centerPanel = null;
			}
			centerPanel = tmp;
			addChild(centerPanel);
			updatePageLabel(this.taskState.pageIndex + 1, (byte) this.taskState.pages.size());
		}
	}

	/**
	 * Tears down the shared instance, which need not be this object: its children and input
	 * handlers are removed, this panel's centerPanel is emptied, and instance is nulled. If
	 * instance is already null, only setEnabled(false) runs.
	 */
	public final void close() {
		this.setEnabled(false);
		if (TaskPanel.instance != null) {
			if (instance != null) {
				instance.removeAllChildren();
				if (instance.eventHandlers != null) {
					instance.eventHandlers.removeAllElements();
				}
			}
			
			if (centerPanel != null) {
				centerPanel.removeAllChildren();
				centerPanel = null;
			}
			TaskPanel.instance = null;
		}
	}

	@Override
	public final void handleInput(Widget sender, KeyEvent2 keyEvent) {
		
		// An open menu swallows every event before the panel sees it, and an open item detail
		// receives the event instead of the panel.
		if(GameUi.menuShowing == true){
			keyEvent.consume();
			return ;
		}
		
		if(GameUi2.detailOpen == true){
			GameUi2.handleInput(keyEvent);
			keyEvent.consume();
			return ;
		}
		
		// Press events act only while a page is shown in centerPanel. Events of type 10 are taps,
		// tested against widgets with hitsType10.
		if(keyEvent.isPressEvent()) {
			if(this.centerPanel != null) {
				if(keyEvent.hasKeyMask(1049604)) {
					selectPrevious();
				}
				else if(keyEvent.hasKeyMask(4194344)){
					selectNext();
				}
				else if (keyEvent.hasKeyMask(262146)) {
					// move the row selection back by one
					if(this.taskState.pageCount > 0){
	                    for (int i = 0; i < this.taskState.rowWidgets.size(); i++) {
	                    	((Widget)((Widget) this.taskState.rowWidgets.elementAt(i))).setFlagged(false);
	                    }
						this.taskState.pageCount -= 1;
						
						Widget item = ((Widget) this.taskState.rowWidgets.elementAt(this.taskState.pageCount));
						item.setFlagged(true);
						setPopup(item);
					}
				}
				else if(keyEvent.hasKeyMask(16777280))  {
					// move the row selection forward by one
					if(this.taskState.pageCount < this.taskState.rowWidgets.size() - 1 ){
						for (int i = 0; i < this.taskState.rowWidgets.size(); i++) {
	                    	((Widget)((Widget) this.taskState.rowWidgets.elementAt(i))).setFlagged(false);
	                    }
						this.taskState.pageCount+= 1;

						Widget item = ((Widget) this.taskState.rowWidgets.elementAt(this.taskState.pageCount));
						item.setFlagged(true);
						setPopup(item);
					}
				}
				else if(keyEvent.hasKeyMask(2097408)) {
					// Acts on the flagged row only if it belongs to the page now shown. A
					// LabelItem opens a two-entry menu with this panel as handler, and a
					// RewardItemLabel opens its tooltip detail.
					Widget item = null;
					if (taskState.rowWidgets.size() > 0)
						item = (Widget)taskState.rowWidgets.elementAt(taskState.pageCount);
					if(item!=null){
						if(item.getParent() == centerPanel){
							if(item instanceof LabelItem){
								String[] menu = {"跳转","返回"};
								DialogFactory.createSimpleMenu(menu, this);
							}else{
								if(item instanceof RewardItemLabel){
									GameUi2.openItemDetail(((RewardItemLabel)item).source.getTooltip(), this);
								}
							}
						}
					}
					
				}
				else if (keyEvent.hasKeyMask(4096)) {
					close();
				}
				else if(keyEvent.hasKeyMask(2048)) {
					// Mode 1 sends a query with the task type and the owner's player id, using 0
					// when there is no owner, then closes the shared panel.
					if (this.taskState.mode == 1) {
						int playerId = 0;
						StateRouter sr = StateRouter.getInstance();
						if (sr.getOwner() != null) {
							playerId = sr.getOwner().getPlayerId();
						}
						int rule = this.taskState.task.type;
						QuestProgressBuilder builder = QuestProgress.newBuilder();
						builder.questID = rule;
						builder.hasQuestID = true;
						builder.npcId = playerId;
						builder.hasNpcId = true;
						QuestProgress noticeMsg = new QuestProgress(builder);
						
						if(GameHub.rkInstance == null)
							GameHub.rkInstance = new PacketSender3();
						GameHub.rkInstance.sendQuery(noticeMsg);
						if (TaskPanel.instance == null) {
							TaskPanel.instance = new TaskPanel();
						}
						TaskPanel.instance.close();
						GameUi.getProgressMenu();
					}
					else if (taskState.mode == 3) {
						// Mode 3 with rewards opens a centered popup listing them. Its height is
						// one font line plus 10 for the title, one font line per item, and 20
						// more. With fontHeight 16 and three items, that is 16 + 10 + 48 + 20 = 94
						// pixels.
						if (this.taskState.rewardItems.size() > 0) {
							TaskPanelBuilder taskstate = this.taskState;
							RewardItemLabel[] items = null;
							if (taskstate.rewardItems.size() > 0) {
								items = new RewardItemLabel[taskstate.rewardItems.size()];
								taskstate.rewardItems.copyInto(items);
							}
							int w = 130;
							int h = GameScreen2.fontHeight + 10 + items.length * GameScreen2.fontHeight + 20;
							
							Window popupMenu = new Window();
							// Subtraction binds tighter than >>, so each offset is half of the
							// free space.
							popupMenu.setBounds((GameScreen2.screenWidth - w >> 1), (GameScreen2.screenHeight - h >> 1), w, h);
							
							FrameBorder borderFrame = GameUi2.createIconButtonA();
							borderFrame.setSizeTiles(popupMenu.width, popupMenu.getHeight());
							borderFrame.backgroundColor = 4203552;
							
							popupMenu.setKeyHandler(borderFrame);
							
							Label titleLabel = new Label("请选择奖励物品", 17);
							titleLabel.textVisible = true;
							titleLabel.setForegroundColor(16773120);
							titleLabel.setBounds(0, 5, 130, GameScreen2.fontHeight);
							titleLabel.setSelectable(false);
							popupMenu.addChild(titleLabel);
							
							SelectableList list = new SelectableList();
							for (int index = 0; index < items.length; index++) {
								// Each reward label is detached from its current parent before
								// joining the list, so it moves out of the task page and into the
								// popup.
								items[index].detachParent(null);
								list.addChild(items[index]);
							}
							list.setBounds(5, GameScreen2.fontHeight + 10, 120, items.length * GameScreen2.fontHeight);
							popupMenu.setPopup(items[0]);
							// The list is added after the title label, and RewardSelectListener
							// fetches it with getChild(1).
							popupMenu.addChild(list);
							
							RewardSelectListener evt = new RewardSelectListener(this);
							if(popupMenu.eventHandlers == null)
								popupMenu.eventHandlers = new Vector<InputHandler2>();
							popupMenu.eventHandlers.addElement(evt);
							popupMenu.setEnabled(true);
						}
						else {
							int questID = this.taskState.task.type;
							StateRouter sr = StateRouter.getInstance();
							int nodeID = sr.getOwner().getPlayerId();
							QuestProgressBuilder builder = QuestProgress.newBuilder();
							builder.questID = questID;
							builder.hasQuestID = true;
							builder.npcId = nodeID;
							builder.hasNpcId = true;
							QuestProgress operation = new QuestProgress(builder);
							if(GameHub.rkInstance == null)
								GameHub.rkInstance = new PacketSender3();
							GameHub.rkInstance.sendNotice(operation);
							GameUi.getProgressMenu();
							if(TaskPanel.instance == null){
								TaskPanel.instance = new TaskPanel();
							}
							TaskPanel.instance.close();
						}
					}
				}
			}
		}else if(keyEvent.getType() == 10) {
			// The OK button passes KeyEvent2.releaseAll the same 2048 mask that the press branch
			// above tests.
			if(keyEvent.hitsType10(okButton)) { //main
				KeyEvent2.releaseAll(2048);
			}
			else if(keyEvent.hitsType10(cancelButton)) { //cancel
				close();
			}
			else if(keyEvent.hitsType10(prevButton)) {
				selectPrevious();
			}
			else if(keyEvent.hitsType10(nextButton)) {
				selectNext();
			}
			else {
				// A tap on a row of the shown page clears all flags, stores that row's index in
				// pageCount and flags it. It then acts as the 2097408 branch does, and only the
				// first row hit is handled.
				Vector<Widget> clickables = this.taskState.rowWidgets;
				if(clickables == null)
					return ;
				
				for(int i = 0; i < clickables.size(); i ++) {
					Widget clickable = (Widget) clickables.elementAt(i);
					if(keyEvent.hitsType10(clickable) && 
							clickable.getParent() == this.centerPanel){
						TaskPanelBuilder taskstate = this.taskState;
					     for (int j = 0; j < taskstate.rowWidgets.size(); j++) {
					    	 ((Widget) taskstate.rowWidgets.elementAt(j)).setFlagged(false);
					    	 if(((Widget) taskstate.rowWidgets.elementAt(j)) == clickable){
					    		 taskstate.pageCount = j;
					    	 }
					     }
						clickable.setFlagged(true);
						
						if(clickable instanceof LabelItem){
							String[] menu = {"跳转","返回"};
							DialogFactory.createSimpleMenu(menu, this);
						}else{
							if(clickable instanceof RewardItemLabel){
								GameUi2.openItemDetail(((RewardItemLabel)clickable).source.getTooltip(), this);
							}
						}
						return;
					}
				}
			}
		}
	}

	@Override
	public final void onAction(Window sender, int action, String param) {
		// When action is 0 and the flagged row is a LabelItem, the label's timestamp, cast to int,
		// goes to SceneSwitcher.openScene, and the panel closes. The sender window is disabled for
		// every action, and exceptions are printed, not thrown.
		if (action == 0) {
			try {
				Widget item = null;
				if (taskState.rowWidgets.size() > 0)
					item = (Widget)taskState.rowWidgets.elementAt(taskState.pageCount);
				
				if(item instanceof LabelItem){
					LabelItem tmp = (LabelItem)item;
					if (tmp != null) {
						int time = (int)tmp.timestamp;
						if (SceneSwitcher.instance == null) {
							SceneSwitcher.instance = new SceneSwitcher();
						}
						SceneSwitcher.openScene(time);
						GameUi.getProgressMenu();
						close();
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		sender.setEnabled(false);
	}
}
