/*
 * Holds a login account, password and remember-password flag and converts them to and from bytes
 * with DataOutputStream and DataInputStream: two modified-UTF-8 strings, then one boolean byte.
 * fromBytes must read the fields in the same order that toBytes writes them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class AccountData {
	public String account;
	public String password;
	public boolean rememberPassword;

	public static AccountData fromBytes(byte data[]) {
		AccountData accountData = new AccountData();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			accountData.account = dis.readUTF();
			accountData.password = dis.readUTF();
			accountData.rememberPassword = dis.readBoolean();
			dis.close();
		} catch (Exception e) {
			// Any read failure, such as a truncated array, yields null instead of a partly filled
			// object.
			accountData = null;
		}
		return accountData;
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dis = new DataOutputStream(byteArrayOutputStream);
		byte result[];
		try {
			dis.writeUTF(account);
			dis.writeUTF(password);
			dis.writeBoolean(rememberPassword);
			dis.close();
			result = byteArrayOutputStream.toByteArray();
		} catch (Exception exception) {
			exception.printStackTrace();
			// A null account or password makes writeUTF throw; the exception is caught here, so
			// the result is null.
			result = null;
		}
		return result;
	}
}
