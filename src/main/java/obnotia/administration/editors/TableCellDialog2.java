/*
 * Edits the attributes of one HTML table cell in a modal Swing dialog and turns the edited fields
 * back into an attribute set. The host calls setEditor first, then any of setFileChooser,
 * setPictureChooser or setImageBrowser, then populateFromAttributes with the cell's attributes,
 * and then shows the dialog. setVisible(true) blocks until OK, Cancel or the window close hides
 * it. Afterwards buildAttributes returns an edited copy of the attributes, or null after a cancel.
 * Listener objects reach the private handlers through the static access methods. Both color
 * buttons share one chooser dialog kept on the editor, and the preview labels' text and opacity
 * carry the chosen colors into buildAttributes.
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
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import obnotia.administration.editors.chooser.ImageChooser;
import obnotia.administration.editors.filechooser.EditorFileChooser;

/**
 * The owner is either a Frame or a Dialog, one per constructor, and both constructors build the
 * same content.
 */
public class TableCellDialog2 extends JDialog {

    /**
     * One listener instance is shared by the colspan, rowspan, width and height fields and is
     * attached by both constructors.
     */
    FieldKeyListener keyHandler=new FieldKeyListener();

    /**
     * clearBorderColor and clearBackgroundColor set these flags to true, and
     * populateFromAttributes sets them back to false each time it loads a cell.
     */
    boolean borderColorCleared = false, backgroundColorCleared=false;

    /**
     * When set, this chooser wins over fileChooser and imageBrowser in browsePicture.
     */
    ImageChooser pictureChooser;

    /** Creates new form TableCellDialog */
    public TableCellDialog2(java.awt.Frame parent, boolean modal) {
	// super is always called with true, so the dialog is modal whatever the modal argument says,
	// and setVisible(true) does not return until one of the close handlers hides it.
	super(parent, true);

	// The component fields are null until initComponents runs, so the lines below have to come
	// after it.
	initComponents ();

	// This gives the picture field the same look that backgroundPictureChanged gives it while the
	// checkbox is unticked, which is the starting state.
	backgroundPictureField.setBackground(getBackground());
	selectBorderColorButton.setEnabled(true);
	// An opaque border preview means a border color is present, and changeBorderColor then passes
	// the preview's background to the chooser as the starting color.
	borderColorPreview.setOpaque(true);


        // Only these four numeric fields get the key listener; borderWidthField does not.
        colspanField.addKeyListener(keyHandler);
        rowspanField.addKeyListener(keyHandler);
        widthField.addKeyListener(keyHandler);
        heightField.addKeyListener(keyHandler);

    }

    /** Creates new form TableCellDialog */
    public TableCellDialog2(java.awt.Dialog dlg, boolean modal) {
        // Same setup as the Frame constructor, for a dialog that is owned by another dialog.
        super(dlg, true);

	initComponents ();

	backgroundPictureField.setBackground(getBackground());
	selectBorderColorButton.setEnabled(true);
	borderColorPreview.setOpaque(true);


        colspanField.addKeyListener(keyHandler);
        rowspanField.addKeyListener(keyHandler);
        widthField.addKeyListener(keyHandler);
        heightField.addKeyListener(keyHandler);

    }

    /**
     * Creates every widget, positions it by absolute bounds and connects the listener objects.
     * Each listener receives this dialog so that it can call the matching static access method.
     * All captions and combo entries pass through transformText.
     */
    private void initComponents () {

        // Each group makes the auto and percent radios of one dimension exclusive, so exactly one
        // radio per dimension stays selected.
        widthGroup = new ButtonGroup();
        heightGroup = new ButtonGroup();

        contentPanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        verticalAlignmentLabel = new javax.swing.JLabel();
        verticalAlignmentCombo = new javax.swing.JComboBox();
        borderColorCaptionLabel = new javax.swing.JLabel();
        optionsLabel = new javax.swing.JLabel();
        lowerSeparator = new javax.swing.JSeparator();

        widthField = new javax.swing.JTextField();
        widthLabel = new javax.swing.JLabel();
        heightLabel = new javax.swing.JLabel();
        heightField = new javax.swing.JTextField();
        widthAutoRadio = new javax.swing.JRadioButton();
        widthPercentRadio = new javax.swing.JRadioButton();
        heightPercentRadio = new javax.swing.JRadioButton();
        heightAutoRadio = new javax.swing.JRadioButton();
        backgroundPictureCheckBox = new javax.swing.JCheckBox();
        rowspanField = new javax.swing.JTextField();
        rowspanLabel = new javax.swing.JLabel();
        colspanField = new javax.swing.JTextField();
        colspanLabel = new javax.swing.JLabel();
        borderSeparator = new javax.swing.JSeparator();
        borderSectionLabel = new javax.swing.JLabel();
        selectBorderColorButton = new javax.swing.JButton();
        borderColorPreview = new javax.swing.JLabel();
        backgroundPictureField = new javax.swing.JTextField();
        browseBackgroundPictureButton = new javax.swing.JButton();
        backgroundColorCaptionLabel = new javax.swing.JLabel();
        backgroundColorPreview = new javax.swing.JLabel();
        selectBackgroundColorButton = new javax.swing.JButton();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        bottomSeparator = new javax.swing.JSeparator();

        horizontalAlignmentLabel = new javax.swing.JLabel();
        horizontalAlignmentCombo = new javax.swing.JComboBox();

        backgroundColorAutomatic = new javax.swing.JButton();

        styleClassLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox();
        borderColorAutomatic = new javax.swing.JButton();
        borderWidthField = new javax.swing.JTextField();
        borderWidthLabel = new javax.swing.JLabel();

        headerCellCheckBox = new javax.swing.JCheckBox();

        setTitle(transformText(""));
        setResizable (false);
        addWindowListener (new DialogWindowListener3 (this));
        // With a null layout nothing sizes the children, so every component added below needs its
        // own setBounds call, or it keeps a zero size and does not show.
        contentPanel.setLayout(null);

        titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        titleLabel.setText(transformText(""));
        contentPanel.add(titleLabel);
        titleLabel.setBounds(10, 10, 120, 16);

        contentPanel.add(topSeparator);
        topSeparator.setBounds(140, 18, 320, 2);

        verticalAlignmentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        verticalAlignmentLabel.setText(transformText(""));
        contentPanel.add(verticalAlignmentLabel);
        verticalAlignmentLabel.setBounds(10, 70, 160, 16);

        // Because the combo is editable, the user may type a value that is not in the list.
        // buildAttributes writes the selected item, typed or listed, straight into VALIGN.
        verticalAlignmentCombo.setEditable(true);
        verticalAlignmentCombo.setModel(new DefaultComboBoxModel(new String[] {
		transformText(""),
		transformText(""),
		transformText(""),
		transformText(""),
		transformText("")
	}));
        contentPanel.add(verticalAlignmentCombo);
        verticalAlignmentCombo.setBounds(180, 70, 100, 22);

        borderColorCaptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderColorCaptionLabel.setText(transformText(""));
        contentPanel.add(borderColorCaptionLabel);
        borderColorCaptionLabel.setBounds(50, 190, 90, 16);

        optionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        optionsLabel.setText(transformText(""));
        contentPanel.add(optionsLabel);
        optionsLabel.setBounds(10, 250, 110, 16);

        contentPanel.add(lowerSeparator);
        lowerSeparator.setBounds(130, 260, 340, 2);

        contentPanel.add(widthField);
        widthField.setBounds(290, 48, 60, 24);

        widthLabel.setText(transformText(""));
        contentPanel.add(widthLabel);
        widthLabel.setBounds(290, 30, 70, 16);

        heightLabel.setText(transformText(""));
        contentPanel.add(heightLabel);
        heightLabel.setBounds(290, 80, 70, 16);

        contentPanel.add(heightField);
        heightField.setBounds(290, 100, 60, 24);

        // The auto radios start selected, so a cell without a WIDTH or HEIGHT shows the auto
        // choice even before populateFromAttributes runs.
        widthAutoRadio.setSelected(true);
        widthAutoRadio.setText(transformText(""));
        widthGroup.add (widthAutoRadio);
        contentPanel.add(widthAutoRadio);
        widthAutoRadio.setBounds(360, 30, 130, 24);

        widthPercentRadio.setText(transformText(""));
        widthGroup.add (widthPercentRadio);
        contentPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(360, 50, 130, 24);

        heightPercentRadio.setText(transformText(""));
        heightGroup.add(heightPercentRadio);
        contentPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(360, 100, 130, 24);

        heightAutoRadio.setSelected(true);
        heightAutoRadio.setText(transformText(""));
        heightGroup.add (heightAutoRadio);
        contentPanel.add(heightAutoRadio);
        heightAutoRadio.setBounds(360, 80, 130, 24);

        backgroundPictureCheckBox.setText(transformText(""));
	// Any change of the checkbox model runs backgroundPictureChanged, which enables or disables
	// the path field to match.
	backgroundPictureCheckBox.addChangeListener(new BackgroundPictureChangeListener(this));
        contentPanel.add(backgroundPictureCheckBox);
        backgroundPictureCheckBox.setBounds(10, 310, 300, 24);

        contentPanel.add(rowspanField);
        rowspanField.setBounds(180, 98, 70, 24);

        rowspanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        rowspanLabel.setText(transformText(""));
        contentPanel.add(rowspanLabel);
        rowspanLabel.setBounds(10, 100, 160, 16);

        contentPanel.add(colspanField);
        colspanField.setBounds(180, 130, 70, 24);

        colspanLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        colspanLabel.setText(transformText(""));
        contentPanel.add(colspanLabel);
        colspanLabel.setBounds(10, 130, 160, 16);

        contentPanel.add(borderSeparator);
        borderSeparator.setBounds(130, 170, 340, 2);

        borderSectionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderSectionLabel.setText(transformText(""));
        contentPanel.add(borderSectionLabel);
        borderSectionLabel.setBounds(10, 160, 110, 16);

        selectBorderColorButton.setText(transformText(""));
	selectBorderColorButton.addActionListener(new BorderColorListener(this));
        contentPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(230, 190, 110, 26);

        borderColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
        contentPanel.add(borderColorPreview);
        borderColorPreview.setBounds(150, 190, 50, 20);

        // The path stays disabled until the background picture checkbox is ticked.
        backgroundPictureField.setEnabled(false);
        contentPanel.add(backgroundPictureField);
        backgroundPictureField.setBounds(10, 338, 280, 24);

        browseBackgroundPictureButton.setText(transformText(""));
	browseBackgroundPictureButton.addActionListener(new BrowsePictureListener(this));
        contentPanel.add(browseBackgroundPictureButton);
        browseBackgroundPictureButton.setBounds(300, 340, 120, 26);

        backgroundColorCaptionLabel.setText(transformText(""));
        contentPanel.add(backgroundColorCaptionLabel);
        backgroundColorCaptionLabel.setBounds(10, 280, 120, 16);

        backgroundColorPreview.setHorizontalAlignment(SwingConstants.CENTER);
        // This label stays opaque for the life of the dialog, so a cleared color is shown by
        // painting it with the dialog background, not by making it transparent.
        backgroundColorPreview.setOpaque(true);
        contentPanel.add(backgroundColorPreview);
        backgroundColorPreview.setBounds(150, 280, 70, 20);

        selectBackgroundColorButton.setText(transformText(""));
	selectBackgroundColorButton.addActionListener(new BackgroundColorListener(this));
        contentPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(230, 280, 110, 26);

        okButton.setText(transformText(""));
	okButton.addActionListener(new OkListener(this));
	// The mouse press handler moves focus to OK on press, which comes before the action that fires
	// on release.
	okButton.addMouseListener(new PanelPressListener(this));

        contentPanel.add(okButton);
        okButton.setBounds(230, 430, 110, 26);

        cancelButton.setText(transformText(""));
	cancelButton.addActionListener(new CancelListener(this));

        contentPanel.add(cancelButton);
        cancelButton.setBounds(350, 430, 120, 26);

        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(10, 420, 460, 2);

        horizontalAlignmentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        horizontalAlignmentLabel.setText(transformText(""));
        contentPanel.add(horizontalAlignmentLabel);
        horizontalAlignmentLabel.setBounds(10, 40, 160, 16);

        // Same editable arrangement as the vertical combo; its selected item becomes ALIGN in
        // buildAttributes.
        horizontalAlignmentCombo.setEditable(true);
        horizontalAlignmentCombo.setModel(new DefaultComboBoxModel(new String[] {
		transformText(""),
		transformText(""),
		transformText(""),
		transformText(""),
		transformText("")
	}));

        contentPanel.add(horizontalAlignmentCombo);
        horizontalAlignmentCombo.setBounds(180, 38, 100, 22);

        backgroundColorAutomatic.setLabel(transformText(""));
	backgroundColorAutomatic.addActionListener(new ClearBackgroundListener(this));
        contentPanel.add(backgroundColorAutomatic);
        backgroundColorAutomatic.setBounds(350, 280, 120, 26);

        styleClassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        styleClassLabel.setText(transformText(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 380, 90, 16);

        styleClassComboBox.setEditable(true);
        // Moving focus into this combo does not run the input verifier of the component that is
        // losing focus.
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
	styleClassComboBox.addActionListener(new StyleClassListener(this));

        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(110, 378, 200, 22);

        borderColorAutomatic.setLabel(transformText(""));
	borderColorAutomatic.addActionListener(new ClearBorderListener(this));
        contentPanel.add(borderColorAutomatic);
        borderColorAutomatic.setBounds(350, 190, 120, 26);

        contentPanel.add(borderWidthField);
        borderWidthField.setBounds(150, 218, 36, 22);

        borderWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderWidthLabel.setText(transformText(""));
        contentPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(20, 220, 120, 16);

        headerCellCheckBox.setText(transformText(""));
	headerCellCheckBox.addChangeListener(new HeaderCellChangeListener(this));
        contentPanel.add(headerCellCheckBox);
        headerCellCheckBox.setBounds(286, 136, 180, 24);

        getContentPane().add(contentPanel);
        // pack sizes the dialog here, but setVisible(true) later replaces that size with a fixed
        // scaled one.
        pack ();
    }

    /**
     * No-op handler, reached through accessIgnoreAction.
     */
    private void ignoreAction(ActionEvent evt) {
    }

    /**
     * dialogCancelled is true after Cancel or a window close and false after OK, and
     * buildAttributes returns null while it is true. headerCell follows the checkbox, and
     * populateFromAttributes copies its current value into the checkbox instead of reading it from
     * the attributes.
     */
    boolean dialogCancelled, headerCell;

    private void headerCellChanged(ChangeEvent evt) {
        // The checkbox change listener runs on every model change, including the setSelected call
        // in populateFromAttributes, so headerCell always matches the box.
        headerCell=headerCellCheckBox.isSelected();
    }

    /**
     * Hiding the modal dialog lets the caller's setVisible(true) return. Because this handler
     * finishes before the caller continues, dialogCancelled is already false when buildAttributes
     * runs.
     */
    private void okPressed(ActionEvent evt) {
        setVisible(false);

        dialogCancelled = false;

        dispose();
    }

    /**
     * The flag is set before hiding, so buildAttributes returns null for this close.
     */
    private void cancelPressed(ActionEvent evt) {
        dialogCancelled = true;

        setVisible(false);

        dispose();
    }

    /**
     * Closing the window counts as a cancel.
     */
    private void closeDialog(WindowEvent evt) {
        dialogCancelled=true;

	setVisible(false);

	dispose();
    }

    /**
     * Opens the shared color chooser, starting from the current border color, and on OK with a
     * color writes that color into the border preview. The preview text is the value that
     * buildAttributes later writes as the border color.
     */
    private void changeBorderColor(ActionEvent evt) {
        ColorChooserDialog currentDialog;

	// The chooser is created on first use and kept on the editor, so both color buttons and later
	// dialogs reuse it. Its owner is this dialog's window, cast to Frame or Dialog to match the
	// constructor that ColorChooserDialog offers.
	if(editor.colorChooserDialog==null){
	    if (SwingUtilities.windowForComponent(this) instanceof Frame)
		editor.colorChooserDialog=new ColorChooserDialog((Frame)SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(transformText("")));
	    else
		editor.colorChooserDialog=new ColorChooserDialog((Dialog)SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(transformText("")));
	}
	currentDialog=editor.colorChooserDialog;

	currentDialog.setTitle(editor.getTranslatedString(transformText("")));
	// A transparent preview means no border color, either after clearBorderColor or when the cell
	// has none, so the chooser starts without a color.
	if(borderColorPreview.isOpaque())
	    editor.colorChooserDialog.setInitialColor(borderColorPreview.getBackground());
	else
	    editor.colorChooserDialog.setInitialColor(null);

	editor.prepareDialog(editor.colorChooserDialog);
        // The chooser was built modal, so this call blocks until the user closes it.
        editor.colorChooserDialog.setVisible(true);

        int result=editor.colorChooserDialog.getResult();
	currentDialog=editor.colorChooserDialog;

        // Any result other than OK_RESULT, or OK without a selected color, leaves the preview as
        // it was.
        if(result==ColorChooserDialog.OK_RESULT){
            Color newColor=null;

            newColor=editor.colorChooserDialog.getSelectedColor();
	    if(newColor!=null){
		borderColorPreview.setBackground(newColor);
		borderColorPreview.setOpaque(true);
		// The text comes from editor.toColorString, and buildAttributes later trims an 8-character
		// form of it to its last six characters.
		borderColorPreview.setText(editor.toColorString(newColor));

		if (borderWidthField.getText().trim().equals("")) borderWidthField.setText("");
            }
        }

    }

    /**
     * Same flow as changeBorderColor, but it writes the chosen color into the background preview,
     * whose text becomes BGCOLOR.
     */
    private void changeBackgroundColor(ActionEvent evt) {
        ColorChooserDialog currentDialog;

	if(editor.colorChooserDialog==null){
	    if (SwingUtilities.windowForComponent(this) instanceof Frame)
		editor.colorChooserDialog=new ColorChooserDialog((Frame)SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(transformText("")));
	    else
		editor.colorChooserDialog=new ColorChooserDialog((Dialog)SwingUtilities.windowForComponent(this), true, editor.getTranslatedString(transformText("")));
	}
	currentDialog=editor.colorChooserDialog;

	currentDialog.setTitle(editor.getTranslatedString(transformText("")));
	// The background preview is opaque in every code path, so the chooser always gets its
	// background as the starting color; after a clear, that is the dialog's own background.
	if(backgroundColorPreview.isOpaque())
	    editor.colorChooserDialog.setInitialColor(backgroundColorPreview.getBackground());
	else
	    editor.colorChooserDialog.setInitialColor(null);

	editor.prepareDialog(editor.colorChooserDialog);
        editor.colorChooserDialog.setVisible(true);

        int result=editor.colorChooserDialog.getResult();
	currentDialog=editor.colorChooserDialog;

        if(result==ColorChooserDialog.OK_RESULT){
            Color newColor=null;

            newColor=editor.colorChooserDialog.getSelectedColor();
	    if(newColor!=null){
		backgroundColorPreview.setBackground(newColor);
		backgroundColorPreview.setOpaque(true);
		backgroundColorPreview.setText(editor.toColorString(newColor));
	    }
        }
    }

    /**
     * Enables browse without checking the editor's disable-table-backgrounds flag.
     * populateFromAttributes sets the button again from that flag.
     */
    public void setPictureChooser(ImageChooser pictureChooser){
	this.pictureChooser=pictureChooser;
        browseBackgroundPictureButton.setEnabled(true);
    }

    JFileChooser fileChooser;

    /**
     * A null chooser disables browse. Otherwise the editor's disable-table-backgrounds flag
     * decides, so setEditor has to be called first, or the flag check fails on the null editor.
     */
    public void setFileChooser(JFileChooser fileChooser){
        if(fileChooser==null) {
            browseBackgroundPictureButton.setEnabled(false);
            this.fileChooser=fileChooser;
            return;
        }
        browseBackgroundPictureButton.setEnabled(true);
        if(editor.isDisableTableBackgrounds()) {
            browseBackgroundPictureButton.setEnabled(false);
        }
        else {
            browseBackgroundPictureButton.setEnabled(true);
        }
	this.fileChooser=fileChooser;
    }

    UrlDialog2 imageBrowser;

    /**
     * With no browser, the button stays enabled only if a file chooser is already set, so a call
     * order of setFileChooser then setImageBrowser keeps that check valid.
     */
    public void setImageBrowser(UrlDialog2 imageBrowser) {
        if(imageBrowser==null) {
            if(fileChooser==null) {
                browseBackgroundPictureButton.setEnabled(false);
            }
            else {
                browseBackgroundPictureButton.setEnabled(true);
            }
        }
        else {
            browseBackgroundPictureButton.setEnabled(true);
        }
	this.imageBrowser=imageBrowser;
    }

    /**
     * Tries the picture chooser first, then the file chooser, then the image browser. The first
     * one that is set is the only one used, because each branch returns. A chosen path goes into
     * the field and ticks the checkbox.
     */
    private void browsePicture(ActionEvent evt) {
	String result;

	if(pictureChooser!=null) {
	    pictureChooser.show();

            // If the chooser was not accepted, the path field and checkbox stay as they were.
            if (!pictureChooser.isAccepted()) return;

            try{
                backgroundPictureField.setText(pictureChooser.getPath());
            }
            catch(Exception e){ e.printStackTrace(); }
            // doClick toggles the box, so it is clicked only when unticked. That turns it on, and
            // its change listener enables the field.
            if(!backgroundPictureCheckBox.isSelected()) backgroundPictureCheckBox.doClick();
            return;
	}

	if(fileChooser!=null){
	    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
	    int returnState;

	    // Only the editor's own chooser subclass gets the multi-extension filter; a plain
	    // JFileChooser keeps whatever filters it already has.
	    if(fileChooser instanceof EditorFileChooser){
		((EditorFileChooser)fileChooser).setMultiExtensionFilter();
	    }

	    returnState=fileChooser.showOpenDialog(this);
	    if(returnState!=JFileChooser.APPROVE_OPTION) return;

	    // The chosen file is turned into a URL string, and editor.getRelativePath then makes it
	    // relative before it is shown.
	    try{ backgroundPictureField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString())); }
	    catch(Exception e){ e.printStackTrace(); }

	    if(!backgroundPictureCheckBox.isSelected()) backgroundPictureCheckBox.doClick();

	    return;
	}

        // With none of the three choosers set, the button does nothing.
        if(imageBrowser == null) return;

	try{
	    imageBrowser.setVisible(true);
	    // A null result means nothing was chosen, and the field and checkbox are left alone.
	    result=imageBrowser.getResult();
	    if(result!=null) backgroundPictureField.setText(editor.getRelativePath(result));
	    if(result!=null && !backgroundPictureCheckBox.isSelected()) backgroundPictureCheckBox.doClick();
	}
	catch(Exception e){ e.printStackTrace(); }

    }

    /**
     * Button change events also fire for press, arm and rollover, so this reads isSelected and
     * sets the state outright instead of toggling it. A ticked box gives an enabled white field;
     * an unticked box gives a disabled field with the dialog's background.
     */
    private void backgroundPictureChanged(ChangeEvent evt) {
        if (backgroundPictureCheckBox.isSelected()) {
	    backgroundPictureField.setEnabled(true);
	    backgroundPictureField.setBackground(Color.white);
	    return;
        }
	backgroundPictureField.setEnabled(false);
        backgroundPictureField.setBackground(getBackground());
    }

    /**
     * populateFromAttributes, buildAttributes, the color handlers and setFileChooser use this
     * without a null check; only setVisible checks it.
     */
    HTMLEditor editor;

    /**
    * Sets the editor to this dialog
    *
    * @param editor hosting editor object
    */
    public void setEditor(HTMLEditor editor){
	this.editor=editor;

        // Both alignment combos are handed to the editor through registerComponent.
        this.editor.registerComponent((Object)horizontalAlignmentCombo);
        this.editor.registerComponent((Object)verticalAlignmentCombo);
    }

    private javax.swing.JPanel contentPanel;
    private javax.swing.JButton backgroundColorAutomatic;
    private javax.swing.JLabel backgroundColorCaptionLabel;
    /**
     * The text of this label is the background color that buildAttributes writes out. Empty text
     * means no color.
     */
    private javax.swing.JLabel backgroundColorPreview;
    private javax.swing.JTextField backgroundPictureField;
    private javax.swing.JCheckBox backgroundPictureCheckBox;
    private javax.swing.JButton browseBackgroundPictureButton;
    private javax.swing.JSeparator bottomSeparator;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField widthField;
    private javax.swing.JLabel widthLabel;
    private javax.swing.JLabel colspanLabel;
    private javax.swing.JLabel rowspanLabel;
    private javax.swing.JTextField colspanField;
    private javax.swing.JTextField rowspanField;
    private javax.swing.JLabel heightLabel;
    private javax.swing.JTextField heightField;
    private javax.swing.JLabel borderColorCaptionLabel;
    private javax.swing.JSeparator borderSeparator;
    /**
     * Opacity tells whether a border color is set, and the text is the value that buildAttributes
     * turns into BORDER_COLOR.
     */
    private javax.swing.JLabel borderColorPreview;
    private javax.swing.JLabel borderSectionLabel;
    private javax.swing.JButton borderColorAutomatic;
    private javax.swing.JLabel borderWidthLabel;
    private javax.swing.JTextField borderWidthField;
    private javax.swing.JLabel horizontalAlignmentLabel;
    private javax.swing.JComboBox horizontalAlignmentCombo;
    private javax.swing.JLabel verticalAlignmentLabel;
    private javax.swing.JComboBox verticalAlignmentCombo;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton selectBorderColorButton;
    private javax.swing.JButton selectBackgroundColorButton;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JRadioButton widthAutoRadio, widthPercentRadio, heightPercentRadio, heightAutoRadio;
    private javax.swing.ButtonGroup widthGroup, heightGroup;
    private javax.swing.JLabel optionsLabel;
    private javax.swing.JSeparator lowerSeparator;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.JCheckBox headerCellCheckBox;

    // attributes currently set for this cell
    AttributeSet currentAttributes;

    /**
    * Sets the special dialog size
    *
    * @param width the desired width of the dialog
    * @param height the desired height of the dialog
    */
    public void setSize(int width, int height){
	// Both dimensions are multiplied by UiScaling.scaleFactor and truncated. For example, 510 by
	// 520 with a factor of 1.5 gives 765 by 780.
	super.setSize((int)(width*UiScaling.scaleFactor), (int)(height*UiScaling.scaleFactor));
    }

    /**
    * Shows or hides the dialog
    *
    * @param visible shows if true, hides otherwise
    */
    public void setVisible(boolean visible) {
	// On show, the dialog is sized, optionally rescaled by the editor and centered on its parent
	// before the blocking super call. Hiding skips all of this.
	if(visible) {
	    // This call goes through the overridden setSize, so the fixed size is scaled.
	    setSize(510, 520);

	    if(editor!=null){
		if(editor.isScaleForUIElementsSet())
		    UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
	    }

	    // The x position is the parent's screen x plus half the parent's width minus half the
	    // dialog's width. For example, 100 + 800/2 - 510/2 = 245. The parent must be showing on
	    // screen, or getLocationOnScreen throws.
	    setLocation((int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2), (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2));
	}
        // For a visible dialog, this call blocks until a close handler hides it.
        super.setVisible(visible);
    }

    /**
    * Populates the dialog fields with values loaded from specified table cell attribute set
    *
    * @param attributeSet attribute set containing values to load from
    */
    public void populateFromAttributes(AttributeSet attributeSet){
	// Reset for each cell, so that a clear done for an earlier cell does not carry over.
	backgroundColorCleared=false;
	borderColorCleared=false;

	// Kept so that buildAttributes can start from a copy of the same set.
	currentAttributes=attributeSet;

	// Every field below follows one pattern. A value shows only if getAttribute returns it and
	// containsAttribute confirms the same name and value; any other case clears the field.
	String s=(String)attributeSet.getAttribute(HTML.Attribute.BACKGROUND);
	if((s!=null)){
	    if(currentAttributes.containsAttribute(HTML.Attribute.BACKGROUND, s)){
		backgroundPictureField.setText(s);
		// doClick toggles, so the current state is checked first. The click also runs the listener
		// that enables or disables the path field.
		if(!backgroundPictureCheckBox.isSelected()) backgroundPictureCheckBox.doClick();
	    }
	    else{
		backgroundPictureField.setText("");
		if(backgroundPictureCheckBox.isSelected()) backgroundPictureCheckBox.doClick();
	    }
	}
	else{
	    backgroundPictureField.setText("");
	    if(backgroundPictureCheckBox.isSelected()) backgroundPictureCheckBox.doClick();
	}

	// The HTML bgcolor attribute is used first. The CSS background-color is read only when bgcolor
	// is absent.
	s=(String)attributeSet.getAttribute(HTML.Attribute.BGCOLOR);
	if(s!=null){
	    if(currentAttributes.containsAttribute(HTML.Attribute.BGCOLOR, s)){
		try{
		    backgroundColorPreview.setText(s);
		    // If editor.parseColor throws, the trace is printed and the preview keeps the new text
		    // with its previous background.
		    backgroundColorPreview.setBackground(editor.parseColor(s));
		}
		catch(Exception e){ e.printStackTrace(); }
	    }
	    else{
		backgroundColorPreview.setText("");
		backgroundColorPreview.setBackground(getBackground());
	    }
	}
	else{
	    // Without either color attribute, the preview shows no text and the dialog background,
	    // which buildAttributes reads as no background color.
	    if(currentAttributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR) == null){
		backgroundColorPreview.setText("");
		backgroundColorPreview.setBackground(getBackground());
	    }
	    else{
		if(currentAttributes.containsAttribute(CSS.Attribute.BACKGROUND_COLOR, currentAttributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR))){
		    try{
			// The CSS value object is shown through its toString, and that string is then parsed
			// for the swatch.
			String attributeString=currentAttributes.getAttribute(CSS.Attribute.BACKGROUND_COLOR).toString();
			backgroundColorPreview.setText(attributeString);
			backgroundColorPreview.setBackground(editor.parseColor(attributeString));
		    }
		    catch(Exception e){ e.printStackTrace(); }
		}
		else{
		    backgroundColorPreview.setText("");
		    backgroundColorPreview.setBackground(getBackground());
		}
	    }
	}

	//cell's border color
	Color borderColor=UiScaling.getBorderColor(((EditorDocument2)editor.getInternalJEditorPane().getDocument()).getElementAtOffset(editor.getInternalJEditorPane().getCaretPosition()), attributeSet);
        // The border color is looked up through the element at the caret of the editor pane
        // together with the given attributes, so the caret's position matters as well as the
        // attribute set.
        if(borderColor!=null) {
            try{
		//setting border color
		if(borderColor instanceof Color){
		    // A color with zero alpha counts as no border color: the preview is cleared and made
		    // transparent, the same state that clearBorderColor leaves.
		    if(borderColor.getAlpha()!=0) {
                        borderColorPreview.setText(""+borderColor.getRed()+""+borderColor.getRed()+""+
                                                   borderColor.getGreen()+""+borderColor.getGreen()+""+
                                                   borderColor.getBlue()+""+borderColor.getBlue());
                        borderColorPreview.setBackground(borderColor);
                        borderColorPreview.setOpaque(true);
		    }
		    else{
			borderColorPreview.setText("");
			borderColorPreview.setOpaque(false);
		    }
		}
		else{
		    borderColorPreview.setText(borderColor.toString());
		    borderColorPreview.setBackground(editor.parseColor(borderColor.toString()));
		    borderColorPreview.setOpaque(true);
		}
	    } catch(Exception e){ e.printStackTrace();
	    }
        } else {
            // A null color gives the same transparent, empty preview.
            borderColorPreview.setText("");
            borderColorPreview.setOpaque(false);
        }

	// The value is lowercased before selection. Because the combo is editable, setSelectedItem
	// also accepts a value that is not in its list.
	s=(String)currentAttributes.getAttribute(HTML.Attribute.ALIGN);
	if(s!=null){
	    if(!currentAttributes.containsAttribute(HTML.Attribute.ALIGN, s)) horizontalAlignmentCombo.setSelectedItem(transformText(""));
	    else horizontalAlignmentCombo.setSelectedItem(s.toLowerCase());
	}
	else horizontalAlignmentCombo.setSelectedItem(transformText(""));

	s=(String)currentAttributes.getAttribute(HTML.Attribute.VALIGN);
	if(s!=null){
	    if(!currentAttributes.containsAttribute(HTML.Attribute.VALIGN, s)) verticalAlignmentCombo.setSelectedItem(transformText(""));
	    else verticalAlignmentCombo.setSelectedItem(s.toLowerCase());
	}
	else verticalAlignmentCombo.setSelectedItem(transformText(""));

	//width
	s=(String)currentAttributes.getAttribute(HTML.Attribute.WIDTH);
	// A WIDTH that is present and confirmed by containsAttribute is copied as-is, and the radio is
	// chosen from its suffix. Any other case clears the field and selects auto.
	if(s!=null){
	    //filling width attributes
	    if(s.equals("")) {
		widthField.setText("");
		widthAutoRadio.setSelected(true);
	    } else if(!currentAttributes.containsAttribute(HTML.Attribute.WIDTH, s)){
		widthField.setText("");
		widthAutoRadio.setSelected(true);
	    }
	    else{
		// The raw text, suffix included, goes into the field, and buildAttributes writes the field
		// text back unchanged unless the percent radio asks for a suffix.
		widthField.setText(s);

		if(s.endsWith("")) widthPercentRadio.setSelected(true);
		else widthAutoRadio.setSelected(true);
	    }
	}
	else{
	    widthField.setText("");
	    widthAutoRadio.setSelected(true);
	}

	//height
	s=(String)currentAttributes.getAttribute(HTML.Attribute.HEIGHT);
	// Same handling as width, using the height radios.
	if(s!=null){
	    //filling height attributes
	    if(s.equals("")) {
		heightField.setText("");
		heightAutoRadio.setSelected(true);
	    } else if(!currentAttributes.containsAttribute(HTML.Attribute.HEIGHT, s)){
		heightField.setText("");
		heightAutoRadio.setSelected(true);
	    }
	    else{
		heightField.setText(s);

		if(s.endsWith("")) heightPercentRadio.setSelected(true);
		else heightAutoRadio.setSelected(true);
	    }
	}
	else{
	    heightField.setText("");
	    heightAutoRadio.setSelected(true);
	}

	// Spans are copied as text with no numeric check, and buildAttributes writes back whatever the
	// field then holds.
	s=(String)currentAttributes.getAttribute(HTML.Attribute.ROWSPAN);
	if(s!=null){
	    if(!currentAttributes.containsAttribute(HTML.Attribute.ROWSPAN, s)) rowspanField.setText("");
	    else rowspanField.setText(s);
	}
	else rowspanField.setText("");

	s=(String)currentAttributes.getAttribute(HTML.Attribute.COLSPAN);
	if(s!=null){
	    if(!currentAttributes.containsAttribute(HTML.Attribute.COLSPAN, s)) colspanField.setText("");
	    else colspanField.setText(s);
	}
	else colspanField.setText("");

	// The model is rebuilt from editor.getStyleClasses on every call, so the list follows the
	// document's current classes. It is set before the selection below.
	styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
	s=(String)currentAttributes.getAttribute(HTML.Attribute.CLASS);
	if(s!=null){
	    // An index of -1 clears the selection, so getSelectedItem returns null and buildAttributes
	    // removes CLASS.
	    if(!currentAttributes.containsAttribute(HTML.Attribute.CLASS, s)) styleClassComboBox.setSelectedIndex(-1);
	    else styleClassComboBox.setSelectedItem(s);
	}
	else styleClassComboBox.setSelectedIndex(-1);

	styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

	//loading border attributes
	if((currentAttributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH)!=null)&&(currentAttributes.getAttribute(CSS.Attribute.BORDER_TOP_WIDTH)!=null)&&(currentAttributes.getAttribute(CSS.Attribute.BORDER_LEFT_WIDTH)!=null) &&
	(currentAttributes.getAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH)!=null)){
	    // When all four side widths exist, only the bottom one is shown, parsed by
	    // UiScaling.parseLength and truncated to an int. For example, a parsed 2.7 shows as 2.
	    if(currentAttributes.containsAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH, currentAttributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH))) borderWidthField.setText(""+(int)UiScaling.parseLength(currentAttributes.getAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH).toString()));
	    else borderWidthField.setText("");
	}
	else{
	    // Without all four side widths, the shorthand border-width is used when present and
	    // confirmed.
	    if(currentAttributes.getAttribute(CSS.Attribute.BORDER_WIDTH)!=null){
		if(currentAttributes.containsAttribute(CSS.Attribute.BORDER_WIDTH, currentAttributes.getAttribute(CSS.Attribute.BORDER_WIDTH))) borderWidthField.setText(""+(int)UiScaling.parseLength(currentAttributes.getAttribute(CSS.Attribute.BORDER_WIDTH).toString()));
		else borderWidthField.setText("");
	    }
	    else{
		// As a last resort, UiScaling.getBorderWidth is asked about CSS BORDER for the caret's
		// element. Only a positive result is shown, and it is computed again for display without
		// an int cast.
		if(UiScaling.getBorderWidth(attributeSet, CSS.Attribute.BORDER, ((EditorDocument2)editor.getInternalJEditorPane().getDocument()).getElementAtOffset(editor.getInternalJEditorPane().getCaretPosition()))>0){
		    borderWidthField.setText(""+UiScaling.getBorderWidth(attributeSet, CSS.Attribute.BORDER, ((EditorDocument2)editor.getInternalJEditorPane().getDocument()).getElementAtOffset(editor.getInternalJEditorPane().getCaretPosition())));
		}
		else borderWidthField.setText("");
	    }
	}

	okButton.requestFocus();

        // This runs on every populate, so it overrides any browse-button state left by
        // setPictureChooser, setFileChooser or setImageBrowser called earlier.
        if (editor.isDisableTableBackgrounds()) {
            backgroundPictureCheckBox.setEnabled(false);
            browseBackgroundPictureButton.setEnabled(false);
        }
        else {
            backgroundPictureCheckBox.setEnabled(true);
            browseBackgroundPictureButton.setEnabled(true);
        }

        // setSelected fires the checkbox listener, which writes the same value back into
        // headerCell.
        if(headerCell) headerCellCheckBox.setSelected(true);
        else headerCellCheckBox.setSelected(false);
    }

    /**
    * Constructs new attribute set from dialog fields
    *
    * @return newly constructed attribute set
    */
    public AttributeSet buildAttributes(){
	// After a cancel the caller gets null instead of a set and should leave the cell unchanged.
	if(dialogCancelled) return null;

	// The result starts as a copy of the set loaded by populateFromAttributes, so attributes this
	// dialog does not manage survive. populateFromAttributes therefore has to run before this
	// method.
	SimpleAttributeSet sas=new SimpleAttributeSet(currentAttributes);

	// If the combo does not hold the value it is compared against, the selected item is written as
	// ALIGN; otherwise ALIGN is removed from the copy.
	if(!horizontalAlignmentCombo.getSelectedItem().equals(transformText("")))
	    sas.addAttribute(HTML.Attribute.ALIGN, horizontalAlignmentCombo.getSelectedItem());
	else sas.removeAttribute(HTML.Attribute.ALIGN);

	if(!verticalAlignmentCombo.getSelectedItem().equals(transformText("")))
	    sas.addAttribute(HTML.Attribute.VALIGN, verticalAlignmentCombo.getSelectedItem());
	else sas.removeAttribute(HTML.Attribute.VALIGN);

	//width
	String properWidth=widthField.getText();
	// An empty field removes WIDTH from the copy, so clearing the field deletes the attribute
	// instead of keeping the old one.
	if(!properWidth.equals("")){
	    if(this.widthPercentRadio.isSelected()){
		if(!properWidth.endsWith(""))
		    properWidth=properWidth+"";
	    }
	    sas.addAttribute(HTML.Attribute.WIDTH, properWidth);
	}
	else sas.removeAttribute(HTML.Attribute.WIDTH);

	//height
	String properHeight=heightField.getText();
	// Same rule for HEIGHT, with the suffix decided by the height percent radio.
	if(!properHeight.equals("")){
	    if(this.heightPercentRadio.isSelected()){
		if(!properHeight.endsWith(""))
		    properHeight=properHeight+"";
	    }
	    sas.addAttribute(HTML.Attribute.HEIGHT, properHeight);
	}
	else sas.removeAttribute(HTML.Attribute.HEIGHT);

	String backgroundColor=backgroundColorPreview.getText();
	// An 8-character color text keeps only its last six characters. For example, AB123456 becomes
	// 123456.
	if(backgroundColor.length()==8) backgroundColor=backgroundColor.substring(2);

	// No color removes BGCOLOR and both CSS background attributes, so no style-based color stays
	// behind.
	if(backgroundColor.equals("")){
	    sas.removeAttribute(HTML.Attribute.BGCOLOR);
	    sas.removeAttribute(CSS.Attribute.BACKGROUND_COLOR);
	    sas.removeAttribute(CSS.Attribute.BACKGROUND);
	}
	else{
	    // BGCOLOR is always written. CSS background-color is overwritten only if the cell already
	    // had it, so a style-based color stays in step without a new CSS attribute being added.
	    sas.addAttribute(HTML.Attribute.BGCOLOR, backgroundColor);
	    if(sas.getAttribute(CSS.Attribute.BACKGROUND_COLOR)!=null){
		sas.addAttribute(CSS.Attribute.BACKGROUND_COLOR, backgroundColor);
	    }
	}

	String borderColor=borderColorPreview.getText();
	if(borderColor.length()==8) borderColor=borderColor.substring(2);
	if(borderColor.length()>0 && borderColor.startsWith("")) borderColor=borderColor.substring(1);

	// The sign of this width decides the branches below: zero or more writes BORDER_WIDTH, and a
	// negative value removes every width attribute.
	int borderWidth=(int)UiScaling.parseLength(borderWidthField.getText());

	if(!borderColor.equals("")){
	    // Every border width, style and shorthand attribute is removed first, so stale per-side
	    // values cannot compete with the new color.
	    sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
	    sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
	    sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
	    sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
	    sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
	    sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
	    sas.removeAttribute(CSS.Attribute.BORDER);
	    sas.removeAttribute(CSS.Attribute.BORDER_TOP);
	    sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM);
	    sas.removeAttribute(CSS.Attribute.BORDER_LEFT);
	    sas.removeAttribute(CSS.Attribute.BORDER_RIGHT);

	    ((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_COLOR, ""+borderColor);
	    ((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_STYLE, transformText(""));

	    // The StyleSheet's addCSSAttribute parses the width string into a CSS value on the copy.
	    if(borderWidth>=0){
		((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_WIDTH, ""+borderWidth);
	    }
	    else{
		// With a negative width, this removal also drops the style that was just added, leaving
		// BORDER_COLOR as the only border attribute written.
		sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
		sas.removeAttribute(CSS.Attribute.BORDER);
	    }
	}
	else{
	    // With no border color, any BORDER_COLOR is removed and only the width handling below
	    // remains.
	    sas.removeAttribute(CSS.Attribute.BORDER_COLOR);

	    //seting border attributes if width is specifed
	    if(borderWidth>=0){
		sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
		sas.removeAttribute(CSS.Attribute.BORDER);
		sas.removeAttribute(CSS.Attribute.BORDER_TOP);
		sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM);
		sas.removeAttribute(CSS.Attribute.BORDER_LEFT);
		sas.removeAttribute(CSS.Attribute.BORDER_RIGHT);

		((HTMLDocument)editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute(sas, CSS.Attribute.BORDER_WIDTH, ""+borderWidth);
	    }
	    else{
		sas.removeAttribute(CSS.Attribute.BORDER_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_LEFT_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_RIGHT_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_TOP_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_BOTTOM_WIDTH);
		sas.removeAttribute(CSS.Attribute.BORDER_STYLE);
		sas.removeAttribute(CSS.Attribute.BORDER);
	    }
	}

	// Span fields are written as typed; an empty field removes the attribute.
	if(!colspanField.getText().equals(""))
	    sas.addAttribute(HTML.Attribute.COLSPAN, colspanField.getText());
	else sas.removeAttribute(HTML.Attribute.COLSPAN);

	if(!rowspanField.getText().equals(""))
	    sas.addAttribute(HTML.Attribute.ROWSPAN, rowspanField.getText());
	else sas.removeAttribute(HTML.Attribute.ROWSPAN);

	// A background picture is written only when the path is non-empty and the checkbox is ticked.
	// Unticking the box removes it even though the path text remains.
	if(backgroundPictureField.getText().equals("")) sas.removeAttribute(HTML.Attribute.BACKGROUND);
	else if(backgroundPictureCheckBox.isSelected()) sas.addAttribute(HTML.Attribute.BACKGROUND, backgroundPictureField.getText());
	else sas.removeAttribute(HTML.Attribute.BACKGROUND);

	// No selection, or blank text typed into the combo, removes CLASS; anything else is written as
	// the class name.
	if(styleClassComboBox.getSelectedItem() == null) sas.removeAttribute(HTML.Attribute.CLASS);
	else if(!((String)styleClassComboBox.getSelectedItem()).trim().equals("")) sas.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
	else sas.removeAttribute(HTML.Attribute.CLASS);

	// The returned set names the element TH or TD according to headerCell, which the header
	// checkbox controls.
	if(headerCell)
	    sas.addAttribute(StyleConstants.NameAttribute, HTML.Tag.TH);
	else
	    sas.addAttribute(StyleConstants.NameAttribute, HTML.Tag.TD);

	return sas;
    }

    /**
     * Empty preview text makes buildAttributes remove all background color attributes. The label
     * stays opaque and takes the dialog's background.
     */
    private void clearBackgroundColor(ActionEvent evt) {
	backgroundColorCleared=true;
	backgroundColorPreview.setText("");
	backgroundColorPreview.setBackground(getBackground());
    }

    /**
     * Empty text and a transparent label tell both changeBorderColor and buildAttributes that no
     * border color is set. The width field is emptied as well.
     */
    private void clearBorderColor(ActionEvent evt) {
	borderColorCleared=true;
	borderColorPreview.setText("");
	borderColorPreview.setOpaque(false);
	borderWidthField.setText("");
    }

    /**
     * Moves keyboard focus to OK when the mouse is pressed on it.
     */
    private void panelPress(MouseEvent evt) {
	okButton.requestFocus();
    }

    // Entry points used by the listener classes of this dialog
    static void accessCloseDialog(TableCellDialog2 dialog, WindowEvent evt){
	// Routes a window close to closeDialog, so it counts the same as Cancel.
	dialog.closeDialog(evt);
    }

    static void accessBackgroundPictureChanged(TableCellDialog2 dialog, ChangeEvent evt){
	dialog.backgroundPictureChanged(evt);
    }

    static void accessChangeBorderColor(TableCellDialog2 dialog, ActionEvent evt){
	// Called by BorderColorListener when the select-border-color button fires.
	dialog.changeBorderColor(evt);
    }

    static void accessBrowsePicture(TableCellDialog2 dialog, ActionEvent evt){
	// Called by BrowsePictureListener, which is attached to the browse button.
	dialog.browsePicture(evt);
    }

    static void accessChangeBackgroundColor(TableCellDialog2 dialog, ActionEvent evt){
	dialog.changeBackgroundColor(evt);
    }

    static void accessCancelPressed(TableCellDialog2 dialog, ActionEvent evt){
	// Called by CancelListener, which marks the dialog cancelled before disposing it.
	dialog.cancelPressed(evt);
    }

    static void accessPanelPress(TableCellDialog2 dialog, MouseEvent evt){
	dialog.panelPress(evt);
    }

    static void accessOkPressed(TableCellDialog2 dialog, ActionEvent evt){
	// Called by OkListener; buildAttributes gives a result only after this path.
	dialog.okPressed(evt);
    }

    static void accessClearBackgroundColor(TableCellDialog2 dialog, ActionEvent evt){
	dialog.clearBackgroundColor(evt);
    }

    static void accessIgnoreAction(TableCellDialog2 dialog, ActionEvent evt){
	dialog.ignoreAction(evt);
    }

    static void accessClearBorderColor(TableCellDialog2 dialog, ActionEvent evt){
	// Called by ClearBorderListener; it empties the border color and the width.
	dialog.clearBorderColor(evt);
    }

    static void accessHeaderCellChanged(TableCellDialog2 dialog, ChangeEvent evt){
	// Called by HeaderCellChangeListener on every change of the header checkbox model.
	dialog.headerCellChanged(evt);
    }

    // XORs each character with a repeating five-value key
    static private String transformText(String originalText){
	// toCharArray returns a new array, so the argument string is not changed, and the result has
	// the same length as the input.
	char[] buffer=originalText.toCharArray();
	int i=0;
	while(i<buffer.length){
	    int key;
	    // The key is picked by position modulo 5. For example, positions 0, 5 and 10 share the
	    // first case, and position 7 uses the case for remainder 2.
	    switch(i%5){
		case 0: key=33; break;
		case 1: key=76; break;
		case 2: key=61; break;
		case 3: key=79; break;
		default: key=92; break;
	    }
	    // XOR with the same key twice restores a character, so passing the output through this
	    // method again returns the original text.
	    buffer[i]=(char)(buffer[i]^key);
	    i++;
	}
	return new String(buffer);
    }

}
