/*
 * Hands each mouse press, along with the image dialog given at construction, to the static
 * fireOkMouseEvent of ImagePropertiesDialog.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FocusOkListener extends MouseAdapter {
    private final ImagePropertiesDialog target;
    FocusOkListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void mousePressed(MouseEvent e) {
        ImagePropertiesDialog.fireOkMouseEvent(target, e);
    }
}
