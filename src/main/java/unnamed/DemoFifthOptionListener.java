/*
 * Routes each item-state change, selection and deselection alike, to
 * HTMLEditorCustomizationDemo.onFifthOption with the stored owner; it does not check the state
 * itself.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoFifthOptionListener implements ItemListener {
    private final HTMLEditorCustomizationDemo owner;

    DemoFifthOptionListener(HTMLEditorCustomizationDemo owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        HTMLEditorCustomizationDemo.onFifthOption(owner, e);
    }
}
