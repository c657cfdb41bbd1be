/*
 * Decodes a ResultStatus message into a kind byte, taken from its description position, and an
 * enabled flag; any decoding failure returns null.
 */
package unnamed;

public final class FlagDefinition extends BaseLevel {

    public byte kind;
    public boolean enabled;

    public static FlagDefinition parse(byte[] data) {
        FlagDefinition fd = null;
        try {
            ResultStatus rs = ResultStatus.parseFrom(data);
            fd = new FlagDefinition();
            fd.kind = (byte) rs.getDescPosition();
            fd.enabled = rs.isSuccess();
        } catch (Exception e) {
            fd = null;
        }
        return fd;
    }
}
