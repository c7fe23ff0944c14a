/*
 * A javax.swing HTML DTD subclass that lower-cases element names on lookup and, while elements are
 * defined, also defines copies of certain named elements under further names. defElement compares
 * each incoming name against decoded names and picks a branch from the prefix of
 * HTMLEditor.editionName. For one matching name it also records that element's type, tag omission
 * flags, content model, exclusions, inclusions and attributes in instance fields, which
 * CustomHtmlParser reuses as a template for grammar tags. loadDtd and registerDtd share a static
 * name-keyed cache. Any Throwable from the extra definitions is discarded, so the requested
 * element is still defined by the final super call.
 */
package obnotia.administration.editors.export;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.text.html.parser.AttributeList;
import javax.swing.text.html.parser.ContentModel;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Element;

import obnotia.administration.editors.HTMLEditor;

class CustomDtd
extends DTD {
    /**
     * Static, so every instance shares it. registerDtd stores the key as given while loadDtd looks
     * it up lower-cased, so only lower-case keys are reachable through loadDtd.
     */
    static Hashtable dtdCache = new Hashtable();
    /**
     * This field and the six after it form the template used by
     * CustomHtmlParser.registerGrammarTags. They are filled only by the branch at the second alias
     * group in defElement; until then they hold the defaults 0, false and null.
     */
    int type;
    boolean omitStartTag;
    boolean omitEndTag;
    ContentModel content;
    String[] exclusions;
    String[] inclusions;
    AttributeList attributes;

    public CustomDtd(String name) {
        super(name);
    }

    /**
     * Locale.US keeps case folding independent of the default locale, so a name such as "TITLE"
     * maps to "title" even under a Turkish locale.
     */
    public Element getElement(String name) {
        return super.getElement(name.toLowerCase(Locale.US));
    }

    /**
     * Returns true when the lower-cased name equals one of eight decoded names, even if none of
     * those was ever defined, or when elementHash already holds it. CustomHtmlParser uses this to
     * avoid defining a grammar tag twice.
     */
    boolean elementExists(String name) {
        String lowerName = name.toLowerCase(Locale.US);
        return lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || lowerName.equals(CustomDtd.decode("")) || this.elementHash.get(lowerName) != null;
    }

    /**
     * Returns the cached instance for the lower-cased name if there is one; otherwise it returns a
     * new, empty CustomDtd that is not added to the cache. Nothing here throws IOException.
     */
    public static DTD loadDtd(String name) throws IOException {
        name = name.toLowerCase(Locale.US);
        CustomDtd cached = (CustomDtd)dtdCache.get(name);
        CustomDtd result = cached;
        if (result == null) {
            result = new CustomDtd(name);
        }
        return result;
    }

    public static void registerDtd(String name, DTD dtd) {
        dtdCache.put(name, dtd);
    }

    /**
     * All extra definitions reuse the caller's parameters, so each alias parses exactly like the
     * element being defined.
     */
    public Element defElement(String name, int type, boolean omitStart, boolean omitEnd, ContentModel content, String[] exclusions, String[] inclusions, AttributeList atts) {
        try {
            boolean matches;
            // The edition prefix selects which decoded name sets matches; on this branch one name
            // also gets an extra alias before matches is computed.
            if (HTMLEditor.editionName.startsWith(CustomDtd.decode("")) || HTMLEditor.editionName.startsWith(CustomDtd.decode(""))) {
                if (name.equalsIgnoreCase(CustomDtd.decode(""))) {
                    super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                }
                matches = name.equalsIgnoreCase(CustomDtd.decode(""));
            } else {
                matches = name.equalsIgnoreCase(CustomDtd.decode(""));
            }
            if (matches) {
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
            }
            // Four aliases defined from one source element.
            if (name.equalsIgnoreCase(CustomDtd.decode(""))) {
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
            }
            // Nine aliases, and the only place the template fields are written. Each later call
            // with this name overwrites them.
            if (name.equalsIgnoreCase(CustomDtd.decode(""))) {
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                super.defElement(CustomDtd.decode(""), type, omitStart, omitEnd, content, exclusions, inclusions, atts);
                this.type = type;
                this.omitStartTag = omitStart;
                this.omitEndTag = omitEnd;
                this.content = content;
                this.exclusions = exclusions;
                this.inclusions = inclusions;
                this.attributes = atts;
            }
        }
        catch (Throwable throwable) {
        }
        // Runs on every path, including after a swallowed Throwable, and returns the Element for
        // the requested name itself, not for an alias.
        return super.defElement(name, type, omitStart, omitEnd, content, exclusions, inclusions, atts);
    }

    // Restores a string literal masked with a repeating five-value XOR key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // index % 5 selects the key, so keys repeat every five characters; index 7, for
            // example, falls in case 2 and uses 67. Because XOR is its own inverse, applying the
            // method twice returns the input.
            switch (index % 5) {
                case 0: {
                    key = 122;
                    break;
                }
                case 1: {
                    key = 83;
                    break;
                }
                case 2: {
                    key = 67;
                    break;
                }
                case 3: {
                    key = 109;
                    break;
                }
                default: {
                    key = 100;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }
        return new String(chars);
    }
}
