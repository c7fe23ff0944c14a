/*
 * Relays every item state change, selection and deselection alike, unchanged to handleItemE on the
 * HTMLEditorCustomizationDemo given to its constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoItemForwarderE implements ItemListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoItemForwarderE(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        demo.handleItemE(event);
    }
}
