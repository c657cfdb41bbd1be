/*
 * Keeps an ordered list of string keys, each paired with a short value and a boolean flag, and
 * converts the whole table to and from a byte array. `putValue` updates the value of an existing
 * key or appends a new entry. `getValue` searches the keys in order. `toBytes` writes the store
 * name, the entry count, each entry, then version and revision; `fromBytes` reads the same layout
 * back in that order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ConfigTable
{
	/**
	 * Number of entries in use; the three arrays below hold exactly this many elements once
	 * anything has been added, and are null while it is zero.
	 */
	private int count;
	private String[] keys;
	private short[] values;
	private boolean[] flags;
	private int version;
	private int revision;
	private String storeName = "config";

	/**
	 * Returns null if any write throws, because the exception is swallowed before `arr` is
	 * assigned.
	 */
	public final byte[] toBytes()
	{
		byte[] arr = null;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		try
		{
			ds.writeUTF(storeName);
			ds.writeInt(count);
			for(int i = 0; i < count; i++)
			{
				ds.writeUTF(keys[i]);
				ds.writeShort(values[i]);
				ds.writeBoolean(flags[i]);
			}
			ds.writeInt(version);
			ds.writeInt(revision);
			ds.close();
			arr = bs.toByteArray();
		}
		catch (Exception ex)
		{
		}
		return arr;
	}

	/**
	 * Any read failure is swallowed, so truncated input yields a partly filled table rather than
	 * an exception.
	 */
	public static ConfigTable fromBytes(byte[] data)
	{
		ConfigTable obj = new ConfigTable();
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			// The stored name is read only to move past it; the new object keeps its default
			// `storeName`.
			ds.readUTF();
			obj.count = ds.readInt();
			if(obj.count > 0)
			{
				obj.keys = new String[obj.count];
				obj.values = new short[obj.count];
				obj.flags = new boolean[obj.count];
				for(int i = 0; i < obj.count; i++)
				{
					obj.keys[i] = ds.readUTF();
					obj.values[i] = ds.readShort();
					obj.flags[i] = ds.readBoolean();
				}
			}
			obj.version = ds.readInt();
			obj.revision = ds.readInt();
			ds.close();
		}
		catch (Exception ex)
		{
		}
		return obj;
	}

	/**
	 * Linear search by `equals`; returns -1 when the key is absent, which callers can tell apart
	 * from stored record ids above 1.
	 */
	public final short getValue(String key)
	{
		if(count > 0)
		{
			for(int i = 0; i < count; i++)
			{
				if(keys[i].equals(key))
					return values[i];
			}
		}
		return -1;
	}

	/**
	 * The int is narrowed to short, so for example 70000 is stored as 4464.
	 */
	public final void putValue(String key, int value)
	{
		int idx = -1;
		if(count > 0)
		{
			for(int i = 0; i < count; i++)
			{
				if(!keys[i].equals(key))
				{
					continue;
				}
				idx = i;
				break;
			}
		}

		if(idx >= 0)
		{
			values[idx] = (short)value;
		}
		else
		{
			// Grows all three arrays by one and copies the old entries, so each append costs time
			// linear in the count; new entries always get flag true.
			count++;
			String[] nk = new String[count];
			short[] nv = new short[count];
			boolean[] nf = new boolean[count];
			if(keys != null)
			{
				for(int i = 0; i < keys.length; i++)
				{
					nk[i] = keys[i];
					nv[i] = values[i];
					nf[i] = flags[i];
				}
			}
			nk[count - 1] = key;
			nv[count - 1] = (short)value;
			nf[count - 1] = true;
			keys = null;
			keys = nk;
			values = null;
			values = nv;
			flags = null;
			flags = nf;
		}
	}
}
