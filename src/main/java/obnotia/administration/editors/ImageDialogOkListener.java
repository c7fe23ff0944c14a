/*
 * Binds one FileChooserDialog at construction and passes every action event, together with that
 * dialog, to the static FileChooserDialog.dispatchConfirm.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImageDialogOkListener implements ActionListener {
    private final FileChooserDialog target;
    ImageDialogOkListener(FileChooserDialog t) { this.target = t; }
    @Override
    public void actionPerformed(ActionEvent e) {
        FileChooserDialog.dispatchConfirm(target, e);
    }
}
