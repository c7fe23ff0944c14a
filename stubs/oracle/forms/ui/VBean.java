// Stand-in for the Oracle Forms runtime, not the real one: no package registry serves it (frmall.jar).
// Only what obnotia.administration.editors.HTMLEditorOracleBean calls is here, in members of its own:
// the base class of a bean that a form holds, which hands the bean's custom events to the form.
// The form is played by the list of the events received.
package oracle.forms.ui;

import java.util.Vector;

import javax.swing.JPanel;

public class VBean extends JPanel {

    /** The custom events received from the bean, in order: each a String[] of its name and its value. */
    public final Vector events = new Vector();

    /** Hands a custom event of the bean to the form. */
    public void dispatchCustomEvent(String name, String value) {
        events.add(new String[] {name, value});
    }
}
