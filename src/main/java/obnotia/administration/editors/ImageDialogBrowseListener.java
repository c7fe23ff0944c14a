/*
 * Binds one FileChooserDialog at construction and passes every action event, together with that
 * dialog, to the static FileChooserDialog.dispatchCancel.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImageDialogBrowseListener implements ActionListener {
    private final FileChooserDialog target;
    ImageDialogBrowseListener(FileChooserDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooserDialog.dispatchCancel(target, e);
    }
}
