/*
 * Decoded quest description. parse turns a serialized QuestInfo into name, id, status,
 * description, start and end locations, objectives, experience and prestige rewards, currency
 * rewards and grouped item rewards. Parts missing from the message stay null, and TaskPanelBuilder
 * skips them. createPanel hands the data to a TaskPanelBuilder in mode 2.
 */
package unnamed;

import java.util.Vector;

public final class TaskData {
	public int level;
	public int type;
	String description;
	RecordInfo startMap;
	RecordInfo endMap;
	ServerInfo[] objectives;
	int expReward;
	int prestigeReward;
	byte[] rewardTypes;
	int[] rewardAmounts;
	byte[] rewardModes;
	Item[][] rewardItems;
	private String name;

	public final int getLevel() {
		return level;
	}

	private TaskData() {
	}

	/**
	 * Returns null if the outer message or any nested record fails to decode. The exception is
	 * item groups, whose failures are swallowed one group at a time.
	 */
	public static TaskData parse(byte[] raw) {
		TaskData data;
		try {
			QuestInfo m = QuestInfo.parseFrom(raw);
			data = new TaskData();
			// type holds the quest id and level holds the quest status, so getLevel returns the
			// status.
			data.type = m.getQuestID();
			data.name = m.getQuestName();
			data.level = m.getQuestStatus();
			if(m.getQuestDesc() != null) data.description = m.getQuestDesc();
			if (m.getStartRole() != null)
				data.startMap = RecordInfo.parse(m.getStartRole()
						.toByteArray());
			if (m.getEndRole() != null)
				data.endMap = RecordInfo.parse(m.getEndRole().toByteArray());
			if (m.getQuestTargetDesc() != null) {
				Vector items = m.getQuestTargetDesc();
				data.objectives = new ServerInfo[items.size()];
				for (int i = 0; i < items.size(); i++) {
					ByteString item = (ByteString) items.elementAt(i);
					data.objectives[i] = ServerInfo.parse(item.toByteArray());
				}
			}
			if (m.getStartRole() != null)
				data.startMap = RecordInfo.parse(m.getStartRole()
						.toByteArray());
			if (m.getEndRole() != null)
				data.endMap = RecordInfo.parse(m.getEndRole().toByteArray());
			data.expReward = m.getEncourageExp();
			data.prestigeReward = m.getEncouragePrestige();
			// Currency types and amounts are read in pairs by index. MoneyValue needs at least as
			// many entries as the type list; otherwise elementAt throws and parse returns null.
			if (m.getEncourageMoneyType() != null
					&& m.getEncourageMoneyType().size() > 0) {
				data.rewardTypes = new byte[m.getEncourageMoneyType().size()];
				data.rewardAmounts = new int[m.getEncourageMoneyType().size()];
				for (int i = 0; i < data.rewardTypes.length; i++) {
					data.rewardTypes[i] = ((Integer) m
							.getEncourageMoneyType().elementAt(i)).byteValue();
					data.rewardAmounts[i] = ((Integer) m.getMoneyValue()
							.elementAt(i)).intValue();
				}
			}
			if (m.getEncourageItemList() != null
					&& m.getEncourageItemList().size() > 0) {
				data.rewardModes = new byte[m.getEncourageItemList().size()];
				data.rewardItems = new Item[m.getEncourageItemList().size()][];
				for (int i = 0; i < data.rewardItems.length; i++) {
					ByteString bs = (ByteString) m.getEncourageItemList()
							.elementAt(i);
					// A group that fails keeps mode 0 and leaves its rewardItems slot null or
					// partly filled, while later groups still parse.
					try {
						EncourageList list = EncourageList.parseFrom(bs.toByteArray());
						data.rewardModes[i] = (byte) list.getEncourageItemType();
						int size = list.getEncourageItemList().size();
						data.rewardItems[i] = new Item[size];
						for (int j = 0; j < size; ++j) {
							bs = (ByteString) list.getEncourageItemList().elementAt(j);
							data.rewardItems[i][j] = Item.parse(bs.toByteArray());
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * Mode 2 makes location and objective rows clickable.
	 */
	public static TaskPanelBuilder createPanel(TaskData taskdata) {
		return new TaskPanelBuilder(taskdata, (byte) 2);
	}

}
