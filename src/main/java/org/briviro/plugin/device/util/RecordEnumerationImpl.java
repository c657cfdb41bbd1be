package org.briviro.plugin.device.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import unnamed.InvalidRecordIdException;
import unnamed.RecordEntry;
import unnamed.RecordComparator;
import unnamed.RecordFilter;
import unnamed.RecordListener;
import unnamed.RecordSetAdapter;
import unnamed.RecordSortOrder;
import unnamed.RecordStoreException;

/**
 * Holds a snapshot of a store's records, optionally filtered and sorted. The snapshot is built
 * when the object is created.
 */
public class RecordEnumerationImpl {

    private AndroidRecordStore recordStore;
    /**
     * Our Filter object for enumeration
     */
    private RecordFilter filter;
    /**
     * Our Comparator object for enumeration
     */
    public RecordSortOrder sortOrder;
    /**
     * Should we observe changes when enumerating?
     */
    private boolean observe;
    /**
     * Vector for arrays of recordIds to enumerate.
     */
    private Vector items = new Vector();
    /**
     * Listener to add to record store when required.
     */
    private RecordListener recordListener = new RecordSetAdapter(this);
    /**
     * Stateless Comparator object for sorting.
     */
    private final Comparator comparator = new RecordComparator(this);

    public RecordEnumerationImpl(AndroidRecordStore recordStore, RecordFilter filter, RecordSortOrder sortOrder, boolean observe) {
        this.recordStore = recordStore;
        this.filter = filter;
        this.sortOrder = sortOrder;
        this.observe = observe;
        rebuild();
        // When observing, the set adapter is registered with the store. setListener ignores a
        // listener that is already there.
        if (observe) {
            recordStore.setListener(recordListener);
        }
    }

    public final void rebuild() {
        items.removeAllElements();
        // Holding the store's lock keeps adds and sets, which take the same lock, from changing
        // records during the scan.
        synchronized (recordStore) {
            byte[] rec;
            try {
                // Ids are tried from 1 upward until as many records as getNumRecords reports have
                // been found, or up to the last id the store has issued. Missing ids are skipped and
                // not counted. For example, records 1, 3 and 4 with a count of 3 mean ids 1 to 4 are
                // tried.
                for (int recordId = 1, valid = 0;
                        valid < recordStore.getNumRecords() && recordId <= recordStore.lastRecordId;
                        recordId++) {
                    try {
                        rec = recordStore.getRecord(recordId);
                        valid++;
                        // Records are counted before the filter runs, so records that are filtered
                        // out still bring the scan to its end.
                        if ((filter == null) || filter.matches()) {
                            items.add(new RecordEntry(this, recordId, rec));
                        }
                    } catch (InvalidRecordIdException e) {
                        // ids without a record are skipped
                    }
                }
            } catch (RecordStoreException rse) {
                rse.printStackTrace();
            }
        }
        if (sortOrder != null) {
            Collections.sort(items, comparator);
        }
    }
}
