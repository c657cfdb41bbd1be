/*
 * Decodes bytes with RoleInfo.parseFrom into a new FileHeader, copying each decoded value across;
 * any exception yields null rather than a partially filled object.
 */
package unnamed;

public final class FileHeader {

	public int id;

	public String label;

	public byte kind;

	public byte flags;

	private byte mode;

	private int limit;

	public long timestamp;

	public int offsetX;

	public int offsetY;

	public int extra;

	public int count;

	public static FileHeader parse(byte[] data) {
		try {
			RoleInfo a = RoleInfo.parseFrom(data);
			FileHeader w = new FileHeader();
			w.id = a.getId();
			w.label = a.getName();
			// Casting to byte keeps only the low 8 bits, so 300 becomes 44.
			w.kind = (byte) a.getSexy();
			w.flags = (byte) a.getProf();
			w.mode = (byte) a.getLevel();
			w.limit = a.getIcon();
			w.timestamp = a.getDisplay();
			w.offsetX = a.getHp();
			w.offsetY = a.getMp();
			w.extra = a.getMaxHp();
			w.count = a.getMaxMp();
			return w;
		} catch (Exception e) {
			return null;
		}
	}
}
