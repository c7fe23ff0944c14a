/*
 * Binds one ImagePropertiesDialog2 at construction and passes every action event, with that
 * dialog, to the static ImagePropertiesDialog2.dispatchCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LinkDialogBrowseListener implements ActionListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogBrowseListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) { ImagePropertiesDialog2.dispatchCancel(target, e); }
}
