/*
 * Loads the page named by the view element's SRC attribute, resolved against the owning document's
 * base URL, into a new HTMLEditor and places that editor inside the view's container. Any
 * exception up to and including the page load is caught and swallowed, so the container is left
 * untouched in those cases.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;

// Runnable: loads the referenced page into an embedded editor inside the view's container
class PreviewLoader implements Runnable {
    private final HtmlBodyView view;
    PreviewLoader(HtmlBodyView view) { this.view = view; }
    @Override public void run() {
        try {
            HTMLEditor ed = new HTMLEditor(false,false,false,false,false,false);
            Element el = this.view.getElement();
            // The cast needs an EditorDocument2; any other document type throws
            // ClassCastException, which the catch below absorbs.
            EditorDocument2 doc = (EditorDocument2) el.getDocument();
            URL base = doc.getBase();
            // AttributeSet.getAttribute returns null when SRC is absent, so toString throws and
            // the view gets no editor.
            String src = el.getAttributes().getAttribute(HTML.Attribute.SRC).toString();
            URL imgUrl = new URL(base, src);
            if (imgUrl == null) return;
            // A source pointing back to the document itself is not loaded
            if (imgUrl.toString().equals(((EditorDocument2) this.view.getElement().getDocument()).getBase().toString())) return;
            // Rulers are turned off and preview browsing on before the page is loaded.
            ed.setShowRulers(false);
            ed.setBrowsingInPreviewEnabled(true);
            ed.getInternalJEditorPane().setPage(imgUrl);
            // BorderLayout with a plain add puts the editor in the centre region, so it fills the
            // container.
            this.view.container.setLayout(new BorderLayout());
            this.view.container.add(ed);
        } catch (Throwable t) {
            // ignored
        }
    }

    private static String xorDecode(String encoded) {
        char[] chars = encoded.toCharArray();
        char key = 0;
        for (int j = 0; j < chars.length; j++) {
            switch (j % 5) {
            case 0:
                key = 0x04;
                break;
            case 1:
                key = 0x09;
                break;
            case 2:
                key = 0x11;
                break;
            case 3:
                key = 0x14;
                break;
            default:
                key = 0x2C;
                break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars);
    }
}
