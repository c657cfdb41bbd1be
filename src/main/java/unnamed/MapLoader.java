/*
 * Renders a whole map into one off-screen image. loadMap reads the map description, draws each
 * 16-pixel ground tile from a tile sheet in row-major order, then draws positioned modules cut
 * from their own images over them, and registers each module with a nonzero map id as a MapEntity.
 * The result is left in mapImage; any failure is printed and swallowed.
 */
package unnamed;

import java.util.Hashtable;

import org.briviro.core.DeviceManager;

public final class MapLoader {
	static MapLoader instance;
	public boolean loaded;
	/**
	 * Set to null before the new image is created, so a failure from the size check onwards leaves
	 * it null, while an earlier failure keeps the previous image.
	 */
	public ImageSource mapImage;

	MapLoader() {}

	public final void loadMap(String mapName) {
		try {
			MapImageData imageData = MapView.readMapFile(mapName);
			int width = imageData.getColumns();
			int height = imageData.getRows();
			String imageName = imageData.getImageName();
			// ClipX, ClipY, ClipW, ClipH and ModuleImageName are indexed by module id; ModuleId,
			// X, Y, MapName, MapId and RootId by placed module.
			Integer[] tex = new Integer[imageData.getValue().size()];
			imageData.getValue().copyInto(tex);
			Integer[] i = new Integer[imageData.getClipX().size()];
			imageData.getClipX().copyInto(i);
			Integer[] j = new Integer[imageData.getClipY().size()];
			imageData.getClipY().copyInto(j);
			Integer[] k = new Integer[imageData.getClipW().size()];
			imageData.getClipW().copyInto(k);
			Integer[] m = new Integer[imageData.getClipH().size()];
			imageData.getClipH().copyInto(m);
			Integer[] n = new Integer[imageData.getModuleId().size()];
			imageData.getModuleId().copyInto(n);
			String[] s = new String[imageData.getModuleImageName().size()];
			imageData.getModuleImageName().copyInto(s);
			Integer[] x = new Integer[imageData.getX().size()];
			imageData.getX().copyInto(x);
			Integer[] y = new Integer[imageData.getY().size()];
			imageData.getY().copyInto(y);
			String[] mapNames = new String[imageData.getMapName().size()];
			imageData.getMapName().copyInto(mapNames);
			Integer[] mapIds = new Integer[imageData.getMapId().size()];
			imageData.getMapId().copyInto(mapIds);
			Integer[] rands = new Integer[imageData.getRootId().size()];
			imageData.getRootId().copyInto(rands);

			ImageSource[] imgs = new ImageSource[s.length];
			// Caches images by name for this call only, so modules that share an image file load
			// it once.
			Hashtable map = new Hashtable();
			for (int ii = 0; ii < imgs.length; ii++) {
				ImageSource tmpImg = (ImageSource) map.get((String) s[ii]);
				if (tmpImg != null) {
					imgs[ii] = tmpImg;
				} else {
					imgs[ii] = GameUi.loadImage("map", (String) s[ii]);
					map.put((String) s[ii], imgs[ii]);
				}
			}
			map.clear();
			ImageSource mapSpr = GameUi.loadImage("map", imageName);
			mapImage = null;
			// Each cell is 16 pixels square; a map with 0 columns or rows throws here and ends in
			// the catch below.
			int pixWidth = 16 * width;
			int pixHeight = 16 * height;
			if ((pixWidth <= 0) || (pixHeight <= 0))
				throw new IllegalArgumentException();
			mapImage = DeviceManager.device.createImage(pixWidth, pixHeight, false, 16777215);
			Canvas2 g = mapImage.getGraphics();
			// tmpOff is the sheet height in 16-pixel cells, and a tile index splits into column ti
			// % tmpOff and row ti / tmpOff: with a 64-pixel sheet, tmpOff is 4 and tile 6 is read
			// from (32, 16).
			int tmpOff = mapSpr.getHeight() >> 4;
			mapSpr.getWidth();
			for (int ii = 0; ii < tex.length; ii++) {
				int ti = tex[ii];
				int tx = ti % tmpOff;
				int ty = ti / tmpOff;
				// Row-major layout: with width 10, entry 23 is drawn at (48, 32).
				g.drawRegionTransformed(mapSpr, tx * 16, ty * 16, 16, 16, 0, (ii
						% width * 16), (ii / width * 16), 0);
			}
			for (int ii = 0; ii < n.length; ii++) {
				int tmpModuleId = n[ii];
				int tmpMcx = i[tmpModuleId];
				int tmpMcy = j[tmpModuleId];
				int tmpMcw = k[tmpModuleId];
				int tmpMch = m[tmpModuleId];
				int tmpMx = x[ii];
				int tmpMy = y[ii];
				g.drawRegionTransformed(imgs[tmpModuleId], tmpMcx, tmpMcy,
						tmpMcw, tmpMch, 0, tmpMx, tmpMy, 0);
				int mapId = mapIds[ii];
				int rand = rands[ii];
				String name = mapNames[ii];
				// The module becomes a MapEntity with its position and clip size as bounds, the
				// map id as level, the root id as score, and its name.
				if (mapId != 0) {
					MapEntity mm = new MapEntity(null);
					mm.setBounds(tmpMx, tmpMy, tmpMcw, tmpMch);
					mm.setLevel(mapId);
					mm.setScore(rand);
					mm.setName(name);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
