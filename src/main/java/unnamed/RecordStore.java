/*
 * Record storage API whose methods return fixed results. getName reports BriviroDataManager's
 * suite name; the counting, id, size and add methods return -1; getRecord returns null;
 * setListener and setRecord do nothing. None of the methods throws the exceptions it declares.
 */
package unnamed;

import org.briviro.core.BriviroDataManager;

public class RecordStore
{

    /**
     * No method of this class reads this field.
     */
    public static BriviroDataManager dataManager;

    public RecordStore()
    {
    }

    public String getName() throws RecordStoreNotOpenException
    {
        return BriviroDataManager.getSuiteName();
    }

    public int getNumRecords() throws RecordStoreNotOpenException
    {

        return -1;
    }

    public void setListener( RecordListener listener )
    {

    }

    public int getNextRecordId() throws RecordStoreNotOpenException
    {

        return -1;
    }

    public int addRecord( byte[] data, int offset, int length ) throws RecordStoreException
    {

        return -1;
    }

    public int getRecordSize( int recordId ) throws InvalidRecordIdException, RecordStoreNotOpenException
    {

        return -1;
    }

    public int getRecordInto( int recordId, byte[] buffer, int offset ) throws InvalidRecordIdException, RecordStoreNotOpenException
    {

        return -1;
    }

    public byte[] getRecord( int recordId ) throws InvalidRecordIdException, RecordStoreNotOpenException
    {

        return null;
    }

    public void setRecord( int recordId, byte[] data, int offset, int length ) throws RecordStoreException
    {

    }


}
