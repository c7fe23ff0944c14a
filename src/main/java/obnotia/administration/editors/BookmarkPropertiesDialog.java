/*
 * Edits the name of one anchor. The caller loads the anchor's attributes, shows the dialog, and
 * after it closes reads buildAttributes. OK, and Enter in the name field, reach onOk through
 * BookmarkPropertiesOkListener and dispatchOk. Cancel reaches onCancel through
 * BookmarkPropertiesCancelListener and dispatchCancel. Both handlers hide and dispose the window.
 * Because cancelled starts true, only the OK path lets buildAttributes return a set.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Properties of a bookmark, a named anchor (<code>&lt;a name&gt;</code>): its name.
 * Closing the window cancels it, like its Cancel button.
 */
public class BookmarkPropertiesDialog extends JDialog {

    HTMLEditor editor;
    /**
     * Starts true, so a dialog closed without OK reads as cancelled; onOk clears it and onCancel
     * sets it again.
     */
    boolean cancelled = true;
    /**
     * Empty until loadAttributes replaces it; buildAttributes copies it, so attributes other than
     * the name pass through unchanged.
     */
    AttributeSet attributes = new SimpleAttributeSet();

    public BookmarkPropertiesDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        nameField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        nameLabel = new javax.swing.JLabel();

        // Null layout: each component is placed in pixels by its setBounds call below, inside a
        // window of 450 by 130.
        getContentPane().setLayout(null);
        setTitle("Bookmark");

        nameField.addActionListener(new BookmarkPropertiesOkListener(this));
        getContentPane().add(nameField);
        nameField.setBounds(90, 22, 340, 28);

        okButton.setText("OK");
        okButton.addActionListener(new BookmarkPropertiesOkListener(this));
        getContentPane().add(okButton);
        okButton.setBounds(180, 60, 120, 26);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new BookmarkPropertiesCancelListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(310, 60, 120, 26);

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        nameLabel.setText("Name:");
        getContentPane().add(nameLabel);
        nameLabel.setBounds(10, 30, 70, 16);

        setSize(450, 130);
    }

    private void onOk(ActionEvent evt) {
        cancelled = false;
        setVisible(false);
        dispose();
    }

    private void onCancel(ActionEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }

    public void setVisible(boolean makeVisible) {
        // The UI scale is applied before the window appears, and only when an editor was set and
        // reports a scale.
        if (makeVisible && editor != null && editor.isScaleForUIElementsSet()) {
            UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        }
        if (makeVisible) {
            // The dialog is centred on its owner every time it is shown, not only the first time.
            setLocationRelativeTo(getParent());
        }
        super.setVisible(makeVisible);
    }

    /** Shows the name of the anchor whose attributes are given. */
    public void loadAttributes(AttributeSet attributes) {
        this.attributes = attributes;
        Object name = attributes.getAttribute(HTML.Attribute.NAME);
        // A missing NAME shows as an empty field rather than the text "null".
        nameField.setText(name == null ? "" : name.toString());
    }

    /** The anchor's attributes with the name typed, or null when the dialog was cancelled or the name is empty. */
    public AttributeSet buildAttributes() {
        // Trimmed, so "  top " becomes "top" and a name of only spaces counts as empty and yields
        // null.
        String name = nameField.getText().trim();
        if (cancelled || name.length() == 0) {
            return null;
        }
        SimpleAttributeSet result = new SimpleAttributeSet(attributes);
        // Replaces any NAME carried over from the loaded set.
        result.addAttribute(HTML.Attribute.NAME, name);
        return result;
    }

    static void dispatchOk(BookmarkPropertiesDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    static void dispatchCancel(BookmarkPropertiesDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    private javax.swing.JTextField nameField;
    private javax.swing.JButton okButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel nameLabel;
}
