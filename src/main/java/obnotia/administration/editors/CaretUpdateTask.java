package obnotia.administration.editors;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Runnable responsible for updating the caret bounds and scrolling
 * the text component to the new position.
 */
final class CaretUpdateTask implements Runnable {

    private final CaretManager caretManager;

    CaretUpdateTask(CaretManager caretManager) {
        this.caretManager = caretManager;
    }

    /**
     * Update caret bounds and scroll the caret into view. If the caret
     * position cannot be mapped to view coordinates, the bounds become null.
     */
    @Override
    public void run() {
        int flag = UiScaling.flag;
        JTextComponent textComponent = caretManager.textComponent;
        if (flag == 0
                && textComponent == null) {
            return;
        }
        TextUI mapper = textComponent.getUI();
        Rectangle r = null;
        Document doc = caretManager.textComponent.getDocument();

        if (mapper != null && doc != null) {
            try {
                r = mapper.modelToView(caretManager.textComponent,
                        caretManager.position,
                        caretManager.bias);
            } catch (BadLocationException e) {
                r = null;
            }

            if (r != null) {
                caretManager.textComponent.scrollRectToVisible(r);
                Point magicPosition = caretManager.getMagicCaretPosition();
                if (flag == 0) {
                    if (magicPosition == null) {
                        caretManager.setMagicCaretPosition(new Point(r.x, r.y));
                    } else {
                        caretManager.getMagicCaretPosition().x = r.x;
                        magicPosition = caretManager.getMagicCaretPosition();
                        magicPosition.y = r.y;
                    }
                } else {
                    magicPosition.y = r.y;
                }
            }
            caretManager.setCaretRectangle(r);
        }
    }
}
