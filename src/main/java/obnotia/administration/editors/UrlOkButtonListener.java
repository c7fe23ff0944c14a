package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UrlOkButtonListener implements ActionListener {
    private final UrlDialog2 dialog;

    UrlOkButtonListener(UrlDialog2 dialog) {
        this.dialog = dialog;
    }

    // wired by the button it is on: the handler that clears `cancelled` (bridge named handleCancelAction)
    @Override
    public void actionPerformed(ActionEvent e) {
        UrlDialog2.handleCancelAction(dialog, e);
    }
}
