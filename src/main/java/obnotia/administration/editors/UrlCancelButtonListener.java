package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UrlCancelButtonListener implements ActionListener {
    private final UrlDialog2 dialog;

    UrlCancelButtonListener(UrlDialog2 dialog) {
        this.dialog = dialog;
    }

    // wired by the button it is on: the handler that sets `cancelled` (bridge named handleOkAction)
    @Override
    public void actionPerformed(ActionEvent e) {
        UrlDialog2.handleOkAction(dialog, e);
    }
}
