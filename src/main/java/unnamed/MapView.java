/*
 * Shows a world map of selectable areas with a strip of header images above it. loadMapData
 * records the current map, submap and root ids, reloads the header images and, only when the map
 * file name changes, reads the file and passes it to applyMapData, which paints tiles and modules
 * into one offscreen image and builds a MapEntity cell for each module with a map id.
 * moveSelection, handleKey and handleTouch then move selectedCell between those cells through each
 * cell's four neighbour ids and open its scene. paint does nothing until loaded is set at the end
 * of loadMapData.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.briviro.core.DeviceManager;

public final class MapView extends Widget2 {
   public static ImageSource separatorIcon;
   ImageSource mapImage;
   public MapEntity selectedCell;
   public MapEntity lastSelectedCell;
   /**
    * Current map id, set from MapInfo by loadMapData.
    */
   public int offsetX;
   /**
    * Root id that selectCell(true) matches against each cell's score.
    */
   public int startY;
   /**
    * Default submap id that selectCell(false) matches against each cell's level.
    */
   public int startX;
   public boolean loaded;
   public ImageSource[] tileImages;
   public int drawX;
   public int selectedIndex;
   int mapWidth;
   int mapHeight;
   private String title;
   private String mapFile;
   Vector cells = new Vector();
   public Animation renderer;

   public MapView() {
      if(renderer == null) {
         renderer = new Animation(61);
      }

   }

   /**
    * Draws the animation's current frame, using the low two flag bits as the transform, then
    * advances it.
    */
   public final void renderAt(Painter painter, int posX, int posY) {
      Animation anim = this.renderer;
      anim.source.paint(painter, anim.chunkId, anim.frameIndex, posX, posY, anim.flags & 3, 0, 0, (byte[])null);
      this.renderer.advance(0);
   }

   public final void loadMapData(MapInfo info) {
      // Releases every cached image first, then fetches the header images by their numeric ids
      // from the map folder.
      ImageCache.releaseAll();
      String previousFile = this.mapFile;
      int[] imageIds = new int[info.getDisplayImageName().size()];
      this.tileImages = new ImageSource[imageIds.length];

      for(int i = 0; i < imageIds.length; ++i) {
         imageIds[i] = ((Integer)info.getDisplayImageName().elementAt(i)).intValue();
         this.tileImages[i] = ImageCache.getImage("map", imageIds[i]);
      }

      if(separatorIcon == null) {
         separatorIcon = GameUi.loadImage((String)null, "fuhao1");
      }

      int totalWidth = 0;
      for(int i = 0; i < this.tileImages.length; ++i) {
         totalWidth += this.tileImages[i].getHeight();
      }

      // The strip width adds each image's height and, between each neighbouring pair, the
      // separator's height plus 4. Three images of 20 with a separator of 8 give 60 + 2 × 12 = 84,
      // so drawX = centerX − 42.
      totalWidth = totalWidth + (this.tileImages.length - 1) * (separatorIcon.getHeight() + 4);
      this.drawX = GameScreen2.centerX - totalWidth / 2;
      this.offsetX = info.getCurMapId();
      this.title = info.getCurMapName();
      this.startX = info.getDefSubmapId();
      this.mapFile = info.getCurBin();
      this.startY = info.getRootId();
      // The map file is read and rendered only when its name differs from the previous one; the
      // previous name starts out null, so the first call loads it.
      if(!this.mapFile.equals(previousFile)) {
         this.applyMapData(readMapFile(this.mapFile));
      }

      // After each load the selection goes to the cell whose level equals the default submap id;
      // loaded is set last so paint skips the view until every field above is set.
      this.selectCell(false);
      this.loaded = true;
   }

   /**
    * Any failure to open or parse the resource is printed and yields null; applyMapData then fails
    * inside its own try, leaving the cell list empty.
    */
   public static MapImageData readMapFile(String fileName) {
      MapImageData data = null;

      try {
         data = MapImageData.parseFrom(DeviceManager.device.getResourceAsStream("/map/" + fileName));
      } catch (Exception e) {
         e.printStackTrace();
      }

      return data;
   }

   public final void applyMapData(MapImageData data) {
      // Cells are cleared first so a failed load leaves none from the previous map.
      this.cells.removeAllElements();

      try {
         this.mapWidth = data.getColumns();
         this.mapHeight = data.getRows();
         String sheetName = data.getImageName();
         Integer[] tileValues = new Integer[data.getValue().size()];
         data.getValue().copyInto(tileValues);
         Integer[] clipX = new Integer[data.getClipX().size()];
         data.getClipX().copyInto(clipX);
         Integer[] clipY = new Integer[data.getClipY().size()];
         data.getClipY().copyInto(clipY);
         Integer[] clipW = new Integer[data.getClipW().size()];
         data.getClipW().copyInto(clipW);
         Integer[] clipH = new Integer[data.getClipH().size()];
         data.getClipH().copyInto(clipH);
         Integer[] moduleIds = new Integer[data.getModuleId().size()];
         data.getModuleId().copyInto(moduleIds);
         String[] moduleImageNames = new String[data.getModuleImageName().size()];
         data.getModuleImageName().copyInto(moduleImageNames);
         Integer[] posX = new Integer[data.getX().size()];
         data.getX().copyInto(posX);
         Integer[] posY = new Integer[data.getY().size()];
         data.getY().copyInto(posY);
         String[] mapNames = new String[data.getMapName().size()];
         data.getMapName().copyInto(mapNames);
         Integer[] mapIds = new Integer[data.getMapId().size()];
         data.getMapId().copyInto(mapIds);
         Integer[] rootIds = new Integer[data.getRootId().size()];
         data.getRootId().copyInto(rootIds);
         Integer[] directs = new Integer[data.getDirect().size()];
         data.getDirect().copyInto(directs);
         ImageSource[] moduleImages = new ImageSource[moduleImageNames.length];
         Hashtable imageByName = new Hashtable();

         // load each distinct module image only once
         for(int i = 0; i < moduleImages.length; ++i) {
            ImageSource cached = (ImageSource)imageByName.get(moduleImageNames[i]);
            if(cached != null) {
               moduleImages[i] = cached;
            } else {
               moduleImages[i] = GameUi.loadImage("map", moduleImageNames[i]);
               imageByName.put(moduleImageNames[i], moduleImages[i]);
            }
         }

         imageByName.clear();
         ImageSource tileSheet = GameUi.loadImage("map", sheetName);
         this.mapImage = null;
         // Tiles are 16 pixels square: 20 columns by 15 rows gives a 320 by 240 image. A
         // non-positive size throws, and the catch below then leaves mapImage null, which paint
         // skips.
         int imageWidth = this.mapWidth << 4;
         int imageHeight = this.mapHeight << 4;
         if(imageWidth <= 0 || imageHeight <= 0) {
            throw new IllegalArgumentException();
         }

         this.mapImage = DeviceManager.device.createImage(imageWidth, imageHeight, false, 16777215);
         Canvas2 canvas = this.mapImage.getGraphics();
         canvas.setColor(4456465);
         canvas.fillRect(0, 0, this.mapWidth << 4, this.mapHeight << 4);
         // Tiles per sheet row come from the sheet's height divided by 16; tile t is read at ((t
         // mod tilesPerRow) × 16, (t div tilesPerRow) × 16).
         int tilesPerRow = tileSheet.getHeight() >> 4;
         tileSheet.getWidth();

         for(int i = 0; i < tileValues.length; ++i) {
            int tile = tileValues[i].intValue();
            // Tile values run row-major over the map: with mapWidth 20, value i = 45 lands at
            // column 5, row 2, i.e. (80, 32); with 8 tiles per sheet row, tile 19 is taken from
            // (48, 16).
            canvas.drawRegionTransformed(tileSheet, tile % tilesPerRow * 16, tile / tilesPerRow * 16, 16, 16, 0, i % this.mapWidth * 16, i / this.mapWidth * 16, 0);
         }

         for(int i = 0; i < moduleIds.length; ++i) {
            // The module id selects the clip rectangle and image, while position, map id, root id,
            // name and neighbour ids belong to placement i, the neighbours stored four per
            // placement starting at i × 4.
            int module = moduleIds[i].intValue();
            int srcX = clipX[module].intValue();
            int srcY = clipY[module].intValue();
            int srcW = clipW[module].intValue();
            int srcH = clipH[module].intValue();
            int destX = posX[i].intValue();
            int destY = posY[i].intValue();
            canvas.drawRegionTransformed(moduleImages[module], srcX, srcY, srcW, srcH, 0, destX, destY, 0);
            int mapId = mapIds[i].intValue();
            int rootId = rootIds[i].intValue();
            String mapName = mapNames[i];
            int directIndex = i * 4;
            int direct0 = directs[directIndex].intValue();
            int direct1 = directs[directIndex + 1].intValue();
            int direct2 = directs[directIndex + 2].intValue();
            int direct3 = directs[directIndex + 3].intValue();
            // modules with a map id become selectable cells
            if(mapId != 0) {
               MapEntity cell = new MapEntity(this);
               // The cell takes the module's drawn rectangle, the map id as level, the root id as
               // score and the four neighbour ids as stats, which moveSelection reads.
               cell.setBounds(destX, destY, srcW, srcH);
               cell.setLevel(mapId);
               cell.setScore(rootId);
               cell.setName(mapName);
               cell.setStats(direct0, direct1, direct2, direct3);
               this.cells.addElement(cell);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Selects the first cell whose score equals startY when byRoot is true, otherwise the first
    * whose level equals startX; with no match the previous selection stays.
    */
   public final void selectCell(boolean byRoot) {
      MapEntity cell;
      int i;
      if(byRoot) {
         for(i = 0; i < this.cells.size(); ++i) {
            cell = (MapEntity)this.cells.elementAt(i);
            if(cell.getScore() == this.startY) {
               this.selectedCell = cell;
               this.lastSelectedCell = cell;
               this.selectedIndex = i;
               break;
            }
         }

      } else {
         for(i = 0; i < this.cells.size(); ++i) {
            cell = (MapEntity)this.cells.elementAt(i);
            if(cell.getLevel() == this.startX) {
               this.selectedCell = cell;
               this.lastSelectedCell = cell;
               this.selectedIndex = i;
               break;
            }
         }

      }
   }

   public final void paint(Painter painter) {
      if(this.loaded) {
         if(GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
         }

         // The clip and header strip follow the screen's vertical scroll topY; the strip moves at
         // three fifths of it, so with topY 50 the images sit at y = 3 − 30 = −27.
         int top = 0 - GameScreen.instance.topY;
         int screenWidth = GameScreen2.screenWidth;
         int screenHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(painter.originX + 0, top + painter.originY, screenWidth, screenHeight);
         int cursor = this.drawX;

         for(int i = 0; i < this.tileImages.length; ++i) {
            ImageSource tileImage = this.tileImages[i];
            if(GameScreen.instance == null) {
               GameScreen.instance = new GameScreen();
            }

            // cursor chains each drawImage result plus 2 pixels, with a separator between images
            // but none after the last.
            cursor = painter.drawImage(tileImage, cursor, 3 - GameScreen.instance.topY * 3 / 5) + 2;
            if(i < this.tileImages.length - 1) {
               ImageSource separator = separatorIcon;
               if(GameScreen.instance == null) {
                  GameScreen.instance = new GameScreen();
               }

               cursor = painter.drawImage(separator, cursor, 5 - GameScreen.instance.topY * 3 / 5) + 2;
            }
         }

         if(this.mapImage != null) {
            painter.drawImage(this.mapImage, this.x, this.y);
         }

         for(int i = 0; i < this.cells.size(); ++i) {
            ((MapEntity)this.cells.elementAt(i)).drawSelection(painter, this.x, this.y);
         }

         screenWidth = GameScreen2.screenWidth;
         screenHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(painter.originX + 0, painter.originY + 0, screenWidth, screenHeight);
      }
   }

   /**
    * Codes 2, 64, 4 and 32 read neighbour stats 0, 1, 2 and 3. A stat of -1 means no neighbour,
    * and an id matching no cell also keeps the current selection. Stats (5, -1, 7, 9) with code 4
    * select the cell whose level is 7. Returns null when nothing is selected, and the current cell
    * for other codes.
    */
   private MapEntity moveSelection(int direction) {
      if(this.selectedCell == null) {
         return null;
      } else {
         short target = -1;
         switch(direction) {
         case 2:
            target = this.selectedCell.getStat(0);
            break;
         case 4:
            target = this.selectedCell.getStat(2);
            break;
         case 32:
            target = this.selectedCell.getStat(3);
            break;
         case 64:
            target = this.selectedCell.getStat(1);
            break;
         default:
            return this.selectedCell;
         }

         if(target != -1) {
            for(int i = 0; i < this.cells.size(); ++i) {
               MapEntity cell = (MapEntity)this.cells.elementAt(i);
               if(cell.getLevel() == target) {
                  this.selectedCell = cell;
                  break;
               }
            }
         }

         return this.selectedCell;
      }
   }

   /**
    * Without fullNavigation, only codes 2 and 64 move the selection, and 32 sets
    * GameScreen.substate instead. Code 256 opens the selected cell's scene in both modes.
    */
   public final void handleKey(KeyEvent2 event, boolean fullNavigation) {
      if(fullNavigation) {
         // Masks are tested in order, so only the first matching one acts on each event.
         if(event.hasKeyMask(2)) {
            this.moveSelection(2);
         } else if(event.hasKeyMask(64)) {
            this.moveSelection(64);
         } else if(event.hasKeyMask(4)) {
            this.moveSelection(4);
         } else if(event.hasKeyMask(32)) {
            this.moveSelection(32);
         } else if(event.hasKeyMask(256) && this.selectedCell != null) {
            if(SceneSwitcher.instance == null) {
               SceneSwitcher.instance = new SceneSwitcher();
            }

            SceneSwitcher.openScene(this.selectedCell.getLevel());
         }
      } else if(event.hasKeyMask(2)) {
         this.moveSelection(2);
      } else if(event.hasKeyMask(64)) {
         this.moveSelection(64);
      } else if(event.hasKeyMask(256)) {
         if(this.selectedCell != null) {
            if(SceneSwitcher.instance == null) {
               SceneSwitcher.instance = new SceneSwitcher();
            }

            SceneSwitcher.openScene(this.selectedCell.getLevel());
         }
      } else if(event.hasKeyMask(32)) {
         GameScreen.substate = 1;
      }

   }

   /**
    * Only the first cell under the touch is handled: a tap on an unselected cell selects it, a tap
    * on the selected cell opens its scene. Cell positions are relative to the view, hence the
    * added x and y.
    */
   public final void handleTouch(KeyEvent2 event, Widget source) {
      if(event.hitsType10(source)) {
         for(int i = 0; i < this.cells.size(); ++i) {
            MapEntity cell = (MapEntity)this.cells.elementAt(i);
            if(event.hitsType10At(source, cell.posX + this.x, cell.posY + this.y, cell.width, cell.height)) {
               if(this.selectedCell != cell) {
                  this.selectedCell = cell;
                  return;
               }

               if(this.selectedCell != null) {
                  if(SceneSwitcher.instance == null) {
                     SceneSwitcher.instance = new SceneSwitcher();
                  }

                  SceneSwitcher.openScene(this.selectedCell.getLevel());
               }

               return;
            }
         }
      }

   }
}
