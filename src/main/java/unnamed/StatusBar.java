/*
 * Loads the head, digit and level images, builds two 83-wide frame gauges and draws paired value
 * bars with numeric readouts. drawBarPair clamps each value to its maximum and scales it onto an
 * 81-pixel bar. drawSegmentBar then shapes each bar from a series of painter.setClip calls on
 * pixel coordinate pairs, and drawLevelNumber prints the current value and maximum in digit
 * glyphs. playerTouImage is static and is read by MapEntity, so it is set only after a StatusBar
 * has been constructed.
 */
package unnamed;

// 状态条组件
public final class StatusBar extends Widget2 {
    public StatusBar() {
        playerTouImage = ImageCache.getImage("player", "tou");
        numberImage = ImageCache.getImage(null, "numImage1");
        levelImage = ImageCache.getImage(null, "lvnum");
        this.expGauge = GameUi2.buildTwoPartButton(GameUi2.frame3Sheet, GameUi2.frame3Image, 37);
        this.expGauge.setSize(83);
        this.hpGauge = GameUi2.buildTwoPartButton(GameUi2.frame3Sheet, GameUi2.frame3Image, 39);
        this.hpGauge.setSize(83);
    }
    public final void drawBarPair(Painter painter, int x, int y, int primaryMax, int primaryValue, int secondaryMax, int secondaryValue) {
        // A zero maximum becomes 1 to avoid dividing by zero; the value is then clamped to at most
        // 1.
        if (primaryMax == 0) primaryMax = 1;
        if (primaryValue > primaryMax) primaryValue = primaryMax;
        if (secondaryValue > secondaryMax) secondaryValue = secondaryMax;
        // Example: 50 of 200 gives 50*81/200 = 4050/200, which truncates to 20 pixels.
        drawSegmentBar(painter, x + 3, y + 4, primaryValue * 81 / primaryMax, 13631499, 16722441);
        // The second bar is skipped when its maximum is zero or negative, but its digits are still
        // drawn below.
        if (secondaryMax > 0) {
            drawSegmentBar(painter, x + 3, y + 12, secondaryValue * 81 / secondaryMax, 7411, 5260543);
        }
        drawLevelNumber(painter, x + 43, y + 4, primaryValue, primaryMax);
        drawLevelNumber(painter, x + 43, y + 12, secondaryValue, secondaryMax);
    }
    private static void drawSegmentBar(Painter painter, int x, int y, int width, int fillColor, int accentColor) {
        // Widths under 3, including negative ones, draw a fixed small shape that does not depend
        // on width.
        if (width < 3) {
            painter.color = 0xffffff & fillColor;
            painter.graphics.setColor(painter.color);
            painter.setClip(x + 1, y, x + 1, y);
            painter.setClip(x, y + 1, x + 1, y + 1);
            painter.setClip(x, y + 2, x, y + 2);
            painter.setClip(x, y + 3, x + 1, y + 3);
            painter.setClip(x + 1, y + 4, x + 1, y + 4);
            painter.color = 0xffffff & accentColor;
            painter.graphics.setColor(painter.color);
            painter.setClip(x + 1, y + 2, x + 1, y + 2);
            return;
        }
        painter.color = 0xffffff & fillColor;
        painter.graphics.setColor(painter.color);
        painter.setClip(x + 1, y, x + 1 + width - 2, y);
        painter.setClip(x, y + 1, x + 1, y + 1);
        // The right end mirrors the left corner, so both ends step inward to round the bar.
        painter.setClip(x + width, y + 1, x + width - 1, y + 1);
        painter.setClip(x, y + 2, x, y + 2);
        painter.setClip(x + width, y + 2, x + width, y + 2);
        painter.setClip(x, y + 3, x + width, y + 3);
        painter.setClip(x + 1, y + 4, x + 1 + width - 2, y + 4);
        painter.color = 0xffffff & accentColor;
        painter.graphics.setColor(painter.color);
        painter.setClip(x + 2, y + 1, x + 2 + width - 4, y + 1);
        painter.setClip(x + 1, y + 2, x + 2 + width - 3, y + 2);
    }
    private void drawLevelNumber(Painter painter, int x, int y, int current, int max) {                       // 绘制 "当前值 分隔符 最大值"
        ImageSource num = this.numberImage;
        String curStr = String.valueOf(current);
        String maxStr = String.valueOf(max);

        // The separator sits at source x 50, the cell after the ten 5-pixel digit cells at 0 to
        // 45.
        painter.drawRegion(num, 50, 0, 5, 5, x, y, 17); // 分隔符字形

        // 当前值从右向左绘制
        int pos = x - 5;
        int len = curStr.length();
        int _i = 0;
        // The current value is drawn from its last digit backwards, so its rightmost digit lands
        // at x-5, just left of the separator.
        while (--len >= 0) {
            // Subtracting 48 turns a character from '0' to '9' into 0 to 9, which picks that
            // digit's 5-pixel cell.
            painter.drawRegion(num, (curStr.charAt(len) - 48) * 5, 0, 5, 5, pos - _i * 5, y, 17);
            _i++;
        }

        // The maximum starts at x+5 and runs rightwards. For example, current "75" puts '5' at x-5
        // and '7' at x-10, and max "100" puts its digits at x+5, x+10 and x+15.
        pos += 10;
        _i = 0;
        while (_i < maxStr.length()) {
            painter.drawRegion(num, (maxStr.charAt(_i) - 48) * 5, 0, 5, 5, pos + _i * 5, y, 17);
            _i++;
        }
    }
    public static ImageSource playerTouImage;   // 玩家头像图片
    ImageSource barImage;
    ImageSource numberImage;  // 数字图片
    ImageSource levelImage;  // 等级数字图片
    private FrameBorder expGauge;
    private FrameBorder hpGauge;
}
