/*
 * Relays every action event it receives, unchanged, to handleActionI on the
 * HTMLEditorCustomizationDemo given to its constructor, and keeps no state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionForwarderI implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionForwarderI(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        demo.handleActionI(event);
    }
}
