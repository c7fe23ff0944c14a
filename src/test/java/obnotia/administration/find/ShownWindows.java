package obnotia.administration.find;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import obnotia.administration.editors.HTMLEditor;
import org.junit.rules.ExternalResource;

/**
 * Opens an editor window and finds shown dialogs; closes the message boxes that the find dialogs show while a test
 * class runs, from another thread, and counts them.
 */
public class ShownWindows {
    private static final AtomicInteger closed = new AtomicInteger();

    /** Closes the message boxes while the tests of a class run. */
    public static ExternalResource closingMessageBoxes() {
        return new ExternalResource() {
            private final Thread watcher = new Thread(ShownWindows::closeShownBoxes);

            protected void before() {
                watcher.setDaemon(true);
                watcher.start();
            }

            protected void after() {
                watcher.interrupt();
            }
        };
    }

    public interface Step {
        void run() throws Exception;
    }

    public static void onEdt(Step step) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    step.run();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static HTMLEditor editor(String html) throws Throwable {
        HTMLEditor[] editor = new HTMLEditor[1];
        onEdt(() -> {
            JFrame frame = new JFrame();
            editor[0] = new HTMLEditor();
            frame.getContentPane().add(editor[0]);
            frame.setSize(900, 600);
            frame.setVisible(true);
            editor[0].setContent(html);
        });
        return editor[0];
    }

    public static JMenuItem editMenuItem(HTMLEditor editor, String command) {
        for (Component item : editor.getJMenuBar().getMenu(1).getMenuComponents())
            if (item instanceof JMenuItem && command.equals(((JMenuItem) item).getActionCommand()))
                return (JMenuItem) item;
        throw new AssertionError(command);
    }

    /**
     * Clicks the button on the event thread, so that a message box it shows is shown from there: shown from another
     * thread, a box closed before its modal loop starts would keep that thread waiting.
     */
    public static void click(AbstractButton button) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            button.doClick();
        else
            SwingUtilities.invokeAndWait(button::doClick);
    }

    public static int messages() {
        return closed.get();
    }

    /** Waits until a window of the given class shows. */
    public static Window waitFor(Class<?> type) throws InterruptedException {
        while (true) {
            Thread.sleep(50);
            for (Window window : Window.getWindows())
                if (type.isInstance(window) && window.isShowing())
                    return window;
        }
    }

    private static void closeShownBoxes() {
        try {
            while (true) {
                for (Window window : Window.getWindows()) {
                    Component content = window instanceof JDialog && window.isShowing()
                            && ((JDialog) window).getContentPane().getComponentCount() > 0
                            ? ((JDialog) window).getContentPane().getComponent(0) : null;
                    if (content instanceof JOptionPane) {
                        closed.incrementAndGet();
                        SwingUtilities.invokeAndWait(() -> ((JOptionPane) content).setValue(JOptionPane.CLOSED_OPTION));
                    }
                }
                Thread.sleep(20);
            }
        } catch (InterruptedException | InvocationTargetException e) {
            // the tests of the class are over
        }
    }
}
