/*
 * A modal Swing dialog for editing the attributes of an HTML table cell. loadAttributes copies
 * values from an AttributeSet, reading HTML attributes first and CSS ones as fallback, into
 * labels, fields, radios and combos. The user edits these, picks colors through a
 * ColorChooserDialog kept on the editor, and picks a background picture through whichever chooser
 * is set. After the dialog closes, buildAttributes copies the loaded set and adds or removes HTML
 * and CSS attributes from the widget state, or returns null when the cancelled flag is set.
 * setEditor has to come before loadAttributes, setFileChooser, buildAttributes and the color
 * buttons, because all of them use the editor without a null check.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.chooser.ImageChooser;
import obnotia.administration.editors.filechooser.EditorFileChooser;

public class TableCellDialog3
        extends JDialog {
    /**
     * One shared FieldKeyListener instance; both constructors attach it to the same five numeric
     * text fields.
     */
    FieldKeyListener keyListener = new FieldKeyListener();
    /**
     * When set, this chooser is tried before fileChooser and urlChooser in
     * browseBackgroundPicture.
     */
    ImageChooser imageChooser;
    private JComboBox alignmentCombo;
    private JButton backgroundColorAutomatic;
    private JLabel commentLabel;
    private JButton browseBackgroundPictureButton;
    private JButton borderColorAutomatic;
    private JLabel backgroundColorLabel;
    private JSeparator borderSeparator;
    private JRadioButton heightPixelsRadio;
    private JButton okButton;
    private JSeparator backgroundSeparator;
    private JSeparator generalSeparator;
    private JLabel backgroundLabel;
    private JButton selectBackgroundColorButton;
    private JTextField borderWidthField;
    private JTextField heightField;
    private JLabel generalLabel;
    private JLabel cellPaddingLabel;
    private JLabel widthLabel;
    private JPanel contentPanel;
    private ButtonGroup widthGroup;
    private JButton cancelButton;
    private JLabel borderWidthLabel;
    private JTextField backgroundPictureField;
    private JTextArea commentArea;
    private JLabel cellSpacingLabel;
    private JRadioButton widthPercentRadio;
    private JComboBox styleClassComboBox;
    private JRadioButton cellScopeRadio;
    private JLabel styleClassLabel;
    private JTextField widthField;
    private JLabel borderColorLabel;
    private JRadioButton widthPixelsRadio;
    private JSeparator buttonSeparator;
    private JButton selectBorderColorButton;
    private JLabel heightLabel;
    private JTextField cellPaddingField;
    private JLabel scopeLabel;
    private JLabel borderLabel;
    private JCheckBox backgroundPictureCheck;
    private JLabel borderColorPreview;
    private JScrollPane commentScrollPane;
    private JLabel alignmentLabel;
    private JLabel backgroundColorPreview;
    private JTextField cellSpacingField;
    private JRadioButton heightPercentRadio;
    private JRadioButton scopeDefaultRadio;
    private ButtonGroup scopeGroup;
    private ButtonGroup heightGroup;
    /**
     * Second choice for picking a background picture, used only when imageChooser is null.
     */
    JFileChooser fileChooser;
    /**
     * The set given to loadAttributes; buildAttributes starts from a copy of it, so loadAttributes
     * must run first.
     */
    AttributeSet attributes;
    /**
     * Set to true by cancel and acceptAndClose and reset by confirm; while true, buildAttributes
     * returns null instead of an attribute set.
     */
    boolean cancelled = false;
    /**
     * Supplies the shared color chooser, color and path conversions, style classes and the
     * document stylesheet; most handlers dereference it without a null check.
     */
    HTMLEditor editor;
    /**
     * Third choice for picking a background picture, used only when neither imageChooser nor
     * fileChooser is set.
     */
    UrlDialog2 urlChooser;
    /**
     * Cell scope reported to the caller through getScopeValue; the scope is not stored in the
     * attribute set, and buildAttributes may overwrite this value depending on the scope radios.
     */
    String scopeValue = null;
    /**
     * Filled by buildAttributes with the trimmed text of the comment area.
     */
    String commentText = "";

    /**
     * The dialog is always created modal, whatever the modal argument says, so setVisible(true)
     * blocks until confirm, cancel or window close hides it, and the caller can then read
     * buildAttributes.
     */
    public TableCellDialog3(Frame frame, boolean modal) {
        super(frame, true);

        initComponents();

        // The picture field starts with the dialog background so it looks inactive;
        // updatePictureFieldState switches it to white once the picture check box is selected.
        backgroundPictureField.setBackground(getBackground());
        selectBorderColorButton.setEnabled(true);
        // The border preview shows the chosen color through its background, which is painted only
        // while the label is opaque.
        borderColorPreview.setOpaque(true);
        borderWidthField.addKeyListener(keyListener);
        heightField.addKeyListener(keyListener);
        cellSpacingField.addKeyListener(keyListener);
        widthField.addKeyListener(keyListener);
        cellPaddingField.addKeyListener(keyListener);
        // Clearing the preferred size makes the text area compute its size from its text, so it
        // can grow inside the scroll pane.
        commentArea.setPreferredSize(null);
    }

    /**
     * Same setup as the Frame constructor, for a Dialog owner; a change to either constructor has
     * to be repeated in the other.
     */
    public TableCellDialog3(Dialog frame, boolean modal) {
        super(frame, true);

        initComponents();

        backgroundPictureField.setBackground(getBackground());
        selectBorderColorButton.setEnabled(true);
        borderColorPreview.setOpaque(true);
        borderWidthField.addKeyListener(keyListener);
        heightField.addKeyListener(keyListener);
        cellSpacingField.addKeyListener(keyListener);
        widthField.addKeyListener(keyListener);
        cellPaddingField.addKeyListener(keyListener);
        commentArea.setPreferredSize(null);
    }

    /**
     * Builds every widget and places it at fixed unscaled pixel bounds; scaling happens later in
     * setSize and setVisible.
     */
    private void initComponents() {
        widthGroup = new ButtonGroup();
        heightGroup = new ButtonGroup();
        scopeGroup = new ButtonGroup();
        contentPanel = new JPanel();
        generalLabel = new JLabel();
        generalSeparator = new JSeparator();
        alignmentLabel = new JLabel();
        alignmentCombo = new JComboBox();
        borderColorLabel = new JLabel();
        borderWidthField = new JTextField();
        backgroundLabel = new JLabel();
        backgroundSeparator = new JSeparator();
        widthField = new JTextField();
        widthLabel = new JLabel();
        heightLabel = new JLabel();
        heightField = new JTextField();
        widthPixelsRadio = new JRadioButton();
        widthPercentRadio = new JRadioButton();
        heightPercentRadio = new JRadioButton();
        heightPixelsRadio = new JRadioButton();
        backgroundPictureCheck = new JCheckBox();
        cellPaddingField = new JTextField();
        cellPaddingLabel = new JLabel();
        cellSpacingField = new JTextField();
        cellSpacingLabel = new JLabel();
        borderSeparator = new JSeparator();
        borderLabel = new JLabel();
        borderWidthLabel = new JLabel();
        selectBorderColorButton = new JButton();
        borderColorPreview = new JLabel();
        backgroundPictureField = new JTextField();
        browseBackgroundPictureButton = new JButton();
        backgroundColorLabel = new JLabel();
        backgroundColorPreview = new JLabel();
        selectBackgroundColorButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        buttonSeparator = new JSeparator();
        backgroundColorAutomatic = new JButton();
        styleClassLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        borderColorAutomatic = new JButton();
        commentLabel = new JLabel();
        commentScrollPane = new JScrollPane();
        commentArea = new JTextArea();
        scopeDefaultRadio = new JRadioButton();
        cellScopeRadio = new JRadioButton();
        scopeLabel = new JLabel();

        setTitle(decryptString(""));
        setResizable(false);
        // Each listener created here receives this dialog; the static call* methods at the end of
        // the class give such classes access to the private handlers.
        addWindowListener(new WindowCloseListener3(this));
        // With no layout manager, every component needs an explicit setBounds call, or it stays
        // zero-sized and invisible.
        contentPanel.setLayout(null);
        generalLabel.setHorizontalAlignment(JLabel.RIGHT);
        generalLabel.setText(decryptString(""));
        contentPanel.add(generalLabel);
        generalLabel.setBounds(10, 10, 128, 16);
        contentPanel.add(generalSeparator);
        generalSeparator.setBounds(150, 21, 320, 2);
        alignmentLabel.setHorizontalAlignment(JLabel.RIGHT);
        alignmentLabel.setText(decryptString(""));
        contentPanel.add(alignmentLabel);
        alignmentLabel.setBounds(10, 40, 140, 16);
        // Editable, so the user can type an alignment that is not in the list; buildAttributes
        // writes the selected item unchanged.
        alignmentCombo.setEditable(true);
        alignmentCombo.setModel(new DefaultComboBoxModel(new String[]{decryptString(""), decryptString(""), decryptString(""), decryptString(""), decryptString("")}));
        contentPanel.add(alignmentCombo);
        alignmentCombo.setBounds(160, 38, 100, 22);
        borderColorLabel.setHorizontalAlignment(JLabel.RIGHT);
        borderColorLabel.setText(decryptString(""));
        contentPanel.add(borderColorLabel);
        borderColorLabel.setBounds(20, 180, 110, 16);
        borderWidthField.addActionListener(new BorderWidthActionListener(this));
        contentPanel.add(borderWidthField);
        borderWidthField.setBounds(200, 147, 28, 24);
        backgroundLabel.setHorizontalAlignment(JLabel.RIGHT);
        backgroundLabel.setText(decryptString(""));
        contentPanel.add(backgroundLabel);
        backgroundLabel.setBounds(10, 210, 120, 16);
        contentPanel.add(backgroundSeparator);
        backgroundSeparator.setBounds(142, 222, 328, 2);
        contentPanel.add(widthField);
        widthField.setBounds(270, 48, 70, 24);
        widthLabel.setText(decryptString(""));
        contentPanel.add(widthLabel);
        widthLabel.setBounds(270, 30, 70, 16);
        heightLabel.setText(decryptString(""));
        contentPanel.add(heightLabel);
        heightLabel.setBounds(270, 80, 70, 16);
        contentPanel.add(heightField);
        heightField.setBounds(270, 100, 70, 24);
        // Pixel units are the default for width; loadAttributes selects pixels or percent again
        // for each loaded cell.
        widthPixelsRadio.setSelected(true);
        widthPixelsRadio.setText(decryptString(""));
        widthGroup.add(widthPixelsRadio);
        contentPanel.add(widthPixelsRadio);
        widthPixelsRadio.setBounds(340, 30, 150, 24);
        widthPercentRadio.setText(decryptString(""));
        widthGroup.add(widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(340, 50, 150, 24);
        heightPercentRadio.setText(decryptString(""));
        heightGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(340, 100, 150, 24);
        heightPixelsRadio.setSelected(true);
        heightPixelsRadio.setText(decryptString(""));
        heightGroup.add(heightPixelsRadio);
        contentPanel.add(heightPixelsRadio);
        heightPixelsRadio.setBounds(340, 80, 150, 24);
        backgroundPictureCheck.setText(decryptString(""));
        // The check box state decides, in buildAttributes, whether the picture path is written at
        // all.
        backgroundPictureCheck.addChangeListener(new BackgroundPictureChangeListener2(this));
        contentPanel.add(backgroundPictureCheck);
        backgroundPictureCheck.setBounds(30, 270, 308, 24);
        cellPaddingField.addActionListener(new CellPaddingActionListener(this));
        contentPanel.add(cellPaddingField);
        cellPaddingField.setBounds(160, 70, 60, 22);
        cellPaddingLabel.setHorizontalAlignment(JLabel.RIGHT);
        cellPaddingLabel.setText(decryptString(""));
        contentPanel.add(cellPaddingLabel);
        cellPaddingLabel.setBounds(10, 70, 140, 16);
        cellSpacingField.addActionListener(new CellSpacingActionListener(this));
        contentPanel.add(cellSpacingField);
        cellSpacingField.setBounds(160, 100, 60, 22);
        cellSpacingLabel.setHorizontalAlignment(JLabel.RIGHT);
        cellSpacingLabel.setText(decryptString(""));
        contentPanel.add(cellSpacingLabel);
        cellSpacingLabel.setBounds(10, 100, 140, 16);
        contentPanel.add(borderSeparator);
        borderSeparator.setBounds(144, 142, 324, 2);
        borderLabel.setHorizontalAlignment(JLabel.RIGHT);
        borderLabel.setText(decryptString(""));
        contentPanel.add(borderLabel);
        borderLabel.setBounds(10, 130, 120, 16);
        borderWidthLabel.setHorizontalAlignment(JLabel.RIGHT);
        borderWidthLabel.setText(decryptString(""));
        contentPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(10, 150, 180, 16);
        selectBorderColorButton.setText(decryptString(""));
        selectBorderColorButton.addActionListener(new BorderColorActionListener(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(220, 180, 120, 26);
        borderColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(borderColorPreview);
        borderColorPreview.setBounds(140, 180, 60, 20);
        contentPanel.add(backgroundPictureField);
        backgroundPictureField.setBounds(30, 300, 308, 24);
        browseBackgroundPictureButton.setText(decryptString(""));
        browseBackgroundPictureButton.addActionListener(new BrowsePictureActionListener(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(350, 298, 120, 26);
        backgroundColorLabel.setHorizontalAlignment(JLabel.RIGHT);
        backgroundColorLabel.setText(decryptString(""));
        contentPanel.add(backgroundColorLabel);
        backgroundColorLabel.setBounds(10, 240, 100, 16);
        backgroundColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
        backgroundColorPreview.setText(decryptString(""));
        backgroundColorPreview.setOpaque(true);
        contentPanel.add(backgroundColorPreview);
        backgroundColorPreview.setBounds(120, 240, 70, 16);
        selectBackgroundColorButton.setText(decryptString(""));
        selectBackgroundColorButton.addActionListener(new BackgroundColorActionListener(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(220, 240, 120, 26);
        okButton.setText(decryptString(""));
        okButton.addActionListener(new ConfirmActionListener(this));
        // Besides the action listener, the OK button gets a mouse listener so that the press
        // itself can be handled (see focusOkButton).
        okButton.addMouseListener(new PressReleaseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(224, 482, 120, 26);
        cancelButton.setText(decryptString(""));
        cancelButton.addActionListener(new CancelActionListener3(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(354, 482, 120, 26);
        contentPanel.add(buttonSeparator);
        buttonSeparator.setBounds(24, 472, 449, 2);
        backgroundColorAutomatic.setText(decryptString(""));
        backgroundColorAutomatic.addActionListener(new ClearBackgroundColorListener(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(350, 240, 120, 26);
        styleClassLabel.setHorizontalAlignment(JLabel.RIGHT);
        styleClassLabel.setText(decryptString(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(18, 336, 156, 22);
        // setVerifyInputWhenFocusTarget(false) means an InputVerifier on the component losing
        // focus is not consulted when focus moves to this combo.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        styleClassComboBox.addActionListener(new StyleClassActionListener2(this));
        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(192, 336, 278, 24);
        borderColorAutomatic.setText(decryptString(""));
        borderColorAutomatic.addActionListener(new ClearBorderColorListener(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(350, 180, 120, 26);
        commentLabel.setHorizontalAlignment(JLabel.RIGHT);
        commentLabel.setText(decryptString(""));
        contentPanel.add(commentLabel);
        commentLabel.setBounds(26, 410, 146, 24);
        commentArea.setToolTipText(decryptString(""));
        commentScrollPane.setViewportView(commentArea);
        contentPanel.add(commentScrollPane);
        commentScrollPane.setBounds(192, 404, 282, 60);
        // Default scope starts selected; setScopeValue may move the selection to cellScopeRadio.
        scopeDefaultRadio.setSelected(true);
        scopeDefaultRadio.setText(decryptString(""));
        scopeGroup.add(scopeDefaultRadio);
        contentPanel.add(scopeDefaultRadio);
        scopeDefaultRadio.setBounds(226, 372, 116, 24);
        cellScopeRadio.setText(decryptString(""));
        scopeGroup.add(cellScopeRadio);
        contentPanel.add(cellScopeRadio);
        cellScopeRadio.setBounds(352, 372, 120, 24);
        scopeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        scopeLabel.setText(decryptString(""));
        contentPanel.add(scopeLabel);
        scopeLabel.setBounds(26, 372, 146, 26);

        getContentPane().add(contentPanel);

        // setVisible later overrides the packed size with a fixed scaled size.
        pack();
    }

    private void styleClassSelected(ActionEvent param) {
    }

    private void cellPaddingAction(ActionEvent param) {
    }

    private void cellSpacingAction(ActionEvent param) {
    }

    /**
     * Empty preview text is what buildAttributes treats as "no border color"; together with the
     * emptied width field it removes the HTML border and every CSS border attribute from the
     * result.
     */
    private void clearBorderColor(ActionEvent param) {
        borderColorPreview.setText("");
        borderColorPreview.setBackground(getBackground());
        borderColorPreview.setOpaque(false);
        borderWidthField.setText("");
    }

    private void borderWidthAction(ActionEvent param) {
    }

    /**
     * Intentionally empty handler body.
     */
    private void okButtonMouseEvent(MouseEvent param) {
    }

    /**
     * Requests focus for the OK button in response to a mouse event on it.
     */
    private void focusOkButton(MouseEvent param) {
        okButton.requestFocus();
    }

    /**
     * Only text and opacity are reset; buildAttributes reads the empty text and removes bgcolor,
     * CSS background-color and CSS background, and chooseBackgroundColor then starts from a null
     * color because the preview is not opaque.
     */
    private void clearBackgroundColor(ActionEvent param) {
        backgroundColorPreview.setText("");
        backgroundColorPreview.setOpaque(false);
    }

    /**
     * Enables browsing even if the editor disables table backgrounds; a later loadAttributes call
     * re-applies that restriction.
     */
    public void setImageChooser(ImageChooser imageChooser) {
        this.imageChooser = imageChooser;
        browseBackgroundPictureButton.setEnabled(true);
    }

    /**
     * Tries the choosers in a fixed order, imageChooser, then fileChooser, then urlChooser, and
     * each branch returns. Only the file chooser branch also ticks the picture check box. The
     * image chooser path is stored without the editor's relative-path conversion, while the other
     * two are converted.
     */
    private void browseBackgroundPicture(ActionEvent param) {
        if (imageChooser != null) {

            imageChooser.show();

            // A chooser that was not accepted leaves the picture field unchanged.
            if (!imageChooser.isAccepted()) {
                return;
            }
            try {
                backgroundPictureField.setText(imageChooser.getPath());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        if (fileChooser != null) {

            // The chooser is set to open mode before it is shown.
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

            int retval = JFileChooser.CANCEL_OPTION;

            // An EditorFileChooser gets its multi-extension filter first; after that, both
            // branches show the same open dialog.
            if (fileChooser instanceof EditorFileChooser) {

                ((EditorFileChooser) fileChooser).setMultiExtensionFilter();

                retval = fileChooser.showOpenDialog(TableCellDialog3.this);
            } else {
                retval = fileChooser.showOpenDialog(TableCellDialog3.this);
            }

            if (retval == JFileChooser.APPROVE_OPTION) {

                try {

                    // The chosen file becomes a URL string, which the editor turns into a relative
                    // path; any failure is printed and leaves the field as it was.
                    backgroundPictureField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
                } catch (Exception ex) {

                    ex.printStackTrace();
                }

                if (!backgroundPictureCheck.isSelected()) {
                    // doClick, unlike setSelected alone, fires the check box's listeners, so the
                    // picture field is enabled as well as the box being ticked.
                    backgroundPictureCheck.doClick();
                }
            }
            return;
        }

        if (urlChooser == null) {
            return;
        }

        try {
            // A null result from the URL dialog leaves the field unchanged; a non-null one is
            // converted to a relative path like a file chooser result.
            urlChooser.setVisible(true);
            String selected = urlChooser.getResult();
            if (selected != null) {
                backgroundPictureField.setText(editor.getRelativePath(selected));
            }
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * The field's enabled state and background always follow the check box: white and editable
     * when ticked, dialog-colored and disabled otherwise.
     */
    private void updatePictureFieldState(ChangeEvent e) {
        if (backgroundPictureCheck.isSelected()) {

            backgroundPictureField.setEnabled(true);


            backgroundPictureField.setBackground(Color.white);
        } else {

            backgroundPictureField.setEnabled(false);


            backgroundPictureField.setBackground(getBackground());
        }
    }

    /**
     * The color chooser is created lazily and kept on the editor, so this method and
     * chooseBorderColor share one instance. Its owner is this dialog's owner window, which is a
     * Frame or a Dialog because only those two constructors exist.
     */
    private void chooseBackgroundColor(ActionEvent param) {
        if (editor.colorChooserDialog == null) {
            if (SwingUtilities.windowForComponent(this) instanceof Frame) {
                editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this),
                        true,
                        editor.getTranslatedString(decryptString("")));
            } else {
                editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this),
                        true,
                        editor.getTranslatedString(decryptString("")));

            }
        }

        // The title is set again on every call because the shared chooser may last have been shown
        // for the border color.
        editor.colorChooserDialog.setTitle(editor.getTranslatedString(decryptString("")));

        // A non-opaque preview means "no color", so the chooser starts with null rather than with
        // the label's leftover background.
        if (backgroundColorPreview.isOpaque()) {
            editor.colorChooserDialog.setInitialColor(backgroundColorPreview.getBackground());
        } else {
            editor.colorChooserDialog.setInitialColor(null);
        }

        editor.prepareDialog(editor.colorChooserDialog);
        editor.colorChooserDialog.setVisible(true);

        int result = editor.colorChooserDialog.getResult();

        // Only OK with a non-null color changes the preview; the text from colorToString is the
        // value that buildAttributes writes out.
        if (result == ColorChooserDialog.OK_RESULT) {

            Color selectedColor = editor.colorChooserDialog.getSelectedColor();

            if (selectedColor != null) {

                backgroundColorPreview.setBackground(selectedColor);
                backgroundColorPreview.setOpaque(true);
                backgroundColorPreview.setText(editor.colorToString(selectedColor));
            }
        }
    }

    /**
     * Same flow as chooseBackgroundColor, but for the border preview, whose text buildAttributes
     * uses to build the CSS border attributes.
     */
    private void chooseBorderColor(ActionEvent param) {
        if (editor.colorChooserDialog == null) {
            if (SwingUtilities.windowForComponent(this) instanceof Frame) {
                editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this),
                        true,
                        editor.getTranslatedString(decryptString("")));
            } else {
                editor.colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this),
                        true,
                        editor.getTranslatedString(decryptString("")));

            }
        }

        editor.colorChooserDialog.setTitle(editor.getTranslatedString(decryptString("")));

        // A cleared border color (non-opaque preview) starts the chooser with null.
        if (borderColorPreview.isOpaque()) {
            editor.colorChooserDialog.setInitialColor(borderColorPreview.getBackground());
        } else {

            editor.colorChooserDialog.setInitialColor(null);
        }

        editor.prepareDialog(editor.colorChooserDialog);
        editor.colorChooserDialog.setVisible(true);

        int result = editor.colorChooserDialog.getResult();

        if (result == ColorChooserDialog.OK_RESULT) {

            Color selectedColor = editor.colorChooserDialog.getSelectedColor();

            if (selectedColor != null) {

                borderColorPreview.setBackground(selectedColor);
                borderColorPreview.setOpaque(true);
                borderColorPreview.setText(editor.colorToString(selectedColor));
                if (borderWidthField.getText().trim().equals("")) {
                    borderWidthField.setText("");
                }
            }
        }
    }

    /**
     * Sets cancelled to false so that buildAttributes returns an attribute set once the dialog has
     * closed.
     */
    private void confirm(ActionEvent param) {

        setVisible(false);
        cancelled = false;
        dispose();
    }

    /**
     * Sets cancelled to true, so buildAttributes returns null and the caller leaves the cell
     * unchanged.
     */
    private void cancel(ActionEvent param) {

        cancelled = true;

        setVisible(false);
        dispose();
    }

    /**
     * Closing the window counts as a cancel: cancelled becomes true, so buildAttributes returns
     * null.
     */
    private void acceptAndClose(WindowEvent param) {

        cancelled = true;

        setVisible(false);
        dispose();
    }

    /**
     * Every requested size is multiplied by the global scale factor and truncated; with a factor
     * of 1.5, setVisible's 520 x 560 becomes 780 x 840.
     */
    public void setSize(int width, int height) {
        super.setSize((int) (width * UiScaling.scaleFactor), (int) (height * UiScaling.scaleFactor));
    }

    /**
     * When showing, the method sizes the dialog, applies the editor's optional extra UI scale,
     * centers it over its parent, then shows it; being modal, the super call blocks until the
     * dialog is hidden.
     */
    public void setVisible(boolean visible) {

        if (visible) {

            setSize(520, 560);

            if (editor != null) {

                if (editor.isScaleForUIElementsSet()) {

                    UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
                }
            }
        }

        if (visible) {
            // Centers on the parent: for a parent at x = 100 that is 800 wide and a dialog 520
            // wide, x = 100 + 400 - 260 = 240. getLocationOnScreen needs the parent to be showing
            // on screen.
            setLocation((int) (getParent().getLocationOnScreen().x + getParent().getBounds().getWidth() / 2 - getBounds().getWidth() / 2),
                    (int) (getParent().getLocationOnScreen().y + getParent().getBounds().getHeight() / 2 - getBounds().getHeight() / 2));
        }
        super.setVisible(visible);
    }

    /**
     * The preferred size is cleared again before new text is set, so the area is measured from the
     * new text and not from a size fixed earlier.
     */
    public void setCommentText(String text) {

        commentArea.setPreferredSize(null);

        commentArea.setText(text);
    }

    /**
     * null selects the default radio; two case-insensitive constant matches select the cell or the
     * default radio; any other value leaves the radios as they are. In every case the argument is
     * stored unchanged.
     */
    public void setScopeValue(String scope) {
        if (scope == null) {
            scopeDefaultRadio.setSelected(true);
            scopeValue = scope;
            return;
        }
        if (scope.equalsIgnoreCase(decryptString(""))) {
            cellScopeRadio.setSelected(true);
            scopeValue = scope;
            return;
        }
        if (scope.equalsIgnoreCase(decryptString(""))) {
            scopeDefaultRadio.setSelected(true);
        }
        scopeValue = scope;
    }

    /**
     * Read after buildAttributes, which can replace the stored value depending on the scope
     * radios.
     */
    public String getScopeValue() {

        return scopeValue;
    }

    /**
     * For each property the value is read from an HTML attribute and, for several of them, a CSS
     * attribute as fallback, then checked with containsAttribute before it fills the widget.
     * Otherwise the widget is reset, so no state remains from the previously edited cell.
     */
    public void loadAttributes(AttributeSet attributeSet) {

        attributes = attributeSet;

        String background = (String) attributeSet.getAttribute(HTML.Attribute.BACKGROUND);

        if (background == null) {
            background = attributeSet.getAttribute(CSS.Attribute.BACKGROUND_IMAGE) != null ? attributeSet.getAttribute(CSS.Attribute.BACKGROUND_IMAGE).toString() : null;
        }

        if (background != null) {

            // The check is made against the HTML background attribute only. A background found
            // only through CSS background-image fails it, so the field is emptied and the check
            // box unticked.
            if (attributes.containsAttribute(HTML.Attribute.BACKGROUND, background)) {

                backgroundPictureField.setText(background);

                if (!backgroundPictureCheck.isSelected()) {
                    // doClick is used, not setSelected, so the picture field's enabled state is
                    // updated through the check box's listeners.
                    backgroundPictureCheck.doClick();
                }
            } else {

                backgroundPictureField.setText("");

                if (backgroundPictureCheck.isSelected()) {
                    backgroundPictureCheck.doClick();
                }
            }
        } else {

            backgroundPictureField.setText("");

            if (backgroundPictureCheck.isSelected()) {
                backgroundPictureCheck.doClick();
            }
        }

        String bgcolor = (String) attributeSet.getAttribute(HTML.Attribute.BGCOLOR);

        if (bgcolor == null) {
            bgcolor = attributeSet.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null ? attributeSet.getAttribute(CSS.Attribute.BACKGROUND_COLOR).toString() : null;
        }

        if (bgcolor != null) {

            // Accepted when HTML bgcolor holds this value or when a CSS background-color is
            // present.
            if (attributes.containsAttribute(HTML.Attribute.BGCOLOR, bgcolor)
                    || ((attributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null)
                            && attributes.containsAttribute(CSS.Attribute.BACKGROUND_COLOR,
                            attributeSet.getAttribute(CSS.Attribute.BACKGROUND_COLOR)))) {

                try {

                    // The text is set before the color is converted, so if stringToColor throws,
                    // the text stays in the preview while its opacity does not change.
                    backgroundColorPreview.setText(bgcolor);
                    backgroundColorPreview.setBackground(editor.stringToColor(bgcolor));
                    backgroundColorPreview.setOpaque(true);
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            } else {

                backgroundColorPreview.setText("");
                backgroundColorPreview.setOpaque(false);
            }
        } else {

            backgroundColorPreview.setText("");
            backgroundColorPreview.setOpaque(false);
        }

        // Border color comes only from CSS border-color; there is no HTML fallback.
        Object borderColorValue = attributeSet.getAttribute(CSS.Attribute.BORDER_COLOR);

        if (borderColorValue != null) {

            if (attributes.containsAttribute(CSS.Attribute.BORDER_COLOR, borderColorValue)) {

                try {

                    borderColorPreview.setText(borderColorValue.toString());

                    borderColorPreview.setBackground(editor.stringToColor(borderColorValue.toString()));

                    borderColorPreview.setOpaque(true);
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            } else {

                borderColorPreview.setText("");
                borderColorPreview.setOpaque(false);
            }
        } else {

            borderColorPreview.setText("");
            borderColorPreview.setOpaque(false);
        }

        String align = (String) attributeSet.getAttribute(HTML.Attribute.ALIGN);

        if (align != null) {

            if (attributes.containsAttribute(HTML.Attribute.ALIGN, align)) {

                // Lower-cased so that values such as "CENTER" match the lower-case combo entries.
                alignmentCombo.setSelectedItem(align.toLowerCase());
            } else {

                alignmentCombo.setSelectedItem(decryptString(""));
            }
        } else {

            alignmentCombo.setSelectedItem(decryptString(""));
        }

        String border = (String) attributeSet.getAttribute(HTML.Attribute.BORDER);

        if (border != null) {

            borderWidthField.setText(border);
        } else {

            borderWidthField.setText("");
        }

        // An empty HTML border is the form buildAttributes writes when a border color is set; in
        // that case the number comes from CSS border-top-width or border-width. For example, a
        // parsed length of 2.7 becomes 2 through the int cast.
        if (border != null && border.equals("")) {

            Object o = attributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH);

            if (o != null) {

                borderWidthField.setText(new StringBuffer().append("").append((int) UiScaling.parseLength(o.toString())).toString());
            } else {

                o = attributes.getAttribute(CSS.Attribute.BORDER_WIDTH);

                if (o != null) {

                    if (attributes.containsAttribute(CSS.Attribute.BORDER_WIDTH, attributes.getAttribute(CSS.Attribute.BORDER_WIDTH))) {

                        borderWidthField.setText(new StringBuffer().append((int) UiScaling.parseLength(attributes.getAttribute(CSS.Attribute.BORDER_WIDTH).toString())).append("").toString());

                    } else {

                        borderWidthField.setText("");
                    }
                }
            }
        }

        String width = (String) attributeSet.getAttribute(HTML.Attribute.WIDTH);

        if (width == null) {
            width = attributeSet.getAttribute(CSS.Attribute.WIDTH) != null ? attributeSet.getAttribute(CSS.Attribute.WIDTH).toString() : null;
        }

        // Width is accepted when it is non-empty and either the HTML width holds it or a CSS width
        // is present; the radio is then chosen by a suffix test on the text.
        if ((width != null)
                && !width.equals("")
                && (attributes.containsAttribute(HTML.Attribute.WIDTH, width)
                || (attributes.getAttribute(CSS.Attribute.WIDTH) != null)
                && attributes.containsAttribute(CSS.Attribute.WIDTH, attributes.getAttribute(CSS.Attribute.WIDTH)))) {

            widthField.setText(width);
            if (width.endsWith("")) {
                widthPercentRadio.setSelected(true);
            } else {
                widthPixelsRadio.setSelected(true);
            }

        } else {

            // Unaccepted or missing widths clear the field and fall back to pixels.
            widthField.setText("");
            widthPixelsRadio.setSelected(true);
        }

        String height = (String) attributeSet.getAttribute(HTML.Attribute.HEIGHT);

        if (height == null) {
            height = attributeSet.getAttribute(CSS.Attribute.HEIGHT) != null ? attributeSet.getAttribute(CSS.Attribute.HEIGHT).toString() : null;
        }

        if ((height != null)
                && !height.equals("")
                && (attributes.containsAttribute(HTML.Attribute.HEIGHT, height)
                || (attributes.getAttribute(CSS.Attribute.HEIGHT) != null)
                && attributes.containsAttribute(CSS.Attribute.HEIGHT, attributes.getAttribute(CSS.Attribute.HEIGHT)))) {

            // Same acceptance rule as width, applied to height.
            heightField.setText(height);

            if (height.endsWith("")) {
                heightPercentRadio.setSelected(true);
            } else {
                heightPixelsRadio.setSelected(true);
            }
        } else {

            // Unlike width, the possibly null or empty height value is still written to the field
            // here.
            heightField.setText(height);

            heightPixelsRadio.setSelected(true);
        }

        // Cell spacing and cell padding are read only from HTML attributes, never from CSS.
        String cellspacing = (String) attributeSet.getAttribute(HTML.Attribute.CELLSPACING);

        if (cellspacing != null) {

            if (attributes.containsAttribute(HTML.Attribute.CELLSPACING, cellspacing)) {

                cellSpacingField.setText(cellspacing);
            } else {

                cellSpacingField.setText("");
            }
        } else {

            cellSpacingField.setText("");
        }

        String cellpadding = (String) attributeSet.getAttribute(HTML.Attribute.CELLPADDING);

        if (cellpadding != null) {

            if (attributes.containsAttribute(HTML.Attribute.CELLPADDING, cellpadding)) {

                cellPaddingField.setText(cellpadding);
            } else {

                cellPaddingField.setText("");
            }
        } else {

            cellPaddingField.setText("");
        }

        // The class list is rebuilt from the editor on every call, so newly defined classes
        // appear; a class that does not match clears the selection with index -1.
        styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));

        String styleClass = (String) attributeSet.getAttribute(HTML.Attribute.CLASS);

        if (styleClass != null) {

            if (attributes.containsAttribute(HTML.Attribute.CLASS, styleClass)) {

                styleClassComboBox.setSelectedItem(styleClass);
            } else {

                styleClassComboBox.setSelectedIndex(-1);
            }
        } else {

            styleClassComboBox.setSelectedIndex(-1);
        }

        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

        okButton.requestFocus();

        // This runs last and overrides any enabled state set earlier by setImageChooser,
        // setFileChooser or setUrlChooser.
        if (editor.isDisableTableBackgrounds()) {

            backgroundPictureCheck.setEnabled(false);
            browseBackgroundPictureButton.setEnabled(false);
        } else {

            backgroundPictureCheck.setEnabled(true);
            browseBackgroundPictureButton.setEnabled(true);
        }
    }

    /**
     * Returns null after a cancel or window close; otherwise returns a copy of the loaded
     * attributes. In general a filled widget adds its attribute and an empty one removes it.
     */
    public AttributeSet buildAttributes() {

        if (cancelled) {

            return null;
        }

        SimpleAttributeSet sas = new SimpleAttributeSet(attributes);

        commentText = commentArea.getText().trim();

        if (alignmentCombo.getSelectedItem().equals(decryptString(""))) {

            sas.removeAttribute(HTML.Attribute.ALIGN);
        } else {

            // The alignment is written exactly as it appears in the editable combo.
            sas.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
        }
        String width = null;

        if (widthField.getText().equals("")) {

            sas.removeAttribute(HTML.Attribute.WIDTH);
        } else {
            width = widthField.getText();
            // With percent selected, a unit suffix is appended when the text does not already end
            // with it; pixel widths are stored as typed.
            if (widthPercentRadio.isSelected()) {
                if (!width.endsWith("")) {
                    width = new StringBuffer().append(width).append("").toString();
                }
            }
            sas.addAttribute(HTML.Attribute.WIDTH, width);
        }

        String height = null;
        if (heightField.getText().equals("")) {
            sas.removeAttribute(HTML.Attribute.HEIGHT);
        } else {
            height = heightField.getText();
            if (heightPercentRadio.isSelected()) {
                if (!height.endsWith("")) {
                    height = new StringBuffer().append(height).append("").toString();
                }
            }
            sas.addAttribute(HTML.Attribute.HEIGHT, height);
        }

        String backgroundColor = backgroundColorPreview.getText();
        // An 8-character color text keeps only its last six characters, e.g. a 10-character input
        // would pass unchanged and an 8-character one loses two.
        boolean b = backgroundColor.length() == 8;
        if (b) {
            backgroundColor = backgroundColor.substring(2);
        }
        b = backgroundColor.equals("");

        // No color removes bgcolor together with CSS background-color and the CSS background
        // shorthand. A color always sets HTML bgcolor, but CSS background-color is updated only if
        // the set already had one.
        if (b) {

            sas.removeAttribute(HTML.Attribute.BGCOLOR);
            sas.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
            sas.removeAttribute(CSS.Attribute.BACKGROUND);
        } else {
            sas.addAttribute(HTML.Attribute.BGCOLOR, backgroundColor);
            if (sas.getAttribute(CSS.Attribute.BACKGROUND_COLOR) != null) {

                sas.addAttribute(CSS.Attribute.BACKGROUND_COLOR, backgroundColor);
            }
        }
        String borderColor = borderColorPreview.getText();

        b = borderColor.length() == 8;
        if (b) {
            borderColor = borderColor.substring(2);
        }
        boolean noColor = borderColor.length() > 0 && borderColor.startsWith("");
        if (noColor) {
            borderColor = borderColor.substring(1);
        }

        // Empty width removes the HTML border. A width without a color stores the width as HTML
        // border. A width with a color removes the HTML border here, and the branch below puts
        // back an empty one plus CSS border-width.
        b = borderWidthField.getText().equals("");
        if (b) {

            sas.removeAttribute(HTML.Attribute.BORDER);
        } else {

            b = borderColor.equals("");
            if (b) {

                sas.addAttribute(HTML.Attribute.BORDER, borderWidthField.getText());

                sas.removeAttribute(decryptString(""));
            } else {
                sas.removeAttribute(HTML.Attribute.BORDER);
            }
        }
        b = !borderColor.equals("");
        if (b) {
            ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_COLOR, new StringBuffer().append("").append(borderColor).toString());

            ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_STYLE, decryptString(""));

            if (!borderWidthField.getText().equals("")) {

                // The empty HTML border marks the CSS-bordered form that loadAttributes
                // recognises, and from it loadAttributes reads the width back out of CSS.
                sas.addAttribute(HTML.Attribute.BORDER, "");
                ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_WIDTH, new StringBuffer().append(borderWidthField.getText()).append(decryptString("")).toString());
            } else {

                ((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_WIDTH, decryptString(""));
            }
        } else {

            // Without a color, every CSS border attribute, per-side widths included, is dropped,
            // whatever was loaded.
            sas.removeAttribute(CSS.Attribute.BORDER_COLOR);
            sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
            sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
        }

        // Padding and spacing are copied as typed; an empty field removes the attribute.
        if (!cellPaddingField.getText().equals("")) {

            sas.addAttribute(HTML.Attribute.CELLPADDING, cellPaddingField.getText());
        } else {

            sas.removeAttribute(HTML.Attribute.CELLPADDING);
        }

        if (!cellSpacingField.getText().equals("")) {

            sas.addAttribute(HTML.Attribute.CELLSPACING, cellSpacingField.getText());
        } else {

            sas.removeAttribute(HTML.Attribute.CELLSPACING);
        }

        // The picture path is written only when the field is non-empty and the check box is
        // ticked; an unticked box removes it even if a path is shown.
        b = backgroundPictureField.getText().equals("");
        if (b) {

            sas.removeAttribute(HTML.Attribute.BACKGROUND);
        } else {
            b = backgroundPictureCheck.isSelected();
            if (b) {

                sas.addAttribute(HTML.Attribute.BACKGROUND, backgroundPictureField.getText());
            } else {

                sas.removeAttribute(HTML.Attribute.BACKGROUND);
            }
        }

        // Any typed or chosen class name is written; no selection removes the class attribute.
        if (styleClassComboBox.getSelectedItem() != null) {

            sas.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());

        } else {

            sas.removeAttribute(HTML.Attribute.CLASS);
        }
        // The cell scope radio always replaces scopeValue with a fixed constant. The default radio
        // keeps a null scope as null and otherwise replaces it with another constant. The
        // attribute set returned is the same either way.
        b = cellScopeRadio.isSelected();
        if (b) {
            scopeValue = decryptString("");
            return sas;
        }
        b = scopeDefaultRadio.isSelected();
        if (b) {

            if (scopeValue == null) {
                return sas;
            }

            scopeValue = decryptString("");
        }

        return sas;
    }

    /**
     * The editor is dereferenced when the chooser is non-null, so setEditor must be called first;
     * a null chooser disables browsing even if an image chooser is set.
     */
    public void setFileChooser(JFileChooser fileChooser) {

        if (fileChooser == null) {

            browseBackgroundPictureButton.setEnabled(false);
        } else {

            browseBackgroundPictureButton.setEnabled(true);

            if (editor.isDisableTableBackgrounds()) {

                browseBackgroundPictureButton.setEnabled(false);
            } else {

                browseBackgroundPictureButton.setEnabled(true);
            }
        }
        this.fileChooser = fileChooser;
    }

    /**
     * A null URL chooser leaves browsing enabled only while a file chooser exists; this setter
     * does not consult the editor's table-background setting.
     */
    public void setUrlChooser(UrlDialog2 urlChooser) {

        if (urlChooser == null) {

            if (fileChooser == null) {

                browseBackgroundPictureButton.setEnabled(false);
            } else {
                browseBackgroundPictureButton.setEnabled(true);
            }
        } else {
            browseBackgroundPictureButton.setEnabled(true);
        }
        this.urlChooser = urlChooser;
    }

    /**
     * Registers the alignment combo with the editor; this must precede loadAttributes and any
     * color or browse action, all of which use the editor.
     */
    public void setEditor(HTMLEditor editor) {

        this.editor = editor;

        this.editor.registerComponent(alignmentCombo);
    }

    // Entry points used by the dialog's listener classes.
    static void callAcceptAndClose(TableCellDialog3 dialog, WindowEvent event) {
        // The window-close path ends here and is treated as a cancel.
        dialog.acceptAndClose(event);
    }

    static void callBorderWidthAction(TableCellDialog3 dialog, ActionEvent event) {
        dialog.borderWidthAction(event);
    }

    static void callUpdatePictureFieldState(TableCellDialog3 dialog, ChangeEvent event) {
        dialog.updatePictureFieldState(event);
    }

    static void callCellPaddingAction(TableCellDialog3 dialog, ActionEvent event) {
        dialog.cellPaddingAction(event);
    }

    static void callCellSpacingAction(TableCellDialog3 dialog, ActionEvent event) {
        dialog.cellSpacingAction(event);
    }

    static void callChooseBorderColor(TableCellDialog3 dialog, ActionEvent event) {
        dialog.chooseBorderColor(event);
    }

    static void callBrowseBackgroundPicture(TableCellDialog3 dialog, ActionEvent event) {
        dialog.browseBackgroundPicture(event);
    }

    static void callChooseBackgroundColor(TableCellDialog3 dialog, ActionEvent event) {
        dialog.chooseBackgroundColor(event);
    }

    static void callCancel(TableCellDialog3 dialog, ActionEvent event) {
        dialog.cancel(event);
    }

    static void callFocusOkButton(TableCellDialog3 dialog, MouseEvent event) {
        dialog.focusOkButton(event);
    }

    static void callOkButtonMouseEvent(TableCellDialog3 dialog, MouseEvent event) {
        dialog.okButtonMouseEvent(event);
    }

    static void callConfirm(TableCellDialog3 dialog, ActionEvent event) {
        dialog.confirm(event);
    }

    static void callClearBackgroundColor(TableCellDialog3 dialog, ActionEvent event) {
        dialog.clearBackgroundColor(event);
    }

    static void callStyleClassSelected(TableCellDialog3 dialog, ActionEvent event) {
        dialog.styleClassSelected(event);
    }

    static void callClearBorderColor(TableCellDialog3 dialog, ActionEvent event) {
        // Last of the static forwarders; each one only calls the matching private handler on the
        // given dialog.
        dialog.clearBorderColor(event);
    }

    // Decodes the obfuscated string constants with a repeating five-value XOR key.
    private static String decryptString(String s) {
        // Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
        // positions 0, 5 and 10 share a key and position 7 uses the case 2 key; applying the
        // method twice returns the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 60;
                    break;
            }
            // The cast back to char keeps the low 16 bits, which the XOR with a small key never
            // exceeds.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
