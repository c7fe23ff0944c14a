package obnotia.administration.editors.archive;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public class ZipDocumentLoaderTest {

    static final String XML = "<document><h1>Title</h1><p>First <b>bold</b> and <i>italic</i></p>"
            + "<ol><li>one</li><li>two</li></ol><table><tr><td>a</td><td>b</td></tr></table>"
            + "<p><img src=\"media/image1.png\"/></p></document>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The document's entry is named "": the loader's entry names are emptied literals. */
    private File zip(String xml) throws Exception {
        File file = folder.newFile("document.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry(""));
        out.write(xml.getBytes("UTF-8"));
        out.putNextEntry(new ZipEntry("media/image1.png"));
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", out);
        out.close();
        return file;
    }

    @Test
    public void zippedDocumentIsLoadedAndWalkedIntoHtml() throws Exception {
        File file = zip(XML);
        Settings settings = new Settings();
        ZipDocumentLoader loader = new ZipDocumentLoader(settings);

        loader.loadFromZipFile(file);

        assertEquals("document", loader.document.getDocumentElement().getNodeName());
        assertEquals("Title", loader.document.getElementsByTagName("h1").item(0).getTextContent());
        // the formatter's output is its header; every element name it matches is an emptied literal
        assertEquals("", loader.toHtml(file));
    }

    @Test
    public void formatterClosesEveryElementItOpens() throws Exception {
        File file = zip(XML);
        ZipDocumentLoader loader = new ZipDocumentLoader(new Settings());
        loader.loadFromZipFile(file);
        AttributeFormatter formatter = new AttributeFormatter(loader.settings);
        XmlTraverser traverser = new XmlTraverser(loader.document);
        traverser.setReader(formatter);

        traverser.traverse(loader.document.getDocumentElement());
        assertTrue(formatter.elementStack.isEmpty());
    }

    @Test
    public void aFormatterWithoutHeaderEndsARun() {
        // a text node named "": with the emptied names, the run that endElement closes first
        Node run = (Node) Proxy.newProxyInstance(Text.class.getClassLoader(), new Class<?>[] {Text.class},
                (proxy, method, args) -> method.getName().equals("getData") ? "x"
                        : method.getName().equals("hashCode") ? 0 : method.getName().equals("equals") ? proxy == args[0] : "");
        AttributeFormatter formatter = new AttributeFormatter(new Settings(), true);
        formatter.elementStack.push(run);

        formatter.endElement(run);
        assertEquals("", formatter.getOutput());
        assertTrue(formatter.elementStack.isEmpty());
    }

    @Test
    public void malformedEntryLeavesNoDocument() throws Exception {
        ZipDocumentLoader loader = new ZipDocumentLoader(new Settings());

        loader.loadFromZipFile(zip("<document><p>open</document>"));

        assertNull(loader.document);
        assertNull(loader.toHtml(folder.newFile()));
    }

    @Test
    public void loadingFromAUrlClosesTheConnectionsStreamWhetherTheEntryParsesOrNot() throws Exception {
        for (String xml : new String[] {XML, "<document><p>open</document>"}) {
            File file = zip(xml);
            final byte[] zipped = Files.readAllBytes(file.toPath());
            file.delete();
            final boolean[] closed = {false};
            URL url = new URL(null, "zipped:document", new URLStreamHandler() {
                protected URLConnection openConnection(URL u) {
                    return new URLConnection(u) {
                        public void connect() {
                        }

                        public InputStream getInputStream() {
                            return new ByteArrayInputStream(zipped) {
                                public void close() {
                                    closed[0] = true;
                                }
                            };
                        }
                    };
                }
            });
            ZipDocumentLoader loader = new ZipDocumentLoader(new Settings());

            loader.loadFromZipUrl(url);

            assertEquals(xml.equals(XML), loader.document != null);
            assertTrue(closed[0]);
        }
    }

    @Test
    public void aStringIsParsedWithItsCharactersBeyondLatin1() {
        ZipDocumentLoader loader = new ZipDocumentLoader(new Settings());

        loader.loadFromString("<document>\u0141\u017a</document>");

        assertEquals("\u0141\u017a", loader.document.getDocumentElement().getTextContent());
    }

    @Test
    public void malformedStringShowsTheParserMessageInAnErrorBox() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final ZipDocumentLoader loader = new ZipDocumentLoader(new Settings());
        Thread loading = new Thread() {
            public void run() {
                loader.loadFromString("<document><p>open</document>");
            }
        };
        loading.start();

        JOptionPane pane = null;
        for (int i = 0; i < 100 && pane == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    window.dispose();
                }
            }
        }
        loading.join(5000);

        assertNotNull(pane);
        assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
        assertTrue(pane.getMessage().toString().length() > 0);
        assertNull(loader.document);
    }
}
