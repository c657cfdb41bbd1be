/*
 * Manages numbered record stores named "SS_" plus an index, for example "SS_3". In each store,
 * record id 1 holds a serialized `ConfigTable` that maps record names to their record ids.
 * `saveRecord` and `loadRecord` resolve names through that table, opening the store and loading
 * the table on first use. `flushPending` drains the per-store `queues` one record per call, and
 * re-saves the table once a queue empties.
 */
package unnamed;

import java.util.Vector;

public final class RecordStoreManager {
    /**
     * Slots indexed by store number; a store stays null until first opened.
     */
    private static RecordStore[] stores = new RecordStore[13];
    private static ConfigTable[] tables = new ConfigTable[13];
    public static Vector[] queues = new Vector[13];
    public static boolean ready = true;

    /**
     * When the store already exists, the table slot stays null and `getTable` loads it from record
     * 1 later.
     */
    private static void openStore(int i)
    {
        try
        {
            stores[i] = RecordStore.dataManager.openRecordStore((new StringBuilder()).append("SS_").append(i).toString(), false);
        }
        catch (RecordStoreFullException e)
        {
            e.printStackTrace();
        }
        catch (RecordStoreNotFoundException rsnfe)
        {
            try
            {
                // Creating the store and adding an empty table first makes that table record id 1,
                // the id every other method reads and rewrites.
                stores[i] = RecordStore.dataManager.openRecordStore((new StringBuilder()).append("SS_").append(i).toString(), true);
                ConfigTable tt = new ConfigTable();
                byte[] arr = tt.toBytes();
                stores[i].addRecord(arr, 0, arr.length);
                tables[i] = tt;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    public static void saveRecord(byte storeIdx, DataRecord record)
    {
        if(stores[storeIdx] == null)
        {
            openStore(storeIdx);
        }
        try
        {
            // `getValue` returns -1 for unknown names and 1 is the table itself, so only ids above
            // 1 name existing data.
            short idx = getTable(storeIdx).getValue(record.name);
            byte[] arr = record.toBytes();
            if(idx > 1)
            {
                stores[storeIdx].setRecord(idx, arr, 0, arr.length);
            }
            else
            {
                // The id returned by `addRecord` is stored in the table so later saves overwrite
                // the same record.
                int nidx = stores[storeIdx].addRecord(arr, 0, arr.length);

                tables[storeIdx].putValue(record.name, nidx);
            }
            // The table is rewritten after every save, even when only an existing record changed.
            arr = tables[storeIdx].toBytes();
            stores[storeIdx].setRecord(1, arr, 0, arr.length);
        }
        catch(InvalidRecordIdException irie)
        {
            irie.printStackTrace();
        }
        catch (RecordStoreFullException rsfe)
        {
            rsfe.printStackTrace();
        }
        catch (RecordStoreException rse)
        {
            rse.printStackTrace();
        }
    }

    public static DataRecord loadRecord(byte storeIdx, String recName)
    {
        if(stores[storeIdx] == null)
        {
            openStore(storeIdx);
        }
        try
        {
            short idx = getTable(storeIdx).getValue(recName);
            if(idx > 1)
            {
                return DataRecord.fromBytes(stores[storeIdx].getRecord(idx));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if record 1 cannot be read; callers then fail when they dereference it, and
     * those exceptions are caught.
     */
    private static ConfigTable getTable(byte storeIdx)
    {
        ConfigTable tbl;
        if(tables[storeIdx] == null)
        {
            if(stores[storeIdx] == null)
            {
                openStore(storeIdx);
            }
            try
            {
                tbl = ConfigTable.fromBytes(stores[storeIdx].getRecord(1));
                tables[storeIdx] = tbl;
            }
            catch (Exception ex)
            {
                tbl = null;
            }
        }
        else
        {
            tbl = tables[storeIdx];
        }

        return tbl;
    }

    /**
     * Handles only the first non-empty queue among indices 0 to 11, then stops, so each call
     * writes at most one record.
     */
    public static boolean flushPending()
    {
        try
        {
            ready = true;
            for(int iStore = 0; iStore < 12; iStore++)
            {
                if(queues[iStore] == null || queues[iStore].size() <= 0)
                {
                    continue;
                }
                ready = false;
                // Marks the worker busy while a write is in progress; the worker loop sets it
                // back.
                QueueWorker.idle = false;
                DataRecord dataRecord = (DataRecord)queues[iStore].elementAt(0);
                int recIdx = dataRecord.index;
                byte[] arr = dataRecord.toBytes();
                // Index -1 means the record is new, so it is added and its id is entered in the
                // table. Here `stores` and `tables` must already be loaded for this store, unlike
                // in `saveRecord`.
                if(recIdx == -1)
                {
                    recIdx = stores[iStore].addRecord(arr, 0, arr.length);
                    tables[iStore].putValue(dataRecord.name, recIdx);
                }
                else
                {
                    stores[iStore].setRecord(recIdx, arr, 0, arr.length);
                }
                queues[iStore].removeElementAt(0);
                // The table is written to record 1 only when the queue empties, batching table
                // updates across queued adds.
                if(queues[iStore].size() == 0)
                {
                    byte[] tblArr = tables[iStore].toBytes();
                    stores[iStore].setRecord(1, tblArr, 0, tblArr.length);
                }
                break;
            }
        }
        catch (Exception e)
        {
        }
        return ready;
    }
}
