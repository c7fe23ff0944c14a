/*
 * Exercises the find-and-replace dialog through its content pane. search points the dialog at a
 * target and fills its fields, and press clicks one of its buttons on the event thread. The class
 * rule closes every message box the dialog shows and counts it, so a test compares
 * ShownWindows.messages() before and after a step to tell whether an end-of-document notice came.
 * JTextArea targets check match rules and offsets, HTML panes check that replacing keeps or drops
 * character style, and the first test reaches the dialog through a shown editor's edit menu.
 */
package obnotia.administration.find;

import static org.junit.Assert.*;

import java.io.StringReader;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLEditorKit;

import obnotia.administration.editors.EditorDocument2;
import obnotia.administration.editors.HTMLEditor;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

public class FindReplaceDialogTest {
    @ClassRule
    public static final ExternalResource messageBoxes = ShownWindows.closingMessageBoxes();

    // places of the fields in the content pane, in the order initComponents adds them
    private static final int REPLACE_FIELD = 0, FIND_BUTTON = 5, BACKWARD = 6, MATCH_CASE = 10, WHOLE_WORD = 11,
                             FIND_FIELD = 13, REPLACE = 14, REPLACE_ALL = 15;

    /**
     * JUnit makes a new test instance per test method, so each test starts with its own dialog;
     * the edit-menu test swaps it for the dialog the editor opens.
     */
    private FindReplaceDialog dialog = new FindReplaceDialog(new JFrame(), false);

    /**
     * Options are component indexes from the constants above; boxes are only ever set to selected
     * here, never cleared.
     */
    private void search(JTextComponent target, String find, String replace, int... options) {
        dialog.setTargetComponent(target);
        ((JTextField) dialog.getContentPane().getComponent(FIND_FIELD)).setText(find);
        ((JTextField) dialog.getContentPane().getComponent(REPLACE_FIELD)).setText(replace);
        for (int option : options)
            ((AbstractButton) dialog.getContentPane().getComponent(option)).setSelected(true);
    }

    /**
     * Going through ShownWindows.click makes a message box shown by the button open on the event
     * thread, where the watcher can close it.
     */
    private void press(int button) throws Exception {
        ShownWindows.click((AbstractButton) dialog.getContentPane().getComponent(button));
    }

    /**
     * Reads the document model rather than the component's text, so an HTML pane yields its
     * characters without tags.
     */
    private static String text(JTextComponent target) throws Exception {
        return target.getDocument().getText(0, target.getDocument().getLength());
    }

    @Test
    public void replaceFromTheEditMenuKeepsTheStyleAndReplaceAllInTheSourceTabReplacesEveryMatch() throws Throwable {
        // The editor stays shown in its own frame, and everything that follows runs inside one
        // event-thread task.
        HTMLEditor editor = ShownWindows.editor("<p>one <b>cat</b> two <i>Cat</i> cat</p>");
        ShownWindows.onEdt(() -> {
            JEditorPane pane = editor.getSelectedEditorComponent();
            pane.setCaretPosition(0);
            // The menu item opens the editor's own dialog; waitFor polls the window list until it
            // shows.
            ShownWindows.editMenuItem(editor, "findReplace").doClick();
            dialog = (FindReplaceDialog) ShownWindows.waitFor(FindReplaceDialog.class);
            search(pane, "cat", "dog");

            press(REPLACE);
            // indexOf finds the start of "one dog two Cat cat", and +4 lands on the d of dog; a
            // missing match gives -1 + 4 = 3 and fails the check below.
            int dog = text(pane).indexOf("one dog two Cat cat") + 4;
            assertTrue(text(pane), dog >= 4);
            StyledDocument doc = (StyledDocument) pane.getDocument();
            // The new word keeps the bold of the cat it replaced, while dog + 4, the t of two,
            // stays plain.
            assertTrue(StyleConstants.isBold(doc.getCharacterElement(dog).getAttributes()));
            assertFalse(StyleConstants.isBold(doc.getCharacterElement(dog + 4).getAttributes()));
            // Replace moves on to the next match, ignoring case: Cat at dog + 8, since "dog two "
            // is eight characters.
            assertEquals("the next match is selected", dog + 8, pane.getSelectionStart());

            // Tab index 1 holds the HTML source; with the caret at its end and Backward set,
            // Replace All still has to change every match, and exactly one message box is counted.
            editor.getMainTabbedPane().setSelectedIndex(1);
            JEditorPane source = editor.getSelectedEditorComponent();
            source.setCaretPosition(source.getDocument().getLength());
            int messages = ShownWindows.messages();
            ShownWindows.editMenuItem(editor, "findReplace").doClick();
            ((AbstractButton) dialog.getContentPane().getComponent(BACKWARD)).setSelected(true);
            press(REPLACE_ALL);
            // No cat in any case remains, and the tags around the replaced words are untouched.
            assertEquals(-1, text(source).toLowerCase().indexOf("cat"));
            assertTrue(text(source), text(source).indexOf("<b>dog</b> two <i>dog</i> dog") > 0);
            assertEquals("end of document", messages + 1, ShownWindows.messages());
            SwingUtilities.getWindowAncestor(editor).dispose();
        });
    }

    @Test(timeout = 20000)
    public void replaceSkipsASelectionThatIsNotTheSearchText() throws Exception {
        // select(4, 7) covers dog, which is not the search text, so the first Replace leaves it
        // and replaces the next match, the cat at 8.
        JTextArea source = new JTextArea("cat dog cat Cat");
        source.select(4, 7);
        search(source, "cat", "cow");

        press(REPLACE);
        assertEquals("cat dog cow Cat", text(source));
        // The selected Cat at 12 matches cat when case is ignored, so the second press replaces
        // it.
        press(REPLACE);
        assertEquals("without Match case the selected Cat is the search text", "cat dog cow cow", text(source));
    }

    @Test(timeout = 20000)
    public void replaceWithNothingLeavesTheFollowingTextsStyle() throws Exception {
        // Deleting a bold word must not let the plain text after it take the bold attribute.
        JEditorPane pane = new JEditorPane("text/html", "<p>one <b>cat</b> two</p>");
        pane.setCaretPosition(0);
        search(pane, "cat", "");

        press(REPLACE);
        StyledDocument doc = (StyledDocument) pane.getDocument();
        assertFalse(StyleConstants.isBold(doc.getCharacterElement(text(pane).indexOf("two")).getAttributes()));
    }

    @Test
    public void emptySearchAndEmptyDocumentDoNothing() throws Exception {
        // An HTML document read from an empty string gives Replace All nothing to search, and no
        // message box may come.
        EditorDocument2 doc = new EditorDocument2();
        new HTMLEditorKit().read(new StringReader(""), doc, 0);
        JEditorPane pane = new JEditorPane();
        pane.setContentType("text/html");
        pane.setDocument(doc);
        search(pane, "cat", "dog");
        int messages = ShownWindows.messages();

        press(REPLACE_ALL);
        JTextArea source = new JTextArea("cat cat cat");
        source.setCaretPosition(4);
        // An empty find text makes Find, Replace and Replace All do nothing: no message, no text
        // change and no selection at caret 4.
        search(source, "", "dog");
        press(FIND_BUTTON);
        press(REPLACE);
        press(REPLACE_ALL);
        assertEquals(messages, ShownWindows.messages());
        assertEquals("cat cat cat", text(source));
        assertNull(source.getSelectedText());
    }

    @Test(timeout = 20000)
    public void matchCaseWholeWordAndBackwardFindTheirWords() throws Exception {
        // Offsets: Cat 3, concat 7 (its cat at 10), cat 14, cat 25, Cat 29, and the text is 36
        // characters long. Backward from the end with Match case and Whole word leaves cat at 25,
        // then 14; concat is not a whole word and both Cat have the wrong case.
        JTextArea source = new JTextArea("<p>Cat concat cat</p>\n<p>cat Cat</p>");
        source.setCaretPosition(source.getDocument().getLength());
        search(source, "cat", "dog", MATCH_CASE, WHOLE_WORD, BACKWARD);

        press(FIND_BUTTON);
        assertEquals(25, source.getSelectionStart());
        press(FIND_BUTTON);
        assertEquals(14, source.getSelectionStart());
        int messages = ShownWindows.messages();
        // Nothing matches before 14, so one message reports the start of the document.
        press(FIND_BUTTON);
        assertEquals("start of document", messages + 1, ShownWindows.messages());
        // With only blanks before caret 2, a backward search also reports the start instead of
        // matching the cat after the caret.
        source.setText("  cat");
        source.setCaretPosition(2);
        press(FIND_BUTTON);
        assertEquals("start of document after blanks", messages + 2, ShownWindows.messages());
    }

    @Test(timeout = 20000)
    public void wholeWordSearchFromInsideAWordFindsTheShortWordBeyondIt() throws Exception {
        // Offsets: is 0, concatenate 3 to 13, is 15. Caret 12 sits inside concatenate, so the
        // nearest whole-word is lies at 15 going forward and at 0 going backward.
        JTextArea source = new JTextArea("is concatenate is");
        source.setCaretPosition(12);
        search(source, "is", "", WHOLE_WORD);

        press(FIND_BUTTON);
        assertEquals(15, source.getSelectionStart());
        source.setCaretPosition(12);
        // search left Backward off, so clicking its box turns it on.
        press(BACKWARD);
        press(FIND_BUTTON);
        assertEquals(0, source.getSelectionStart());
    }

    @Test(timeout = 20000)
    public void mainOpensTheDialog() throws Exception {
        // main is started on a separate thread, and the test polls for the window instead of
        // waiting on main.
        new Thread(() -> FindReplaceDialog.main(new String[0])).start();
        Window opened = ShownWindows.waitFor(FindReplaceDialog.class);
        assertEquals(new Dimension(570, 250), opened.getSize());
        // The dialog must lie wholly within the screen.
        assertTrue(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()).contains(opened.getBounds()));
        SwingUtilities.invokeAndWait(opened::dispose);
    }
}
