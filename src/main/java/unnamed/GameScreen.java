/*
 * Runs the main in-game screen, laid out from the screen size in the constructor: a header with
 * the player's and the selected pet's bars and levels, a map panel, an optional list panel beside
 * it, a five-button bar and a bottom menu strip. setMode switches between the map-only layout
 * (state 0) and map plus list (state 1), and the static substate decides which of the two panels
 * has focus in state 1. render paints everything in a fixed back-to-front order each frame. The
 * two handleInput overloads route touches by hit region and key presses by state and substate.
 * onAction turns a dialog choice into a RoleItems request sent as message 28690, and
 * onValueChanged handles message 28691 by disabling that dialog and refreshing dialogIds.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.briviro.core.DeviceManager;

public final class GameScreen extends InputHandler implements ItemEventListener, ActionHandler, InputHandler2
{
    /**
     * Shared screen, created on first use by GameState; the constructor itself does not assign it.
     */
    public static GameScreen instance;
    /**
     * Set to the most recently constructed GameScreen at the end of the constructor.
     */
    public static ActionHandler listener;
    /**
     * Focus inside state 1: 0 sends keys and touches to the map panel, 1 to the list panel.
     * setMode(0) resets it to 0. It is static, so every instance shares it.
     */
    public static byte substate;
    /**
     * setMode gives the map panel full width for 0 and 140 pixels for any other value; drawing and
     * input handle only 0 and 1.
     */
    public byte state;

    /**
     * Header height, read from frameSizes[3] of frame1Sheet; it is also the top edge of both
     * panels.
     */
    public int topY=0;

    /**
     * Stays null until assigned elsewhere; render skips the status icons while it is null.
     */
    public boolean[] slotVisible;

    /**
     * Template ids indexed by the action id passed to onAction; replaced from
     * UiHelper.getActionIds when message 28691 arrives.
     */
    int[] dialogIds;

    /**
     * The ListMenu2 whose action last reached onAction; onValueChanged reads its selection and
     * disables it.
     */
    ListMenu2 dialog;

    /**
     * Counts 0 to 11 while ServerPair.enabled and picks which mail icon region render draws.
     */
    private int mail;

    public int[] extraIds;

    /* the panels */
    public MapView mapPanel;
    public ListMenu listPanel;
    public StatusBar headerPanel;

    public int scrollOffset;

    /**
     * Source rectangles in the androidz23 image as groups of x, y, width and height, one group per
     * bar button starting at index i*4; this is the normal row at y 0.
     */
    private int[] leftBarButtons={
            0,0,	27,14,
            28,0,	25,14,
            54,0,	27,14,
            82,0,	27,14,
            110,0,	27,14,
    };

    /**
     * Same five rectangles one row lower at y 16, used for the highlighted button drawn over the
     * selected slot.
     */
    private int[] rightBarButtons={
            0,16,	27,14,
            28,16,	25,14,
            54,16,	27,14,
            82,16,	27,14,
            110,16,	27,14,
    };

    /**
     * Indexes 0-4 hold the normal buttons and 5-9 their highlighted twins, built in pairs by the
     * constructor loop.
     */
    ImageItem[] bb=new ImageItem[10];

    /**
     * Highlighted bar slot; -1 or any value above 4 draws no cursor, so the starting value 10
     * shows nothing until a bar button is touched.
     */
    private int selectedIndex=10;
    /**
     * Follows selectedIndex after a bar touch and is reset to -1 together with it.
     */
    private int lastSelectedIndex=11;
    private ImageSource bbl=null;

    /**
     * Top of the five-button bar, 71 pixels above the bottom of this screen.
     */
    public int yBar;
    /**
     * Top of the 48-pixel menu strip along the bottom.
     */
    public int menuBarY;

    /**
     * Two stacked halves: drawBar uses the top half as the slot background and the bottom half as
     * the selection cursor.
     */
    private ImageSource icons_selector;
    private ImageSource[] stateIcons;
    /**
     * Frame drawn across the bottom menu strip at menuBarY.
     */
    public FrameBorder header;
    /**
     * Border drawn around the map panel in state 1 when the map has focus.
     */
    public FrameBorder mapPanelBorder;
    /**
     * Border drawn around the list panel in state 1 when the list has focus.
     */
    public FrameBorder listPanelBorder;

    /**
     * Occupies the screen below a strip as tall as frameSizes[7] of frame3Sheet. Inside it: the
     * header across the top, the map panel 140 wide on the left and the list panel 100 wide from x
     * 140, both ending 71 pixels above the bottom (23 for the button bar plus 48 for the menu
     * strip). Example: with getHeight() 300 and topY 40, the panels are 300-(40+71)=189 tall, yBar
     * is 229 and menuBarY is 252.
     */
    public GameScreen()
    {
        this.setBounds(0, GameUi2.frame3Sheet.frameSizes[(1<<2)+3], GameScreen2.screenWidth, GameScreen2.screenHeight-GameUi2.frame3Sheet.frameSizes[(1<<2)+3]);

        mapPanel=new MapView();
        listPanel=new ListMenu();

        headerPanel=new StatusBar();

        topY=GameUi2.frame1Sheet.frameSizes[(0<<2)+3];

        headerPanel.setBounds(0, 0, GameScreen2.screenWidth, topY);
        listPanel.setBounds(140, topY, 100, this.getHeight()-(topY+23+48));
        mapPanel.setBounds(0, topY, 140, this.getHeight()-(topY+23+48));

        scrollOffset = 0;

        yBar=this.getHeight()-71;
        menuBarY=this.getHeight()-48;

        if(icons_selector==null){
            icons_selector=ImageCache.getImage(null, "xuanzez33");
        }

        if(bbl==null){
            bbl=ImageCache.getImage(null,"androidz23");
            // Builds button i and its highlighted twin i+5 from the same image, reading four
            // values at offset i*4 of each table; i=2 reads 54,0,27,14 and 54,16,27,14.
            for(int i=0; i<5; ++i)
            {
                bb[i]=new ImageItem(bbl, leftBarButtons[i*4+0], leftBarButtons[i*4+1], leftBarButtons[i*4+2], leftBarButtons[i*4+3]);
                bb[5+i]=new ImageItem(bbl, rightBarButtons[i*4+0], rightBarButtons[i*4+1], rightBarButtons[i*4+2], rightBarButtons[i*4+3]);
            }
        }

        // Icons load from "state" as 201..205. slotVisible[i] pairs with stateIcons[i], so it may hold
        // at most five entries.
        stateIcons=new ImageSource[5];
        for(int i=0; i<stateIcons.length; ++i)
        {
            stateIcons[i]=ImageCache.getImage("state", ""+(201+i));
        }

        if(header==null)
        {
            header=GameUi2.createFrame();
            header.setSizeTiles(GameScreen2.screenWidth, 40);
            header.backgroundColor=0x472823;
        }

        if(mapPanelBorder==null)
        {
            mapPanelBorder=GameUi2.createFrame();
            // Sized from the panel bounds set above, so the borders must be created after those
            // setBounds calls.
            mapPanelBorder.setSizeTiles(mapPanel.width, mapPanel.height);
            mapPanelBorder.backgroundColor=-1;
        }

        if(listPanelBorder==null)
        {
            listPanelBorder=GameUi2.createFrame();
            listPanelBorder.setSizeTiles(listPanel.width, listPanel.height);
            listPanelBorder.backgroundColor=-1;
        }

        // Registers this screen as the shared ActionHandler; a later GameScreen replaces it.
        listener=this;
    }

    /**
     * Stores the new mode, then resizes the map panel even when the mode is unchanged.
     */
    public final void setMode(byte newState)
    {
        if(state!=newState)
            state=newState;

        switch(state)
        {
            case 0:
                // Leaving the split layout drops list focus so it does not carry over to the next
                // state 1.
                substate=0;
                mapPanel.setBounds(0, topY, GameScreen2.screenWidth, this.getHeight()-(topY+23+48));
                break;
            default:
                mapPanel.setBounds(0, topY, 140, this.getHeight()-(topY+23+48));
                break;
        }
    }

    /*
     * render
     */

    @Override
    public final void render(Painter g)
    {
        // Paints back to front: cached header image, player avatar, bars and level, the selected
        // pet's row, map panel, then in state 1 the list panel and focus border, then the button
        // bar, mail icon, bottom strip, items, status icons and tutorial hints. Later items cover
        // earlier ones.
        final StatusBar bar=headerPanel;
        // the header background is drawn once into a cached image
        if(bar.barImage==null)
        {
            // bar.barImage stays cached after the first frame; setting it back to null makes the
            // next render rebuild it.
            int barWidth=GameScreen2.screenWidth;
            if(barWidth<=0||40<=0)
            {
                throw new IllegalArgumentException();
            }
            bar.barImage=DeviceManager.device.createImage(barWidth, 40, false, 16777215);
            Canvas2 bg=bar.barImage.getGraphics();
            int bgX=bar.x;
            // Two copies of frame 0, the second 120 pixels further right, then frames 9 and 10
            // placed relative to half the screen width.
            GameUi2.frame1Sheet.drawFrameTo(bg, GameUi2.frame1Image, 0, bgX, 0, 0);
            GameUi2.frame1Sheet.drawFrameTo(bg, GameUi2.frame1Image, 0, bgX+120, 0, 2);
            GameUi2.frame1Sheet.drawFrameTo(bg, GameUi2.frame1Image, 9, (GameScreen2.screenWidth>>1)-9, 2, 0);
            GameUi2.frame1Sheet.drawFrameTo(bg, GameUi2.frame1Image, 10, (GameScreen2.screenWidth>>1)-5, 22, 0);
        }
        g.drawImage(bar.barImage, bar.x, bar.y);

        int x=bar.x;
        int y=bar.y;
        if(GameData.instance==null)
        {
            GameData.instance=new GameData();
        }
        final GameData stats=GameData.instance;
        // levels is zero-based, so the written numbers 26, 7, 27 and 8 read slots 25, 6, 26 and 7
        // for the two bars' current and maximum values.
        int hp=stats.levels[26-1];
        int maxHp=stats.levels[7-1];
        int mp=stats.levels[27-1];
        int maxMp=stats.levels[8-1];
        int level=stats.stats[4];
        // avatar selects a 22-pixel column of playerTouImage; avatar 2 draws the region starting
        // at x 44.
        int avatar=GameData.getStateFromStats();
        g.drawRegion(StatusBar.playerTouImage, avatar*22, 0, 22, 22, x+5, y+4, 0);
        bar.drawBarPair(g, x+32-5, y+19, hp, maxHp, mp, maxMp);
        ImageSource digits=bar.levelImage;
        int levelX=x+5;
        int levelY=y+30;
        // Draws the 6x5 glyph at x 60 of the digit image as a prefix, then the level digits 5
        // pixels to its right.
        g.drawRegion(digits, 60, 0, 6, 5, levelX, levelY, 20);
        GameUi2.drawDigitsSimple(digits, g, levelX+5, levelY, 6, 5, level);

        int petX=bar.x+125;
        int petY=bar.y;
        if(PetManager.instance!=null)
        {
            if(PetManager.instance==null)
            {
                PetManager.instance=new PetManager();
            }
            final PetManager pets=PetManager.instance;
            // The pet row is drawn only for a positive selectedId.
            if(pets.selectedId>0L)
            {
                // The pet is looked up by selectedId on every frame; its info's attack, defense
                // and exp feed the bar pair and the level digits, and the second bar pair is
                // passed as zeros.
                Pet pet=pets.findPet(pets.selectedId);
                int petHp=pet.getInfo().attack;
                int petMaxHp=pet.getInfo().defense;
                int petLevel=pet.getInfo().exp;
                // The image name is chongwu followed by the grade number, so grade 3 loads
                // chongwu3 from menuname/head.
                g.drawImage(ImageCache.getImage("menuname/head", "chongwu"+pet.getInfo().grade), petX+89, petY+4);
                bar.drawBarPair(g, petX, petY+19, petMaxHp, petHp, 0, 0);
                ImageSource petDigits=bar.levelImage;
                int petLevelX=petX+90;
                int petLevelY=petY+30;
                g.drawRegion(petDigits, 60, 0, 6, 5, petLevelX, petLevelY, 20);
                GameUi2.drawDigitsSimple(petDigits, g, petLevelX+5, petLevelY, 6, 5, petLevel);
            }
        }

        mapPanel.paint(g);

        // In state 1 the list is drawn after the map, and the border goes round whichever panel
        // has focus.
        if(state==1)
        {
            listPanel.paint(g);

            switch(substate)
            {
                case 1:
                    listPanelBorder.drawTiledFrame(g, listPanel.x, listPanel.y, listPanel.width, listPanel.height);
                    break;
                default:
                    mapPanelBorder.drawTiledFrame(g, mapPanel.x, mapPanel.y, mapPanel.width, mapPanel.height);
                    // pos alternates between 0 and 1 every two frames, shifting the hint frame by
                    // one pixel.
                    final int pos=(GameView.frameCount>>1)%2;
                    GameUi2.drawBmenuFrame(g, 141+pos, 198, 34);
                    // Painter.color and the underlying graphics colour are set together so both
                    // stay in step.
                    g.color=0x5cbc9 & 0xffffff;
                    g.graphics.setColor(g.color);
                    g.drawString("方向键右键", 160, 192, 20);
                    break;
            }
        }

        // The bar is placed by the yBar argument, above the bottom strip.
        drawBar(g, 0, yBar);

        if(ServerPair.enabled)
        {
            ImageSource mail=ImageCache.getImage(null, "mail");
            // With mail at 0-5 the 20x15 region from the top is drawn at y 45; at 6-11 the 20x18
            // region from y 16 is drawn at y 42; the counter wraps to 0 on reaching 12.
            if(this.mail < 6)
            {
                g.drawRegion(mail, 0, 0, 20, 15, 3, 45, 20);
            }
            else if(this.mail < 12)
            {
                g.drawRegion(mail, 0, 16, 20, 18, 3, 42, 20);
            }
            this.mail++;
            if(this.mail==12) this.mail=0;
        }

        header.drawTiledFrame(g, 0, menuBarY, GameScreen2.screenWidth, 48);

        {
            // ItemPanel is created on first use and draws its items over the bottom strip.
            if(ItemPanel.instance==null)
            {
                ItemPanel.instance=new ItemPanel();
            }
            ItemPanel.instance.drawItems(g);
        }

        //	current avalible show spaces

        int bffs_letsexec=stateIcons[0].getWidth()*4+12;
        // The cleared box fits four icons with three 4-pixel gaps: for 16-pixel icons, 4*16+12=76
        // pixels. It is offset by the painter origin because it calls graphics directly.
        final int bfff_prayforboot=stateIcons[0].getHeight();
        g.graphics.fillRect(31+g.originX, 4+g.originY, bffs_letsexec, bfff_prayforboot);

        if(slotVisible != null)
        {
            // b counts hidden entries so far, which packs the visible icons to the left. For slotVisible
            // = {true,false,true}, icon 2 lands in slot 1.
            int b=0;
            for(int i=0; i<slotVisible.length; i++)
                if(slotVisible[i])
                {
                    g.drawImage(stateIcons[i], 31+(i-b)*(stateIcons[i].getWidth()+4), 3);
                }
                else b++;
        }

        // Hints scroll before they are drawn, so each frame shows the updated position.
        if(TutorialHints.active)
        {
            TutorialHints.getInstance().scrollHints();
            TutorialHints.getInstance().render(g);
        }
    }

    /*
     * handle input
     */
    @Override
    public final void handleInput(KeyEvent2 e)
    {
        // Routes touches: first the button bar, then the left and right halves of the header, then
        // the bottom strip, and finally the panels according to state. It returns at once while
        // KeyEvent2 input is disabled.
        if(!KeyEvent2.isEnabled()) return;

        // The strip is 25 pixels tall from yBar across the full width; a touch there that misses
        // every button still returns without reaching the panels.
        if(e.hitsType10At(this, 0, yBar, GameScreen2.screenWidth, 25))
        {
            for(int i=0; i<5; i++)
            {
                // Button i covers 40 pixels from x i*41+20 and 22 pixels down from yBar; i=2 spans
                // x 102 to 141.
                if(e.hitsType10At(this, i*41+20, yBar, 40, 22))
                {
                    selectedIndex=i;
                    switch(selectedIndex)
                    {
                        case 0:
                        {
                            UiHelper.openItems();
                            break;
                        }
                        case 1:
                        {
                            UiHelper.openMap();
                            break;
                        }
                        case 2:
                        {
                            UiHelper.openSkills();
                            break;
                        }
                        case 3:
                        {
                            UiHelper.openPets();
                            break;
                        }
                        case 4:
                        {
                            UiHelper.openHelp();
                            break;
                        }
                    }
                    lastSelectedIndex=selectedIndex;
                    return;
                }
            }
            return;
        }
        // Any touch outside the bar clears the highlight, so drawBar stops drawing the cursor.
        selectedIndex=-1;
        lastSelectedIndex=-1;
        if(e.hitsType10At(this, headerPanel.x, headerPanel.y, headerPanel.width>>1, headerPanel.height))
        {
            UiHelper.showPlayerInfo();
        }
        else if(e.hitsType10At(this, headerPanel.x+headerPanel.width>>1, headerPanel.y, headerPanel.width, headerPanel.height))
        {
            UiHelper.showStatusInfo();
        }
        else if(e.hitsType10At(this, 0, menuBarY, GameScreen2.screenWidth, 48))
        {
            UiHelper.showMenuBar();
        }
        else
        {
            switch(state)
            {
                case 0:
                    // In state 0 the map panel takes touches directly.
                    if(e.hitsType10At(this, mapPanel.x, mapPanel.y, mapPanel.width, mapPanel.height))
                    {
                        mapPanel.handleTouch(e, this);
                    }
                    break;

                case 1:
                    // A touch on the unfocused panel only moves focus to it; only a touch on the
                    // focused panel is acted on.
                    if(e.hitsType10At(this, mapPanel.x, mapPanel.y, mapPanel.width, mapPanel.height))
                    {
                        if(substate==0)
                        {
                            mapPanel.handleTouch(e, this);
                        }
                        else
                        {
                            substate=0;
                        }
                    }
                    else if(e.hitsType10At(this, listPanel.x, listPanel.y, listPanel.width, listPanel.height))
                    {
                        if(substate==1)
                        {
                            ListMenu list = listPanel;
                            // rows is the smaller of visibleRows and the item count, so a short
                            // list is not scanned past its end.
                            int rows=list.visibleRows<list.items.size()?list.visibleRows:list.items.size();
                            int iy=0;
                            for(int i=list.firstIndex; i<list.firstIndex+rows; ++i)
                            {
                                // Row hit boxes are 20 pixels tall, starting 5 below the list top
                                // and inset 6 on the left; the third visible row spans y+45 to
                                // y+65. A first tap selects a row, and a tap on the row already
                                // selected activates it.
                                if(e.hitsType10At(this, list.x+6, list.y+iy+5, list.width-10, 20))
                                {
                                    if(list.selectedIndex!=i)
                                    {
                                        list.selectedIndex=i;
                                    }
                                    else
                                    {
                                        list.activateItem();
                                    }
                                    break;
                                }
                                iy+=20;
                            }
                        }
                        else
                        {
                            substate=1;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Routes key presses: UiHelper.handleInput sees them first, then key codes 2048 and 4096, then
     * the panels by state and substate. Every event that reaches the end is consumed, including
     * releases and keys no branch handled.
     */
    @Override
    public final void handleInput(Widget c, KeyEvent2 e)
    {
        if(e.isPressEvent())
        {
            if(UiHelper.handleInput(e))
            {
                e.consume();
                return;
            }

            if(e.getKeyCode()==2048)
            {
                UiHelper.openItems();
                e.consume();
                return;
            }

            if(e.getKeyCode()==4096)
            {
                // Posts a ShuShanRunner to GameUi.uiHandler, so its work runs from that handler
                // rather than inside this key callback.
                java.lang.Runnable l=new ShuShanRunner(this);
                GameUi.uiHandler.post(l);
                e.consume();
                return;
            }

            switch(state)
            {
                case 0:
                    // The flag passed differs by mode: true in state 0, false when the map has
                    // focus in state 1.
                    mapPanel.handleKey(e, true);
                    break;

                case 1:
                {
                    if(substate==0)
                    {
                        mapPanel.handleKey(e, false);
                    }
                    else if(substate==1)
                    {
                        final ListMenu list=listPanel;
                        if(e.hasKeyMask(256))
                        {
                            list.activateItem();
                        }
                        else if(e.hasKeyMask(2))
                        {
                            // Up: selectedIndex stops at 0, and firstIndex follows it back so the
                            // selection stays visible. From selected 3 with first 3, both become
                            // 2.
                            list.selectedIndex=list.selectedIndex>0?(list.selectedIndex-1):0;
                            list.firstIndex=
                                    list.firstIndex>=list.selectedIndex?list.selectedIndex:list.firstIndex;
                        }
                        else if(e.hasKeyMask(64))
                        {
                            // Down: selectedIndex stops at the last item, and once it passes the
                            // window, firstIndex moves so the selection becomes the last visible
                            // row. With visibleRows 5, first 0 and selected 4, one press gives
                            // selected 5 and first 5-5+1=1.
                            list.selectedIndex=list.selectedIndex<list.items.size()-1?(list.selectedIndex+1):(list
                                    .items.size()-1);
                            list.firstIndex=
                                    (list.firstIndex+list.visibleRows)<=list.selectedIndex?(list.selectedIndex
                                            -list.visibleRows+1):list.firstIndex;
                        }
                        else if(e.hasKeyMask(4))
                        {
                            // Mask 4 hands focus back to the map panel.
                            substate=0;
                        }
                    }
                }
                break;
            }
        }
        e.consume();
    }

    /**
     * Fills the bar background, then splits the screen width into five equal slots. Each slot gets
     * the selector's top half with its button roughly centred, and the highlighted slot also gets
     * the selector's bottom half and the highlighted twin from bb[i+5].
     */
    private void drawBar(Painter g, int y, int yBar) {
        GameUi2.beginFrame();
        GameUi2.endFrame();
        final int startX=0+0;
        final int width=GameScreen2.screenWidth;
        g.color=0x472823 & 0xffffff;
        g.graphics.setColor(g.color);
        // The background height is the height entry of frame 8 in frame3Sheet, plus 2.
        g.fillRect(startX, yBar, width, GameUi2.frame3Sheet.frameSizes[(8<<2)+3]+2);
        int CY = 5;
        // On a 240-pixel screen each slot is 48 wide; any remainder of the division is left empty
        // at the right edge.
        int width_ = (width-0) / 5;
        for (int i = 0; i < 5; ++i) {
            g.drawRegion(
                    icons_selector,
                    0,
                    0,
                    icons_selector.getWidth(),
                    icons_selector.getHeight() >> 1,
                    i * width_ + startX,
                    yBar,
                    20);
            // Centres a 29-pixel width in the slot, then adds 1-12+13, a net 2 pixels; with
            // 48-pixel slots, slot 1 places its button at 48+9+2=59.
            int bff=i * width_ + startX + ((width_ - 29) >> 1);
            bff += 1 - 12 + 13;
            bb[i].paintAt(g, bff, yBar + CY + 4 - 4);
        }

        //  cursor
        if (selectedIndex != -1 && selectedIndex <= 4) {
            // The cursor half is drawn one pixel above the background half.
            g.drawRegion(
                    icons_selector,
                    0,
                    icons_selector.getHeight() >> 1,
                    icons_selector.getWidth(),
                    icons_selector.getHeight() >> 1,
                    selectedIndex * width_ + startX,
                    yBar - 1,
                    20);
        }
        // Indexes 0-4 pass both checks; the highlighted twin uses the normal button's x and sits
        // at yBar+4, one pixel above it.
        if (selectedIndex != -1 && selectedIndex + 5 <= 9)
        {
            bb[selectedIndex + 5].paintAt(g, selectedIndex * width_ + startX + (width_ - 29 >> 1) + 1 - 12 + 13, yBar + 4 + 4
                    - 4);
        }
    }

    /*
     * Events
     */

    @Override
    public final void onAction(Window source, int id, String label)
    {
        // While a dialog is showing, only id 0 closes it and disables the source, and other ids
        // are ignored. Three fixed labels are handled locally; any other action is read as an
        // index into dialogIds and sent as a RoleItems request.
        if(GameUi.isDialogShowing())
        {
            if(id==0)
            {
                source.setEnabled(false);
                GameUi.hideDialog();
            }
            return;
        }

        if("游戏帮助".equals(label))
        {
            UiHelper.openGameHelp();
            source.setEnabled(false);
            return;
        }
        else if("世界地图".equals(label))
        {
            UiHelper.openWorldMap();
            source.setEnabled(false);
            return;
        }
        else if("返回".equals(label))
        {
            source.setEnabled(false);
            return;
        }

        // The source of such an action is cast to ListMenu2 and kept for onValueChanged.
        this.dialog=(ListMenu2)source;

        if(Services.packetSender==null)
        {
            Services.packetSender=new PacketSender2();
        }
        // Registers this screen as the sender's thirdListener before the request goes out.
        Services.packetSender.thirdListener =this;

        // id must fall inside dialogIds, which holds the ids from the last refresh.
        int dialogId=this.dialogIds[id];

        RoleItemsBuilder builder=RoleItems.newBuilder();
        // The request carries the selected account index as roleId and a single item.
        builder.roleId= AccountService.selectedIndex;
        builder.hasRoleId=true;
        Vector lst=new Vector();
        // The item has uid 0 and the chosen template id and is serialized into one ByteString
        // entry; if serializing throws, the list is sent empty.
        Item item=new Item();
        item.setUid(0L);
        item.setTemplateId(dialogId);
        ItemInfo info=Item.toPacket(item);
        try
        {
            lst.addElement(ByteString.copyFrom(info.toByteArray()));
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }

        if(!builder.hasItems) builder.hasItems=true;
        builder.items=lst;

        RoleItems list=new RoleItems(builder);
        if(Services.packetSender==null)
        {
            Services.packetSender=new PacketSender2();
        }
        final PacketSender2 sender=Services.packetSender;
        PacketDispatcher4.getInstance();
        // Sent as message 28690; the progress indicator shown next is hidden by onValueChanged on
        // 28691 while the dialog is still enabled.
        PacketDispatcher4.sendMessage((short)28690, list);

        GameUi.showProgress();
    }

    /*
     * handle messages
     */

    @Override
    public final void onValueChanged(AbstractMessage source, short id)
    {
        // Only message id 28691 is handled; other ids are ignored.
        switch(id)
        {
            case 28691:
            {
                if(this.dialog!=null && this.dialog.isEnabled())
                {
                    // The selection is read before the dialog is disabled, and
                    // UiHelper.getActionIds turns it into the ids the next onAction will index.
                    final int value=this.dialog.selectedIndex();

                    this.dialog.setEnabled(false);
                    this.dialogIds=UiHelper.getActionIds(this, value);
                    GameUi.hideProgress();
                }
                break;
            }
        }
    }
}
