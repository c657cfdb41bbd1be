/*
 * Holds one item's currency cost, read from a serialized RelationTypeInfo. The currency ids and
 * amounts are kept in two parallel arrays, next to a kind byte. The static describers turn kind,
 * ids and counts into display text. Kind 0 lists every currency joined with "和", kind 1 shows
 * alternatives separated by '/', and any other kind yields an empty string.
 */
package unnamed;

public final class CurrencyCost {
	public static final String currencyNames[] = {"银子", "金子", "代购券", "修为"};

	private Item item;
	private byte kind;
	private byte ids[];
	private int counts[];

	/**
	 * Any exception is swallowed and yields null, including a count list shorter than the currency
	 * list. ids[i] and counts[i] always describe the same entry.
	 */
	public static CurrencyCost parse(Item item, byte data[]) {
		try{
			CurrencyCost cost = new CurrencyCost();
			RelationTypeInfo info=RelationTypeInfo.parseFrom(data);
			cost.item = item;
			cost.kind = (byte)info.getRelationType();
			int c=info.getCurrencyTypeList().size();
			cost.ids = new byte[c];
			cost.counts = new int[c];
			for(int i=0;i<c;i++)
			{
				cost.ids[i] = (byte)((Integer)info.getCurrencyTypeList().elementAt(i)).intValue();
				cost.counts[i] = ((Integer)info.getCountList().elementAt(i)).intValue();
			}
			return cost;
		}
		catch(Exception e){
		}
		return null;
	}

	public final Item getItem() {
		return item;
	}

	public final byte getKind() {
		return kind;
	}

	public final byte[] getIds() {
		return ids;
	}

	public final int[] getCounts() {
		return counts;
	}
	
	/**
	 * Each id indexes currencyNames, so ids must lie in 0..3. For example, ids {0,1} give "银子和金子"
	 * for kind 0 and "银子/金子" for kind 1.
	 */
	public static String describeIds(byte kind, byte[] ids) {
		final int n;
		int i;
		final StringBuffer sb = new StringBuffer();
		switch(kind) {
		case 0:
			n = ids.length;
			for(i = 0; i < n; ++i) {
				sb.append(currencyNames[ids[i]]);
				if(i < n - 1) {
					sb.append("和");
				}
			}
			break;
		case 1:
			n = ids.length;
			for(i = 0; i < n; ++i) {
				if(i == 0) {
					sb.append(currencyNames[ids[i]]);
				} else {
					sb.append('/');
					sb.append(currencyNames[ids[i]]);
				}
			}
			break;
	
		default:
			break;
		}
		return sb.toString();
	}
	
	public static String describeCounts(byte kind, byte[] ids, int counts[]) {
		final int n;
		int i;
		final StringBuffer sb = new StringBuffer();
		switch(kind) {
		case 0:
			n = ids.length;
			for(i = 0; i < n; ++i) {
				int count = counts[i];
				sb.append(count);
				sb.append(currencyNames[ids[i]]);
				if(i < n - 1) {
					sb.append("和");
				}
			}
			break;
		case 1:
			// Kind 1 prints one amount, counts[0], in front of the '/'-joined names, so 100 with
			// ids {0,2} gives "100银子/代购券". A zero amount prints only "免费", and counts must not be
			// empty.
			if(counts[0] == 0) {
				sb.append("免费");
				break;
			}
			sb.append(counts[0]);
			n = ids.length;
			for(i = 0; i < n; ++i) {
				if(i == 0) {
					sb.append(currencyNames[ids[i]]);
				} else {
					sb.append('/');
					sb.append(currencyNames[ids[i]]);
				}
			}
			break;
	
		default:
			break;
		}
		return sb.toString();
	}
	
}
