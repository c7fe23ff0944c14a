/*
 * Swing dialog that remembers its bounds in the editor's lastPreviewBounds field, saving them when
 * it is hidden or disposed and restoring them the next time it is shown. Without saved bounds it
 * takes a default size and centres itself. That size is 80 percent of the screen, or 800 by 600
 * when the screen size cannot be read, unless the editor supplies a default print preview
 * dimension, which wins.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

class PersistentBoundsDialog
        extends JDialog {
    private final HTMLEditor editor;
    public PersistentBoundsDialog(HTMLEditor editor, final Frame owner, final String title, final boolean modal) {
        super(owner, title, modal);
        this.editor = editor;
    }

    public PersistentBoundsDialog(HTMLEditor editor, final Dialog owner, final String title, final boolean modal) {
        super(owner, title, modal);
        this.editor = editor;
    }

    @Override
    public void dispose() {
        editor.lastPreviewBounds = getBounds();
        super.dispose();
    }

    @Override
    public void setVisible(final boolean show) {
        // Closing through the window frame calls dispose, which saves the bounds.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        int width;
        int height;
        boolean screenSizeDetected = true;
        try {
            final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            width = (int) (screenSize.width * 0.8);
            height = (int) (screenSize.height * 0.8);
        } catch (final Throwable th) {
            screenSizeDetected = false;
            width = 800;
            height = 600;
        }
        if (editor.getDefaultPrintPreviewDimension() != null) {
            width = editor.getDefaultPrintPreviewDimension().width;
            height = editor.getDefaultPrintPreviewDimension().height;
        }
        if (show) {
            if (editor.lastPreviewBounds == null) {
                int x;
                int y;
                setSize(width, height);
                x = (int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2.0) - (getBounds().getWidth() / 2.0));
                y = (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2.0) - (getBounds().getHeight() / 2.0));
                // The parent-centred position is replaced by a screen-centred one whenever the
                // screen size is known: with no editor dimension, a 1920 by 1080 screen gives a
                // 1536 by 864 dialog at 192, 108.
                if (screenSizeDetected) {
                    x = (Toolkit.getDefaultToolkit().getScreenSize().width - width) / 2;
                    y = (Toolkit.getDefaultToolkit().getScreenSize().height - height) / 2;
                }
                setLocation(x, y);
            } else {
                setBounds(editor.lastPreviewBounds);
            }
        } else {
            editor.lastPreviewBounds = getBounds();
        }
        super.setVisible(show);
    }

}
