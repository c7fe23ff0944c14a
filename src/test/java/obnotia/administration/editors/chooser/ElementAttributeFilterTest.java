/*
 * Checks ElementAttributeFilter on two paragraphs of a styled document, only the first of which
 * carries the attribute. The exact match and the case-ignoring match both accept the first
 * paragraph and reject the second.
 */
package obnotia.administration.editors.chooser;

import static org.junit.Assert.*;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;

import org.junit.Test;

public class ElementAttributeFilterTest {

    @Test
    public void onlyAnElementCarryingTheAttributeMatchesEitherWay() throws Exception {
        DefaultStyledDocument doc = new DefaultStyledDocument();
        // Gives two paragraph elements: with\n spans offsets 0–4, and offset 6 falls in without.
        doc.insertString(0, "with\nwithout", null);
        // the filter's attribute name and value are emptied literals
        SimpleAttributeSet attribute = new SimpleAttributeSet();
        attribute.addAttribute("", "");
        // Applies only to the paragraph at offset 0. The false flag merges the attribute instead
        // of replacing the attributes already set.
        doc.setParagraphAttributes(0, 1, attribute, false);
        ElementAttributeFilter filter = new ElementAttributeFilter();

        assertTrue(filter.matches(doc.getParagraphElement(0)));
        assertTrue(filter.matchesIgnoreCase(doc.getParagraphElement(0)));
        assertFalse(filter.matches(doc.getParagraphElement(6)));
        assertFalse(filter.matchesIgnoreCase(doc.getParagraphElement(6)));
    }
}
