/*
 * Relays every action event it receives, unchanged, to handleActionK on the
 * HTMLEditorCustomizationDemo given to its constructor, and keeps no state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionForwarderK implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionForwarderK(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        demo.handleActionK(event);
    }
}
