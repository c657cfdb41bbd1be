/*
 * Decodes a RoleBuffInfo message into a role id cut to a byte (300 becomes 44) and two parallel
 * arrays, one buff id and one flag per index. Any exception while decoding makes parse return
 * null, never a partial result.
 */
package unnamed;

public final class ParsedData {

    public byte type;
    public int[] values;
    public boolean[] flags;

    public static ParsedData parse(byte[] data) {
        ParsedData result;
        try {
            RoleBuffInfo info = RoleBuffInfo.parseFrom(data);
            result = new ParsedData();
            result.type = (byte) info.getRoleId();
            int size = info.getBuffIds().size();
            result.values = new int[size];
            result.flags = new boolean[size];

            for (int i = 0; i < size; i++) {
                result.values[i] = ((Integer) info.getBuffIds().elementAt(i)).intValue();
                result.flags[i] = ((Boolean) info.getFlags().elementAt(i)).booleanValue();
            }
        } catch (Exception ex) {
            result = null;
        }

        return result;
    }
}
