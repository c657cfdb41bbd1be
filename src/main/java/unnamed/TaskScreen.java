/*
 * Shows a task screen on the game canvas: a title, a back panel, two panels and a scrolling pane
 * of LabelItem rows kept in a vector, with at most one row flagged as selected. Release events
 * that hit the pane flag the touched row. Press events move the flag down or up and scroll the
 * pane, open a three-option dialog for the flagged row, or open a popup list of type-1 entries
 * painted by ItemSlotRenderer. onAction clears and disables the dialog window, and onTick sets the
 * pane, title and row vector to null.
 */
package unnamed;

import java.util.Vector;

public final class TaskScreen extends AbstractState implements InputHandler2 {
    static TaskScreen instance;
    private ScrollPanel3 rootPanel;
    private ListMenu2 listPopup;
    private Window parentScene;
    private Vector rows;
    private ScrollPanel2 scrollPane;
    private TextLabel titleLabel;

    /**
     * The rows vector starts with room for 3 elements and grows by 5 at a time.
     */
    TaskScreen() {
        this.parentScene = GameUi.getGameCanvas();
        if (this.rows == null) {
            this.rows = new Vector(3, 5);
        }

        this.rows.removeAllElements();
        if (this.scrollPane == null) {
            this.scrollPane = new ScrollPanel2();
            this.scrollPane.setBounds(5, 30, GameScreen2.screenWidth - 10, GameScreen2.screenHeight - 60);
        }

        if (this.titleLabel == null) {
            this.titleLabel = GameUi2.createTextPanel("任务UI");
        }

    }

    /**
     * Flags the first unflagged row that the event hits, after clearing every row's flag from the
     * end backward. For example, with rows 0 to 4 and row 1 flagged, a touch on row 3 leaves only
     * row 3 flagged. A touch on the already-flagged row changes nothing.
     */
    private void moveSelection(KeyEvent2 var1) {
        int var2 = this.rows.size();
        int var3 = 0;

        for (var3 = 0; var3 < var2; ++var3) {
            LabelItem var4 = (LabelItem) this.rows.elementAt(var3);
            if (!var4.isFlagged() && var1.hitsType10(var4)) {
                var3 = this.rows.size();

                while (true) {
                    --var3;
                    if (var3 < 0) {
                        var4.setFlagged(true);
                        return;
                    }

                    ((LabelItem) this.rows.elementAt(var3)).setFlagged(false);
                }
            }
        }
    }

    /**
     * Rebuilds the canvas children and registers this screen as an event handler of the canvas, so
     * handleInput receives its events.
     */
    @Override
    public final void onEnter() {
        this.parentScene.removeAllChildren();
        this.parentScene.addChild(this.titleLabel);
        this.parentScene.addChild(GameUi2.createUiBackPanel());
        this.parentScene.addChild(GameUi2.createPanel(0, (byte) 0));
        this.parentScene.addChild(GameUi2.createPanel(1, (byte) 1));
        Widget var1 = this.parentScene;
        if (var1.eventHandlers == null) {
            var1.eventHandlers = new Vector();
        }

        var1.eventHandlers.addElement(this);
        this.parentScene.setEnabled(true);
    }

    @Override
    public final void onTick() {
        if (this.scrollPane != null) {
            this.scrollPane.removeAllChildren();
            this.scrollPane = null;
        }

        this.rootPanel = null;
        this.titleLabel = null;
        if (this.rows != null) {
            this.rows.removeAllElements();
            this.rows = null;
        }

    }

    @Override
    public final void onExit() {
    }

    /**
     * Any action from the dialog empties the window and disables it.
     */
    @Override
    public final void onAction(Window var1, int var2, String var3) {
        var1.removeAllChildren();
        var1.setEnabled(false);
    }

    @Override
    public final void handleInput(Widget var1, KeyEvent2 var2) {
        if (!var2.isPressEvent()) {
            if (var2.hitsType10(this.scrollPane)) {
                this.moveSelection(var2);
            }
        } else {
            int var3;
            int var4;
            LabelItem var5;
            int var11;
            // Moves the flag down. When no row is flagged, row 0 gets it; the last row keeps it.
            // For example, with 4 rows, a flag on row 1 moves to 2, and a flag on row 3 stays on
            // 3. The pane scrolls even when there are no rows.
            if (var2.hasKeyMask(16777280)) {
                var11 = this.rows.size();
                var3 = 0;
                var4 = 0;

                for (int var6 = 0; var6 < var11; ++var6) {
                    LabelItem var7 = (LabelItem) this.rows.elementAt(var6);
                    if (var7.isFlagged()) {
                        var3 = var6;
                        var4 = 1;
                    }

                    var7.setFlagged(false);
                }

                if (var11 > 0) {
                    if (var4 == 0) {
                        ((LabelItem) this.rows.elementAt(0)).setFlagged(true);
                    } else if (var3 < var11 - 1) {
                        ((LabelItem) this.rows.elementAt(var3 + 1)).setFlagged(true);
                    } else {
                        ((LabelItem) this.rows.elementAt(var3)).setFlagged(true);
                    }
                }

                this.scrollPane.scrollDown();
            } else if (var2.hasKeyMask(262146)) {
                var11 = this.rows.size();
                var3 = 0;
                var4 = 0;

                for (int var10 = 0; var10 < var11; ++var10) {
                    LabelItem var12 = (LabelItem) this.rows.elementAt(var10);
                    if (var12.isFlagged()) {
                        var3 = var10;
                        var4 = 1;
                    }

                    var12.setFlagged(false);
                }

                if (var11 > 0) {
                    if (var4 == 0) {
                        ((LabelItem) this.rows.elementAt(var11 - 1)).setFlagged(true);
                    } else if (var3 > 0) {
                        ((LabelItem) this.rows.elementAt(var3 - 1)).setFlagged(true);
                    } else {
                        ((LabelItem) this.rows.elementAt(var3)).setFlagged(true);
                    }
                }

                this.scrollPane.scrollUp();
            } else if (var2.hasKeyMask(2097408)) {
                var11 = this.rows.size();

                do {
                    --var11;
                    if (var11 < 0) {
                        var5 = null;
                        break;
                    }

                    var5 = (LabelItem) this.rows.elementAt(var11);
                } while (!var5.isFlagged());

                if (var5 != null) {
                    String var9 = var5.getText() + "AA";
                    ListDialog var8 = new ListDialog(var9, "AA", "BB", "CC");
                    Rect2 var15 = new Rect2();
                    var15.x = 0;
                    var15.y = 8;
                    var15.width = 15;
                    var15.height = 15;

                    Rect2 var13 = new Rect2();
                    var13.x = 19;
                    var13.y = 21;
                    var13.width = 5;
                    var13.height = 2;

                    Rect2 var14 = new Rect2();
                    var14.x = 16;
                    var14.y = 18;
                    var14.width = 2;
                    var14.height = 5;

                    FrameBorder var16 = GameUi2.createIconButtonA();
                    var16.backgroundColor = 734778;
                    var16.setSizeTiles(var8.width, var8.getHeight());
                    // The frame sized to the dialog becomes its key handler, and this screen, as
                    // listener, receives its actions in onAction.
                    var8.setKeyHandler(var16);
                    var8.listener = this;
                    var8.setEnabled(true);
                }
            } else if (var2.hasKeyMask(1048580)) {
                if (GameData.instance == null) {
                    GameData.instance = new GameData();
                }

                SkillEntry[] var17 = GameData.instance.renderer.findEventsByType(1);
                ItemSlotRenderer var18 = new ItemSlotRenderer(this);
                this.listPopup = new ListMenu2(var17);
                this.listPopup.setKeyHandler(var18);
                this.listPopup.setCenter(GameScreen2.screenWidth >> 1, GameScreen2.screenHeight >> 1);
                this.listPopup.setEnabled(true);
            }
        }

    }
}
