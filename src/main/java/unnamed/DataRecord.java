/*
 * Holds a named byte payload and serializes it as a UTF name, an int length, then the raw bytes.
 * `fromBytes` parses that same layout back into a new record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataRecord
{
	public byte kind;
	/**
	 * Store record id used by the write queue, where -1 marks a record that has not been added
	 * yet.
	 */
	int index;
	public byte[] data;
	public String name;

	public DataRecord()
	{

	}
	public DataRecord(String recName) 
	{
		name = recName;
	}

	/**
	 * Both `name` and `data` must be non-null; on an I/O error the trace is printed and null is
	 * returned.
	 */
	public final byte[] toBytes()
	{
		byte[] arr = null;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		DataOutputStream ds = new DataOutputStream(bs);
		try
		{
			ds.writeUTF(name);
			ds.writeInt(data.length);
			ds.write(data);
			arr = bs.toByteArray();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		return arr;
	}

	public static DataRecord fromBytes(byte[] data)
	{
		DataRecord obj = new DataRecord();
		DataInputStream ds = new DataInputStream(new ByteArrayInputStream(data));
		try
		{
			obj.name = ds.readUTF();
			obj.data = new byte[ds.readInt()];
			// A single `read` call fills as many bytes as it returns; a short or failing read
			// leaves the rest zero.
			ds.read(obj.data, 0, obj.data.length);

			ds.close();
		}
		catch (Exception ex)
		{
		}
		return obj;
	}
}
