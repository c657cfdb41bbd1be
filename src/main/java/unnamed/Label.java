/*
 * Widget that shows its text in one of four ways chosen by mode: plain scrolling text, digit
 * images, one asterisk per character, or an icon. setTextAndMeasure resizes the label to the text,
 * while setText leaves the bounds alone; both leave number mode when the text holds a non-digit.
 * paintAt and render draw the same content, the first shifted by scroll offsets and the second at
 * zero. Both then add the optional down arrow and badge. Alignment comes from passing align
 * through the painter's setAnchor on every draw.
 */
package unnamed;

public class Label extends Widget {
    /**
     * Static, so one loaded image is shared by every label; setShowDownArrow and setShowBadge fill
     * these when first needed.
     */
    public static ImageSource downArrowImage;
    public static ImageSource badgeImage;

    /**
     * Replaced on each draw by the value g.setAnchor returns, so after painting it holds the
     * painter's form of the alignment.
     */
    protected int align;
    protected ScrollingText textRenderer;
    protected String text;
    protected int offsetX;
    protected int offsetY;
    /**
     * False after construction; until it is set true, paint still runs but none of the four
     * content modes draw anything.
     */
    public boolean textVisible;
    protected int textColor;     // highlight color; 0 = use foregroundColor
    protected boolean showDownArrow; // draw the down arrow indicator at the right edge
    protected boolean showBadge;     // draw the badge image when flagged
    public byte mode;                // 0 = text, 1 = number image, 2 = stars, 3 = icon
    protected boolean shadowed;        // use drawOutlinedText
    protected int shadowDepth;   // shadow depth for drawOutlinedText
    // setAlwaysHighlight() sets this flag to make scrolling always-on.
    private boolean alwaysHighlight;
    private ImageSource iconImage;     // sprite sheet image for icon mode
    private int[] iconBounds;          // [x, y, w, h] source rect for icon mode
    protected FontSpec font;


    public Label(String text) {
        this.align = 3;
        this.text = "";
        this.textVisible = false;
        // font must be assigned before setTextAndMeasure, which measures the text with it, so
        // GameScreen2.font has to be set before any label is built.
        this.font = GameScreen2.font;
        // mode is still 0 here, so the digit check is skipped and a ScrollingText is always
        // created.
        this.setTextAndMeasure(text);
    }

    public Label(String text, int align) {
        this(text);
        this.align = align;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
        // Number mode survives only an all-digit text: "042" keeps mode 1, "4a" switches to 0 for
        // good, and an empty text keeps mode 1.
        if (this.mode == 1) {
            for (int i = 0; i < this.text.length(); ++i) {
                final char ch = this.text.charAt(i);
                if (ch < '0' || ch > '9') {
                    this.mode = 0;
                    break;
                }
            }
        }
        // In number mode no renderer is built and any earlier one is kept; otherwise a new
        // renderer takes the current width, since bounds are not changed here.
        if (this.mode != 1) {
            this.textRenderer = new ScrollingText(text);
            this.textRenderer.width = this.width;
        }
    }


    public final void setTextAndMeasure(String text) {
        this.text = text;
        if (this.mode == 1) {
            for (int i = 0; i < this.text.length(); ++i) {
                final char ch = this.text.charAt(i);
                if (ch < '0' || ch > '9') {
                    this.mode = 0;
                    break;
                }
            }
        }
        // The label is sized to exactly the string's width and one font height; x and y stay where
        // they were.
        int sw = this.font.stringWidth(text);
        int th = this.font.getHeight();
        if (this.width != sw || this.height != th) {
            this.setBounds(this.x, this.y, sw, th);
        }
        // Built after setBounds so the new renderer gets the width just measured; setBounds only
        // updated the old renderer.
        if (this.mode != 1) {
            this.textRenderer = new ScrollingText(text);
            this.textRenderer.width = this.width;
        }
    }


    // Repaints the old and new area and re-lays out itself and the parent when the bounds change
    @Override
    public final void setBounds(int x, int y, int width, int height) {
        // Equal bounds do nothing. The first invalidate must come before the fields change, or the
        // vacated area would not be marked.
        if (this.x != x || this.y != y || this.width != width || this.height != height) {
            this.invalidate();
            // Only a size change relays out the label itself; any change, even a pure move, relays
            // out the parent.
            if (this.width != width || this.height != height) {
                this.width = width;
                this.height = height;
                if (this.textRenderer != null) {
                    this.textRenderer.width = width;
                }
                this.invalidateLayout();
            }
            this.x = x;
            this.y = y;
            this.invalidate();
            if (this.parent != null) this.parent.invalidateLayout();
        }
    }


    /**
     * Shifts number, star and icon drawing by spx/spy, and plain text by spx alone (a list moves
     * its rows with setOffsetY); render draws the same content at zero offset.
     */
    @Override
    public void paintAt(Painter g, int spx, int spy) {
        // paint(g) runs before the content, so text, digits, stars or icon draw over whatever it
        // paints.
        this.ensureInit();
        this.paint(g);
        if (this.textVisible) {
            if (this.mode == 0) {
                this.drawPlainText(g, spx);
            } else if (this.mode == 1) {
                this.drawNumberImage(g, spx, spy);
            } else if (this.mode == 2) {
                this.drawStars(g, spx, spy);
            } else if (this.mode == 3) {
                this.drawIconOrText(g, spx, spy);
            }
        }
        // After the arrow, and again after the badge, the clip is reset to the label's own
        // rectangle at the painter's origin.
        if (this.showDownArrow && downArrowImage != null) {
            g.drawImage(downArrowImage, this.width - 5 - downArrowImage.getHeight(),
                    (this.height - downArrowImage.getWidth()) / 2);
            g.graphics.setClip(g.originX + 0, g.originY + 0, this.width, this.height);
        }
        if (this.showBadge && this.isFlagged() && badgeImage != null) {
            // Centres the 12-pixel-high badge: a height of 30 gives yo = 9, and it is drawn 2
            // pixels from the left edge.
            final int yo = (this.height - 12) / 2;
            g.drawRegion(badgeImage, 27, 136, 15, 12, 2, yo, 20);
            g.graphics.setClip(g.originX + 0, g.originY + 0, this.width, this.height);
        }
    }

    @Override
    public void render(Painter g) {
        // Same drawing as paintAt with both offsets zero; a change to one method should be made in
        // the other too.
        this.ensureInit();
        this.paint(g);
        if (this.textVisible) {
            if (this.mode == 0) {
                this.drawPlainText(g, 0);
            } else if (this.mode == 1) {
                this.drawNumberImage(g, 0, 0);
            } else if (this.mode == 2) {
                this.drawStars(g, 0, 0);
            } else if (this.mode == 3) {
                this.drawIconOrText(g, 0, 0);
            }
        }
        if (this.showDownArrow && downArrowImage != null) {
            g.drawImage(downArrowImage, this.width - 5 - downArrowImage.getHeight(),
                    (this.height - downArrowImage.getWidth()) / 2);
            g.graphics.setClip(g.originX + 0, g.originY + 0, this.width, this.height);
        }
        if (this.showBadge && this.isFlagged() && badgeImage != null) {
            final int yo = (this.height - 12) / 2;
            g.drawRegion(badgeImage, 27, 136, 15, 12, 2, yo, 20);
            g.graphics.setClip(g.originX + 0, g.originY + 0, this.width, this.height);
        }
    }

    private void drawPlainText(Painter g, int spx) {
        g.font = this.font;
        // The highlight colour applies only while flagged and when it is non-zero; masking keeps
        // the low 24 bits, so 0xFF336699 becomes 0x336699.
        if (this.isFlagged() && this.textColor != 0) {
            g.color = (this.textColor & 0xFFFFFF);
            g.graphics.setColor(g.color);
        } else {
            g.color = (this.foregroundColor & 0xFFFFFF);
            g.graphics.setColor(g.color);
        }
        this.align = g.setAnchor(this.align);
        int yo = 0;
        int xo = padding.column + spx;
        if (g.hAlign == 1) {
            // Subtraction binds tighter than the shift, so this halves the free space: width 100
            // and text 40 wide give 30. Centred and right placement ignore padding.column and spx.
            xo = this.width - GameScreen2.font.stringWidth(this.text) >> 1;
        } else if (g.hAlign == 8) {
            xo = this.width - GameScreen2.font.stringWidth(this.text);
        }
        // vAlign 2 centres one font line, so height 20 and font height 12 give yo = 4; vAlign 32
        // places the text padding.layer above the bottom; any other value keeps 0.
        if (g.vAlign == 2) {
            yo = this.height - GameScreen2.fontHeight >> 1;
        } else if (g.vAlign == 32) {
            yo = this.height - padding.layer;
        }
        // The fixed offsets are added after alignment, so they shift the text in every alignment.
        yo += this.offsetY;
        xo += this.offsetX;
        if (this.textRenderer != null) {
            // Scrolling is on only while the label is flagged or alwaysHighlight is set, and is
            // re-evaluated on every draw.
            this.textRenderer.scrolling = (this.isFlagged() || this.alwaysHighlight);
            this.textRenderer.drawText(g, xo, yo, this.foregroundColor, this.shadowed, this.shadowDepth);
        } else if (this.shadowed) {
            g.drawOutlinedText(this.text, xo, yo, this.foregroundColor, this.shadowDepth, 20);
        } else {
            g.drawString(this.text, xo, yo, 20);
        }
    }


    private void drawNumberImage(Painter g, int spx, int spy) {
        final ImageSource numImage = ImageCache.getImage(null, "numImage");
        // Each digit takes 5 pixels, so "123" is 15 wide, and centring in width 40 gives xo = 12.
        final int totalWidth = this.text.length() * 5;
        this.align = g.setAnchor(this.align);
        int yo = padding.kind + spy;
        int xo = padding.column + spx;
        if (g.hAlign == 1) {
            xo = this.width - totalWidth >> 1;
        } else if (g.hAlign == 8) {
            xo = this.width - totalWidth;
        }
        if (g.vAlign == 2) {
            yo = this.height - 7 >> 1;
        } else if (g.vAlign == 32) {
            yo = this.height + spy - padding.layer;
        }
        yo += this.offsetY;
        xo += this.offsetX;
        NumberInputDialog.drawString(g, numImage, this.text, xo, yo, 0, 5, 7, 20);
    }

    // Draws "*" repeated text.length() times, charWidth apart, at alignment position.
    private void drawStars(Painter g, int spx, int spy) {
        g.font = this.font;
        if (this.isFlagged() && this.textColor != 0) {
            g.color = (this.textColor & 0xFFFFFF);
            g.graphics.setColor(g.color);
        } else {
            g.color = (this.foregroundColor & 0xFFFFFF);
            g.graphics.setColor(g.color);
        }
        this.align = g.setAnchor(this.align);
        // Width of one asterisk in GameScreen2.font; four stars with charW 6, right-aligned in
        // width 50, start at xo = 26.
        final int charW = GameScreen2.font.charWidth('*');
        int yo;
        int xo = padding.column + spx;
        if (g.hAlign == 1) {
            xo = this.width - this.text.length() * charW >> 1;
        } else if (g.hAlign == 8) {
            xo = this.width - this.text.length() * charW;
        }
        if (g.vAlign == 2) {
            yo = padding.kind + spy;
            yo = this.height - GameScreen2.fontHeight >> 1;
        } else if (g.vAlign == 32) {
            yo = padding.kind + spy;
            yo = this.height + spy - padding.layer;
        } else {
            yo = padding.kind + spy;
        }
        yo += this.offsetY;
        xo += this.offsetX;
        // Each star sits charW to the right of the previous one; empty text draws nothing.
        for (int i = 0; i < this.text.length(); ++i) {
            g.drawString("*", xo + i * charW, yo, 20);
        }
    }

    // If iconImage != null: draw clipped icon from it, at alignment position.
    // Else: fall through to drawPlainText.
    private void drawIconOrText(Painter g, int spx, int spy) {
        if (this.iconImage != null) {
            this.align = g.setAnchor(this.align);
            int yo = padding.kind + spy;
            int xo = padding.column + spx;
            if (g.hAlign == 1) {
                // Centres by the icon's stored width: label width 40 and iconBounds[2] of 16 give
                // xo = 12.
                xo = this.width - this.iconBounds[2] >> 1;
            } else if (g.hAlign == 8) {
                xo = this.width - this.iconBounds[2];
            }
            if (g.vAlign == 2) {
                yo = this.height - this.iconBounds[3] >> 1;
            } else if (g.vAlign == 32) {
                yo = this.height + spy - padding.layer;
            }
            yo += this.offsetY;
            xo += this.offsetX;
            // Copies only the iconBounds rectangle from the image, so iconBounds must be set
            // whenever iconImage is; setIcon keeps the two together.
            g.drawRegion(this.iconImage, this.iconBounds[0], this.iconBounds[1],
                    this.iconBounds[2], this.iconBounds[3], xo, yo, 20);
        } else {
            // Mode 3 with no icon falls back to plain text, including its colour choice and
            // scrolling.
            this.drawPlainText(g, spx);
        }
    }

    public final void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }

    public final void setColor(final int textColor) {
        this.textColor = textColor;
    }

    public void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }

    public final void setShowDownArrow(boolean show) {
        this.showDownArrow = show;
        if (this.showDownArrow && downArrowImage == null) {
            downArrowImage = GameUi.loadImage("uiBack", "downArror");
        }
    }

    public final void setShowBadge(final boolean showBadge) {
        this.showBadge = showBadge;
        // Takes whatever GameUi2.frame3Image holds at that moment; if it is still null, the badge
        // stays hidden and the next call tries again.
        if (this.showBadge && badgeImage == null) {
            badgeImage = GameUi2.frame3Image;
        }
    }

    public void setAlwaysHighlight(boolean v) {
        this.alwaysHighlight = true;
    }

    // Icon mode
    public ImageSource getIcon() {
        return this.iconImage;
    }

    public final void setIcon(ImageSource icon, byte mode) {
        this.iconImage = icon;
        // Clearing the icon returns to plain text mode; setting one switches to icon mode with a
        // source rectangle at 0,0 sized from the image.
        if (icon == null) {
            this.mode = 0;
            this.iconBounds = null;
        } else {
            this.iconBounds = new int[4];
            this.iconBounds[0] = 0;
            this.iconBounds[1] = 0;
            this.iconBounds[2] = icon.getHeight();
            this.iconBounds[3] = icon.getWidth();
            this.mode = 3;
        }
    }

}
