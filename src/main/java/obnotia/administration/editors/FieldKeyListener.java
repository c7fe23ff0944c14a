package obnotia.administration.editors;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Shared by the number fields of the table dialogs: drops typed characters other than digits
 * and the percent sign that widths and heights may end with.
 */
final class FieldKeyListener extends KeyAdapter {

    @Override
    public void keyTyped(KeyEvent event) {
        char c = event.getKeyChar();
        if (!Character.isDigit(c) && c != '%' && !Character.isISOControl(c)) {
            event.consume();
        }
    }
}
