/*
 * Routes each item-state change, selection and deselection alike, to
 * HTMLEditorCustomizationDemo.onFourthOption with the stored owner; it does not check the state
 * itself.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoFourthOptionListener implements ItemListener {
    private final HTMLEditorCustomizationDemo owner;

    DemoFourthOptionListener(HTMLEditorCustomizationDemo owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        HTMLEditorCustomizationDemo.onFourthOption(owner, e);
    }
}
