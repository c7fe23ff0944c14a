/*
 * Binds one ImagePropertiesDialog at construction and passes every action event, with that dialog,
 * to the static ImagePropertiesDialog.fireCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarSizeListener implements ActionListener {
    private final ImagePropertiesDialog target;
    ToolbarSizeListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        ImagePropertiesDialog.fireCancel(target, e);
    }
}
