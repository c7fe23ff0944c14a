package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.StyleSheet;

/**
 * The editor's HTML writer, which its source, preview and CSS writers refine.
 */
class BaseHtmlWriter extends HTMLWriter {
    /** Parses the CSS values that the editor's style sheet keeps as strings. */
    private static final StyleSheet CSS_VALUES = new StyleSheet();

    /** True while the current line holds text that no line separator has ended yet. */
    protected boolean pendingNewline;

    BaseHtmlWriter(Writer w, HTMLDocument doc, int pos, int len) {
        super(w, doc, pos, len);
    }

    protected void output(char[] content, int start, int length) throws IOException {
        super.output(content, start, length);
        if (length > 0) {
            pendingNewline = true;
        }
    }

    protected void writeLineSeparator() throws IOException {
        super.writeLineSeparator();
        pendingNewline = false;
    }

    protected void writeAttributes(AttributeSet attr) throws IOException {
        super.writeAttributes(withoutEmptyName(parsedFontWeight(attr)));
    }

    // an attribute whose name is empty would be written as ="value"
    private static AttributeSet withoutEmptyName(AttributeSet attr) {
        if (attr == null || !attr.isDefined("")) {
            return attr;
        }
        MutableAttributeSet copy = new SimpleAttributeSet(attr);
        copy.removeAttribute("");
        return copy;
    }

    protected void writeEmbeddedTags(AttributeSet attr) throws IOException {
        super.writeEmbeddedTags(parsedFontWeight(attr));
    }

    protected void closeOutUnwantedEmbeddedTags(AttributeSet attr) throws IOException {
        super.closeOutUnwantedEmbeddedTags(parsedFontWeight(attr));
    }

    // HTMLWriter turns a bold font weight into a B tag and reads the weight as a parsed CSS value
    private static AttributeSet parsedFontWeight(AttributeSet attr) {
        if (attr == null || !attr.isDefined(CSS.Attribute.FONT_WEIGHT) || !(attr.getAttribute(CSS.Attribute.FONT_WEIGHT) instanceof String)) {
            return attr;
        }
        MutableAttributeSet copy = new SimpleAttributeSet(attr);
        CSS_VALUES.addCSSAttribute(copy, CSS.Attribute.FONT_WEIGHT, (String) attr.getAttribute(CSS.Attribute.FONT_WEIGHT));
        return copy;
    }
}
