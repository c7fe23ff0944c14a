/*
 * Binds one ImagePropertiesDialog2 at construction and passes every action event, with that
 * dialog, to ImagePropertiesDialog2.dispatchHeightPercentAction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class LinkDialogListener implements ActionListener {
    private final ImagePropertiesDialog2 target;
     LinkDialogListener(ImagePropertiesDialog2 t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
      ImagePropertiesDialog2.dispatchHeightPercentAction(target, e);
    }
}
