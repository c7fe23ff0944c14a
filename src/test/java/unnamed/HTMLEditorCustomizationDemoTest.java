/*
 * Starts the demo through its main, gets its window from ShownWindows.waitFor, then on the event
 * thread clicks the demo's option controls by their labels and checks how the editor's tabs, menu
 * bar and editing toolbar respond, disposing the windows at the end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import obnotia.administration.find.ShownWindows;
import org.junit.Test;

/**
 * The options demo of this package, started from its main: two options and the developer options.
 */
public class HTMLEditorCustomizationDemoTest {

    /**
     * Looks in the first child of the content pane's second component and returns the child whose
     * text equals the label; every child there must be an AbstractButton or the cast fails, and a
     * missing label throws an AssertionError carrying it.
     */
    static AbstractButton control(HTMLEditorCustomizationDemo demo, String label) {
        Container east = (Container) demo.getContentPane().getComponent(1);
        for (Component c : ((Container) east.getComponent(0)).getComponents()) {
            if (label.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void startsAndItsOptionsChangeTheEditor() throws Throwable {
        HTMLEditorCustomizationDemo.main(new String[0]);
        HTMLEditorCustomizationDemo demo = (HTMLEditorCustomizationDemo) ShownWindows.waitFor(HTMLEditorCustomizationDemo.class);
        ShownWindows.onEdt(() -> {
            assertTrue(demo.editor.isShowing() && demo.editor.getJMenuBar().isShowing());
            control(demo, "Preview tab").doClick();
            assertEquals(2, demo.editor.getMainTabbedPane().getTabCount());
            control(demo, "Menu bar").doClick();
            assertFalse(demo.editor.getJMenuBar().isShowing());
            // The second click brings the menu bar back before the toolbar is counted.
            control(demo, "Menu bar").doClick();
            // The count comes before Developer options so the later check can expect exactly three
            // fewer components.
            int buttons = demo.editor.getEditingToolBar().getComponentCount();
            control(demo, "Developer options").doClick();
            assertEquals(6, demo.editor.getJMenuBar().getMenuCount());
            assertEquals(buttons - 3, demo.editor.getEditingToolBar().getComponentCount());
            // Disposes the demo and every open dialog, so no window outlives the test.
            for (Window window : Window.getWindows()) {
                if (window == demo || window instanceof JDialog) {
                    window.dispose();
                }
            }
        });
    }
}
