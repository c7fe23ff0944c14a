/*
 * Wraps BaseHtmlWriter over a given document range, keeps a reference to its editor, and reports
 * itself as editable.
 */
package obnotia.administration.editors;

import java.io.Writer;

import javax.swing.text.html.HTMLDocument;

class PreviewHtmlWriter extends BaseHtmlWriter {
  private final HTMLEditor editor;

  PreviewHtmlWriter(HTMLEditor editor, Writer out, HTMLDocument doc, int pos, int len) {
    super(out, doc, pos, len);
    this.editor = editor;
  }

  public boolean isEditable() {
    return true;
  }
}
