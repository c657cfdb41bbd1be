/*
 * Painter wraps a Canvas2 with a movable origin and a cached color, and every drawing method adds
 * originX and originY before calling the canvas. Text and image methods first call setAnchor,
 * which decodes an anchor into the static hAlign and vAlign fields; they then shift the position
 * to a top-left corner and draw with a fixed anchor. intersects and intersectClip compare
 * rectangles with the canvas clip, letting the region methods skip off-clip draws or narrow the
 * clip for one draw and restore it afterwards. Most image methods return the right edge of what
 * they placed, so callers can chain draws left to right.
 */
package unnamed;

public final class Painter {
	/**
	 * Static, so every Painter shares one alignment; it is only valid straight after a setAnchor
	 * call.
	 */
	public static int hAlign;
	public static int vAlign;
	
	/**
	 * Added to every drawing coordinate; attach resets it to zero, the constructor leaves it at
	 * zero.
	 */
	public int originX;
	public int originY;
	
	public Canvas2 graphics;

	/**
	 * Cached copy of the canvas color with only the low 24 bits kept; callers set it and then push
	 * it to graphics themselves.
	 */
	public int color;
	
	/**
	 * Read from GameScreen2.font when the Painter is built, so a later font change there does not
	 * reach this instance.
	 */
	public FontSpec font = GameScreen2.font;

	public Painter(Canvas2 c, int width, int height) {
		graphics = c;
		color = c.getColor() & 0xffffff;
		// The clip starts as the full surface; the origin stays at zero.
		c.setClip(0, 0, width, height);
	}
	
	/* attach to new Canvas2 resource */
	public final void attach(Canvas2 g, int width, int height) {
		graphics = g;
		color = g.getColor() & 0xffffff;
		g.setClip(0, 0, width, height);
		originX = 0;
		originY = 0;
	}
	
	/* draws the string with a one-pixel outline in borderColor */
	public final void drawOutlinedText(String str, int x, int y, int color, int borderColor, int anchor) {
		// All four offset copies in the border color go down first, so the final copy in the main
		// color lands on top and the main color is left set afterwards.
		this.color = borderColor & 0xffffff;
		graphics.setColor(this.color);
		drawString(str, x - 1, y, anchor);
		drawString(str, x + 1, y, anchor);
		drawString(str, x, y - 1, anchor);
		drawString(str, x, y + 1, anchor);
		
		this.color = color & 0xffffff;
		graphics.setColor(this.color);
		drawString(str, x, y, anchor);
	}

	/* returns true if: [x, y, x+width, y+height] intersects current clip rect */
	public final boolean intersects(int x, int y, int width, int height) {
		// Clip values come back in canvas space; subtracting the origin moves them into the same
		// space as x and y.
		int clipX = graphics.getClipX() - originX;
		int clipY = graphics.getClipY() - originY;
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();

		if (width > 0 && height > 0 && clipWidth > 0 && clipHeight > 0) {
			int rightX1 = x + width;
			int bottomY1 = y + height;
			int rightX2 = clipX + clipWidth;
			int bottomY2 = clipY + clipHeight;
			
			// Each clause tests one overlapping edge; the extra "< x" style alternative also
			// passes when an edge sum overflowed and wrapped negative. Example: x=10, width 20,
			// clip 0..15 gives rightX1 30 > 0 and rightX2 15 > 10, so the areas overlap.
			return (rightX1 < x || rightX1 > clipX)
				&& (bottomY1 < y || bottomY1 > clipY)
				&& (rightX2 < clipX || rightX2 > x)
				&& (bottomY2 < clipY || bottomY2 > y);
		} else {
			return false;
		}
	}

	/* updates clip rect to intersection of 
	   	(current clip rect, [x, y, width, height]) */
	public final void intersectClip(int x, int y, int width, int height) {
		Canvas2 g = this.graphics;
		// From here on x and y are in canvas space, matching getClipX and getClipY.
		x += this.originX;
		y += this.originY;

		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		// An already-empty clip is left as it is.
		if (clipWidth <= 0 || clipHeight <= 0) {
			return;
		}

		if (width <= 0 || height <= 0) {
			g.setClip(0, 0, 0, 0);
			return;
		}

		int clipRight;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		// clipWidth and clipHeight are reused to hold the clip's right and bottom edges. Example:
		// clip (0,0,100,100) and rect (50,50,100,100) give edges 100 and 150, so the new clip is
		// (50,50,50,50).
		clipWidth = g.getClipWidth() + clipX;
		clipHeight = g.getClipHeight() + clipY;
		clipRight = x + width;
		int clipBottom = y + height;

		if (clipWidth > x && clipHeight > y && clipRight > clipX && clipBottom > clipY) {
			clipX = Math.max(clipX, x);
			clipY = Math.max(clipY, y);
			clipWidth = Math.min(clipWidth, clipRight) - clipX;
			clipHeight = Math.min(clipHeight, clipBottom) - clipY;
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		} else {
			g.setClip(0, 0, 0, 0);
		}
	}

	/* draws a line from (x, y) to (width, height), both points shifted by the origin */
	public final void setClip(int x, int y, int width, int height) {
		this.graphics.drawLine(this.originX + x, this.originY + y, this.originX + width, this.originY + height);
	}

	/* draws filled rectangle */
	public final void fillRect(int x, int y, int width, int height) {
		// A negative size is folded into the start point: x=10, width=-4 becomes x=6, width=4.
		if (width < 0) {
			x = x + width;
			width = -width;
		}

		if (height < 0) {
			y = y + height;
			height = -height;
		}

		this.graphics.fillRect(x + this.originX, y + this.originY, width, height);
	}

	/* draws string with anchor */
	public final void drawString(String str, int x, int y, int anchor) {
		// Sets the shared hAlign and vAlign that the branches below read.
		setAnchor(anchor);
		int width = this.font.stringWidth(str);
		int height = this.font.getHeight();
		int adjustedY;
		if (vAlign == 2) {
			adjustedY = y - (height >> 1);
		} else {
			if (vAlign == 32) {
				adjustedY = y - height;
			} else {
				adjustedY = y;
			}
		}
		
		int adjustedX;
		if (hAlign == 1) {
			adjustedX = x - (width >> 1);
		} else {
			if (hAlign == 8) {
				adjustedX = x - width;
			} else {
				adjustedX = x;
			}
		}
		
		// Position is already top-left, so a fixed anchor of 20 is passed to the canvas.
		this.graphics.drawString(str, adjustedX + this.originX, adjustedY + this.originY, 20);
	}

	/* draws image at (x,y) */
	public final int drawImage(Object image, int x, int y) {
		ImageSource src = (ImageSource)image;
		// The value from getHeight() is the horizontal extent here and getWidth() the vertical
		// one, both in the test and in the returned edge.
		if (this.intersects(x, y, src.getHeight(), src.getWidth())) {
			this.graphics.drawImage(src, this.originX + x, this.originY + y, 0);
		}
		return src.getHeight() + x;
	}

	/* draws image at (x,y) using anchor-based alignment */
	public final int drawImageAligned(Object image, int x, int y, int anchor) {
		ImageSource src = (ImageSource)image;
		
		setAnchor(anchor);
		int dx;
		if (hAlign == 1) {
			dx = x - (src.getHeight() >> 1);
		} else {
			if (hAlign == 8) {
				dx = x - src.getHeight();
			} else {
				dx = x;
			}
		}
		
		int dy;
		if (vAlign == 2) {
			dy = y - (src.getWidth() >> 1);
		} else {
			if (vAlign == 32) {
				dy = y - src.getWidth();
			} else {
				dy = y;
			}
		}
		
		// The position is already shifted, so drawImage draws it with no further alignment.
		return this.drawImage(src, dx, dy);
	}
	
	/* draws a region of the image at (x,y) */
	public final int drawRegion(Object image, int srcX, int srcY, int srcWidth, int srcHeight, int x, int y, int anchor) {
		if (srcWidth <= 0 || srcHeight <= 0) {
			throw new IllegalArgumentException("clip width or height <= 0");
		}

		setAnchor(anchor);
		if (hAlign == 1) {
			x -= srcWidth >> 1;
		} else if (hAlign == 8) {
			x -= srcWidth;
		}

		if (vAlign == 2) {
			y -= srcHeight >> 1;
		} else  if (vAlign == 32) {
			y -= srcHeight;
		}

		if (this.intersects(x, y, srcWidth, srcHeight)) {
			// The raw canvas clip is saved before intersectClip narrows it to the destination box,
			// so only that window of the whole image shows.
			int clipX = this.graphics.getClipX();
			int clipY = this.graphics.getClipY();
			int clipWidth = this.graphics.getClipWidth();
			int clipHeight = this.graphics.getClipHeight();
			this.intersectClip(x, y, srcWidth, srcHeight);
			ImageSource src = (ImageSource)image;
			// The full image is placed so that source point (srcX, srcY) falls on (x, y).
			this.graphics.drawImage(src, x - srcX + this.originX, y - srcY + this.originY, 0);
			this.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		}

		// Returned even when nothing was drawn because the box missed the clip.
		return x + srcWidth;
	}

	/* like drawRegion() but with transform; the anchor argument is ignored */
	public final int drawRegionTransformed(Object image, int srcX, int srcY, int width, int height, int transform, int destX, int destY, int anchor) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("clip width or height <= 0");
		}
		
		// Anchor 20 decodes to hAlign 4 and vAlign 16, so none of the shifts below apply.
		setAnchor(20);
		if (hAlign == 1) {
			destX -= width >> 1;
		} else if (hAlign == 8) {
			destX -= width;
		}

		if (vAlign == 2) {
			destY -= height >> 1;
		} else if (vAlign == 32) {
			destY -= height;
		}

		if (!intersects(destX, destY, width, height)) {
			return 0;
		}

		int result;
		ImageSource srcImg = (ImageSource)image;

		// When the source box reaches past the image, it is cropped to the image and the
		// destination is moved by the amount cut off. Example: image extent 50, srcX=-10, width
		// 30, transform 0 gives a crop at x 0 with width 20, so destX moves right by 10.
		if (srcX < 0 || srcY < 0 || srcX + width > srcImg.getHeight() || srcY + height > srcImg.getWidth()) {
			Rect2 clip = new Rect2(srcX, srcY, width, height);
			clip = clip.intersect(0, 0, srcImg.getHeight(), srcImg.getWidth());
			if (clip.width <= 0 || clip.height <= 0) {
				return 0;
			}

			int offX = clip.x - srcX;
			int offY = clip.y - srcY;
			// For these transforms the cut on one side appears on the opposite side of the output,
			// so the offset is mirrored within the original box.
			if (transform < 4 && (transform & 2) != 0 || transform >= 4 && (transform & 1) != 0) {
				offX = width - clip.width - offX;
			}
			if (transform < 4 && (transform & 1) != 0
				|| transform >= 4 && (transform & 2) != 0
			) {
				offY = height - clip.height - offY;
			}
			// For transforms 4 and up the output's width and height are the source's height and
			// width, so the offset is recentered by half their difference.
			if (transform >= 4) {
				int halfDiff = (height - width) >> 1;
				offX += (transform & 1) == 0 ? halfDiff : -halfDiff;
				offY -= (transform & 2) != 0 ? -halfDiff : halfDiff;
			}
			destX += offX;
			destY += offY;
			srcX = clip.x;
			srcY = clip.y;
			width = clip.width;
			height = clip.height;
		}
		
		this.graphics.drawRegion(srcImg, srcX, srcY, width, height, transform, this.originX + destX, this.originY + destY, 0);
		// With axes swapped the drawn width is the source height, so the right edge adds height.
		if (transform >= 4) {
			result = destX + height;
		} else {
			result = destX + width;
		}
		
		return result;
	}

	/* set hAlign, vAlign */
	public static int setAnchor(int anchor) {
		if (anchor < 0) {
			throw new IllegalArgumentException();
		}

		int result;
		if (anchor == 0) {
			hAlign = 16;
			vAlign = 4;
			result = 20;
		} else {
			// 13 keeps bits 1, 4 and 8; at most one may be set, since h & -h isolates the lowest
			// bit. Example: anchor 17 gives hAlign 1 and vAlign 16; anchor 5 gives hAlign 5 and
			// throws.
			hAlign = anchor & 13;
			if (hAlign == 0) {
				hAlign = 4;
			} else if ((hAlign & -hAlign) != hAlign) {
				throw new IllegalArgumentException();
			}

			// 114 keeps bits 2, 16, 32 and 64; 64 is turned into 32, so the text methods shift it
			// up by the full height.
			vAlign = anchor & 114;
			if (vAlign == 0) {
				vAlign = 16;
			} else if (vAlign == 64) {
				vAlign = 32;
			} else if ((vAlign & -vAlign) != vAlign) {
				throw new IllegalArgumentException();
			}
			result = hAlign | vAlign;
		}

		return result;
	}
}
