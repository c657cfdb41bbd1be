/*
 * Singleton that holds five activity slot values from the server and turns server replies into UI
 * changes. getInstance registers the instance in GameHub.itemWrapper so that replies reach
 * onValueChanged, and reset clears that link. requestInit and requestReward each send a request
 * and show a progress menu, which the matching reply hides.
 */
package unnamed;

import java.util.Vector;

/**
 * 活动槽
 */

public final class ActivitySlots implements ItemEventListener {

	/** 单例 */
	private static ActivitySlots $instance = null;
	/**
	 * 活动槽
	 */
	private int[] slots = new int[5];

	private ActivitySlots() {
	}

	/**
	 * 获取单例
	 * 
	 * @return ActivitySlots对象
	 */
	public static ActivitySlots getInstance() {
		if ($instance == null) {
			$instance = new ActivitySlots();
			// The wrapper is created on demand so the registration below never writes into a null
			// holder.
			if (GameHub.itemWrapper == null) {
				GameHub.itemWrapper = new ItemWrapper();
			}
			GameHub.itemWrapper.item = $instance;
		}
		return $instance;
	}

	/**
	 * 销毁单例
	 * 
	 */
	public static void reset() {
		$instance = null;
		if (GameHub.itemWrapper == null) {
			GameHub.itemWrapper = new ItemWrapper();
		}
		GameHub.itemWrapper.item = null;
	}

	@Override
	public final void onValueChanged(AbstractMessage itemEventSource, short namedEvent) {
		switch (namedEvent) {
			case 17921:
				RoleFields msg = (RoleFields) itemEventSource;
				Vector v = msg.getPropertyValue();
				// Copies at most five values; a shorter list leaves the remaining slots holding
				// their previous values.
				for (int i = 0; i < v.size() && i < 5; i++) {
					this.slots[i] = ((Integer) v.elementAt(i)).intValue();
				}
				GameUi.getInstance().getMainCanvas().setEnabled(false);
				ConnectionManager.getInstance().setStateWithSub((byte) 3, (byte) 21, true);
				GameUi.hideProgress();
				break;
			case 17923:
				// The reward reply zeroes only slots 0 and 2; the other slots keep their values.
				this.slots[0] = 0;
				this.slots[2] = 0;
				GameUi.hideProgress();
				break;
			default:
				break;
		}
	}

	public static void requestInit() {

		if (GameHub.itemWrapper == null) {
			GameHub.itemWrapper = new ItemWrapper();
		}
		ItemWrapper wrapper = GameHub.itemWrapper;
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 17920, null);
		GameUi.getProgressMenu();
	}

	public static void requestReward() {

		if (GameHub.itemWrapper == null) {
			GameHub.itemWrapper = new ItemWrapper();
		}
		ItemWrapper wrapper = GameHub.itemWrapper;
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 17922, null);
		GameUi.getProgressMenu();
	}

	public final int[] getSlots() {
		return this.slots;
	}
}
