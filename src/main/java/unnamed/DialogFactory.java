/*
 * Static builders for dialogs and menus. Each builder creates the content and takes a frame border
 * from GameUi2, sized in tiles to the content's width and height. It sets the border's background
 * color, installs the border as the key handler and attaches the caller's handler. Menu builders
 * make one board cell per label, with one renderer set as the pointer handler and another as the
 * key handler. The playSequence methods only construct a DialPadMenu.
 */
package unnamed;

public final class DialogFactory {
    public static StringBuffer sharedBuffer = new StringBuffer();
    public static Rect2 sharedStore = new Rect2();

    public static ListDialog createTextPanel(String text, ActionHandler handler) {
        ListDialog dialog = new ListDialog(text, "", "", "");
        // A null handler leaves the dialog's listener as the constructor set it.
        if (handler != null) {
            dialog.listener = handler;
        }

        dialog.setForegroundColor(0);
        FrameBorder border = GameUi2.createIconButtonA();
        border.setSizeTiles(dialog.width, dialog.getHeight());
        border.backgroundColor = 4203552;
        dialog.setKeyHandler(border);
        return dialog;
    }

    public static ListDialog createTitledPanel(String text, ActionHandler handler, String leftText, String rightText) {
        // The text is wrapped at width 180, the same width passed to the dialog along with 200 and
        // 150.
        RichTextLayout layout = RichTextLayout.parse(text, GameScreen2.font, 180);
        ListDialog dialog = new ListDialog(layout, 180, leftText, "", rightText, 200, 150);
        dialog.setForegroundColor(0);
        FrameBorder border = GameUi2.createIconButtonA();
        border.setSizeTiles(dialog.width, dialog.getHeight());
        border.backgroundColor = 4663331;
        dialog.setKeyHandler(border);
        if (handler != null) {
            dialog.listener = handler;
        }

        return dialog;
    }

    public static ListMenu2 createSimpleMenu(String[] labels, ActionHandler handler) {
        BoardCell[] cells = new BoardCell[labels.length];
        // A single instance of each renderer is shared by all cells.
        BlueItemRenderer selectedRenderer = new BlueItemRenderer();
        PlainItemRendererAlt normalRenderer = new PlainItemRendererAlt();

        for (int i = 0; i < labels.length; ++i) {
            cells[i] = new BoardCell(labels[i]);
            cells[i].setForegroundColor(0);
            cells[i].setPointerHandler(selectedRenderer);
            cells[i].setKeyHandler(normalRenderer);
        }

        ListMenu2 menu = new ListMenu2(cells);
        FrameBorder border = GameUi2.createIconButtonA();
        border.setSizeTiles(menu.width, menu.getHeight());
        border.backgroundColor = 4203552;
        menu.setKeyHandler(border);
        menu.setListener(handler);
        menu.setCenter(GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1);
        menu.setEnabled(true);
        return menu;
    }

    public static ListMenu2 createListMenu(String[] labels, ActionHandler handler, int x, int y, int itemWidth, int itemHeight) {
        BoardCell[] cells = new BoardCell[labels.length];
        DarkItemRenderer selectedRenderer = new DarkItemRenderer();
        PlainItemRenderer normalRenderer = new PlainItemRenderer();

        for (int i = 0; i < labels.length; ++i) {
            cells[i] = new BoardCell(labels[i]);
            cells[i].setForegroundColor(4203552);
            cells[i].setPointerHandler(selectedRenderer);
            cells[i].setKeyHandler(normalRenderer);
        }

        ListMenu2 menu = new ListMenu2(cells, itemWidth, itemHeight);
        FrameBorder border = GameUi2.createIconButtonA();
        border.setSizeTiles(menu.width, menu.getHeight());
        border.backgroundColor = 4203552;
        menu.setKeyHandler(border);
        menu.setListener(handler);
        // keep the menu inside the screen
        int menuX = x;
        // Only the right edge is pulled in. For example, screen width 240, menu width 100 and x
        // 180 give menuX 140; y and a negative x are kept as given.
        if (menu.width + x > GameScreen2.screenWidth) {
            menuX = GameScreen2.screenWidth - menu.width;
        }

        menu.setBounds(menuX, y, menu.width, menu.getHeight());
        menu.setEnabled(true);
        return menu;
    }

    public static void playSequence(int[] ids, byte mode, MenuListener listener) {
        // The new menu object is neither stored nor returned here.
        new DialPadMenu(ids, listener, mode);
    }

    public static void playSequenceFixed(int[] ids, byte mode, MenuListener listener, int count) {
        new DialPadMenu(ids, listener, mode, count);
    }
}
