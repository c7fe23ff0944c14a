/*
 * Binds one ImagePropertiesDialog at construction and passes every action event, with that dialog,
 * to the static ImagePropertiesDialog.fireOk.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarColorListener implements ActionListener {
    private final ImagePropertiesDialog target;
    ToolbarColorListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        ImagePropertiesDialog.fireOk(target, e);
    }
}
