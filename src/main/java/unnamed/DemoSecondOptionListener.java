/*
 * Routes each item-state change, selection and deselection alike, to
 * HTMLEditorCustomizationDemo.onSecondOption with the stored owner; it does not check the state
 * itself.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoSecondOptionListener implements ItemListener {
    private final HTMLEditorCustomizationDemo owner;

    DemoSecondOptionListener(HTMLEditorCustomizationDemo owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        HTMLEditorCustomizationDemo.onSecondOption(owner, e);
    }
}
