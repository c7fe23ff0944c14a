/*
 * Forwards window-closing events to ImagePropertiesDialog's static fireWindowClosing with the
 * stored dialog; other window events keep WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowHandler extends WindowAdapter {
    private final ImagePropertiesDialog target;
    WindowHandler(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void windowClosing(WindowEvent e) {
        ImagePropertiesDialog.fireWindowClosing(target, e);
    }
}
