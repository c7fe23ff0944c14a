/*
 * Writes one line to the demo's eventLog for each document change, whether an insertion, a removal
 * or an attribute change. Each line is the DocumentEvent's toString text followed by a newline.
 */
package obnotia.administration.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DemoDocumentLogger implements DocumentListener {
    private final HTMLEditorCustomizationDemo demo;

    DemoDocumentLogger(HTMLEditorCustomizationDemo demo) {
        this.demo = demo;
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        demo.eventLog.append(event.toString() + "\n");
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        demo.eventLog.append(event.toString() + "\n");
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        demo.eventLog.append(event.toString() + "\n");
    }
}
