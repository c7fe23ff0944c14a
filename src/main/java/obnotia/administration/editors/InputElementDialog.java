/*
 * Edits the name, value, checked state and style class of an HTML input element held in a Swing
 * AttributeSet. loadAttributes copies those attributes into absolutely positioned text fields and
 * combo boxes and fills the class list from the editor's style classes. buildAttributes later
 * copies the loaded set and overwrites the same four attributes from the widgets, or returns null
 * after a cancel. OK, Cancel and the window close button reach private handlers through the static
 * dispatch methods; each handler sets the cancelled flag and then disposes the dialog. Callers
 * therefore load attributes, show the dialog, then build the result.
 */
package obnotia.administration.editors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

public class InputElementDialog extends JDialog {

    JFileChooser fileChooser;
    private javax.swing.JComboBox fieldTypeComboBox;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JSeparator headerSeparator;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JTextField nameField;
    private javax.swing.JTextField valueField;
    private javax.swing.JLabel valueLabel;
    private javax.swing.JButton okButton;
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JLabel nameLabel;
    /**
     * The set given to loadAttributes; buildAttributes starts from a copy of it, so attributes the
     * dialog does not edit are carried through.
     */
    AttributeSet attributes;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel classLabel;
    private javax.swing.JComboBox styleClassComboBox;
    /**
     * Must be set before loadAttributes, which reads its style classes; setVisible treats it as
     * optional and skips scaling when it is null.
     */
    HTMLEditor editor;
    /**
     * Starts false, so buildAttributes returns edited attributes unless Cancel or the window close
     * button set it.
     */
    boolean cancelled = false;
    
    /** Creates the dialog; it is always modal. */
    public InputElementDialog(java.awt.Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }
    
    /**
     * The modal argument is ignored here as well; the dialog is always created modal.
     */
    public InputElementDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, true);
        initComponents();
    }

    private void initComponents() {
        contentPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        headerSeparator = new javax.swing.JSeparator();
        typeLabel = new javax.swing.JLabel();
        fieldTypeComboBox = new javax.swing.JComboBox();
        valueField = new javax.swing.JTextField();
        nameField = new javax.swing.JTextField();
        valueLabel = new javax.swing.JLabel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();
        nameLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        classLabel = new javax.swing.JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        // Closing the window goes to onWindowClosing, which counts as a cancel.
        addWindowListener(new InputDialogWindowListener(this));

        // With a null layout every child below is placed by setBounds in unscaled pixels, and the
        // fixed 440 by 270 size from setVisible has to hold them; the buttons reach down to y 216
        // (190 plus 26).
        contentPanel.setLayout(null);

        headerLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        headerLabel.setText(decodeString(""));
        contentPanel.add(headerLabel);
        headerLabel.setBounds(10, 10, 230, 16);

        contentPanel.add(headerSeparator);
        headerSeparator.setBounds(250, 20, 170, 1);

        typeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        typeLabel.setText(decodeString(""));
        contentPanel.add(typeLabel);
        typeLabel.setBounds(10, 100, 140, 16);

        // Being editable lets typed text become the selection and lets loadAttributes select a
        // lowercased CHECKED value that is not among the listed entries.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new java.awt.Font(decodeString(""), 0, 11));
        fieldTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] {decodeString(""), decodeString("")}));
        fieldTypeComboBox.addActionListener(new EditorSettingsActionListenerA(this));

        contentPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(160, 96, 100, 24);

        valueField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        contentPanel.add(valueField);
        valueField.setBounds(160, 65, 260, 24);

        nameField.setFont(new java.awt.Font(decodeString(""), 0, 11));
        contentPanel.add(nameField);
        nameField.setBounds(160, 35, 260, 24);

        valueLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        valueLabel.setText(decodeString(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(10, 70, 140, 16);

        okButton.setText(decodeString(""));
        okButton.addActionListener(new EditorSettingsActionListenerB(this));
        // A second listener on OK, for mouse events, moves keyboard focus onto the button through
        // focusOkButton.
        okButton.addMouseListener(new InputOkButtonMouseListener(this));

        contentPanel.add(okButton);
        okButton.setBounds(170, 190, 120, 26);

        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new EditorSettingsActionListenerC(this));

        contentPanel.add(cancelButton);
        cancelButton.setBounds(300, 190, 120, 26);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        nameLabel.setText(decodeString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(10, 40, 140, 16);

        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(160, 126, 130, 24);

        classLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        classLabel.setText(decodeString(""));
        contentPanel.add(classLabel);
        classLabel.setBounds(10, 130, 140, 16);

        getContentPane().add(contentPanel);

        pack();
    }

    
    private void focusOkButton(java.awt.event.MouseEvent evt) {
        okButton.requestFocus();
}

private void onFieldTypeChanged(java.awt.event.ActionEvent evt) {
}

private void onCancel (java.awt.event.ActionEvent evt) {
setVisible(false);
cancelled = true;
this.dispose();
}

private void onOk (java.awt.event.ActionEvent evt) {
cancelled = false;
setVisible(false);
this.dispose();
}

private void onWindowClosing (java.awt.event.WindowEvent evt) {
cancelled = true;
setVisible(false);
this.dispose();
}


/**
 * Scales and truncates each dimension by the global factor; 440 by 270 at factor 1.5 becomes 660
 * by 405.
 */
public void setSize(int x,int y)
{
    super.setSize((int)((double)x*UiScaling.scaleFactor),(int)((double)y*UiScaling.scaleFactor));
}

public void setVisible(boolean value)
{
    // Reset on every call, including hide, so any size a caller set earlier is replaced when the
    // dialog is shown.
    setSize(440,270);
    if(value==true&&editor!=null&&editor.isScaleForUIElementsSet())
    {
        UiScaling.applyScale(this,editor.getScaleForUIElements(),editor);
    }

    // Needs the parent showing on screen for getLocationOnScreen; e.g. a parent at y 50 and 600
    // high with a 270-high dialog gives y = 50 + 300 - 135 = 215.
    if (value==true)
    {
        // Set place of this window to the center of its parent
        setLocation((int)(getParent().getLocationOnScreen().x+(getParent().getBounds().getWidth()/2)-(getBounds().getWidth()/2)), (int)(getParent().getLocationOnScreen().y+(getParent().getBounds().getHeight()/2)-(getBounds().getHeight()/2)));
    }
    super.setVisible(value);
}

public void loadAttributes(AttributeSet attr)
{
attributes=attr;
String name;
// The cast assumes a String value; any other type raises ClassCastException.
name = (String)attr.getAttribute(HTML.Attribute.NAME);
if(name!=null)
{
    // The field is filled only when the set also reports holding this exact name and value pair;
    // otherwise it is cleared, just as when the attribute is missing.
    if(attributes.containsAttribute(HTML.Attribute.NAME,name))
    {
        nameField.setText(name);
    }
    else
    {
        nameField.setText("");
    }
}
else
{
    nameField.setText("");
}
String value;
value =(String)attr.getAttribute(HTML.Attribute.VALUE);
if(value!=null)
{
    if(attributes.containsAttribute(HTML.Attribute.VALUE,value))
    {
        valueField.setText(value);
    }
    else
    {
        valueField.setText("");
    }
}
else
{
    valueField.setText("");
}
// The CHECKED value is lowercased before it is selected, so a value stored in capitals selects its
// lower-case form; a missing or unmatched value selects a fixed default entry instead.
value = (String)attr.getAttribute(HTML.Attribute.CHECKED);
if(value!=null)
{
    if(attributes.containsAttribute(HTML.Attribute.CHECKED,value))
    {
        fieldTypeComboBox.setSelectedItem(value.toLowerCase());
    }
    else
    {
        fieldTypeComboBox.setSelectedItem(decodeString(""));
    }
}
else
{
    fieldTypeComboBox.setSelectedItem(decodeString(""));
}
// Rebuilt on each load from the editor's current style classes, which throws NullPointerException
// when editor has not been set.
styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses())) ;
value = (String)attr.getAttribute(HTML.Attribute.CLASS);
if(value!=null)
{
    if(attributes.containsAttribute(HTML.Attribute.CLASS,value))
    {
        styleClassComboBox.setSelectedItem(value);
    }
    else
    {
        // Index -1 clears the selection, so buildAttributes then sees null and removes CLASS.
        styleClassComboBox.setSelectedIndex(-1);
    }
}
else
{
    styleClassComboBox.setSelectedIndex(-1);
}
}

public AttributeSet buildAttributes()
{
    // A cancelled dialog yields null rather than the unchanged set, so callers must test for null.
    if(cancelled) return null;
    // Copying needs loadAttributes to have run so that attributes is set; additions replace
    // same-named entries only in the copy. CHECKED becomes one fixed string when the type combo
    // holds the matching entry and an empty string otherwise, and name and value are copied
    // verbatim, even when empty.
    AttributeSet atr = new SimpleAttributeSet(attributes);
    ((SimpleAttributeSet)atr).addAttribute(HTML.Attribute.CHECKED,fieldTypeComboBox.getSelectedItem().equals(decodeString(""))?decodeString(""):"");
    ((SimpleAttributeSet)atr).addAttribute(HTML.Attribute.NAME,nameField.getText());
    ((SimpleAttributeSet)atr).addAttribute(HTML.Attribute.VALUE,valueField.getText());
    // A chosen or typed class replaces CLASS; with no selection, any CLASS taken over from the
    // loaded set is removed from the copy.
    if(styleClassComboBox.getSelectedItem()!=null)
    {
        ((SimpleAttributeSet)atr).addAttribute(HTML.Attribute.CLASS,styleClassComboBox.getSelectedItem());
    }
    else
    {
        ((SimpleAttributeSet)atr).removeAttribute(HTML.Attribute.CLASS);
    }
    return atr;
}
public void setFileChooser(JFileChooser chooser)
{
fileChooser = chooser;
}

    // Entry points used by the listener classes to reach the private handlers.
    static void dispatchWindowClosing(InputElementDialog dialog, java.awt.event.WindowEvent event) {
        dialog.onWindowClosing(event);
    }

    static void dispatchFieldTypeChanged(InputElementDialog dialog, java.awt.event.ActionEvent event) {
        dialog.onFieldTypeChanged(event);
    }

    static void dispatchOk(InputElementDialog dialog, java.awt.event.ActionEvent event) {
        dialog.onOk(event);
    }

    static void dispatchOkButtonMouse(InputElementDialog dialog, java.awt.event.MouseEvent event) {
        dialog.focusOkButton(event);
    }

    static void dispatchCancel(InputElementDialog dialog, java.awt.event.ActionEvent event) {
        dialog.onCancel(event);
    }
    
     // Decodes a string by XOR with a repeating five-character key
     private static String decodeString(String encrypted) {
        // Uses the same XOR scheme with its own five key characters: index i takes key i modulo 5,
        // so index 9 takes the fifth, and applying the method twice restores the input.
        char[] chars = encrypted.toCharArray();
        boolean b;

        int size = chars.length;
        if(size<=1)   b=false;
        else   b=true;
        for(int i=0; b?i<size:i<size; i++)
        {
            char keyChar;
            switch(i%5)
            {
                case 0: keyChar='l';break;
                case 1: keyChar='K';break;
                case 2: keyChar='S';break;
                case 3: keyChar='<';break;
                default: keyChar=' ';break;

            }
            chars[i] = (char)(chars[i] ^ keyChar);   // XOR

        }
        return new String(chars);
    }
}
