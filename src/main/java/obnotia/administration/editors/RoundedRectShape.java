package obnotia.administration.editors;

import java.awt.geom.Path2D;

/**
 * A rectangle whose corners are rounded each with its own radii, in the order top left, bottom left,
 * top right, bottom right (horizontal radii, then vertical radii).
 */
class RoundedRectShape extends Path2D.Double {

    RoundedRectShape(int x, int y, int width, int height, double[] horizontal, double[] vertical) {
        double right = x + width;
        double bottom = y + height;
        moveTo(x + horizontal[0], y);
        lineTo(right - horizontal[2], y);
        quadTo(right, y, right, y + vertical[2]);
        lineTo(right, bottom - vertical[3]);
        quadTo(right, bottom, right - horizontal[3], bottom);
        lineTo(x + horizontal[1], bottom);
        quadTo(x, bottom, x, bottom - vertical[1]);
        lineTo(x, y + vertical[0]);
        quadTo(x, y, x + horizontal[0], y);
        closePath();
    }
}
