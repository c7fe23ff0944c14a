/*
 * Edits the name, value, checked state and style class of an HTML input element in a dialog with
 * fixed component positions. The caller assigns editor, passes the element's attributes to
 * populateFields, shows the dialog, and after it closes calls buildAttributes, which returns an
 * edited copy or null when cancelled. populateFields needs editor set because it loads the style
 * class list and the list renderer from it. Listener classes reach the private handlers through
 * the static handle methods, and each closing handler records cancelled, then hides and disposes
 * the dialog.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class InputElementDialog2 extends JDialog {
    private JSeparator topSeparator;
    private JLabel nameLabel;
    private JTextField nameField;
    private JPanel contentPanel;
    private JComboBox fieldTypeComboBox;
    private JComboBox styleClassComboBox;
    private JLabel classLabel;
    private JLabel checkedLabel;
    private JButton cancelButton;
    private JLabel captionLabel;
    private JSeparator bottomSeparator;
    private JLabel valueLabel;
    private JButton okButton;
    private JTextField valueField;
    JFileChooser fileChooser;
    /**
     * Attributes last given to populateFields; buildAttributes copies them, so attributes this
     * dialog does not edit are kept in the result.
     */
    AttributeSet attributes;
    /**
     * Read by buildAttributes: true after Cancel or closing the window, false after OK.
     */
    boolean cancelled = false;

    HTMLEditor editor;

    public InputElementDialog2(Frame owner, boolean modal) {
        // The dialog is created modal whatever the modal argument holds.
        super(owner, true);
        initComponents();
    }

    public InputElementDialog2(java.awt.Dialog dialog, boolean modal) {
        super(dialog, true);
        initComponents();
    }

    private void initComponents() {

        contentPanel = new JPanel();
        captionLabel = new JLabel();
        topSeparator = new JSeparator();
        checkedLabel = new JLabel();
        fieldTypeComboBox = new JComboBox();
        valueField = new JTextField();
        nameField = new JTextField();
        valueLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        nameLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        classLabel = new JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new InputDialogWindowListener2(this));

        // Null layout: every component is placed by the absolute setBounds rectangles below, so
        // each label and its field are lined up by hand through matching y values (name about 33
        // to 40, value 65 to 70, checked 96 to 100, class 130).
        contentPanel.setLayout(null);

        captionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        captionLabel.setText(decodeString(""));
        contentPanel.add(captionLabel);
        captionLabel.setBounds(10, 10, 250, 16);
        contentPanel.add(topSeparator);
        topSeparator.setBounds(270, 20, 150, 1);

        checkedLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        checkedLabel.setText(decodeString(""));
        contentPanel.add(checkedLabel);
        checkedLabel.setBounds(10, 100, 140, 16);

        // Editable, so populateFields can select a checked value that is not one of the two listed
        // items and it is still shown.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{decodeString(""), decodeString("")}));
        fieldTypeComboBox.addActionListener(new FieldTypeActionListener(this));
        contentPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(160, 96, 100, 28);
        contentPanel.add(valueField);
        valueField.setBounds(160, 65, 260, 26);
        contentPanel.add(nameField);
        nameField.setBounds(160, 33, 260, 26);

        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        valueLabel.setText(decodeString(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(10, 70, 140, 16);

        okButton.setText(decodeString(""));
        okButton.addActionListener(new OkButtonActionListener(this));
        okButton.addMouseListener(new TabPressListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(170, 190, 120, 26);

        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new CancelButtonActionListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(300, 190, 120, 26);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);

        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(decodeString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(10, 40, 140, 16);

        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);

        styleClassComboBox.addActionListener(new StyleClassActionListener(this));

        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(160, 130, 130, 28);

        classLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        classLabel.setText(decodeString(""));
        contentPanel.add(classLabel);
        classLabel.setBounds(10, 130, 140, 16);

        getContentPane().add(contentPanel);


        // pack sizes the window from the content panel, but setVisible later replaces that size
        // with a scaled 440 by 270.
        pack();
    }

    private void onStyleClassAction(ActionEvent e) {
    }

    /**
     * Reached through handleOkMouseEvent from the mouse listener on the OK button; it moves
     * keyboard focus to that button.
     */
    private void focusOkButton(MouseEvent e) {
        okButton.requestFocus();
    }

    private void onFieldTypeAction(ActionEvent e) {
    }

    /**
     * After this, buildAttributes returns null.
     */
    private void onCancel(ActionEvent e) {
        setVisible(false);
        cancelled = true;
        dispose();
    }

    /**
     * Clears cancelled, so a later buildAttributes builds a result even if an earlier close had
     * set the flag.
     */
    private void onOk(ActionEvent e) {
        cancelled = false;
        setVisible(false);
        dispose();
    }

    /**
     * Closing from the title bar is treated like Cancel.
     */
    private void onWindowClosing(WindowEvent e) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * Every size request, including the fixed one in setVisible, is multiplied by
     * UiScaling.scaleFactor and truncated to int; with a factor of 1.5, 440 by 270 becomes 660 by
     * 405.
     */
    public void setSize(int newWidth, int newHeight) {
        super.setSize((int) (newWidth * UiScaling.scaleFactor),
                (int) (newHeight * UiScaling.scaleFactor));
    }


    public void setVisible(boolean visible) {

        // Runs on every call, hiding included, so any earlier resize is discarded.
        setSize(440, 270);

        // Scaling runs after the size is set and before centering, so the centering uses the final
        // bounds. Centering reads the parent's on-screen location, so the parent must be showing;
        // for a parent at x 100 that is 800 wide and a dialog 440 wide, x is 100 + 400 - 220 =
        // 280.
        if (visible) {
            if (editor != null && editor.isScaleForUIElementsSet()) {
                UiScaling.applyScale(this,
                        editor.getScaleForUIElements(), editor);
            }


            /* Center on the parent */
            setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2
                    - this.getBounds().getWidth() / 2),
                    (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2
                            - this.getBounds().getHeight() / 2));
        }
        super.setVisible(visible);
    }

    /**
     * Metoda zapisuje w polach dialogu atrybuty odnalezione we wskazanym TAGU.
     *
     * @param as AttributeSet
     */
    public void populateFields(AttributeSet as) {

        // Kept for buildAttributes, which starts from a copy of this set.
        this.attributes = as;

        /* -------- Name Field ------- */
        String name = (String) as.getAttribute(HTML.Attribute.NAME);

        // Each attribute value is cast to String, so a non-string value throws ClassCastException;
        // a missing or unconfirmed value clears the field instead of leaving text from an earlier
        // call.
        if (name != null) {
            if (attributes.containsAttribute(HTML.Attribute.NAME, name)) {
                nameField.setText(name);
            } else {
                nameField.setText("");
            }
        } else nameField.setText("");

        /* -------- ValueField ---------- */
        String value = (String) as.getAttribute(HTML.Attribute.VALUE);

        if (value != null) {
            if (attributes.containsAttribute(HTML.Attribute.VALUE, value)) {
                valueField.setText(value);
            } else {
                valueField.setText("");
            }
        } else valueField.setText("");

        /* -------------- FieldTypeCombo ------------- */
        String type = (String) as.getAttribute(HTML.Attribute.CHECKED);

        // The checked value is lowercased before it is selected; an absent or unconfirmed value
        // selects a default item.
        if (type != null) {
            if (attributes.containsAttribute(HTML.Attribute.CHECKED, type))
                fieldTypeComboBox.setSelectedItem(type.toLowerCase());
            else
                fieldTypeComboBox.setSelectedItem(decodeString(""));
        } else fieldTypeComboBox.setSelectedItem(decodeString(""));

        /* -------- StyleClassCombo -------- */
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

        // The model was just rebuilt from editor.getStyleClasses(), so the list reflects the
        // editor's current classes; a class not in the list is still shown because the combo is
        // editable.
        String styleClass = (String) as.getAttribute(HTML.Attribute.CLASS);

        if (styleClass != null) {
            if (attributes.containsAttribute(HTML.Attribute.CLASS, styleClass)) {
                styleClassComboBox.setSelectedItem(styleClass);
            } else {
                // Index -1 leaves nothing selected, which buildAttributes turns into removal of
                // CLASS.
                styleClassComboBox.setSelectedIndex(-1);
            }
        } else styleClassComboBox.setSelectedIndex(-1);

        /* ------------- styleClassCombo renderer ------------- */
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

        okButton.requestFocus();
    }

    /**
     * Metoda zwraca budowany AttributeSet na podstawie wartości zawartych
     * w polach dialogu
     *
     * @return AttributeSet
     */
    public AttributeSet buildAttributes() {

        // Returns null after a cancel; otherwise populateFields must already have run, so that
        // attributes holds the source set to copy.
        if (cancelled)
            return null;

        // A new mutable copy, so the changes below do not touch the set passed to populateFields.
        SimpleAttributeSet attr = new SimpleAttributeSet(attributes);


        /* Checked */
        if (!fieldTypeComboBox.getSelectedItem().equals(decodeString("")))
            attr.removeAttribute(HTML.Attribute.CHECKED);
        else
            attr.addAttribute(HTML.Attribute.CHECKED, decodeString(""));

        /* Name */
        attr.addAttribute(HTML.Attribute.NAME, nameField.getText());

        /* Value */
        attr.addAttribute(HTML.Attribute.VALUE, valueField.getText());

        /* Style Class */
        if (styleClassComboBox.getSelectedItem() != null &&
                !styleClassComboBox.getSelectedItem().equals(""))
            attr.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        else
            attr.removeAttribute(HTML.Attribute.CLASS);

        // Name and value are always written, so a cleared field yields an empty attribute rather
        // than removing it; CLASS is removed when the selection is null or empty.
        return attr;
    }

    public void setFileChooser(javax.swing.JFileChooser fileChooser) {
        this.fileChooser = fileChooser;
    }

    /**
     * Package-level entry points that the listener classes call to reach the private handlers;
     * each one only forwards its event.
     */
    static void handleWindowEvent(InputElementDialog2 inputElementDialog2,
                                  WindowEvent windowEvent) {
        inputElementDialog2.onWindowClosing(windowEvent);
    }

    static void handleFieldTypeAction(InputElementDialog2 inputElementDialog2,
                                      ActionEvent actionEvent) {
        inputElementDialog2.onFieldTypeAction(actionEvent);
    }

    static void handleOkAction(InputElementDialog2 inputElementDialog2,
                               ActionEvent actionEvent) {
        inputElementDialog2.onOk(actionEvent);
    }

    static void handleOkMouseEvent(InputElementDialog2 inputElementDialog2,
                                   MouseEvent mouseEvent) {
        inputElementDialog2.focusOkButton(mouseEvent);
    }

    static void handleCancelAction(InputElementDialog2 inputElementDialog2,
                                   ActionEvent actionEvent) {
        inputElementDialog2.onCancel(actionEvent);
    }

    static void handleStyleClassAction(InputElementDialog2 inputElementDialog2,
                                       ActionEvent actionEvent) {
        inputElementDialog2.onStyleClassAction(actionEvent);
    }





    /**
     * Transforms a string by XORing each char with one of five keys chosen by its index mod 5, so
     * index 7 uses the key for remainder 2 (74); running the result through again restores the
     * input, because XOR is its own inverse.
     */
    private static String decodeString(String input) {
        char chars[] = input.toCharArray();
        // The v flag skips the bound check only on the first pass for a one-char input; in every
        // case each index from 0 to length - 1 is processed exactly once.
        for (int i = 0, end = chars.length, v = end != 1 ? 1 : 0; ; i++) {
            if (v != 0) {
                if (i >= end) break;
                v = 0;
            }
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 111;
                    break;
                case 1:
                    c ^= 98;
                    break;
                case 2:
                    c ^= 74;
                    break;
                case 3:
                    c ^= 76;
                    break;
                default:
                    c ^= 56;
            }
            chars[i] = c;
            v = 1;
        }
        return new String(chars);
    }
}
