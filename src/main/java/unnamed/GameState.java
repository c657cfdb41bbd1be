/*
 * Attaches the shared GameScreen to the main canvas and fills it from MapInfo messages. onEnter
 * clears the canvas, adds an empty text label and the screen, and registers the screen as an event
 * handler; onTick detaches it, empties its panel data and sets game to null. handleMessage picks a
 * layout by map type: types 1 and 2 show the map alone, with type 2 also rebuilding the NPC popup,
 * while 4, 8, 16 and 32 switch to the split layout and rebuild the list of exits, NPCs and
 * monsters. Each message ends by closing the SectInfoScreen, which is created first if needed.
 */
package unnamed;

import java.util.Vector;

public final class GameState extends AbstractState
{
    /**
     * Shared by all instances; onEnter adds it to the main canvas before the screen.
     */
    public static TextLabel emptyText=GameUi2.createTextPanel("");
    private GameScreen game;

    /**
     * Reuses GameScreen.instance, creating it on first use, so every GameState shares one screen.
     */
    public GameState()
    {
        if(GameScreen.instance==null)
        {
            GameScreen.instance=new GameScreen();
        }
        game=GameScreen.instance;
        game.setFlagged(true);
    }

    @Override
    public final void onEnter()
    {
        // Children and handlers are cleared first, so repeated entry leaves one copy of the screen
        // and one handler.
        GameUi.getInstance().getMainCanvas().removeAllChildren();

        final Widget canvas=GameUi.getInstance().getMainCanvas();
        if(canvas.eventHandlers!=null) canvas.eventHandlers.removeAllElements();

        GameUi.getInstance().addToMain(emptyText);

        GameUi.getInstance().getMainCanvas().addChild(game);
        final Widget mainCanvas=GameUi.getInstance().getMainCanvas();
        final GameScreen screen=game;
        // The handler vector is created here if the canvas never had one.
        if(mainCanvas.eventHandlers==null) mainCanvas.eventHandlers=new Vector<>();
        mainCanvas.eventHandlers.addElement(screen);
    }

    @Override
    public final void onTick()
    {
        // Tears the screen down: canvas children and this screen's handler are removed, and its
        // map cells, map image and list items are dropped. The panel cleanup runs only on the
        // first call, since game is null afterwards.
        GameUi.getInstance().getMainCanvas().removeAllChildren();
        if(game!=null)
        {
            final Widget canvas=GameUi.getInstance().getMainCanvas();
            final GameScreen screen=game;
            if(canvas.eventHandlers!=null) canvas.eventHandlers.removeElement(screen);

            final GameScreen released=game;
            if(released.mapPanel!=null)
            {
                final MapView mapView=released.mapPanel;
                // The vectors are emptied before being nulled, so any other holder of the same
                // Vector also sees it empty.
                mapView.cells.removeAllElements();
                mapView.cells=null;
                mapView.mapImage=null;
            }
            if(released.listPanel!=null)
            {
                final ListMenu list=released.listPanel;
                list.items.removeAllElements();
                list.items=null;
            }
            game=null;
        }
    }

    /**
     * Requires game to be set, as it is from construction until onTick clears it.
     */
    public final void handleMessage(MapInfo map)
    {
        switch(map.getCurMapType())
        {
            case 1:
            {
                // Type 1 loads the map data and uses the full-width layout only.
                game.mapPanel.loadMapData(map);
                game.setMode((byte)0);
                break;
            }

            case 2:
            {

                game.mapPanel.loadMapData(map);
                game.setMode((byte)0);

                // Any earlier popup is emptied, its hover cleared and the popup disabled before a
                // fresh one replaces it.
                if(NpcMenu2.instance!=null)
                {
                    final NpcMenu2 oldKeyboard=NpcMenu2.instance;
                    oldKeyboard.removeAllChildren();
                    oldKeyboard.hovered=null;
                    oldKeyboard.setEnabled(false);
                }
                NpcMenu2.instance=null;

                if(NpcMenu2.instance==null) NpcMenu2.instance=new NpcMenu2();
                final NpcMenu2 keyboard=NpcMenu2.instance;
                {
                    keyboard.setEnabled(false);
                    keyboard.removeAllChildren();
                    if(map.getNpcInfo()!=null)
                    {
                        // Each NPC is decoded from its ByteString and tagged with the current map
                        // name and id. Buttons stack at y = height*i, and the first becomes the
                        // hovered button. On the last one the popup is sized one button wide by
                        // size buttons tall and centred 3 pixels above mid-screen; 4 buttons of 30
                        // pixels give a height of 120.
                        int size=map.getNpcInfo().size();
                        if(size>0)
                        {
                            keyboard.npcs=new MailInfo[size];
                            for(int i=0; i<size; i++)
                            {
                                final MailInfo npc=MailInfo.fromBytes(((ByteString)map.getNpcInfo().elementAt(i))
                                        .getBytes());
                                npc.setTitle(map.getCurMapName());
                                npc.setIndex(map.getCurMapId());

                                keyboard.npcs[i]=npc;

                                int isLast=(i==size-1)?1:0;

                                final NpcButton button=new NpcButton(
                                        keyboard.npcs[i], i);
                                button.setX(0);
                                button.setY(button.getHeight()*i);
                                keyboard.addChild(button);

                                if(i==0)
                                {
                                    keyboard.setPopup(button);
                                    keyboard.hovered=button;
                                }
                                if(isLast!=0)
                                {
                                    int width=button.width;
                                    int height=button.getHeight()*(i+1);
                                    if(keyboard.width!=width||keyboard.height!=height)
                                    {
                                        keyboard.setBounds(keyboard.x, keyboard.y, width, height);
                                    }
                                    keyboard.setCenter(GameScreen2.screenWidth>>1, (GameScreen2.screenHeight>>1)-3);
                                }
                            }
                            // Enabled only when at least one NPC was added, while the back button
                            // is added whenever NPC info is present, even if it is empty.
                            keyboard.setEnabled(true);
                        }
                        keyboard.addChild(keyboard.backButton);
                    }
                }
                break;
            }

            // Types 4, 8 and 16 load map data and fall through; 32 skips the load and keeps the
            // current map data.
            case 4:
            case 8:
            case 16:
                game.mapPanel.loadMapData(map);
            case 32:
            {

                game.setMode((byte)1);

                final ListMenu list=game.listPanel;

                // The list holds exits (type 0), then NPCs (type 1), then monsters (type 2); index
                // restarts at 0 in each group and is stored as a byte.
                list.items.removeAllElements();

                Vector mapInfos=map.getAccessMapId();
                Vector mapNames=map.getAccessMapNameImage();
                for(int i=0; i<mapInfos.size(); ++i)
                {
                    final MenuEntry entry=new MenuEntry();

                    entry.type=(byte)0;
                    entry.index=(byte)i;
                    // Ids are parsed from each element's toString, so a non-numeric element throws
                    // NumberFormatException.
                    entry.targetId=Integer.parseInt(mapInfos.elementAt(i).toString());
                    entry.label="MAP"+i;
                    entry.loadIcon((String)mapNames.elementAt(i));

                    list.items.addElement(entry);
                }

                if(map.getNpcInfo()!=null)
                {
                    int size=map.getNpcInfo().size();
                    if(size>0)
                    {
                        for(int i=0; i<size; i++)
                        {
                            final MailInfo npc=MailInfo.fromBytes(((ByteString)map.getNpcInfo().elementAt(i))
                                    .getBytes());
                            npc.setTitle(map.getCurMapName());
                            npc.setIndex(map.getCurMapId());

                            final MenuEntry entry=new MenuEntry();

                            entry.type=(byte)1;
                            entry.index=(byte)i;
                            // For NPC rows, targetId comes from getLevel and value from getType,
                            // and the decoded MailInfo is kept on the entry.
                            entry.targetId=npc.getLevel();
                            entry.label=npc.getName();
                            entry.value=npc.getType();
                            entry.npc=npc;
                            entry.loadIcon(npc.getDescription());

                            list.items.addElement(entry);
                        }
                    }
                }

                Vector monstIds=map.getMonsterId();
                Vector monstLevels=map.getMonsterLevel();
                Vector monstNames=map.getMonsterNameImage();
                for(int i=0; i<monstIds.size(); ++i)
                {
                    final MenuEntry entry=new MenuEntry();

                    entry.type=(byte)2;
                    entry.index=(byte)i;
                    entry.targetId=Integer.parseInt(monstIds.elementAt(i).toString());
                    entry.label="monster"+i;
                    // The level vector is read at the same index as the id vector, so it must be
                    // at least as long as monstIds.
                    entry.value=Integer.parseInt(monstLevels.elementAt(i).toString());
                    entry.loadIcon((String)monstNames.elementAt(i));

                    list.items.addElement(entry);
                }

                // Selection and scroll go back to the top of the rebuilt list.
                list.selectedIndex=0;
                list.firstIndex=0;

                final int mapIds[]=new int[map.getDisplayImageName().size()];
                final ImageSource[] mapImages=new ImageSource[mapIds.length];

                for(int i=0; i<mapIds.length; i++)
                {
                    // Each display image element is unboxed as an Integer and used as the image id
                    // under map.
                    mapIds[i]=(Integer)map.getDisplayImageName().elementAt(i);
                    mapImages[i]=ImageCache.getImage("map", mapIds[i]);
                }
                if(GameScreen.instance==null) GameScreen.instance=new GameScreen();
                GameScreen.instance.mapPanel.tileImages=mapImages;

                int mapWidth=0;
                for(int i=0; i<mapImages.length; i++)
                {
                    mapWidth+=mapImages[i].getWidth();
                }

                if(MapView.separatorIcon==null)
                    MapView.separatorIcon=
                            GameUi.loadImage(null, "fuhao1");
                // The width is the tiles plus one separator and a 4-pixel gap between each pair;
                // three 50-pixel tiles with a 10-pixel separator give 2*14+150=178, so drawX
                // becomes centerX-89.
                final int w=(mapImages.length-1)*(MapView.separatorIcon.getWidth()+4)+mapWidth;

                if(GameScreen.instance==null) GameScreen.instance=new GameScreen();
                GameScreen.instance.mapPanel.drawX=GameScreen2.centerX-w/2;
                break;
            }
        }
        {
            // Runs for every map type, including types no case handles.
            if(SectInfoScreen.instance==null)
            {
                SectInfoScreen screen=new SectInfoScreen();
                SectInfoScreen.instance=screen;
                final int width=GameScreen2.screenWidth;
                final int height=GameScreen2.screenHeight;
                if(screen.width!=width||screen.height!=height)
                {
                    screen.setBounds(screen.x, screen.y, width, height);
                }
            }
            SectInfoScreen.instance.close();
        }
    }

    @Override
    public final void onExit()
    {
    }

    @Override
    public final void onAction(Window source, int id, String label)
    {
    }
}
