/*
 * Singleton that keeps leaderboard data from the server and drives the leaderboard screen. The
 * 26119 list reply has to arrive first, because it supplies the type ids and names and creates the
 * details, records and titles arrays that later replies and getters index by ranking type. Detail
 * replies fill one type's rows and the player's own record. getInstance registers the instance in
 * GameHub.itemHolder so that replies arrive at onValueChanged.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RankingDataManager implements ItemEventListener {

	/** 单例 */
	private static RankingDataManager $instance = null;

	private ShortConsumer listener;

	/**
	 * 排行榜类型名称列表
	 */
	private String[] names = null;
	/**
	 * 排行榜类型ID列表
	 */
	private int[] ids = null;

	/**
	 * 各排行榜明细
	 */
	private ScoreRow[][] details = null;
	/**
	 * 排行榜记录
	 */
	private PlayerRank[] records = null;
	/**
	 * 排行榜标题
	 */
	private String[] titles = null;

	private RankingDataManager() {
	}

	/**
	 * 获取单例
	 */
	public static RankingDataManager getInstance() {
		if ($instance == null) {
			$instance = new RankingDataManager();
			if (GameHub.itemHolder == null) {
				GameHub.itemHolder = new ItemHolder();
			}
			GameHub.itemHolder.item = $instance;
		}
		return $instance;
	}

	/**
	 * 销毁单例
	 */
	public static void reset() {
		$instance = null;

		if (GameHub.itemHolder == null) {
			GameHub.itemHolder = new ItemHolder();
		}
		GameHub.itemHolder.item = null;
	}

	/**
	 * 消息处理
	 */
	@Override
	public final void onValueChanged(AbstractMessage indicator, short namedEvent) {
		switch (namedEvent) {
			case 26113: {
				final TopInfo m = (TopInfo) indicator;
				// The ranking type doubles as an array index, so it must be below the number of
				// names from the list reply.
				int index = m.getTopType();
				titles[index] = m.getMessage();
				Vector v = m.getTopDetails();
				if (v != null && v.size() != 0) {

					// 第一条是玩家自己的记录,其余为明细
					details[index] = new ScoreRow[v.size() - 1];
					int i = 0;
					// A decoding failure ends the loop but keeps the rows already parsed; the
					// later row slots stay null.
					try {
						for (; i < v.size(); i++) {

							PlayerRank rank = PlayerRank.parseFrom(((ByteString) v.elementAt(i)).toByteArray());

							if (i == 0) {
								records[index] = rank;
							} else {
								details[index][i - 1] = ScoreRow.fromRecord(rank);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// A missing or empty detail list clears the cached rows for that type.
					details[index] = null;
				}

				LeaderboardScreen inst = LeaderboardScreen.getInstance();
				inst.showMode((byte) 1);

				GameUi.hideProgress();
			}
				break;

			case 26115: {

				PlayerRank m = (PlayerRank) indicator;
				int type = m.getTopType();
				// Replaces the cached own record for that type and then refreshes the screen page.
				records[type] = null;
				records[type] = m;
				GameUi.hideProgress();
				LeaderboardScreen inst = LeaderboardScreen.getInstance();
				inst.refreshPage();
			}
				break;

			case 26119: {
				TopList m = (TopList) indicator;

				Vector v = m.getTopTypes();
				// Ids and names are each kept from the previous reply when the new list is absent
				// or empty.
				if (v != null && v.size() > 0) {
					ids = new int[v.size()];
					for (int i = 0; i < v.size(); i++) {
						ids[i] = ((Integer) v.elementAt(i)).intValue();
					}
				}

				v = m.getTopNames();
				if (v != null && v.size() > 0) {
					names = new String[v.size()];
					for (int i = 0; i < v.size(); i++) {
						names[i] = (String) v.elementAt(i);
					}
					// The per-type arrays are sized by the name count and recreated here, which
					// drops any cached details, records and titles.
					details = new ScoreRow[names.length][];

					records = new PlayerRank[names.length];

					titles = new String[names.length];
				}

				GameUi.getInstance().getMainCanvas().setEnabled(false);
				// Switches the main state before showing the screen in mode 0; detail replies use
				// mode 1.
				ConnectionManager.getInstance().setStateWithSub((byte) 3, (byte) 18, true);

				LeaderboardScreen inst = LeaderboardScreen.getInstance();
				inst.showMode((byte) 0);

				GameUi.hideProgress();
			}
				break;

			default:
				break;
		}
	}

	/**
	 * 查询排行榜
	 */
	public static void requestRanking() {

		if (GameHub.itemHolder == null) {
			GameHub.itemHolder = new ItemHolder();
		}
		ItemHolder me = GameHub.itemHolder;
		PlayerRankBuilder builder = PlayerRank.newBuilder();
		builder.playerId = AccountService.selectedIndex;
		builder.hasPlayerId = true;
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 26118, new PlayerRank(builder));

		GameUi.getProgressMenu();
	}

	/**
	 * 查询排行榜明细
	 * 
	 * @param rankType 排行榜类型
	 */
	public final void requestDetail(int rankType) {
		// A cached own record is resent as the query; otherwise a fresh request carries the player
		// id and the type. In both cases a progress menu is shown until the reply arrives.
		if (records[rankType] == null) {

			PlayerRankBuilder builder = PlayerRank.newBuilder();
			builder.playerId = AccountService.selectedIndex;
			builder.hasPlayerId = true;
			builder.topType = rankType;
			builder.hasTopType = true;
			if (GameHub.itemHolder == null) {
				GameHub.itemHolder = new ItemHolder();
			}
			ItemHolder me = GameHub.itemHolder;
			PlayerRank request = new PlayerRank(builder);
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short) 26112, request);
		} else {
			if (GameHub.itemHolder == null) {
				GameHub.itemHolder = new ItemHolder();
			}
			ItemHolder holder = GameHub.itemHolder;
			PlayerRank request = records[rankType];
			PacketDispatcher4.getInstance();
			PacketDispatcher4.sendMessage((short) 26112, request);
		}

		GameUi.getProgressMenu();
	}

	/**
	 * 删除个人记录
	 * 
	 * @param type 排行榜类型
	 */
	public final void requestDelete(int type) {

		if (GameHub.itemHolder == null) {
			GameHub.itemHolder = new ItemHolder();
		}
		ItemHolder holder = GameHub.itemHolder;
		// The cached own record for this type is sent as the delete request.
		PlayerRank record = records[type];
		PacketDispatcher4.getInstance();
		PacketDispatcher4.sendMessage((short) 26114, record);

		GameUi.getProgressMenu();
	}

	/**
	 * 设置排行榜消息监听器.<br>
	 */
	public final void setListener(ShortConsumer listener) {
		this.listener = listener;
	}

	/**
	 * These getters index the arrays by ranking type and return null for types that have no data
	 * yet.
	 */
	public final ScoreRow[] getDetails(int type) {
		return details[type];
	}

	public final PlayerRank getRecord(int type) {
		return records[type];
	}

	public final String getName(int rankType) {
		return names[rankType];
	}

	public final int[] getIds() {
		return ids;
	}

	public final String getTitle(int rankType) {
		return titles[rankType];
	}
}
