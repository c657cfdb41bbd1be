package org.briviro.core;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.briviro.plugin.device.util.AndroidRecordStore;

import unnamed.RecordStore;
import unnamed.RecordStoreException;
import unnamed.RecordStoreNotFoundException;

/**
 * Keeps each record store in one file of the app's own storage, named after the store with
 * ".rms" added: the header of AndroidRecordStore, then its records. Records are never deleted, so
 * a store holds ids 1 to getNumRecords().
 */
public class BriviroDataManager {

    private static String suiteName = "";
    private final File dir;

    public BriviroDataManager(Context context) {
        dir = context.getFilesDir();
        suiteName = context.getPackageName();
    }

    /**
     * The name of the suite that owns the stores.
     */
    public static String getSuiteName() {
        return suiteName;
    }

    private File file(String name) {
        return new File(dir, name + ".rms");
    }

    /**
     * Reads the store from its file. When there is none, a new empty store is written, or
     * RecordStoreNotFoundException is thrown when create is false.
     */
    public RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
        AndroidRecordStore store = new AndroidRecordStore(this, name);
        store.setOpen(true);
        try {
            if (file(name).exists()) {
                read(store, name);
            } else if (create) {
                write(store, name);
            } else {
                throw new RecordStoreNotFoundException(name);
            }
        } catch (IOException e) {
            throw new RecordStoreException(e.toString());
        }
        return store;
    }

    /**
     * Writes the whole store again after record id was added or changed.
     */
    public void saveRecord(AndroidRecordStore store, int id) {
        try {
            write(store, store.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A record that is not in memory is looked for in the store's file.
     */
    public void loadRecord(AndroidRecordStore store, int id) {
        try {
            String name = store.getName();
            if (file(name).exists()) {
                read(store, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void read(AndroidRecordStore store, String name) throws IOException {
        File f = file(name);
        byte[] data = new byte[(int) f.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        in = new DataInputStream(new ByteArrayInputStream(data));
        int n = store.readHeader(in);
        for (int i = 0; i < n; i++) {
            store.readRecord(in);
        }
    }

    private void write(AndroidRecordStore store, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        synchronized (store) {
            try {
                store.writeHeader(out);
                int n = store.getNumRecords();
                for (int id = 1; id <= n; id++) {
                    store.writeRecord(out, id);
                }
            } catch (RecordStoreException e) {
                throw new IOException(e.toString());
            }
        }
        FileOutputStream fileOut = new FileOutputStream(file(name));
        try {
            fileOut.write(bytes.toByteArray());
        } finally {
            fileOut.close();
        }
    }
}
