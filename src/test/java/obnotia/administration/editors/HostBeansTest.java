/*
 * Runs the editor inside three hosts: an SWT shell on its own thread, a Swing frame holding
 * HTMLEditorOracleBean, and the bean introspector. Shared helpers create a Robot, click into the
 * centre of a pane after disposing trial windows, and press key chords. The SWT test checks that
 * of two chords only the registered shortcut reaches the SWT composite, and that the bean paints
 * the white pane when called on the SWT thread; the bean test checks the insert and remove events
 * it records for typed keys; the last test checks what introspection reports for HTMLEditor.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The editor in its hosts: an SWT shell, an Oracle Forms form (its stand-in) and a GUI builder.
 */
public class HostBeansTest {

    /**
     * Set on the SWT thread and read on the test thread; the latch and syncExec calls order those
     * accesses.
     */
    Display display;
    Shell shell;
    HTMLEditorSWTBean swtBean;

    /**
     * A fresh Robot with a 20 ms pause after each event, returned once pending events have
     * settled.
     */
    static Robot robot() throws Exception {
        Robot robot = new Robot();
        robot.setAutoDelay(20);
        robot.waitForIdle();
        return robot;
    }

    /** Clicks into the pane, closing the trial check's window first, and returns the caret's offset. */
    static int clickInto(Robot robot, JEditorPane pane) throws Exception {
        // One-element arrays carry values out of the lambdas run on the event dispatch thread.
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            HTMLEditorTest.closeTrialWindows();
            at[0] = pane.getLocationOnScreen();
            // Screen point at the pane's centre: its location moved by half its width and half its
            // height.
            at[0].translate(pane.getWidth() / 2, pane.getHeight() / 2);
        });
        robot.mouseMove(at[0].x, at[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        int[] caret = new int[1];
        // Read after the click has been handled, so it is the offset where typed text will go.
        SwingUtilities.invokeAndWait(() -> caret[0] = pane.getCaretPosition());
        return caret[0];
    }

    /**
     * Unlike HTMLEditorTest.key this does not wait for the keys to be handled; callers call
     * waitForIdle afterwards.
     */
    static void press(Robot robot, int... keys) {
        for (int key : keys) {
            robot.keyPress(key);
        }
        for (int i = keys.length - 1; i >= 0; i--) {
            robot.keyRelease(keys[i]);
        }
    }

    @Test
    public void ctrlSInTheEditorReachesTheSwtCompositeAndTheBeanPaintsFromTheSwtThread() throws Exception {
        Vector<Event> keys = new Vector<Event>();
        CountDownLatch shown = new CountDownLatch(1);
        // SWT widgets must be created and their event loop run on one thread; this thread owns the
        // display until the shell is disposed.
        Thread swt = new Thread(() -> {
            display = new Display();
            shell = new Shell(display);
            shell.setLayout(new FillLayout());
            swtBean = new HTMLEditorSWTBean(shell);
            // Records every KeyDown event on the composite; a Vector since the SWT thread adds
            // while the test thread reads.
            swtBean.getComposite().addListener(SWT.KeyDown, keys::add);
            // Registers S with one flag set; the assertions expect the forwarded event to carry
            // SWT.CONTROL, so this is Ctrl+S.
            swtBean.getKeyForwarder().addShortcut(KeyEvent.VK_S, false, false, true, false, false);
            shell.setSize(800, 600);
            shell.open();
            shown.countDown();
            // SWT event loop: dispatch events, sleep when none are pending, and stop once the
            // finally block disposes the shell.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            display.dispose();
        });
        swt.start();
        try {
            // Waits up to 20 seconds for the shell to open before the bean is touched.
            assertTrue(shown.await(20, TimeUnit.SECONDS));
            JEditorPane pane = swtBean.getHTMLEditorInstance().getInternalJEditorPane();
            long end = System.currentTimeMillis() + 10000;
            // The embedded Swing pane shows some time after the shell opens, so it is polled for
            // up to 10 seconds.
            while (!pane.isShowing() && System.currentTimeMillis() < end) {
                Thread.sleep(100);
            }
            Robot robot = robot();
            clickInto(robot, pane);
            press(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_B); // not a forwarded shortcut
            press(robot, KeyEvent.VK_CONTROL, KeyEvent.VK_S);
            robot.waitForIdle();
            // Polls up to 5 seconds for the first forwarded key; the syncExec after it returns
            // only once the SWT thread has handled queued events, so a late second event would
            // still be counted.
            for (end = System.currentTimeMillis() + 5000; keys.isEmpty() && System.currentTimeMillis() < end;) {
                Thread.sleep(50);
            }
            display.syncExec(() -> { });
            assertEquals(1, keys.size());
            // Exactly one event, S with the CONTROL mask, so Ctrl+S was forwarded and Ctrl+B was
            // not.
            assertEquals('S', keys.get(0).character);
            assertEquals(SWT.CONTROL, keys.get(0).stateMask);

            // The bean is painted into an off-screen image of its own size on the SWT thread; the
            // pixel at the pane's centre, converted into the bean's coordinates, must match the
            // pane's white background.
            BufferedImage image = new BufferedImage(swtBean.getWidth(), swtBean.getHeight(), BufferedImage.TYPE_INT_RGB);
            display.syncExec(() -> swtBean.paint(image.getGraphics()));
            Point middle = SwingUtilities.convertPoint(pane, pane.getWidth() / 2, pane.getHeight() / 2, swtBean);
            assertEquals(pane.getBackground().getRGB(), image.getRGB(middle.x, middle.y));
            assertEquals(Color.white.getRGB(), pane.getBackground().getRGB());
        } finally {
            // display is null if the SWT thread never created it; otherwise disposing the shell
            // ends its loop, and join waits up to 10 seconds for the thread.
            if (display != null) {
                display.syncExec(() -> shell.dispose());
            }
            swt.join(10000);
        }
    }

    @Test
    public void typingIntoTheFormsBeanSendsItsInsertsAndRemovesToTheForm() throws Exception {
        HTMLEditorOracleBean[] bean = new HTMLEditorOracleBean[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            bean[0] = new HTMLEditorOracleBean();
            frame[0] = new JFrame();
            frame[0].add(bean[0]);
            frame[0].setSize(700, 500);
            frame[0].setVisible(true);
        });
        try {
            Robot robot = robot();
            // The bean's first child is the HTMLEditor; the caret offset from the click anchors
            // the expected event positions.
            int at = clickInto(robot, ((HTMLEditor) bean[0].getComponent(0)).getInternalJEditorPane());
            press(robot, KeyEvent.VK_A);
            press(robot, KeyEvent.VK_B);
            press(robot, KeyEvent.VK_BACK_SPACE);
            robot.waitForIdle();
            Vector<String> values = new Vector<String>();
            SwingUtilities.invokeAndWait(() -> {
                // Each recorded event is a String array whose second element is its message, read
                // on the event dispatch thread.
                for (Object event : bean[0].events) {
                    values.add(((String[]) event)[1]);
                }
            });
            // With the caret at 10, typing a, b and backspace must give INSERT 10 1, INSERT 11 1
            // and REMOVE 11 1: each change's offset and length.
            assertEquals("[INSERT " + at + " 1, INSERT " + (at + 1) + " 1, REMOVE " + (at + 1) + " 1]", values.toString());
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    /** The bean info names its bean class by a hidden name: the introspector describes the editor itself. */
    @Test
    public void aGuiBuilderReadsTheEditorsPropertiesThroughItsBeanInfo() throws Exception {
        // Introspection of HTMLEditor must report HTMLEditor itself as the bean class and include
        // a sourceEditorVisible property.
        BeanInfo info = Introspector.getBeanInfo(HTMLEditor.class);
        assertEquals(HTMLEditor.class, info.getBeanDescriptor().getBeanClass());
        // Stays null if no property has that name, and the assertion then fails with a
        // NullPointerException.
        PropertyDescriptor sourceVisible = null;
        for (PropertyDescriptor property : info.getPropertyDescriptors()) {
            if (property.getName().equals("sourceEditorVisible")) {
                sourceVisible = property;
            }
        }
        // The write method found by introspection must be the public setter the other tests call.
        assertEquals("setSourceEditorVisible", sourceVisible.getWriteMethod().getName());
    }
}
