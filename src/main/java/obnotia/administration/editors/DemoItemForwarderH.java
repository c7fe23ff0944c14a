/*
 * Relays every item state change, selection and deselection alike, unchanged to handleItemH on the
 * HTMLEditorCustomizationDemo given to its constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoItemForwarderH implements ItemListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoItemForwarderH(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        demo.handleItemH(event);
    }
}
