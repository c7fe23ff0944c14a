package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.widgets.Composite;

import obnotia.administration.editors.chooser.KeyForwarder;

/**
 * The editor as a bean of an SWT program: an {@link HTMLEditor} in an AWT frame that SWT's own
 * bridge embeds in a composite of the host. The shortcuts added to {@link #getKeyForwarder()}
 * reach the composite's listeners as SWT key events when they are pressed in the editor's panes.
 * Made on the SWT thread, as the composite is.
 */
public class HTMLEditorSWTBean extends JPanel {

    private final HTMLEditor editor = new HTMLEditor();
    private final Composite composite;
    private final KeyForwarder keyForwarder;

    public HTMLEditorSWTBean(Composite parent) {
        super(new BorderLayout());
        add(editor, BorderLayout.CENTER);
        composite = new Composite(parent, SWT.EMBEDDED);
        Frame frame = SWT_AWT.new_Frame(composite);
        frame.add(this);
        keyForwarder = new KeyForwarder(composite, this);
    }

    public HTMLEditor getHTMLEditorInstance() {
        return editor;
    }

    /**
     * @return the composite that holds the editor and receives its forwarded shortcuts
     */
    public Composite getComposite() {
        return composite;
    }

    public KeyForwarder getKeyForwarder() {
        return keyForwarder;
    }

    /**
     * Paints the editor; asked from another thread (the SWT host's), it paints on the Swing thread
     * and returns when that is done, so the caller's graphics are still there.
     */
    public void paint(Graphics g) {
        if (EventQueue.isDispatchThread()) {
            super.paint(g);
            return;
        }
        try {
            EventQueue.invokeAndWait(new SWTEditorPaintTask(this, g));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
