package unnamed;

/**
 * Draws a whole image flipped or rotated. The manipulation codes are a flip bit (8192
 * horizontal, 16384 vertical) plus a counter-clockwise angle; each maps to one MIDP transform.
 */
public final class Transformer {
    private static final Transformer instance = new Transformer();
    private Canvas2 graphics;

    public static Transformer forGraphics(Canvas2 g) {
        instance.graphics = g;
        return instance;
    }

    public final void drawTransformed(ImageSource image, int x, int y, int anchor, int manipulation) {
        int transform;
        switch (manipulation) {
        case 16384:
            transform = 1;
            break;
        case 8192:
            transform = 2;
            break;
        case 180:
            transform = 3;
            break;
        case 8462:
            transform = 4;
            break;
        case 270:
            transform = 5;
            break;
        case 90:
            transform = 6;
            break;
        case 16654:
            transform = 7;
            break;
        default:
            transform = 0;
        }
        // getHeight() is the pixel width, as in SpritePart.
        this.graphics.drawRegion(image, 0, 0, image.getHeight(), image.getWidth(), transform, x, y, anchor);
    }
}
