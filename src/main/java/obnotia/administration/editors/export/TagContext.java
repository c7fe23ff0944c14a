/*
 * One entry in the stack of open elements kept while parsing. It ties a TagElement to its DTD
 * Element, a ContentCursor that walks the element's content model, and its parent entry. Inclusion
 * and exclusion bit sets and the preformatted flag are inherited from the parent and widened by
 * the element's own. accepts decides whether a child element may appear here and advances the
 * cursor on success. acceptsEmpty tells whether the element may close at the current point.
 */
package obnotia.administration.editors.export;

import java.util.BitSet;
import java.util.Vector;

import javax.swing.text.html.HTML;
import javax.swing.text.html.parser.ContentModel;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DTDConstants;
import javax.swing.text.html.parser.Element;
import javax.swing.text.html.parser.TagElement;

final class TagContext implements DTDConstants {
    TagElement tag;
    Element element;
    /**
     * Null when the element has no content model; accepts and acceptsEmpty then fall back to the
     * element type and the inclusions.
     */
    ContentCursor contentCursor;
    TagContext parent;
    BitSet inclusions;
    BitSet exclusions;
    boolean optionalEnd;
    boolean preformatted;

    TagContext(TagElement tagElement, TagContext tagContext) {
        this.tag = tagElement;
        this.element = tagElement.getElement();
        this.parent = tagContext;
        Element element = tagElement.getElement();
        if (element.getContent() != null) {
            this.contentCursor = new ContentCursor(element.getContent());
        }
        if (tagContext != null) {
            this.inclusions = tagContext.inclusions;
            this.exclusions = tagContext.exclusions;
            // Inherited by reference; the merges below copy before changing anything.
            this.preformatted = tagContext.preformatted;
        }
        // STYLE and SCRIPT are flagged like preformatted elements even when the tag itself is not
        // marked preformatted.
        if (tagElement.isPreformatted() || tagElement.getHTMLTag() == HTML.Tag.STYLE || tagElement.getHTMLTag() == HTML.Tag.SCRIPT) {
            this.preformatted = true;
        }
        if (element.inclusions != null) {
            if (this.inclusions != null) {
                // The set may be the parent's, so it is cloned before OR-ing. With parent {3} and
                // element {5}, the child gets {3,5} while the parent keeps {3}.
                this.inclusions = (BitSet)this.inclusions.clone();
                this.inclusions.or(element.inclusions);
            } else {
                // Referenced directly, without a copy; a later merge in a child clones it first.
                this.inclusions = element.inclusions;
            }
        }
        if (element.exclusions != null) {
            if (this.exclusions != null) {
                this.exclusions = (BitSet)this.exclusions.clone();
                this.exclusions.or(element.exclusions);
            } else {
                this.exclusions = element.exclusions;
            }
        }
    }

    public Element getContentElement() {
        // The first element the content model currently expects, or null when there is no model.
        return this.contentCursor == null ? null : this.contentCursor.first();
    }

    public ContentModel getContentModel() {
        return this.contentCursor == null ? null : this.contentCursor.contentModel();
    }

    boolean isExcluded(int index) {
        return this.exclusions != null && this.exclusions.get(this.element.getIndex());
    }

    /**
     * Adds the DTD element for each set bit up to size(), the number of allocated bits. The result
     * is true if the vector is non-empty afterwards, which includes entries it held beforehand.
     * Expects inclusions to be set.
     */
    boolean collectInclusions(Vector vector, DTD dtd) {
        int index = 0;
        while (index < this.inclusions.size()) {
            if (this.inclusions.get(index)) {
                vector.addElement(dtd.getElement(index));
            }
            ++index;
        }
        return !vector.isEmpty();
    }

    /**
     * The order of checks matters: an exclusion vetoes even an element the model or an inclusion
     * would allow. The cursor is replaced only on success, so a rejected element leaves the
     * position unchanged. An element the model refuses may still pass through the inclusions.
     */
    boolean accepts(Element element) {
        if (this.exclusions != null && this.exclusions.get(element.getIndex())) {
            return false;
        }
        if (this.contentCursor != null) {
            ContentCursor next = this.contentCursor.advance(element);
            if (next != null) {
                this.contentCursor = next;
                return true;
            }
        } else if (this.element.getType() == ANY) {
            // any content is allowed
            return true;
        }
        return this.inclusions != null && this.inclusions.get(element.getIndex());
    }

    boolean acceptsEmpty() {
        // Without a model the element may close at any time; otherwise it may close only when the
        // cursor has reached a terminal state.
        return this.contentCursor == null ? true : this.contentCursor.isTerminal();
    }

    public String toString() {
        // Recurses through the parents, so a root "html" yields "<html>", and each child appends a
        // decoded separator, its name and ">".
        return this.parent == null ? new StringBuffer().append("<").append(this.tag.getElement().getName()).append(">").toString() : new StringBuffer().append(this.parent).append(TagContext.decode("")).append(this.tag.getElement().getName()).append(">").toString();
    }

    // Restores a string literal masked with a repeating five-value XOR key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // As in the other classes, the key cycles every five characters, here 87, 45, 37, 100,
            // 2.
            switch (index % 5) {
                case 0: {
                    key = 87;
                    break;
                }
                case 1: {
                    key = 45;
                    break;
                }
                case 2: {
                    key = 37;
                    break;
                }
                case 3: {
                    key = 100;
                    break;
                }
                default: {
                    key = 2;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }
        return new String(chars);
    }
}
