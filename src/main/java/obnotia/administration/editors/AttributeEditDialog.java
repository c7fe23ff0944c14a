/*
 * Modal Swing dialog that edits the name, action, method and enctype attributes of an HTML
 * attribute set. A caller fills it with loadAttributes, shows it, and after it closes calls
 * buildAttributes, which returns an updated copy only if OK closed it and null otherwise. The OK,
 * Cancel and window-close handlers all hide and dispose the dialog and differ only in the accepted
 * flag they leave. The widgets sit at fixed pixel positions in a null-layout panel, and every
 * visible label text and font name comes from decryptString.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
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

public class AttributeEditDialog
        extends JDialog {
    private JLabel nameLabel;
    private JSeparator sectionSeparator;
    private JSeparator headerSeparator;
    private JPanel contentPanel;
    private JTextField enctypeField;
    private JLabel actionLabel;
    private JButton cancelButton;
    private JTextField nameField;
    private JLabel sectionLabel;
    private JLabel headerLabel;
    private JSeparator bottomSeparator;
    private JTextField actionField;
    private JLabel methodLabel;
    private JLabel enctypeLabel;
    private JComboBox methodComboBox;
    private JButton okButton;
    /**
     * Owning editor, read only when showing the dialog to decide on extra UI scaling; when it is
     * null no editor scaling is applied.
     */
    HTMLEditor editor;
    JFileChooser fileChooser;
    /**
     * Set kept by loadAttributes and used as the base that buildAttributes copies.
     */
    AttributeSet attributes;
    /**
     * Cancel and window close set this to false, and only OK sets it to true; buildAttributes
     * returns null unless it is true.
     */
    boolean accepted = false;

    public AttributeEditDialog(Frame owner, boolean modal) {
        // The dialog is always created modal, so showing it blocks the caller until one of the
        // close handlers hides it.
        super(owner, true);
        initComponents();
    }

    public AttributeEditDialog(final Dialog owner, final boolean modal) {
        super(owner, true);
        initComponents();
    }

    private void initComponents() {
        contentPanel = new JPanel();
        headerLabel = new JLabel();
        headerSeparator = new JSeparator();
        methodLabel = new JLabel();
        methodComboBox = new JComboBox();
        enctypeField = new JTextField();
        actionField = new JTextField();
        enctypeLabel = new JLabel();
        nameField = new JTextField();
        nameLabel = new JLabel();
        sectionSeparator = new JSeparator();
        sectionLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        actionLabel = new JLabel();
        setTitle(decryptString(""));
        setResizable(false);
        addWindowListener(new DialogWindowListener(this));
        // With a null layout each component needs explicit bounds, set right after it is added, so
        // moving a widget means editing its coordinates by hand.
        contentPanel.setLayout(null);
        headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        headerLabel.setText(decryptString(""));
        contentPanel.add(headerLabel);
        headerLabel.setBounds(10, 10, 250, 16);
        contentPanel.add(headerSeparator);
        headerSeparator.setBounds(270, 18, 150, 2);
        methodLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        methodLabel.setText(decryptString(""));
        contentPanel.add(methodLabel);
        methodLabel.setBounds(10, 70, 150, 16);
        methodComboBox.setEditable(true);
        methodComboBox.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        // Two preset choices; because the box is editable a user can also type another value,
        // which buildAttributes writes out unchanged.
        methodComboBox.setModel(new DefaultComboBoxModel(new String[]{decryptString(""), decryptString("")}));
        methodComboBox.addActionListener(new MethodComboListener(this));
        contentPanel.add(methodComboBox);
        methodComboBox.setBounds(170, 66, 100, 24);
        enctypeField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(enctypeField);
        enctypeField.setBounds(170, 97, 250, 24);
        actionField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(actionField);
        actionField.setBounds(170, 35, 250, 24);
        enctypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        enctypeLabel.setText(decryptString(""));
        contentPanel.add(enctypeLabel);
        enctypeLabel.setBounds(10, 100, 150, 16);
        nameField.setFont(new Font(decryptString(""), Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(170, 193, 250, 26);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        nameLabel.setText(decryptString(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(10, 200, 150, 16);
        contentPanel.add(sectionSeparator);
        sectionSeparator.setBounds(200, 169, 220, 2);
        sectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        sectionLabel.setText(decryptString(""));
        contentPanel.add(sectionLabel);
        sectionLabel.setBounds(10, 160, 180, 16);
        okButton.setText(decryptString(""));
        okButton.addActionListener(new OkButtonListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(170, 270, 120, 25);
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new CancelButtonListener(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(300, 270, 120, 26);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 250, 400, 2);
        actionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        actionLabel.setText(decryptString(""));
        contentPanel.add(actionLabel);
        actionLabel.setBounds(10, 40, 150, 16);
        getContentPane().add(contentPanel);
        // The working size is not settled here; setVisible sets it every time the dialog is shown
        // or hidden.
        pack();
    }

    private void handleMethodChanged(final ActionEvent e) {
    }

    private void handleOk(final ActionEvent e) {
        // Hides and disposes like Cancel but leaves accepted true, which is what lets
        // buildAttributes return a result.
        setVisible(false);
        accepted = true;
        dispose();
    }

    private void handleCancel(final ActionEvent e) {
        accepted = false;
        setVisible(false);
        dispose();
    }

    private void handleWindowClosing(final WindowEvent e) {
        accepted = false;
        setVisible(false);
        dispose();
    }

    @Override
    public void setSize(final int width, final int height) {
        // Every size request, including the one in setVisible, is multiplied by the global scale
        // factor; with a factor of 1.5 a 440 by 340 request becomes 660 by 510, and the casts drop
        // any fraction.
        super.setSize((int) (width * UiScaling.scaleFactor), (int) (height * UiScaling.scaleFactor));
    }

    @Override
    public void setVisible(boolean show) {
        // 0x1B8 is 440. The size is reapplied on every call, hiding included, so a size set
        // anywhere else does not survive the next call.
        setSize(0x1B8, 340);
        // Editor scaling is applied on top of the global factor only when an editor is attached
        // and reports a scale.
        if (show && editor != null && editor.isScaleForUIElementsSet()) {
            UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        }
        // Centres the dialog over its parent: a parent at x 100 that is 1000 wide and a dialog 440
        // wide give x = 100 + 500 - 220 = 380. getLocationOnScreen requires the parent to be
        // showing.
        if (show) {
            setLocation((int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2.0) - (getBounds().getWidth() / 2.0)), (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2.0) - (getBounds().getHeight() / 2.0)));
        }
        super.setVisible(show);
    }

    public void loadAttributes(final AttributeSet attributeSet) {
        attributes = attributeSet;
        // Each attribute is shown only when getAttribute finds a value and containsAttribute
        // confirms that same value; otherwise the field is cleared. The cast requires a String
        // value and throws ClassCastException for any other type.
        final String name = (String) attributes.getAttribute(HTML.Attribute.NAME);
        if (name != null) {
            if (attributes.containsAttribute(HTML.Attribute.NAME, name)) {
                nameField.setText(name);
            } else {
                nameField.setText("");
            }
        } else {
            nameField.setText("");
        }
        final String action = (String) attributes.getAttribute(HTML.Attribute.ACTION);
        if (action != null) {
            if (attributes.containsAttribute(HTML.Attribute.ACTION, action)) {
                actionField.setText(action);
            } else {
                actionField.setText("");
            }
        } else {
            actionField.setText("");
        }
        final String method = (String) attributes.getAttribute(HTML.Attribute.METHOD);
        if (method != null) {
            if (attributes.containsAttribute(HTML.Attribute.METHOD, method)) {
                // The method is lowercased before selection, so POST selects post. When the
                // attribute is missing or unconfirmed the combo box keeps its earlier selection
                // instead of being cleared like the text fields.
                methodComboBox.setSelectedItem(method.toLowerCase());
            }
            final String enctype = (String) attributes.getAttribute(HTML.Attribute.ENCTYPE);
            if (enctype != null) {
                if (attributes.containsAttribute(HTML.Attribute.ENCTYPE, enctype)) {
                    enctypeField.setText(enctype);
                } else {
                    enctypeField.setText("");
                }
            } else {
                enctypeField.setText("");
            }
        } else {
            // Enctype is handled the same way whether or not a method was found.
            final String enctype = (String) attributes.getAttribute(HTML.Attribute.ENCTYPE);
            if (enctype != null) {
                if (attributes.containsAttribute(HTML.Attribute.ENCTYPE, enctype)) {
                    enctypeField.setText(enctype);
                } else {
                    enctypeField.setText("");
                }
            } else {
                enctypeField.setText("");
            }
        }
    }

    public AttributeSet buildAttributes() {
        if (!accepted) {
            return null;
        }
        // Works on a copy, so these edits leave the set given to loadAttributes unchanged.
        final SimpleAttributeSet attrs = new SimpleAttributeSet(attributes);
        // The method is always written from the current selection, even when the original set had
        // none.
        attrs.addAttribute(HTML.Attribute.METHOD, methodComboBox.getSelectedItem());
        // An empty field removes the attribute instead of storing an empty value; clearing the
        // action field, for example, drops ACTION from the result.
        if (!actionField.getText().equals("")) {
            attrs.addAttribute(HTML.Attribute.ACTION, actionField.getText());
        } else {
            attrs.removeAttribute(HTML.Attribute.ACTION);
        }
        if (!nameField.getText().equals("")) {
            attrs.addAttribute(HTML.Attribute.NAME, nameField.getText());
        } else {
            attrs.removeAttribute(HTML.Attribute.NAME);
        }
        if (!enctypeField.getText().equals("")) {
            attrs.addAttribute(HTML.Attribute.ENCTYPE, enctypeField.getText());
        } else {
            attrs.removeAttribute(HTML.Attribute.ENCTYPE);
        }
        return attrs;
    }

    public void setFileChooser(final JFileChooser chooser) {
        fileChooser = chooser;
    }

    /**
     * These static package-level entry points let listener objects outside the class reach the
     * private handlers by passing the dialog explicitly.
     */
    static void dispatchWindowClosing(final AttributeEditDialog comp, final WindowEvent wevt) {
        comp.handleWindowClosing(wevt);
    }

    static void dispatchMethodChanged(final AttributeEditDialog comp, final ActionEvent evt) {
        comp.handleMethodChanged(evt);
    }

    static void dispatchCancel(final AttributeEditDialog comp, final ActionEvent evt) {
        comp.handleCancel(evt);
    }

    static void dispatchOk(final AttributeEditDialog comp, final ActionEvent evt) {
        comp.handleOk(evt);
    }

    // XOR-decodes a literal with a repeating five-value key
    private static String decryptString(String enc) {
        // Each character is XORed with the key value chosen by its index modulo 5, so index 7 uses
        // the third value; because XOR undoes itself, running the method twice returns the input.
        final char[] chars = enc.toCharArray();
        final int length = chars.length;
        int index = 0;
        while (index < length) {
            switch (index % 5) {
                case 0:
                    chars[index] = (char) (chars[index] ^ '_');
                    break;
                case 1:
                    chars[index] = (char) (chars[index] ^ '\r');
                    break;
                case 2:
                    chars[index] = (char) (chars[index] ^ '<');
                    break;
                case 3:
                    chars[index] = (char) (chars[index] ^ '\t');
                    break;
                default:
                    chars[index] = (char) (chars[index] ^ '$');
                    break;
            }
            index++;
        }
        return new String(chars);
    }


}
