/*
 * Routes each item-state change, selection and deselection alike, to
 * HTMLEditorCustomizationDemo.onSeventhOption with the stored owner; it does not check the state
 * itself.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoSeventhOptionListener implements ItemListener {
    private final HTMLEditorCustomizationDemo owner;

    DemoSeventhOptionListener(HTMLEditorCustomizationDemo owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        HTMLEditorCustomizationDemo.onSeventhOption(owner, e);
    }
}
