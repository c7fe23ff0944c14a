/*
 * Binds one ImagePropertiesDialog2 at construction and passes every action event, with that
 * dialog, to ImagePropertiesDialog2.dispatchVspaceFieldAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LinkDialogRemoveListener implements ActionListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogRemoveListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) { ImagePropertiesDialog2.dispatchVspaceFieldAction(target, e); }
}
