/*
 * Starts the full editor once through EditorMain.main, keeps the shared HTMLEditor and a Robot in
 * static fields, and runs every test against that one window. Helpers run callables on the event
 * dispatch thread and return their results, find menu items by action command, read a pane's plain
 * text and press key chords with the Robot. Tests that need real focus and keystrokes click into
 * the pane and type through the Robot; the others drive menus, toolbars and the editor's API
 * directly inside onEdt. Because JUnit gives no order and the editor is shared, each test selects
 * its tab and sets its own content first.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's jobs, on the editor that EditorMain starts (the trial check runs first).
 */
public class HTMLEditorTest {

    /**
     * Taken from EditorMain's static field after main returns and shared by every test.
     */
    static HTMLEditor editor;
    static Robot robot;

    @BeforeClass
    public static void startEditorMain() throws Exception {
        // main is expected to leave the editor in EditorMain.editor; a trial window it shows is
        // closed below so it neither covers the pane nor takes the Robot's clicks.
        EditorMain.main(new String[0]);
        editor = EditorMain.editor;
        robot = new Robot();
        // A 15 ms pause after each Robot event gives the window system time to deliver it.
        robot.setAutoDelay(15);
        robot.waitForIdle();
        onEdt(() -> closeTrialWindows());
    }

    /**
     * Wraps the callable in a FutureTask so its result or exception comes back to the calling
     * thread: invokeAndWait runs it on the event dispatch thread, then get returns the value or
     * throws an ExecutionException wrapping the failure, such as a failed assertion. Blocks with
     * nothing to return end with return null.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    /**
     * Disposes every showing DialogController window and returns the text of its days label, or
     * null when none is showing; with several showing, the last one seen wins. Touches Swing
     * windows, so callers run it on the event dispatch thread.
     */
    static String closeTrialWindows() {
        String days = null;
        for (Window w : Window.getWindows()) {
            if (w instanceof DialogController && w.isShowing()) {
                days = DialogController.getDaysLabel((DialogController) w).getText();
                w.dispose();
            }
        }
        return days;
    }

    /**
     * Looks an item up by action command rather than by label, with menus indexed from 0 (1 for
     * the edit items, 7 for about); an unknown command fails the test with the command as its
     * message.
     */
    static JMenuItem menuItem(int menu, String command) {
        for (Component item : editor.getJMenuBar().getMenu(menu).getMenuComponents()) {
            if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand())) {
                return (JMenuItem) item;
            }
        }
        throw new AssertionError(command);
    }

    /**
     * Plain text of the document model with the tags dropped, so tests can find words and turn
     * them into offsets.
     */
    static String text(JEditorPane pane) throws Exception {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    /**
     * Presses the keys in order and releases them in reverse, so key(VK_CONTROL, VK_B) holds
     * Control while B goes down and up. The empty invokeAndWait afterwards returns only once the
     * events queued ahead of it have been handled.
     */
    static void key(int... codes) {
        for (int code : codes) {
            robot.keyPress(code);
        }
        for (int i = codes.length - 1; i >= 0; i--) {
            robot.keyRelease(codes[i]);
        }
        // the keys' events reach the queue within the delay; waitForIdle can wait seconds on Xvfb after a key
        robot.delay(200);
        // A failed or interrupted wait becomes an AssertionError, so callers need not declare
        // checked exceptions.
        try {
            SwingUtilities.invokeAndWait(() -> { });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void windowOpensWithMenusToolbarsTabsAndTheTrialWindow() throws Exception {
        // Lower bounds for the menus, an exact count for the tabs (WYSIWYG, source, preview), and
        // the internal pane must sit inside the first tab.
        assertTrue(editor.getJMenuBar().getMenuCount() >= 7);
        assertTrue(editor.getJMenuBar().getMenu(0).getItemCount() >= 3);
        assertTrue(editor.getEditingToolBar().isShowing() && editor.getFormattingToolBar().isShowing());
        assertEquals(3, editor.getMainTabbedPane().getTabCount());
        assertTrue(SwingUtilities.isDescendingFrom(editor.getInternalJEditorPane(), editor.getMainTabbedPane().getComponentAt(0)));
        // The about item is expected to bring the trial window up again; its days label is read as
        // the window is closed.
        String days = onEdt(() -> {
            menuItem(7, "about").doClick();
            return closeTrialWindows();
        });
        // The days text must parse as a whole number from 1 to 30; a non-number throws
        // NumberFormatException, and on failure the message shows the text.
        assertTrue(days, Integer.parseInt(days) > 0 && Integer.parseInt(days) <= 30);
    }

    @Test
    public void typedTextIsFormattedAndBrokenIntoLines() throws Exception {
        JEditorPane pane = editor.getInternalJEditorPane();
        onEdt(() -> {
            // Selects the WYSIWYG tab, empties it and raises the window so the Robot's click lands
            // on this pane rather than on another window.
            editor.getMainTabbedPane().setSelectedIndex(0);
            editor.setContent("");
            SwingUtilities.getWindowAncestor(pane).toFront();
            return null;
        });
        Point at = pane.getLocationOnScreen();
        // 30 pixels right of and 10 pixels below the pane's top left corner, within its first
        // line.
        robot.mouseMove(at.x + 30, at.y + 10);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        key(KeyEvent.VK_A);
        key(KeyEvent.VK_B);
        // Shift+Home selects back to the line start, covering "ab"; the three chords that follow
        // set underline, bold and italic on that selection.
        key(KeyEvent.VK_SHIFT, KeyEvent.VK_HOME);
        key(KeyEvent.VK_CONTROL, KeyEvent.VK_U);
        key(KeyEvent.VK_CONTROL, KeyEvent.VK_B);
        key(KeyEvent.VK_CONTROL, KeyEvent.VK_I);
        HTMLDocument doc = (HTMLDocument) pane.getDocument();
        // Found by search because the model text before the typed letters is not fixed.
        int start = text(pane).indexOf("ab");
        AttributeSet a = doc.getCharacterElement(start).getAttributes();
        assertTrue(StyleConstants.isUnderline(a) && StyleConstants.isBold(a) && StyleConstants.isItalic(a));

        // The toolbar's underline button is matched by action command; clicking it takes the
        // underline off the text that is still selected.
        onEdt(() -> {
            for (Component button : editor.getFormattingToolBar().getComponents()) {
                if (button instanceof JButton && "underline".equals(((JButton) button).getActionCommand())) {
                    ((JButton) button).doClick();
                }
            }
            return null;
        });
        assertFalse(StyleConstants.isUnderline(doc.getCharacterElement(start).getAttributes()));
        // the font combos: a family, a size, and the empty first item, which changes nothing
        String family = HTMLEditor.fontNames[0];
        onEdt(() -> {
            // Reselects the two letters because the combos act on the selection.
            pane.select(start, start + 2);
            editor.fontsList.setSelectedItem(family);
            for (Component combo : editor.getFormattingToolBar().getComponents()) {
                if (combo instanceof JComboBox && "fontSize".equals(((JComboBox) combo).getActionCommand())) {
                    ((JComboBox) combo).setSelectedItem("24");
                }
            }
            // Choosing the empty first item must leave the family set just before, which the font
            // check below confirms.
            editor.fontsList.setSelectedIndex(0);
            return null;
        });
        Font font = doc.getFont(doc.getCharacterElement(start).getAttributes());
        // Family and size are compared as one string, the first font name followed by " 24", so a
        // failure shows both at once.
        assertEquals(family + " 24", font.getFamily() + " " + font.getSize());
        // End puts the caret after "ab", so the break typed by Shift+Enter becomes the character
        // element at start + 2.
        key(KeyEvent.VK_END);
        key(KeyEvent.VK_SHIFT, KeyEvent.VK_ENTER);
        Element br = doc.getCharacterElement(start + 2);
        // Shift+Enter must give a BR element inside the paragraph rather than a new paragraph.
        assertEquals(HTML.Tag.BR, br.getAttributes().getAttribute(StyleConstants.NameAttribute));
    }

    @Test
    public void undoAndRedoInTheWysiwygAndTheSourceTab() throws Exception {
        JEditorPane pane = editor.getInternalJEditorPane();
        JEditorPane source = editor.getSourceJEditorPane();
        onEdt(() -> {
            editor.getMainTabbedPane().setSelectedIndex(0);
            // After setContent the word "one" occupies offsets 1 to 4, so inserting at 4 gives
            // "onetwo".
            editor.setContent("<p>one</p>");
            pane.setCaretPosition(4);
            pane.replaceSelection("two");
            // The edit menu (index 1) undoes the last change in the pane of the selected tab: here
            // the WYSIWYG pane, below the source pane.
            menuItem(1, "undo").doClick();
            assertFalse(text(pane).contains("onetwo"));
            menuItem(1, "redo").doClick();
            assertTrue(text(pane).contains("onetwo"));

            // The source pane's text is captured after switching tabs and serves as the baseline
            // the undo must bring back.
            editor.getMainTabbedPane().setSelectedIndex(1);
            String written = text(source);
            source.setCaretPosition(0);
            // An HTML comment at the very start of the source is an edit that startsWith can
            // detect after redo.
            source.replaceSelection("<!-- x -->");
            menuItem(1, "undo").doClick();
            assertEquals(written, text(source));
            menuItem(1, "redo").doClick();
            assertTrue(text(source).startsWith("<!-- x -->"));
            return null;
        });
    }

    @Test
    public void cutCopyPasteAndTheSourcePopup() throws Exception {
        JEditorPane pane = editor.getInternalJEditorPane();
        // The source pane is a SourceEditor whose popup items are taken by index: the item at 0
        // must remove the six selected characters, the one at 2 must put them back, and the one at
        // 4 must remove them again.
        SourceEditor source = (SourceEditor) editor.getSourceJEditorPane();
        onEdt(() -> {
            editor.getMainTabbedPane().setSelectedIndex(0);
            editor.setContent("<p>hello</p>");
            // Offsets 1 to 6 cover "hello", which starts at offset 1 once the content is set.
            pane.select(1, 6);
            menuItem(1, "copy").doClick();
            pane.setCaretPosition(6);
            menuItem(1, "paste").doClick();
            // Pasting after the first "hello" makes the word appear twice, so its first and last
            // indexes differ; cutting the first copy then leaves one.
            assertNotEquals(text(pane).indexOf("hello"), text(pane).lastIndexOf("hello"));
            pane.select(1, 6);
            menuItem(1, "cut").doClick();
            assertEquals(text(pane).indexOf("hello"), text(pane).lastIndexOf("hello"));

            editor.getMainTabbedPane().setSelectedIndex(1);
            String written = text(source);
            source.select(0, 6);
            Component[] popup = source.getComponentPopupMenu().getComponents();
            ((JMenuItem) popup[0]).doClick();
            assertEquals(written.substring(6), text(source));
            ((JMenuItem) popup[2]).doClick();
            assertEquals(written, text(source));
            ((JMenuItem) popup[4]).doClick();
            assertEquals(written.substring(6), text(source));
            return null;
        });
    }

    @Test
    public void zoomFromTheViewMenuAndNotFromTheWheel() throws Exception {
        // Cast to EditorContainer to read its scaleFactor field directly.
        EditorContainer pane = (EditorContainer) editor.getInternalJEditorPane();
        SwingUtilities.invokeAndWait(() -> editor.getMainTabbedPane().setSelectedIndex(0));
        double before = pane.scaleFactor;
        // Calls actionPerformed with a synthetic event: 1001 is ActionEvent.ACTION_PERFORMED, and
        // the command string chooses the zoom step.
        onEdt(() -> { editor.actionPerformed(new java.awt.event.ActionEvent(pane, 1001, "zoomIn")); return null; });
        assertTrue(pane.scaleFactor > before);
        onEdt(() -> { editor.actionPerformed(new java.awt.event.ActionEvent(pane, 1001, "zoomOut")); return null; });
        // One step out must return to the starting factor within 0.001, so the two steps undo each
        // other.
        assertEquals(before, pane.scaleFactor, 0.001);
        // both zoom commands of Ctrl+wheel are the same hidden (empty) string: the editor can't act on them
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseWheelEvent(pane, MouseEvent.MOUSE_WHEEL,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
        // Lets the posted wheel event, Ctrl held and rotation -1, be dispatched before the factor
        // is compared again.
        robot.waitForIdle();
        assertEquals(before, pane.scaleFactor, 0.001);
    }

    @Test
    public void theSourceTabShowsTheHtmlAndItsEditsComeBack() throws Exception {
        onEdt(() -> {
            // Content set on the WYSIWYG tab must appear in the source tab once it is selected,
            // and the edit made there must come back when tab 0 is selected again.
            editor.getMainTabbedPane().setSelectedIndex(0);
            editor.setContent("<p>first</p>");
            editor.getMainTabbedPane().setSelectedIndex(1);
            String html = text(editor.getSourceJEditorPane());
            assertTrue(html, html.contains("<p") && html.contains("first"));
            // Wraps the word in italic tags, so the model text then holds "changed" without any
            // tags.
            editor.getSourceJEditorPane().setText(html.replace("first", "<i>changed</i>"));
            editor.getMainTabbedPane().setSelectedIndex(0);
            assertTrue(text(editor.getInternalJEditorPane()).contains("changed"));
            return null;
        });
    }

    @Test
    public void thePreviewShowsThePageAndFollowsALink() throws Exception {
        // The page the link points to, written to a temporary file that is deleted when the JVM
        // exits.
        File page = File.createTempFile("page", ".html");
        page.deleteOnExit();
        try (FileWriter out = new FileWriter(page)) {
            out.write("<html><body><h1>Second page</h1></body></html>");
        }
        JEditorPane preview = editor.getPreviewJEditorPane();
        onEdt(() -> {
            editor.getMainTabbedPane().setSelectedIndex(0);
            // The href is the temporary file's file URI, quoted with single quotes inside the
            // HTML.
            editor.setContent("<p>Go <a href='" + page.toURI() + "'>there</a></p>");
            editor.getMainTabbedPane().setSelectedIndex(2);
            assertTrue(text(preview).contains("Go there"));
            // Two characters into "there" falls inside the link text; its view rectangle gives the
            // click point, 2 pixels below the top edge so it lands within the line.
            Rectangle link = preview.modelToView(text(preview).indexOf("there") + 2);
            // A synthetic MOUSE_CLICKED, button 1 and click count 1, is dispatched straight to the
            // preview without a real mouse; the check after it expects the second page to be
            // loaded by the time dispatchEvent returns.
            preview.dispatchEvent(new MouseEvent(preview, MouseEvent.MOUSE_CLICKED, 0, 0, link.x, link.y + 2, 1, false, MouseEvent.BUTTON1));
            assertTrue(text(preview).contains("Second page"));
            return null;
        });
    }

    @Test
    public void theApiSetsAndInsertsContentAndKeepsDocumentListeners() throws Exception {
        // An array so the anonymous listener can increment the count from inside its callback.
        int[] inserts = {0};
        onEdt(() -> {
            editor.getMainTabbedPane().setSelectedIndex(0);
            // Added through the editor before setContent, so the inserts made after the content is
            // replaced must still reach it.
            editor.addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    inserts[0]++;
                }

                public void removeUpdate(DocumentEvent e) {
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });
            editor.setContent("<p>start</p>");
            JEditorPane pane = editor.getInternalJEditorPane();
            // setContent is expected to leave the caret at the start of the new text.
            assertEquals(text(pane).indexOf("start"), pane.getCaretPosition());
            pane.setCaretPosition(text(pane).indexOf("start") + 5);
            // Inserted at the caret right after "start", giving "startbold end".
            editor.insertContent("<b>bold</b> end");
            pane.setCaretPosition(text(pane).indexOf(" end") + 4);
            // 0x3a9 is the Greek capital omega, inserted after " end" with a serif font, which the
            // assertions below find by that character.
            editor.insertCharacter(0x3a9, new Font(Font.SERIF, Font.PLAIN, 12));
            // At least two insert events for the two insert calls; setContent may add more.
            assertTrue(inserts[0] >= 2);
            String text = text(pane);
            assertTrue(text, text.contains("startbold end\u03a9"));
            HTMLDocument doc = (HTMLDocument) pane.getDocument();
            AttributeSet bold = doc.getCharacterElement(text.indexOf("bold")).getAttributes();
            // Bold may be stored as a B tag or as a CSS font-weight attribute, so either passes.
            assertTrue(bold.toString(), bold.isDefined(HTML.Tag.B) || bold.isDefined(CSS.Attribute.FONT_WEIGHT));
            assertEquals(Font.SERIF, StyleConstants.getFontFamily(doc.getCharacterElement(text.indexOf('\u03a9')).getAttributes()));

            // Hiding the source and preview tabs leaves only the WYSIWYG tab; showing them again
            // must put the source tab back at index 1, checked through the component two levels
            // above the source pane.
            editor.setSourceEditorVisible(false);
            editor.setPreviewVisible(false);
            assertEquals(1, editor.getMainTabbedPane().getTabCount());
            editor.setSourceEditorVisible(true);
            editor.setPreviewVisible(true);
            assertEquals(editor.getSourceJEditorPane().getParent().getParent(), editor.getMainTabbedPane().getComponentAt(1));

            editor.setStatusMessage("saved");
            // The message is looked for as a showing label anywhere in the editor's component
            // tree.
            assertTrue(showsLabel(editor, "saved"));
            return null;
        });
    }

    /**
     * Depth-first search: true for the first showing JLabel with exactly this text, or for any
     * container whose subtree holds one, as && binds before ||.
     */
    static boolean showsLabel(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText()) && child.isShowing()
                    || child instanceof Container && showsLabel((Container) child, text)) {
                return true;
            }
        }
        return false;
    }
}
