/*
 * Binds one ImagePropertiesDialog2 at construction and passes every action event, with that
 * dialog, to ImagePropertiesDialog2.dispatchLinkFieldAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LinkDialogApplyListener implements ActionListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogApplyListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) { ImagePropertiesDialog2.dispatchLinkFieldAction(target, e); }
}
