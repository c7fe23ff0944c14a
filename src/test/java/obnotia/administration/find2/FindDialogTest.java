/*
 * Drives the find-only dialog through its content pane. search attaches it to a target, fills the
 * find field and selects option boxes, and findNext clicks Find on the event thread and reports
 * the selection as start:text. The shared class rule counts closed message boxes, so a rise of one
 * in the count marks an end-of-search notice. Highlight All is checked by counting the highlights
 * drawn with the dialog's own painter.
 */
package obnotia.administration.find2;

import static org.junit.Assert.*;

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
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.find.ShownWindows;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

public class FindDialogTest {
    @ClassRule
    public static final ExternalResource messageBoxes = ShownWindows.closingMessageBoxes();

    // places of the fields in the content pane, in the order initComponents adds them
    private static final int FIND_FIELD = 0, FIND_BUTTON = 5, BACKWARD = 6, MATCH_CASE = 10, WHOLE_WORD = 11, HIGHLIGHT_ALL = 12;

    private FindDialog dialog = new FindDialog(new JFrame(), false);

    private void search(JTextComponent target, String text, int... options) {
        dialog.attachTo(target);
        ((JTextField) dialog.getContentPane().getComponent(FIND_FIELD)).setText(text);
        for (int option : options)
            ((AbstractButton) dialog.getContentPane().getComponent(option)).setSelected(true);
    }

    /**
     * A search that selects nothing gives the caret position and null, as in "4:null".
     */
    private String findNext(JTextComponent target) throws Exception {
        ShownWindows.click((AbstractButton) dialog.getContentPane().getComponent(FIND_BUTTON));
        return target.getSelectionStart() + ":" + target.getSelectedText();
    }

    @Test
    public void findFromTheEditMenuSelectsEachMatchInTurnAndHighlightsThemAllInBothTabs() throws Throwable {
        // Three cats: in plain text, in bold, and at the start of the second paragraph. Expected
        // offsets come from the model text, so they hold whatever the HTML model puts before the
        // first paragraph.
        HTMLEditor editor = ShownWindows.editor("<p>A cat, <b>two cat</b></p><p>cat three</p>");
        ShownWindows.onEdt(() -> {
            JEditorPane pane = editor.getSelectedEditorComponent();
            String text = pane.getDocument().getText(0, pane.getDocument().getLength());
            pane.setCaretPosition(0);
            ShownWindows.editMenuItem(editor, "find").doClick();
            dialog = (FindDialog) ShownWindows.waitFor(FindDialog.class);
            search(pane, "cat", HIGHLIGHT_ALL);
            int messages = ShownWindows.messages();

            assertEquals(text.indexOf("cat") + ":cat", findNext(pane));
            // Only highlights with the dialog's painter count, which leaves out the selection
            // highlight; all three matches are marked after the first Find.
            int highlighted = 0;
            for (Highlighter.Highlight highlight : pane.getHighlighter().getHighlights())
                if (highlight.getPainter() == dialog.highlightPainter)
                    highlighted++;
            assertEquals(3, highlighted);
            assertEquals(text.indexOf("cat", text.indexOf("cat") + 1) + ":cat", findNext(pane));
            assertEquals(text.lastIndexOf("cat") + ":cat", findNext(pane));
            assertEquals(messages, ShownWindows.messages());
            // A fourth Find has no match after the last cat and shows one end-of-document message.
            findNext(pane);
            assertEquals("end of document", messages + 1, ShownWindows.messages());

            // The source tab's getText is the HTML markup, so its first cat is found at an offset
            // counted through the tags.
            editor.getMainTabbedPane().setSelectedIndex(1);
            JEditorPane source = editor.getSelectedEditorComponent();
            ShownWindows.editMenuItem(editor, "find").doClick();
            assertEquals(source.getText().indexOf("cat") + ":cat", findNext(source));
            SwingUtilities.getWindowAncestor(editor).dispose();
        });
    }

    @Test
    public void emptySearchDoesNothing() throws Exception {
        JTextArea source = new JTextArea("cat cat cat");
        source.setCaretPosition(4);
        search(source, "", HIGHLIGHT_ALL);
        int messages = ShownWindows.messages();

        // With empty text the caret stays at 4 with no selection, no highlight is added and no
        // message shows.
        assertEquals("4:null", findNext(source));
        assertEquals(0, source.getHighlighter().getHighlights().length);
        assertEquals(messages, ShownWindows.messages());
    }

    @Test(timeout = 20000)
    public void matchCaseWholeWordAndBackwardInTheSourceTab() throws Exception {
        // Offsets as in the find-and-replace test: backward with Match case and Whole word hits
        // 25, then 14, then reports the start.
        JTextArea source = new JTextArea("<p>Cat concat cat</p>\n<p>cat Cat</p>");
        source.setCaretPosition(source.getDocument().getLength());
        search(source, "cat", MATCH_CASE, WHOLE_WORD, BACKWARD);

        assertEquals("25:cat", findNext(source));
        assertEquals("14:cat", findNext(source));
        int messages = ShownWindows.messages();
        findNext(source);
        assertEquals("start of document", messages + 1, ShownWindows.messages());
    }

    @Test(timeout = 20000)
    public void mainOpensTheDialog() throws Exception {
        new Thread(() -> FindDialog.main(new String[0])).start();
        Window opened = ShownWindows.waitFor(FindDialog.class);
        // The test expects a 570 by 220 dialog lying wholly on the screen.
        assertEquals(new Dimension(570, 220), opened.getSize());
        assertTrue(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()).contains(opened.getBounds()));
        SwingUtilities.invokeAndWait(opened::dispose);
    }
}
