/*
 * Tests EditorKit end to end. A read and write round trip must keep the element structure, and a
 * charset declared in a meta tag must be applied when a pane loads a file. Charset values set on
 * the kit must neither spoil text nor carry over to a page without a declaration. A reader that
 * fails partway must fail the read, and an external view factory class must replace the default
 * when it can be loaded.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

import org.junit.Test;

public class EditorKitTest {

    @Test
    public void pageReadThroughTheKitOfAPlainPaneIsWrittenBackToTheSameStructure() throws Exception {
        EditorKit kit = new EditorKit();
        // The kit is installed on a plain JEditorPane before it is used, as the test name
        // requires.
        new JEditorPane().setEditorKit(kit);
        EditorDocument2 doc = (EditorDocument2) kit.createDefaultDocument();

        kit.read(new StringReader(EditorHtmlReaderTest.page()), doc, 0);
        assertEquals(HTML.Tag.H1, EditorHtmlReaderTest.name(doc.getBodyElement().getElement(0)));
        StringWriter html = new StringWriter();
        kit.write(html, doc, 0, doc.getLength());
        EditorDocument2 again = (EditorDocument2) kit.createDefaultDocument();
        kit.read(new StringReader(html.toString()), again, 0);
        // Comparing the two structure strings checks element names and tag keys across the write
        // and the second read.
        assertEquals(EditorHtmlReaderTest.structure(doc.getDefaultRootElement()), EditorHtmlReaderTest.structure(again.getDefaultRootElement()));
    }

    @Test
    public void charsetDeclaredInMetaIsHonouredOnRead() throws Exception {
        String text = "\u041f\u0440\u0438\u0432\u0435\u0442";
        File page = File.createTempFile("cyrillic", ".html");
        page.deleteOnExit();
        // The bytes are encoded as windows-1251, so they decode to the text only if loading
        // switches to the charset the meta tag declares.
        Files.write(page.toPath(), ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=windows-1251\"></head>"
            + "<body><p>" + text + "</p></body></html>").getBytes(Charset.forName("windows-1251")));
        JEditorPane pane = new JEditorPane();
        pane.setEditorKit(new EditorKit());
        CountDownLatch loaded = new CountDownLatch(1);
        // JEditorPane fires the page property once loading is done, and the latch lets the test
        // wait up to 20 seconds for that.
        pane.addPropertyChangeListener("page", e -> loaded.countDown());

        // setPage runs on the event thread, and any exception from it is rethrown unchecked, since
        // the lambda cannot throw a checked one.
        SwingUtilities.invokeAndWait(() -> {
            try {
                pane.setPage(page.toURI().toURL());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(loaded.await(20, TimeUnit.SECONDS));
        EditorDocument2 doc = (EditorDocument2) pane.getDocument();
        assertTrue(doc.getText(0, doc.getLength()).contains(text));
    }

    @Test
    public void textTheDeclaredCharsetCannotHoldIsKeptOnRead() throws Exception {
        EditorKit kit = new EditorKit();
        // the declaration's markers are hidden strings: the charset is set as detectCharset sets it
        kit.charsetFound = true;
        kit.charset = "ISO-8859-1";
        // readContent must return the markup unchanged, the character included, although
        // ISO-8859-1 has no code for it.
        assertEquals("<p>\u20ac</p>", kit.readContent(new StringReader("<p>\u20ac</p>")).toString());
    }

    @Test
    public void aPageWithoutACharsetIsNotReadInThePreviousPagesCharset() throws Exception {
        EditorKit kit = new EditorKit();
        // as a page that declares Shift_JIS leaves them (the declaration's markers are hidden strings)
        kit.charsetFound = true;
        kit.charset = "Shift_JIS";
        EditorDocument2 doc = (EditorDocument2) kit.createDefaultDocument();
        // The read must still yield the character, so the charset left on the kit is not applied
        // to a page that declares none.
        kit.read(new StringReader("<p>\u00a5</p>"), doc, 0);
        assertTrue(doc.getText(0, doc.getLength()).contains("\u00a5"));
    }

    @Test(expected = IOException.class)
    public void aReaderThatFailsPartwayFailsTheRead() throws Exception {
        EditorKit kit = new EditorKit();
        // The first call returns the 13 characters of an unfinished paragraph and the second
        // throws, so the read fails after partial content; the test expects that IOException to
        // reach the caller.
        Reader failing = new Reader() {
            boolean read;

            public int read(char[] buffer, int offset, int length) throws IOException {
                if (read) {
                    throw new IOException("connection reset");
                }
                read = true;
                "<p>first part".getChars(0, 13, buffer, offset);
                return 13;
            }

            public void close() {
            }
        };
        kit.read(failing, kit.createDefaultDocument(), 0);
    }

    @Test
    public void externalViewFactoryIsUsedWhenItsClassLoads() {
        EditorKit kit = new EditorKit();
        try {
            // A class name that cannot be loaded leaves the kit on its own EditorViewFactory.
            EditorKit.setExternalHTMLFactoryClassName("no.such.Factory");
            assertTrue(kit.getViewFactory() instanceof EditorViewFactory);
            // HTMLEditorKit.HTMLFactory does load, so getViewFactory must return an instance of
            // exactly that class.
            EditorKit.setExternalHTMLFactoryClassName(HTMLEditorKit.HTMLFactory.class.getName());
            assertSame(HTMLEditorKit.HTMLFactory.class, kit.getViewFactory().getClass());
        } finally {
            // The external factory lives in static fields of EditorKit, so the finally block
            // resets both; otherwise later tests in the same JVM would get it too.
            EditorKit.externalFactoryClassName = null;
            EditorKit.externalViewFactory = null;
        }
    }
}
