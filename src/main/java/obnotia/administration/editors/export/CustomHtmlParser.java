/*
 * A Swing ParserDelegator that parses HTML through HtmlTokenStream against one static, lazily
 * built CustomDtd. The first constructor call runs initDtd, which fetches a CustomDtd under a
 * decoded name and fills it via ParserDelegator.createDTD. When that name has no characters, it
 * uses the name of the DTD file found beside the JDK's ParserDelegator class. Each parse call
 * first adds block-rendering grammar tags to the shared DTD, then hands the reader and callback to
 * a fresh HtmlTokenStream.
 */
package obnotia.administration.editors.export;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import obnotia.administration.editors.CustomXMLTagsGrammarSpecification;

public class CustomHtmlParser
extends ParserDelegator {
    /**
     * Shared by all parser instances and changed by every parse call, so grammar tags defined by
     * one parser are visible to all.
     */
    private static CustomDtd dtd = null;
    HTMLEditorKit.ParserCallback callback;
    public boolean preserveText;
    public static int mode;

    /**
     * Synchronized and rechecking null, so concurrent first constructions build the DTD once. If
     * loadDtd throws, the stack trace is printed and createDtd receives null.
     */
    protected static synchronized void initDtd() {
        if (dtd == null) {
            CustomDtd customDtd = null;
            String name = CustomHtmlParser.decode("");
            try {
                customDtd = (CustomDtd)CustomDtd.loadDtd(name);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            dtd = CustomHtmlParser.createDtd(customDtd, name);
        }
    }

    protected static CustomDtd createDtd(CustomDtd customDtd, String name) {
        // createDTD reads the named DTD resource into the given object and returns it as a DTD,
        // hence the cast back to CustomDtd.
        return (CustomDtd)ParserDelegator.createDTD(customDtd, name.length() > 0 ? name : CustomHtmlParser.jdkDtdName());
    }

    // An empty name finds no DTD resource: the DTD that the JDK ships beside ParserDelegator is read instead.
    private static String jdkDtdName() {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(ParserDelegator.class.getResource(ParserDelegator.class.getSimpleName() + ".class").toURI()).getParent(), "*.bdtd")) {
            // Returns the first *.bdtd name, minus its extension; DirectoryStream gives no order,
            // so with several files the choice is arbitrary. Paths.get fails when the class URI is
            // not a file path, and that is caught below.
            for (Path file : files) {
                String fileName = file.getFileName().toString();
                return fileName.substring(0, fileName.lastIndexOf('.'));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public CustomHtmlParser() {
        this.preserveText = false;
        if (dtd == null) {
            CustomHtmlParser.initDtd();
        }
    }

    /**
     * A tag is defined only if the grammar registers it, renders it as a block, and the DTD does
     * not already have it, so later parses skip tags defined earlier.
     */
    void registerGrammarTags() {
        Enumeration enumeration = CustomXMLTagsGrammarSpecification.getGrammarSpecification().keys();
        while (enumeration.hasMoreElements()) {
            Object tagName = enumeration.nextElement();
            if (CustomXMLTagsGrammarSpecification.isTagRegistered((String)tagName) && CustomXMLTagsGrammarSpecification.isTagRenderingAsBlock((String)tagName) && !dtd.elementExists((String)tagName)) {
                // New tags copy the template captured in CustomDtd.defElement, so each one parses
                // like that element.
                dtd.defElement((String)tagName, dtd.type, dtd.omitStartTag, dtd.omitEndTag, dtd.content, dtd.exclusions, dtd.inclusions, dtd.attributes);
            }
        }
    }

    public void parse(Reader reader, HTMLEditorKit.ParserCallback parserCallback, boolean ignoreCharSet) throws IOException {
        // Tags must be defined before the token stream is built; otherwise the stream would not
        // recognise them. preserveText is copied per parse, so changing it affects only later
        // calls.
        this.registerGrammarTags();
        HtmlTokenStream htmlTokenStream = new HtmlTokenStream(dtd);
        htmlTokenStream.preserveText = this.preserveText;
        htmlTokenStream.parse(reader, parserCallback, ignoreCharSet);
    }

    // Restores a string literal masked with a repeating five-value XOR key.
    private static String decode(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 22;
                    break;
                }
                case 1: {
                    key = 105;
                    break;
                }
                case 2: {
                    key = 112;
                    break;
                }
                case 3: {
                    key = 60;
                    break;
                }
                default: {
                    key = 118;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }
        return new String(chars);
    }
}
