/*
 * Hands each action event, with the dialog fixed at construction, to the static okPressed method
 * of the dialog class.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener forwarding action events to {@link ImageMathDialog}.
 */
final class ColorSettingsActionListenerA implements ActionListener {

    private final ImageMathDialog owner;

    ColorSettingsActionListenerA(ImageMathDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The owner is passed explicitly because okPressed is static.
        ImageMathDialog.okPressed(owner, e);
    }
}
