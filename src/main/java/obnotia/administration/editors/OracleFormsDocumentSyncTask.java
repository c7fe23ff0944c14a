/*
 * Runnable that, when run, calls dispatchOracleFormsEvent on the HTMLEditorOracleBean with a
 * decoded name and the DocumentEvent captured at construction. This lets whoever runs it defer the
 * dispatch.
 */
package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;

class OracleFormsDocumentSyncTask implements java.lang.Runnable {
    private final HTMLEditorOracleBean editor;
    /**
     * Package-visible and not final, so it can be replaced before run() reads it.
     */
    DocumentEvent event;

    OracleFormsDocumentSyncTask(HTMLEditorOracleBean editor, DocumentEvent event) {
        this.editor = editor;
        this.event = event;
    }

    @Override
    public void run() {
        this.editor.dispatchOracleFormsEvent(decodeText(""), this.event);
    }

    // Undoes the per-character XOR applied to string constants.
    private static String decodeText(String text) {
        char[] charArray = text.toCharArray();
        int size = charArray.length;
        // With length 1 the bounds check is skipped and the single character is XORed at once;
        // with length 0 the method returns unchanged at the first check.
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
                charArray[m] = (char) (charArray[m] ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 42 : 27 : 54 : 117 : 37));
                k++;
                localInt = size != 0;
                if (localInt)
                    break;
                m = size;
            }
        }
    }
}
