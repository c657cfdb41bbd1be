/*
 * Pairs a record id with its data bytes, tied to the owning RecordEnumerationImpl.
 */
package unnamed;

import org.briviro.plugin.device.util.RecordEnumerationImpl;

public final class RecordEntry {

	public RecordEntry(RecordEnumerationImpl recordEnumerationImpl, int id, byte[] data1) {
		owner = recordEnumerationImpl;
		recordId = id;
		data = data1;
	}

	final RecordEnumerationImpl owner;
	
	int recordId;
	
	byte[] data;

}
