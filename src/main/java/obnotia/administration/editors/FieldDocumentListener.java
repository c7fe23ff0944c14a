/*
 * Listens to one text field's document and calls the owning dialog's syncDimensions with that
 * field on each insert, removal or attribute change.
 */
package obnotia.administration.editors;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

  class FieldDocumentListener implements DocumentListener {
    /**
     * The watched field is passed back to the owner on each event, so syncDimensions knows which
     * field changed.
     */
    private final JTextField field;
    private final ImagePropertiesDialog2 owner;

     FieldDocumentListener(ImagePropertiesDialog2 owner, JTextField field) {
      this.owner = owner; this.field = field;
    }

     @Override public void changedUpdate(DocumentEvent e) { owner.syncDimensions(field); }

     @Override public void removeUpdate(DocumentEvent e) { owner.syncDimensions(field); }

     @Override public void insertUpdate(DocumentEvent e) { owner.syncDimensions(field); }
}
