/*
 * Checks that a BriviroDataManager keeps record stores in files: records saved through
 * RecordStoreManager are read back by a second manager over the same application, and a store
 * never written cannot be opened without being created.
 */
package org.briviro.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ConfigTable;
import unnamed.DataRecord;
import unnamed.RecordStore;
import unnamed.RecordStoreManager;
import unnamed.RecordStoreNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class BriviroDataManagerTest {

    @Test
    public void savedRecordIsReadBackFromTheFileByANewManager() throws Exception {
        RecordStore.dataManager = new BriviroDataManager(RuntimeEnvironment.getApplication());
        DataRecord record = new DataRecord("volume");
        record.data = new byte[] {1, 2, 3};
        RecordStoreManager.saveRecord((byte) 11, record);
        record.data = new byte[] {4, 5};
        // Saving the same name a second time must overwrite its record, so the store ends with two
        // records: the name table at id 1 and the one data record.
        RecordStoreManager.saveRecord((byte) 11, record);

        BriviroDataManager reopened = new BriviroDataManager(RuntimeEnvironment.getApplication());
        // Slot 11 is kept as the store SS_11; false asks for it not to be created if it is absent.
        RecordStore store = reopened.openRecordStore("SS_11", false);
        assertEquals(2, store.getNumRecords());
        short id = ConfigTable.fromBytes(store.getRecord(1)).getValue("volume");
        assertArrayEquals(new byte[] {4, 5}, DataRecord.fromBytes(store.getRecord(id)).data);
        assertArrayEquals(new byte[] {4, 5}, RecordStoreManager.loadRecord((byte) 11, "volume").data);
        try {
            reopened.openRecordStore("SS_12", false);
            fail();
        } catch (RecordStoreNotFoundException expected) {
        }
    }
}
