/*
 * Hands every hyperlink update, whatever its event type, to UrlDialog2's static
 * handleHyperlinkEvent with the dialog fixed at construction.
 */
package obnotia.administration.editors;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class UrlHyperlinkListener implements HyperlinkListener {
    private final UrlDialog2 dialog;

    UrlHyperlinkListener(UrlDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        UrlDialog2.handleHyperlinkEvent(dialog, e);
    }
}
