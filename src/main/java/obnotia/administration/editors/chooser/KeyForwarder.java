package obnotia.administration.editors.chooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.HTMLEditorSWTBean;

/**
 * KeyForwarder forwards key events from Swing components to the SWT
 * environment.
 */
public class KeyForwarder extends KeyAdapter {

    /**
     * SWT composite that receives the forwarded events
     */
    Composite composite = null;

    /**
     * Text with forwarded shortcuts, each written as
     * ;KEY+SHIFT+ALT+CONTROL+META+ALT_GRAPH; where KEY is a VK_... key code
     * and the remaining parts are true or false depending on whether the
     * modifier must be pressed.
     */
    String shortcuts = "";

    /**
     * Creates a new forwarder listening to the editor panes of the bean's
     * HTMLEditor
     * 
     * @param composite
     *            SWT composite which receives the events
     * @param editor
     *            bean holding the HTMLEditor whose panes are listened to
     */
    public KeyForwarder(Composite composite, HTMLEditorSWTBean editor) {
        this.composite = composite;
        editor.getHTMLEditorInstance()
            .getInternalJEditorPane()
            .addKeyListener(this);
        if (editor.getHTMLEditorInstance().isSourceEditorVisible())
            editor.getHTMLEditorInstance().getSourceJEditorPane().addKeyListener(
                this);
        if (editor.getHTMLEditorInstance().isPreviewVisible())
            editor.getHTMLEditorInstance().getPreviewJEditorPane().addKeyListener(
                this);
    }

    public KeyForwarder(Composite composite, HTMLEditor editor) {
        this.composite = composite;

        editor.getInternalJEditorPane().addKeyListener(this);
        if (editor.isSourceEditorVisible())
            editor.getSourceJEditorPane().addKeyListener(this);
        if (editor.isPreviewVisible())
            editor.getPreviewJEditorPane().addKeyListener(this);
    }

    /**
     * addShortcut adds one shortcut to key forwarding table
     * 
     * @param keyCode
     *            int VK key code to forward (VK_...)
     * @param shift
     *            boolean is the SHIFT key required
     * @param alt
     *            boolean is the ALT key required
     * @param control
     *            boolean is the CONTROL key required
     * @param meta
     *            boolean is the META key required
     * @param altGraph
     *            boolean is the ALT_GRAPH key required
     */
    public void addShortcut(int keyCode, boolean shift, boolean alt,
        boolean control, boolean meta, boolean altGraph) {
        shortcuts += ";" + keyCode + "+" + shift + "+" + alt + "+" + control
            + "+" + meta + "+" + altGraph + ";";
    }

    /**
     * clears all the assigned shortcuts
     */
    public void clear() {
        shortcuts = "";
    }

    /**
     * keyPressed performs the event forwarding
     * 
     * @param jke
     *            KeyEvent the event to forward
     */
    public void keyPressed(KeyEvent jke) {

        // if there are no shortcuts, simply omit forwarding
        if (shortcuts == null || shortcuts.equals(""))
            return;

        // look for the shortcut in the shortcut table
        String key = ";" + jke.getKeyCode();
        key += "+" + ((jke.getModifiers() & KeyEvent.SHIFT_MASK) == KeyEvent.SHIFT_MASK);
        key += "+" + ((jke.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK);
        key += "+" + ((jke.getModifiers() & KeyEvent.CTRL_MASK) == KeyEvent.CTRL_MASK);
        key += "+" + ((jke.getModifiers() & KeyEvent.META_MASK) == KeyEvent.META_MASK);
        key += "+" + ((jke.getModifiers() & KeyEvent.ALT_GRAPH_MASK) == KeyEvent.ALT_GRAPH_MASK);
        key += ";";

        if (shortcuts.indexOf(key) == -1) {
            return;
        }

        // found a shortcut - perform forwarding
        Event e = new Event();
        e.type = SWT.KeyDown;
        e.character = (char) (jke.getKeyCode());
        if (jke.isShiftDown())
            e.stateMask = e.stateMask | SWT.SHIFT;
        if (jke.isControlDown())
            e.stateMask = e.stateMask | SWT.CONTROL;
        if (jke.isMetaDown())
            e.stateMask = e.stateMask | SWT.COMMAND;
        if (jke.isAltDown())
            e.stateMask = e.stateMask | SWT.ALT;
        // AltGr modifier bit
        if (jke.isAltGraphDown())
            e.stateMask = e.stateMask | 0x8000;
        Display.getDefault().syncExec(new EventNotifier(this, e));
        jke.consume();
    }
}
