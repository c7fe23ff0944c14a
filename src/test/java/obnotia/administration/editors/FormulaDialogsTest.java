package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import obnotia.administration.editors.fields.DialogFieldEditor;

import obnotia.administration.find.ShownWindows;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The formula dialogs from the Insert menu: their plug-in class has a hidden name, so its load fails into the
 * dialog's error box, and OK then inserts nothing. A form field's formula editor, which embeds that plug-in, holds
 * its value from the editor's value map in the plain label it falls back to.
 */
public class FormulaDialogsTest {
    @ClassRule
    public static final ExternalResource messageBoxes = ShownWindows.closingMessageBoxes();

    private static void insertFormula(String command, Class<? extends JDialog> type) throws Throwable {
        HTMLEditor editor = ShownWindows.editor("<p>text</p>");
        String page = editor.getInternalJEditorPane().getText();
        int boxes = ShownWindows.messages();
        JMenu insert = editor.getJMenuBar().getMenu(3);
        for (Component item : insert.getMenuComponents())
            if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand()))
                SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
        JDialog dialog = (JDialog) ShownWindows.waitFor(type);
        assertEquals(boxes + 1, ShownWindows.messages());
        Container buttons = (Container) dialog.getContentPane().getComponent(1);
        ShownWindows.onEdt(((JButton) buttons.getComponent(0))::doClick);
        assertTrue("OK keeps the dialog open", dialog.isShowing());
        ShownWindows.onEdt(((JButton) buttons.getComponent(1))::doClick);
        ShownWindows.onEdt(() -> assertFalse(dialog.isShowing()));
        ShownWindows.onEdt(() -> {
            assertEquals(page, editor.getInternalJEditorPane().getText());
            SwingUtilities.getWindowAncestor(editor).dispose();
        });
    }

    @Test(timeout = 30000)
    public void insertMathMLFormulaShowsTheLoadErrorAndInsertsNothing() throws Throwable {
        insertFormula("insertMathML", MathMLDialog.class);
    }

    @Test(timeout = 30000)
    public void insertFormulaPictureShowsTheLoadErrorAndInsertsNothing() throws Throwable {
        insertFormula("insertImageMath", ImageMathDialog.class);
    }

    @Test
    public void aFormulaFieldHoldsItsValueFromValueContents() throws Exception {
        HTMLDocument doc = (HTMLDocument) new HTMLEditorKit().createDefaultDocument();
        new HTMLEditorKit().read(new StringReader("<p><input type=submit value=field1></p>"), doc, 0);
        ElementIterator elements = new ElementIterator(doc);
        Element field = elements.next();
        while (field.getAttributes().getAttribute(HTML.Attribute.VALUE) == null)
            field = elements.next();
        HTMLEditor.valueContents.put("field1", "<math><mi>x</mi></math>");
        // as FormControlView makes it: value from the map, element, then the panel that embeds the plug-in
        DialogFieldEditor editor = new DialogFieldEditor();
        editor.setValue((String) HTMLEditor.fieldMap.get(field.getAttributes().getAttribute(HTML.Attribute.VALUE)));
        editor.setElement(field);
        editor.setComponent(new JPanel());
        assertEquals("<math><mi>x</mi></math>", editor.getValue());
    }

    @Test
    public void aFormulaFieldShownAgainGetsAButtonWithTheIconForItsDialog() throws Exception {
        DialogFieldEditor editor = new DialogFieldEditor();
        editor.setComponent(new JPanel());
        // a view made again for the field hands the stored editor its new panel
        JPanel panel = new JPanel();
        editor.setComponentRef(panel);
        assertNotNull(((JButton) panel.getComponent(1)).getIcon());
    }
}
