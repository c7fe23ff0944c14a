/*
 * Forwards window-closing events to ImagePropertiesDialog2's static dispatchWindowClosing with the
 * stored dialog; other window events keep WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

  class WindowCloseListener extends WindowAdapter {
    private final ImagePropertiesDialog2 target;
     WindowCloseListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void windowClosing(WindowEvent e) { ImagePropertiesDialog2.dispatchWindowClosing(target, e); }
}
