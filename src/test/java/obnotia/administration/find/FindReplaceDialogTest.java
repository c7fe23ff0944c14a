package obnotia.administration.find;

import static org.junit.Assert.*;

import java.io.StringReader;

import java.awt.Dimension;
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
import org.junit.Test;

public class FindReplaceDialogTest {
    // places of the fields in the content pane, in the order initComponents adds them
    private static final int REPLACE_FIELD = 0, FIND_BUTTON = 5, BACKWARD = 6, MATCH_CASE = 10, WHOLE_WORD = 11,
                             FIND_FIELD = 13, REPLACE = 14, REPLACE_ALL = 15;

    private final FindReplaceDialog dialog = new FindReplaceDialog(new JFrame(), false);

    private void search(JTextComponent target, String find, String replace, int... options) {
        dialog.setTargetComponent(target);
        ((JTextField) dialog.getContentPane().getComponent(FIND_FIELD)).setText(find);
        ((JTextField) dialog.getContentPane().getComponent(REPLACE_FIELD)).setText(replace);
        for (int option : options)
            ((AbstractButton) dialog.getContentPane().getComponent(option)).setSelected(true);
    }

    private void press(int button) {
        ((AbstractButton) dialog.getContentPane().getComponent(button)).doClick();
    }

    private static String text(JTextComponent target) throws Exception {
        return target.getDocument().getText(0, target.getDocument().getLength());
    }

    @Test
    public void replaceKeepsTheCharacterStyleOfTheReplacedText() throws Exception {
        JEditorPane pane = new JEditorPane("text/html", "<p>one <b>cat</b> two <i>cat</i> cat</p>");
        pane.setCaretPosition(0);
        search(pane, "cat", "dog");

        press(REPLACE);
        assertEquals("\none dog two cat cat", text(pane).substring(0, 20));
        StyledDocument doc = (StyledDocument) pane.getDocument();
        assertTrue(StyleConstants.isBold(doc.getCharacterElement(5).getAttributes()));
        assertFalse(StyleConstants.isBold(doc.getCharacterElement(9).getAttributes()));
        assertEquals("the next match is selected", "cat", pane.getSelectedText());
        assertEquals(13, pane.getSelectionStart());
    }

    @Test
    public void replaceAllReplacesEveryMatchFromTheStart() throws Exception {
        JTextArea source = new JTextArea("<p>cat, Cat</p>\n<p>concat</p>");
        source.setCaretPosition(source.getDocument().getLength());
        search(source, "cat", "dog", BACKWARD);
        int messages = ShownWindows.messages();

        press(REPLACE_ALL);
        assertEquals("<p>dog, dog</p>\n<p>condog</p>", text(source));
        assertEquals("end of document", messages + 1, ShownWindows.messages());
    }

    @Test
    public void emptySearchAndEmptyDocumentDoNothing() throws Exception {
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
        JTextArea source = new JTextArea("<p>Cat concat cat</p>\n<p>cat Cat</p>");
        source.setCaretPosition(source.getDocument().getLength());
        search(source, "cat", "dog", MATCH_CASE, WHOLE_WORD, BACKWARD);

        press(FIND_BUTTON);
        assertEquals(25, source.getSelectionStart());
        press(FIND_BUTTON);
        assertEquals(14, source.getSelectionStart());
        int messages = ShownWindows.messages();
        press(FIND_BUTTON);
        assertEquals("start of document", messages + 1, ShownWindows.messages());
        source.setText("  cat");
        source.setCaretPosition(2);
        press(FIND_BUTTON);
        assertEquals("start of document after blanks", messages + 2, ShownWindows.messages());
    }

    @Test(timeout = 20000)
    public void mainOpensTheDialog() throws Exception {
        new Thread(() -> FindReplaceDialog.main(new String[0])).start();
        Window opened = ShownWindows.waitFor(FindReplaceDialog.class);
        assertEquals(new Dimension(570, 250), opened.getSize());
        SwingUtilities.invokeAndWait(opened::dispose);
    }
}
