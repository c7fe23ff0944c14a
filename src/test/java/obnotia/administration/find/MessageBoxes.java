package obnotia.administration.find;

import java.awt.Component;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Closes the message boxes the find dialogs show, from another thread, and counts them. */
public class MessageBoxes {
    private static final AtomicInteger closed = new AtomicInteger();

    static {
        Thread watcher = new Thread(MessageBoxes::closeShownBoxes);
        watcher.setDaemon(true);
        watcher.start();
    }

    public static int count() {
        return closed.get();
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
