/*
 * Undo action that works on one of two undo managers: the secondary one while the secondary editor
 * component is selected, otherwise the main one. It undoes a single edit and refreshes the editor
 * when the edit's description contains a marker string. It then updates the enabled state of both
 * the undo and redo actions.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEdit;

public class UndoAction extends EditorAction {
    private final HTMLEditor editor;

    public UndoAction(HTMLEditor editor) {
        super(editor, decodeString(""));
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent actionevent) {
        try {
            EditorUndoManager undoManager;
            if (UiScaling.mode == 0 && (editor.getSelectedEditorComponent() == HTMLEditor.getSecondaryEditorComponent(editor))) {
                undoManager = editor.secondaryUndoManager;
            } else
                undoManager = editor.undoManager;
            // The edit is read before undo runs, because afterwards the manager would report the
            // previous edit instead.
            UndoableEdit undoableedit = undoManager.editToBeUndone();
            boolean canUndo = undoManager.canUndo();


            if (UiScaling.mode == 0) {
                if (canUndo) {
                    undoManager.undo();
                    int j = undoableedit.toString().indexOf(decodeString(""));
                    if (j != -1) {
                        editor.refreshAfterUndo();
                    }
                }
            } else {
                editor.refreshAfterUndo();
            }
        } catch (Throwable throwable) {
            // Any failure is only printed; the enabled states below are still refreshed.
            throwable.printStackTrace();
        }

        editor.undoAction.refreshEnabled();
        editor.redoAction.refreshEnabled();
    }

    /**
     * Chooses the manager the same way actionPerformed does. When UiScaling.mode is 0, the action
     * is enabled exactly when that manager can undo.
     */
    protected void refreshEnabled() {
        EditorUndoManager undoManager;
        if (UiScaling.mode == 0 && (editor.getSelectedEditorComponent() == HTMLEditor.getSecondaryEditorComponent(editor))) {
            undoManager = editor.secondaryUndoManager;
        } else
            undoManager = editor.undoManager;

        if (undoManager.canUndo()) {
            setEnabled(true);
            if (UiScaling.mode == 0)
                return;
        }
        setEnabled(false);
    }

    protected void updateEnabled() {
        refreshEnabled();
    }

    private static String decodeString(String str) {
        char[] chars = str.toCharArray();
        int i = 0;
        // XOR with a five-value cycling key; a single character skips the first end check
        for (boolean checkEnd = chars.length != 1; ; checkEnd = true) {
            if (checkEnd && i >= chars.length)
                return new String(chars);
            chars[i] = (char) (chars[i] ^
                    (i % 5 == 0 ? 94 : (i % 5 == 1) ? 14 : (i % 5 == 2) ? 97 : (i % 5 == 3) ? 122 : 33));
            i++;
        }
    }

}
