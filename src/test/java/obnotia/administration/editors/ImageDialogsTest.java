/*
 * Exercises the image properties dialog and the UrlDialog2 resource browser directly, without the
 * editor around them. Small reflective helpers reach a dialog's private fields by name to type
 * into text fields and click buttons. waitFor polls the showing windows and uses find, a
 * depth-first search of the component tree, so a test can wait for a modal box raised on another
 * thread. The static helpers are shared with ImageEditorJobsTest through a static import.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ImageDialogsTest {

    /**
     * Looks the field up only on the owner's runtime class, because getDeclaredField does not
     * search superclasses, so a field declared higher up throws NoSuchFieldException. The cast is
     * unchecked, so a wrong expected type only fails at the caller's cast.
     */
    static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * setText replaces the whole text and fires document events, but no key events, so only
     * document listeners of the dialog react.
     */
    static void type(Object owner, String name, String text) throws Exception {
        ((JTextField) field(owner, name)).setText(text);
    }

    /**
     * doClick runs the button's action listeners synchronously on the calling thread before
     * returning.
     */
    static void click(Object owner, String name) throws Exception {
        ((AbstractButton) field(owner, name)).doClick();
    }

    /** Waits for a showing window that holds a component of the given type, and returns that component. */
    static <T extends Component> T waitFor(Class<T> type) throws Exception {
        // 200 rounds of 50 ms give the window about ten seconds to appear before the
        // AssertionError.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Windows that are disposed or hidden stay in getWindows, so only showing ones are
                // searched.
                T c = w.isShowing() ? find(w, type) : null;
                if (c != null) {
                    return c;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with a " + type.getSimpleName());
    }

    /**
     * Pre-order search: the component itself is tested before its children, and the first match in
     * child order wins, so with several matches only the first is ever returned.
     */
    static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void imagePropertiesCancelledOrClosedGiveNothing() throws Exception {
        // Two ways of leaving without OK: the cancel button, then closing the window; both must
        // leave buildAttributes null.
        ImagePropertiesDialog dialog = new ImagePropertiesDialog((java.awt.Frame) null, true);
        click(dialog, "cancelButton");
        assertNull(dialog.buildAttributes());
        dialog = new ImagePropertiesDialog((java.awt.Frame) null, true);
        ImagePropertiesDialog.fireWindowClosing(dialog, null);
        assertNull(dialog.buildAttributes());
    }

    @Test
    public void resourceBrowserGivesThePrefixedCommandOfTheFocusedButton() throws Exception {
        // Swing's HTML kit renders each submit input as an embedded component, so the two inputs
        // become two children of the pane, each wrapping a JButton whose action command is the
        // input's value.
        File page = File.createTempFile("resources", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), "<html><body><form><input type=submit value='a.png'><input type=submit value='b.png'></form></body></html>".getBytes());
        UrlDialog2 dialog = new UrlDialog2(null, false);
        dialog.setCommandPrefix("images/");
        dialog.loadUrl(page.toURI().toURL().toString());
        JButton second = null;
        // Loading may finish later, so the pane is polled for up to 100 × 50 ms until both
        // children exist; if they never do, second stays null and the assertion below fails with a
        // NullPointerException.
        for (int i = 0; i < 100 && second == null; i++) {
            Thread.sleep(50);
            Container pane = ((javax.swing.JEditorPane) field(dialog, "htmlPane"));
            if (pane.getComponentCount() == 2) {
                second = find(pane.getComponent(1), JButton.class);
            }
        }
        assertEquals("b.png", second.getActionCommand());
        // Focus is faked by calling the listener with the second button as source; OK then gives
        // the prefix plus that button's command, "images/" + "b.png".
        dialog.focusGained(new FocusEvent(second, FocusEvent.FOCUS_GAINED));
        click(dialog, "okButton");
        assertEquals("images/b.png", dialog.getResult());
    }

    @Test
    public void resourceBrowserClosedGivesNothing() throws Exception {
        UrlDialog2 dialog = new UrlDialog2(null, false);
        JButton button = new JButton("a.png");
        dialog.focusGained(new FocusEvent(button, FocusEvent.FOCUS_GAINED));
        // dispatchEvent processes WINDOW_CLOSING synchronously, so the result is checked right
        // after; closing gives null even though a button had focus.
        dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
        assertNull(dialog.getResult());
    }

    @Test
    public void resourceBrowserShowsAnErrorBoxForABadUrl() throws Exception {
        UrlDialog2 dialog = new UrlDialog2(null, false);
        // The error box blocks its caller, so loading runs on its own thread while this one waits
        // for the JOptionPane.
        new Thread(() -> dialog.loadUrl("no url")).start();
        JOptionPane box = waitFor(JOptionPane.class);
        // "no url" has no scheme, so java.net.URL rejects it with a message containing "no
        // protocol", which the box shows.
        assertTrue(box.getMessage().toString().contains("no protocol"));
        // Disposing the box's window on the EDT ends its modal wait and lets the loading thread
        // finish.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(box).dispose());
    }
}
