/*
 * Parses strike-through start and end tags into the character attributes of the HTML reader that
 * owns this action. `start` either pushes a new character style, tags the element with a
 * counter-based id and records the tag's attributes under the STRIKE key, or takes a lighter path
 * picked by a flag. `end` pops the style again.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

class StrikeTagAction extends HTMLDocument.HTMLReader.TagAction {
    /**
     * Reader whose character-style stack, current character attributes and document are reached
     * through its static access helpers.
     */
    private final EditorHtmlReader owner;

    StrikeTagAction(EditorHtmlReader owner) {
        // TagAction is an inner class of HTMLReader, so it must be bound to this reader instance
        // before use.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void start(HTML.Tag tag, MutableAttributeSet att) {
        // a non-zero mode skips the end-tag handling and the tag bookkeeping
        int mode = UiScaling.ENABLED;
        boolean defined;
        if (mode == 0) {
        // An ENDTAG attribute marks a closing tag that arrives through `start`, so it only undoes
        // the style and stops.
        if (att.getAttribute(HTML.Attribute.ENDTAG) != null) {
            EditorHtmlReader.accessPopCharacterStyle(owner);
            return;
        }

        EditorHtmlReader.accessPushCharacterStyle(owner);
        // The counter is raised before it is stored, so a document counter of 4 tags this element
        // with id 5.
        ++EditorHtmlReader.accessDocument(owner).tagCounter;
        att.addAttribute(EditorDocument2.elementId, new Integer(EditorHtmlReader.accessDocument(owner).tagCounter));

        if (att.isDefined(HTMLEditorKit.ParserCallback.IMPLIED)) {
            att.removeAttribute(HTMLEditorKit.ParserCallback.IMPLIED);
        }
        defined = HTMLEditor.ENABLED;
        } else {
            // On this path no style is pushed, and a closing tag leaves the character attributes
            // unchanged.
            defined = att.isDefined(HTML.Attribute.ENDTAG);
        }

        if (!defined) {
            // Both s and strike are stored under the one STRIKE key, using a copy of the tag's
            // attributes.
            EditorHtmlReader.accessCharAttr(owner).addAttribute(HTML.Tag.STRIKE, att.copyAttributes());
        }

        if (tag == HTML.Tag.S) {
            // Only the s tag also gets a CSS text-decoration entry in the current character
            // attributes.
            EditorHtmlReader.accessDocument(owner).getStyleSheet().addCSSAttribute(EditorHtmlReader.accessCharAttr(owner), CSS.Attribute.TEXT_DECORATION, xorDecode(""));
        }
    }

    @Override
    public void end(HTML.Tag t) {
        // Pops the character style pushed by the matching `start`.
        EditorHtmlReader.accessPopCharacterStyle(owner);
    }

    /**
     * Each character is XORed with a key that cycles over five values by position; for example,
     * index 6 gives 6 % 5 = 1, so key 89.
     */
    private static String xorDecode(String encodedString) {
                StringBuilder builder = new StringBuilder();
                char[] encodedValues = encodedString.toCharArray();
                int n = encodedValues.length;
                int i = 0;
                while (i < n) {
                    int xorKey;
                    switch (i % 5) {
                        case 0: xorKey = 45; break;
                        case 1: xorKey = 89; break;
                        case 2: xorKey = 100; break;
                        case 3: xorKey = 100; break;
                        default: xorKey = 5; break;
                    }
                    char decoded = (char) (encodedValues[i] ^ xorKey);
                    builder.append(decoded);
                    i++;
                }
                return builder.toString();
    }

}
