/*
 * Item cell of a bag or shop grid. render fills the cell in the item's quality color, draws a
 * border by quality (animated above 2), the icon and the count, or a placeholder overlay when
 * empty. drawPriceTip shows a tooltip with description, price, discount and extra text, or plain
 * tip text when no item is set. drawSlot is a static variant that draws at given coordinates. The
 * setters only store state read by these drawing methods.
 */
package unnamed;

public final class ItemSlot extends BoardCell {

    /**
     * Unit suffixes indexed by priceType, paired with PRICE_COLORS at the same index; neither
     * lookup is range-checked, so priceType must be 0–6.
     */
    private static final String[] PRICE_UNITS = {"\u94f6", "\u91d1",
            "\u5238", "\u91d1/\u5238", "\u5a01\u671b", "\u79ef\u5206", "\u70b9\u6570"};
    private static final int[] PRICE_COLORS = {16777215, 16776960,
            5570048, 16758020, 846819, 15358203, 15358203};
    /**
     * When set, render and drawPriceTip take the item branch; tipText is used only when this is
     * null.
     */
    private Item item;
    private String tipText;
    /**
     * Cycles 0–4, advanced once per render of an item of quality above 2, selecting which border
     * pattern is drawn.
     */
    private byte animFrame;
    /**
     * Border inset and text color of the plain tip box, set through setTextColor.
     */
    private int textColor2;
    /**
     * Forces the count to be drawn by render even when the item select dialog is not ready.
     */
    private boolean showCount;
    private boolean showPrice = false;
    private boolean showDiscount = false;
    /**
     * Optional last tooltip row; null or empty adds no row and no width.
     */
    private String extraInfo;
    private int highlightColor;
    private int priceType;
    /**
     * With no item, values above 0 draw a placeholder: 1 the left region of itemTemp, any other
     * value the right one.
     */
    private byte overlayType = 0;

    public ItemSlot(String name) {
        super(name);
    }

    public final void setPriceType(int type) {
        this.priceType = type;
    }

    public final String getPriceName() {
        return PRICE_UNITS[this.priceType];
    }

    public final void setShowPrice(boolean show) {
        this.showPrice = show;
    }

    public final void setShowDiscount(boolean show) {
        this.showDiscount = show;
    }

    public final Item getItem() {
        return this.item;
    }

    public final void setItem(Item newItem) {
        this.item = newItem;
    }

    /**
     * Both handlers redraw the slot background from the same image: the key handler the plain
     * cell, the pointer handler the framed region.
     */
    public final void initListeners() {
        this.setKeyHandler(new BagIconRenderer(this));
        this.setPointerHandler(new BagCornerRenderer(this));
    }

    /**
     * Places the tooltip 20 px below the slot and sizes it to the widest line plus 8 px, one font
     * height per row.
     */
    public final void drawPriceTip(Painter painter) {
        if (this.item != null) {
            int left = this.getParent().getAbsoluteX() + this.x;
            int top = this.getParent().getAbsoluteY() + this.y;
            int boxWidth = GameScreen2.stringWidth(this.item.getDescription()) + 8;
            int boxHeight = GameScreen2.fontHeight;
            String discountText = "";
            String priceText = "";
            int color;

            // Height is one row for the description plus one per enabled line: price and discount
            // on, no extra text, font 12 → 36.
            if (this.showPrice) {
                boxHeight += GameScreen2.fontHeight;
            }
            if (this.showDiscount) {
                boxHeight += GameScreen2.fontHeight;
            }

            if (this.extraInfo != null && this.extraInfo.length() > 0) {
                boxHeight += GameScreen2.fontHeight;
            }

            if (this.showPrice) {
                // The shared buffer is reset first, so its earlier contents are lost; toString
                // copies the text out before the discount branch reuses the buffer.
                StringBuffer sb = DialogFactory.sharedBuffer;
                sb.setLength(0);
                StringBuffer text = sb.append("\u4ef7\u683c\uff1a").append(this.item.getRarityTier()).append(PRICE_UNITS[this.priceType]);
                color = PRICE_COLORS[this.priceType];
                priceText = text.toString();
                int textWidth = GameScreen2.stringWidth(priceText) + 8;
                boxWidth = boxWidth < textWidth ? textWidth : boxWidth;
            } else {
                // Without a price line, the later lines are drawn in this default color.
                color = 16777215;
            }

            if (this.showDiscount) {
                StringBuffer sb = DialogFactory.sharedBuffer;
                sb.setLength(0);
                StringBuffer text = sb.append("\u6298\u6263\u4ef7\uff1a").append(this.item.getSelectedIndex()).append(PRICE_UNITS[this.priceType]);
                // Discount reuses the price unit and color, so the color matches the price branch.
                color = PRICE_COLORS[this.priceType];
                discountText = text.toString();
                int textWidth = GameScreen2.stringWidth(discountText) + 8;
                if (boxWidth < textWidth) {
                    boxWidth = textWidth;
                }
            }

            if (this.extraInfo != null && this.extraInfo.length() > 0) {
                int textWidth = GameScreen2.stringWidth(this.extraInfo) + 8;
                if (boxWidth < textWidth) {
                    boxWidth = textWidth;
                }
            }

            // The box normally sits 10 px right of the slot, with 7 px to spare; if it would cross
            // the edge it is pinned 2 px from it. Screen 240, box 80, left 160: 160+17+80=257 >
            // 240, so left becomes 158.
            if (left + 17 + boxWidth > GameScreen2.screenWidth) {
                left = GameScreen2.screenWidth - boxWidth - 2;
            } else {
                left += 10;
            }

            top += 20;

            // The fill uses whatever color is current; the border colors are set after it.
            painter.graphics.fillRect(left, top, boxWidth, boxHeight);
            painter.graphics.setColor(4203552);
            painter.graphics.drawBorder(left, top, boxWidth, boxHeight);
            painter.graphics.setColor(13334837);
            painter.graphics.drawBorderInset(left, top, boxWidth - 1, boxHeight - 1);
            // The description takes the item's quality color; the lines after it take the shared
            // price color.
            painter.graphics.setColor(Item.qualityColors[this.item.getQuality()]);
            painter.graphics.drawString(this.item.getDescription(), left + 4, top, 20);
            painter.graphics.setColor(color);

            if (this.showPrice) {
                painter.graphics.drawString(priceText, left + 4, GameScreen2.fontHeight + top, 20);
            }

            if (this.showDiscount) {
                // The discount always goes on the third row, even if no price row is shown.
                painter.graphics.drawString(discountText, left + 4, GameScreen2.fontHeight * 2 + top, 20);
            }

            if (this.extraInfo != null && this.extraInfo.length() > 0) {
                // The clip is widened to the full screen before the last row, which sits one font
                // height above the box bottom.
                painter.graphics.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
                painter.graphics.drawString(this.extraInfo, left + 4, top + boxHeight - GameScreen2.fontHeight, 20);
            }
        } else if (this.tipText != null && this.tipText.length() > 0) {
            int left = this.getParent().getAbsoluteX() + this.x;
            int top = this.getParent().getAbsoluteY() + this.y;
            // Single-line tip in textColor2, sized the same way and pinned to the right edge by
            // the same test.
            int boxWidth = GameScreen2.font.stringWidth(this.tipText) + 8;

            if (left + 17 + boxWidth > GameScreen2.screenWidth) {
                painter.graphics.fillRect(GameScreen2.screenWidth - boxWidth - 2, top + 19, boxWidth, GameScreen2.fontHeight);
                painter.graphics.setColor(4203552);
                painter.graphics.drawBorder(GameScreen2.screenWidth - boxWidth - 2, top + 19, boxWidth, GameScreen2.fontHeight);
                painter.graphics.setColor(this.textColor2);
                painter.graphics.drawBorderInset(GameScreen2.screenWidth - boxWidth - 2, top + 19, boxWidth - 1, GameScreen2.fontHeight - 1);
                painter.graphics.setColor(this.textColor2);
                painter.graphics.drawString(this.tipText, GameScreen2.screenWidth - boxWidth - 2 + 4, top + 20, 20);
            } else {
                painter.graphics.fillRect(left + 10, top + 20, boxWidth, GameScreen2.fontHeight);
                painter.graphics.setColor(4203552);
                painter.graphics.drawBorder(left + 10, top + 20, boxWidth, GameScreen2.fontHeight);
                painter.graphics.setColor(this.textColor2);
                painter.graphics.drawBorderInset(left + 10, top + 20, boxWidth - 1, GameScreen2.fontHeight - 1);
                painter.graphics.setColor(this.textColor2);
                painter.graphics.drawString(this.tipText, left + 4 + 10, top + 20, 20);
            }
        }
    }

    @Override
    public final void render(Painter painter) {
        // A disabled cell draws nothing, not even its background.
        this.ensureInit();
        if (this.isEnabled()) {
            this.paint(painter);
            if (this.item != null) {
                painter.graphics.setOrigin(0, 0);
                painter.graphics.setColor(Item.qualityColors[this.item.getQuality()]);
                int left = this.getParent().getAbsoluteX() + this.x;
                int top = this.getParent().getAbsoluteY() + this.y;
                painter.graphics.fillRect(left, top, 26, 26);
                // Quality 0 gets no border, 1 and 2 a plain inset square, above 2 the animated
                // border.
                if (this.item.getQuality() > 0) {

                    if (this.item.getQuality() > 2) {
                        Canvas2 canvas = g1Canvas(painter);
                        byte quality = this.item.getQuality();
                        // Two colors per quality from 3 up: quality 3 uses indices 0 and 1,
                        // quality 4 uses 2 and 3.
                        int colorA = Item.nameColors[(quality - 3) * 2];
                        int colorB = Item.nameColors[(quality - 3) * 2 + 1];
                        int x0 = left + 2;
                        int y0 = top + 2;
                        // animated border: each frame shifts the three color segments
                        switch (this.animFrame) {
                            case 0 -> {
                                canvas.setColor(colorA);
                                canvas.drawLine(x0, y0, x0 + 7, y0);
                                canvas.drawLine(x0 + 15, y0 + 21, x0 + 21, y0 + 21);
                                canvas.drawLine(x0, y0 + 15, x0, y0 + 21);
                                canvas.drawLine(x0 + 21, y0 + 1, x0 + 21, y0 + 7);
                                canvas.setColor(Item.qualityColors[quality]);
                                canvas.drawLine(x0 + 7, y0, x0 + 15, y0);
                                canvas.drawLine(x0 + 7, y0 + 21, x0 + 15, y0 + 21);
                                canvas.drawLine(x0, y0 + 8, x0, y0 + 15);
                                canvas.drawLine(x0 + 21, y0 + 7, x0 + 21, y0 + 14);
                                canvas.setColor(colorB);
                                canvas.drawLine(x0 + 15, y0, x0 + 21, y0);
                                canvas.drawLine(x0, y0 + 21, x0 + 7, y0 + 21);
                                canvas.drawLine(x0, y0 + 1, x0, y0 + 8);
                                canvas.drawLine(x0 + 21, y0 + 14, x0 + 21, y0 + 20);
                            }
                            case 1 -> {
                                canvas.setColor(colorA);
                                canvas.drawLine(x0, y0, x0 + 21, y0);
                                canvas.drawLine(x0, y0, x0, y0 + 21);
                                canvas.drawLine(x0, y0 + 21, x0 + 21, y0 + 21);
                                canvas.drawLine(x0 + 21, y0, x0 + 21, y0 + 21);
                                canvas.setColor(Item.qualityColors[quality]);
                                canvas.drawLine(x0 + 2, y0, x0 + 9, y0);
                                canvas.drawLine(x0 + 13, y0 + 21, x0 + 20, y0 + 21);
                                canvas.drawLine(x0, y0 + 13, x0, y0 + 20);
                                canvas.drawLine(x0 + 21, y0 + 2, x0 + 21, y0 + 9);
                                canvas.setColor(colorB);
                                canvas.drawLine(x0 + 9, y0, x0 + 16, y0);
                                canvas.drawLine(x0 + 5, y0 + 21, x0 + 12, y0 + 21);
                                canvas.drawLine(x0, y0 + 6, x0, y0 + 13);
                                canvas.drawLine(x0 + 21, y0 + 9, x0 + 21, y0 + 16);
                            }
                            case 2 -> {
                                canvas.setColor(Item.qualityColors[quality]);
                                canvas.drawLine(x0, y0, x0 + 21, y0);
                                canvas.drawLine(x0, y0, x0, y0 + 21);
                                canvas.drawLine(x0, y0 + 21, x0 + 21, y0 + 21);
                                canvas.drawLine(x0 + 21, y0, x0 + 21, y0 + 21);
                                canvas.setColor(colorA);
                                canvas.drawLine(x0 + 12, y0, x0 + 19, y0);
                                canvas.drawLine(x0 + 3, y0 + 21, x0 + 10, y0 + 21);
                                canvas.drawLine(x0, y0 + 3, x0, y0 + 10);
                                canvas.drawLine(x0 + 21, y0 + 12, x0 + 21, y0 + 19);
                                canvas.setColor(colorB);
                                canvas.drawLine(x0 + 5, y0, x0 + 12, y0);
                                canvas.drawLine(x0 + 9, y0 + 21, x0 + 16, y0 + 21);
                                canvas.drawLine(x0, y0 + 10, x0, y0 + 17);
                                canvas.drawLine(x0 + 21, y0 + 5, x0 + 21, y0 + 12);
                            }
                            case 3 -> {
                                canvas.setColor(colorB);
                                canvas.drawLine(x0, y0, x0 + 7, y0);
                                canvas.drawLine(x0 + 15, y0 + 21, x0 + 21, y0 + 21);
                                canvas.drawLine(x0, y0 + 15, x0, y0 + 21);
                                canvas.drawLine(x0 + 21, y0 + 1, x0 + 21, y0 + 7);
                                canvas.setColor(colorA);
                                canvas.drawLine(x0 + 7, y0, x0 + 15, y0);
                                canvas.drawLine(x0 + 7, y0 + 21, x0 + 15, y0 + 21);
                                canvas.drawLine(x0, y0 + 8, x0, y0 + 15);
                                canvas.drawLine(x0 + 21, y0 + 7, x0 + 21, y0 + 14);
                                canvas.setColor(Item.qualityColors[quality]);
                                canvas.drawLine(x0 + 15, y0, x0 + 21, y0);
                                canvas.drawLine(x0, y0 + 21, x0 + 7, y0 + 21);
                                canvas.drawLine(x0, y0 + 1, x0, y0 + 8);
                                canvas.drawLine(x0 + 21, y0 + 14, x0 + 21, y0 + 20);
                            }
                            case 4 -> {
                                canvas.setColor(colorB);
                                canvas.drawLine(x0, y0, x0 + 21, y0);
                                canvas.drawLine(x0, y0, x0, y0 + 21);
                                canvas.drawLine(x0, y0 + 21, x0 + 21, y0 + 21);
                                canvas.drawLine(x0 + 21, y0, x0 + 21, y0 + 21);
                                canvas.setColor(colorA);
                                canvas.drawLine(x0 + 2, y0, x0 + 9, y0);
                                canvas.drawLine(x0 + 13, y0 + 21, x0 + 20, y0 + 21);
                                canvas.drawLine(x0, y0 + 13, x0, y0 + 20);
                                canvas.drawLine(x0 + 21, y0 + 2, x0 + 21, y0 + 9);
                                canvas.setColor(Item.qualityColors[quality]);
                                canvas.drawLine(x0 + 9, y0, x0 + 16, y0);
                                canvas.drawLine(x0 + 5, y0 + 21, x0 + 12, y0 + 21);
                                canvas.drawLine(x0, y0 + 6, x0, y0 + 13);
                                canvas.drawLine(x0 + 21, y0 + 9, x0 + 21, y0 + 16);
                            }
                            default -> {
                            }
                        }

                        // Advances once per render, so the border moves at the render rate; after
                        // 4 it wraps to 0.
                        this.animFrame++;
                        if (this.animFrame == 5) {
                            this.animFrame = 0;
                        }
                    } else {
                        painter.graphics.drawBorderInset(left + 2, top + 2, 22, 22);
                    }
                }

                ImageSource icon = this.item.getIcon();
                if (icon != null) {
                    // The icon is placed at the slot midpoint, 13 px into the 26 px cell.
                    painter.graphics.drawImage(icon, left + 13, top + 13, 3);
                    painter.graphics.setColor(0xff0000);
                }

                int count = this.item.getCount();
                // The count is drawn when the select dialog is ready or showCount is set.
                if (ItemSelectDialog.ready || this.showCount) {
                    ImageSource numImage = ImageCache.getImage(null, "numItem");
                    NumberInputDialog.drawIntOnPainter(painter.graphics, numImage, count, left + 19, top + 16, 6, 9, 24);
                }

                // Items with flag bit 1073741824 also show the count, but only for values 0–9999.
                if (this.item.hasFlag(1073741824) && count >= 0 && count < 10000) {
                    ImageSource numImage = ImageCache.getImage(null, "numItem");
                    NumberInputDialog.drawIntOnPainter(painter.graphics, numImage, count, left + 19, top + 16, 6, 9, 24);
                }
            } else if (this.overlayType > 0) {
                ImageSource itemTemp = ImageCache.getImage("item", "itemTemp");
                painter.graphics.setOrigin(0, 0);
                // Masking keeps the 24-bit color unchanged, since its top byte is already zero.
                painter.color = 0xffb064 & 0xffffff;
                painter.graphics.setColor(painter.color);
                int left = this.getParent().getAbsoluteX() + this.x;
                int top = this.getParent().getAbsoluteY() + this.y;
                painter.graphics.fillRect(left, top, 26, 26);
                if (this.overlayType == 1) {
                    // Type 1 draws the 12x12 region at x 0 of itemTemp, any other the 11x12 region
                    // at x 13, both at the slot midpoint.
                    painter.graphics.drawRegion(itemTemp, 0, 0, 12, 12, 0, left + 13, top + 13, 3);
                } else {
                    painter.graphics.drawRegion(itemTemp, 13, 0, 11, 12, 0, left + 13, top + 13, 3);
                }
            }
        }
    }

    private static Canvas2 g1Canvas(Painter painter) {
        return painter.graphics;
    }

    public final void setTipText(String text) {
        this.tipText = text;
    }

    public final void setShowCount(boolean show) {
        this.showCount = show;
    }

    /**
     * Draws a slot at explicit coordinates instead of a widget's own position: the background
     * image is clipped to the 26x27 cell relative to the painter origin. For the item, origin and
     * clip are set with x and y taken as given. The clip is reset to the full screen on return in
     * every case.
     */
    public static final void drawSlot(Painter painter, ItemSlot slot, int x, int y) {
        ImageSource beibao = ImageCache.getImage("item", "beibaok1");
        painter.graphics.setClip(painter.originX + x, painter.originY + y, 26, 27);
        painter.drawImageAligned(beibao, x, y, 20);

        if (slot.item != null) {
            painter.graphics.setOrigin(0, 0);
            painter.graphics.setClip(x, y, 26, 26);

            ImageSource icon = slot.item.getIcon();
            if (icon != null) {
                painter.graphics.drawImage(icon, x + 13, y + 13, 3);
                painter.graphics.setColor(0xff0000);
            }

            int count = slot.item.getCount();
            if (ItemSelectDialog.ready) {
                ImageSource numImage = ImageCache.getImage(null, "numItem");
                NumberInputDialog.drawIntOnPainter(painter.graphics, numImage, count, x + 19, y + 16, 6, 9, 24);
            }

            // Counts of 0 or 1 are shown only while the select dialog is ready.
            if (count > 1 && count < 10000) {
                ImageSource numImage = ImageCache.getImage(null, "numItem");
                NumberInputDialog.drawIntOnPainter(painter.graphics, numImage, count, x + 19, y + 16, 6, 9, 24);
            }
        }

        int screenWidth = GameScreen2.screenWidth;
        int screenHeight = GameScreen2.screenHeight;
        painter.graphics.setClip(painter.originX + 0, painter.originY + 0, screenWidth, screenHeight);
    }

    public final void setTextColor(int color) {
        this.textColor2 = color;
    }

    public final void setExtraInfo(String text) {
        this.extraInfo = text;
    }

    public final void setHighlightColor(int color) {
        this.highlightColor = 16711680;
    }

    public final void setOverlayType(byte type) {
        this.overlayType = type;
    }
}
