package obnotia.a.a;

import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.HTMLEditor;

/**
 * Access to the elements of the document that an editor shows.
 */
public class e {

    private final HTMLEditor editor;

    public e(HTMLEditor editor) {
        this.editor = editor;
    }

    /**
     * @return the elements of the editor's document as it is now (setContent puts a new document in place)
     */
    public d a() {
        return new d((HTMLDocument) editor.getInternalJEditorPane().getDocument());
    }
}
