/*
 * Binds one ImagePropertiesDialog2 at construction and passes every change event, with that
 * dialog, to ImagePropertiesDialog2.dispatchCustomSizeChange.
 */
package obnotia.administration.editors;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

  class LinkDialogChangeListener implements ChangeListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogChangeListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void stateChanged(ChangeEvent e) { ImagePropertiesDialog2.dispatchCustomSizeChange(target, e); }
}
