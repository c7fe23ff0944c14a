/*
 * Table model for the name and value grid of AttributesDialog2, filled from the given rows and
 * column names and holding its dialog.
 */
package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * The name/value table model of {@link AttributesDialog2}.
 */
class AttributeTableModel extends DefaultTableModel {

    private final AttributesDialog2 owner;

    AttributeTableModel(AttributesDialog2 owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }
}
