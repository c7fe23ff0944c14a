/*
 * Relays every item state change, selection and deselection alike, unchanged to handleItemF on the
 * HTMLEditorCustomizationDemo given to its constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoItemForwarderF implements ItemListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoItemForwarderF(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        demo.handleItemF(event);
    }
}
