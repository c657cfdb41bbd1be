/*
 * Decodes bytes with PetInfo.parseFrom and copies four of its values into a new TextureInfo; any
 * exception makes parse return null.
 */
package unnamed;

public final class TextureInfo {

	public String name;

	public int start;

	public int end;

	public int size;

	public static TextureInfo parse(byte[] data) {
		try {
			PetInfo a = PetInfo.parseFrom(data);
			TextureInfo w = new TextureInfo();
			w.name = a.getName();
			w.start = a.getModuleId();
			w.end = a.getHp();
			w.size = a.getMaxHp();
			return w;
		} catch (Exception e) {
			return null;
		}
	}
}
