/*
 * Comparator over RecordEntry values whose result comes only from the enumeration's sort order,
 * never from the records themselves.
 */
package unnamed;

import java.util.Comparator;

import org.briviro.plugin.device.util.RecordEnumerationImpl;

public final class RecordComparator implements Comparator {

	public RecordComparator(RecordEnumerationImpl recordEnumerationImpl) {
		enumeration = recordEnumerationImpl;
	}

	@Override
	public final int compare(Object o1, Object o2) {

		RecordEntry record1 = (RecordEntry) o1;
		RecordEntry record2 = (RecordEntry) o2;

		// Order 1 yields 1, order 0 yields 0, and any other value yields -1, for every pair.
		switch (enumeration.sortOrder.getOrder()) {
		case 1:

			return 1;

		case 0:

			return 0;

		default:

			return -1;

		}

	}

	final RecordEnumerationImpl enumeration;

}
