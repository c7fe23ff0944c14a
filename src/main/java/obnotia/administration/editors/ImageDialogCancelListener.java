/*
 * Binds one FileChooserDialog at construction and passes every action event, together with that
 * dialog, to the static FileChooserDialog.dispatchOk.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImageDialogCancelListener implements ActionListener {
    private final FileChooserDialog target;
    ImageDialogCancelListener(FileChooserDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooserDialog.dispatchOk(target, e);
    }
}
