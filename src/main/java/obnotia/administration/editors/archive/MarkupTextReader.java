/*
 * Turns DOM element start and end callbacks into settings data. With a FontEntry it copies
 * key/value attribute pairs into that entry's table; with a Settings object it records style
 * names, aliases, font entries and formatted text values. startElement skips empty text nodes,
 * pushes each remaining node and passes it to processElement, which matches the node name against
 * fixed names and either records attributes directly or appends formatted pieces to the shared
 * contentText buffer. endElement pops the stack and, when an entry, block, span or key part
 * closes, stores the collected text in document.getValues() under keys built from currentKey,
 * keyPart and fixed suffixes. The boolean fields track which enclosing elements are open, so every
 * start call must be paired with its end call in document order. parseColor, formatSize and
 * formatLength turn attribute values into the fragments that processElement appends.
 */
package obnotia.administration.editors.archive;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Keeps all parsing state in instance fields that persist between callbacks, so one instance
 * should serve a single traversal of one document.
 */
public class MarkupTextReader
implements DocumentVisitor
{
    Hashtable table = new Hashtable();
    /**
     * When non-null, this switches processElement into a mode where only one element kind is read
     * and its attribute pair goes into sink.getTable(). That check comes before any use of
     * document, so this mode wins.
     */
    FontEntry sink;
    /**
     * Receives style names, aliases, names, values, the page name, fontName and the primary and
     * secondary entry lists. When both sink and document are null, processElement returns at once.
     */
    Settings document;
    StringBuffer text = new StringBuffer();
    /**
     * When true, style-name keys stored by processElement get a fixed prefix in front of the id,
     * so prefixed and plain ids do not collide.
     */
    boolean prefixed = false;
    /**
     * Holds the content nodes opened by startElement. endElement pops one for each close and
     * ignores a close when the stack is empty.
     */
    Stack nodeStack = new Stack();
    boolean dirty = false;
    /**
     * When true, several tags inside an entry that would otherwise add a fixed marker to
     * contentText add nothing.
     */
    boolean suppressed = false;
    boolean started = false;
    /**
     * inGroup, inBlock, inSpan, inPara, inSection, inList and inHeader are set when their tags
     * open and cleared in endElement. Nested tags such as section, header, para and list are only
     * recognised while their parent flag is set.
     */
    boolean inGroup = false;
    boolean inBlock = false;
    boolean inSpan = false;
    boolean inPara = false;
    boolean inSection = false;
    boolean ended = false;
    /**
     * True between the open and close of an entry or value element. Most formatting branches in
     * processElement require it, so formatting tags outside an entry are ignored.
     */
    boolean inElement = false;
    boolean inValue = false;
    /**
     * True while a title element is open. Attributes read in this state build styleName,
     * styleValue and a mapped value instead of entry text.
     */
    boolean inTitle = false;
    boolean inHeader = false;
    boolean inList = false;
    /**
     * Set when a key-part element opens and cleared when it closes.
     */
    boolean pendingKey = false;
    /**
     * Set when one fixed tag opens and cleared in endElement. While it is set, a later matching
     * tag overwrites document.fontName with its attribute.
     */
    boolean finished = false;
    /**
     * styleName and styleValue are joined to form the key under which a title's text is stored in
     * document.getNames() when the title closes.
     */
    String styleName = "";
    String styleValue = "";
    /**
     * Base key of the current entry, read from an attribute when the entry opens. If that
     * attribute is missing, the value from the previous entry stays in place.
     */
    String currentKey = "";
    /**
     * When non-empty at the entry's close, the entry text is also stored under a fixed prefix plus
     * this suffix.
     */
    String keySuffix = "";
    String savedPrefix = "";
    /**
     * Keeps the outer contentText while a block is open, and is put back into contentText when the
     * block closes, so block text is kept apart from the entry text.
     */
    String savedText = "";
    /**
     * Collects span-level fragments separately from contentText. At the span's close they are
     * appended to the span key's value only when non-empty.
     */
    String pendingText = "";
    String lastTag = "";
    /**
     * Running text buffer that the formatting branches append to. Entry, value, block and key-part
     * closes move it into the document and reset or restore it.
     */
    String contentText = "";
    String fontFamily = "";
    String colorName = "";
    String bodyName = "";
    String heading = "";
    String prefix = this.decodeString(""); 
    String separator = "";
    Stack sectionStack = new Stack();
    String lastValue = "";
    /**
     * Sub-key appended to currentKey for block, span and key-part values. It is reset when a key
     * part closes and when an entry closes.
     */
    String keyPart = "";
    /**
     * Keeps the outer contentText while a key-part element is open, so the key part's own text can
     * be collected from empty and then swapped back.
     */
    String swapText = "";
    int depth = 0;
    int count = 0;

    /**
     * Has effect only for style elements visited after the call, so set it before the traversal
     * starts.
     */
    public void setPrefixed(boolean flag) {
        this.prefixed = flag;
    }

    /**
     * Document mode: processElement fills this Settings object and endElement writes collected
     * text into its values and names.
     */
    public MarkupTextReader(Settings document) {
        this.document = document;
    }

    /**
     * Sink mode: processElement only copies attribute pairs into the sink's table.
     */
    public MarkupTextReader(FontEntry sink) {
        this.sink = sink;
    }

    /**
     * Returns a snapshot of the text buffer as a new String; later appends to the buffer do not
     * change the returned value.
     */
    public String getText() {
        return this.text.toString();
    }

    /**
     * Entry point for each opening node: empty text nodes are dropped before they reach the stack,
     * so startElement and endElement filter alike and the stack stays balanced.
     */
    public void startElement(Node node) {
        if (!this.isContentNode(node)) {
            return;
        }
        // Pushing before dispatch lets endElement pop exactly one entry for this node even when
        // processElement returns early.
        this.nodeStack.push(node);
        this.processElement(node);
    }

    /**
     * Closing counterpart of startElement. It runs the state changes and stores for the tag that
     * is closing, and at most one of the later branches applies, because each of those returns.
     */
    public void endElement(Node node) {
        if (!this.isContentNode(node)) {
            return;
        }
        // A close with no matching open is ignored, which also avoids the EmptyStackException that
        // Stack.pop throws on an empty stack.
        if (this.nodeStack.isEmpty()) {
            return;
        }
        // The popped node is not compared with the one closing, so correct results depend on
        // balanced start and end calls.
        this.nodeStack.pop();
        // Entry close: if the element carries its key attribute, the collected text is stored
        // under currentKey, and under the suffixed key too when one was seen. All per-entry state
        // is then reset so the next entry starts fresh.
        if (node.getNodeName().equals(this.decodeString(""))) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (this.currentKey.equals(this.decodeString(""))) {
                }
                this.document.getValues().put(this.currentKey, this.contentText);
                if (!this.keySuffix.equals("")) {
                    this.document.getValues().put(this.decodeString("") + this.keySuffix, this.contentText);
                }
                this.currentKey = "";
                this.contentText = "";
                this.keySuffix = "";
                this.keyPart = "";
                this.swapText = "";
                this.pendingKey = false;
            }
            // inElement is cleared even when the key attribute is missing, so formatting tags
            // after this close are no longer collected.
            this.inElement = false;
        }
        // Value element close: its text goes under one fixed key and both entry flags are cleared,
        // ending font-name capture for that value.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.document.getValues().put(this.decodeString(""), this.contentText);
            this.contentText = "";
            this.inElement = false;
            this.inValue = false;
        }
        // Title close: the text collected while inTitle was set is stored in getNames() under
        // styleName followed by styleValue.
        if (node.getNodeName().equals(this.decodeString("")) && this.inTitle) {
            String key = this.styleName + this.styleValue + "";
            this.document.getNames().put(key, this.contentText);
            this.contentText = "";
        }
        // A second title-related close clears the title flag and its text, so later entry text is
        // not mixed into the title.
        if (node.getNodeName().equals(this.decodeString("")) && this.inTitle) {
            this.contentText = "";
            this.inTitle = false;
        }
        // Block close: the block's text is appended to any value already stored under currentKey
        // plus keyPart plus a fixed suffix, or stored fresh if none exists. Repeated blocks for
        // one key therefore build up one value, for example "a" then "b" gives "ab".
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inBlock = false;
            if (this.document.getValues().get(this.currentKey + this.keyPart + this.decodeString("")) != null) {
                String string = (String) this.document.getValues().get(this.currentKey + this.keyPart + this.decodeString("")) + this.contentText;
                this.document.getValues().put(this.currentKey + this.keyPart + this.decodeString(""), string);
            } else {
                this.document.getValues().put(this.currentKey + this.keyPart + this.decodeString(""), this.contentText);
            }
            this.savedPrefix = "";
            // Restores the entry text saved when the block opened, so text collected before the
            // block continues after it.
            this.contentText = this.savedText;
            this.savedText = "";
            return;
        }
        // Span close: builds up pendingText under the same kind of key as a block, but skips the
        // write when the span produced nothing, so an empty span creates no key.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inSpan = false;
            if (!this.pendingText.equals("")) {
                if (this.document.getValues().get(this.currentKey + this.keyPart + this.decodeString("")) != null) {
                    String string = (String) this.document.getValues().get(this.currentKey + this.keyPart + this.decodeString("")) + this.pendingText;
                    this.document.getValues().put(this.currentKey + this.keyPart + this.decodeString(""), string);
                } else {
                    this.document.getValues().put(this.currentKey + this.keyPart + this.decodeString(""), this.pendingText);
                }
            }
            this.pendingText = "";
            return;
        }
        // These closes only clear the nesting flag that their opening set, so tags that depend on
        // it stop matching.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inSection = false;
            return;
        }
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inPara = false;
            return;
        }
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inList = false;
            return;
        }
        if (node.getNodeName().equals(this.decodeString(""))) {
            return;
        }
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inGroup = false;
            return;
        }
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inHeader = false;
            return;
        }
        // Key-part close swaps the buffers: the outer text returns to contentText and the key
        // part's own text is stored under currentKey plus keyPart. For example, outer "ab" and
        // inner "x" end with contentText "ab" and "x" stored.
        if (node.getNodeName().equals(this.decodeString(""))) {
            String string = this.swapText;
            this.swapText = this.contentText;
            this.contentText = string;
            this.document.getValues().put(this.currentKey + this.keyPart, this.swapText);
            this.swapText = "";
            this.keyPart = "";
            this.pendingKey = false;
            return;
        }
        // Same swap as the previous branch. The final assignment sets contentText once more to the
        // restored outer text.
        if (node.getNodeName().equals(this.decodeString(""))) {
            String string = this.swapText;
            this.swapText = this.contentText;
            this.contentText = string;
            this.document.getValues().put(this.currentKey + this.keyPart, this.swapText);
            this.swapText = "";
            this.keyPart = "";
            this.pendingKey = false;
            this.contentText = string;
            return;
        }
        // Clears the flag that lets a later tag overwrite fontName.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.finished = false;
        }
    }

    /**
     * Dispatches on the node name; the first matching branch handles the node and most branches
     * return, so branch order decides which handler wins for a name that fits several conditions.
     */
    public void processElement(Node node) {
        node.getNodeName();
        // Sink mode handles a single element kind and copies one attribute as key and another as
        // value; elements without the key attribute are skipped.
        if (this.sink != null) {
            if (!node.getNodeName().equals(this.decodeString(""))) {
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            String key = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            String value = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            // A null value is not stored, since Hashtable.put throws NullPointerException on null
            // values.
            if (value != null) {
                this.sink.getTable().put(key, value);
            }
            return;
        }
        if (this.document == null) {
            return;
        }
        // Style definition: maps the id to its display name in getStyleNames(), optionally
        // prefixed, then uses the type attribute's ending to set the page name or to add an
        // id/name FontEntry to the primary or secondary list.
        if (node.getNodeName().equals(this.decodeString(""))) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            String id = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            String name = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            String type = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            if (name != null) {
                if (this.prefixed) {
                    this.document.getStyleNames().put(this.decodeString("") + id, name);
                } else {
                    this.document.getStyleNames().put(id, name);
                }
            }
            // One style may satisfy several of these suffix checks, as they are independent ifs
            // rather than an else chain.
            if (type != null && type.endsWith(this.decodeString(""))) {
                if (this.document != null) {
                    this.document.pageName = id;
                }
            }
            if (type != null && type.endsWith(this.decodeString("")) && this.document != null) {
                FontEntry fontEntry = new FontEntry();
                fontEntry.name = id;
                fontEntry.value = name;
                this.document.primaryEntries.addElement(fontEntry);
            }
            if (type != null && type.endsWith(this.decodeString("")) && this.document != null) {
                FontEntry fontEntry = new FontEntry();
                fontEntry.name = id;
                fontEntry.value = name;
                this.document.secondaryEntries.addElement(fontEntry);
            }
            return;
        }
        // Entry start: begins collecting text from empty. Without the key attribute it returns
        // before updating currentKey, so the previous entry's key is reused when this entry
        // closes.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inElement = true;
            this.contentText = "";
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.currentKey = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            return;
        }
        // Value start sets inValue as well as inElement, which lets a later font tag inside it
        // write document.fontName.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inValue = true;
            this.inElement = true;
            return;
        }
        // Inside an entry, records the suffix used at the entry's close to store a second copy of
        // the text.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.keySuffix = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            return;
        }
        // Title start: clears the text buffer and records the style name part of the names key.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inTitle = true;
            this.contentText = "";
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.styleName = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            return;
        }
        // Inside a title, records the second part of the names key.
        if (node.getNodeName().equals(this.decodeString("")) && this.inTitle) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.styleValue = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            return;
        }
        // Inside a title, maps an attribute value through a case-insensitive chain of fixed
        // replacements, where the first match wins, then appends a marker and the result to
        // contentText. A value with no match is appended unchanged.
        if (node.getNodeName().equals(this.decodeString("")) && this.inTitle) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            String value = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            if (value.equalsIgnoreCase(this.decodeString(""))) {
                value = this.decodeString("");
            } else if (value.equalsIgnoreCase(this.decodeString(""))) {
                value = this.decodeString("");
            } else if (value.equalsIgnoreCase(this.decodeString(""))) {
                value = this.decodeString("");
            } else if (value.equalsIgnoreCase(this.decodeString(""))) {
                value = this.decodeString("");
            } else if (value.equalsIgnoreCase(this.decodeString(""))) {
                value = this.decodeString("");
            } else if (value.equalsIgnoreCase(this.decodeString(""))) {
                value = this.decodeString("");
                // the sibling elements may override the mapped value
                NodeList childNodes = node.getParentNode().getChildNodes();
                // The loop walks every child of the parent, including this node, and never breaks,
                // so when several siblings match, the last one in document order sets the value.
                for (int index = 0; index < childNodes.getLength(); index++) {
                    Node child = childNodes.item(index);
                    if (child.getNodeName().equals(this.decodeString(""))
                            && child.getAttributes().getNamedItem(this.decodeString("")) != null
                            && child.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals("")) {
                        value = this.decodeString("");
                        continue;
                    }
                    if (child.getNodeName().equals(this.decodeString(""))
                            && child.getAttributes().getNamedItem(this.decodeString("")) != null) {
                        String childValue = child.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
                        if (childValue.equals("")) {
                            childValue = this.decodeString("");
                            value = childValue;
                        }
                    }
                }
            }
            this.contentText = this.contentText + this.decodeString("") + value + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inTitle) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            return;
        }
        // Records an alias in document.getAliases(), keyed by an attribute of the parent element;
        // nothing is stored if the parent lacks that attribute.
        if (node.getNodeName().equals(this.decodeString(""))) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            String value = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            Node parentNode = node.getParentNode();
            if (parentNode.getAttributes().getNamedItem(this.decodeString("")) != null) {
                this.document.getAliases().put(parentNode.getAttributes().getNamedItem(this.decodeString("")).getNodeValue(), value);
            }
            return;
        }
        // Toggle-style tag inside an entry: a fixed marker is appended unless its attribute equals
        // an empty or fixed "off" value, compared case-insensitively. A missing attribute still
        // appends the marker.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase("")) {
                    return;
                }
                if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                        && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase(this.decodeString(""))) {
                    return;
                }
            }
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase("")) {
                    return;
                }
                if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                        && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase(this.decodeString(""))) {
                    return;
                }
            }
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        // Same toggle rule as the two branches above, and suppressed also blocks the append.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase("")) {
                    return;
                }
                if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                        && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase(this.decodeString(""))) {
                    return;
                }
            }
            if (this.suppressed) {
                return;
            }
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase("")) {
                    return;
                }
                if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                        && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase(this.decodeString(""))) {
                    return;
                }
            }
            if (this.suppressed) {
                return;
            }
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        // Appends one of two markers followed by an attribute value, chosen by whether another
        // attribute equals a fixed value. Without the first attribute nothing is appended.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equalsIgnoreCase(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("") + node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue() + "";
                return;
            }
            this.contentText = this.contentText + this.decodeString("") + node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue() + "";
            return;
        }
        // Appends a marker only when the attribute equals one of two fixed values; any other
        // value, or suppressed, adds nothing.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (this.suppressed) {
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("");
                return;
            }
            if (!node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                return;
            }
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.contentText = this.contentText + this.decodeString("") + node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue() + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        // Appends a font marker with the attribute value. When the name also matches a second
        // fixed name and inValue is set, the same attribute also becomes document.fontName.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                this.contentText = this.contentText + this.decodeString("") + node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue() + "";
            }
            if (!node.getNodeName().equals(this.decodeString(""))) {
                return;
            }
            if (!this.inValue || node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.document.fontName = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            return;
        }
        // Halves a numeric attribute before appending, so "24" becomes 12.0. An unparsable value
        // is caught and nothing is appended.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            try {
                float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                this.contentText = this.contentText + this.decodeString("") + size / 2.0f + this.decodeString("");
            }
            catch (Throwable e) {
            }
            return;
        }
        // Chain of exact matches on one attribute: each known value appends its own marker; a
        // missing or unknown value appends nothing.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                    && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("");
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                    && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("");
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                    && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("");
                return;
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            if (!node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                return;
            }
            this.contentText = this.contentText + this.decodeString("");
            return;
        }
        // Three independent numeric attributes are each divided by 20 and appended, so "240"
        // becomes 12.0. A bad or missing value skips only its own part.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                try {
                    float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                    this.contentText = this.contentText + this.decodeString("") + size / 20.0f + this.decodeString("");
                }
                catch (Throwable e) {
                }
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                try {
                    float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                    this.contentText = this.contentText + this.decodeString("") + size / 20.0f + this.decodeString("");
                }
                catch (Throwable e) {
                }
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            try {
                float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                this.contentText = this.contentText + this.decodeString("") + size / 20.0f + this.decodeString("");
            }
            catch (Throwable e) {
            }
            return;
        }
        // Same three conversions by 20 as the previous branch, applied when no title is open and
        // not limited to entries.
        if (node.getNodeName().equals(this.decodeString("")) && !this.inTitle) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                try {
                    float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                    this.contentText = this.contentText + this.decodeString("") + size / 20.0f + this.decodeString("");
                }
                catch (Throwable e) {
                }
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                try {
                    float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                    this.contentText = this.contentText + this.decodeString("") + size / 20.0f + this.decodeString("");
                }
                catch (Throwable e) {
                }
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            try {
                float size = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                this.contentText = this.contentText + this.decodeString("") + size / 20.0f + this.decodeString("");
            }
            catch (Throwable e) {
            }
            return;
        }
        // Span start: span fragments are collected separately in pendingText, which the span's
        // close writes out.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inSpan = true;
            this.pendingText = "";
            return;
        }
        // Block start saves the current text in savedText and restarts contentText from
        // savedPrefix, so the block's text is stored on its own when the block closes.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.inBlock = true;
            this.savedText = this.contentText;
            this.savedPrefix = "";
            this.contentText = this.savedPrefix;
            return;
        }
        // These nested flags are only set when their parent context is open, and the edge and
        // indent handlers below depend on them.
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inElement) {
            this.inSection = true;
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            this.inGroup = true;
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inGroup && this.inElement) {
            this.inHeader = true;
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inSpan && this.inElement) {
            this.inPara = true;
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inElement) {
            this.inList = true;
            return;
        }
        // Key-part start: takes the sub-key from an attribute when present, parks the outer text
        // in swapText and starts an empty buffer for this part.
        if (node.getNodeName().equals(this.decodeString("")) && this.inElement) {
            this.pendingKey = true;
            this.keyPart = "";
            this.swapText = "";
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                this.keyPart = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            }
            this.swapText = this.contentText;
            this.contentText = "";
            return;
        }
        // Color in a block or group: a fixed-prefixed attribute gives an opacity from the text
        // after its first three characters divided by 100, so "...50" gives 0.5. Output prefers
        // RGB with opacity, then the raw color, then the raw fallback.
        if (node.getNodeName().equals(this.decodeString("")) && (this.inBlock || this.inGroup) && this.inElement) {
            String opacity = "";
            String colorValue = "";
            String fallbackColor = "";
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().startsWith(this.decodeString(""))) {
                    try {
                        float f = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().substring(3));
                        opacity = f / 100.0f + "";
                    }
                    catch (Throwable e) {
                    }
                }
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                colorValue = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                fallbackColor = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            }
            Color color = this.parseColor(colorValue);
            // When the main color is empty or equals a fixed name, the fallback attribute is
            // parsed instead, so the RGB form can still use the fallback's color.
            if (colorValue.equals(this.decodeString("")) || colorValue.equals("")) {
                color = this.parseColor(fallbackColor);
            }
            if (!opacity.equals("") && color != null) {
                this.contentText = this.contentText + this.decodeString("") + color.getRed() + "" + color.getGreen() + "" + color.getBlue() + "" + opacity + this.decodeString("");
            } else if (!colorValue.equals(this.decodeString("")) && !colorValue.equals("")) {
                this.contentText = this.contentText + this.decodeString("") + colorValue + "";
            } else if (!fallbackColor.equals(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("") + fallbackColor + "";
            }
            return;
        }
        // Same color handling as the block branch, applied inside a span.
        if (node.getNodeName().equals(this.decodeString("")) && this.inSpan && this.inElement) {
            String opacity = "";
            String colorValue = "";
            String fallbackColor = "";
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().startsWith(this.decodeString(""))) {
                    try {
                        float f = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().substring(3));
                        opacity = f / 100.0f + "";
                    }
                    catch (Throwable e) {
                    }
                }
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                colorValue = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            }
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
                fallbackColor = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
            }
            Color color = this.parseColor(colorValue);
            if (colorValue.equals(this.decodeString("")) || colorValue.equals("")) {
                color = this.parseColor(fallbackColor);
            }
            if (!opacity.equals("") && color != null) {
                this.contentText = this.contentText + this.decodeString("") + color.getRed() + "" + color.getGreen() + "" + color.getBlue() + "" + opacity + this.decodeString("");
            } else if (!colorValue.equals(this.decodeString("")) && !colorValue.equals("")) {
                this.contentText = this.contentText + this.decodeString("") + colorValue + "";
            } else if (!fallbackColor.equals(this.decodeString(""))) {
                this.contentText = this.contentText + this.decodeString("") + fallbackColor + "";
            }
            return;
        }
        // Size tags in a block or span append formatSize's result after a marker; an empty result
        // still adds the marker.
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatSize(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inSpan && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatSize(node) + "";
            return;
        }
        // Four edge tags are formatted through formatLength only inside a block section or a group
        // header.
        if (node.getNodeName().equals(this.decodeString("")) && (this.inBlock && this.inSection || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inBlock && this.inSection || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inBlock && this.inSection || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inBlock && this.inSection || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        // Four list tags inside a block append their sizes through formatSize.
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inList && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatSize(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inList && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatSize(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inList && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatSize(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && this.inBlock && this.inList && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatSize(node) + "";
            return;
        }
        // Four edge tags inside a span paragraph or group header append formatLength output to
        // contentText.
        if (node.getNodeName().equals(this.decodeString("")) && (this.inPara && this.inSpan || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inPara && this.inSpan || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inPara && this.inSpan || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inPara && this.inSpan || this.inGroup && this.inHeader) && this.inElement) {
            this.contentText = this.contentText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        // These two tags write to pendingText instead, so their output reaches the span's value
        // key only when the span closes. formatLength runs twice, and each call appends its own
        // copy.
        if (node.getNodeName().equals(this.decodeString("")) && (this.inPara && this.inSpan || this.inGroup && this.inHeader) && this.inElement) {
            this.pendingText = this.pendingText + this.decodeString("") + this.formatLength(node) + "";
            this.pendingText = this.pendingText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        if (node.getNodeName().equals(this.decodeString("")) && (this.inPara && this.inSpan || this.inGroup && this.inHeader) && this.inElement) {
            this.pendingText = this.pendingText + this.decodeString("") + this.formatLength(node) + "";
            this.pendingText = this.pendingText + this.decodeString("") + this.formatLength(node) + "";
            return;
        }
        // Opens the window in which the next matching tag sets document.fontName.
        if (node.getNodeName().equals(this.decodeString(""))) {
            this.finished = true;
            return;
        }
        // Only while finished is set does this tag's attribute overwrite fontName; a later match
        // overwrites an earlier one.
        if (node.getNodeName().equals(this.decodeString("")) && this.finished) {
            if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
                return;
            }
            this.document.fontName = node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
        }
    }

    public Color parseColor(String string) {
        // A fixed color name short-circuits to black before any hex handling.
        if (string != null && string.equalsIgnoreCase(this.decodeString(""))) {
            return Color.black;
        }
        String hex = string;
        // After a one-character marker, at most six following characters are kept: a 9-character
        // value keeps characters 1 to 6, and a shorter one keeps the rest of the string.
        if (string.startsWith("")) {
            hex = string.substring(1, Math.min(string.length(), 7));
        }
        String code = this.decodeString("") + hex;
        Color color;
        try {
            // Color.decode accepts the decimal, hex and octal forms of Integer.decode. Text it
            // cannot parse yields null here rather than an exception.
            color = Color.decode(code);
        }
        catch (NumberFormatException e) {
            color = null;
        }
        return color;
    }

    /**
     * Returns "" when the measure attribute is missing. A unit-typed value is either passed
     * through when it ends in a given suffix or, after truncation to an integer, divided by 50:
     * "125.7" gives 125, then 2.5.
     */
    public String formatSize(Node node) {
        String string = "";
        if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
            return string;
        }
        try {
            if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                    && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().endsWith("")) {
                    string = string + " " + node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
                    return string;
                }
                int size = (int) Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                string = string + " " + size / 50.0f + "";
                return string;
            }
            // The value is cut to an integer first, so "0.9" counts as zero. A zero with a
            // matching type attribute gives fixed text; otherwise it gives " 0.0" with a suffix.
            float f = (int) Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
            if (f == 0.0f && node.getAttributes().getNamedItem(this.decodeString("")) != null
                    && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
                string = string + this.decodeString("");
                return string;
            }
            if (f == 0.0f) {
                string = string + " " + f + this.decodeString("");
                return string;
            }
            // A non-zero value is divided by 20 and rounded to a whole number: "250" gives 12.5,
            // which rounds to 13 and appears as 13.0. A parse failure leaves the result unchanged,
            // usually empty.
            string = string + " " + (float) Math.round(f / 20.0f) + this.decodeString("");
        }
        catch (Throwable e) {
        }
        return string;
    }

    /**
     * Builds a border-like fragment: the first style keyword that matches adds its text, then a
     * scaled width, then a color part.
     */
    public String formatLength(Node node) {
        String string = "";
        if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
        } else if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
        } else if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
        } else if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
        } else if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
        } else if (node.getAttributes().getNamedItem(this.decodeString("")) != null
                && node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
        }
        if (node.getAttributes().getNamedItem(this.decodeString("")) != null) {
            try {
                // Zero is written as is; otherwise the width is divided by 8 and clamped: 12 gives
                // 1.5, 100 gives 12.5 and then 10.0, and -8 gives 0.0. An unparsable width is
                // skipped.
                float width = Float.parseFloat(node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue());
                if (width == 0.0f) {
                    string = string + " " + width + this.decodeString("");
                } else {
                    // scaled width is clamped to the range 0..10
                    float scaled = width / 8.0f;
                    if (scaled < 0.0f) {
                        scaled = 0.0f;
                    }
                    if (scaled > 10.0f) {
                        scaled = 10.0f;
                    }
                    string = string + " " + scaled + this.decodeString("");
                }
            }
            catch (Throwable e) {
            }
        }
        // Without the color attribute the fragment ends here. A fixed color value adds fixed text;
        // any other value is appended raw after a separator.
        if (node.getAttributes().getNamedItem(this.decodeString("")) == null) {
            return string;
        }
        if (node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue().equals(this.decodeString(""))) {
            string = string + this.decodeString("");
            return string;
        }
        return string + this.decodeString("") + node.getAttributes().getNamedItem(this.decodeString("")).getNodeValue();
    }

    /**
     * Returns false only for a node whose name matches the fixed text-node name and whose data is
     * empty; every other node counts as content.
     */
    public boolean isContentNode(Node node) {
        if (node.getNodeName().equals(this.decodeString(""))) {
            if (((Text) node).getData().equals("")) {
                return false;
            }
        }
        return true;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeString(String string) {
        // Each character is XORed with a key picked by its position modulo 5, so index 7 uses the
        // key of case 2. Applying the method twice gives back the input, and the output has the
        // same length as the input.
        char[] array = string.toCharArray();
        int length = array.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 103;
                    break;
            }
            // Indexing the copy from toCharArray leaves the argument string unchanged.
            array[index] = (char) (array[index] ^ key);
            index++;
        }
        return new String(array);
    }
}
