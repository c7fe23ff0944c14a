/*
 * Binds one ImagePropertiesDialog at construction and passes every change event, with that dialog,
 * to ImagePropertiesDialog.fireSizeCheckChanged.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToolbarChangeListener implements ChangeListener {
    private final ImagePropertiesDialog target;
    ToolbarChangeListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void stateChanged(ChangeEvent e) {
        ImagePropertiesDialog.fireSizeCheckChanged(target, e);
    }
}
