/*
 * Handles only mouse presses, passing each, with the dialog it was built for, to
 * ImagePropertiesDialog2.dispatchOkMouse.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

  class OkMouseListener extends MouseAdapter {
    private final ImagePropertiesDialog2 target;
     OkMouseListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void mousePressed(MouseEvent e) { ImagePropertiesDialog2.dispatchOkMouse(target, e); }
}
