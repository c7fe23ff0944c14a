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

    static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<T>(task);
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    static void onEdt(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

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

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static String text(JEditorPane pane) throws Exception {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    static void released(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false));
    }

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
        JButton button = onEdt(() -> find(find(frame, HTMLEditor.class).getInternalJEditorPane(), JButton.class));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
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
        onEdt(() -> CustomHyperlinkDialog.main(new String[0]));
        HTMLEditor editor = find(showing("JFrame"), HTMLEditor.class);
        onEdt(() -> {
            editor.setContent("<p>link me</p>");
            editor.getInternalJEditorPane().select(1, 5);
        });
        SwingUtilities.invokeLater(() -> item(editor, "editHyperlink").doClick());
        JDialog linkDialog = (JDialog) showing("FileChooserDialog");
        SwingUtilities.invokeLater(() -> {
            try {
                ((AbstractButton) field(linkDialog, "browseButton")).doClick();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        CustomHyperlinkDialog chooser = (CustomHyperlinkDialog) showing("CustomHyperlinkDialog");
        onEdt(() -> {
            find(chooser, JTextField.class).setText("http://localhost/page.html");
            find(chooser, JButton.class).doClick();
            return null;
        });
        for (int i = 0; i < 100 && chooser.isShowing(); i++) {
            Thread.sleep(50);
        }
        onEdt(() -> {
            assertEquals("http://localhost/page.html", ((JTextField) field(linkDialog, "pathField")).getText());
            ((AbstractButton) field(linkDialog, "okButton")).doClick();
            return null;
        });
        Thread.sleep(200);
        Object link = onEdt(() -> ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getCharacterElement(3)
                .getAttributes().getAttribute(HTML.Tag.A));
        assertTrue(String.valueOf(link), String.valueOf(link).contains("http://localhost/page.html"));
    }
}
