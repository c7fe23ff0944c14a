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
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.filechooser.EditorFileChooser;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The image, link and bookmark jobs from the editor's menus, each modal dialog driven from another thread.
 */
public class ImageEditorJobsTest {

    static HTMLEditor editor;
    static File folder;

    @BeforeClass
    public static void startEditor() throws Exception {
        if (HTMLEditorTest.editor == null) {
            HTMLEditorTest.startEditorMain();
        }
        editor = HTMLEditorTest.editor;
        folder = Files.createTempDirectory("images").toFile();
        folder.deleteOnExit();
    }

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

    interface Fill<T> {
        void in(T dialog) throws Exception;
    }

    static HTMLDocument document() {
        return (HTMLDocument) editor.getInternalJEditorPane().getDocument();
    }

    static File page(String name, String body) throws Exception {
        File f = new File(folder, name);
        f.deleteOnExit();
        Files.write(f.toPath(), ("<html><body>" + body + "</body></html>").getBytes());
        return f;
    }

    static void open(File page) throws Exception {
        run("openLocation", UrlDialog.class, d -> {
            type(d, "textField", page.toURI().toURL().toString());
            click(d, "okButton");
        });
    }

    /** In another thread: waits for a shown window holding a component of the type, then fills it on the EDT. */
    static <T extends Component> void drive(Class<T> type, Fill<T> fill) {
        new Thread(() -> {
            try {
                T c = waitFor(type);
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        fill.in(c);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    /** Clicks the menu item on the EDT; its modal dialog is filled meanwhile. */
    static <T extends Component> void run(String command, Class<T> type, Fill<T> fill) throws Exception {
        drive(type, fill);
        SwingUtilities.invokeAndWait(() -> item(command).doClick());
    }

    static AttributeSet attributesAt(int pos) {
        return document().getCharacterElement(pos).getAttributes();
    }

    static void select(int start, int end) throws Exception {
        SwingUtilities.invokeAndWait(() -> editor.getInternalJEditorPane().select(start, end));
    }

    static int indexOf(String text) throws Exception {
        return document().getText(0, document().getLength()).indexOf(text);
    }

    @Test
    public void openLocationShowsThePageTypedAndCancelGivesNothing() throws Exception {
        open(page("location.html", "<p>somewhere</p>"));
        assertTrue(indexOf("somewhere") >= 0);
        run("openLocation", UrlDialog.class, d -> {
            type(d, "textField", page("other.html", "<p>elsewhere</p>").toURI().toURL().toString());
            click(d, "cancelButton");
        });
        assertTrue(indexOf("somewhere") >= 0);
    }

    @Test
    public void imageBrowsedToIsInsertedWithAPathRelativeToThePage() throws Exception {
        File png = new File(folder, "picture.png");
        png.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        open(page("insert.html", "<p>before after</p>"));
        int pos = indexOf(" after");
        select(pos, pos);
        run("insertImage", ImagePropertiesDialog.class, d -> {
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
        assertEquals("picture.png", image.getAttribute(HTML.Attribute.SRC));
        assertEquals("a picture", image.getAttribute(HTML.Attribute.ALT));
        // shown in the page: laid out, its view is as wide as the picture
        JEditorPane pane = editor.getInternalJEditorPane();
        float width = 0;
        for (int i = 0; i < 100 && width != 8f; i++) {
            Thread.sleep(50);
            width = HTMLEditorTest.onEdt(() -> {
                pane.modelToView2D(pos);
                View v = pane.getUI().getRootView(pane);
                while (v.getElement() != document().getCharacterElement(pos)) {
                    v = v.getView(v.getViewIndex(pos, javax.swing.text.Position.Bias.Forward));
                }
                return v.getPreferredSpan(View.X_AXIS);
            });
        }
        assertEquals(8f, width, 0f);
    }
}
