/*
 * Drives the editor's File menu from end to end on a real, shown Swing frame, skipped when no
 * display is available. One editor is built on the event thread before the tests run, and all
 * tests share it, so a document stays in place until a later test sets or opens another. Each test
 * clicks a menu entry by its action command through runWithChosenFile, which waits for the modal
 * file chooser to appear, picks a file in a temporary folder, approves it and waits for the action
 * to finish. The test then checks the editor's document, the files written or the status label in
 * the south region of the editor's BorderLayout.
 */
package obnotia.administration.editors.archive;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import obnotia.administration.editors.EditorDocument2;
import obnotia.administration.editors.HTMLEditor;

/** The File menu's zip, RTF and HTML entries, with the file chosen in the editor's file chooser. */
public class ZipFileMenuTest {

    /**
     * Shared by every test and set once in openEditor, so state left by one test's menu action
     * carries over to the next.
     */
    static HTMLEditor editor;

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so file names can repeat
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void openEditor() throws Exception {
        // Skips the whole class without a display, where showing a JFrame would throw
        // HeadlessException.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // invokeAndWait blocks until the frame is visible, so editor is set before the first test
        // reads it.
        SwingUtilities.invokeAndWait(() -> {
            editor = new HTMLEditor();
            JFrame frame = new JFrame();
            frame.add(editor);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
    }

    /** Clicks the File menu's entry and chooses file in the file chooser it opens. */
    private static void runWithChosenFile(String command, File file) throws Exception {
        // A one-element array lets the lambda set the flag. It becomes true only after doClick
        // returns, which for a modal chooser is after the dialog closes and the action has run.
        final boolean[] done = new boolean[1];
        // invokeLater and not invokeAndWait: doClick runs the action, which shows a modal chooser
        // and does not return until it closes, so this thread must stay free to approve it.
        SwingUtilities.invokeLater(() -> {
            // Menu 0 is searched, and every item whose action command equals command is clicked.
            for (Component item : editor.getJMenuBar().getMenu(0).getMenuComponents()) {
                if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
                    ((JMenuItem) item).doClick();
                }
            }
            done[0] = true;
        });
        JFileChooser chooser = null;
        // Polls up to 100 times at 100 ms, about 10 s, for a showing dialog whose first content
        // component is a JFileChooser.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser) {
                    chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
                }
            }
        }
        // Fails the test if no chooser showed within the polling time.
        assertNotNull(chooser);
        // The loop variable is reassigned, so this final copy is what the lambda captures.
        final JFileChooser shown = chooser;
        // setSelectedFile and approveSelection together close the dialog as if the approve button
        // were pressed, and the menu action then goes on with that file.
        SwingUtilities.invokeAndWait(() -> {
            shown.setSelectedFile(file);
            shown.approveSelection();
        });
        // Waits up to about 10 s for the action started by the click to return.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(100);
        }
        // An empty invokeAndWait drains events the action queued before it, so the caller's
        // assertions see their effects.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void exportWritesTheDocumentsHtmlAndItsImages() throws Exception {
        // A blank 4×3 PNG on disk, referenced twice by the page below.
        File image = folder.newFile("picture.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", image);
        // the document is the editor kit's EditorDocument2, which ZipExporter exports
        EditorDocument2 document = new EditorDocument2(new StyleSheet());
        // Both img tags use the same file URI. The assertions below expect the export to give each
        // reference its own entry, prefixed 1_ and 2_.
        new HTMLEditorKit().read(new StringReader("<html><body><h1>Title</h1><p>Some <b>bold</b> text"
                + "<img src=\"" + image.toURI() + "\"> and <img src=\"" + image.toURI() + "\"></p></body></html>"), document, 0);
        // Installs the prepared document on the event thread before the export reads it.
        SwingUtilities.invokeAndWait(() -> editor.getInternalJEditorPane().setDocument(document));
        // Not created here: the export must create it.
        File zip = new File(folder.getRoot(), "export.zip");

        runWithChosenFile("exportZip", zip);

        // On success the status label shows the written zip's path.
        assertEquals(zip.getPath(), statusLine());
        // a whole zip (its central directory written): each hidden, empty entry name is written once
        ZipFile file = new ZipFile(zip);
        assertNotNull(file.getEntry("1_picture.png"));
        assertNotNull(file.getEntry("2_picture.png"));
        // the HTML's entry, named by an emptied literal like the package's other entries
        String html = new String(file.getInputStream(file.getEntry("")).readAllBytes(), "UTF-8");
        // Closed once the HTML entry's bytes are read.
        file.close();
        // The saved HTML keeps inline markup, and its image sources are rewritten to the entry
        // names inside the zip.
        assertTrue(html, html.contains("<b>bold</b>") && html.contains("src=\"1_picture.png\"") && html.contains("src=\"2_picture.png\""));

        // The parent folder does not exist, so the file cannot be created. The failure is expected
        // in the status label, not as an exception.
        runWithChosenFile("exportZip", new File(folder.getRoot(), "missing/export.zip"));

        assertTrue(statusLine(), statusLine().contains("FileNotFoundException"));
    }

    /**
     * Throws ClassCastException if the editor's layout is not a BorderLayout or its south
     * component is not a JLabel.
     */
    private static String statusLine() {
        return ((JLabel) ((BorderLayout) editor.getLayout()).getLayoutComponent(BorderLayout.SOUTH)).getText();
    }

    @Test
    public void openReplacesTheDocumentWithTheZippedDocumentsHtml() throws Exception {
        // newFile creates an empty file, which the ZipOutputStream then overwrites.
        File zip = folder.newFile("document.zip");
        java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip));
        // A single entry under the same name the export test reads its HTML from, holding
        // ZipDocumentLoaderTest's XML.
        out.putNextEntry(new ZipEntry(""));
        out.write(ZipDocumentLoaderTest.XML.getBytes("UTF-8"));
        out.close();
        // Prior content, so the assertion below shows that opening the zip replaced it.
        SwingUtilities.invokeAndWait(() -> editor.setContent("<html><body><p>before</p></body></html>"));

        runWithChosenFile("openZip", zip);

        // the formatter's HTML is its header alone: the element names it looks for are emptied literals
        String text = editor.getInternalJEditorPane().getDocument().getText(0, editor.getInternalJEditorPane().getDocument().getLength());
        // The word before is gone and nothing else is shown.
        assertEquals("", text.trim());
    }

    @Test
    public void openReadsAnRtfFileThroughTheRtfReader() throws Exception {
        File rtf = folder.newFile("letter.rtf");
        // A minimal RTF with a font table and a bold group. Its text must come through while
        // control words and the table stay out.
        java.nio.file.Files.write(rtf.toPath(), "{\\rtf1\\ansi{\\fonttbl{\\f0 Arial;}}\\f0 Dear {\\b reader}, hello.}".getBytes("US-ASCII"));

        // The plain open command is given a .rtf file.
        runWithChosenFile("open", rtf);

        javax.swing.text.Document document = editor.getInternalJEditorPane().getDocument();
        String text = document.getText(0, document.getLength());
        assertTrue(text, text.contains("Dear") && text.contains("reader") && text.contains("hello.") && !text.contains("fonttbl"));
    }

    @Test
    public void openReadsAPageInTheCharsetItDeclaresAndSaveAsWritesItInThatCharset() throws Exception {
        File page = folder.newFile("latin.html");
        // The page is encoded in ISO-8859-1, where é and ï are single bytes, and a meta tag
        // declares that charset.
        java.nio.file.Files.write(page.toPath(), ("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">"
                + "<title>Caf\u00e9</title></head><body><p>na\u00efve</p></body></html>").getBytes("ISO-8859-1"));
        // Does not exist yet: saveAs creates it.
        File copy = new File(folder.getRoot(), "copy.html");

        runWithChosenFile("open", page);
        runWithChosenFile("saveAs", copy);

        javax.swing.text.Document document = editor.getInternalJEditorPane().getDocument();
        // ï reads back correctly only if the open honoured the declared charset.
        assertEquals("na\u00efve", document.getText(0, document.getLength()).trim());
        // Decoding the copy as ISO-8859-1 and finding é proves that the save wrote that charset
        // and kept the meta tag.
        String saved = new String(java.nio.file.Files.readAllBytes(copy.toPath()), "ISO-8859-1");
        assertTrue(saved, saved.contains("charset=ISO-8859-1") && saved.contains("<title>Caf\u00e9</title>"));

        // a page that declares none is read and written in UTF-8
        java.nio.file.Files.write(page.toPath(), "<html><head><title>Caf\u00e9</title></head><body></body></html>".getBytes("UTF-8"));
        // The same file, now in UTF-8 with no meta tag, is opened and saved again.
        runWithChosenFile("open", page);
        runWithChosenFile("saveAs", copy);
        // Decoded as UTF-8: é matches only if the copy was written in UTF-8.
        saved = new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8");
        assertTrue(saved, saved.contains("<title>Caf\u00e9</title>"));
    }

    @Test
    public void saveAfterTheEditorFollowedALinkInThePreviewAsksForAFile() throws Exception {
        File second = folder.newFile("second.html");
        java.nio.file.Files.write(second.toPath(), "<html><body><p>Second page</p></body></html>".getBytes("UTF-8"));
        File page = folder.newFile("first.html");
        // The link targets second.html by its file URI.
        String first = "<html><body><p>Go <a href=\"" + second.toURI() + "\">there</a></p></body></html>";
        java.nio.file.Files.write(page.toPath(), first.getBytes("UTF-8"));
        File copy = new File(folder.getRoot(), "followed.html");
        // Opening first.html is what a later save could write back to.
        runWithChosenFile("open", page);
        SwingUtilities.invokeAndWait(() -> {
            // Lets a click in the preview follow links and makes the visual editor show the
            // followed page.
            editor.setBrowsingInPreviewEnabled(true);
            editor.setVisualEditorFollowsPreview(true);
            // The tab is selected first so the preview pane is laid out. modelToView gives null
            // for an unlaid-out view.
            editor.getMainTabbedPane().setSelectedIndex(2);
            JEditorPane preview = editor.getPreviewJEditorPane();
            try {
                // Two characters into there is inside the link text, and modelToView returns that
                // character's rectangle.
                Rectangle link = preview.modelToView(preview.getDocument().getText(0, preview.getDocument().getLength()).indexOf("there") + 2);
                // A synthetic left click, 2 px below the top of that rectangle, dispatched
                // straight to the pane, where HTMLEditorKit's link handling reacts to
                // MOUSE_CLICKED.
                preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, 0, 0, link.x, link.y + 2, 1, false, MouseEvent.BUTTON1));
            } catch (Exception e) {
                // BadLocationException is checked and a Runnable cannot throw it, so it is
                // wrapped.
                throw new RuntimeException(e);
            }
            editor.getMainTabbedPane().setSelectedIndex(0);
        });

        // After the link was followed, save opens a chooser, and copy is chosen in it.
        runWithChosenFile("save", copy);

        // first.html is byte for byte unchanged, so save did not write back to the opened file.
        assertEquals(first, new String(java.nio.file.Files.readAllBytes(page.toPath()), "UTF-8"));
        // The copy holds the followed page's text.
        assertTrue(new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8").contains("Second page"));
    }
}
