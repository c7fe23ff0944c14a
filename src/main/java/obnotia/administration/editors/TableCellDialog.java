/*
 * Modal Swing dialog that collects a table cell's width and height as integers, plus optional
 * alignment, border, padding, spacing and style-class values. Components sit at fixed pixel
 * positions on a null layout. OK runs validateAndClose, while Cancel and the window close box both
 * set the cancelled flag and dispose. After the modal dialog returns, the caller reads
 * getDimensions, which yields null when cancelled, and buildStyleString for the optional
 * attributes. setVisible consults the editor for scaling only when setEditor has supplied one.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TableCellDialog extends JDialog {

    /** Creates the dialog; the modal flag is ignored and the dialog is always modal. */
    public TableCellDialog(Frame parent, boolean modal) {
        super(parent, true);
        initComponents();
    }

    /** Creates the dialog; the modal flag is ignored and the dialog is always modal. */
    public TableCellDialog(Dialog parent, boolean modal) {
        super(parent, true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        captionLabel = new JLabel();
        titleSeparator = new JSeparator();
        heightLabel = new JLabel();
        widthLabel = new JLabel();
        heightField = new JTextField();
        buttonSeparator = new JSeparator();
        cancelButton = new JButton();
        okButton = new JButton();
        widthField = new JTextField();
        borderLabel = new JLabel();
        paddingLabel = new JLabel();
        spacingField = new JTextField();
        spacingLabel = new JLabel();
        alignmentCombo = new JComboBox();
        alignmentLabel = new JLabel();
        borderField = new JTextField();
        paddingField = new JTextField();
        titleLabel = new JLabel();
        sectionSeparator = new JSeparator();
        styleClassComboBox = new JComboBox();
        styleClassLabel = new JLabel();

        // With a null layout every component needs explicit setBounds; these coordinates are
        // unscaled pixels, and setVisible replaces whatever size the final pack call produces.
        getContentPane().setLayout(null);

        setTitle(decodeString(""));
        setResizable(false);
        // The close box is routed to onWindowClosing, which marks the dialog cancelled, so
        // getDimensions afterwards returns null just as it does after Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        captionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        captionLabel.setText(decodeString(""));
        getContentPane().add(captionLabel);
        captionLabel.setBounds(8, 86, 88, 22);

        getContentPane().add(titleSeparator);
        titleSeparator.setBounds(100, 24, 302, 2);

        heightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        heightLabel.setText(decodeString(""));
        getContentPane().add(heightLabel);
        heightLabel.setBounds(224, 46, 102, 22);

        widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        widthLabel.setText(decodeString(""));
        getContentPane().add(widthLabel);
        widthLabel.setBounds(12, 48, 142, 22);

        heightField.setText("");
        getContentPane().add(heightField);
        heightField.setBounds(334, 46, 70, 24);

        getContentPane().add(buttonSeparator);
        buttonSeparator.setBounds(30, 220, 372, 2);

        cancelButton.setText(decodeString(""));
        // Cancel is wired to accept, which marks the dialog cancelled rather than confirming it.
        cancelButton.addActionListener(new CancelActionListener2(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(282, 232, 120, 26);

        okButton.setText(decodeString(""));
        // OK goes through validateAndClose, which keeps the dialog open until both size fields
        // parse as integers.
        okButton.addActionListener(new OkActionListener2(this));
        getContentPane().add(okButton);
        okButton.setBounds(142, 232, 130, 26);

        widthField.setText("");
        getContentPane().add(widthField);
        widthField.setBounds(158, 46, 60, 24);

        borderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderLabel.setText(decodeString(""));
        getContentPane().add(borderLabel);
        borderLabel.setBounds(10, 148, 162, 24);

        paddingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        paddingLabel.setText(decodeString(""));
        getContentPane().add(paddingLabel);
        paddingLabel.setBounds(8, 178, 162, 24);

        spacingField.setText(decodeString(""));
        getContentPane().add(spacingField);
        spacingField.setBounds(344, 116, 60, 24);

        spacingLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        spacingLabel.setText(decodeString(""));
        getContentPane().add(spacingLabel);
        spacingLabel.setBounds(256, 118, 80, 22);

        // Editable, so the user may type an alignment not among the preset entries;
        // buildStyleString uses whatever getSelectedItem returns.
        alignmentCombo.setEditable(true);
        alignmentCombo.setModel(new DefaultComboBoxModel(new String[] {decodeString(""), decodeString(""), decodeString(""), decodeString("") }));
        alignmentCombo.addActionListener(new AlignmentActionListener(this));
        getContentPane().add(alignmentCombo);
        alignmentCombo.setBounds(148, 118, 100, 22);

        alignmentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        alignmentLabel.setText(decodeString(""));
        getContentPane().add(alignmentLabel);
        alignmentLabel.setBounds(10, 118, 134, 22);

        borderField.setText("");
        getContentPane().add(borderField);
        borderField.setBounds(178, 146, 70, 24);

        paddingField.setText("");
        getContentPane().add(paddingField);
        paddingField.setBounds(178, 176, 70, 24);

        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setText(decodeString(""));
        getContentPane().add(titleLabel);
        titleLabel.setBounds(10, 16, 86, 20);

        getContentPane().add(sectionSeparator);
        sectionSeparator.setBounds(100, 95, 302, 2);

        // Also editable; its items come from setStyleClassItems, and until that is called the
        // model is empty.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        getContentPane().add(styleClassComboBox);
        styleClassComboBox.setBounds(262, 176, 140, 24);

        styleClassLabel.setText(decodeString(""));
        getContentPane().add(styleClassLabel);
        styleClassLabel.setBounds(260, 150, 138, 22);

        pack();
    }

    private void onAlignmentChanged(ActionEvent evt) {
    }

    /**
     * Setting cancelled before disposing makes getDimensions return null, which is how the caller
     * tells a cancel apart from a confirmed entry.
     */
    private void accept(ActionEvent evt) {
        cancelled = true;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * cancelled is cleared first because getDimensions returns null whenever it is set; otherwise
     * a dialog shown again after a cancel could never pass the check. If either field fails to
     * parse, for example width "120" with height "12px", an error box appears and the dialog stays
     * open, so once it has closed a null from getDimensions comes only from Cancel or the close
     * box.
     */
    private void validateAndClose(ActionEvent evt) {
        cancelled = false;
        if (this.getDimensions() == null) {
            // With a null parent the message box is centered on the screen rather than over this
            // dialog.
            JOptionPane.showMessageDialog(null, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
            return;
        }
        this.setVisible(false);
        this.dispose();
    }

    private void onWindowClosing(WindowEvent evt) {
        cancelled = true;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Every size request, including the fixed one in setVisible, is multiplied by UiScaling.scale
     * and truncated; with a factor of 1.5, 440 by 315 becomes 660 by 472.
     */
    public void setSize(int w, int h) {
        super.setSize((int) (w * UiScaling.scale), (int) (h * UiScaling.scale));
    }

    public void setVisible(boolean b) {
        // Runs on every call, hiding included, so any size set elsewhere is reset to the scaled
        // 440 by 315.
        setSize(440, 315);
        // Extra scaling applies only when showing, an editor has been attached through setEditor,
        // and that editor reports a scale setting.
        if (b && this.editor != null && this.editor.isScaleForUIElementsSet()) {
            UiScaling.applyScale(this, this.editor.getScaleForUIElements(), this.editor);
        }
        if (b) {
            // center the dialog over its parent
            try {
                // Puts the dialog's center on the parent's center, using the parent's screen
                // position and both components' widths and heights. Any failure, such as
                // getLocationOnScreen on a parent that is not showing, is swallowed and leaves the
                // default location.
                this.setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2.0 - this.getBounds().getWidth() / 2.0), (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2.0 - this.getBounds().getHeight() / 2.0));
            } catch (Throwable e) {
            }
        }
        super.setVisible(b);
        if (b) {
            this.widthField.requestFocus();
        }
    }

    /**
     * Both fields go to Integer.parseInt untrimmed, so " 120", an empty field or a value beyond
     * int range all give null; on success index 0 holds the width and index 1 the height.
     */
    public int[] getDimensions() {
        if (this.cancelled) {
            return null;
        }
        int[] dimensions = new int[2];
        try {
            dimensions[0] = Integer.parseInt(this.widthField.getText());
            dimensions[1] = Integer.parseInt(this.heightField.getText());
            return dimensions;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces the whole style-class model with one built from the given items; with an empty list
     * and nothing typed, the selected item is null and buildStyleString adds no class segment.
     */
    public void setStyleClassItems(Vector styleClassItems) {
        styleClassComboBox.setModel(new DefaultComboBoxModel(styleClassItems));
    }

    /**
     * Appends up to five segments in fixed order: alignment, border, padding, spacing, style
     * class, each wrapped in its own decoded prefix and suffix. Alignment is skipped when null or
     * equal to a decoded constant. The three text fields are tested after trimming but appended as
     * typed, so "  2 " contributes "  2 ".
     */
    public String buildStyleString() {
        String buf = "";
        Object item = this.alignmentCombo.getSelectedItem();
        if (item != null && !item.equals(decodeString(""))) {
            buf = new StringBuffer().append(buf).append(decodeString("")).append(item.toString()).append(decodeString("")).toString();
        }
        String border = this.borderField.getText();
        String padding = this.paddingField.getText();
        String spacing = this.spacingField.getText();
        Object styleClass = this.styleClassComboBox.getSelectedItem();
        if (!border.trim().equals("")) {
            buf = new StringBuffer().append(buf).append(decodeString("")).append(border).append(decodeString("")).toString();
        }
        if (!padding.trim().equals("")) {
            buf = new StringBuffer().append(buf).append(decodeString("")).append(padding).append(decodeString("")).toString();
        }
        if (!spacing.trim().equals("")) {
            buf = new StringBuffer().append(buf).append(decodeString("")).append(spacing).append(decodeString("")).toString();
        }
        // These early returns skip only the style-class segment; everything gathered above is
        // already in buf.
        if (styleClass == null) {
            return buf;
        }
        if (styleClass.equals(decodeString(""))) {
            return buf;
        }
        if (!styleClass.toString().trim().equals("")) {
            buf = new StringBuffer().append(buf).append(decodeString("")).append(styleClass.toString()).append(decodeString("")).toString();
        }
        return buf;
    }

    /**
     * editor must be non-null because it is dereferenced at once; both combo boxes are handed to
     * it through registerComponent.
     */
    public void setEditor(HTMLEditor editor) {
        this.editor = editor;
        this.editor.registerComponent((Object) this.alignmentCombo);
        this.editor.registerComponent((Object) this.styleClassComboBox);
    }

    private JComboBox alignmentCombo;
    private JLabel captionLabel;
    private JLabel borderLabel;
    private JSeparator sectionSeparator;
    private JLabel spacingLabel;
    private JLabel paddingLabel;
    private JComboBox styleClassComboBox;
    private JLabel styleClassLabel;
    private JSeparator buttonSeparator;
    private JSeparator titleSeparator;
    private JTextField spacingField;
    private JTextField heightField;
    private JLabel heightLabel;
    private JLabel widthLabel;
    private JButton cancelButton;
    private JTextField borderField;
    private JLabel alignmentLabel;
    private JLabel titleLabel;
    private JTextField paddingField;
    private JTextField widthField;
    private JButton okButton;

    HTMLEditor editor;

    /**
     * Set by Cancel and the close box and cleared by OK; package-private, so code in the same
     * package can read it directly.
     */
    boolean cancelled = false;

    /**
     * Position i uses the key at i modulo 5, so the sixth character reuses the first key. Because
     * XOR undoes itself, the same routine maps encoded text to plain text and back, and the length
     * never changes.
     */
    private static String decodeString(String string) {
        char[] data = string.toCharArray();
        int len = data.length;
        int i = 0;
        // XORs each character with a repeating five-value key
        while (i < len) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 115;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        }
        return new String(data);
    }

    /**
     * Each listener is a static nested class that holds the dialog and forwards the event to one
     * of its private handlers, which a nested class is allowed to call.
     */
    private static class OkActionListener2 implements java.awt.event.ActionListener {

        TableCellDialog parent;

        OkActionListener2(TableCellDialog parent) {
            this.parent = parent;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.validateAndClose(evt);
        }
    }

    private static class CancelActionListener2 implements java.awt.event.ActionListener {

        TableCellDialog parent;

        CancelActionListener2(TableCellDialog parent) {
            this.parent = parent;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.accept(evt);
        }
    }

    private static class AlignmentActionListener implements java.awt.event.ActionListener {

        TableCellDialog parent;

        AlignmentActionListener(TableCellDialog parent) {
            this.parent = parent;
        }

        public void actionPerformed(ActionEvent evt) {
            parent.onAlignmentChanged(evt);
        }
    }
}
