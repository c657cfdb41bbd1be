/*
 * Holds the game's shared UI state in statics and builds its pop-ups: the full-screen windows
 * (main, overlay, lazily made menu and game canvas), an animated percentage progress window,
 * confirm and close dialogs, and a numeric slider menu. The constructor must run first, since
 * getInstance, showMessage and setScreen read the instance it stores. The progress window is shown
 * by getProgressMenu and counted up by ProgressPainter on each paint. It is hidden in two steps:
 * hideProgress, then hideProgressIfPending from the game loop. The slider keeps its value in
 * currentValue, maxValue and multiplier, which handleSliderInput, refreshSlider and SliderListener
 * update until confirm or close clears them.
 */
package unnamed;

import android.os.Handler;

import com.shuShan.GameMidlet;

import java.util.Vector;

import org.briviro.core.DeviceManager;
import org.briviro.plugin.device.util.AndroidFontManager;

public final class GameUi {
    private static Label closeButton;
    private static PacketHandler sliderListener;
    /**
     * True from a showConfirmDialog, showConfirmDialogSized or showListDialog call until
     * hideDialog.
     */
    private static boolean dialogShowing;
    /**
     * Slider factor: the value label shows currentValue times this, e.g. value 3 with factor 50
     * shows 150.
     */
    private static int multiplier;
    static Window progressMenu;
    /**
     * Set by hideProgress so the window is disabled only after one more paint showing 100%;
     * cleared by hideProgressIfPending or getProgressMenu.
     */
    private static boolean pendingHide;
    /**
     * Upper bound for currentValue; the right arrow, the max key, typed digits and SliderListener
     * all keep the value at or below it.
     */
    static int maxValue;
    static NumberInputDialog slider;
    private static Window sliderMenu;
    /**
     * Slider value before scaling by multiplier; reset to 0 when the slider closes.
     */
    static int currentValue;
    private static ListDialog closeDialog;
    /**
     * Milliseconds summed from frameDelta since the percentage last grew; reset to 0 whenever the
     * progress window is enabled.
     */
    static int frameCounter = 0;
    /**
     * Percentage shown on the progress window: 0 when shown, +2 per half second up to 98, set to
     * 100 by hideProgress.
     */
    static byte frameCounterByte = 0;
    /**
     * True while the progress window has been asked for and not yet hidden, set even if the window
     * was already showing.
     */
    public static boolean menuShowing;
    private static ImageSource numImage;
    private static Label confirmButton;
    private static GameScreen2 screen;
    /**
     * Posting a message with what 0 to this handler opens the activity's options menu.
     */
    public Handler handler = new OptionsMenuHandler(this);
    public static Handler uiHandler = new Handler();
    public static BannerView fontManager;
    private Window menuCanvas;
    public static Window screenCanvas;
    public static ImageSource progressImage;
    public static ListDialog dialog;
    private static boolean closeDialogShowing;
    private static ImageItem rightArrow;
    /**
     * Set by the constructor; getInstance returns null until the first GameUi is made, and the
     * newest one replaces it.
     */
    private static GameUi instance;
    private static Label valueLabel;
    private static Label maxLabel;
    private static ImageItem leftArrow;
    private Window mainCanvas;
    private Window overlayCanvas;

    public static GameUi getInstance() {
        return instance;
    }

    public static GameScreen2 getScreen() {
        return screen;
    }

    /**
     * The screen, main and overlay windows are always built at 240 by 320.
     */
    public GameUi(final boolean b, final int width, final int height) {
        super();
        instance = this;
        GameUi.screen = new GameScreen2(false, 240, 320);
        (this.mainCanvas = new Window()).setBounds(0, 0, 240, 320);
        this.mainCanvas.setEnabled(true);
        (this.overlayCanvas = new Window()).setBounds(0, 0, 240, 320);
        this.overlayCanvas.setEnabled(true);
        AndroidFontManager.antiAlias = true;
    }

    /**
     * Made on first call, sized to the screen size at that moment; later calls return the same
     * window.
     */
    public final Window getMenuCanvas() {
        if (this.menuCanvas == null) {
            (this.menuCanvas = new Window()).setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }
        return this.menuCanvas;
    }

    public final Window getMainCanvas() {
        return this.mainCanvas;
    }

    public final Window getOverlayCanvas() {
        return this.overlayCanvas;
    }

    /**
     * Empties the overlay of children and handlers but leaves it enabled, ready for new content.
     */
    public final void closeOverlay() {
        this.overlayCanvas.removeAllChildren();
        if (this.overlayCanvas.eventHandlers != null) {
            this.overlayCanvas.eventHandlers.removeAllElements();
        }
        this.overlayCanvas.setEnabled(true);
    }

    public final void addToOverlay(final Widget widget) {
        this.overlayCanvas.addChild(widget);
    }

    public final void addToMain(final Widget widget) {
        this.mainCanvas.addChild(widget);
    }

    /**
     * Makes widget the only content of the overlay. The overlay's handlers stay: the screen that
     * calls this has made itself one with showMessage.
     */
    public final void setScreen(final Widget widget) {
        this.overlayCanvas.removeAllChildren();
        this.overlayCanvas.addChild(widget);
    }

    /**
     * A state that draws itself takes the overlay, with its own handler the only one, as in
     * showMessage.
     */
    public static void setScreen(final InputHandler2 state) {
        showMessage(state);
    }

    /**
     * Builds a resource path in the shared buffer, which is reset first: folder "ui" and name "bg"
     * give "/ui/bg.png", and a null folder with name "a.png" gives "/a.png". name must not be
     * null. Any exception from image creation yields null.
     */
    public static ImageSource loadImage(final String folder, final String name) {
        final StringBuffer sharedBuffer = DialogFactory.sharedBuffer;
        sharedBuffer.setLength(0);
        sharedBuffer.append('/');
        if (folder != null) {
            sharedBuffer.append(folder).append('/');
        }
        sharedBuffer.append(name);
        if (!name.endsWith(".png")) {
            sharedBuffer.append(".png");
        }
        try {
            final String string = sharedBuffer.toString();
            return DeviceManager.device.createImage(string);
        }
        catch (Exception ex) {}
        return null;
    }

    public static Window getProgressMenu() {
        // Made once. A frame is getHeight()/7 wide and getWidth() tall. The window is one frame
        // wide, centred across the screen, set 19 px above vertical centre, and tall enough for
        // the frame plus one text line and 3 px for the percentage.
        if (GameUi.progressMenu == null) {
            if (GameUi.progressImage == null) {
                GameUi.progressImage = ImageCache.getImage(null, "tj");
            }
            // the image holds 7 animation frames side by side
            (GameUi.progressMenu = new Window(true)).setBounds(GameScreen2.screenWidth - GameUi.progressImage.getHeight() / 7 >> 1, (GameScreen2.screenHeight - GameUi.progressImage.getWidth() >> 1) - 19, GameUi.progressImage.getHeight() / 7, GameUi.progressImage.getWidth() + GameScreen2.fontHeight + 3);
            GameUi.progressMenu.setKeyHandler(new ProgressPainter());
        }
        // A hide still waiting from hideProgress is finished here, so the check below re-enables
        // the window and restarts the count at 0%.
        if (pendingHide) {
            pendingHide = false;
            GameUi.progressMenu.setEnabled(false);
        }
        if (!GameUi.progressMenu.isEnabled()) {
            GameUi.progressMenu.setEnabled(true);
            GameUi.frameCounter = 0;
            GameUi.frameCounterByte = 0;
        }
        GameUi.menuShowing = true;
        return GameUi.progressMenu;
    }

    public static void showProgress() {
        getProgressMenu();
    }

    /**
     * Shows 100% on the next paint instead of closing at once; the window is disabled later by
     * hideProgressIfPending or the next getProgressMenu.
     */
    public static void hideProgress() {
        if (GameUi.progressMenu != null) {
            GameUi.frameCounterByte = 100;
            GameUi.progressMenu.invalidate();
            pendingHide = true;
        }
        GameUi.menuShowing = false;
    }

    /**
     * Second half of hiding: GameView calls this at the end of each frame, after the repaint has
     * been asked for.
     */
    public static void hideProgressIfPending() {
        if (pendingHide) {
            if (GameUi.progressMenu != null) {
                GameUi.progressMenu.setEnabled(false);
            }
            pendingHide = false;
        }
    }

    public static ImageSource loadNumImage() {
        return GameUi.numImage = ImageCache.getImage(null, "numImage");
    }

    /**
     * Only one such dialog is held, so a new call replaces the stored reference. It is placed at x
     * 32, centred vertically, over a frame sized to it, with actionHandler as its listener.
     */
    public static ListDialog showConfirmDialog(final String message, final ActionHandler actionHandler) {
        (GameUi.dialog = new ListDialog(message, "\u786e\u5b9a", " ", "\u53d6\u6d88")).setX(32);
        GameUi.dialog.setY((GameScreen2.screenHeight - GameUi.dialog.getHeight()) / 2);
        GameUi.dialog.setForegroundColor(0);
        final FrameBorder imageButtonAssembler = GameUi2.createIconButtonA();
        imageButtonAssembler.backgroundColor = 4203552;
        imageButtonAssembler.setSizeTiles(GameUi.dialog.width, GameUi.dialog.getHeight());
        GameUi.dialog.setKeyHandler(imageButtonAssembler);
        GameUi.dialog.setEnabled(true);
        GameUi.dialog.listener = actionHandler;
        GameUi.dialogShowing = true;
        return GameUi.dialog;
    }

    /**
     * Same as showConfirmDialog except that the dialog sits at x 25.
     */
    public static ListDialog showConfirmDialogSized(final String message, final ActionHandler actionHandler, final int n) {
        (GameUi.dialog = new ListDialog(message, "\u786e\u5b9a", " ", "\u53d6\u6d88")).setX(25);
        GameUi.dialog.setY((GameScreen2.screenHeight - GameUi.dialog.getHeight()) / 2);
        GameUi.dialog.setForegroundColor(0);
        final FrameBorder imageButtonAssembler = GameUi2.createIconButtonA();
        imageButtonAssembler.backgroundColor = 4203552;
        imageButtonAssembler.setSizeTiles(GameUi.dialog.width, GameUi.dialog.getHeight());
        GameUi.dialog.setKeyHandler(imageButtonAssembler);
        GameUi.dialog.setEnabled(true);
        GameUi.dialog.listener = actionHandler;
        GameUi.dialogShowing = true;
        return GameUi.dialog;
    }

    /**
     * Dialog height is the text's line count times fontHeight plus 60, e.g. 3 lines at 16 px give
     * 108; n is passed as both the second and sixth constructor argument.
     */
    public static ListDialog showListDialog(final RichTextLayout richTextLayout, final int n, final ActionHandler actionHandler, final String okText, final String cancelText) {
        GameUi.dialog = new ListDialog(richTextLayout, n, okText, " ", cancelText, n, richTextLayout.getLineCount() * GameScreen2.fontHeight + 60);
        GameUi.dialog.setForegroundColor(0);
        final FrameBorder imageButtonAssembler = GameUi2.createIconButtonA();
        imageButtonAssembler.backgroundColor = 4203552;
        imageButtonAssembler.setSizeTiles(GameUi.dialog.width, GameUi.dialog.getHeight());
        GameUi.dialog.setKeyHandler(imageButtonAssembler);
        GameUi.dialog.setEnabled(true);
        GameUi.dialog.listener = actionHandler;
        GameUi.dialogShowing = true;
        return GameUi.dialog;
    }

    public static boolean isDialogShowing() {
        return GameUi.dialogShowing;
    }

    /**
     * Needs a dialog shown since the last hide, as dialog is dereferenced; the message is blanked
     * before the dialog is disabled.
     */
    public static void hideDialog() {
        GameUi.dialogShowing = false;
        GameUi.dialog.setMessage(" ");
        GameUi.dialog.setEnabled(false);
        GameUi.dialog = null;
    }

    /**
     * Kept in its own field and flag, so it can be up at the same time as the dialog from
     * showConfirmDialog. Only the third button text is given; the other two are null. Height
     * follows showListDialog's rule.
     */
    public static ListDialog showCloseDialog(final RichTextLayout richTextLayout, final int n, final ActionHandler actionHandler) {
        GameUi.closeDialog = new ListDialog(richTextLayout, n, null, null, "\u5173\u95ed", n, richTextLayout.getLineCount() * GameScreen2.fontHeight + 60);
        GameUi.closeDialog.setForegroundColor(0);
        final FrameBorder imageButtonAssembler = GameUi2.createIconButtonA();
        imageButtonAssembler.backgroundColor = 4203552;
        imageButtonAssembler.setSizeTiles(GameUi.closeDialog.width, GameUi.closeDialog.getHeight());
        GameUi.closeDialog.setKeyHandler(imageButtonAssembler);
        GameUi.closeDialog.setEnabled(true);
        GameUi.closeDialog.listener = actionHandler;
        GameUi.closeDialogShowing = true;
        return GameUi.closeDialog;
    }

    public static boolean isCloseDialogShowing() {
        return GameUi.closeDialogShowing;
    }

    /**
     * Like hideDialog, needs a shown close dialog; here the message is set to null, not a blank.
     */
    public static void hideCloseDialog() {
        GameUi.closeDialogShowing = false;
        GameUi.closeDialog.setMessage(null);
        GameUi.closeDialog.setEnabled(false);
        GameUi.closeDialog = null;
    }

    public static BannerView getFontManager() {
        if (GameUi.fontManager == null) {
            GameUi.fontManager = new BannerView();
        }
        return GameUi.fontManager;
    }

    /**
     * Counts decimal digits by dividing by 10 until one digit is left: 0 gives 1, 1234 gives 4,
     * and any negative value gives 1.
     */
    public static int digitCount(int n) {
        int count = 1;
        while (n / 10 > 0) {
            n /= 10;
            ++count;
        }
        return count;
    }

    /**
     * Paints text in outlineColor one pixel left, right, up and down, plus the four diagonals when
     * diagonal is nonzero, then the text in color on top. Both colours keep only their low 24
     * bits, so an alpha byte is dropped, and the painter's colour is left as color.
     */
    public static void drawOutlinedText(final Painter painter, final String text, final int diagonal, final int x, final int y, final int color, final int outlineColor, final int anchor) {
        painter.color = (0xFFFFFF & outlineColor);
        painter.graphics.setColor(painter.color);
        painter.drawString(text, x - 1, y, anchor);
        painter.drawString(text, x + 1, y, anchor);
        painter.drawString(text, x, y - 1, anchor);
        painter.drawString(text, x, y + 1, anchor);
        if (diagonal != 0) {
            painter.drawString(text, x - 1, y - 1, anchor);
            painter.drawString(text, x + 1, y + 1, anchor);
            painter.drawString(text, x + 1, y - 1, anchor);
            painter.drawString(text, x - 1, y + 1, anchor);
        }
        painter.color = (0xFFFFFF & color);
        painter.graphics.setColor(painter.color);
        painter.drawString(text, x, y, anchor);
    }

    /**
     * Always draws all eight outline offsets with anchor 20.
     */
    public static void drawOutlinedTextDefault(final Painter painter, final String text, final int mode, final int x, final int y, final int color, final int outlineColor) {
        drawOutlinedText(painter, text, 4, x, y, color, outlineColor, 20);
    }

    public static ClickCallback createEmptyPainter() {
        return new EmptyPainter();
    }

    /**
     * Builds or reuses the slider window and fills it with a title, arrows, a number widget, a
     * value row, a max hint and two buttons. max, value and factor are stored for
     * handleSliderInput and refreshSlider. The window is created on first use and later cleared
     * and refilled, with inputHandler2 each time as its only handler.
     */
    public static Window showSliderMenu(final String title, int max, final int value, final boolean b, final String prefix, final String suffix, int factor, final InputHandler2 inputHandler2) {
        GameUi.currentValue = value;
        GameUi.multiplier = factor;
        GameUi.maxValue = max;
        // Same count as digitCount, e.g. max 250 gives 3; it sets how many digits the number
        // widget shows.
        int digits = 1;
        while (max / 10 > 0) {
            max /= 10;
            ++digits;
        }
        if (GameUi.sliderMenu == null) {
            GameUi.sliderMenu = new Window();
            if (GameUi.sliderMenu.eventHandlers == null) {
                GameUi.sliderMenu.eventHandlers = new Vector<>();
            }
            GameUi.sliderMenu.eventHandlers.addElement(inputHandler2);
            // Width gives fontHeight per title character plus 104 px, at least 112, so a
            // 4-character title at fontHeight 16 gives 168. Height is five text lines, at least
            // 52.
            int menuWidth = title.length() * GameScreen2.fontHeight + (6 + 40) + 52 + 6;
            if (menuWidth < 112) {
                menuWidth = 112;
            }
            int menuHeight = GameScreen2.fontHeight * 5;
            if (menuHeight < 52) {
                menuHeight = 52;
            }
            final int left = (GameScreen2.screenWidth - menuWidth) / 2;
            GameUi.sliderMenu.setBounds(left, 103, menuWidth, menuHeight);
            final FrameBorder imageButtonAssembler = GameUi2.createIconButtonA();
            imageButtonAssembler.setSizeTiles(GameUi.sliderMenu.width, GameUi.sliderMenu.getHeight());
            imageButtonAssembler.backgroundColor = 4663331;
            GameUi.sliderMenu.setKeyHandler(imageButtonAssembler);
        }
        else {
            // On reuse the width from first creation is kept; only height and centring are worked
            // out again.
            int menuHeight = GameScreen2.fontHeight * 5;
            if (menuHeight < 52) {
                menuHeight = 52;
            }
            GameUi.sliderMenu.setBounds((GameScreen2.screenWidth - GameUi.sliderMenu.width) / 2, 103, GameUi.sliderMenu.width, menuHeight);
            GameUi.sliderMenu.removeAllChildren();
            if (GameUi.sliderMenu.eventHandlers != null) {
                GameUi.sliderMenu.eventHandlers.removeAllElements();
            }
            if (GameUi.sliderMenu.eventHandlers == null) {
                GameUi.sliderMenu.eventHandlers = new Vector<>();
            }
            GameUi.sliderMenu.eventHandlers.addElement(inputHandler2);
        }
        // Rows: the title is at y 10, prefix, value and suffix at y 34, the max hint one line
        // lower, and the buttons one line below that.
        final Label titleLabel = new Label(title);
        titleLabel.setForegroundColor(16629080);
        titleLabel.textVisible = true;
        final int titleWidth = GameScreen2.stringWidth(title);
        titleLabel.setBounds(5, 10, titleWidth, GameScreen2.fontHeight);
        GameUi.sliderMenu.addChild(titleLabel);
        final ImageSource numberImage = ImageCache.getImage(null, "num30");
        // Arrows start 9 px right of the title. The arrow image holds the left arrow at x 0 and
        // the right one at x 27, each 27 by 18.
        final int arrowX = titleWidth + 7 + 2;
        final ImageSource arrowImage = ImageCache.getImage(null, "jiantou");
        GameUi.leftArrow = new ImageItem(arrowImage, 0, 0, 27, 18);
        GameUi.rightArrow = new ImageItem(arrowImage, 27, 0, 27, 18);
        // Centres the 18 px arrow on the title line, which starts at y 10.
        GameUi.leftArrow.setBounds(arrowX, (GameScreen2.fontHeight - 18) / 2 + 10, 27, 18);
        GameUi.sliderMenu.addChild(GameUi.leftArrow);
        // The number area is 42 px wide and starts 2 px after the 27 px left arrow; the right
        // arrow follows 2 px after it, at sliderX + 44.
        final int sliderX = arrowX + 29;
        final int sliderY = (GameScreen2.fontHeight - 18) / 2 + 10;
        final FrameBorder sliderBorder = GameUi2.createIconButtonI();
        final Widget widget = new Widget();
        widget.setBounds(sliderX, sliderY, 42, 18);
        sliderBorder.setSize(widget.width);
        widget.setKeyHandler(sliderBorder);
        GameUi.sliderMenu.addChild(widget);
        (GameUi.slider = NumberInputDialog.create((byte)0, numberImage, 3, 0, 0, 0, 8, numberImage.getWidth(), sliderX, 10, 42, GameScreen2.fontHeight)).notifyDependents(false);
        GameUi.slider.setValue(GameUi.currentValue);
        final NumberInputDialog slider = GameUi.slider;
        final DisplayManager display = GameMidlet.display;
        // One SliderListener is made and then shared by every slider.
        if (GameUi.sliderListener == null) {
            GameUi.sliderListener = new SliderListener();
        }
        slider.show(digits, display, GameUi.sliderListener);
        GameUi.sliderMenu.addChild(GameUi.slider);
        GameUi.rightArrow.setBounds(sliderX + 44, GameUi.leftArrow.y, 27, 18);
        GameUi.sliderMenu.addChild(GameUi.rightArrow);
        final Label prefixLabel = new Label(prefix);
        prefixLabel.setForegroundColor(16777215);
        prefixLabel.textVisible = true;
        final int prefixWidth = GameScreen2.font.stringWidth(prefix);
        prefixLabel.setBounds(8, 34, prefixWidth, GameScreen2.fontHeight);
        final int valueX = prefixWidth + 8;
        GameUi.sliderMenu.addChild(prefixLabel);
        // Label text is the scaled value, currentValue times factor.
        final int total = GameUi.currentValue * factor;
        (GameUi.valueLabel = new Label(total + "")).setForegroundColor(16777215);
        GameUi.valueLabel.textVisible = true;
        // Reserves the width of six digits so the suffix does not move as the value changes.
        final int valueWidth = GameScreen2.font.stringWidth("100000");
        GameUi.valueLabel.setBounds(valueX, 34, valueWidth, GameScreen2.fontHeight);
        GameUi.sliderMenu.addChild(GameUi.valueLabel);
        final Label suffixLabel = new Label(suffix);
        suffixLabel.setForegroundColor(16777215);
        suffixLabel.textVisible = true;
        suffixLabel.setBounds(valueX + valueWidth, 34, GameScreen2.font.stringWidth(suffix), GameScreen2.fontHeight);
        GameUi.sliderMenu.addChild(suffixLabel);
        final int maxRowY = 34 + GameScreen2.fontHeight;
        (GameUi.maxLabel = new Label("#\u952e\u6700\u5927")).textVisible = true;
        GameUi.maxLabel.setForegroundColor(16771860);
        GameUi.maxLabel.setBounds(10, maxRowY, GameScreen2.font.stringWidth(GameUi.maxLabel.getText()), GameScreen2.fontHeight);
        GameUi.sliderMenu.addChild(GameUi.maxLabel);
        final int buttonY = maxRowY + GameScreen2.fontHeight;
        GameUi.confirmButton = new Label("\u786e\u5b9a");
        GameUi.closeButton = new Label("\u5173\u95ed", 20);
        GameUi.confirmButton.textVisible = true;
        GameUi.confirmButton.setForegroundColor(16777215);
        GameUi.closeButton.textVisible = true;
        GameUi.closeButton.setForegroundColor(16777215);
        GameUi.confirmButton.setBounds(14, buttonY, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
        // Right-aligns the close button 14 px from the window edge by its text width; confirm sits
        // 14 px from the left.
        GameUi.closeButton.setBounds(GameUi.sliderMenu.width - GameScreen2.font.stringWidth("\u5173\u95ed") - 14, buttonY, GameScreen2.fontHeight * 2, GameScreen2.fontHeight);
        GameUi.sliderMenu.addChild(GameUi.confirmButton);
        GameUi.sliderMenu.addChild(GameUi.closeButton);
        GameUi.sliderMenu.setEnabled(true);
        return GameUi.sliderMenu;
    }

    /**
     * Turns one input event into slider changes and returns the chosen value on confirm, otherwise
     * -1, including on close. A pointer press on a control is only queued as the matching key mask
     * and is acted on when that event comes back here: left arrow 4, right arrow 32, confirm 2048,
     * close 4096, number area 256, max hint 8.
     */
    public static int handleSliderInput(final KeyEvent2 keyEvent2) {
        // pointer hits are turned into the matching key events
        if (keyEvent2.hitsType10(GameUi.leftArrow)) {
            KeyEvent2.enqueueRaw((byte)0, 4);
        }
        else if (keyEvent2.hitsType10(GameUi.rightArrow)) {
            KeyEvent2.enqueueRaw((byte)0, 32);
        }
        else if (keyEvent2.hitsType10(GameUi.confirmButton)) {
            KeyEvent2.enqueueRaw((byte)0, 2048);
        }
        else if (keyEvent2.hitsType10(GameUi.closeButton)) {
            KeyEvent2.enqueueRaw((byte)0, 4096);
        }
        else if (keyEvent2.hitsType10(GameUi.slider)) {
            KeyEvent2.enqueueRaw((byte)0, 256);
        }
        else if (keyEvent2.hitsType10(GameUi.maxLabel)) {
            KeyEvent2.enqueueRaw((byte)0, 8);
        }
        else if (keyEvent2.hasKeyMask(4)) {
            // Arrows step by one and stop at 0 and at maxValue.
            if (GameUi.currentValue > 0) {
                --GameUi.currentValue;
                refreshSlider();
            }
        }
        else if (keyEvent2.hasKeyMask(32)) {
            if (GameUi.currentValue < GameUi.maxValue) {
                ++GameUi.currentValue;
                refreshSlider();
            }
        }
        else if (keyEvent2.hasKeyMask(8)) {
            // Jumps to maxValue, with no refresh if the value is already there.
            if (GameUi.currentValue < GameUi.maxValue) {
                GameUi.currentValue = GameUi.maxValue;
                refreshSlider();
            }
        }
        else if (keyEvent2.hasKeyMask(67043328)) {
            // Appends the key as a digit, its code minus 48 (the code of '0'): value 12 and key
            // '5' give 125, cut to maxValue if larger.
            GameUi.currentValue = GameUi.currentValue * 10 + (keyEvent2.getKeyCode() - 48);
            if (GameUi.currentValue > GameUi.maxValue) {
                GameUi.currentValue = GameUi.maxValue;
            }
            refreshSlider();
        }
        else if (keyEvent2.hasKeyMask(4096)) {
            closeSlider();
        }
        else if (keyEvent2.hasKeyMask(2048)) {
            // The value is read before closeSlider resets it to 0.
            final int currentValue = GameUi.currentValue;
            closeSlider();
            return currentValue;
        }
        else if (keyEvent2.hasKeyMask(256)) {
            // The number area opens the widget's own entry dialog, whose result comes back through
            // SliderListener.
            GameUi.slider.buildDialog();
        }
        return -1;
    }

    /**
     * Pushes currentValue into the number widget and the scaled text into the value label, then
     * marks the whole slider window for redraw; sliderMenu must already exist.
     */
    static void refreshSlider() {
        if (GameUi.slider != null) {
            GameUi.slider.setValue(GameUi.currentValue);
        }
        if (GameUi.valueLabel != null) {
            final int total = GameUi.multiplier * GameUi.currentValue;
            GameUi.valueLabel.setTextAndMeasure(total + "");
        }
        GameScreen2.addDirtyRect(GameUi.sliderMenu.x, GameUi.sliderMenu.y, GameUi.sliderMenu.width, GameUi.sliderMenu.getHeight());
    }

    /**
     * False before the first showSliderMenu and after closeSlider.
     */
    public static boolean isSliderShowing() {
        return GameUi.sliderMenu != null && GameUi.sliderMenu.isEnabled();
    }

    /**
     * Clears the slider state and handlers and disables the window but keeps it for showSliderMenu
     * to reuse; with slider and valueLabel null, later refreshSlider calls skip them.
     */
    private static void closeSlider() {
        GameUi.slider = null;
        GameUi.valueLabel = null;
        GameUi.multiplier = (GameUi.currentValue = (GameUi.maxValue = 0));
        if (GameUi.sliderMenu.eventHandlers != null) {
            GameUi.sliderMenu.eventHandlers.removeAllElements();
        }
        GameUi.sliderMenu.setEnabled(false);
    }

    /**
     * Made on first call at the screen size and kept.
     */
    public static Window getGameCanvas() {
        if (GameUi.screenCanvas == null) {
            (GameUi.screenCanvas = new Window()).setBounds(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
        }
        return GameUi.screenCanvas;
    }

    /**
     * Clears the overlay and makes actionHandler its only event handler; the GameUi instance must
     * already exist.
     */
    public static void showMessage(final InputHandler2 actionHandler) {
        getInstance().overlayCanvas.removeAllChildren();
        if (getInstance().overlayCanvas.eventHandlers != null) {
            getInstance().overlayCanvas.eventHandlers.removeAllElements();
        }
        getInstance().overlayCanvas.setEnabled(true);
        if (getInstance().overlayCanvas.eventHandlers == null) {
            getInstance().overlayCanvas.eventHandlers = new Vector<>();
        }
        getInstance().overlayCanvas.eventHandlers.addElement(actionHandler);
    }

    /**
     * Splits minutes into hours and the rest, each followed by a fixed unit string, and writes the
     * hours part only when nonzero: 135 gives 2 hours and 15, while 45 gives only the minutes
     * part.
     */
    public static String formatTime(final int minutes) {
        final int hours = minutes / 60;
        final int rest = minutes % 60;
        final StringBuffer sb = new StringBuffer();
        if (hours > 0) {
            sb.append(hours).append("\u5c0f\u65f6");
        }
        sb.append(rest).append("\u5206\u949f");
        return sb.toString();
    }
}
