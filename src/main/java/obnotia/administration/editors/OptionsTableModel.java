package obnotia.administration.editors;

import javax.swing.table.DefaultTableModel;

/**
 * The options of a SELECT element in {@link SelectElementDialog}: label, selected, value.
 * The selected column holds Booleans, so the table shows and edits it as a check box.
 */
final class OptionsTableModel extends DefaultTableModel {

    private static final int SELECTED_COLUMN = 1;

    OptionsTableModel(SelectElementDialog owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    @Override
    public Class getColumnClass(int column) {
        return column == SELECTED_COLUMN ? Boolean.class : String.class;
    }
}
