/*
 * Relays every action event it receives, unchanged, to handleActionF on the
 * HTMLEditorCustomizationDemo given to its constructor, and keeps no state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionForwarderF implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionForwarderF(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        demo.handleActionF(event);
    }
}
