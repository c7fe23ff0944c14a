/*
 * Runs the editor's image, link, bookmark and open-location jobs end to end through its menu
 * items, then checks the HTMLDocument the edit produced. Each menu item opens a modal dialog, so
 * clicking it on the EDT blocks until the dialog closes. run therefore first starts a drive thread
 * that waits for the dialog and fills it on the EDT, whose modal loop keeps dispatching, and only
 * then clicks the item. The editor, the temporary folder and the volatile failure are static state
 * shared by every test, and any failure found while filling is rethrown by run after the click
 * returns.
 */
package obnotia.administration.editors;

import static obnotia.administration.editors.ImageDialogsTest.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.chooser.ImageChooser;
import obnotia.administration.editors.filechooser.EditorFileChooser;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The image, link and bookmark jobs from the editor's menus, each modal dialog driven from another thread.
 */
public class ImageEditorJobsTest {

    /**
     * Shared with HTMLEditorTest, so the editor window is started at most once per JVM.
     */
    static HTMLEditor editor;
    static File folder;

    @BeforeClass
    public static void startEditor() throws Throwable {
        // Another test class may already have started the editor in this JVM; it is reused rather
        // than started twice.
        if (HTMLEditorTest.editor == null) {
            HTMLEditorTest.startEditorMain();
        }
        editor = HTMLEditorTest.editor;
        folder = Files.createTempDirectory("images").toFile();
        folder.deleteOnExit();
    }

    /**
     * Only the direct components of each top-level menu are searched, so an item inside a submenu
     * is not found; an unknown command fails with the command as message.
     */
    static JMenuItem item(String command) {
        for (int m = 0; m < editor.getJMenuBar().getMenuCount(); m++) {
            for (Component c : editor.getJMenuBar().getMenu(m).getMenuComponents()) {
                if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand())) {
                    return (JMenuItem) c;
                }
            }
        }
        throw new AssertionError(command);
    }

    /**
     * Lets a lambda throw checked exceptions and assertion errors, which drive catches and hands
     * to run.
     */
    interface Fill<T> {
        void in(T dialog) throws Throwable;
    }

    static HTMLDocument document() {
        return (HTMLDocument) editor.getInternalJEditorPane().getDocument();
    }

    /**
     * Pages and pictures share one folder, so an image beside the page can be referred to by its
     * bare file name.
     */
    static File page(String name, String body) throws Throwable {
        File f = new File(folder, name);
        f.deleteOnExit();
        Files.write(f.toPath(), ("<html><body>" + body + "</body></html>").getBytes());
        return f;
    }

    static void open(File page) throws Throwable {
        run("openLocation", UrlDialog.class, d -> {
            type(d, "textField", page.toURI().toURL().toString());
            click(d, "okButton");
        });
    }

    /**
     * Written by driver threads and the EDT and read by the test thread, hence volatile.
     */
    static volatile Throwable failure;

    /**
     * In another thread: waits for a shown window holding a component of the type, then fills it on
     * the EDT; a failure closes the window and is thrown by run.
     */
    static <T extends Component> void drive(Class<T> type, Fill<T> fill) {
        // The fill runs inside invokeAndWait, which the open modal dialog's event loop dispatches;
        // on failure the dialog's window is disposed so the blocked menu click can return instead
        // of hanging.
        new Thread(() -> {
            try {
                T c = waitFor(type);
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        fill.in(c);
                    } catch (Throwable e) {
                        failure = e;
                        (c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c)).dispose();
                    }
                });
            } catch (Throwable e) {
                failure = e;
            }
        }).start();
    }

    /** Clicks the menu item on the EDT; its modal dialog is filled meanwhile. */
    static <T extends Component> void run(String command, Class<T> type, Fill<T> fill) throws Throwable {
        // Cleared first so a failure left by an earlier job is not thrown again here.
        failure = null;
        drive(type, fill);
        // invokeAndWait only returns once doClick does, that is after the modal dialog has been
        // closed.
        SwingUtilities.invokeAndWait(() -> item(command).doClick());
        // Gives the driver threads and the EDT 100 ms to finish before failure is read.
        Thread.sleep(100);
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Character elements carry the inline attributes; an image occupies a single position, so its
     * element is the one at its offset.
     */
    static AttributeSet attributesAt(int pos) {
        return document().getCharacterElement(pos).getAttributes();
    }

    static void select(int start, int end) throws Throwable {
        SwingUtilities.invokeAndWait(() -> editor.getInternalJEditorPane().select(start, end));
    }

    /**
     * Offsets into the document's plain text, which are the positions select and attributesAt use;
     * gives -1 when the text is absent.
     */
    static int indexOf(String text) throws Throwable {
        return document().getText(0, document().getLength()).indexOf(text);
    }

    @Test
    public void openLocationShowsThePageTypedAndCancelGivesNothing() throws Throwable {
        open(page("location.html", "<p>somewhere</p>"));
        assertTrue(indexOf("somewhere") >= 0);
        run("openLocation", UrlDialog.class, d -> {
            type(d, "textField", page("other.html", "<p>elsewhere</p>").toURI().toURL().toString());
            click(d, "cancelButton");
        });
        assertTrue(indexOf("somewhere") >= 0);
    }

    @Test
    public void imageBrowsedToIsInsertedWithAPathRelativeToThePage() throws Throwable {
        File png = new File(folder, "picture.png");
        png.deleteOnExit();
        // A known 8 × 4 picture, so the laid-out width can be checked below.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        open(page("insert.html", "<p>before after</p>"));
        int pos = indexOf(" after");
        // A collapsed selection just before " after" makes the inserted image take offset pos.
        select(pos, pos);
        run("insertImage", ImagePropertiesDialog.class, d -> {
            // Started before the browse click, because the file chooser is modal and the click
            // blocks until it closes.
            drive(EditorFileChooser.class, chooser -> {
                chooser.setSelectedFile(png);
                chooser.approveSelection();
            });
            click(d, "pictureSrcBrowseButton");
            type(d, "altField", "a picture");
            click(d, "okButton");
        });
        AttributeSet image = attributesAt(pos);
        assertEquals(HTML.Tag.IMG, image.getAttribute(StyleConstants.NameAttribute));
        // The page and the picture are in the same folder, so the path relative to the page is
        // just the file name.
        assertEquals("picture.png", image.getAttribute(HTML.Attribute.SRC));
        assertEquals("a picture", image.getAttribute(HTML.Attribute.ALT));
        // shown in the page: laid out, its view is as wide as the picture
        JEditorPane pane = editor.getInternalJEditorPane();
        float width = 0;
        // The picture may load asynchronously, so the view width is polled for up to 100 × 50 ms
        // until it reaches 8.
        for (int i = 0; i < 100 && width != 8f; i++) {
            Thread.sleep(50);
            width = HTMLEditorTest.onEdt(() -> {
                // Asking for the model-to-view mapping forces layout up to pos before the views
                // are walked.
                pane.modelToView2D(pos);
                View v = pane.getUI().getRootView(pane);
                // Descends from the root view, taking at each level the child that covers pos with
                // forward bias, until reaching the view of the image's element.
                while (v.getElement() != document().getCharacterElement(pos)) {
                    v = v.getView(v.getViewIndex(pos, javax.swing.text.Position.Bias.Forward));
                }
                return v.getPreferredSpan(View.X_AXIS);
            });
        }
        assertEquals(8f, width, 0f);
    }

    @Test
    public void imagePropertiesChangeTheImageAtTheCaret() throws Throwable {
        open(page("properties.html", "<p>x<img src='missing.png' width='30' height='20' align='left'>y</p>"));
        // The image sits between "x" and "y", so it is the position just before "y".
        int pos = indexOf("y") - 1;
        select(pos, pos);
        run("editImage", ImagePropertiesDialog2.class, d -> {
            assertEquals("30", ((JTextField) field(d, "widthField")).getText());
            // the ratio of the picture, which the editor's image views give (the JDK's views of this kit give none)
            d.aspectRatio = 1.5f;
            // "6x" is not a number, so the height stays 20; 60 with a ratio of 1.5 gives 60 / 1.5
            // = 40.
            type(d, "widthField", "6x");
            assertEquals("20", ((JTextField) field(d, "heightField")).getText());
            type(d, "widthField", "60");
            assertEquals("40", ((JTextField) field(d, "heightField")).getText());
            type(d, "altField", "photo");
            type(d, "borderField", "1");
            ((JComboBox) field(d, "alignmentCombo")).setSelectedItem("right");
            click(d, "okButton");
        });
        AttributeSet image = attributesAt(pos);
        assertEquals("60", image.getAttribute(HTML.Attribute.WIDTH));
        assertEquals("40", image.getAttribute(HTML.Attribute.HEIGHT));
        assertEquals("photo", image.getAttribute(HTML.Attribute.ALT));
        assertEquals("1", image.getAttribute(HTML.Attribute.BORDER));
        assertEquals("right", image.getAttribute(HTML.Attribute.ALIGN));
    }

    @Test
    public void aWidthWithoutAHeightIsKeptOnOk() throws Throwable {
        File png = new File(folder, "wide.png");
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        png.deleteOnExit();
        open(page("wide.html", "<p>x<img src='wide.png' width='16'>y</p>"));
        int pos = indexOf("y") - 1;
        select(pos, pos);
        // OK without changes must not drop the width because no height is given.
        run("editImage", ImagePropertiesDialog2.class, d -> click(d, "okButton"));
        assertEquals("16", attributesAt(pos).getAttribute(HTML.Attribute.WIDTH));
        // the insert dialog, given the same attributes
        ImagePropertiesDialog insert = new ImagePropertiesDialog((java.awt.Frame) null, true);
        // The insert dialog is loaded with the same image attributes and must also keep the lone
        // width in what it builds.
        insert.setEditor(editor);
        insert.loadAttributes(attributesAt(pos));
        click(insert, "okButton");
        assertEquals("16", insert.buildAttributes().getAttribute(HTML.Attribute.WIDTH));
    }

    static Object href(int pos) {
        // The link is stored on the character element as an attribute set under the A tag; no link
        // gives null.
        AttributeSet link = (AttributeSet) attributesAt(pos).getAttribute(HTML.Tag.A);
        return link == null ? null : link.getAttribute(HTML.Attribute.HREF);
    }

    @Test
    public void hyperlinkOnSelectedTextAndOnAnImageIsSetAndRemoved() throws Throwable {
        open(page("links.html", "<p>some text<img src='missing.png'></p>"));
        // "text" is four characters and the image follows it, so the image is at text + 4.
        int text = indexOf("text"), image = text + 4;
        select(text, text + 4);
        run("editHyperlink", FileChooserDialog.class, d -> {
            type(d, "pathField", "other.html");
            click(d, "okButton");
        });
        // Only the selected word gets the link: text + 1 is inside it, text - 2 is in "some".
        assertEquals("other.html", href(text + 1));
        assertNull(href(text - 2));
        select(text + 1, text + 1);
        // OK with the field left as the dialog opens it, at a caret inside the link, removes the
        // link.
        run("editHyperlink", FileChooserDialog.class, d -> click(d, "okButton"));
        assertNull(href(text + 1));

        select(image, image);
        run("editImage", ImagePropertiesDialog2.class, d -> {
            type(d, "linkField", "big.png");
            click(d, "okButton");
        });
        assertEquals("big.png", href(image));
        run("editImage", ImagePropertiesDialog2.class, d -> {
            assertEquals("big.png", ((JTextField) field(d, "linkField")).getText());
            // An empty link field on OK removes the image's link.
            type(d, "linkField", "");
            click(d, "okButton");
        });
        assertNull(href(image));
    }

    @Test
    public void bookmarkIsInsertedAndRenamed() throws Throwable {
        open(page("bookmarks.html", "<p>chapter one</p>"));
        int pos = indexOf("one");
        select(pos, pos + 3);
        run("editBookmark", BookmarkPropertiesDialog.class, d -> {
            type(d, "nameField", "first");
            click(d, "okButton");
        });
        // A caret inside the bookmark opens the dialog with its name, so OK renames it rather than
        // adding another.
        select(pos + 1, pos + 1);
        run("editBookmark", BookmarkPropertiesDialog.class, d -> {
            assertEquals("first", ((JTextField) field(d, "nameField")).getText());
            type(d, "nameField", "one");
            click(d, "okButton");
        });
        AttributeSet anchor = (AttributeSet) attributesAt(pos + 2).getAttribute(HTML.Tag.A);
        assertEquals("one", anchor.getAttribute(HTML.Attribute.NAME));
        // pos - 2 lies in "chapter", outside the bookmark.
        assertNull(attributesAt(pos - 2).getAttribute(HTML.Tag.A));

        // A collapsed caret on the space before "one": the assertion below expects a new anchor
        // around a single space, written before the space that was there.
        select(pos - 1, pos - 1);
        run("editBookmark", BookmarkPropertiesDialog.class, d -> {
            type(d, "nameField", "mark");
            click(d, "okButton");
        });
        java.io.StringWriter html = new java.io.StringWriter();
        // The kit's writer serialises the whole document so the two anchors can be checked in the
        // HTML itself.
        editor.getInternalJEditorPane().getEditorKit().write(html, document(), 0, document().getLength());
        assertTrue(html.toString(), html.toString().contains("chapter<a name=\"mark\"> </a> <a name=\"one\">one</a>"));
    }

    /**
     * A stub chooser whose show returns at once, so browsing needs no driver thread and gives a
     * fixed path and acceptance.
     */
    static ImageChooser chooser(String path, boolean accepted) {
        return new ImageChooser() {
            public void show() {
            }

            public String getPath() {
                return path;
            }

            public boolean isAccepted() {
                return accepted;
            }
        };
    }

    @Test
    public void customChoosersAreWhatBrowseShows() throws Throwable {
        open(page("custom.html", "<p>custom choosers</p>"));
        int pos = indexOf("choosers");
        select(pos, pos + 8);
        try {
            // Reset to null in the finally block so later tests go back to the editor's own
            // choosers.
            editor.setImageCustomBrowsableComponent(chooser("chosen.png", true));
            editor.setHyperlinkCustomBrowsableComponent(chooser("ignored.html", false));
            // No nested driver here: the stub chooser shows nothing, so the browse click returns
            // immediately.
            run("insertImage", ImagePropertiesDialog.class, d -> {
                click(d, "pictureSrcBrowseButton");
                assertEquals("chosen.png", ((JTextField) field(d, "sourceField")).getText());
                click(d, "cancelButton");
            });
            run("editHyperlink", FileChooserDialog.class, d -> {
                type(d, "pathField", "typed.html");
                click(d, "browseButton");
                // declined in the custom chooser: the path typed stays
                assertEquals("typed.html", ((JTextField) field(d, "pathField")).getText());
                click(d, "okButton");
            });
            assertEquals("typed.html", href(pos));
        } finally {
            editor.setImageCustomBrowsableComponent(null);
            editor.setHyperlinkCustomBrowsableComponent(null);
        }
    }
}
