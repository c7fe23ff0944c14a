package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import obnotia.administration.find.ShownWindows;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The formula dialogs from the Insert menu: their plug-in class has a hidden name, so its load fails into the
 * dialog's error box, and OK then inserts nothing.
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
}
