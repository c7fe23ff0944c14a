/*
 * Binds one ImagePropertiesDialog2 at construction and passes every action event, with that
 * dialog, to ImagePropertiesDialog2.dispatchSourceBrowse.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LinkDialogClearListener implements ActionListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogClearListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) { ImagePropertiesDialog2.dispatchSourceBrowse(target, e); }
}
