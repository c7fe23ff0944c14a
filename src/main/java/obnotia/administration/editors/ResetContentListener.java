/*
 * On an action, shows a message dialog over the demo's editor, then replaces the editor's content
 * through setContent. Both the message and the new content come from decodeText. The dialog is
 * modal, so the content changes only after the user dismisses it.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ResetContentListener implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    ResetContentListener(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The dialog blocks until closed; showing it after setContent would let the content change
        // before the user is told.
        JOptionPane.showMessageDialog(this.demo.editor, decodeText(""));
        this.demo.editor.setContent(decodeText(""));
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
            while (true) {
                // The XOR value cycles with position modulo 5, so positions 0, 5 and 10 share one
                // value; k counts the characters done.
                charArray[m] = (char) (charArray[m] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 56 : 45 : 72 : 18 : 75));
                k++;
                localInt = size != 0;
                if (localInt)
                    break;
                m = size;
            }
        }
    }
}
