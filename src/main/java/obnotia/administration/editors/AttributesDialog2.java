/*
 * Presents an attribute set as an editable two-column table of names and values, and builds a new
 * attribute set from the table after the dialog closes with OK. Callers pass the initial set to
 * setAttributes, which keeps a working copy and fills one row per attribute except the element
 * name. They then show the dialog and read the result with getAttributes. The Add and Remove
 * buttons edit the rows, and Remove also deletes the attribute from the working copy. OK, Cancel
 * and closing the window all hide and dispose the dialog, and the cancelled flag records whether
 * getAttributes returns null.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Dialog for editing a set of attributes, shown as a table of name/value rows.
 */
public class AttributesDialog2 extends JDialog {
    
    public AttributesDialog2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        initComponents();
        
    }
    
    
    /**
     * Builds the component tree: a button row on top, then a titled panel holding the scrolling
     * table and a column with the add and remove buttons, and pack sizes the dialog from their
     * preferred sizes.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        tablePanel = new javax.swing.JPanel();
        scrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        rowButtonPanel = new javax.swing.JPanel();
        addRowButton = new javax.swing.JButton();
        removeRowButton = new javax.swing.JButton();

        setTitle(decode(""));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        okButton.setText(decode(""));
        okButton.setPreferredSize(new java.awt.Dimension(80, 23));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accept(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(decode(""));
        cancelButton.setPreferredSize(new java.awt.Dimension(80, 23));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel(evt);
            }
        });

        buttonPanel.add(cancelButton);

        // Capping the button panel at its preferred size stops the vertical BoxLayout from
        // stretching it, so extra height goes to the table panel.
        buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        getContentPane().add(buttonPanel, decode(""));

        tablePanel.setLayout(new javax.swing.BoxLayout(tablePanel, javax.swing.BoxLayout.X_AXIS));

        tablePanel.setBorder(new javax.swing.border.TitledBorder(decode("")));
        // This model is only a placeholder until initTable replaces it when setAttributes is
        // called.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
            },
            new String [] {
                decode(""), decode("")
            }
        ));
        scrollPane.setViewportView(table);

        tablePanel.add(scrollPane, decode(""));

        rowButtonPanel.setLayout(new java.awt.GridBagLayout());

        addRowButton.setText(decode(""));
        addRowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addEmptyRow(evt);
            }
        });

        // Add fills its grid cell horizontally to match the column width; the remove button goes
        // in row 1 of the same column, directly below it.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(3, 0, 3, 0);
        rowButtonPanel.add(addRowButton, gridBagConstraints1);

        removeRowButton.setText(decode(""));
        removeRowButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        removeRowButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeSelectedRows(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        rowButtonPanel.add(removeRowButton, gridBagConstraints2);

        tablePanel.add(rowButtonPanel, decode(""));

        getContentPane().add(tablePanel, decode(""));

        pack();
    }//GEN-END:initComponents
    
    
    /**
     * Deletes the selected rows one at a time. After each removeRow the table shifts the remaining
     * selection indices, so the selection is read again and its first entry removed until nothing
     * is selected. For example, with rows 2 and 5 selected, row 2 goes first and the former row 5
     * is then reported as 4. The name in column 0 is also removed from the working attribute copy,
     * because getAttributes starts from that copy and the attribute would otherwise survive the
     * deletion.
     */
    private void removeSelectedRows(java.awt.event.ActionEvent evt) {
        removeRowButton.setEnabled(false);
        // we will remove this row for all rows selected.
        int []rows=table.getSelectedRows();   // 0 based indexes
        
        // get datamodel from table
        javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel)table.getModel();
        
        while (rows!=null && rows.length >0) {
            // remove AttributeName from list of attributes
            attributes.removeAttribute(table.getValueAt(rows[0], 0));
            // remove the corresponding row
            model.removeRow(rows[0]);
            rows=table.getSelectedRows();
        }
        
        removeRowButton.setEnabled(true);
    }
    
    /**
     * New rows start with an empty name and value; a row left like that makes getAttributes add an
     * attribute whose name is the empty string.
     */
    private void addEmptyRow(java.awt.event.ActionEvent evt) {
        // append an empty name/value row
        javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel)table.getModel();
        model.addRow(new Object[]{"", ""});
    }
    
    private void cancel(java.awt.event.ActionEvent evt) {
        setVisible(false);
        cancelled = true;
        dispose();
    }
    
    /**
     * A cell still being edited is committed first: an unfinished edit lives only in the editor
     * component, and getAttributes, which reads the table model, would otherwise miss it.
     */
    private void accept(java.awt.event.ActionEvent evt) {
        if (table.isEditing()
        ) {
            DefaultCellEditor cellEditor = (DefaultCellEditor) table.getCellEditor();
            cellEditor.stopCellEditing();
        }
        
        cancelled = false;
        setVisible(false);
        dispose();
    }
    
    
    /**
     * Closing through the window frame counts as cancelling, so getAttributes returns null
     * afterwards.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }
    
    
    
    public static void main(String[] args) {
        new AttributesDialog2(new javax.swing.JFrame(), true).show();
    }
    
    
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JButton addRowButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel rowButtonPanel;
    private javax.swing.JButton removeRowButton;
    private javax.swing.JTable table;
    
    /**
     * True after Cancel or a window close and false after OK; getAttributes returns null while it
     * is true.
     */
    boolean cancelled = false;
    /**
     * Working copy of the set given to setAttributes; getAttributes builds its result on top of it
     * and removeSelectedRows deletes from it.
     */
    SimpleAttributeSet attributes;
    
    /**
     * When set and its UI scale is configured, setVisible(true) applies that scale to this dialog.
     */
    HTMLEditor editor;
    
    /**
     * Every requested size is multiplied by the global scale factor and truncated, so 500 x 350
     * with a factor of 1.5 becomes 750 x 525.
     */
    public void setSize(int x, int y) {
        super.setSize((int)(x *UiScaling.scaleFactor),(int)(y *UiScaling.scaleFactor));
    }

    /**
     * Each call first resets the size to 500 x 350 before scaling. When showing, it then centres
     * the dialog over its parent with x = parent x + parent width / 2 - dialog width / 2. A parent
     * at x 100 that is 800 wide, with a 750-wide dialog, gives 100 + 400 - 375 = 125, and y is
     * found the same way.
     */
    public void setVisible(boolean makeVisible) {
        setSize(500,350);
        
        if (makeVisible &&  editor!=null && editor.isScaleForUIElementsSet()) {
            UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        }
        
        if (makeVisible) {
            // caculate coordinates of dialog
            setLocation(
            (int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2 - getBounds().getWidth() /2),
            (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2 - getBounds().getHeight() /2));
        }
            
        super.setVisible(makeVisible);
        
    }
    
    /**
     * Copies the working set, then adds each table row as name to value. addAttribute replaces an
     * earlier value for the same name, so a row overrides the attribute it was filled from, and of
     * two rows with one name the later wins. Attributes kept out of the table, such as the element
     * name, pass through from the copy unchanged.
     */
    public AttributeSet getAttributes() {
        if (cancelled) return null;
        
        SimpleAttributeSet result = new SimpleAttributeSet(attributes);
        
        // add all the defined attributes to result
        for (int i=0 ; i < table.getRowCount(); i++) {
            Object name = table.getValueAt(i,0);
            Object value = table.getValueAt(i,1);
            
            result.addAttribute(name, value);
        }
        
        return result;
    }
    

    /**
     * Copies the given set into attributes, swaps in a fresh empty table model and adds one row
     * per attribute, in the order the set enumerates its names.
     */
    public void setAttributes(AttributeSet attributeSet) {
        
        attributes = new SimpleAttributeSet(attributeSet);
        
        
        initTable();
        
        Enumeration attNames = attributes.getAttributeNames();
        
        while (attNames.hasMoreElements()) {
            // The element name attribute is compared by identity and kept out of the table, but it
            // stays in the working copy, so getAttributes still returns it.
            Object attName = attNames.nextElement();
            Object attValue = attributes.getAttribute(attName);
            
            // ADD ROW
            if (attName != StyleConstants.NameAttribute) {
                javax.swing.table.DefaultTableModel model = (javax.swing.table.DefaultTableModel)table.getModel();
                
                model.addRow(new Object[]{attName, attValue});
            }
        }
    }

    /**
     * Installs a two-column AttributeTableModel with no rows; the casts in removeSelectedRows,
     * addEmptyRow and setAttributes need this model to be a DefaultTableModel.
     */
    private void initTable() {
        table.setModel(new AttributeTableModel(this,
        new Object [][] {
        },
        new String [] {
            decode(""), decode("")
        }
        ));
        // Columns cannot be dragged, because getValueAt takes view column indices and reordering
        // would swap name and value in getAttributes and removeSelectedRows.
        table.getTableHeader().setReorderingAllowed(false);
    }
    
    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Returns a string of the same length, with each character XORed with a key picked by its
        // position; applying it twice gives back the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            // Positions 0 to 4 each have their own key and the cycle repeats, so position 7 uses
            // the same key as position 2.
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
    
}
