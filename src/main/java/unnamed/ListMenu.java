/*
 * Shows a scrolling list of MenuEntry rows inside a tiled frame and keeps it in step with server
 * messages. The constructor registers the list as handler on both GameHub dispatchers, so
 * onValueChanged adds, removes or refreshes rows as scene and NPC data arrive. paint draws rows
 * from firstIndex onward, at most visibleRows of them, highlighting selectedIndex and scrolling a
 * selected row too wide to fit. activateItem acts on that same row according to its type. items,
 * firstIndex and selectedIndex are shared by all three paths.
 */
package unnamed;

import java.util.Vector;

public final class ListMenu extends Widget2 implements ItemEventListener {
   /**
    * Index into items of the highlighted row; activateItem reads the entry at this index, so it
    * has to point at an existing row.
    */
   int selectedIndex;
   /**
    * First item painted; firstIndex plus the painted row count has to stay within items, because
    * paint reads every index in that range.
    */
   int firstIndex;
   int visibleRows;
   public FrameBorder background;
   private final byte typeOne = 1;
   private final byte typeTwo = 2;
   private final byte typeThree = 3;
   public Vector items = new Vector();

   /**
    * Lays out with the size the widget has at construction, then takes the handler slot of each
    * GameHub dispatcher, creating a dispatcher first if none exists; a later list built the same
    * way takes the slot over.
    */
   public ListMenu() {
      this.layout();
      this.visible = true;
      if(GameHub.pxInstance == null) {
         GameHub.pxInstance = new PacketDispatcher2();
      }

      GameHub.pxInstance.handler = this;
      if(GameHub.sfInstance == null) {
         GameHub.sfInstance = new MapPacketHandler();
      }

      GameHub.sfInstance.mapListener = this;
   }

   private void layout() {
      // Integer division by the 20-pixel row height: a height of 100 gives 5 rows, and 119 still
      // gives 5.
      this.visibleRows = this.height / 20;
      this.background = GameUi2.createIconButtonB();
      this.background.setSizeTiles(this.width, this.height);
      this.background.backgroundColor = 2760233;
   }

   @Override
   public final void setBounds(int x, int y, int width, int height) {
      // Layout reruns after the size changes so the row count and the frame match the new bounds.
      super.setBounds(x, y, width, height);
      this.layout();
   }

   public final void paint(Painter painter) {
      if(this.visible) {
         this.background.drawTiledFrame(painter, this.x, this.y, this.width, this.height);
         // Fewer rows are painted when the list is shorter than the view: with 5 visible rows and
         // 3 items, 3 rows are drawn.
         int rows = this.visibleRows < this.items.size()?this.visibleRows:this.items.size();
         int clipX = this.x + 3;
         int clipY = this.y;
         int clipW = this.width - 6;
         int clipH = this.height;
         // The clip is inset 3 pixels on each side so a row shifted by its scrollOffset cannot
         // paint over the frame edges; painter origin is added because graphics is used directly.
         painter.graphics.setClip(clipX + painter.originX, clipY + painter.originY, clipW, clipH);
         int index = this.firstIndex;
         int rowY = 0;

         while(index < this.firstIndex + rows) {
            MenuEntry entry = (MenuEntry)this.items.elementAt(index);
            int rowX = this.x + 6;
            int top = this.y + rowY + 5;
            boolean selected = this.selectedIndex == index;
            if(selected) {
               // The 90 by 20 highlight is filled before the row content so it sits behind it; the
               // outline goes through graphics directly, hence the origin offsets added by hand.
               painter.color = 0x6eb7 & 0xffffff;
               painter.graphics.setColor(painter.color);
               painter.fillRect(rowX - 1, top, 90, 20);
               painter.color = 0x1aa0d8 & 0xffffff;
               painter.graphics.setColor(painter.color);
               painter.graphics.drawRect(rowX - 1 + painter.originX, painter.originY + top, 89, 19);
            }

            int textX = rowX - entry.scrollOffset;
            int textY = top + 10;
            int cursor;
            // Rows without an image are drawn as outlined text colored by type; cursor then tracks
            // the right edge of the content so the type badges follow it.
            if(entry.icon == null) {
               String text = entry.label;
               int outlineColor;
               switch(entry.type) {
               case 1:
                  outlineColor = 0;
                  break;
               default:
                  outlineColor = 16777215;
               }

               int textColor;
               switch(entry.type) {
               case 0:
                  textColor = 26712;
                  break;
               case 1:
                  textColor = 16776960;
                  break;
               case 2:
                  textColor = 11411839;
                  break;
               case 3:
                  textColor = 16711935;
                  break;
               default:
                  textColor = 16777215;
               }

               painter.drawOutlinedText(text, textX, textY, outlineColor, textColor, 6);
               cursor = GameScreen2.stringWidth(entry.label) + 3 + textX;
            } else {
               cursor = painter.drawImageAligned(entry.icon, textX, textY, 6) + 1;
            }

            // Each type appends its badges after the label and advances cursor by the width drawn:
            // 9 pixels for type 0, 17 plus 10 per flag for type 1, 20 for the level digits plus 13
            // for type 2.
            switch(entry.type) {
            case 0:
               painter.drawRegion(MenuEntry.typeIcon, 32, 6, 9, 7, cursor, textY, 6);
               cursor += 9;
               break;
            case 1:
               painter.drawRegion(MenuEntry.typeIcon, 0, 0, 17, 13, cursor, textY, 6);
               cursor += 17;
               // The reward flag is shown only when the NPC has no attachments, so at most two of
               // the three flags appear together.
               if(!entry.npc.hasAttachments() && entry.npc.hasRewards()) {
                  if(NpcButton.flagIcon == null) {
                     NpcButton.flagIcon = ImageCache.getImage("npc/icon", "fuhao");
                  }

                  painter.drawRegion(NpcButton.flagIcon, 18, 0, 9, 14, cursor, textY, 6);
                  cursor += 10;
               }

               if(entry.npc.hasItems()) {
                  if(NpcButton.flagIcon == null) {
                     NpcButton.flagIcon = ImageCache.getImage("npc/icon", "fuhao");
                  }

                  painter.drawRegion(NpcButton.flagIcon, 0, 0, 9, 14, cursor, textY, 6);
                  cursor += 10;
               }

               if(entry.npc.hasAttachments()) {
                  if(NpcButton.flagIcon == null) {
                     NpcButton.flagIcon = ImageCache.getImage("npc/icon", "fuhao");
                  }

                  painter.drawRegion(NpcButton.flagIcon, 9, 0, 9, 14, cursor, textY, 6);
                  cursor += 10;
               }
               break;
            case 2:
               ImageSource digits = MenuEntry.levelIcon;
               int level = entry.value;
               painter.drawRegion(digits, 60, 0, 6, 5, cursor, textY, 20);
               GameUi2.drawDigitsSimple(digits, painter, cursor + 5, textY, 6, 5, level);
               cursor += 20;
               painter.drawRegion(MenuEntry.typeIcon, 18, 0, 13, 13, cursor, textY, 6);
               cursor += 13;
            }

            // scroll the selected row when its content is wider than the list
            int contentWidth = cursor - textX;
            // The selected row moves one pixel per paint; once scrollOffset passes the content
            // width it jumps to -100 and re-enters from the right. With content 140 wide, offsets
            // run 0 to 141, then restart at -100. Unselected or narrow rows snap back to 0.
            if(selected && contentWidth > 100) {
               if(entry.scrollOffset > contentWidth) {
                  entry.scrollOffset = -100;
               } else {
                  ++entry.scrollOffset;
               }
            } else {
               entry.scrollOffset = 0;
            }

            ++index;
            rowY += 20;
         }

         int screenWidth = GameScreen2.screenWidth;
         int screenHeight = GameScreen2.screenHeight;
         painter.graphics.setClip(0 + painter.originX, 0 + painter.originY, screenWidth, screenHeight);
      }
   }

   /**
    * Acts on the row at selectedIndex: type 0 opens the scene named by targetId, type 1 hands the
    * NPC to StateRouter and changes the connection state, type 2 sends a request carrying the
    * monster id and shows the progress menu; other types do nothing.
    */
   public final void activateItem() {
      MenuEntry entry = (MenuEntry)this.items.elementAt(this.selectedIndex);
      switch(entry.type) {
      case 0:
         if(SceneSwitcher.instance == null) {
            SceneSwitcher.instance = new SceneSwitcher();
         }

         SceneSwitcher.openScene(entry.targetId);
         break;
      case 1:
         StateRouter.getInstance().setOwner(entry.npc);
         ConnectionManager.getInstance().setStateWithSub((byte)8, (byte)0, true);
         break;
      case 2:
         int monsterId = entry.targetId;
         if(GameHub.luInstance == null) {
            GameHub.luInstance = new PacketDispatcher();
         }

         PacketDispatcher.sendRequest((byte)1, monsterId);
         GameUi.getProgressMenu();
      }

   }

   @Override
   public final void onValueChanged(AbstractMessage message, short messageId) {
      // The message argument is read only for NPC lists; scene updates are taken from the map
      // handler's stored sceneInfo instead.
      switch(messageId) {
      case 16390:
         if(GameHub.sfInstance == null) {
            GameHub.sfInstance = new MapPacketHandler();
         }

         MapMonsterInfo sceneInfo = GameHub.sfInstance.sceneInfo;
         int mapId = sceneInfo.getMapID();
         int flag = sceneInfo.getFlag();
         if(GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
         }

         // Updates for any map other than the one held by the screen's map panel are dropped.
         if(GameScreen.instance.mapPanel.offsetX == mapId) {
            Vector monsterIds = sceneInfo.getMonsterIDs();
            Vector nameImages = sceneInfo.getMonsterNameImages();
            Vector levels = sceneInfo.getMonsterLevels();
            Vector counts = sceneInfo.getMonsterCounts();
            // Flag 1 appends monster rows, flag 2 removes them by id, flag 3 removes them by id
            // together with the matching counts; any other flag leaves the list unchanged.
            switch(flag) {
            case 1:
               // One row per count entry; ids and levels are parsed from their string form, so the
               // id, level and name vectors must be at least as long as counts.
               for(int i = 0; i < counts.size(); ++i) {
                  MenuEntry entry = new MenuEntry();
                  entry.type = 2;
                  entry.index = (byte)i;
                  entry.targetId = Integer.parseInt(monsterIds.elementAt(i).toString());
                  entry.label = "monster" + i;
                  entry.value = Integer.parseInt(levels.elementAt(i).toString());
                  entry.loadIcon((String)nameImages.elementAt(i));
                  this.items.addElement(entry);
               }
               break;
            case 2:
               for(int i = 0; i < this.items.size(); ++i) {
                  MenuEntry entry = (MenuEntry)this.items.elementAt(i);
                  if(entry.type == 2) {
                     // A matched id is removed from monsterIds so it removes at most one row, and
                     // i steps back because removeElement shifts the following rows down.
                     for(int j = 0; j < monsterIds.size(); ++j) {
                        if(entry.targetId == Integer.parseInt(monsterIds.elementAt(j).toString())) {
                           this.items.removeElement(entry);
                           monsterIds.removeElementAt(j);
                           --i;
                           break;
                        }
                     }
                  }
               }
               break;
            case 3:
               for(int i = 0; i < this.items.size(); ++i) {
                  MenuEntry entry = (MenuEntry)this.items.elementAt(i);
                  if(entry.type == 2) {
                     for(int j = 0; j < counts.size(); ++j) {
                        if(entry.targetId == Integer.parseInt(monsterIds.elementAt(j).toString())) {
                           this.items.removeElement(entry);
                           // Removing the count and the id at the same position keeps the two
                           // vectors aligned for the remaining matches.
                           counts.removeElementAt(j);
                           monsterIds.removeElementAt(j);
                           --i;
                           break;
                        }
                     }
                  }
               }
            }
         }
         break;
      case 20489:
         PlayerNpcList npcList = (PlayerNpcList)message;
         // Each NPC record is decoded from its byte string and updates only the first type-1 row
         // whose targetId equals the decoded level; records with no such row are not added.
         int count = npcList.getNpcInfoList().size();
         MailInfo[] npcs = new MailInfo[count];

         for(int i = 0; i < count; ++i) {
            npcs[i] = MailInfo.fromBytes(((ByteString)npcList.getNpcInfoList().elementAt(i)).getBytes());
            MailInfo npc = npcs[i];
            int itemCount = this.items.size();
            int j = 0;

            // replace the matching NPC entry, keeping its title and index
            while(j < itemCount) {
               MenuEntry entry = (MenuEntry)this.items.elementAt(j);
               if(entry.type != 1 || entry.targetId != npc.getLevel()) {
                  ++j;
                  continue;
               }

               npc.setTitle(entry.npc.getTitle());
               npc.setIndex(entry.npc.getIndex());
               entry.targetId = npc.getLevel();
               entry.label = npc.getLabel();
               entry.value = npc.getType();
               entry.npc = npc;
               break;
            }
         }
      }

   }
}
