/*
 * Routes each item-state change, selection and deselection alike, to
 * HTMLEditorCustomizationDemo.onFirstOption with the stored owner; it does not check the state
 * itself.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoFirstOptionListener implements ItemListener {
    private final HTMLEditorCustomizationDemo owner;

    DemoFirstOptionListener(HTMLEditorCustomizationDemo owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        HTMLEditorCustomizationDemo.onFirstOption(owner, e);
    }
}
