/*
 * Binds one FontCharacterMapDialog at construction and passes every action event, with that
 * dialog, to FontCharacterMapDialog.dispatchCloseClicked.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WindowActionListener implements ActionListener {
    private final FontCharacterMapDialog window;
    WindowActionListener(FontCharacterMapDialog w) { this.window = w; }
    @Override
    public void actionPerformed(ActionEvent e) {
        FontCharacterMapDialog.dispatchCloseClicked(window, e);
    }
}
