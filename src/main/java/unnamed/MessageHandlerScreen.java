/*
 * Grid menu rebuilt from each MapEvent it receives. After a rebuild, a flagged menu resets its
 * selection unless skipNext was set, in which case skipNext is cleared for the next rebuild.
 */
package unnamed;

public final class MessageHandlerScreen extends GridMenu implements ItemEventListener {

	public static MessageHandlerScreen current;

	/**
	 * 为true时,下一次刷新列表不重置选择
	 */
	public boolean skipNext;

	@Override
	public final void onValueChanged(AbstractMessage itemEventSource, short namedEvent) {
		GridMenu.loadFrom(this, (MapEvent) itemEventSource);// 生成列表
		if (!this.skipNext) {
			if (isFlagged()) {
				resetSelection();
			}
		} else {
			this.skipNext = false;
		}
	}
}
