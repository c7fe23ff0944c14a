/*
 * Checks two EditorDocument2 queries on documents filled by the stock HTMLEditorKit reader. The
 * first finds the body and the leaf at an offset, and the second looks up an attribute by offset.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.io.StringReader;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import org.junit.Test;

public class EditorDocument2Test {

    /**
     * Gives each test a fresh document with an empty StyleSheet, filled by the standard kit
     * reading the markup at offset 0.
     */
    private EditorDocument2 read(String html) throws Exception {
        EditorDocument2 doc = new EditorDocument2(new StyleSheet());
        new HTMLEditorKit().read(new StringReader(html), doc, 0);
        return doc;
    }

    @Test
    public void bodyAndDeepestElementAreFound() throws Exception {
        EditorDocument2 doc = read("<html><head><title>t</title></head><body><p>ab<b>cd</b></p></body></html>");

        assertEquals(HTML.Tag.BODY, doc.getBodyElement().getAttributes().getAttribute(StyleConstants.NameAttribute));
        // The first 'c' lies inside the bold run, so the leaf found at that offset must carry the
        // B tag as an attribute key.
        Element leaf = doc.getElementAtOffset(doc.getText(0, doc.getLength()).indexOf('c'));
        assertTrue(leaf.isLeaf());
        assertNotNull(leaf.getAttributes().getAttribute(HTML.Tag.B));
    }

    @Test
    public void lookupReadsAnAttributeAddedUnderTheWriteLock() throws Exception {
        EditorDocument2 doc = read("<html><body><p>ab</p></body></html>");
        Element leaf = doc.getElementAtOffset(1);

        // Before the change no leaf carries the key, so lookup gives null.
        assertNull(doc.lookup(1, "field"));
        // An AbstractElement's attributes may only be changed while the writing thread holds the
        // document's write lock, so lockWrite and unlockWrite bracket addAttribute.
        doc.lockWrite();
        ((AbstractDocument.AbstractElement) leaf).addAttribute("field", "value");
        doc.unlockWrite();
        assertEquals("value", doc.lookup(leaf.getStartOffset(), "field"));
    }
}
