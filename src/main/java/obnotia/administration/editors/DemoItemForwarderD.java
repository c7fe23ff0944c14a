/*
 * Relays every item state change, selection and deselection alike, unchanged to handleItemD on the
 * HTMLEditorCustomizationDemo given to its constructor.
 */
package obnotia.administration.editors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DemoItemForwarderD implements ItemListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoItemForwarderD(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        demo.handleItemD(event);
    }
}
