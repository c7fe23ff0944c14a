/*
 * Relays every action event, together with the owner given at construction, to
 * HTMLEditorCustomizationDemo.onDeveloperOptions, so the handling logic lives in that class.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DemoActionListener implements ActionListener {
    private final HTMLEditorCustomizationDemo owner;

    DemoActionListener(HTMLEditorCustomizationDemo owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        HTMLEditorCustomizationDemo.onDeveloperOptions(owner, e);
    }
}
