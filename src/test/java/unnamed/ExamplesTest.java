/*
 * Starts each example program the way its own main or constructor does and checks the effect it is
 * there to show, on content the test sets. Helpers run Swing calls on the event thread through
 * onEdt, search component trees depth-first with find, poll the window list for a showing window
 * by simple class name, and read private fields by reflection. closeWindows disposes every window
 * after each test, so a later lookup by class name, such as for a JFrame, does not hit a window
 * left from an earlier test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.HTMLEditor;
import org.junit.After;
import org.junit.Test;

/**
 * Each example program, started as its main starts it, shows its point on content the test
 * sets (the example's own content is a hidden string, so it is empty).
 */
public class ExamplesTest {

    /**
     * The FutureTask runs on the event thread, and invokeAndWait blocks until it is done; get then
     * returns the result or throws the task's exception wrapped in an ExecutionException.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    /**
     * Lambdas that return nothing take this overload; a lambda that has to throw a checked
     * exception ends with return null so that it becomes a Callable instead.
     */
    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /**
     * Searches depth-first in child order, checking c itself first, and returns the first
     * component of the type or null when there is none.
     */
    static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a showing window of the class (by its simple name) and returns it. */
    static Window showing(String simpleName) throws Exception {
        // 200 rounds of 50 ms give a window about ten seconds to appear before the test fails.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getClass().getSimpleName().equals(simpleName)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + simpleName);
    }

    /**
     * getDeclaredField looks only in the object's own class, so the field must be declared there
     * and not in a superclass.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static String text(JEditorPane pane) throws Exception {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    /**
     * Dispatches a release at 2,2 with one click and no modifiers, synchronously on the calling
     * thread.
     */
    static void released(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false));
    }

    /**
     * Looks through each menu's direct components, so items inside a submenu are not reached; a
     * missing command fails the test.
     */
    static AbstractButton item(HTMLEditor editor, String command) {
        for (int m = 0; m < editor.getJMenuBar().getMenuCount(); m++) {
            for (Component item : editor.getJMenuBar().getMenu(m).getMenuComponents()) {
                if (item instanceof AbstractButton && command.equals(((AbstractButton) item).getActionCommand())) {
                    return (AbstractButton) item;
                }
            }
        }
        throw new AssertionError(command);
    }

    /** The example's frame with its content set, showing. */
    static <T extends Container> T started(Callable<T> example, String content) throws Exception {
        T frame = onEdt(example);
        onEdt(() -> {
            if (frame instanceof Window) {
                ((Window) frame).setVisible(true);
            }
            if (content != null) {
                find(frame, HTMLEditor.class).setContent(content);
            }
        });
        return frame;
    }

    @After
    public void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void buttonListenersExampleReportsTheNameAndIdOfTheClickedButton() throws Exception {
        ButtonListenersExample frame = started(ButtonListenersExample::new,
                "<form><input type=submit name=send id=sendButton value=Send></form>");
        // The submit input is expected to be drawn as a JButton inside the editing pane.
        JButton button = onEdt(() -> find(find(frame, HTMLEditor.class).getInternalJEditorPane(), JButton.class));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer only while the release is dispatched and is restored
        // in finally, so the printed name and id are captured.
        System.setOut(new PrintStream(printed, true));
        try {
            onEdt(() -> released(button));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("send") && printed.toString().contains("sendButton"));
    }

    @Test
    public void customHyperlinkDialogGivesTheUrlTypedToTheEditorsLinkDialog() throws Exception {
        // main shows a JFrame, found below by class name; earlier windows are already disposed by
        // closeWindows.
        onEdt(() -> CustomHyperlinkDialog.main(new String[0]));
        HTMLEditor editor = find(showing("JFrame"), HTMLEditor.class);
        onEdt(() -> {
            editor.setContent("<p>link me</p>");
            editor.getInternalJEditorPane().select(1, 5);
        });
        // invokeLater lets the click open the link dialog while the test thread goes on to look
        // for it.
        SwingUtilities.invokeLater(() -> item(editor, "editHyperlink").doClick());
        JDialog linkDialog = (JDialog) showing("FileChooserDialog");
        // The browse button is pressed the same way, opening the example's own dialog.
        SwingUtilities.invokeLater(() -> {
            try {
                ((AbstractButton) field(linkDialog, "browseButton")).doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        CustomHyperlinkDialog chooser = (CustomHyperlinkDialog) showing("CustomHyperlinkDialog");
        onEdt(() -> {
            // Typing the URL and pressing the chooser's button is expected to hide the chooser and
            // pass the URL to the link dialog's path field.
            find(chooser, JTextField.class).setText("http://localhost/page.html");
            find(chooser, JButton.class).doClick();
            return null;
        });
        // Polls for up to five seconds for the chooser to close.
        for (int i = 0; i < 100 && chooser.isShowing(); i++) {
            Thread.sleep(50);
        }
        // field throws a checked exception, so this task ends with return null and runs as a
        // Callable.
        onEdt(() -> {
            assertEquals("http://localhost/page.html", ((JTextField) field(linkDialog, "pathField")).getText());
            ((AbstractButton) field(linkDialog, "okButton")).doClick();
            return null;
        });
        // The short sleep gives the link dialog's OK time to take effect before the editor's
        // document is read.
        Thread.sleep(200);
        // Offset 3 lies inside the selected range 1 to 5, so its character attributes must carry
        // the A tag with the typed URL.
        Object link = onEdt(() -> ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getCharacterElement(3)
                .getAttributes().getAttribute(HTML.Tag.A));
        assertTrue(String.valueOf(link), String.valueOf(link).contains("http://localhost/page.html"));
    }
    /**
     * Writes the text as UTF-8 to a temporary file, which is deleted when the JVM exits.
     */
    static File file(String suffix, String text) throws Exception {
        File f = File.createTempFile("example", suffix);
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void externalStyleSheetExampleOffersTheSheetsClassesAndShowsOnlyTheBodyInTheSource() throws Exception {
        onEdt(() -> ExternalStyleSheetExample.main(new String[0]));
        HTMLEditor editor = find(showing("JFrame"), HTMLEditor.class);
        // The style sheet is loaded from a file URL; its rule for the remark class must reach the
        // HTML document's style sheet and give red text.
        String css = file(".css", ".remark { color: red }").toURI().toURL().toString();
        onEdt(() -> {
            editor.setContent("<html><head><title>t</title></head><body><p class=remark>styled</p></body></html>");
            editor.loadExternalStyleSheet(css);
            // With body-only source, the source tab (index 1) must hold the paragraph but no title
            // or body tag.
            editor.setShowBodyContentOnlyInSource("true");
            editor.getMainTabbedPane().setSelectedIndex(1);
        });
        String source = onEdt(() -> text(editor.getSourceJEditorPane()));
        assertTrue(source, source.contains("styled") && !source.contains("<title") && !source.contains("<body"));
        Object color = onEdt(() -> {
            javax.swing.text.html.StyleSheet styles = ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet();
            return styles.getForeground(styles.getRule("p.remark"));
        });
        assertEquals(java.awt.Color.red, color);
    }

    @Test
    public void addedToolbarButtonIsEnabledOnlyOnTheEditingTab() throws Exception {
        HTMLEditorAddingToolbarButton frame = started(HTMLEditorAddingToolbarButton::new, null);
        HTMLEditor editor = find(frame, HTMLEditor.class);
        // The added button lives in the editing toolbar; selecting tab 2 disables it, and going
        // back to tab 0 enables it again.
        assertSame(editor.getEditingToolBar(), frame.openLocationButton.getParent());
        onEdt(() -> editor.getMainTabbedPane().setSelectedIndex(2));
        assertFalse(frame.openLocationButton.isEnabled());
        onEdt(() -> editor.getMainTabbedPane().setSelectedIndex(0));
        assertTrue(frame.openLocationButton.isEnabled());
    }

    @Test
    public void flowToolbarWrapsOntoMoreRowsWhenTheFrameIsNarrow() throws Exception {
        // The frame is built without going through started; the toolbar height is compared at the
        // frame's first size and after narrowing to 300 pixels.
        HTMLEditorFlowToolbar frame = onEdt(HTMLEditorFlowToolbar::new);
        HTMLEditor editor = frame.editor;
        int wide = onEdt(() -> editor.getFormattingToolBar().getHeight());
        onEdt(() -> frame.setSize(300, 500));
        // The sleep gives the resize time to be laid out before the height is read again.
        Thread.sleep(200);
        int narrow = onEdt(() -> editor.getFormattingToolBar().getHeight());
        assertTrue(wide + " " + narrow, narrow > wide);
    }

    @Test
    public void singleLineSpacingLeavesNoSpaceBetweenParagraphsAndShowsOnlyTheEditingTab() throws Exception {
        HTMLEditorSingleLineSpacing frame = onEdt(HTMLEditorSingleLineSpacing::new);
        // Expects no vertical gap between the two paragraphs and only the editing tab present.
        assertEquals(0, paragraphGap(frame, frame.editor));
        assertEquals(1, frame.editor.getMainTabbedPane().getTabCount());
        // a plain editor's paragraphs keep the margins of the kit's default style sheet
        JFrame plain = onEdt(() -> {
            JFrame f = new JFrame();
            f.add(new HTMLEditor());
            f.setSize(700, 500);
            f.setVisible(true);
            return f;
        });
        assertTrue(paragraphGap(plain, find(plain, HTMLEditor.class)) > 0);
    }

    /**
     * Offsets 1 and 5 are taken as lying in the first and second paragraph; the gap is the top of
     * the second caret rectangle minus the bottom of the first.
     */
    static int paragraphGap(Container frame, HTMLEditor editor) throws Exception {
        return onEdt(() -> {
            editor.setContent("<p>one</p><p>two</p>");
            frame.validate();
            JEditorPane pane = editor.getInternalJEditorPane();
            java.awt.Rectangle first = pane.modelToView(1), second = pane.modelToView(5);
            return second.y - (first.y + first.height);
        });
    }

    @Test
    public void testListenersFollowTheDocumentAndTheFocusOfTheEditingPane() throws Exception {
        HTMLEditorTestListeners frame = onEdt(HTMLEditorTestListeners::new);
        // setContent may replace the pane's document, so the listeners are checked on the document
        // the pane holds afterwards.
        Document doc = onEdt(() -> {
            frame.editor.setContent("<p>new document</p>");
            return frame.editor.getInternalJEditorPane().getDocument();
        });
        // The frame must be a listener both of that document and of the pane's focus.
        assertTrue(Arrays.asList(((AbstractDocument) doc).getDocumentListeners()).contains(frame));
        assertTrue(Arrays.asList(frame.editor.getInternalJEditorPane().getFocusListeners()).contains(frame));
    }

    @Test
    public void browsingFrameFollowsALinkOfThePreviewInTheEditor() throws Exception {
        HtmlEditorBrowsingFrame frame = started(HtmlEditorBrowsingFrame::new, null);
        HTMLEditor editor = find(frame, HTMLEditor.class);
        // Links to a temporary HTML page; activating the link in the preview pane (tab 2) must
        // load that page into both the editing pane and the preview pane.
        URL next = file(".html", "<html><body><p>the next page</p></body></html>").toURI().toURL();
        onEdt(() -> {
            editor.setContent("<p><a href=\"" + next + "\">next</a></p>");
            editor.getMainTabbedPane().setSelectedIndex(2);
            JEditorPane preview = editor.getPreviewJEditorPane();
            // fireHyperlinkUpdate delivers the event straight to the preview's listeners, with no
            // click needed.
            preview.fireHyperlinkUpdate(new HyperlinkEvent(preview, HyperlinkEvent.EventType.ACTIVATED, next));
        });
        assertTrue(onEdt(() -> text(editor.getInternalJEditorPane())).contains("the next page"));
        assertTrue(onEdt(() -> text(editor.getPreviewJEditorPane())).contains("the next page"));
    }

    @Test
    public void menuBarFrameTakesTwoMenusAndAnItemAway() throws Exception {
        HtmlEditorMenuBarFrame frame = started(HtmlEditorMenuBarFrame::new, null);
        javax.swing.JMenuBar bar = find(frame, HTMLEditor.class).getJMenuBar();
        HTMLEditor whole = onEdt(HTMLEditor::new);
        // Compared with a full editor, the bar has two menus fewer and one item fewer in the first
        // menu, and its second menu is the full bar's third, so the full bar's second menu is
        // among those taken away.
        assertEquals(whole.getJMenuBar().getMenuCount() - 2, bar.getMenuCount());
        assertEquals(whole.getJMenuBar().getMenu(0).getItemCount() - 1, bar.getMenu(0).getItemCount());
        assertEquals(whole.getJMenuBar().getMenu(2).getText(), bar.getMenu(1).getText());
    }

    @Test
    public void menuItemsFrameTakesTheNamedMenusItemsAndToolbarButtonsAway() throws Exception {
        HtmlEditorMenuItemsFrame frame = started(HtmlEditorMenuItemsFrame::new, null);
        HTMLEditor editor = find(frame, HTMLEditor.class);
        int menus = editor.getJMenuBar().getMenuCount();
        int buttons = editor.getEditingToolBar().getComponentCount();
        onEdt(() -> {
            // Each call names commands as a comma-separated list; the help menu, the openLocation
            // item and two toolbar buttons go.
            editor.setRemovedMenus("help");
            editor.setRemovedMenuItems("openLocation");
            editor.setRemovedToolbarItems("new,open");
        });
        assertEquals(menus - 1, editor.getJMenuBar().getMenuCount());
        assertEquals(buttons - 2, editor.getEditingToolBar().getComponentCount());
        try {
            item(editor, "openLocation");
            fail();
        } catch (AssertionError expected) {
        }
    }

    @Test
    public void internationalizationExampleRelabelsTheEditorFromALanguageFile() throws Exception {
        InternationalizationExample frame = onEdt(InternationalizationExample::new);
        HTMLEditor editor = find(frame, HTMLEditor.class);
        // The properties file maps keys to labels; loading it relabels the first menu and the
        // openLocation item, and getTranslatedString returns the same text.
        String texts = file(".properties", "file=Datei\nopenLocation=Adresse \u00f6ffnen\n").toURI().toURL().toString();
        onEdt(() -> editor.loadInterfaceLanguageFile(texts));
        assertEquals("Datei", editor.getJMenuBar().getMenu(0).getText());
        assertEquals("Adresse \u00f6ffnen", item(editor, "openLocation").getText());
        assertEquals("Datei", editor.getTranslatedString("file"));
    }

    @Test
    public void multipleEditorsShowTheToolbarsOfTheFocusedEditor() throws Exception {
        MultipleEditorsOneToolbar frame = started(MultipleEditorsOneToolbar::new, null);
        // The first editor's toolbars sit in a shared container; the second editor's toolbar is
        // not showing at the start.
        Container shared = frame.firstEditor.getEditingToolBar().getParent();
        assertFalse(frame.secondEditor.getEditingToolBar().isShowing());
        onEdt(() -> {
            JEditorPane pane = frame.secondEditor.getInternalJEditorPane();
            // A focus-gained event dispatched straight to the second pane must move both of its
            // toolbars into the shared container and take the first editor's toolbar out.
            pane.dispatchEvent(new FocusEvent(pane, FocusEvent.FOCUS_GAINED));
        });
        assertSame(shared, frame.secondEditor.getEditingToolBar().getParent());
        assertSame(shared, frame.secondEditor.getFormattingToolBar().getParent());
        assertNull(frame.firstEditor.getEditingToolBar().getParent());
    }

    @Test
    public void referencingDocumentElementsListsFormFieldsFindsThemAndListensToTheirControls() throws Exception {
        ReferencingDocumentElements frame = started(ReferencingDocumentElements::new,
                "<form><input type=text name=first id=\"\"><input type=submit name=second value=Go></form><p>after</p>");
        onEdt(() -> {
            frame.printFormElements();
            frame.printElementById();
            frame.addMouseListenerToComponent();
        });
        // Expected output lines: the two form inputs, then the input found by id.
        String[] lines = frame.outputArea.getText().split("\n");
        assertTrue(lines[0], lines[0].startsWith("<input") && lines[0].contains("first"));
        assertTrue(lines[1], lines[1].contains("second"));
        assertTrue(lines[2], lines[2].contains("first"));
        assertEquals(2, frame.documentHelper.getElements().getElementsByTagName("input").length);
        assertEquals(1, frame.documentHelper.getElements().getElementsByTagName("p").length);
        // ElementComponents gives the Swing field drawn for that input; the field must carry the
        // frame as a mouse listener, and a release on it is logged as MOUSE_RELEASED.
        JComponent field = obnotia.administration.editors.ElementComponents.getComponent(frame.documentHelper.getElements().getElementById(""), find(frame, HTMLEditor.class));
        assertTrue(field instanceof JTextField && Arrays.asList(field.getMouseListeners()).contains(frame));
        onEdt(() -> released(field));
        assertTrue(frame.outputArea.getText().contains("MOUSE_RELEASED"));
    }

    @Test
    public void transparencyExampleLeavesTheEditingPanesUnpainted() throws Exception {
        TransparencyExample frame = started(TransparencyExample::new, null);
        java.util.List<HTMLEditor> editors = new java.util.ArrayList<>();
        // The desktop pane holds two internal frames, each with one editor.
        for (javax.swing.JInternalFrame f : ((javax.swing.JDesktopPane) frame.getContentPane().getComponent(0)).getAllFrames()) {
            editors.add(find(f, HTMLEditor.class));
        }
        assertEquals(2, editors.size());
        for (HTMLEditor editor : editors) {
            // nothing paints the middle of the empty editing pane, so what is behind it shows
            java.awt.image.BufferedImage image = onEdt(() -> {
                JComponent tabs = editor.getMainTabbedPane();
                java.awt.image.BufferedImage painted = new java.awt.image.BufferedImage(tabs.getWidth(), tabs.getHeight(),
                        java.awt.image.BufferedImage.TYPE_INT_ARGB);
                tabs.paint(painted.getGraphics());
                return painted;
            });
            // Shifting by 24 leaves the alpha of the centre pixel; 0 means nothing painted there.
            assertEquals(0, image.getRGB(image.getWidth() / 2, image.getHeight() / 2) >>> 24);
        }
    }
    @Test
    public void readOnlySectionsKeepTheirTextWhileTheRestIsEdited() throws Exception {
        HTMLEditorReadOnlySections frame = onEdt(HTMLEditorReadOnlySections::new);
        JEditorPane pane = frame.editor.getInternalJEditorPane();
        String text = onEdt(() -> {
            // Sets up one editable paragraph, a read-only div, and a read-only span inside an
            // editable paragraph.
            frame.editor.setContent("<p>free</p><div contenteditable=false><p>fixed</p></div>"
                    + "<p>a <span contenteditable=false>locked</span> word</p>");
            int free = text(pane).indexOf("free"), fixed = text(pane).indexOf("fixed"), locked = text(pane).indexOf("locked");
            // The edits inside fixed, inside locked, and across the start of locked (locked - 2 is
            // the a of "a locked") are expected to be refused; only the edit in free goes through,
            // turning it into fZZe.
            pane.select(fixed + 1, fixed + 3);
            pane.replaceSelection("XX");
            pane.select(locked + 2, locked + 2);
            pane.replaceSelection("YY");
            pane.getDocument().remove(locked - 2, 4);
            pane.select(free + 1, free + 3);
            pane.replaceSelection("ZZ");
            return text(pane);
        });
        assertTrue(text, text.contains("fZZe") && text.contains("fixed") && text.contains("a locked word"));
    }
}
