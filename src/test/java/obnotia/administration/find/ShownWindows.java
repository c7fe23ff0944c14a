package obnotia.administration.find;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Closes the message boxes the find dialogs show, from another thread, and counts them; finds shown dialogs. */
public class ShownWindows {
    private static final AtomicInteger closed = new AtomicInteger();

    static {
        Thread watcher = new Thread(ShownWindows::closeShownBoxes);
        watcher.setDaemon(true);
        watcher.start();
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
        while (true) {
            try {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog) {
                        Component content = ((JDialog) window).getContentPane().getComponent(0);
                        if (content instanceof JOptionPane) {
                            closed.incrementAndGet();
                            SwingUtilities.invokeAndWait(() -> ((JOptionPane) content).setValue(JOptionPane.CLOSED_OPTION));
                        }
                    }
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // a window without content, or one that closed meanwhile: look again
            }
        }
    }
}
