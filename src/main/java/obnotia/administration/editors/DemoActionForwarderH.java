/*
 * Relays every action event it receives, unchanged, to handleActionH on the
 * HTMLEditorCustomizationDemo given to its constructor, and keeps no state.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionForwarderH implements ActionListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoActionForwarderH(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        demo.handleActionH(event);
    }
}
