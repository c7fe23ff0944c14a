/*
 * Opens an SWT shell that the editor's SWT bean fills, using FillLayout. It registers one key
 * shortcut with the bean's key forwarder and listens for key-down events on the bean's composite.
 * It then runs the SWT event loop until the shell is disposed. The shortcut has to be added before
 * the shell is shown for the print listener to receive it.
 */
package unnamed;

import java.awt.event.KeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import obnotia.administration.editors.HTMLEditorSWTBean;

/**
 * An SWT program holding the editor: a shell with the editor's SWT bean, whose composite hears
 * Ctrl+S pressed in the editor.
 */
public class SWTShellExample {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("HTML editor in an SWT shell");
        shell.setLayout(new FillLayout());
        HTMLEditorSWTBean bean = new HTMLEditorSWTBean(shell);
        // Registers VK_S with the bean's key forwarder so that the key reaches the SWT composite
        // below.
        bean.getKeyForwarder().addShortcut(KeyEvent.VK_S, false, false, true, false, false);
        bean.getComposite().addListener(SWT.KeyDown, e -> System.out.println("Ctrl+S pressed in the editor"));
        shell.setSize(900, 700);
        shell.open();
        // readAndDispatch returns false when no event is waiting, so the thread sleeps until the
        // next one instead of spinning.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
        // Ends the JVM even if other threads, such as the AWT ones behind the editor, are still
        // running.
        System.exit(0);
    }
}
