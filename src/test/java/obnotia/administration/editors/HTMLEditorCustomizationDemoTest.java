/*
 * Starts the customization demo once through its main method, waits for its window, closes any
 * trial dialog, and shares that one demo frame across the tests until it is disposed after the
 * class. Tests find the demo's buttons and check boxes by their label text with a recursive
 * search, click them on the event dispatch thread, and check the embedded editor's tabs, toolbars,
 * menus, event log and content. Tests that need real input or a message box drive the screen with
 * a Robot and poll until the change appears, so they carry timeouts.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import obnotia.administration.find.ShownWindows;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The customization demo of this package, started from its main: its check boxes and buttons, its event log and
 * its reset button.
 */
public class HTMLEditorCustomizationDemoTest {

    /**
     * Applied by JUnit once around the whole class, so message boxes opened during any test go
     * through ShownWindows rather than being left on screen.
     */
    @ClassRule
    public static ExternalResource messageBoxes = ShownWindows.closingMessageBoxes();

    /**
     * Static so the window found in startTheDemo is shared by every test and disposed once in
     * closeTheDemo; tests read its editor and eventLog fields directly.
     */
    static HTMLEditorCustomizationDemo demo;

    @BeforeClass
    public static void startTheDemo() throws Exception {
        HTMLEditorCustomizationDemo.main(new String[0]);
        // main hands back no instance, so the demo is found by waiting for a shown window of its
        // class.
        demo = (HTMLEditorCustomizationDemo) ShownWindows.waitFor(HTMLEditorCustomizationDemo.class);
        // Lets pending events settle before trial windows are looked for, so one still being
        // opened is not missed.
        new Robot().waitForIdle();
        // Disposes any showing DialogController window; the days text it returns is not used here.
        HTMLEditorTest.onEdt(() -> HTMLEditorTest.closeTrialWindows());
    }

    @AfterClass
    public static void closeTheDemo() throws Exception {
        SwingUtilities.invokeAndWait(() -> demo.dispose());
    }

    /**
     * Depth-first search through the container tree for the first button, check boxes included
     * since they are AbstractButtons, whose text equals the label exactly; returns null when
     * nothing matches, so a wrong label shows up as a NullPointerException at the call.
     */
    static AbstractButton control(Container container, String label) {
        for (Component c : container.getComponents()) {
            // A matching button ends the search; otherwise a container is searched recursively,
            // and any other component gives null so the loop moves on.
            AbstractButton found = c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())
                    ? (AbstractButton) c : c instanceof Container ? control((Container) c, label) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void startsWithTheEditor() throws Exception {
        assertTrue(demo.isShowing() && demo.editor.isShowing());
    }

    @Test
    public void checkBoxesAndButtonsChangeTheEditor() throws Exception {
        HTMLEditorTest.onEdt(() -> {
            // Each check box toggles one feature, and clicking it twice restores it, so the source
            // tab and toolbars are back on before this test ends.
            control(demo, "Source tab").doClick();
            assertFalse(demo.editor.isSourceEditorVisible());
            // With the source tab hidden the tab count drops to 2.
            assertEquals(2, demo.editor.getMainTabbedPane().getTabCount());
            control(demo, "Toolbars").doClick();
            assertFalse(demo.editor.getEditingToolBar().isShowing());
            control(demo, "Toolbars").doClick();
            control(demo, "Source tab").doClick();
            assertTrue(demo.editor.isSourceEditorVisible() && demo.editor.getEditingToolBar().isShowing());
            // This click is not undone, so the menu bar stays reduced for the assertion below and
            // for any test that runs later.
            control(demo, "Remove Table and Form menus").doClick();
            return null;
        });
        // Read after invokeAndWait has returned: the bar must hold 6 menus once the Table and Form
        // menus are gone.
        assertEquals(6, demo.editor.getJMenuBar().getMenuCount());
    }

    @Test(timeout = 20000)
    public void typingAddsLinesToTheEventLog() throws Exception {
        // Baseline read on the event dispatch thread; the final check asks only for at least two
        // more lines after two keys, so extra logged events do not fail it.
        int lines = HTMLEditorTest.onEdt(() -> demo.eventLog.getLineCount());
        JEditorPane pane = demo.editor.getInternalJEditorPane();
        Robot robot = new Robot();
        robot.setAutoDelay(15);
        Point at = pane.getLocationOnScreen();
        // Clicks 40 and 120 pixels into the pane to give it focus; the loop below polls for focus
        // instead of sleeping a fixed time.
        robot.mouseMove(at.x + 40, at.y + 120);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        while (!HTMLEditorTest.onEdt(() -> pane.isFocusOwner())) {
            Thread.sleep(50);
        }
        robot.keyPress(KeyEvent.VK_X);
        robot.keyRelease(KeyEvent.VK_X);
        robot.keyPress(KeyEvent.VK_Y);
        robot.keyRelease(KeyEvent.VK_Y);
        // Waits until both characters are in the document before the log is counted; the test's
        // timeout bounds this loop.
        while (!HTMLEditorTest.onEdt(() -> HTMLEditorTest.text(pane)).contains("xy")) {
            Thread.sleep(50);
        }
        assertTrue(HTMLEditorTest.onEdt(() -> demo.eventLog.getLineCount()) >= lines + 2);
    }

    @Test(timeout = 20000)
    public void resetContentShowsItsMessageAndEmptiesTheEditor() throws Exception {
        HTMLEditorTest.onEdt(() -> {
            // Loads the demo's sample text, recognised below by a phrase it contains.
            control(demo, "Sample content").doClick();
            return null;
        });
        assertTrue(HTMLEditorTest.text(demo.editor.getInternalJEditorPane()).contains("Customization demo"));
        int messages = ShownWindows.messages();
        // invokeLater keeps the test thread free to poll while the reset's message box is up,
        // instead of waiting on the click.
        SwingUtilities.invokeLater(() -> control(demo, "Reset content").doClick());
        // Trimmed because an emptied HTML document can still hold whitespace such as a newline.
        while (!HTMLEditorTest.text(demo.editor.getInternalJEditorPane()).trim().isEmpty()) {
            Thread.sleep(50);
        }
        // Exactly one more message than was counted before the click.
        assertEquals(messages + 1, ShownWindows.messages());
    }
}
