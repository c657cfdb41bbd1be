/*
 * Decodes bytes through BattleRound.parseFrom into a new MapData2. Four pairs of parallel int
 * arrays are filled from paired lists: the key list sets the length and the value list is read at
 * the same index. Two int flags and a boolean are copied, and two lists of ByteString elements are
 * parsed into EntryTable and ParsedData arrays. Any exception, including a failed unboxing,
 * discards the object and returns null.
 */
package unnamed;

/**
 * 从字节数据解析出的数据，各数组按下标一一对应
 */
public final class MapData2 {

	public int formatVersion;

	/**
	 * Pairs of (firstKeys[i] -> firstValues[i]).
	 */
	public int firstPairCount;

	public int[] firstKeys;
	public int[] firstValues;

	/**
	 * Pairs of (secondKeys[i] -> secondValues[i]).
	 */
	public int secondCount;

	private int[] secondKeys;
	public int[] secondValues;

	/**
	 * Pairs of (extraKeys[i] -> extraValues[i]).
	 */
	private int[] extraKeys;
	private int[] extraValues;

	public int thirdKey;

	private int thirdValue;

	/**
	 * Pairs of (fourthKeys[i] -> fourthValues[i]).
	 */
	private int[] fourthKeys;
	private int[] fourthValues;

	public EntryTable[] entries;
	public ParsedData[] records;

	public boolean closed;

	public static MapData2 parse(byte[] data) {
		try {
			BattleRound b = BattleRound.parseFrom(data);
			MapData2 w = new MapData2();
			w.formatVersion = b.getRoundId();

			// csid/cscd
			if (b.getPlayerCsid() != null) {
				// The key list's size sets both array lengths and firstPairCount; the cscd list
				// must therefore have at least that many elements.
				w.firstPairCount = b.getPlayerCsid().size();
				w.firstKeys = new int[w.firstPairCount];
				w.firstValues = new int[w.firstPairCount];
				for (int i = 0; i < w.firstPairCount; i++) {
					// The Integer cast unboxes, so a null element throws, and parse then returns
					// null through the catch.
					w.firstKeys[i] = (Integer) b.getPlayerCsid().elementAt(i);
					w.firstValues[i] = (Integer) b.getPlayerCscd().elementAt(i);
				}
			}

			// cist/cicd
			if (b.getPlayerCist() != null) {
				// Same pairing as above, with secondCount recording the shared length.
				w.secondCount = b.getPlayerCist().size();
				w.secondKeys = new int[w.secondCount];
				w.secondValues = new int[w.secondCount];
				for (int i = 0; i < w.secondCount; i++) {
					w.secondKeys[i] = (Integer) b.getPlayerCist().elementAt(i);
					w.secondValues[i] = (Integer) b.getPlayerCicd().elementAt(i);
				}
			}

			// No count field is kept for this pair or the role-position pair; the array length
			// serves as the count.
			if (b.getPetCsid() != null) {
				w.extraKeys = new int[b.getPetCsid().size()];
				w.extraValues = new int[w.extraKeys.length];
				for (int i = 0; i < w.extraKeys.length; i++) {
					w.extraKeys[i] = (Integer) b.getPetCsid().elementAt(i);
					w.extraValues[i] = (Integer) b.getPetCscd().elementAt(i);
				}
			}
			w.thirdKey = b.getPlayerMenuFlag();
			w.thirdValue = b.getPetMenuFlag();

			if (b.getRolePosition() != null) {
				w.fourthKeys = new int[b.getRolePosition().size()];
				w.fourthValues = new int[w.fourthKeys.length];
				for (int i = 0; i < w.fourthKeys.length; i++) {
					w.fourthKeys[i] = (Integer) b.getRolePosition().elementAt(i);
					w.fourthValues[i] = (Integer) b.getRoleStatus().elementAt(i);
				}
			}

			if (b.getRoleBuffDamageList() != null) {
				int n = b.getRoleBuffDamageList().size();
				// Arrays are allocated only for a non-empty list, so zero elements leave entries
				// null; records follows the same rule.
				if (n > 0) {
					w.entries = new EntryTable[n];
					for (int i = 0; i < n; i++) {
						ByteString bytes = (ByteString) b.getRoleBuffDamageList().elementAt(i);
						w.entries[i] = EntryTable.parse(bytes.toByteArray());
					}
				}
			}

			if (b.getRoleBuffList() != null) {
				int n = b.getRoleBuffList().size();
				if (n > 0) {
					w.records = new ParsedData[n];
					for (int i = 0; i < n; i++) {
						ByteString bytes = (ByteString) b.getRoleBuffList().elementAt(i);
						w.records[i] = ParsedData.parse(bytes.toByteArray());
					}
				}
			}

			// autoAction
			w.closed = b.isAutoAction();

			return w;
		} catch (Exception e) {
			return null;
		}
	}
}
