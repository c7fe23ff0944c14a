/*
 * Binds one ImagePropertiesDialog2 at construction and passes every action event, with that
 * dialog, to the static ImagePropertiesDialog2.dispatchOk.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LinkDialogCancelListener implements ActionListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogCancelListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) { ImagePropertiesDialog2.dispatchOk(target, e); }
}
