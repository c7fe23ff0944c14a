package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

class OuterHtmlEdit extends AbstractUndoableEdit {
    HTMLDocument document;
    Element parentElement;
    Element element;
    String oldHtml, newHtml;
    private final HTMLEditor editor;


    OuterHtmlEdit(HTMLEditor superA, HTMLDocument d, Element pe, Element e, String oh, String nh) {
        super();
        editor = superA;
        document = d;
        element = e;
        parentElement = pe;
        oldHtml = oh;
        newHtml = nh;

    }

    public void undo() throws CannotUndoException {
        super.undo();
        try {
            document.setOuterHTML(element, oldHtml);
        } catch (Throwable t) {
            throw new CannotUndoException();
        }

    }

    public void redo() throws CannotRedoException {
        super.redo();
        try {
            document.setOuterHTML(element, newHtml);
            editor.redoAction.refreshEnabled();
        } catch (Throwable t) {
            throw new CannotRedoException();
        }
    }

    public boolean canUndo() {
        return true;
    }

    public boolean canRedo() {
        return true;
    }
}
