package obnotia.administration.editors;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * The editor's HTML document, with the state its reader and views share.
 */
public class EditorDocument2 extends HTMLDocument
{
    /** Key of a FONT tag's own attribute that is kept apart from its CSS. */
    public static final Object FONT_ATTRIBUTE = new Object();
    /**
     * Key of the number given to a tag by the reader's tag counter. It is a tag key, so the writers
     * do not write it and the style sheet does not read its number as an HTML attribute value.
     */
    public static final Object elementId = new HTML.Tag("elementId") {};

    private static final char[] NEWLINE = {'\n'};

    boolean paragraphAdjustment;
    Vector elements = new Vector();
    Vector selectedElements = new Vector();
    String defaultFontFamily;
    boolean breakOnBlockClose;
    boolean stripComments;
    Vector linkAttributes = new Vector();
    URL baseUrl;
    Hashtable classStyles = new Hashtable();
    Hashtable imageMaps = new Hashtable();
    ClientImageMap currentImageMap;
    int tagCounter;

    public EditorDocument2()
    {
        this(new HtmlStyleSheet());
    }

    public EditorDocument2(StyleSheet styles)
    {
        super(new EditorDocument(), styles);
    }

    public void setBase(URL u)
    {
        super.setBase(u);
        baseUrl = u;
    }

    /** The project's reader fills this document, at the end or inserting at an offset. */
    public HTMLEditorKit.ParserCallback getReader(int pos)
    {
        takeBaseFromStream();
        return new EditorHtmlReader(this, pos);
    }

    public HTMLEditorKit.ParserCallback getReader(int pos, int popDepth, int pushDepth, HTML.Tag insertTag)
    {
        takeBaseFromStream();
        return new EditorHtmlReader(this, pos, popDepth, pushDepth, insertTag);
    }

    /** A document read from a URL resolves its relative addresses against that URL. */
    private void takeBaseFromStream()
    {
        Object desc = getProperty(Document.StreamDescriptionProperty);
        if (desc instanceof URL) {
            setBase((URL) desc);
        }
    }

    static char[] newlineChars()
    {
        return NEWLINE;
    }

    protected void create(ElementSpec[] data)
    {
        super.create(data);
    }

    protected void insert(int offset, ElementSpec[] data) throws BadLocationException
    {
        super.insert(offset, data);
    }

    public void lockWrite()
    {
        writeLock();
    }

    public void unlockWrite()
    {
        writeUnlock();
    }

    public void lockLayout()
    {
        writeLock();
    }

    public void unlockLayout()
    {
        writeUnlock();
    }

    public Element getBodyElement()
    {
        return getElement(getDefaultRootElement(), StyleConstants.NameAttribute, HTML.Tag.BODY);
    }

    /** The deepest element at the offset. */
    public Element getElementAtOffset(int offset)
    {
        return getCharacterElement(offset);
    }

    /** The value of the named attribute of the element at the offset, or null. */
    public Object lookup(int offset, String name)
    {
        return getElementAtOffset(offset).getAttributes().getAttribute(name);
    }
}
