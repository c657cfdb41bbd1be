/*
 * Keeps two lists of quest entries, active and pending. Each entry is an IdentifiedRef that pairs
 * a type id with a parsed QuestProgress. The load methods append entries from a QuestDetailInfo,
 * and applyUpdates removes, adds or replaces entries from a QuestStatusUpdate. countByState and
 * getTaskItems read the lists to build per-type counts and QuestItem rows. getInstance gives the
 * single shared instance.
 */
package unnamed;

import java.util.Vector;

public final class QuestManager {
    public static QuestManager instance = null;
    public Vector activeTasks = new Vector();
    public Vector pendingTasks = new Vector();

    public static QuestManager getInstance() {
        if (instance == null) {
            instance = new QuestManager();
        }
        return instance;
    }

    /**
     * Appends without clearing, so loading twice duplicates the entries. The type and detail
     * vectors are read in parallel by index. A parse failure stops the loop but keeps the entries
     * already added.
     */
    public final void loadActiveTasks(QuestDetailInfo info) {
        Vector types = info.getQuestDetailType();
        Vector details = info.getQuestDetailList();

        try {
            for (int i = 0; i < details.size(); ++i) {
                int type = ((Integer) types.elementAt(i)).intValue();
                QuestProgress progress = QuestProgress.parseFrom(((ByteString) details.elementAt(i)).toByteArray());
                IdentifiedRef ref = new IdentifiedRef(type, progress);
                this.activeTasks.addElement(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like loadActiveTasks but fills pendingTasks.
     */
    public final void loadPendingTasks(QuestDetailInfo info) {
        Vector types = info.getQuestDetailType();
        Vector details = info.getQuestDetailList();

        try {
            for (int i = 0; i < details.size(); ++i) {
                int type = ((Integer) types.elementAt(i)).intValue();
                QuestProgress progress = QuestProgress.parseFrom(((ByteString) details.elementAt(i)).toByteArray());
                IdentifiedRef ref = new IdentifiedRef(type, progress);
                this.pendingTasks.addElement(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Counts the entries of one list per type id (ids start at 1)
    public final int[] countByState(int mode) {
        // Ids must be 1 to 5. For example, ids 1, 1 and 3 give [2, 0, 1, 0, 0]; any other id
        // throws an index error.
        int[] counts = new int[5];
        int i;
        // Mode 1 counts activeTasks; any other mode counts pendingTasks.
        if (mode == 1) {
            for (i = this.activeTasks.size() - 1; i >= 0; --i) {
                ++counts[((IdentifiedRef) this.activeTasks.elementAt(i)).id - 1];
            }
        } else {
            for (i = this.pendingTasks.size() - 1; i >= 0; --i) {
                ++counts[((IdentifiedRef) this.pendingTasks.elementAt(i)).id - 1];
            }
        }

        return counts;
    }

    /**
     * Builds a row for each entry of the chosen list whose type id equals type. In mode 1 the
     * display text gets a fixed prefix and the status is hidden, but label always holds the bare
     * quest name. The NPC id is stored in progress. Returns null, not an empty array, when nothing
     * matches.
     */
    public final QuestItem[] getTaskItems(int mode, int type) {
        Vector items = new Vector();
        Vector source;
        if (mode == 1) {
            source = this.activeTasks;
        } else {
            source = this.pendingTasks;
        }

        for (int i = 0; i < source.size(); ++i) {
            IdentifiedRef ref = (IdentifiedRef) source.elementAt(i);
            if (ref.id == type) {
                StringBuffer text = new StringBuffer();
                if (mode == 1) {
                    text.append("\u63a5\u53d6");
                }

                text.append(ref.ref.getQuestName());
                QuestItem item = new QuestItem(text.toString(), 20);
                if (mode == 1) {
                    item.showStatus = false;
                }

                item.setBounds(item.x, item.y, item.width, 20);
                item.label = ref.ref.getQuestName();
                item.questId = ref.ref.getQuestID();
                item.progress = ref.ref.getNpcId();
                item.statusCode = ref.ref.getQuestStatus();
                items.addElement(item);
            }
        }

        QuestItem[] result;
        if (items.size() == 0) {
            result = null;
        } else {
            result = new QuestItem[items.size()];
            items.copyInto(result);
        }

        return result;
    }

    /**
     * Applies parallel vectors of changes in order. Main type 0 targets pendingTasks and any other
     * value targets activeTasks. Update type 0 removes the first entry with the same quest id, 1
     * appends, 2 puts the new progress into the first match, and any other value is ignored. An
     * exception stops the remaining updates but keeps those already applied.
     */
    public final void applyUpdates(QuestStatusUpdate update) {
        Vector mainTypes = update.getQuestMainType();
        Vector detailTypes = update.getQuestDetailType();
        Vector updateTypes = update.getUpdateType();
        Vector infos = update.getQuestInfo();

        try {
            for (int i = 0; i < mainTypes.size(); ++i) {
                int mainType = ((Integer) mainTypes.elementAt(i)).intValue();
                int detailType = ((Integer) detailTypes.elementAt(i)).intValue();
                int updateType = ((Integer) updateTypes.elementAt(i)).intValue();
                QuestProgress progress = QuestProgress.parseFrom(((ByteString) infos.elementAt(i)).toByteArray());
                Vector list;
                if (mainType == 0) {
                    list = this.pendingTasks;
                } else {
                    list = this.activeTasks;
                }

                int j;
                if (updateType == 0) {
                    // remove
                    for (j = 0; j < list.size(); ++j) {
                        if (((IdentifiedRef) list.elementAt(j)).ref.getQuestID() == progress.getQuestID()) {
                            list.removeElementAt(j);
                            break;
                        }
                    }
                } else if (updateType == 1) {
                    // add
                    list.addElement(new IdentifiedRef(detailType, progress));
                } else if (updateType == 2) {
                    // replace
                    for (j = 0; j < list.size(); ++j) {
                        IdentifiedRef entry = (IdentifiedRef) list.elementAt(j);
                        if (entry.ref.getQuestID() == progress.getQuestID()) {
                            entry.ref = progress;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
