package org.briviro.plugin.device.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.briviro.core.BriviroDataManager;
import org.briviro.util.ExtendedRecordListener;

import unnamed.InvalidRecordIdException;
import unnamed.RecordListener;
import unnamed.RecordSizeException;
import unnamed.RecordStore;
import unnamed.RecordStoreException;
import unnamed.RecordStoreNotOpenException;

/**
 * Keeps a store's records in memory as a table from record id to bytes. After each add or set, the
 * data manager is asked to save that one record.
 */
public class AndroidRecordStore extends RecordStore {

    /**
     * Header to put into persisted files. Version 3.
     */
    private final static byte[] MAGIC = new byte[]{'M', 'I', 'D', 'R', 'M', 'S'};
    /**
     * The last record ID issued to this RMS. Used by addRecord(), and by RecordEnumerationImpl as
     * the last id to try.
     */
    int lastRecordId = 0;
    /**
     * The number of (valid) records in this RMS. Returned by getNumRecords().
     */
    private int numRecords = 0;
    /**
     * The byte arrays associated with each record.
     */
    private Hashtable records = new Hashtable();
    /**
     * The version of this record store.
     */
    private int version = 0;
    /**
     * The last modified time of this record store.
     */
    private long lastModified = 0;
    /**
     * Our associated RecordListeners.
     */
    private transient Vector listeners = new Vector();

    private transient BriviroDataManager dataManager2;

    private String name;

    /**
     * All public methods should check this.
     */
    private transient boolean open;

    public AndroidRecordStore(BriviroDataManager dataManager) {
        this.dataManager2 = dataManager;

    }

    public AndroidRecordStore(BriviroDataManager dataManager, String name) {
        dataManager2 = dataManager;
        // Names over 32 characters keep only their first 32, so a 40-character name loses its last
        // 8.
        if (name.length() <= 32) {
            this.name = name;
        } else {
            this.name = name.substring(0, 32);
        }
        open = false;
    }

    /**
     * Reads the header in the same order writeHeader writes it: magic, three version and padding
     * bytes, name, last-modified time, version, an unused int, an unused byte, record count.
     * Returns the stored record count.
     */
    public final int readHeader(DataInputStream in) throws IOException {
        /* Read the magic and version number */
        for (int i = 0; i < MAGIC.length; i++) {
            // The first byte that differs from MAGIC rejects the stream before any field is read.
            if (in.read() != MAGIC[i]) {
                throw new IOException();
            }
        }
        /* Skip the version and padding bytes */
        in.read();
        in.read();
        in.read();

        name = in.readUTF();
        lastModified = in.readLong();
        version = in.readInt();
        // The stored value is always 0, because writeHeader writes 0 here. lastRecordId is rebuilt
        // from the ids readRecord sees.
        in.readInt(); // skip nextRecordID
        in.readByte();//skip isOpen 
        numRecords = in.readInt();
        return numRecords;
    }

    /**
     * Reads one record: id, an unused int, a length, then that many bytes. lastRecordId only rises
     * to the highest id read, so ids issued later stay above the loaded ones.
     */
    public final void readRecord(DataInputStream in) throws IOException {
        int id = in.readInt();
        if (id > lastRecordId) {
            lastRecordId = id;
        }
        in.readInt();//skip isDeleted
        /* Then read the length */
        byte[] rec = new byte[in.readInt()];
        in.readFully(rec, 0, rec.length);
        records.put(new Integer(id), rec);
    }

    /**
     * Must match readHeader field for field and byte for byte. Changing any field's order or width
     * makes saved files unreadable.
     */
    public final void writeHeader(DataOutputStream out) throws IOException {
        out.write(MAGIC);
        /* Version 3, then pad with nulls */
        out.write(3);
        out.write(0);
        out.write(0);
        out.writeUTF(name);
        out.writeLong(lastModified);
        out.writeInt(version);
        out.writeInt(0); //do not save lastRecordId!,write 0 only for compatibility
        out.writeByte(0);//do not save isOpen
        out.writeInt(numRecords);
    }

    /**
     * Writes the id, a zero int, the length, then the bytes. getRecord returns null for an empty
     * record, so that case writes length 0 and no bytes. A store error is reported as an
     * IOException.
     */
    public final void writeRecord(DataOutputStream out, int id) throws IOException {
        out.writeInt(id);
        out.writeInt(0);//save space so do not save deleted flag,write 0 only for compatibility
        try {
            byte[] b = getRecord(id);
            if (b == null) {
                out.writeInt(0);
            } else {
                out.writeInt(b.length);
                out.write(b);
            }
        } catch (RecordStoreException ex) {
            throw new IOException();
        }
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    // @see unnamed.RecordStore#getName()
    @Override
    public final String getName() throws RecordStoreNotOpenException {
        if (!open) {
            throw new RecordStoreNotOpenException();
        }
        return name;
    }

    //@see unnamed.RecordStore#getNumRecords()
    @Override
    public final int getNumRecords() throws RecordStoreNotOpenException {
        if (!open) {
            throw new RecordStoreNotOpenException();
        }
        return numRecords;
    }

    // @see unnamed.RecordStore#setListener(unnamed.RecordListener)
    @Override
    public final void setListener(RecordListener listener) {
        // A listener that is already registered is not added again, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    // @see unnamed.RecordStore#getNextRecordId()
    @Override
    public final int getNextRecordId() throws RecordStoreNotOpenException {
        if (open == false) {
            throw new RecordStoreNotOpenException();
        }
        if (!open) {
            throw new RecordStoreNotOpenException();
        }
        new RecordEnumerationImpl(this, null, null, false);

        synchronized (this) {
            return lastRecordId + 1;
        }
    }

    // @see unnamed.RecordStore#addRecord(byte[], int, int)
    @Override
    public final int addRecord(byte[] recRead, int offset, int length)
            throws RecordStoreException {
        if (open == false) {
            throw new RecordStoreNotOpenException();
        }
        if (recRead == null && length > 0) {
            throw new NullPointerException();
        }
        // Records over 1 MiB (1,048,576 bytes) are rejected before any state changes.
        if (length > 1024 * 1024) {
            throw new RecordSizeException();
        }
        if (!open) {
            throw new RecordStoreNotOpenException();
        }
        new RecordEnumerationImpl(this, null, null, false);

        /* Create new record, null-padded as required */
        byte[] rec = new byte[length];
        if (recRead != null) {
            System.arraycopy(recRead, offset, rec, 0, length);
        }

        // The new id is lastRecordId + 1. The increment below keeps the two equal after the add,
        // so issued ids only grow.
        int id;

        // The table, counters and timestamp change together under the store's lock. The save and
        // listener calls run after the lock is released.
        synchronized (this) {
            id = getNextRecordId();
            records.put(new Integer(id), rec);
            version += 1;
            lastModified = System.currentTimeMillis();
            lastRecordId += 1;
            numRecords += 1;
        }
        dataManager2.saveRecord(this, id);
        notifyListeners(1, id);
        return id;
    }

    // @see unnamed.RecordStore#getRecordSize(int)
    @Override
    public final int getRecordSize(int recId)
            throws InvalidRecordIdException, RecordStoreNotOpenException {
        if (open == false) {
            throw new RecordStoreNotOpenException();
        }
        synchronized (this) {
            byte[] record = (byte[]) records.get(new Integer(recId));
            if (record == null) {
                // A record missing from memory is first requested from the data manager. If it is
                // still absent, the id is invalid.
                dataManager2.loadRecord(this, recId);
                record = (byte[]) records.get(new Integer(recId));
                if (record == null) {
                    throw new InvalidRecordIdException();
                }
            }
            return record.length;
        }
    }

    // @see unnamed.RecordStore#getRecordInto(int, byte[], int)
    @Override
    public final int getRecordInto(int recId, byte[] toBuffer, int offset)
            throws InvalidRecordIdException, RecordStoreNotOpenException {
        int size;
        synchronized (this) {
            // getRecordSize loads the record if it is not in memory, so the lookup below finds it.
            // Bytes are copied into toBuffer starting at offset.
            size = getRecordSize(recId);
            System.arraycopy(records.get(new Integer(recId)), 0, toBuffer, offset,
                    size);
        }
        // Read events, kind 2, reach no listener, because notifyListeners acts only on kinds 1, 3
        // and 4.
        notifyListeners(2, recId);
        return size;
    }

    // @see unnamed.RecordStore#getRecord(int)
    @Override
    public final byte[] getRecord(int recId)
            throws InvalidRecordIdException, RecordStoreNotOpenException {
        if (open == false) {
            throw new RecordStoreNotOpenException();
        }
        byte[] record;
        synchronized (this) {
            record = new byte[getRecordSize(recId)];
            getRecordInto(recId, record, 0);
        }
        // A zero-length record is returned as null, not as an empty array.
        if (record.length <= 0) {
            return null;
        }
        return record;
    }

    // @see unnamed.RecordStore#setRecord(int, byte[], int, int)
    @Override
    public final void setRecord(int recId, byte[] newData, int offset, int numBytes)
            throws RecordStoreException {
        if (open == false) {
            throw new RecordStoreNotOpenException();
        }

        /* Create new record, null-padded as required */
        if (numBytes > 1024 * 1024) {
            throw new RecordSizeException();
        }
        byte[] record = new byte[numBytes];
        System.arraycopy(newData, offset, record, 0, numBytes);

        synchronized (this) {
            // The lookup runs before the put, so an unknown id throws before the table, version or
            // timestamp change.
            getRecord(recId); // fails if the record does not exist
            records.put(new Integer(recId), record);
            version += 1;
            lastModified = System.currentTimeMillis();
        }
        dataManager2.saveRecord(this, recId);
        notifyListeners(3, recId);
    }

    /**
     * Notify all the RecordListeners that a record has been added/read/changed/deleted.
     *
     * @param kind     1 added, 2 read, 3 changed, 4 deleted
     * @param recordId The index of the record concerned.
     */
    private void notifyListeners(int kind, int recordId) {
        System.currentTimeMillis();
        // ExtendedRecordListener instances are skipped. Other listeners get onAdded, onChanged or
        // onDeleted by kind, and any other kind is ignored.
        if (listeners != null) {
            for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
                RecordListener l = (RecordListener) e.nextElement();
                if (!(l instanceof ExtendedRecordListener)) {
                    switch (kind) {
                        case 1:
                            l.onAdded();
                            break;
                        case 3:
                            l.onChanged();
                            break;
                        case 4:
                            l.onDeleted();
                            break;
                    }
                }
            }
        }
    }
}
