/*
 * A modal Swing dialog for editing the attributes of an HTML image element, spread over three tabs
 * with fixed layouts. loadAttributes copies values from an AttributeSet into the fields.
 * buildAttributes copies that same set and adds or removes one attribute per edited field. The
 * browse button fills the source field from one of three optional choosers, in a fixed order of
 * preference. The size checkbox turns the width and height fields and their unit radios on or off
 * together. Package-level static methods at the end pass listener events to the private handlers.
 * setEditor must be called before loadAttributes, because the style-class list and the
 * relative-path conversion both come from the editor.
 */
package obnotia.administration.editors;

import java.awt.Color;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.chooser.ImageChooser;
import obnotia.administration.editors.filechooser.EditorFileChooser;

public class ImagePropertiesDialog extends javax.swing.JDialog
{

    /**
     * Builds every component, then paints the width and height fields in the dialog's background
     * colour to match their disabled start state; onSizeCheckChanged switches them to white once
     * they are enabled.
     */
    public ImagePropertiesDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, true);
        initComponents();
        heightField.setBackground(this.getBackground());
        widthField.setBackground(this.getBackground());
    }

    /**
     * Does the same setup as the frame-owned constructor, but the owner is a dialog.
     */
    public ImagePropertiesDialog(java.awt.Dialog parent, boolean modal)
    {
        super(parent, true);
        initComponents();
        heightField.setBackground(this.getBackground());
        widthField.setBackground(this.getBackground());
    }
    
    /**
     * Creates every component before configuring any, because later steps add components to panels
     * and button groups that must already exist. The three tab panels use no layout manager, so
     * each child gets fixed pixel bounds right after it is added.
     */
    private void initComponents()
    {
        widthUnitsGroup = new javax.swing.ButtonGroup();
        heightUnitsGroup = new javax.swing.ButtonGroup();
        tabbedPane = new javax.swing.JTabbedPane();
        namePanel = new javax.swing.JPanel();
        nameField = new javax.swing.JTextField();
        nameLabel = new javax.swing.JLabel();
        imagePanel = new javax.swing.JPanel();
        sourceField = new javax.swing.JTextField();
        pictureSrcBrowseButton = new javax.swing.JButton();
        sourceLabel = new javax.swing.JLabel();
        altField = new javax.swing.JTextField();
        altLabel = new javax.swing.JLabel();
        topSeparator = new javax.swing.JSeparator();
        spacerPanel = new javax.swing.JPanel();
        styleClassComboBox = new javax.swing.JComboBox<>();
        styleClassLabel = new javax.swing.JLabel();
        layoutPanel = new javax.swing.JPanel();
        sizeLabel = new javax.swing.JLabel();
        sizeSeparator = new javax.swing.JSeparator();
        appearanceSeparator = new javax.swing.JSeparator();
        borderLabel = new javax.swing.JLabel();
        appearanceLabel = new javax.swing.JLabel();
        vspaceLabel = new javax.swing.JLabel();
        alignmentCombo = new javax.swing.JComboBox<>();
        vspaceField = new javax.swing.JTextField();
        alignLabel = new javax.swing.JLabel();
        hspaceLabel = new javax.swing.JLabel();
        borderField = new javax.swing.JTextField();
        hspaceField = new javax.swing.JTextField();
        sizeCheckBox = new javax.swing.JCheckBox();
        heightField = new javax.swing.JTextField();
        widthField = new javax.swing.JTextField();
        heightLabel = new javax.swing.JLabel();
        widthLabel = new javax.swing.JLabel();
        heightPercentRadio = new javax.swing.JRadioButton();
        widthPixelsRadio = new javax.swing.JRadioButton();
        heightPixelsRadio = new javax.swing.JRadioButton();
        widthPercentRadio = new javax.swing.JRadioButton();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new WindowHandler(this));

        // With a null layout, setBounds is the only thing that places and sizes each child; a
        // child added without bounds stays zero-sized and never appears.
        namePanel.setLayout(null);

        namePanel.add(nameField);
        nameField.setBounds(140, 75, 210, 24);

        nameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        nameLabel.setText(decodeString(""));
        namePanel.add(nameLabel);
        nameLabel.setBounds(11, 80, 120, 16);

        tabbedPane.addTab(decodeString(""), namePanel);

        imagePanel.setLayout(null);

        imagePanel.add(sourceField);
        sourceField.setBounds(20, 40, 230, 26);

        pictureSrcBrowseButton.setText(decodeString(""));
        pictureSrcBrowseButton.addActionListener(new ToolbarBoldListener(this));

        imagePanel.add(pictureSrcBrowseButton);
        pictureSrcBrowseButton.setBounds(260, 40, 120, 26);

        sourceLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        sourceLabel.setText(decodeString(""));
        imagePanel.add(sourceLabel);
        sourceLabel.setBounds(20, 20, 200, 16);

        imagePanel.add(altField);
        altField.setBounds(20, 120, 340, 24);

        altLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        altLabel.setText(decodeString(""));
        imagePanel.add(altLabel);
        altLabel.setBounds(10, 100, 170, 16);

        imagePanel.add(topSeparator);
        topSeparator.setBounds(200, 108, 160, 1);

        imagePanel.add(spacerPanel);
        spacerPanel.setBounds(130, 240, 10, 10);

        // The combo is editable, so a class name that is not in the model can be typed in and is
        // later returned by getSelectedItem.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        imagePanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(110, 166, 130, 24);

        styleClassLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        styleClassLabel.setText(decodeString(""));
        imagePanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 170, 90, 16);

        tabbedPane.addTab(decodeString(""), imagePanel);

        layoutPanel.setLayout(null);

        sizeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        sizeLabel.setText(decodeString(""));
        layoutPanel.add(sizeLabel);
        sizeLabel.setBounds(10, 110, 100, 16);

        layoutPanel.add(sizeSeparator);
        sizeSeparator.setBounds(120, 118, 210, 1);

        layoutPanel.add(appearanceSeparator);
        appearanceSeparator.setBounds(130, 18, 200, 1);

        borderLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        borderLabel.setText(decodeString(""));
        layoutPanel.add(borderLabel);
        borderLabel.setBounds(0, 70, 160, 16);

        appearanceLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        appearanceLabel.setText(decodeString(""));
        layoutPanel.add(appearanceLabel);
        appearanceLabel.setBounds(10, 10, 110, 16);

        vspaceLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        vspaceLabel.setText(decodeString(""));
        layoutPanel.add(vspaceLabel);
        vspaceLabel.setBounds(230, 70, 150, 20);

        // The combo is editable, so getSelectedItem may return typed text rather than one of the
        // ten listed entries.
        alignmentCombo.setEditable(true);
        alignmentCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
        { decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("") }));
        layoutPanel.add(alignmentCombo);
        alignmentCombo.setBounds(150, 36, 80, 24);

        vspaceField.addActionListener(new ToolbarItalicListener(this));

        layoutPanel.add(vspaceField);
        vspaceField.setBounds(390, 70, 20, 24);

        alignLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        alignLabel.setText(decodeString(""));
        layoutPanel.add(alignLabel);
        alignLabel.setBounds(0, 40, 140, 16);

        hspaceLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        hspaceLabel.setText(decodeString(""));
        layoutPanel.add(hspaceLabel);
        hspaceLabel.setBounds(230, 40, 150, 16);

        borderField.setFont(new java.awt.Font(decodeString(""), java.awt.Font.PLAIN, 11));
        borderField.setText("");
        layoutPanel.add(borderField);
        borderField.setBounds(170, 70, 50, 24);

        layoutPanel.add(hspaceField);
        hspaceField.setBounds(390, 40, 20, 24);

        sizeCheckBox.setText(decodeString(""));
        sizeCheckBox.addActionListener(new ToolbarUnderlineListener(this));
        sizeCheckBox.addChangeListener(new ToolbarChangeListener(this));

        layoutPanel.add(sizeCheckBox);
        sizeCheckBox.setBounds(30, 150, 130, 24);

        // Width and height entry starts disabled; only selecting sizeCheckBox, through
        // onSizeCheckChanged, makes these fields and the four unit radios usable.
        heightField.setEnabled(false);
        layoutPanel.add(heightField);
        heightField.setBounds(310, 148, 70, 24);

        widthField.setEnabled(false);
        layoutPanel.add(widthField);
        widthField.setBounds(190, 148, 70, 24);

        heightLabel.setText(decodeString(""));
        layoutPanel.add(heightLabel);
        heightLabel.setBounds(310, 130, 80, 16);

        widthLabel.setText(decodeString(""));
        layoutPanel.add(widthLabel);
        widthLabel.setBounds(190, 130, 70, 16);

        heightPercentRadio.setText(decodeString(""));
        // Each dimension has its own ButtonGroup, so pixels and percent exclude each other within
        // width or within height, while the two dimensions keep separate units.
        heightUnitsGroup.add(heightPercentRadio);
        heightPercentRadio.setEnabled(false);
        heightPercentRadio.addActionListener(new ToolbarFontListener(this));

        layoutPanel.add(heightPercentRadio);
        heightPercentRadio.setBounds(310, 190, 104, 24);

        // Pixels is selected up front in both groups, so a unit choice exists even if the user
        // never touches the radios.
        widthPixelsRadio.setSelected(true);
        widthPixelsRadio.setText(decodeString(""));
        widthUnitsGroup.add(widthPixelsRadio);
        widthPixelsRadio.setEnabled(false);
        layoutPanel.add(widthPixelsRadio);
        widthPixelsRadio.setBounds(190, 170, 110, 24);

        heightPixelsRadio.setSelected(true);
        heightPixelsRadio.setText(decodeString(""));
        heightUnitsGroup.add(heightPixelsRadio);

        heightPixelsRadio.setEnabled(false);
        layoutPanel.add(heightPixelsRadio);
        heightPixelsRadio.setBounds(310, 170, 104, 24);

        widthPercentRadio.setText(decodeString(""));
        widthUnitsGroup.add(widthPercentRadio);
        widthPercentRadio.setEnabled(false);
        layoutPanel.add(widthPercentRadio);
        widthPercentRadio.setBounds(190, 190, 110, 24);

        tabbedPane.addTab(decodeString(""), layoutPanel);

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS)); // panels stacked in order: their layout constraints are hidden strings
        getContentPane().add(tabbedPane);

        // Right alignment keeps OK and Cancel at the trailing edge at any dialog width.
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new java.awt.Dimension(120, 24));
        okButton.addActionListener(new ToolbarSizeListener(this));
        okButton.addMouseListener(new FocusOkListener(this));
        buttonPanel.add(okButton);

        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new java.awt.Dimension(120, 24));
        cancelButton.addActionListener(new ToolbarColorListener(this));
        buttonPanel.add(cancelButton);

        // BoxLayout stretches a child up to its maximum size. Capping the button row at its
        // preferred size keeps it from taking extra vertical space, which then goes to the tabbed
        // pane.
        buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());
        getContentPane().add(buttonPanel);

        // pack sizes the dialog from its preferred sizes, but each setVisible call later replaces
        // that size with 450 by 350 scaled units.
        pack();
    }

    /**
     * Moves keyboard focus to the OK button, the same button loadAttributes focuses after filling
     * the fields.
     */
    private void onOkMouseEvent(java.awt.event.MouseEvent event)
    {
        okButton.requestFocus();
    }

    private javax.swing.JComboBox alignmentCombo;
    private javax.swing.JLabel alignLabel;
    private javax.swing.JTextField altField;
    private javax.swing.JLabel altLabel;
    private javax.swing.JLabel appearanceLabel;
    private javax.swing.JSeparator appearanceSeparator;
    private javax.swing.JTextField borderField;
    private javax.swing.JLabel borderLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JTextField heightField;
    private javax.swing.JRadioButton heightPercentRadio;
    private javax.swing.JRadioButton heightPixelsRadio;
    private javax.swing.JLabel heightLabel;
    private javax.swing.JTextField hspaceField;
    private javax.swing.JLabel hspaceLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameField;
    private javax.swing.JPanel namePanel;
    private javax.swing.JButton okButton;
    private javax.swing.JButton pictureSrcBrowseButton;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JTextField sourceField;
    private javax.swing.JLabel sourceLabel;
    private javax.swing.JSeparator topSeparator;
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel styleClassLabel;
    private javax.swing.ButtonGroup heightUnitsGroup;
    private javax.swing.JPanel layoutPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JCheckBox sizeCheckBox;
    private javax.swing.JSeparator sizeSeparator;
    private javax.swing.JLabel sizeLabel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JTextField vspaceField;
    private javax.swing.JLabel vspaceLabel;
    private javax.swing.JTextField widthField;
    private javax.swing.JRadioButton widthPercentRadio;
    private javax.swing.JRadioButton widthPixelsRadio;
    private javax.swing.JLabel widthLabel;
    private javax.swing.ButtonGroup widthUnitsGroup;
    
    /**
     * Only one of the browse sources below is used per click. onBrowse reads them at click time,
     * so the setters may be called in any order before the dialog is shown.
     */
    ImageChooser imageBrowser;
    JFileChooser fileChooser;
    AttributeSet attributes;
    /**
     * Set by the OK and Cancel handlers before the dialog is disposed, so the caller can read it
     * after setVisible(true) returns.
     */
    boolean accepted = false;
    HTMLEditor editor;
    UrlDialog2 resourceChooser;
    
    /**
     * Enables browsing unconditionally. Whenever imageBrowser is non-null, onBrowse uses it ahead
     * of the file chooser and the resource chooser.
     */
    public void setImageBrowser(ImageChooser imageBrowser)
    {
        this.imageBrowser = imageBrowser;
        pictureSrcBrowseButton.setEnabled(true);
    }
    
    private void onSizeCheckChanged(javax.swing.event.ChangeEvent event)
    {
        // A checkbox model also fires change events on rollover and press, so this can run several
        // times per click. That is harmless, because each run only mirrors the current selected
        // state onto the dependent controls.
        if (event.getSource() == sizeCheckBox)
        {
            widthField.setEnabled(sizeCheckBox.isSelected());
            heightField.setEnabled(sizeCheckBox.isSelected());
            // A white background marks the fields as editable; otherwise they blend into the
            // dialog, the same look the constructors set at start.
            if (!sizeCheckBox.isSelected())
            {
                heightField.setBackground(this.getBackground());
                widthField.setBackground(this.getBackground());
            }
            else
            {
                heightField.setBackground(Color.white);
                widthField.setBackground(Color.white);
            }
            widthPixelsRadio.setEnabled(sizeCheckBox.isSelected());
            widthPercentRadio.setEnabled(sizeCheckBox.isSelected());
            heightPixelsRadio.setEnabled(sizeCheckBox.isSelected());
            heightPercentRadio.setEnabled(sizeCheckBox.isSelected());
        }
    }

    /**
     * Hides the dialog before setting the flag, then disposes it. Disposing frees the window's
     * native resources but keeps the component values, so buildAttributes can still read the
     * fields afterwards.
     */
    private void onOk(java.awt.event.ActionEvent event)
    {
        setVisible(false);
        accepted = true;
        this.dispose();
    }

    /**
     * Mirrors onOk but records false, so the caller can tell a cancel from a confirmation.
     */
    private void onCancel(java.awt.event.ActionEvent event)
    {
        accepted = false;
        setVisible(false);
        this.dispose();
    }

    /**
     * Tries the sources in a fixed order: the image browser, then the file chooser, then the
     * resource chooser. The first non-null one handles the click and the method returns, so a set
     * image browser hides the other two. With none set, nothing happens.
     */
    private void onBrowse(java.awt.event.ActionEvent event)
    {
        if (imageBrowser != null)
        {
            imageBrowser.show();
            // Only an accepted selection is copied; a dismissed browser leaves the source field
            // unchanged.
            if (!imageBrowser.isAccepted())
            {
                return;
            }
            try
            {
                sourceField.setText(imageBrowser.getPath());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return;
        }
        if (fileChooser != null)
        {
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            int result;
            // The multi-extension filter is applied only when the chooser is the EditorFileChooser
            // subclass; a plain JFileChooser keeps whatever filter it already has.
            if (fileChooser instanceof EditorFileChooser)
            {
                ((EditorFileChooser) fileChooser).setMultiExtensionFilter();
            }
            // showOpenDialog blocks until the user closes it and returns APPROVE_OPTION only on
            // approval; a cancel or an error leaves the field unchanged.
            result = fileChooser.showOpenDialog(this);
            if (result != JFileChooser.APPROVE_OPTION)
            {
                return;
            }
            try
            {
                // The selected file becomes a file: URL string, and editor.getRelativePath turns
                // it into the stored source. A missing editor or a failed URL conversion ends in
                // the catch, and the field keeps its old text.
                sourceField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            return;
        }
        if (resourceChooser == null)
        {
            return;
        }
        try
        {
            resourceChooser.setVisible(true);
            // The result is read right after setVisible returns; a null result, meaning no choice
            // was made, leaves the source field unchanged.
            String selectedResource = resourceChooser.getResult();
            if (selectedResource != null)
            {
                sourceField.setText(editor.getRelativePath(selectedResource));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void onEmptyAction2(java.awt.event.ActionEvent event)
    {

    }

    private void onEmptyAction3(java.awt.event.ActionEvent event)
    {

    }

    private void onEmptyAction1(java.awt.event.ActionEvent event)
    {

    }

    /**
     * Hides and disposes the dialog, the same exit steps the buttons take.
     */
    private void onWindowClosing(java.awt.event.WindowEvent event)
    {
        accepted = true;
        setVisible(false);
        this.dispose();
    }

    /**
     * Every size request is scaled before it reaches the window. For example, 450 by 350 with a
     * scale factor of 1.5 becomes 675 by 525, and the int casts drop any fraction.
     */
    @Override
    public void setSize(int width, int height)
    {
        super.setSize((int) (width * UiScaling.scaleFactor), (int) (height * UiScaling.scaleFactor));
    }

    /**
     * Resets the size on every show and hide, so the window always starts at the fixed logical
     * size, whatever pack or the user produced before.
     */
    public void setVisible(boolean visible)
    {
        setSize(450, 350);
        if (visible)
        {
            // Extra UI scaling is applied only on show, and only when an editor is set and reports
            // a scale, so a dialog without an editor keeps the plain scaled size.
            if (editor != null && editor.isScaleForUIElementsSet())
            {
                UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
            }
        }
        if (visible)
        {
            // Centres the dialog on its parent. For example, a parent at x 100 that is 800 wide,
            // with a dialog 450 wide, gives 100 + 400 - 225 = 275. getLocationOnScreen throws
            // IllegalComponentStateException if the parent is not showing.
            this.setLocation((int) (this.getParent().getLocationOnScreen().x + this.getParent().getBounds().getWidth() / 2.0 - this.getBounds().getWidth() / 2.0), (int) (this.getParent().getLocationOnScreen().y + this.getParent().getBounds().getHeight() / 2.0 - this.getBounds().getHeight() / 2.0));
        }
        super.setVisible(visible);
    }
    
    /**
     * Requires setEditor first, because the style-class model is built from the editor. Each read
     * attribute is cast to String, so a value of any other type throws ClassCastException.
     */
    public void loadAttributes(AttributeSet attributes)
    {
        this.attributes = attributes;
        
        String buffer;
        
        // Each text attribute follows the same rule: its value is shown only when it is present
        // and the set confirms it holds that exact value; otherwise the field is cleared, so
        // values from a previous load never remain.
        buffer = (String) attributes.getAttribute(HTML.Attribute.SRC);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.SRC, buffer))
            {
                sourceField.setText(buffer);
            }
            else
            {
                sourceField.setText("");
            }
        }
        else
        {
            sourceField.setText("");
        }
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.NAME);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.NAME, buffer))
            {
                nameField.setText(buffer);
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
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.ALT);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.ALT, buffer))
            {
                altField.setText(buffer);
            }
            else
            {
                altField.setText("");
            }
        }
        else
        {
            altField.setText("");
        }
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.ALIGN);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.ALIGN, buffer))
            {
                // The stored align value is lowercased before it is selected, so mixed-case HTML
                // such as "Left" still matches a lowercase combo entry.
                alignmentCombo.setSelectedItem(buffer.toLowerCase());
            }
            else
            {
                alignmentCombo.setSelectedItem(decodeString(""));
            }
        }
        else
        {
            alignmentCombo.setSelectedItem(decodeString(""));
        }
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.BORDER);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.BORDER, buffer))
            {
                borderField.setText(buffer);
            }
            else
            {
                borderField.setText("");
            }
        }
        else
        {
            borderField.setText("");
        }
        
        // Width decides first whether the size checkbox starts selected: an absent, empty or
        // unconfirmed width clears it.
        buffer = (String) attributes.getAttribute(HTML.Attribute.WIDTH);
        if (buffer != null)
        {
            if (buffer.equals(""))
            {
                widthField.setText("");
                sizeCheckBox.setSelected(false);
            }
            else if (this.attributes.containsAttribute(HTML.Attribute.WIDTH, buffer))
            {
                widthField.setText(buffer);
                sizeCheckBox.setSelected(true);
            }
            else
            {
                widthField.setText("");
                sizeCheckBox.setSelected(false);
            }
        }
        else
        {
            widthField.setText("");
            sizeCheckBox.setSelected(false);
        }
        
        // Height can only turn the checkbox on, never off, so the order of these two blocks
        // matters. For example, with width absent and height "40", width clears the box, then
        // height selects it and fills the height field.
        buffer = (String) attributes.getAttribute(HTML.Attribute.HEIGHT);
        if (buffer != null)
        {
            if (buffer.equals(""))
            {
                heightField.setText("");
            }
            else if (this.attributes.containsAttribute(HTML.Attribute.HEIGHT, buffer))
            {
                heightField.setText(buffer);
                sizeCheckBox.setSelected(true);
            }
            else
            {
                heightField.setText("");
            }
        }
        else
        {
            heightField.setText("");
        }
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.VSPACE);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.VSPACE, buffer))
            {
                vspaceField.setText(buffer);
            }
            else
            {
                vspaceField.setText("");
            }
        }
        else
        {
            vspaceField.setText("");
        }
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.HSPACE);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.HSPACE, buffer))
            {
                hspaceField.setText(buffer);
            }
            else
            {
                hspaceField.setText("");
            }
        }
        else
        {
            hspaceField.setText("");
        }
        
        // The model is rebuilt from the editor on every load, so classes typed in during an
        // earlier session are not kept in the list.
        styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));
        
        buffer = (String) attributes.getAttribute(HTML.Attribute.CLASS);
        if (buffer != null)
        {
            if (this.attributes.containsAttribute(HTML.Attribute.CLASS, buffer))
            {
                styleClassComboBox.setSelectedItem(buffer);
            }
            else
            {
                // An index of -1 clears the selection, so an unmatched class shows as blank rather
                // than as the first list entry.
                styleClassComboBox.setSelectedIndex(-1);
            }
        }
        else
        {
            styleClassComboBox.setSelectedIndex(-1);
        }
        
        // The renderer also comes from the editor, so list entries are drawn however the editor
        // chooses.
        styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
        
        // Focusing OK lets Enter confirm right after the fields are loaded, if the look and feel
        // maps Enter to the focused button.
        okButton.requestFocus();
    }
    
    public AttributeSet buildAttributes()
    {
        if (accepted)
        {
            return null;
        }

        SimpleAttributeSet attributes = new SimpleAttributeSet(this.attributes);

        // Border is written on every build, even when the field is empty, unlike the other text
        // fields, which remove their attribute when empty.
        attributes.addAttribute(HTML.Attribute.BORDER, borderField.getText());

        // One fixed combo entry, compared without regard to case, acts as "no alignment": choosing
        // it removes both the HTML align attribute and the CSS float, so neither can keep
        // positioning the image.
        if (!((String) alignmentCombo.getSelectedItem()).equalsIgnoreCase(decodeString("")))
        {
            attributes.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.ALIGN);
            attributes.removeAttribute(CSS.Attribute.FLOAT);
        }

        String buf = null;

        // With the checkbox cleared, both width and height are removed whatever their fields hold;
        // with it selected, an empty field still removes its attribute.
        if (sizeCheckBox.isSelected())
        {
            if (!widthField.getText().equals(""))
            {
                buf = widthField.getText();
                if (widthPercentRadio.isSelected())
                {
                    if (!buf.endsWith(""))
                    {
                        buf = buf + "";
                    }
                }
                attributes.addAttribute(HTML.Attribute.WIDTH, buf);
            }
            else
            {
                attributes.removeAttribute(HTML.Attribute.WIDTH);
            }
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.WIDTH);
        }

        if (sizeCheckBox.isSelected())
        {
            if (!heightField.getText().equals(""))
            {
                buf = heightField.getText();
                if (heightPercentRadio.isSelected())
                {
                    if (!buf.endsWith(""))
                    {
                        buf = buf + "";
                    }
                }
                attributes.addAttribute(HTML.Attribute.HEIGHT, buf);
            }
            else
            {
                attributes.removeAttribute(HTML.Attribute.HEIGHT);
            }
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.HEIGHT);
        }

        // From here on, each field adds its attribute when it has text and removes it when empty,
        // so clearing a field deletes the attribute that was loaded from the copied set.
        if (!nameField.getText().equals(""))
        {
            attributes.addAttribute(HTML.Attribute.NAME, nameField.getText());
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.NAME);
        }

        if (!altField.getText().equals(""))
        {
            attributes.addAttribute(HTML.Attribute.ALT, altField.getText());
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.ALT);
        }

        if (!vspaceField.getText().equals(""))
        {
            attributes.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.VSPACE);
        }

        if (!hspaceField.getText().equals(""))
        {
            attributes.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.HSPACE);
        }

        if (!sourceField.getText().equals(""))
        {
            attributes.addAttribute(HTML.Attribute.SRC, sourceField.getText());
        }
        else
        {
            attributes.removeAttribute(HTML.Attribute.SRC);
        }

        // A null selection, left by setSelectedIndex(-1), and an empty typed value both remove the
        // class attribute.
        if (styleClassComboBox.getSelectedItem() == null || styleClassComboBox.getSelectedItem().equals(""))
        {
            attributes.removeAttribute(HTML.Attribute.CLASS);
        }
        else
        {
            attributes.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
        }

        return attributes;
    }

    /**
     * The button's enabled state follows only whether a file chooser was given, whatever was
     * enabled before.
     */
    public void setFileChooser(JFileChooser fileChooser)
    {
        if (fileChooser == null)
        {
            pictureSrcBrowseButton.setEnabled(false);
        }
        else
        {
            pictureSrcBrowseButton.setEnabled(true);
        }
        this.fileChooser = fileChooser;
    }

    /**
     * With a null resource chooser, the button's state follows only the file chooser. So after
     * setImageBrowser has enabled it, passing null here disables it again whenever no file chooser
     * is set.
     */
    public void setResourceChooser(UrlDialog2 ch)
    {
        if (ch == null)
        {
            if (fileChooser == null)
            {
                pictureSrcBrowseButton.setEnabled(false);
            }
            else
            {
                pictureSrcBrowseButton.setEnabled(true);
            }
        }
        else
        {
            pictureSrcBrowseButton.setEnabled(true);
        }
        resourceChooser = ch;
    }
        
    /**
     * Needed before loadAttributes and before any file or resource browse, since those call
     * methods on the editor.
     */
    public void setEditor(HTMLEditor editor)
    {
        this.editor = editor;
    }

    // Entry points used by the dialog's listener classes.
    static void fireWindowClosing(ImagePropertiesDialog dialog, java.awt.event.WindowEvent event)
    {
        dialog.onWindowClosing(event);
    }

    /**
     * These bridges are static and package-private, so a listener class in this package that holds
     * only a dialog reference can reach the private handlers without the dialog exposing a public
     * method.
     */
    static void fireBrowse(ImagePropertiesDialog dialog, java.awt.event.ActionEvent event)
    {
        dialog.onBrowse(event);
    }

    static void fireEmptyAction1(ImagePropertiesDialog dialog, java.awt.event.ActionEvent event)
    {
        dialog.onEmptyAction1(event);
    }

    static void fireEmptyAction2(ImagePropertiesDialog dialog, java.awt.event.ActionEvent event)
    {
        dialog.onEmptyAction2(event);
    }

    static void fireSizeCheckChanged(ImagePropertiesDialog dialog, javax.swing.event.ChangeEvent event)
    {
        dialog.onSizeCheckChanged(event);
    }

    static void fireEmptyAction3(ImagePropertiesDialog dialog, java.awt.event.ActionEvent event)
    {
        dialog.onEmptyAction3(event);
    }

    static void fireCancel(ImagePropertiesDialog dialog, java.awt.event.ActionEvent event)
    {
        dialog.onCancel(event);
    }

    static void fireOkMouseEvent(ImagePropertiesDialog dialog, java.awt.event.MouseEvent event)
    {
        dialog.onOkMouseEvent(event);
    }

    static void fireOk(ImagePropertiesDialog dialog, java.awt.event.ActionEvent event)
    {
        dialog.onOk(event);
    }

    // XORs every character with a key that repeats every five positions
    private static String decodeString(String data)
    {
        // Works on a fresh char array from the input, and each character is replaced in place.
        char[] arr = data.toCharArray();
        int i = 0;
        while (i < arr.length)
        {
            int key;
            // The key depends only on the position modulo 5, so positions 0, 5 and 10 share key
            // 29, and positions 1, 6 and 11 share key 18.
            switch (i % 5)
            {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 51;
                    break;
            }
            // XOR with the same key twice restores the original character, so applying the method
            // to its own output returns the input, and the output always has the input's length.
            arr[i] = (char) ((int) arr[i] ^ key);
            i++;
        }
        return new String(arr);
    }
}
