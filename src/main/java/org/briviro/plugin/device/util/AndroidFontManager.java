package org.briviro.plugin.device.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Hashtable;

import unnamed.FontSpec;

/**
 * Measures the text of a font with Android's Paint. Every font is drawn at
 * AndroidDisplayGraphics.textSize pixels in lines AndroidDisplayGraphics.lineHeight pixels high.
 */
public class AndroidFontManager {

    /** Set when text is to be drawn anti-aliased. */
    public static boolean antiAlias;

    private static final Hashtable paints = new Hashtable();

    /**
     * The paint of the font, made on first use: bold and italic from its style (1 and 2),
     * underlined for style 4, monospaced for face 32.
     */
    public static synchronized Paint getPaint(FontSpec font) {
        Paint paint = (Paint) paints.get(font);
        if (paint == null) {
            paint = new Paint();
            Typeface face = font.getFace() == 32 ? Typeface.MONOSPACE : Typeface.DEFAULT;
            paint.setTypeface(Typeface.create(face, font.getStyle() & 3));
            paint.setUnderlineText((font.getStyle() & 4) != 0);
            paint.setTextSize(AndroidDisplayGraphics.textSize);
            paints.put(font, paint);
        }
        return paint;
    }

    public static int charWidth(FontSpec font, char ch) {
        return stringWidth(font, String.valueOf(ch));
    }

    public static int stringWidth(FontSpec font, String text) {
        return (int) Math.ceil(getPaint(font).measureText(text));
    }

    public static int substringWidth(FontSpec font, String text, int offset, int length) {
        return (int) Math.ceil(getPaint(font).measureText(text, offset, offset + length));
    }

    /**
     * The baseline, from the top of the line: the line is shared between ascent and descent as
     * in the font.
     */
    public static int getBaseline(FontSpec font) {
        Paint.FontMetrics metrics = getPaint(font).getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        if (textHeight <= 0) {
            return AndroidDisplayGraphics.lineHeight * 4 / 5;
        }
        return Math.round(AndroidDisplayGraphics.lineHeight * -metrics.ascent / textHeight);
    }

    public static int getHeight(FontSpec font) {
        return AndroidDisplayGraphics.lineHeight;
    }
}
