/*
 * Binds one FileChooserDialog at construction and passes every action event, together with that
 * dialog, to the static FileChooserDialog.dispatchBrowse.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImageDialogResetListener implements ActionListener {
    private final FileChooserDialog target;
    ImageDialogResetListener(FileChooserDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooserDialog.dispatchBrowse(target, e);
    }
}
