/*
 * Undoable replacement of one element's outer HTML. It keeps both HTML strings, the parent element
 * and the current element. Undo and redo both call replace, which swaps the HTML and then looks up
 * the replacing element at the same child index so that the next call acts on it.
 */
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


    OuterHtmlEdit(HTMLEditor editor, HTMLDocument document, Element parentElement, Element element, String oldHtml, String newHtml) {
        super();
        this.editor = editor;
        this.document = document;
        this.element = element;
        this.parentElement = parentElement;
        this.oldHtml = oldHtml;
        this.newHtml = newHtml;

    }

    public void undo() throws CannotUndoException {
        super.undo();
        try {
            replace(oldHtml);
        } catch (Throwable t) {
            throw new CannotUndoException();
        }

    }

    public void redo() throws CannotRedoException {
        super.redo();
        try {
            replace(newHtml);
            // The redo action's enabled state is refreshed so that it follows the undo manager
            // after this redo.
            editor.redoAction.refreshEnabled();
        } catch (Throwable t) {
            throw new CannotRedoException();
        }
    }

    /**
     * Replaces the element's outer HTML, keeping the element that takes its place for the next undo or
     * redo; the document's own edits of the replacement are not recorded as new edits.
     */
    private void replace(String html) throws Exception {
        // The child index is read before the replacement because setOuterHTML removes the old
        // element. The lookup afterwards takes whatever child now sits at that index.
        int index = parentElement.getElementIndex(element.getStartOffset());
        document.removeUndoableEditListener(editor.undoManager);
        try {
            document.setOuterHTML(element, html);
        } finally {
            document.addUndoableEditListener(editor.undoManager);
        }
        element = parentElement.getElement(index);
    }

    /**
     * Returning true overrides AbstractUndoableEdit's done-state check, which undo and redo
     * consult, so either can run repeatedly. A failing replace surfaces as CannotUndoException or
     * CannotRedoException.
     */
    public boolean canUndo() {
        return true;
    }

    public boolean canRedo() {
        return true;
    }
}
