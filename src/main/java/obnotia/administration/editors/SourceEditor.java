/*
 * A JEditorPane for HTML source, set to a 13-point monospaced font, with a context popup of Cut,
 * Copy and Paste, a separator, then Undo. Each item gets a listener built on this pane. The static
 * dispatch methods run the pane's own cut, copy and paste, while undo goes to the owning
 * HTMLEditor's shared action.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The HTML source pane: plain text in a fixed font, with a popup menu to cut, copy,
 * paste and undo.
 */
class SourceEditor extends JEditorPane
{
    private final HTMLEditor editor;

    SourceEditor(HTMLEditor editor)
    {
        this.editor = editor;
        setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        JPopupMenu popup = new JPopupMenu();
        addPopupItem(popup, "Cut", new EditorCutListener(this));
        addPopupItem(popup, "Copy", new EditorCopyListener(this));
        addPopupItem(popup, "Paste", new EditorPasteListener(this));
        popup.addSeparator();
        addPopupItem(popup, "Undo", new EditorUndoListener(this));
        setComponentPopupMenu(popup);
    }

    private static void addPopupItem(JPopupMenu popup, String label, ActionListener listener)
    {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(listener);
        popup.add(item);
    }

    static void dispatchCut(SourceEditor source, ActionEvent e)
    {
        source.cut();
    }

    static void dispatchCopy(SourceEditor source, ActionEvent e)
    {
        source.copy();
    }

    static void dispatchPaste(SourceEditor source, ActionEvent e)
    {
        source.paste();
    }

    static void dispatchUndo(SourceEditor source, ActionEvent e)
    {
        // Undo is not done on the pane itself: the event goes to the owning editor's undoAction,
        // so it undoes whatever that action tracks.
        source.editor.undoAction.actionPerformed(e);
    }
}
