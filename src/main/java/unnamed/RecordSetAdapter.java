/*
 * Each of the three callbacks receives no record details and calls rebuild on the wrapped
 * enumeration. The whole enumeration is rebuilt whatever kind of change occurred.
 */
package unnamed;

import org.briviro.plugin.device.util.RecordEnumerationImpl;

/**
 * Rebuilds the enumeration whenever the record store changes.
 */
public final class RecordSetAdapter implements RecordListener {

	public RecordSetAdapter(RecordEnumerationImpl recordEnumerationImpl) {
		enumeration = recordEnumerationImpl;
	}

	@Override
	public final void onAdded() {

		enumeration.rebuild();

	}

	@Override
	public final void onDeleted() {

		enumeration.rebuild();

	}

	@Override
	public final void onChanged() {

		enumeration.rebuild();

	}

	final RecordEnumerationImpl enumeration;

}
