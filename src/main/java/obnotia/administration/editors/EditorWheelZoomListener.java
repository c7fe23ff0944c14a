/*
 * Handles wheel movement over an HTMLEditor component while UiScaling.mode is 0. With Ctrl held,
 * the turn becomes an ActionEvent sent to the editor's actionPerformed, with one call for positive
 * rotation and another otherwise. Without Ctrl, the event goes on to the parent of its source.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

class EditorWheelZoomListener implements MouseWheelListener {
    private final HTMLEditor editor;

    EditorWheelZoomListener(HTMLEditor editor) {
        this.editor = editor;
    }

    public void mouseWheelMoved(MouseWheelEvent event) {
        Object source = event;
        boolean is = UiScaling.mode == 0;
        if (is) {
            if (event.isControlDown()) {
                if (event.getWheelRotation() > 0) {
                    // A positive rotation fires this action and returns at once, so the call below
                    // runs only for zero or negative rotation.
                    this.editor.actionPerformed(new ActionEvent(this.editor.getSelectedEditorComponent(), ActionEvent.ACTION_PERFORMED, decodeText("")));
                    if (is) {
                        return;
                    }
                }
                this.editor.actionPerformed(new ActionEvent(this.editor.getSelectedEditorComponent(), ActionEvent.ACTION_PERFORMED, decodeText("")));
                if (is) {
                    return;
                }
            }
            // A component with a wheel listener keeps wheel events from its ancestors, so plain
            // wheel moves are passed up by hand.
            source = event.getSource();
        }
        ((JComponent) source).getParent().dispatchEvent(event);
    }

    // Undoes the per-character XOR applied to string constants.
    private static String decodeText(String text) {
        char[] charArray = text.toCharArray();
        int size = charArray.length;
        boolean localInt = size != 1;
        int k = 0;
        while (true) {
            if (localInt) {
                if (k >= size)
                    return new String(charArray);
                localInt = false;
                continue;
            }
            int m = k;
            for (; ; ) {
                // The XOR value cycles with position modulo 5, so positions 0, 5 and 10 share one
                // value; k counts the characters done.
                charArray[m] = (char) (charArray[m] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 17 : 49 : 81 : 13 : 63));
                k++;
                localInt = size != 0;
                if (localInt)
                    break;
                m = size;
            }
        }
    }
}
