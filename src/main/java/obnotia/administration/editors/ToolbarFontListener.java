/*
 * Binds one ImagePropertiesDialog at construction and passes every action event, with that dialog,
 * to the static ImagePropertiesDialog.fireEmptyAction2.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarFontListener implements ActionListener {
    private final ImagePropertiesDialog target;
    ToolbarFontListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        ImagePropertiesDialog.fireEmptyAction2(target, e);
    }
}
