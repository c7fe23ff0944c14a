/*
 * Relays every action event it receives, unchanged, to handleActionC on the
 * HTMLEditorCustomizationDemo given to its constructor, and keeps no state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionForwarderC implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionForwarderC(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        demo.handleActionC(event);
    }
}
