/*
 * Modal dialog that edits an HTML select element: its name, size, multiple-selection flag, style
 * class and option list, which a table shows as rows of label, selected flag and value. A caller
 * passes an attribute set to loadAttributes, which builds a fresh table model and fills the
 * fields. It then calls setVisible(true), which blocks because the dialog is modal, and afterwards
 * calls buildAttributes. That returns null after a cancel, and otherwise a copy of the loaded set
 * carrying the edited values. While the first multiple-selection entry is chosen, tableChanged
 * unchecks every other row whenever a row is checked.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.ListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

public class SelectElementDialog extends JDialog implements TableModelListener {

    JFileChooser fileChooser;
    
    /**
     * Set given to loadAttributes; buildAttributes copies it, so values the dialog does not edit
     * are carried over unchanged.
     */
    AttributeSet attributes;
    /**
     * Set to true by the cancel button or by closing the window, and to false by OK;
     * buildAttributes returns null while it is true.
     */
    boolean cancelled = false;
    
    /**
     * Supplies the style class list, the combo renderer and the optional UI scale; loadAttributes
     * dereferences it, so it must be set before that call.
     */
    HTMLEditor editor;

    private JButton upButton;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JButton removeButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JButton modifyButton;
    private javax.swing.JTable table;
    private javax.swing.JButton downButton;
    private javax.swing.JLabel sizeSuffixLabel;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JSeparator separator;
    private javax.swing.JButton addButton;
    private javax.swing.JTextField sizeField;
    private javax.swing.JButton okButton;
    private javax.swing.JComboBox multipleSelectionsComboBox;

    /** Creates new form SelectElementDialog */
    public SelectElementDialog(java.awt.Frame parent, boolean modal) {
        // Both constructors register the dialog as listener on the model initComponents creates;
        // createTable registers again on each replacement model.
        super(parent,true);
        initComponents();
        table.getModel().addTableModelListener(this);
        // Column order must stay fixed because every handler reads label, selected flag and value
        // by column index 0, 1 and 2.
        table.getTableHeader().setReorderingAllowed(false);
    }
    
    public SelectElementDialog(java.awt.Dialog parent, boolean modal) {
        super(parent,true);
        initComponents();
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        sizeSuffixLabel = new javax.swing.JLabel();
        sizeField = new javax.swing.JTextField();
        scrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        nameLabel = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        sizeLabel = new javax.swing.JLabel();
        multipleSelectionsComboBox = new javax.swing.JComboBox();
        downButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        modifyButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        upButton = new javax.swing.JButton();
        separator = new javax.swing.JSeparator();
        addButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        styleClassComboBox = new javax.swing.JComboBox();
        styleClassLabel = new javax.swing.JLabel();

        // A null layout means every component is placed by the absolute setBounds calls below.
        getContentPane().setLayout(null);

        setTitle(decode(""));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        sizeSuffixLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        sizeSuffixLabel.setText(decode(""));
        getContentPane().add(sizeSuffixLabel);
        sizeSuffixLabel.setBounds(120, 240, 180, 16);

        sizeField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
        sizeField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSizeFieldAction(evt);
            }
        });

        getContentPane().add(sizeField);
        sizeField.setBounds(70, 240, 40, 20);

        scrollPane.setViewportView(table);

        getContentPane().add(scrollPane);
        scrollPane.setBounds(20, 60, 350, 150);

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        nameLabel.setText(decode(""));
        getContentPane().add(nameLabel);
        nameLabel.setBounds(10, 30, 110, 16);

        nameField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
        getContentPane().add(nameField);
        nameField.setBounds(130, 30, 240, 20);

        sizeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        sizeLabel.setText(decode(""));
        getContentPane().add(sizeLabel);
        sizeLabel.setBounds(0, 240, 60, 16);

        multipleSelectionsComboBox.setEditable(true);
        multipleSelectionsComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { decode(""), decode("") }));
        multipleSelectionsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doNothing(evt);
            }
        });

        getContentPane().add(multipleSelectionsComboBox);
        multipleSelectionsComboBox.setBounds(310, 240, 50, 25);

        downButton.setText(decode(""));
        downButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveRowDown(evt);
            }
        });

        getContentPane().add(downButton);
        downButton.setBounds(381, 180, 90, 26);

        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancel(evt);
            }
        });

        getContentPane().add(cancelButton);
        cancelButton.setBounds(350, 310, 120, 26);

        modifyButton.setText(decode(""));
        modifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editSelectedCell(evt);
            }
        });

        getContentPane().add(modifyButton);
        modifyButton.setBounds(381, 90, 90, 26);

        removeButton.setText(decode(""));
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeSelectedRows(evt);
            }
        });

        getContentPane().add(removeButton);
        removeButton.setBounds(381, 120, 90, 26);

        upButton.setText(decode(""));
        upButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveRowUp(evt);
            }
        });

        getContentPane().add(upButton);
        upButton.setBounds(381, 150, 90, 26);

        getContentPane().add(separator);
        separator.setBounds(20, 300, 450, 2);

        addButton.setText(decode(""));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRow(evt);
            }
        });

        getContentPane().add(addButton);
        addButton.setBounds(380, 60, 90, 26);

        okButton.setText(decode(""));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirm(evt);
            }
        });

        // Moves focus to OK as soon as the pointer enters the button.
        okButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                requestOkFocus(evt);
            }
        });

        getContentPane().add(okButton);
        okButton.setBounds(220, 310, 120, 26);

        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(90, 270, 130, 20);

        styleClassLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        styleClassLabel.setText(decode(""));
        getContentPane().add(styleClassLabel);
        styleClassLabel.setBounds(10, 270, 70, 16);

        pack();
    }
    
    private void onSizeFieldAction (java.awt.event.ActionEvent e) {
        
    }

    void requestOkFocus (java.awt.event.MouseEvent e) {
        okButton.requestFocus();
    }

    private void confirm(java.awt.event.ActionEvent e) {
        // Hidden before the flag is set; the blocked setVisible(true) call in the caller returns
        // once the dialog is hidden and disposed.
        setVisible(false);
        cancelled = false;
        dispose();
    }

    private void cancel(java.awt.event.ActionEvent e) {
        setVisible(false);
        cancelled = true;
        dispose();
    }

    /**
     * Moves only the first selected row one place down and leaves it as the single selection; with
     * rows {2,3} selected out of 5, row 2 becomes row 3 and only row 3 stays selected.
     */
    private void moveRowDown (java.awt.event.ActionEvent e) {
        int[] rows = table.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        
        boolean isEdited = table.isEditing();
        // A running edit is committed first, so the typed value moves with its row instead of
        // being written into the row that takes its place.
        if (isEdited) ((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
        // The last row has no row below it, so nothing happens when it is the first selected row.
        if (rows.length > 0 && rows[0]+1 < model.getRowCount()) {
            model.moveRow(rows[0], rows[0], rows[0]+1);
            table.setRowSelectionInterval(rows[0]+1, rows[0]+1);
        }
    }
    /**
     * Mirror of moveRowDown: the first selected row moves one place up, and row 0 stays where it
     * is.
     */
    private void moveRowUp (java.awt.event.ActionEvent e) {
        int[] rows = table.getSelectedRows();
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        
        boolean isEdited = table.isEditing();
        if (isEdited) ((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
        if (rows.length > 0 && rows[0]-1 >= 0) {
            model.moveRow(rows[0], rows[0], rows[0]-1);
            table.setRowSelectionInterval(rows[0]-1, rows[0]-1);
        }
    }
    private void removeSelectedRows (java.awt.event.ActionEvent e) {
        // The button is disabled while rows are being removed and enabled again afterwards.
        removeButton.setEnabled(false);
        DefaultTableModel model = (DefaultTableModel)table.getModel();
        int[] selectedRows = table.getSelectedRows();
        
        // The selection is read again after each removal because deleting a row shifts the indices
        // of the rows below it; with {1,3} selected, row 1 is removed, the second row becomes
        // index 2, and that row is removed next.
        while (selectedRows != null && selectedRows.length > 0) {
            model.removeRow(selectedRows[0]);
            selectedRows = table.getSelectedRows();
        }
        
        removeButton.setEnabled(true);
    }
    private void editSelectedCell (java.awt.event.ActionEvent e) {
        // Starts editing the label column of the selected row.
        table.editCellAt(table.getSelectedRow(), 0);
    }
    private void addRow (java.awt.event.ActionEvent e) {
        ((DefaultTableModel)table.getModel()).addRow(new Object[]{"", new Boolean(false), ""});
    }
    
    private void doNothing (java.awt.event.ActionEvent e) {
        
    }
    /**
     * Closing the window counts as a cancel, so buildAttributes will return null.
     */
    private void onWindowClosing(java.awt.event.WindowEvent e) {
        cancelled = true;
        this.setVisible(false);
        this.dispose();
    }
    
    /**
     * Every size request is multiplied by UiScaling.scaleFactor; with a factor of 1.5, the 490 by
     * 390 requested in setVisible becomes 735 by 585.
     */
    public void setSize(int width, int height) {
        super.setSize((int)(width*UiScaling.scaleFactor),(int)(height*UiScaling.scaleFactor));
    }
    
    public void setVisible (boolean b) {
        // The size is reset on every call, both show and hide, before any editor scaling and
        // before centering.
        setSize(490,390);
        
        if (b) if (editor!=null && editor.isScaleForUIElementsSet()) UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        
        // Centers the dialog on its parent; a parent at x 100 with width 800 and a dialog width of
        // 490 gives x = 100 + 400 - 245 = 255. The parent must be showing, since its on-screen
        // location is read.
        if (b)
            setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2.0-getBounds().getWidth()/2.0),
                        (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2.0-getBounds().getHeight()/2.0));
        super.setVisible(b);
    }
    
    /**
     * Replaces the table model with an empty one, so the listener and the fixed header order must
     * be set again on the new model.
     */
    private void createTable() {
        table.setModel(new OptionsTableModel(this,new Object[][]{},
                                        new String[]{decode(""),decode(""),decode("")}));
        table.getModel().addTableModelListener(this);
        table.getTableHeader().setReorderingAllowed(false);
        
    }
    
    /**
     * Rebuilds the table, then copies each option of the set's model into a row and fills the
     * name, size, multiple, and class controls from the set.
     */
    public void loadAttributes(AttributeSet attributeSet) {
        this.attributes = attributeSet;
        
        Enumeration e = attributeSet.getAttributeNames();
        createTable();
        
        // the attribute names are only walked through, nothing is read from them
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
        }

        ListModel options = (ListModel)attributeSet.getAttribute(StyleConstants.ModelAttribute);
        if (options != null) {
            // Each Option becomes one row in the same order, keeping its label, selected state and
            // value.
            for (int i=0, count=options.getSize(); i<count; i++) {
                Option option = (Option)options.getElementAt(i);
                ((DefaultTableModel)table.getModel()).addRow(new Object[]{option.getLabel(),new Boolean(option.isSelected()),option.getValue()});
            }
        }
        String name = (String)attributeSet.getAttribute(HTML.Attribute.NAME);
        // A field gets the value only when the attribute is present and the set confirms it; in
        // every other case it is cleared, so nothing stays from an earlier load.
        if (name != null) if (attributes.containsAttribute(HTML.Attribute.NAME,name)) nameField.setText(name); else nameField.setText("");
        else nameField.setText("");
        
        String size = (String)attributeSet.getAttribute(HTML.Attribute.SIZE);
        if (size != null) if (attributes.containsAttribute(HTML.Attribute.SIZE,size)) sizeField.setText(size); else sizeField.setText("");
        else sizeField.setText("");
        
        String multiple = (String)attributeSet.getAttribute(HTML.Attribute.MULTIPLE);
        if (multiple != null) if (attributes.containsAttribute(HTML.Attribute.MULTIPLE,multiple)) multipleSelectionsComboBox.setSelectedItem(decode("")); else multipleSelectionsComboBox.setSelectedItem(decode(""));
        else multipleSelectionsComboBox.setSelectedItem(decode(""));
        
        // The class list is reloaded from the editor on each call, before the stored class is
        // selected from it.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        
        String styleClass = (String)attributeSet.getAttribute(HTML.Attribute.CLASS);
        // Index -1 leaves the combo empty, and buildAttributes then removes the class attribute.
        if (styleClass != null) if (attributes.containsAttribute(HTML.Attribute.CLASS,styleClass)) styleClassComboBox.setSelectedItem(styleClass); else styleClassComboBox.setSelectedIndex(-1);
        else styleClassComboBox.setSelectedIndex(-1);
        
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
        
        okButton.requestFocus();
    }
    
    /**
     * Starts from a copy of the loaded set and writes name, size, multiple, class and a newly
     * built option list into it.
     */
    public AttributeSet buildAttributes() {
        if (cancelled) return null;
        // An open cell edit is committed first, so the value being typed is included in the
        // result.
        if (table.isEditing()) {
            ((DefaultCellEditor)table.getCellEditor()).stopCellEditing();
        }
        SimpleAttributeSet sas = new SimpleAttributeSet(this.attributes);
        // MULTIPLE is written only when the second entry is chosen; choosing the first entry
        // removes it.
        if (multipleSelectionsComboBox.getSelectedIndex()==1) sas.addAttribute(HTML.Attribute.MULTIPLE,multipleSelectionsComboBox.getSelectedItem());
        else sas.removeAttribute(HTML.Attribute.MULTIPLE);
        
        // NAME is always written, even when the field is empty, whereas an empty size removes
        // SIZE.
        sas.addAttribute(HTML.Attribute.NAME,nameField.getText());
        
        if (!sizeField.getText().equals("")) sas.addAttribute(HTML.Attribute.SIZE,sizeField.getText());
        else sas.removeAttribute(HTML.Attribute.SIZE);
        
        Vector options = new Vector();
        
        // Each table row becomes one Option, in table order, carrying its value and its label.
        for (int i=0; i<table.getRowCount(); i++) {
            String label = (String)table.getValueAt(i,0);
            boolean isSelected = (Boolean)table.getValueAt(i,1);
            String value = (String)table.getValueAt(i,2);
            SimpleAttributeSet optionAttributes = new SimpleAttributeSet();
            optionAttributes.addAttribute(HTML.Attribute.VALUE,value);
            // SELECTED is added only for checked rows; an unchecked row has no such attribute.
            if (isSelected) optionAttributes.addAttribute(HTML.Attribute.SELECTED,new Boolean(isSelected));
            Option o = new Option(optionAttributes);
            o.setLabel(label);
            options.addElement(o);
        }
        
        sas.addAttribute(StyleConstants.ModelAttribute,options);
        if (styleClassComboBox.getSelectedItem()!=null && !styleClassComboBox.getSelectedItem().equals("")) sas.addAttribute(HTML.Attribute.CLASS,styleClassComboBox.getSelectedItem());
        else sas.removeAttribute(HTML.Attribute.CLASS);
        
        return sas;
    }
    
    public void setFileChooser(JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }
    
    /**
     * Only cell updates (type 0, TableModelEvent.UPDATE) in the selected-flag column are handled,
     * and only while the first multiple-selection entry is chosen. Row inserts and removals are
     * therefore ignored.
     */
    public void tableChanged(TableModelEvent e) {
        if (multipleSelectionsComboBox.getSelectedIndex()!=0) return;
        else if (e.getColumn() != 1) return;
        else if (e.getType() != 0) return;
        boolean selected = ((Boolean)table.getValueAt(e.getFirstRow(), e.getColumn())).booleanValue();
        // Each setValueAt below fires this method again with a false value, and this return ends
        // that nested call, so the recursion stops after one level.
        if (!selected) return;
        // With rows 0 and 2 checked, checking row 1 unchecks rows 0 and 2 and leaves only row 1
        // checked.
        for (int i=0; i<table.getRowCount(); i++) {
            if (((Boolean)table.getValueAt(i,e.getColumn())).booleanValue() && i != e.getFirstRow()) {
                table.setValueAt(new Boolean(false), i, e.getColumn());
            }
        }
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, keeping the original message.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // UI texts are stored XOR-masked with a repeating five-value key
    private static String decode(String s) {
        // XOR with the same key undoes itself, so the same routine both masks and unmasks a text.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the character index; for example, index 7 uses the same key as
            // index 2.
            switch (i % 5) {
                case 0: key = 92; break;
                case 1: key = 100; break;
                case 2: key = 37; break;
                case 3: key = 55; break;
                default: key = 13; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

    static Class frameType;
    static Class dialogType;
}
