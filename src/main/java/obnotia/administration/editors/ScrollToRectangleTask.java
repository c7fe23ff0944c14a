package obnotia.administration.editors;

import java.awt.Rectangle;

import javax.swing.text.JTextComponent;

/**
 * Runnable that scrolls the caret manager's text component so that a
 * particular rectangle is visible.
 */
class ScrollToRectangleTask implements Runnable {

    Rectangle rectangle;
    private final CaretManager caretManager;

    ScrollToRectangleTask(CaretManager caretManager, Rectangle rectangle) {
        this.caretManager = caretManager;
        this.rectangle = rectangle;
    }

    @Override
    public void run() {
        JTextComponent textComponent = caretManager.textComponent;
        if (UiScaling.flag == 0
                && textComponent == null) {
            return;
        }
        textComponent.scrollRectToVisible(rectangle);
    }
}
