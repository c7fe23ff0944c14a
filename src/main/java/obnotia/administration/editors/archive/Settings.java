package obnotia.administration.editors.archive;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The tables and options of one zipped XML document: MarkupTextReader fills them while
 * ZipDocumentLoader walks the document's entries, and AttributeFormatter reads them
 * when it writes the document as HTML.
 */
public class Settings
{
    /** The package's branch flag; it stays false. */
    static boolean abortFlag;

    Hashtable values = new Hashtable();
    Hashtable names = new Hashtable();
    Hashtable styleNames = new Hashtable();
    Hashtable aliases = new Hashtable();
    Hashtable entrySuffixes = new Hashtable();

    /** The key of the entry suffix that is loaded as well; none when null. */
    String selectedKey;
    Vector primaryEntries = new Vector();
    Vector secondaryEntries = new Vector();
    String pageName;
    String fontName = "";
    String defaultColor;

    float marginTop;
    float marginRight;
    float marginBottom;
    float marginLeft;
    float headerMargin;
    float footerMargin;
    float pageWidth;
    float pageHeight;

    public Hashtable getValues()
    {
        return values;
    }

    public Hashtable getNames()
    {
        return names;
    }

    public Hashtable getStyleNames()
    {
        return styleNames;
    }

    public Hashtable getAliases()
    {
        return aliases;
    }

    public Hashtable getEntrySuffixes()
    {
        return entrySuffixes;
    }
}
