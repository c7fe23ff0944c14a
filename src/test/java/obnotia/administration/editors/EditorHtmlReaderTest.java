/*
 * Reads a sample page through EditorDocument2's own reader, fed by CustomHtmlParser, and checks
 * the element tree and attributes that reader builds. It also checks that markup from both HTML
 * writers reads back into the same tree, and that typed text can be undone and redone. The static
 * helpers read, page, find, name, textAttributes and structure are also called from EditorKitTest.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.UndoManager;

import org.junit.Test;

import obnotia.administration.editors.export.CustomHtmlParser;

public class EditorHtmlReaderTest {
    /**
     * One body holds headings, an aligned paragraph, an entity, inline styles, a font, a link, an
     * empty named anchor, the custom tags memo and stamp, a list, a table, a rule, an image, a
     * form and an object, so a single read yields every case the assertions look for.
     */
    static final String PAGE = "<html><body>"
        + "<h1>Head</h1><p align=center>a &amp; b <b>bo</b> <i>it</i> <u>un</u> <s>st</s> <span style=\"background-color: yellow\">sp</span>"
        + " <font color=green face=Serif size=4>fo</font> <a href=\"x.html\">li</a><a name=top></a> <memo kind=k>no</memo> after<stamp></p>"
        + "<ul><li>one</li><li>two</li></ul><table border=1><tr><td>cell</td></tr></table><hr>"
        + "<p><img src=\"i.png\" width=10></p><form action=go><input type=text name=f value=v></form>"
        + "<object classid=x><param name=p value=q></object></body></html>";

    /** The page, with its custom tags registered: a container and an empty one. */
    static String page() {
        // Registration has to happen before the parse so the parser knows the custom tags; memo
        // goes in as the container and stamp as the empty tag.
        CustomXMLTagsGrammarSpecification.registerCustomXMLTag("memo", false);
        CustomXMLTagsGrammarSpecification.registerCustomXMLTag("stamp", true);
        return PAGE;
    }

    static EditorDocument2 read(String html) throws Exception {
        EditorDocument2 doc = new EditorDocument2();
        // The callback inserts from offset 0, and flush after parsing pushes any content the
        // reader still buffers into the document; without it the tree could come up short.
        HTMLEditorKit.ParserCallback reader = doc.getReader(0);
        new CustomHtmlParser().parse(new StringReader(html), reader, true);
        reader.flush();
        return doc;
    }

    /**
     * Depth-first, pre-order search: it returns the element itself when its name matches,
     * otherwise the first match among its children in order, and null when the subtree has none.
     */
    static Element find(Element e, Object name) {
        if (name.equals(e.getAttributes().getAttribute(StyleConstants.NameAttribute))) {
            return e;
        }
        for (int i = 0; i < e.getElementCount(); i++) {
            Element found = find(e.getElement(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static AttributeSet textAttributes(HTMLDocument doc, String text) throws Exception {
        // Takes the first occurrence of the text and returns the attributes of the leaf at that
        // offset, so the text passed in should be unique enough to land in the intended run.
        return doc.getCharacterElement(doc.getText(0, doc.getLength()).indexOf(text)).getAttributes();
    }

    static Object name(Element e) {
        return e.getAttributes().getAttribute(StyleConstants.NameAttribute);
    }

    /** The element names of the tree, with the tags each run of text carries. */
    static String structure(Element e) {
        // For a bold leaf the output is content+b(), and a paragraph with plain then bold text
        // prints as p(content() content+b() ...), with one space after each child.
        StringBuilder b = new StringBuilder().append(name(e));
        for (java.util.Enumeration names = e.getAttributes().getAttributeNames(); names.hasMoreElements(); ) {
            Object key = names.nextElement();
            // Only HTML.Tag keys are recorded, so CSS values and other attributes may differ
            // between two trees without changing the string.
            if (key instanceof HTML.Tag) {
                b.append('+').append(key);
            }
        }
        b.append('(');
        for (int i = 0; i < e.getElementCount(); i++) {
            b.append(structure(e.getElement(i))).append(' ');
        }
        return b.append(')').toString();
    }

    @Test
    public void markupGivesItsElementTreeAndAttributes() throws Exception {
        EditorDocument2 doc = read(page());
        Element body = doc.getBodyElement();

        // The body's parent must be the root itself, with no element left open between them.
        assertSame("the empty head is closed before the body", doc.getDefaultRootElement(), body.getParentElement());
        assertEquals(HTML.Tag.H1, name(body.getElement(0)));
        assertEquals("center", find(body, HTML.Tag.P).getAttributes().getAttribute(HTML.Attribute.ALIGN));
        assertTrue(doc.getText(0, doc.getLength()).contains("a & b"));
        assertEquals("bold", textAttributes(doc, "bo").getAttribute(CSS.Attribute.FONT_WEIGHT).toString());
        assertEquals("italic", textAttributes(doc, "it").getAttribute(CSS.Attribute.FONT_STYLE).toString());
        assertTrue(textAttributes(doc, "un").isDefined(HTML.Tag.U));
        assertTrue(textAttributes(doc, "st").isDefined(HTML.Tag.STRIKE));
        assertTrue(textAttributes(doc, "sp").isDefined(HTML.Tag.SPAN));
        assertEquals("yellow", textAttributes(doc, "sp").getAttribute(CSS.Attribute.BACKGROUND_COLOR).toString());
        AttributeSet font = (AttributeSet) textAttributes(doc, "fo").getAttribute(HTML.Tag.FONT);
        assertEquals("green", font.getAttribute(HTML.Attribute.COLOR));
        assertEquals("Serif", textAttributes(doc, "fo").getAttribute(CSS.Attribute.FONT_FAMILY).toString());
        assertEquals("x.html", ((AttributeSet) textAttributes(doc, "li").getAttribute(HTML.Tag.A)).getAttribute(HTML.Attribute.HREF));
        // The empty anchor has no text of its own; it is looked up through the run at the first
        // newline followed by a space, which must carry the A tag named top.
        AttributeSet anchor = (AttributeSet) textAttributes(doc, "\n ").getAttribute(HTML.Tag.A);
        assertEquals("an empty named anchor is kept", "top", anchor.getAttribute(HTML.Attribute.NAME));
        // a registered custom container tag marks its text, from its start tag to its end tag
        AttributeSet memo = (AttributeSet) textAttributes(doc, "no").getAttribute(new HTML.UnknownTag("memo"));
        assertEquals("k", memo.getAttribute("kind"));
        assertFalse(textAttributes(doc, "after").isDefined(new HTML.UnknownTag("memo")));
        // The empty custom tag needs no text: it has to appear as an element of its own in the
        // body.
        assertNotNull("a registered empty tag is an element", find(body, new HTML.UnknownTag("stamp")));
        Element list = find(body, HTML.Tag.UL);
        assertEquals(2, list.getElementCount());
        assertEquals(HTML.Tag.LI, name(list.getElement(1)));
        Element cell = find(find(find(body, HTML.Tag.TABLE), HTML.Tag.TR), HTML.Tag.TD);
        // Four characters from the cell's start offset must read "cell", so the cell's text begins
        // exactly where its element begins.
        assertEquals("cell", doc.getText(cell.getStartOffset(), 4));
        assertNotNull(find(body, HTML.Tag.HR));
        assertEquals("i.png", find(body, HTML.Tag.IMG).getAttributes().getAttribute(HTML.Attribute.SRC));
        assertEquals("v", find(body, HTML.Tag.INPUT).getAttributes().getAttribute(HTML.Attribute.VALUE));
        assertNotNull(find(body, HTML.Tag.OBJECT));
        assertEquals("q", find(body, HTML.Tag.PARAM).getAttributes().getAttribute(HTML.Attribute.VALUE));
    }

    @Test
    public void writtenHtmlReadsBackIntoTheSameStructure() throws Exception {
        EditorDocument2 doc = read(page());
        String structure = structure(doc.getDefaultRootElement());

        Writer source = new StringWriter();
        // Each writer's output is read back with the same reader and compared by structure, so
        // only element names and tag keys must survive the round trip.
        new SourceHtmlWriter(null, source, doc, 0, doc.getLength()).write();
        assertEquals(structure, structure(read(source.toString()).getDefaultRootElement()));
        Writer css = new StringWriter();
        new CssHtmlWriter(css, doc, 0, doc.getLength()).write();
        assertEquals(structure, structure(read(css.toString()).getDefaultRootElement()));
    }

    @Test
    public void undoOfTypedTextRemovesItAndRedoPutsItBack() throws Exception {
        EditorDocument2 doc = read("<html><body><p>ab</p></body></html>");
        UndoManager undo = new UndoManager();
        doc.addUndoableEditListener(undo);

        int start = doc.getText(0, doc.getLength()).indexOf("ab");
        // Inserting at start + 1 puts XY between a and b; one undo must restore "ab" and one redo
        // must bring back "aXYb".
        doc.insertString(start + 1, "XY", null);
        undo.undo();
        assertEquals("ab", doc.getText(start, 2));
        undo.redo();
        assertEquals("aXYb", doc.getText(start, 4));
    }
}
