/*
 * Passes window-closing events to UrlDialog2's static handleWindowEvent with the dialog fixed at
 * construction; other window events keep WindowAdapter's empty defaults.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UrlDialogWindowListener extends WindowAdapter {
    private final UrlDialog2 dialog;

    UrlDialogWindowListener(UrlDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        UrlDialog2.handleWindowEvent(dialog, e);
    }
}
