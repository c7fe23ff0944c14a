/*
 * Binds one ImagePropertiesDialog at construction and passes every action event, with that dialog,
 * to the static ImagePropertiesDialog.fireEmptyAction3.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarItalicListener implements ActionListener {
    private final ImagePropertiesDialog target;
    ToolbarItalicListener(ImagePropertiesDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        ImagePropertiesDialog.fireEmptyAction3(target, e);
    }
}
