/*
 * Feeds parsed HTML into an EditorDocument2 by extending Swing's HTMLReader. Parser callbacks such
 * as handleStartTag, handleText and handleComment adjust attributes and flags, then pass through
 * to the standard reader, which appends ElementSpec entries to parseBuffer. flushBuffer later
 * hands that buffer to the document, either building its structure from scratch or inserting at
 * insertPosition. Both constructors register tag actions before parsing starts, including block,
 * inline and empty tags listed by CustomXMLTagsGrammarSpecification. Fields such as paragraphOpen,
 * listTag and tableTag carry state from one callback to the next, so the order in which the parser
 * calls them matters.
 */
package obnotia.administration.editors;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * A reader bound to one EditorDocument2 through the inner-class constructor call. It changes how
 * blocks, comments, styles and simple tags are turned into element specs before the base reader
 * buffers them.
 */
public class EditorHtmlReader extends HTMLDocument.HTMLReader {
    /**
     * The document that receives the buffered specs. Action classes reach it through
     * accessDocument, and flushBuffer writes into it.
     */
    private final EditorDocument2 document;
    boolean suppressLinks;
    /**
     * currentMapTag and trailingBreak both steer flushBuffer: if either is set, buffered specs are
     * inserted rather than used to create the document, and on a final flush they are normalized
     * first.
     */
    AttributeSet cachedAttributes;
    HTML.Tag currentMapTag;
    /**
     * bodyOffset and pendingSpaces count leading specs that normalizeParseBuffer skips before it
     * looks for the first run of content.
     */
    int bodyOffset;
    int pendingSpaces;
    /**
     * Document offset where the next flush inserts. Each flush advances it by the document's
     * growth, so later flushes land after earlier ones.
     */
    int insertPosition;
    /**
     * Number of flushes done so far. normalizeParseBuffer trims a lone trailing newline only while
     * this is zero, that is, on the first flush.
     */
    int flushCount;
    /**
     * When negative, normalizeParseBuffer drops up to this many trailing end-tag specs; for
     * example, -2 removes at most two.
     */
    int pendingEnd;
    boolean skipWhitespace;
    boolean trailingBreak;
    /**
     * When set, normalizeParseBuffer makes sure the last content spec ends with a newline.
     */
    boolean breakPending;
    boolean ignoreNextBreak;
    boolean keepSpaces;
    boolean initialized;
    /**
     * True while a P or IMPLIED paragraph is open; set in blockOpen and cleared in blockClose.
     */
    boolean paragraphOpen;
    boolean pendingFlag;
    boolean contentEmitted;
    boolean newlineFlag;
    /**
     * Attributes of the innermost open PRE block, copied into implied paragraphs opened inside it;
     * cleared when PRE closes.
     */
    AttributeSet preAttributes;
    /**
     * Last tag passed to blockOpen, used to add a newline when a UL or OL opens straight after an
     * LI.
     */
    HTML.Tag listTag;
    /**
     * Last tag passed to blockClose, used to add a break when a DIV, BODY, TD or LI closes right
     * after a DIV or TABLE closed.
     */
    HTML.Tag tableTag;
    /**
     * Set once BODY or HTML has ended, so that later comments are stored as a document property
     * instead of being parsed.
     */
    boolean collectComments;
    boolean contentStarted;
    int lastContentLength;
    /**
     * inStyle routes text into the style sheet; inComment lets text be dropped while comments are
     * stripped.
     */
    boolean inStyle;
    boolean inComment;
    /**
     * Attributes and tag of the last simple tag that reached the end of handleStartTag's sibling,
     * handleSimpleTag; a following tag can copy width and height from them.
     */
    AttributeSet lastAttributes;
    HTML.Tag lastTag;
    boolean inImage;

    /**
     * Reader for a whole document: the offset is where content goes, with no pops, pushes or
     * insert tag. Tags registered later replace earlier actions for the same tag, so
     * registerEditorTags' later OBJECT entry replaces the ObjectAction registered here.
     */
    public EditorHtmlReader(final EditorDocument2 doc, final int offset) {
        doc.super(offset, 0, 0, null);
        this.document = doc;
        this.initialized = false;
        this.paragraphOpen = false;
        this.preAttributes = null;
        this.listTag = null;
        this.tableTag = null;
        this.pendingFlag = false;
        this.newlineFlag = false;
        this.collectComments = false;
        this.lastContentLength = 0;
        this.inStyle = false;
        this.inComment = false;
        this.inImage = false;
        this.registerTag(HTML.Tag.A, new AnchorAction(this));
        this.registerTag(HTML.Tag.U, new UnderlineTagAction(this));
        this.registerTag(HTML.Tag.B, new BoldAction(this));
        this.registerTag(HTML.Tag.I, new ItalicAction(this));
        this.registerTag(HTML.Tag.S, new StrikeTagAction(this));
        this.registerTag(HTML.Tag.SPAN, new SpanAction(this));
        this.registerTag(HTML.Tag.FONT, new FontAction(this));
        this.registerTag(HTML.Tag.PARAM, new HTMLDocument.HTMLReader.SpecialAction());
        this.registerTag(HTML.Tag.OBJECT, new ObjectAction(this));
        this.registerTag(CustomTagNames.primaryInlineTag, new HTMLDocument.HTMLReader.CharacterAction());
        this.registerTag(CustomTagNames.secondaryInlineTag, new HTMLDocument.HTMLReader.CharacterAction());
        this.registerEditorTags();
    }

    /**
     * Reader for inserting HTML into an existing document: popDepth, pushDepth and the insert tag
     * go to HTMLReader, which uses them to fit the new specs into the tree at offset. Unlike the
     * other constructor, U gets its action only when HTMLEditor.underlineTagEnabled is set.
     */
    public EditorHtmlReader(final EditorDocument2 doc, final int offset, final int popDepth, final int pushDepth, final HTML.Tag tag) {
        doc.super(offset, popDepth, pushDepth, tag);
        this.document = doc;
        this.initialized = false;
        this.paragraphOpen = false;
        this.preAttributes = null;
        this.listTag = null;
        this.tableTag = null;
        this.pendingFlag = false;
        this.newlineFlag = false;
        this.collectComments = false;
        this.lastContentLength = 0;
        this.inStyle = false;
        this.inComment = false;
        this.inImage = false;
        this.registerTag(HTML.Tag.FONT, new FontAction(this));
        this.registerTag(HTML.Tag.A, new AnchorAction(this));
        if (HTMLEditor.underlineTagEnabled) {
            this.registerTag(HTML.Tag.U, new UnderlineTagAction(this));
        }
        this.registerTag(HTML.Tag.B, new BoldAction(this));
        this.registerTag(HTML.Tag.I, new ItalicAction(this));
        this.registerTag(HTML.Tag.S, new StrikeTagAction(this));
        this.registerTag(HTML.Tag.SPAN, new SpanAction(this));
        this.registerTag(HTML.Tag.PARAM, new HTMLDocument.HTMLReader.SpecialAction());
        this.registerTag(HTML.Tag.OBJECT, new ObjectAction(this));
        this.registerTag(CustomTagNames.primaryInlineTag, new HTMLDocument.HTMLReader.CharacterAction());
        this.registerTag(CustomTagNames.secondaryInlineTag, new HTMLDocument.HTMLReader.CharacterAction());
        this.registerEditorTags();
    }

    /**
     * Registers the editor's own tags. Fixed unknown tags get block actions, two custom XML tags
     * are added to the shared grammar spec, and then every tag in that spec gets an action chosen
     * by whether it is empty and how it renders. Sets initialized only after all of these are in
     * place.
     */
    void registerEditorTags() {
        this.registerTag(new HTML.UnknownTag(decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new HTML.UnknownTag(decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new HTML.UnknownTag(decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new CustomBlockTagA(this, decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new HTML.UnknownTag(decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new HTML.UnknownTag(decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new HTML.UnknownTag(decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new CustomBlockTagB(this, decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        this.registerTag(new CustomBlockTagC(this, decryptString("")), new HTMLDocument.HTMLReader.BlockAction());
        CustomXMLTagsGrammarSpecification.registerCustomXMLTag(decryptString(""), false);
        CustomXMLTagsGrammarSpecification.registerCustomXMLTagRenderingType(decryptString(""), decryptString(""));
        CustomXMLTagsGrammarSpecification.registerCustomXMLTag(decryptString(""), false);
        CustomXMLTagsGrammarSpecification.registerCustomXMLTagRenderingType(decryptString(""), decryptString(""));
        this.registerTag(HTML.Tag.OBJECT, new ObjectParamAction(this));
        this.registerTag(new HTML.UnknownTag(decryptString("")), new SpanAction(this));
        this.registerTag(new HTML.UnknownTag(decryptString("")), new SpanAction(this));
        this.registerTag(new HTML.UnknownTag(decryptString("")), new SpanAction(this));
        this.registerTag(new HTML.UnknownTag(decryptString("")), new SpanAction(this));
        this.registerTag(new HTML.UnknownTag(decryptString("")), new SpanAction(this));
        // The grammar spec maps each tag name to a Boolean saying whether it is empty; a missing
        // Boolean would fail when unboxed below.
        final Hashtable grammarSpecification = CustomXMLTagsGrammarSpecification.getGrammarSpecification();
        final Enumeration tagNames = grammarSpecification.keys();
        while (tagNames.hasMoreElements()) {
            final String tagName = (String) tagNames.nextElement();
            final boolean isEmpty = (Boolean) grammarSpecification.get(tagName);
            // One named tag is skipped here and keeps whatever action it already has.
            if (tagName.equalsIgnoreCase(decryptString(""))) {
                continue;
            }
            // Empty tags have no body, so they go through SpecialAction as single elements.
            if (isEmpty) {
                this.registerTag(new CustomXmlTagAction(this, tagName, false, false), new HTMLDocument.HTMLReader.SpecialAction());
            }
            else {
                final String renderingMode = (String) CustomXMLTagsGrammarSpecification.getRenderingModesSpecification().get(tagName);
                // The global block flag together with a tag marked as block takes priority over
                // that tag's own rendering mode.
                if (CustomXMLTagsGrammarSpecification.isTreatAllBlockTagsAsBlocks() && CustomXMLTagsGrammarSpecification.isTagRenderingAsBlock(tagName)) {
                    this.registerTag(new CustomXmlTagAction(this, tagName, false, false), new BlockTagAction(this));
                }
                else if (renderingMode == null) {
                    this.registerTag(new CustomXmlTagAction(this, tagName, false, false), new InlineTagAction(this));
                }
                else if (renderingMode.equals(decryptString(""))) {
                    this.registerTag(new CustomXmlTagAction(this, tagName, false, false), new BlockTagAction(this));
                }
                else if (renderingMode.equals(decryptString(""))) {
                    this.registerTag(new CustomXmlTagAction(this, tagName, false, false), new InlineTagAction(this));
                }
            }
        }
        this.initialized = true;
    }

    /**
     * Appends one space as content. addEmptyBlock uses it so that a block it closes right after
     * opening still holds a leaf.
     */
    void addSpace() {
        this.addContent(new char[] {' '}, 0, 1);
    }

    /**
     * Makes the inherited registration public so callers outside the Swing package can add tag
     * actions.
     */
    public void registerTag(final HTML.Tag tag, final HTMLDocument.HTMLReader.TagAction tagAction) {
        super.registerTag(tag, tagAction);
    }

    /**
     * These static accessors give the action classes in this package the reader's protected
     * character-style stack, charAttr and document.
     */
    static void accessPushCharacterStyle(final EditorHtmlReader reader) {
        reader.pushCharacterStyle();
    }

    static void accessPopCharacterStyle(final EditorHtmlReader reader) {
        reader.popCharacterStyle();
    }

    static MutableAttributeSet accessCharAttr(final EditorHtmlReader reader) {
        return reader.charAttr;
    }

    static EditorDocument2 accessDocument(final EditorHtmlReader reader) {
        return reader.document;
    }

    // Drops pending end tags and a trailing single line break, then makes sure the last content ends with a newline.
    private void normalizeParseBuffer() {
        // Removes trailing end tags while pendingEnd is still negative, stopping at the first spec
        // that is not an end tag; for example, pendingEnd -2 with three trailing end tags removes
        // two.
        int length = this.parseBuffer.size();
        if (this.pendingEnd < 0) {
            for (int pending = this.pendingEnd; pending < 0 && length >= 0 && this.parseBuffer.elementAt(length - 1).getType() == DefaultStyledDocument.ElementSpec.EndTagType; ++pending) {
                this.parseBuffer.removeElementAt(--length);
            }
        }
        // On the first flush only, and unless trailingBreak and breakPending are both set, this
        // looks for a lone trailing newline to drop.
        if (this.flushCount == 0 && !(this.trailingBreak && this.breakPending)) {
            int index = 0;
            // Skips leading specs: one extra if spaces are pending and the buffer starts with
            // content, then bodyOffset plus pendingSpaces more.
            if (this.pendingSpaces > 0 && this.parseBuffer.elementAt(0).getType() == DefaultStyledDocument.ElementSpec.ContentType) {
                ++index;
            }
            index += this.bodyOffset + this.pendingSpaces;
            final int start = index;
            int contentCount = 0;
            while (index < length && this.parseBuffer.elementAt(index).getType() == DefaultStyledDocument.ElementSpec.ContentType) {
                ++index;
                ++contentCount;
            }
            // Acts only when the content run has at least two specs and nothing but end tags
            // follows it. If the run's last spec is a single newline, that spec and everything
            // after it are removed. Example: start 3, two content specs at 3 and 4, end tags at 5
            // and 6, length 7; the newline at 4 goes and so do 5 and 6, leaving length 4.
            if (contentCount > 1) {
                while (index < length && this.parseBuffer.elementAt(index).getType() == DefaultStyledDocument.ElementSpec.EndTagType) {
                    ++index;
                }
                if (index == length) {
                    final char[] array = this.parseBuffer.elementAt(start + contentCount - 1).getArray();
                    if (array.length == 1 && array[0] == EditorDocument2.newlineChars()[0]) {
                        final int last = start + contentCount - 1;
                        while (length > last) {
                            this.parseBuffer.removeElementAt(--length);
                        }
                    }
                }
            }
        }
        if (!this.breakPending) {
            return;
        }
        // Scans backwards for the last content spec. If it does not end in a newline, a newline
        // content spec is inserted right after it; either way the scan stops there.
        for (int i = this.parseBuffer.size() - 1; i >= 0; --i) {
            final DefaultStyledDocument.ElementSpec spec = this.parseBuffer.elementAt(i);
            if (spec.getType() == DefaultStyledDocument.ElementSpec.ContentType) {
                if (spec.getArray()[spec.getLength() - 1] == '\n') {
                    break;
                }
                final SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet();
                simpleAttributeSet.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
                this.parseBuffer.insertElementAt(new DefaultStyledDocument.ElementSpec(simpleAttributeSet, DefaultStyledDocument.ElementSpec.ContentType, EditorDocument2.newlineChars(), 0, 1), i + 1);
                break;
            }
        }
    }

    /**
     * Queues specs that close the current paragraph at offset so new content starts on its own
     * line. It measures how many levels lie below BODY at the previous character. If that fails
     * but offset itself is inside BODY, it closes up to one level below the tree depth there and
     * then joins the next element. Any failure, including the exception below, is caught and
     * printed, so callers never see it.
     */
    private void ensureLineBreak(final int offset) {
        try {
            int depth = this.findAncestorIndex(HTML.Tag.BODY, Math.max(0, offset - 1));
            int joinNext = 0;
            System.out.println(decryptString("") + depth);
            if (depth == -1 && offset > 0) {
                depth = this.findAncestorIndex(HTML.Tag.BODY, offset);
                System.out.println(decryptString("") + depth);
                if (depth != -1) {
                    depth = this.depthAt(offset - 1) - 1;
                    joinNext = 1;
                }
            }
            // Neither lookup found BODY, so there is no depth to close to.
            if (depth == -1) {
                throw new RuntimeException(decryptString(""));
            }
            try {
                // Adds a newline only if the preceding character is not one already; the join path
                // skips it. A bad location is ignored so the end tags are still queued.
                if (joinNext == 0 && offset > 0 && !this.document.getText(offset - 1, 1).equals("\n")) {
                    final SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet();
                    simpleAttributeSet.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
                    this.parseBuffer.addElement(new DefaultStyledDocument.ElementSpec(simpleAttributeSet, DefaultStyledDocument.ElementSpec.ContentType, EditorDocument2.newlineChars(), 0, 1));
                }
            }
            catch (final BadLocationException ex) {}
            // One end tag per level found. For example, depth 1 for text in a P under BODY closes
            // just the P.
            while (depth-- > 0) {
                this.parseBuffer.addElement(new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.EndTagType));
            }
            if (joinNext != 0) {
                final DefaultStyledDocument.ElementSpec spec = new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.StartTagType);
                spec.setDirection(DefaultStyledDocument.ElementSpec.JoinNextDirection);
                this.parseBuffer.addElement(spec);
            }
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Counts branch elements from the root down to the leaf that holds offset. For example, the
     * path root, body, paragraph, leaf gives 3.
     */
    private int depthAt(final int offset) {
        int depth = 0;
        for (Element element = this.document.getDefaultRootElement(); !element.isLeaf(); element = element.getElement(element.getElementIndex(offset))) {
            ++depth;
        }
        return depth;
    }

    /**
     * Walks up from the parent of the character element at offset, counting steps until an
     * element's NameAttribute is the very same object as tag. For content in a P under BODY, P is
     * step 0 and BODY is step 1, so it returns 1. Returns -1 if it runs past the root.
     */
    private int findAncestorIndex(final Object tag, final int offset) {
        Element element = this.document.getCharacterElement(offset).getParentElement();
        int depth = 0;
        while (element != null && element.getAttributes().getAttribute(StyleConstants.NameAttribute) != tag) {
            ++depth;
            element = element.getParentElement();
            if (element != null) {
                System.out.println(decryptString("") + element.getName());
            }
            else {
                System.out.println(decryptString("") + null);
            }
        }
        if (element == null) {
            depth = -1;
        }
        return depth;
    }

    /**
     * Same walk as findAncestorIndex, but it matches on the element's name, ignoring case, rather
     * than on the NameAttribute object.
     */
    private int findNamedAncestorIndex(final String name, final int offset) {
        Element element = this.document.getCharacterElement(offset).getParentElement();
        int depth = 0;
        System.out.println(decryptString("") + element.getName());
        while (element != null && !element.getName().equalsIgnoreCase(name)) {
            ++depth;
            element = element.getParentElement();
            if (element != null) {
                System.out.println(decryptString("") + element.getName());
            }
            else {
                System.out.println(decryptString("") + null);
            }
        }
        if (element == null) {
            depth = -1;
        }
        return depth;
    }

    /**
     * Returns a fresh standard BlockAction, independent of the ones registered in the
     * constructors.
     */
    public HTMLDocument.HTMLReader.BlockAction createBlockAction() {
        return new HTMLDocument.HTMLReader.BlockAction();
    }

    /**
     * Queues a start tag named tag with the IMPLIED marker removed, between two newline content
     * specs that may open an implied paragraph. The attributes are copied so that later changes to
     * set do not reach the queued spec.
     */
    protected void addTagElement(final HTML.Tag tag, final MutableAttributeSet set) {
        if (set.isDefined(IMPLIED)) {
            set.removeAttribute(IMPLIED);
        }
        set.addAttribute(StyleConstants.NameAttribute, tag);
        this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
        this.parseBuffer.addElement(new DefaultStyledDocument.ElementSpec(set.copyAttributes(), DefaultStyledDocument.ElementSpec.StartTagType));
        this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
    }

    /**
     * Queues a newline, then an end tag and another newline. If the spec just before the end tag
     * is a start tag, a space is queued first so the closed element is not empty.
     */
    protected void addEmptyBlock(final HTML.Tag tag) {
        this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
        DefaultStyledDocument.ElementSpec lastElement = null;
        if (this.parseBuffer.size() > 0) {
            lastElement = this.parseBuffer.lastElement();
        }
        if (lastElement != null && lastElement.getType() == DefaultStyledDocument.ElementSpec.StartTagType) {
            this.addSpace();
        }
        this.parseBuffer.addElement(new DefaultStyledDocument.ElementSpec(null, DefaultStyledDocument.ElementSpec.EndTagType));
        this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
    }

    protected void blockOpen(final HTML.Tag tag, final MutableAttributeSet set) {
        // Implied paragraphs opened inside PRE inherit the PRE block's attributes.
        if (tag == HTML.Tag.IMPLIED && this.preAttributes != null) {
            set.addAttributes(this.preAttributes);
        }
        if (tag == HTML.Tag.PRE) {
            this.preAttributes = set.copyAttributes();
        }
        // The document's default font family is added to every opened block, replacing any font
        // family already in set.
        if (this.document.defaultFontFamily != null) {
            set.addAttribute(CSS.Attribute.FONT_FAMILY, this.document.defaultFontFamily);
        }
        if (this.inImage) {
            set.addAttribute(decryptString(""), decryptString(""));
            set.addAttribute(decryptString(""), decryptString(""));
            set.addAttribute("", "");
            set.addAttribute("", "");
        }
        // A UL or OL opened directly after an LI, with no paragraph open, gets a newline so the
        // nested list starts on its own line.
        if (!this.paragraphOpen) {
            if (tag == HTML.Tag.UL || tag == HTML.Tag.OL) {
                if (this.listTag == HTML.Tag.LI) {
                    this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
                }
            }
        }
        super.blockOpen(tag, set);
        // paragraphOpen must reflect the block just opened: true only for IMPLIED or P.
        if (tag != HTML.Tag.IMPLIED && tag != HTML.Tag.P) {
            this.paragraphOpen = false;
        }
        else {
            this.paragraphOpen = true;
        }
        this.listTag = tag;
    }

    /**
     * Closes a block and records it in tableTag.
     */
    protected void blockClose(final HTML.Tag t) {
        if (t == HTML.Tag.PRE) {
            this.preAttributes = null;
        }
        // In one editor mode, a block about to close right after its start tag, with no paragraph
        // open, is given an implied paragraph holding one newline. The nested blockClose(IMPLIED)
        // does not repeat this, because blockOpen has just set paragraphOpen.
        if (HTMLEditor.editorMode.startsWith(decryptString(""))) {
            DefaultStyledDocument.ElementSpec lastElement = null;
            if (this.parseBuffer.size() > 0) {
                lastElement = this.parseBuffer.lastElement();
            }
            if (lastElement != null && lastElement.getType() == DefaultStyledDocument.ElementSpec.StartTagType && !this.paragraphOpen) {
                final SimpleAttributeSet set = new SimpleAttributeSet();
                set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.IMPLIED);
                this.blockOpen(HTML.Tag.IMPLIED, set);
                this.addContent(EditorDocument2.newlineChars(), 0, 1, false);
                this.blockClose(HTML.Tag.IMPLIED);
            }
        }
        // DIV, BODY, TD or LI closing right after a DIV or TABLE closed may get an extra line
        // break first.
        if (t == HTML.Tag.DIV || t == HTML.Tag.BODY || t == HTML.Tag.TD || t == HTML.Tag.LI) {
            if (this.tableTag == HTML.Tag.DIV || this.tableTag == HTML.Tag.TABLE) {
                this.addPendingBreak();
            }
        }
        super.blockClose(t);
        if (t == HTML.Tag.IMPLIED || t == HTML.Tag.P) {
            this.paragraphOpen = false;
        }
        this.tableTag = t;
    }

    /**
     * Adds a forced newline only when both the document's breakOnBlockClose flag and
     * HTMLEditor.blockBreaksEnabled are set.
     */
    void addPendingBreak() {
        if (this.document.breakOnBlockClose && HTMLEditor.blockBreaksEnabled) {
            this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
        }
    }

    /**
     * Certain unknown tags are dropped while comments are being stripped, before any state
     * changes. Closing BODY or HTML switches later comments to being stored as a property.
     */
    public void handleEndTag(final HTML.Tag tag, final int n) {
        if (tag instanceof HTML.UnknownTag && tag.toString().indexOf("") != -1 && this.document.stripComments) {
            return;
        }
        if (tag == HTML.Tag.STYLE) {
            this.inStyle = false;
        }
        if (tag == HTML.Tag.BODY || tag == HTML.Tag.HTML) {
            this.collectComments = true;
        }
        if (tag == HTML.Tag.COMMENT) {
            this.inComment = false;
        }
        super.handleEndTag(tag, n);
    }

    /**
     * Returns the value of the first attribute whose key, as text, equals s ignoring case, or
     * null. The scan is linear over set's names.
     */
    Object getAttributeValueIgnoreCase(final AttributeSet set, final String s) {
        final Enumeration attributeNames = set.getAttributeNames();
        while (attributeNames.hasMoreElements()) {
            final Object o = attributeNames.nextElement();
            if (o.toString().equalsIgnoreCase(s)) {
                return set.getAttribute(o);
            }
        }
        return null;
    }

    /**
     * Records every LINK's attributes in the document's linkAttributes before any filtering. It
     * imports a style sheet only if type, media and rel all match the expected values and href is
     * present. A relative href is resolved against document.baseUrl, or against the document base
     * when there is none; if that fails, href is tried as an absolute URL, and if that fails too,
     * nothing is imported.
     */
    private void importLinkStyleSheet(final AttributeSet set) {
        this.document.linkAttributes.addElement(set.copyAttributes());
        String type = (String) set.getAttribute(HTML.Attribute.TYPE);
        if (type == null) {
            type = decryptString("");
        }
        if (!type.equals(decryptString(""))) {
            return;
        }
        final String rel = (String) set.getAttribute(HTML.Attribute.REL);
        final String title = (String) set.getAttribute(HTML.Attribute.TITLE);
        String media = (String) this.getAttributeValueIgnoreCase(set, decryptString(""));
        if (media == null) {
            media = decryptString("");
        }
        else {
            media = media.toLowerCase();
        }
        if (rel == null) {
            return;
        }
        final String lowerRel = rel.toLowerCase();
        if (media.indexOf(decryptString("")) == -1 && media.indexOf(decryptString("")) == -1) {
            return;
        }
        if (!lowerRel.equals(decryptString(""))) {
            return;
        }
        final String href = (String) set.getAttribute(HTML.Attribute.HREF);
        if (href != null) {
            URL base;
            try {
                if (this.document.baseUrl != null) {
                    base = new URL(this.document.baseUrl, href);
                }
                else {
                    base = new URL(this.document.getBase(), href);
                }
            }
            catch (final MalformedURLException ex) {
                try {
                    base = new URL(href);
                }
                catch (final MalformedURLException ex2) {
                    base = null;
                }
            }
            if (base != null) {
                this.document.getStyleSheet().importStyleSheet(base);
            }
        }
    }

    public StyleSheet getStyleSheet() {
        return this.document.getStyleSheet();
    }

    /**
     * Class styles are merged first, so even tags returned early below have their STYLE attribute
     * rewritten.
     */
    public void handleSimpleTag(final HTML.Tag tag, final MutableAttributeSet set, final int n) {
        if (this.document.classStyles != null) {
            this.applyClassStyle(tag, set);
        }
        if (tag instanceof HTML.UnknownTag && tag.toString().indexOf("") != -1 && this.document.stripComments) {
            return;
        }
        if (tag instanceof HTML.UnknownTag && tag.toString().equalsIgnoreCase(decryptString("")) && this.document.stripComments) {
            return;
        }
        if (tag.toString().equalsIgnoreCase(decryptString(""))) {
            return;
        }
        // AREA tags are added to the image map opened by the last MAP start tag.
        if (tag == HTML.Tag.AREA && this.document.currentImageMap != null) {
            this.document.currentImageMap.addArea((MutableAttributeSet)set.copyAttributes());
        }
        // LINK is consumed here and never reaches the base reader.
        if (tag == HTML.Tag.LINK) {
            this.importLinkStyleSheet(set);
            return;
        }
        // For one kind of tag that directly follows another particular tag, missing WIDTH or
        // HEIGHT is copied from the previous tag's CSS size, rounded to a whole number; for
        // example, a parsed width of 120.6 becomes "121". A failed parse is printed and the
        // attribute is left unset.
        if (tag != null && tag.toString().equalsIgnoreCase(decryptString(""))) {
            if (this.lastAttributes != null && this.lastTag.toString().equalsIgnoreCase(decryptString(""))) {
                final AttributeSet previousAttributes = this.lastAttributes;
                if (set.getAttribute(HTML.Attribute.WIDTH) == null && previousAttributes.getAttribute(CSS.Attribute.WIDTH) != null && previousAttributes.containsAttribute(CSS.Attribute.WIDTH, previousAttributes.getAttribute(CSS.Attribute.WIDTH))) {
                    try {
                        set.addAttribute(HTML.Attribute.WIDTH, "" + Math.round(UiScaling.parseLength(previousAttributes.getAttribute(CSS.Attribute.WIDTH).toString())));
                    }
                    catch (final Throwable t) {
                        t.printStackTrace();
                    }
                }
                if (set.getAttribute(HTML.Attribute.HEIGHT) == null && previousAttributes.getAttribute(CSS.Attribute.HEIGHT) != null && previousAttributes.containsAttribute(CSS.Attribute.HEIGHT, previousAttributes.getAttribute(CSS.Attribute.HEIGHT))) {
                    try {
                        set.addAttribute(HTML.Attribute.HEIGHT, "" + Math.round(UiScaling.parseLength(previousAttributes.getAttribute(CSS.Attribute.HEIGHT).toString())));
                    }
                    catch (final Throwable t2) {
                        t2.printStackTrace();
                    }
                }
            }
        }
        // For one tag, a SRC value is resolved against document.baseUrl when one is set; if
        // resolving fails, SRC is left as written.
        if (tag != null && tag.toString().equalsIgnoreCase(decryptString(""))) {
            if (this.document.baseUrl != null && set.getAttribute(HTML.Attribute.SRC) != null) {
                final String string = set.getAttribute(HTML.Attribute.SRC).toString();
                try {
                    final URL url = new URL(this.document.baseUrl, string);
                    set.addAttribute(HTML.Attribute.SRC, url.toString());
                }
                catch (final Throwable t3) {}
            }
        }
        if (tag instanceof HTML.UnknownTag && tag.toString().indexOf("") != -1 && this.document.stripComments) {
            return;
        }
        // HR gets a newline before it so the rule starts a new line.
        if (tag == HTML.Tag.HR) {
            this.addContent(EditorDocument2.newlineChars(), 0, 1, true);
        }
        super.handleSimpleTag(tag, set, n);
        // Remembered after the base reader runs, for the size copying above on the next simple
        // tag.
        this.lastAttributes = set.copyAttributes();
        this.lastTag = tag;
    }

    public void handleText(final char[] array, final int n) {
        // Text inside STYLE becomes style sheet rules and is not inserted into the document.
        if (this.inStyle) {
            this.document.getStyleSheet().addRule(new String(array));
            return;
        }
        if (this.inComment && this.document.stripComments) {
            return;
        }
        super.handleText(array, n);
    }

    /**
     * Appends comment text, with three substrings removed, to a Vector kept as a document property
     * and created on first use. If that property already holds something other than a Vector, the
     * comment is dropped.
     */
    private void storeComment(String s) {
        Object o = this.document.getProperty(decryptString(""));
        if (o != null && !(o instanceof Vector)) {
            return;
        }
        if (o == null) {
            o = new Vector();
            this.document.putProperty(decryptString(""), o);
        }
        s = UiScaling.replace(UiScaling.replace(UiScaling.replace(s, decryptString(""), ""), decryptString(""), ""), decryptString(""), "");
        ((Vector)o).addElement(s);
    }

    /**
     * With stripComments set, all comments are discarded. After BODY or HTML has ended, comments
     * are kept as a property; otherwise the base reader turns them into comment elements.
     */
    public void handleComment(final char[] array, final int n) {
        if (this.document.stripComments) {
            return;
        }
        if (this.collectComments) {
            this.storeComment(new String(array));
            return;
        }
        super.handleComment(array, n);
    }

    /**
     * Builds a style string from the element's class entry in document.classStyles, trimmed
     * between delimiters when it starts with a marker, and puts the entry for the tag's lower-case
     * name in front. Any inline STYLE is appended, with a joining form chosen by how the built
     * string ends or starts. Tags without CLASS are left unchanged. Without an inline STYLE, the
     * built string replaces STYLE even if neither lookup matched.
     */
    void applyClassStyle(final HTML.Tag tag, final MutableAttributeSet set) {
        final String className = (String)set.getAttribute(HTML.Attribute.CLASS);
        if (className == null) {
            return;
        }
        String string = "";
        if (this.document.classStyles.get("" + className) != null) {
            string = (String)this.document.classStyles.get("" + className);
            if (string.startsWith(decryptString(""))) {
                string = string.substring(string.indexOf("") + 1, string.lastIndexOf(""));
            }
        }
        final String tagName = tag.toString().toLowerCase();
        if (this.document.classStyles.get(tagName) != null) {
            String tagStyle = (String)this.document.classStyles.get(tagName);
            if (tagStyle.startsWith(decryptString(""))) {
                tagStyle = tagStyle.substring(tagStyle.indexOf("") + 1, tagStyle.lastIndexOf(""));
            }
            string = tagStyle + "" + string;
        }
        final Object attribute = set.getAttribute(HTML.Attribute.STYLE);
        if (attribute != null) {
            final String inlineStyle = (String)set.getAttribute(HTML.Attribute.STYLE);
            String combinedStyle;
            if (string.endsWith("") || string.equals("")) {
                combinedStyle = string + inlineStyle;
            }
            else if (string.startsWith(decryptString(""))) {
                combinedStyle = string.substring(string.indexOf("") + 1, string.lastIndexOf("")) + "" + inlineStyle;
            }
            else {
                combinedStyle = string + "" + inlineStyle;
            }
            set.addAttribute(HTML.Attribute.STYLE, combinedStyle);
            return;
        }
        set.addAttribute(HTML.Attribute.STYLE, string);
    }

    public void handleStartTag(final HTML.Tag tag, final MutableAttributeSet set, final int n) {
        if (this.document.classStyles != null) {
            this.applyClassStyle(tag, set);
        }
        // Direction attributes are mapped to TextAttribute.RUN_DIRECTION. The four checks run in
        // order and each addAttribute replaces the previous value, so a later left-to-right match
        // wins over an earlier right-to-left one.
        if (set.getAttribute(HTML.Attribute.DIR) != null && set.getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decryptString(""))) {
            set.addAttribute(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_RTL);
        }
        if (set.getAttribute(decryptString("")) != null && set.getAttribute(decryptString("")).toString().equalsIgnoreCase(decryptString(""))) {
            set.addAttribute(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_RTL);
        }
        if (set.getAttribute(HTML.Attribute.DIR) != null && set.getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decryptString(""))) {
            set.addAttribute(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        }
        if (set.getAttribute(decryptString("")) != null && set.getAttribute(decryptString("")).toString().equalsIgnoreCase(decryptString(""))) {
            set.addAttribute(TextAttribute.RUN_DIRECTION, TextAttribute.RUN_DIRECTION_LTR);
        }
        if (tag instanceof HTML.UnknownTag && tag.toString().indexOf("") != -1 && this.document.stripComments) {
            return;
        }
        // Each MAP creates a new image map, registers it by its NAME and makes it current for the
        // AREA tags that follow.
        if (tag == HTML.Tag.MAP) {
            this.document.currentImageMap = new ClientImageMap(this.document, set);
            this.document.imageMaps.put("" + set.getAttribute(HTML.Attribute.NAME), this.document.currentImageMap);
        }
        if (tag == HTML.Tag.STYLE) {
            this.inStyle = true;
        }
        if (tag == HTML.Tag.COMMENT) {
            this.inComment = true;
        }
        super.handleStartTag(tag, set, n);
        // After H1 or DIV, if no paragraph is open and newlineFlag is set, an implied paragraph
        // start tag is queued.
        if (tag != HTML.Tag.H1 && tag != HTML.Tag.DIV) {
            return;
        }
        if (!this.paragraphOpen) {
            if (this.newlineFlag) {
                final SimpleAttributeSet set2 = new SimpleAttributeSet();
                set2.addAttribute(StyleConstants.NameAttribute, HTML.Tag.IMPLIED);
                final DefaultStyledDocument.ElementSpec elementSpec = new DefaultStyledDocument.ElementSpec(set2, DefaultStyledDocument.ElementSpec.StartTagType);
                this.parseBuffer.addElement(elementSpec);
            }
        }
    }

    /**
     * Records the length of the whole array, not of the span being added, and clears both content
     * flags before delegating.
     */
    protected void addContent(final char[] array, final int n, final int n2, final boolean b) {
        if (array != null) {
            this.lastContentLength = array.length;
        }
        this.contentEmitted = false;
        this.contentStarted = false;
        super.addContent(array, n, n2, b);
    }

    protected void addSpecialElement(final HTML.Tag tag, final MutableAttributeSet set) {
        this.contentEmitted = false;
        this.contentStarted = false;
        if (tag != HTML.Tag.SCRIPT && tag == HTML.Tag.COMMENT) {}
        // For IMG, the image attributes are pushed onto the character style for the duration of
        // the base call and popped afterwards, so they do not leak into following text.
        if (tag == HTML.Tag.IMG) {
            this.pushCharacterStyle();
            this.charAttr.addAttributes(set.copyAttributes());
        }
        super.addSpecialElement(tag, set);
        if (tag == HTML.Tag.IMG) {
            this.popCharacterStyle();
        }
        this.inImage = false;
    }

    /**
     * Empties the queued specs; any error while doing so is ignored.
     */
    public void clearParseBuffer() {
        try {
            this.parseBuffer.removeAllElements();
        }
        catch (final Throwable t) {}
    }

    /**
     * Returns a copy of the queued specs as an array, so later changes to the buffer do not affect
     * it.
     */
    public DefaultStyledDocument.ElementSpec[] getParseBufferSpecs() {
        final DefaultStyledDocument.ElementSpec[] array = new DefaultStyledDocument.ElementSpec[this.parseBuffer.size()];
        this.parseBuffer.copyInto(array);
        return array;
    }

    /**
     * Moves the queued specs into the document. On a final flush with currentMapTag or
     * trailingBreak set, the buffer is normalized first. An empty document that is not being
     * inserted into is built with create; otherwise the specs are inserted at insertPosition.
     * Either way insertPosition advances by the document's growth; for example, length 10 growing
     * to 15 with insertPosition 4 moves it to 9.
     */
    public void flushBuffer(final boolean b) throws BadLocationException {
        final int length = this.document.getLength();
        int size = this.parseBuffer.size();
        if (b && (this.currentMapTag != null || this.trailingBreak) && size > 0) {
            this.normalizeParseBuffer();
            size = this.parseBuffer.size();
        }
        final DefaultStyledDocument.ElementSpec[] array = new DefaultStyledDocument.ElementSpec[size];
        this.parseBuffer.copyInto(array);
        if (length == 0 && this.currentMapTag == null && !this.trailingBreak) {
            this.document.create(array);
            this.parseBuffer.removeAllElements();
            this.insertPosition += this.document.getLength() - length;
            ++this.flushCount;
            return;
        }
        this.document.insert(this.insertPosition, array);
        this.parseBuffer.removeAllElements();
        this.insertPosition += this.document.getLength() - length;
        ++this.flushCount;
    }

    /**
     * Queues a spec directly, bypassing the tag actions; any error while adding is ignored.
     */
    public void addElementSpec(final DefaultStyledDocument.ElementSpec elementSpec) {
        try {
            this.parseBuffer.addElement(elementSpec);
        }
        catch (final Throwable t) {}
    }
    /**
     * XORs each character with one of five constants picked by its index modulo 5, so index 6 uses
     * the second constant. n2 is always zero, which makes n the constant itself. It works on the
     * array from toCharArray, so s is left unchanged, and applying it twice returns the input.
     */
    private static String decryptString(final String s) {
        int i = 0;
        final char[] charArray = s.toCharArray();
        final int length = charArray.length;
        int n = 0;
        final char[] array = charArray;
        while (i < length) {
            final int n2 = 0;
            switch (i % 5) {
                case 0: { n = n2 ^ 0x33;
                    break;
                }
                case 1: { n = n2 ^ 0x1F;
                    break;
                }
                case 2: { n = n2 ^ 0xF;
                    break;
                }
                case 3: { n = n2 ^ 0x1E;
                    break;
                }
                default: { n = n2 ^ 0x25;
                    break;
                }
            }
            array[i] = (char)(array[i] ^ (char)n);
            ++i;
        }
        return new String(array);
    }
}
