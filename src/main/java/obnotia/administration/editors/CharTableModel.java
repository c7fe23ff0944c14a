package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * The read-only table model of the character grid of {@link FontCharacterMapDialog}.
 */
class CharTableModel extends DefaultTableModel {

    private final FontCharacterMapDialog owner;

    CharTableModel(FontCharacterMapDialog owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
