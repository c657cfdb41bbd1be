/*
 * Holds skill data in two forms: static template tables loaded from bundled resources and looked
 * up by id, and per-instance lists built by parse from a skill tree message. parse fills items
 * with one SkillSlot per skill tree entry and events with one SkillEntry per embedded skill item.
 * The accessors, lookups and put methods then read or replace those lists, and the put methods
 * keep one element per key by replacing a match in place.
 */
package unnamed;

import java.util.Vector;

import org.briviro.core.DeviceManager;

public final class GameDataSet {
    
	/**
	 * The loaders below read their resource only while the matching table is empty.
	 */
	public static Vector skillTemplates = new Vector();
	public static Vector buffTemplates = new Vector();
	public static Vector pendingRecords = new Vector();

	private Vector items = new Vector();
	private Vector events = new Vector();

	/**
	 * Linear search by itemId that returns the first match or null, so a duplicate id shadows any
	 * later entries.
	 */
	public static ItemRecord findSkillTemplate(int id) {
		for (int i = 0, len = skillTemplates.size(); i < len; i++) {
			ItemRecord record = (ItemRecord) skillTemplates.elementAt(i);
			if (record.itemId == id) {
				return record;
			}
		}
		return null;
	}

	public static PlayerRecord findBuffTemplate(int id) {
		for (int i = 0, len = buffTemplates.size(); i < len; i++) {
			PlayerRecord record = (PlayerRecord) buffTemplates.elementAt(i);
			if (record.buffId == id) {
				return record;
			}
		}
		return null;
	}

	/**
	 * Any exception during parsing prints the stack trace and returns null, so callers must check
	 * the result.
	 */
	public static GameDataSet parse(byte[] bs) {
		try {
			SkillTreeInfo skillTreeInfo = SkillTreeInfo.parseFrom(bs);
			GameDataSet gameData = new GameDataSet();
			// The skill tree ids set the entry count, and the name list is read at the same index,
			// so it must be at least as long.
			int count = skillTreeInfo.getSkillTreeId().size();
			SkillSlot[] skillSlots = new SkillSlot[count];
			for (int i = 0; i < count; i++) {
				String name = (String) skillTreeInfo.getSkillTreeName().elementAt(i);
				skillSlots[i] = new SkillSlot(name);
				skillSlots[i].skillLevel = ((Integer) skillTreeInfo.getSkillTreeId().elementAt(i)).intValue();
				// Each optional list is used only when it is present and non-empty; a non-empty
				// list shorter than the id list throws, which makes parse return null.
				if (skillTreeInfo.getIconID() != null && skillTreeInfo.getIconID().size() > 0) {
					skillSlots[i].iconId = ((Integer) skillTreeInfo.getIconID().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getMainSkillTreeId() != null && skillTreeInfo.getMainSkillTreeId().size() > 0) {
					skillSlots[i].ownerType = ((Integer) skillTreeInfo.getMainSkillTreeId().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getMainSkillTreeName() != null && skillTreeInfo.getMainSkillTreeName().size() > 0) {
					skillSlots[i].description = (String) skillTreeInfo.getMainSkillTreeName().elementAt(i);
				}
				if (skillTreeInfo.getSkillTreeLevel() != null && skillTreeInfo.getSkillTreeLevel().size() > 0) {
					skillSlots[i].count = ((Integer) skillTreeInfo.getSkillTreeLevel().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getSkillTreeDesc() != null && skillTreeInfo.getSkillTreeDesc().size() > 0) {
					skillSlots[i].tooltip = (String) skillTreeInfo.getSkillTreeDesc().elementAt(i);
				}
				if (skillTreeInfo.getUpGradeDesc() != null && skillTreeInfo.getUpGradeDesc().size() > 0) {
					skillSlots[i].upGradeDesc = (String) skillTreeInfo.getUpGradeDesc().elementAt(i);
				}
				if (skillTreeInfo.getNeedExp() != null && skillTreeInfo.getNeedExp().size() > 0) {
					skillSlots[i].minStrength = ((Integer) skillTreeInfo.getNeedExp().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getNeedMoney() != null && skillTreeInfo.getNeedMoney().size() > 0) {
					skillSlots[i].minDexterity = ((Integer) skillTreeInfo.getNeedMoney().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getNextSkillTreeLevel() != null && skillTreeInfo.getNextSkillTreeLevel().size() > 0) {
					skillSlots[i].minVitality = ((Integer) skillTreeInfo.getNextSkillTreeLevel().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getNeedPlayerLevel() != null && skillTreeInfo.getNeedPlayerLevel().size() > 0) {
					skillSlots[i].minWisdom = ((Integer) skillTreeInfo.getNeedPlayerLevel().elementAt(i)).intValue();
				}
				if (skillTreeInfo.getNextSkillTreeLevel() != null && skillTreeInfo.getNextSkillTreeLevel().size() > 0) {
					skillSlots[i].usageCount = ((Integer) skillTreeInfo.getNextSkillTreeLevel().elementAt(i)).intValue();
				}
				gameData.items.addElement(skillSlots[i]);
			}
			int count2 = skillTreeInfo.getSkillItem().size();
			SkillEntry[] skillEntrys = new SkillEntry[count2];
			for (int i = 0; i < count2; i++) {
				// Each skill item is itself an encoded message, which SkillEntry.parseAll decodes
				// into one event.
				skillEntrys[i] = SkillEntry.parseAll(((ByteString) skillTreeInfo.getSkillItem().elementAt(i)).toByteArray());
				gameData.events.addElement(skillEntrys[i]);
			}
			return gameData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads up to 8616 bytes of the bundled skill resource in a single read call and passes the
	 * whole buffer to ItemRecord.parseAll. Errors are swallowed, and the method returns false
	 * either way.
	 */
	public static boolean loadSkillTemplates() {
		if (skillTemplates.size() == 0) {
			byte[] bs = new byte[8616];
			try {
				DeviceManager.device.getResourceAsStream("/Sac.xs").read(bs);
				ItemRecord.parseAll(bs);
			} catch (Exception ignored) {
			}
		}
		return false;
	}

	public static boolean loadBuffTemplates() {
		if (buffTemplates.size() == 0) {
			// Copies only the bytes actually read into an exact-size array, so a 300-byte resource
			// yields a 300-byte buffer for PlayerRecord.parseAll.
			byte[] bs = new byte[1024];
			try {
				int len = DeviceManager.device.getResourceAsStream("/Bac.xs").read(bs);
				byte[] bs2 = new byte[len];
				System.arraycopy(bs, 0, bs2, 0, len);
				PlayerRecord.parseAll(bs2);
			} catch (Exception ignored) {
			}
		}
		return false;
	}

	public final int getItemCount() {
		return this.items.size();
	}

	/**
	 * 获取事件数量.<br>
	 * 
	 * @return 事件数量
	 */
	public final int getEventCount() {
		return events.size();
	}

	/**
	 * Matches on skillLevel, which parse fills from the skill tree id, so this is in effect a
	 * lookup by tree id.
	 */
	public final SkillSlot findItemById(int id) {
		for (int i = 0, len = items.size(); i < len; i++) {
			SkillSlot item = getItem(i);
			if (item.skillLevel == id) {
				return item;
			}
		}
		return null;
	}

	public final SkillSlot getItem(int index) {
		// The explicit bounds check throws the same exception type for negative and too-large
		// indexes; with 3 items, index 3 fails because 3 > 2.
		if (index < 0 || index > items.size() - 1) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return (SkillSlot) items.elementAt(index);
	}

	public final SkillEntry getEvent(int index) {
		if (index < 0 || index > events.size() - 1) {
			throw new ArrayIndexOutOfBoundsException();
		}
		return (SkillEntry) events.elementAt(index);
	}

	public final SkillSlot[] getItems() {
		SkillSlot[] skillSlots;
		// Returns null rather than an empty array when there are no items; getEvents follows the
		// same rule.
		if (items.size() > 0) {
			skillSlots = new SkillSlot[items.size()];
			for (int i = 0, len = skillSlots.length; i < len; i++) {
				skillSlots[i] = (SkillSlot) items.elementAt(i);
			}
		} else {
			skillSlots = null;
		}
		return skillSlots;
	}

	public final SkillEntry[] getEvents() {
		SkillEntry[] skillEntrys;
		if (events.size() > 0) {
			skillEntrys = new SkillEntry[events.size()];
			for (int i = 0, len = skillEntrys.length; i < len; i++) {
				skillEntrys[i] = (SkillEntry) events.elementAt(i);
			}
		} else {
			skillEntrys = null;
		}
		return skillEntrys;
	}

	/**
	 * 获取指定类型的事件数组.<br>
	 * 
	 * @return 事件数组
	 */
	public final SkillEntry[] findEventsByType(int type) {
		// Keeps the events whose cooldown field equals the given type, in list order; if there are
		// no matches, it returns null.
		Vector vector = new Vector();
		int len = this.events.size();
		for (int i = 0; i < len; i++) {
			SkillEntry skillEntryRecord = this.getEvent(i);
			if (skillEntryRecord.cooldown == type) {
				vector.addElement(skillEntryRecord);
			}
		}
		SkillEntry[] skillEntrys;
		if (vector.size() > 0) {
			skillEntrys = new SkillEntry[vector.size()];
			for (int i = 0, len2 = vector.size(); i < len2; i++) {
				skillEntrys[i] = (SkillEntry) vector.elementAt(i);
			}
		} else {
			skillEntrys = null;
		}
		return skillEntrys;
	}

	/**
	 * Sets usability to 0 on each event in place; the list itself is unchanged.
	 */
	public final void clearEventWeights() {
		for (int i = 0, len = events.size(); i < len; i++) {
			this.getEvent(i).usability = 0;
		}
	}

	/**
	 * Releases cached images by a path built from each event's iconId; for example, iconId 12
	 * gives skill/icon/12.
	 */
	public final void preloadIcons() {
		for (int i = 0, len = this.events.size(); i < len; i++) {
			ImageCache.releaseImage("skill/icon/" + getEvent(i).iconId);
		}
	}

	public final void putItem(SkillSlot skillSlot) {
		int i = 0;
		// The empty-bodied loop stops at the first item with the same skillLevel. If i equals the
		// size there was no match, so the new slot is appended.
		for (int len = items.size(); i < len && getItem(i).skillLevel != skillSlot.skillLevel; i++) {
		}
		if (i < items.size()) {
			items.setElementAt(skillSlot, i);
		} else {
			items.addElement(skillSlot);
		}
	}

	public final void putEvent(SkillEntry event) {
		int i = 0;
		// Same replace-or-append rule, keyed on skillId.
		for (int len = events.size(); i < len && getEvent(i).skillId != event.skillId; i++) {
		}
		if (i < events.size()) {
			events.setElementAt(event, i);
		} else {
			events.addElement(event);
		}
	}
}
