/*
 * Editor action that calls setUnderline on whichever HTMLEditor is active for the triggering
 * event.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

public class UnderlineAction extends EditorAction {
    private final HTMLEditor editor;

    public UnderlineAction(HTMLEditor editor) {
        // The action name handed to EditorAction comes from decodeString.
        super(editor, decodeString(""));
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The editor is looked up on each event. When UiScaling.mode is 0 and no editor is active,
        // the action does nothing.
        HTMLEditor activeEditor = editor.getActiveHTMLEditor(actionevent, this);
        if (UiScaling.mode != 0 || activeEditor != null) {
            activeEditor.setUnderline();
        }
    }


    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int i = 0;
        // XOR with a five-value cycling key; a single character skips the first end check
        for (boolean checkEnd = chars.length != 1; ; checkEnd = true) {
            if (checkEnd && i >= chars.length)
                return new String(chars);
            chars[i] = (char) (chars[i] ^
                    (i % 5 == 0 ? 44 : (i % 5 == 1) ? 113 : (i % 5 == 2) ? 63 : (i % 5 == 3) ? 31 : 79));
            i++;
        }
    }

}
