/*
 * Passes a closing window's event, with the ImageMathDialog given at construction, to the static
 * ImageMathDialog.windowClosing. Other window events fall to WindowAdapter's empty methods.
 */
package obnotia.administration.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener forwarding window events to {@link ImageMathDialog}.
 */
final class ImageMathWindowListener extends WindowAdapter {

    private final ImageMathDialog owner;

    ImageMathWindowListener(ImageMathDialog owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        ImageMathDialog.windowClosing(owner, e);
    }
}
