/*
 * Binds one ImagePropertiesDialog at construction and passes every action event, with that dialog,
 * to the static ImagePropertiesDialog.fireBrowse.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarBoldListener implements ActionListener {
    private final ImagePropertiesDialog target;
    ToolbarBoldListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        ImagePropertiesDialog.fireBrowse(target, e);
    }
}
