/*
 * An HTMLEditorKit subclass whose read path pulls all text from a Reader, looks for a charset
 * declaration in it, optionally normalizes it through the owning editor and then hands it to the
 * JDK parser. The write path picks a writer by document type. Documents get a per-document style
 * sheet that chains the kit's lazily loaded shared sheet. The charset methods share the
 * charsetFound and charset fields, which read clears before each load. install records the pane
 * that read and createDefaultDocument consult. Several branches depend on UiScaling.mode being
 * zero.
 */
package obnotia.administration.editors;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.MinimalHTMLWriter;
import javax.swing.text.html.StyleSheet;

import obnotia.administration.editors.export.CustomHtmlParser;

/**
 * HTML editor kit with a replaceable view factory, a custom parser and charset detection.
 */
public class EditorKit extends HTMLEditorKit {
    /**
     * Returned by getViewFactory unless an external factory takes precedence.
     */
    private ViewFactory viewFactory = new EditorViewFactory(this);
    /**
     * Static, so one external factory name and instance serve every kit in the JVM.
     */
    static String externalFactoryClassName = null;
    static ViewFactory externalViewFactory = null;
    StyleSheet styleSheet;
    JEditorPane editorPane;
    /**
     * Set only by the charset parsing and detection methods; read resets both fields before each
     * load.
     */
    boolean charsetFound = false;
    String charset = null;
    String previousCharset = null;
    /**
     * Each buffer is allocated once at 10000 chars and reused by later reads on the same kit.
     */
    char[] readBuffer;
    char[] altReadBuffer;
    /**
     * Cached statically by openResource once resolved.
     */
    static Class resourceClass;

    /**
     * Specific way to force default ViewFactory by class name
     */
    public static void setExternalHTMLFactoryClassName(String className) {
        // In mode zero the name is recorded, and an already loaded factory is kept, so only the
        // first successful load counts. In other modes a new instance replaces the old one on
        // every call, and the name is not recorded.
        if (UiScaling.mode == 0) {
            externalFactoryClassName = className;
            if (externalViewFactory != null) return;
        }
        //load class externally
        try {
            // Needs a public no-argument constructor; any failure is printed and leaves the
            // previous factory in place.
            externalViewFactory = (ViewFactory)Class.forName(className).newInstance();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public ViewFactory getViewFactory() {
        // The external factory is used only after a class name has been recorded, and then only if
        // one is loaded or the mode is non-zero.
        if (externalFactoryClassName != null) {
            if (UiScaling.mode != 0 || externalViewFactory != null)
                return externalViewFactory;
        }
        return viewFactory;
    }

    /**
     * Opens a resource relative to the resource class. Returns null when it fails
     * @param resourceName String
     * @return InputStream
     */
    static InputStream openResource(String resourceName) {
        // Any Throwable, including a class that cannot be resolved, yields null rather than an
        // exception.
        try {
            Class cls = resourceClass;
            if (UiScaling.mode == 0) {
                if (cls == null) {
                    cls = loadClass(decodeString(""));
                    resourceClass = cls;
                }
                cls = resourceClass;
            }
            // Per Class.getResourceAsStream, a name without a leading slash resolves relative to
            // the class's package.
            return cls.getResourceAsStream(resourceName);
        } catch (Throwable ex) {
        }
        return null;
    }

    public void setStyleSheet(StyleSheet ss) {
        styleSheet = ss;
    }

    public StyleSheet getStyleSheet() {
        StyleSheet ss = styleSheet;
        // Only mode zero builds the sheet, and it does so once. Other modes return whatever
        // setStyleSheet stored.
        if (UiScaling.mode == 0) {
            if (ss == null) {
                //Load all styles from custom css file
                styleSheet = new HeightFilterStyleSheet(this);
                try {
                    InputStream is = openResource(decodeString(""));
                    //where the custom css can't be opened, the JDK kit's default rules
                    if (is == null) {
                        styleSheet.addStyleSheet(super.getStyleSheet());
                    } else {
                        // The reader uses the platform default charset, and loadRules gets no base
                        // URL for relative references.
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        styleSheet.loadRules(br, null);
                        is.close();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            ss = styleSheet;
        }
        return ss;
    }

    /**
     * Enforce using of custom parser
     * @return Parser
     */
    protected HTMLEditorKit.Parser getParser() {
        // A new parser instance is returned per call rather than a shared one.
        return new CustomHtmlParser();
    }

    public void install(JEditorPane c) {
        editorPane = c;
        super.install(c);
    }

    public String parseCharsetDeclaration(String html) {
        String text = html;
        // Matching is case-sensitive on some platforms; on the rest the search runs over a
        // lower-cased copy.
        boolean start = HTMLEditor.platformName.startsWith(decodeString(""));
        if (!start)
            text = html.toLowerCase();
        int charsetIndex = text.indexOf(decodeString(""));
        if (charsetIndex == -1) return null;
        //the text before the declaration must end with the expected marker
        String mustBeBefore = text.substring(0, charsetIndex);
        if (mustBeBefore == null) return null;
        // A match counts only when the trimmed text before it ends with the required marker, so a
        // stray match elsewhere is rejected.
        if (!mustBeBefore.trim().endsWith(decodeString(""))) return null;
        // The value starts ten characters past the match. For example, a match at index 20 puts
        // the value at index 30 and requires the text to be longer than that.
        int valueStart = charsetIndex + 10;
        if (text.length() <= valueStart) return null;
        int endIndex = text.indexOf("", charsetIndex + 11);
        if (endIndex == -1) return null;
        String charset = text.substring(charsetIndex + 10, text.indexOf("", charsetIndex + 10));
        // The flag is raised only here, after every check has passed; a null return leaves it
        // unchanged.
        charsetFound = true;
        return charset;
    }

    public void detectCharset(String html) {
        // A well-formed declaration wins. The marker scan below runs only when
        // parseCharsetDeclaration returned null.
        String charsetFromDeclaration = parseCharsetDeclaration(html);
        if (charsetFromDeclaration != null) {
            charset = charsetFromDeclaration;
            return;
        }
        if (!HTMLEditor.platformName.startsWith(decodeString(""))) {
        }
        int markerIndex = html.indexOf(decodeString(""));
        int charsetIndex = html.indexOf(decodeString(""));
        //If not found with this case, try another marker
        if (markerIndex == -1)
            markerIndex = html.indexOf(decodeString(""));
        if (charsetIndex == -1)
            markerIndex = html.indexOf(decodeString(""));
        if (charsetIndex != -1 && html.indexOf("", charsetIndex) == -1) return;
        if (markerIndex == -1) return;
        // The value begins eight characters past the match and runs up to the first delimiter from
        // the tokenizer set.
        if (charsetIndex != -1 && charsetIndex + 8 < html.length()) {
            charsetFound = true;
            String subAmperstand = html.substring(charsetIndex + 8);
            StringTokenizer st = new StringTokenizer(subAmperstand, decodeString(""));
            try {
                charset = st.nextToken();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Detects charset ignoring case
     * @param text String
     */
    public void detectCharsetLowerCase(String text) {
        // The scan works on a lower-cased copy, so any charset it stores is lower case. Unlike
        // detectCharset, it has no declaration pass and no alternative markers.
        String html = text.toLowerCase();
        int markerIndex = html.indexOf(decodeString(""));
        int charsetIndex = html.indexOf(decodeString(""));
        if (charsetIndex != -1 && html.indexOf("", charsetIndex) == -1) return;
        if (markerIndex == -1) return;
        if (charsetIndex != -1) {
            charsetFound = true;
            String subAmperstand = html.substring(charsetIndex + 8);
            StringTokenizer st = new StringTokenizer(subAmperstand, decodeString(""));
            try {
                charset = st.nextToken();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Read content of the Reader and try to find charset
     * @param rd Reader
     * @return StringBuffer
     */
    StringBuffer readContent(Reader rd) throws IOException {
        Reader reader = rd;
        if (readBuffer == null)
            readBuffer = new char[10000];
        if (altReadBuffer == null)
            altReadBuffer = new char[10000];
        StringBuffer sb = new StringBuffer();
        // Detection runs only after the loop ends. When called from read, charsetFound is
        // therefore still false here, and every chunk goes through the plain append.
        char[] buffer = readBuffer;
        int nchars = 0;
        try {
            while (true) {
                // Each read returns at most 10000 chars; -1 marks the end.
                nchars = reader.read(buffer, 0, buffer.length);
                if (nchars == -1) break;
                if (charsetFound) {
                    try {
                        //throws on a missing or illegal charset name
                        if (!HTMLEditor.ignoreCharsetCheck)
                            Charset.isSupported(charset);
                        sb.append(new String(buffer, 0, nchars));
                    } catch (Throwable t) {
                        sb.append(new String(buffer, 0, nchars));
                        buffer = altReadBuffer;
                    }
                } else {
                    //append buffer as default string
                    sb.append(new String(buffer, 0, nchars));
                }
            }
            detectCharset(sb.toString());
            if (charsetFound) {
                //re-encode the content with the detected charset; text it can't hold is kept as read
                String content = sb.toString();
                try {
                    // The text is round-tripped through the detected charset's encoder and
                    // decoder. The encoder reports unmappable characters by throwing, and an
                    // unsupported name also throws, so either case keeps the buffer as read.
                    ByteBuffer bytes = Charset.forName(charset).newEncoder().encode(CharBuffer.wrap(content));
                    sb = new StringBuffer();
                    sb.append(Charset.forName(charset).decode(bytes));
                } catch (Throwable t) {
                    //ignore
                }
            }
            reader.close();
        } catch (IOException ex) {
            // I/O errors propagate to the caller. Other exceptions are printed, and whatever text
            // was gathered is returned.
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb;
    }

    /**
     * Append the read bytes to the buffer
     * @param sb byte[] the bytes to append
     * @param bytes byte[] the existing bytes, may be null
     * @param readedBytes int
     * @return byte[]
     */
    byte[] appendBytes(byte[] sb, byte[] bytes, int readedBytes) {
        // The inputs are never modified; a new array is returned each time. For example, 3
        // existing bytes plus 4 read bytes give a 7-byte array with the new bytes at offset 3.
        // readedBytes must not exceed sb.length.
        byte[] sb2 = bytes;
        if (sb2 == null) {
            sb2 = new byte[readedBytes];
            System.arraycopy(sb, 0, sb2, 0, readedBytes);
        } else {
            int prevLength = sb2.length;
            byte[] bytes2 = new byte[sb2.length + readedBytes];
            System.arraycopy(sb2, 0, bytes2, 0, sb2.length);
            System.arraycopy(sb, 0, bytes2, prevLength, readedBytes);
            sb2 = bytes2;
        }
        return sb2;
    }

    /**
     * Read the content and decode the HTML content into the document
     * @param reader the reader to read from
     * @param doc the destination for the insertion.
     * @param pos the location in the document to place the content.
     * @exception IOException on any I/O error
     * @exception BadLocationException  if pos represents an invalid location
     * within the document.
     */
    public void read(Reader reader, Document doc,
                     int pos) throws IOException, BadLocationException {
        // The editor lookup needs the pane recorded by install.
        HTMLEditor editor = UiScaling.editorOf((Container) editorPane);
        // Clearing the state stops a charset found in an earlier document from affecting this one.
        charsetFound = false;
        charset = null;
        String markup = readContent(reader).toString();
        if (editor != null)
            markup = editor.normalizeMarkup(markup);
        // The doc must be an EditorDocument2, or the casts below throw. Its priority and token
        // threshold are set to the values createDefaultDocument uses.
        StringReader r = new StringReader(markup);
        ((EditorDocument2)doc).setAsynchronousLoadPriority(4);
        ((EditorDocument2)doc).setTokenThreshold(100);
        super.read(r, doc, pos);
    }

    public void write(Writer out, Document doc, int pos,
                      int len) throws IOException, BadLocationException {
        boolean writable = doc instanceof HTMLDocument;
        //getting right HTML content
        if (UiScaling.mode == 0) {
            if (writable) {
                new BaseHtmlWriter(out, (HTMLDocument)doc, pos, len).write();
                return;
            }
            writable = doc instanceof StyledDocument;
        }
        if (writable) {
            new MinimalHTMLWriter(out, (StyledDocument)doc, pos, len).write();
            return;
        }
        super.write(out, doc, pos, len);

    }

    public Document createDefaultDocument() {
        // Each document gets its own sheet that links the shared kit sheet, so rules added to one
        // document do not leak into the shared sheet.
        StyleSheet ss = getStyleSheet();
        StyleSheet styles;
        if (editorPane != null &&
            UiScaling.editorOf((Container) editorPane) != null)
            styles = UiScaling.editorOf((Container) editorPane).getNewStyleSheetInstance();
        else
            styles = new StyleSheet();
        styles.addStyleSheet(ss);
        EditorDocument2 doc = new EditorDocument2(styles);
        doc.putProperty(decodeString(""), new Boolean(true));
        // The document uses the same custom parser as the kit.
        doc.setParser(getParser());
        doc.setAsynchronousLoadPriority(4);
        doc.setTokenThreshold(100);
        return doc;
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // initCause returns Throwable, hence the cast; the original ClassNotFoundException
            // stays as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    /**
     * Each character is XORed with a key that cycles through five values by position (index mod
     * 5). Applying the method twice restores the input. It works on a copy from toCharArray, so
     * the argument string is left untouched.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
