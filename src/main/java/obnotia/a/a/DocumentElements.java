package obnotia.a.a;

import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.HTMLEditor;

/**
 * Access to the elements of the document that an editor shows.
 */
public class DocumentElements {

    private final HTMLEditor editor;

    public DocumentElements(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * @return the elements of the editor's document as it is now (setContent puts a new document in place)
     */
    public ElementTree getElements() {
        return new ElementTree((HTMLDocument) editor.getInternalJEditorPane().getDocument());
    }
}
