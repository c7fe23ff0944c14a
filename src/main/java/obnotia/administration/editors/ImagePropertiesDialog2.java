/*
 * Dialog for editing the HTML attributes of an image element: source, hyperlink, alternate text,
 * alignment, border, width, height, vertical and horizontal spacing and style class.
 * loadAttributes copies values from an AttributeSet into the fields of two tabs, the user edits
 * them, and buildAttributes returns a new attribute set, or null when the dialog was cancelled.
 * setEditor must come before loadAttributes, and an ImageChooser, JFileChooser or UrlDialog2 can
 * be supplied for the browse actions. The cancelled flag, aspectRatio and originalAttributes carry
 * state between loading, user input and building the result.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.chooser.ImageChooser;
import obnotia.administration.editors.filechooser.EditorFileChooser;

public class ImagePropertiesDialog2 extends JDialog {

	
	private JComboBox alignmentCombo;
	private JLabel topLabel;
	private JRadioButton heightPixelsRadio;
	private JSeparator topSeparator;
	private JTextField borderField;
	private JLabel borderLabel;
	private JTextField sourceField;
	private JTextField heightField;
	private JPanel buttonPanel;
	private JLabel widthLabel;
	private JLabel vspaceLabel;
	private JSeparator bottomSeparator;
	private JLabel altLabel;
	private JRadioButton widthPercentRadio;
	private JSeparator middleSeparator;
	private JComboBox styleClassComboBox;
	private JButton defaultHyperlinkBrowseButton1;
	private JLabel styleClassLabel;
	private JPanel previewPanel;
	private JTextField linkField;
	private JTextField widthField;
	private ButtonGroup widthUnitGroup;
	private JLabel hspaceLabel;
	private JRadioButton widthPixelsRadio;
	private JButton pictureSrcBrowseButton;
	private JButton cancelButton;
	private JLabel heightLabel;
	private JTextField vspaceField;
	private JSeparator upperSeparator;
	private JLabel linkLabel;
	private JTabbedPane tabbedPane;
	private JLabel sourceLabel;
	private ButtonGroup heightUnitGroup;
	private JLabel bottomLabel;
	private JLabel alignLabel;
	private JTextField altField;
	private JRadioButton heightPercentRadio;
	private JPanel basicTab;

	private JCheckBox customSizeCheckBox;
	private JTextField hspaceField;
    private JCheckBox keepAspectCheckBox;
	private JButton okButton;
	private JPanel layoutTab;
	
	/**
	 * Fallback file chooser for the browse actions, used only when no ImageChooser is set for that
	 * action.
	 */
	JFileChooser fileChooser;
	/**
	 * The attribute set given to loadAttributes; buildAttributes starts from a copy of it, so
	 * attributes this dialog does not edit are kept.
	 */
	AttributeSet originalAttributes;
	/**
	 * Preferred source of a picture path; when set, browseSource uses it before the file chooser
	 * or the URL picker.
	 */
	ImageChooser sourceBrowser;
	/**
	 * Preferred source of a link path; when set, browseLink uses it before the file chooser or the
	 * URL picker.
	 */
	ImageChooser linkBrowser;

	/**
	 * Both constructors create the dialog as modal, so setVisible(true) blocks until it is hidden;
	 * the modal argument does not change that.
	 */
	public ImagePropertiesDialog2(Frame parent, boolean modal) {
		super(parent, true);
		
		buildComponents();
		
		// The size fields start disabled, so they get the dialog background, the same look
		// updateSizeControls gives them while custom size is off.
		heightField.setBackground(getBackground());
		widthField.setBackground(getBackground());                                     ;
		// Only the width and height fields are watched; syncDimensions needs one of them as the
		// field that changed.
		watchField(heightField);
		watchField(widthField);
	}

	public ImagePropertiesDialog2(Dialog parent, boolean modal) {
		super(parent, true);
		
		buildComponents();

		watchField(heightField);
		watchField(widthField);
	}
	
    void watchField(final JTextField field)
    {
        // Registers a listener that holds both the dialog and the field, so one listener class can
        // serve either size field.
        field.getDocument().addDocumentListener(new FieldDocumentListener(this, field));
    }
    
    // keeps width and height proportional while the aspect option is on
    public void syncDimensions(JTextField field)
    {
        // The nested ifs mean nothing happens unless the aspect box is ticked and aspectRatio is
        // positive; loadAttributes resets it to -1, so no ratio is applied until an image size is
        // read.
        if(keepAspectCheckBox.isSelected())
            if(aspectRatio > 0.0F)
            {
                try
                {
                    // aspectRatio is width divided by height: with 1.5, a height of 200 gives a
                    // width of round(200 * 1.5) = 300, and a width of 300 gives a height of
                    // round(300 / 1.5) = 200.
                    if(field == heightField)
                    {
                        widthField.setText("" + Math.round((Float.parseFloat(heightField.getText()) * aspectRatio)));
                        // The return stops the width branch from also running after the width
                        // field was just rewritten.
                        return;
                    }
                    if(field == widthField)
                        heightField.setText("" + Math.round(Float.parseFloat(widthField.getText()) / aspectRatio));
                }
                catch(Throwable ignored) { }
            }
    }
	
	/**
	 * All components are created first, then configured one by one, so listeners, button groups
	 * and tabs can refer to any of them. Both tab panels use a null layout, so every child needs
	 * explicit bounds.
	 */
	private void buildComponents() {
		widthUnitGroup = new ButtonGroup();
		heightUnitGroup = new ButtonGroup();
		tabbedPane = new JTabbedPane();
		basicTab = new JPanel();
		linkField = new JTextField();
		linkLabel = new JLabel();
		sourceField = new JTextField();
		pictureSrcBrowseButton = new JButton();
		sourceLabel = new JLabel();
		altField = new JTextField();
		altLabel = new JLabel();
		defaultHyperlinkBrowseButton1 = new JButton();
		upperSeparator = new JSeparator();
		middleSeparator = new JSeparator();
		previewPanel = new JPanel();
		styleClassLabel = new JLabel();
		styleClassComboBox = new JComboBox();
		layoutTab = new JPanel();
		bottomLabel = new JLabel();
		bottomSeparator = new JSeparator();
		topSeparator = new JSeparator();
		vspaceLabel = new JLabel();
		topLabel = new JLabel();
		hspaceLabel = new JLabel();
		alignmentCombo = new JComboBox();
		vspaceField = new JTextField();
		alignLabel = new JLabel();
		borderLabel = new JLabel();
		borderField = new JTextField();
		hspaceField = new JTextField();
		customSizeCheckBox = new JCheckBox();
		heightField = new JTextField();
		widthField = new JTextField();
		heightLabel = new JLabel();
		widthLabel = new JLabel();
		heightPercentRadio = new JRadioButton();
		widthPixelsRadio = new JRadioButton();
		heightPixelsRadio = new JRadioButton();
		widthPercentRadio = new JRadioButton();
		keepAspectCheckBox = new JCheckBox();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		 
		// Every visible text comes from xorText, so labels, titles and combo items are changed
		// there and not as plain literals.
		setTitle(xorText(""));
		setResizable(false);
		addWindowListener(new WindowCloseListener(this));

		// With a null layout the setBounds calls below are the only placement; a control added
		// without bounds has zero size and cannot be seen.
		basicTab.setLayout(null);

		linkField.addActionListener(new LinkDialogApplyListener(this));
		basicTab.add(linkField);
		linkField.setBounds(20, 170, 240, 24);


		linkLabel.setText(xorText(""));
		basicTab.add(linkLabel);
		linkLabel.setBounds(20, 150, 160, 16);

		basicTab.add(sourceField);
		sourceField.setBounds(20, 40, 240, 24);


		pictureSrcBrowseButton.setText(xorText(""));
		pictureSrcBrowseButton.addActionListener(new LinkDialogClearListener(this));

		basicTab.add(pictureSrcBrowseButton);
		pictureSrcBrowseButton.setBounds(270, 40, 120, 26);


		sourceLabel.setText(xorText(""));
		basicTab.add(sourceLabel);
		sourceLabel.setBounds(20, 20, 170, 16);

		basicTab.add(altField);
		altField.setBounds(20, 120, 340, 24);


		altLabel.setText(xorText(""));
		basicTab.add(altLabel);
		altLabel.setBounds(20, 100, 160, 16);


		defaultHyperlinkBrowseButton1.setText(xorText(""));
		defaultHyperlinkBrowseButton1.addActionListener(new LinkDialogTestListener(this));

		basicTab.add(defaultHyperlinkBrowseButton1);
		defaultHyperlinkBrowseButton1.setBounds(270, 170, 120, 26);

		basicTab.add(upperSeparator);
		upperSeparator.setBounds(180, 112, 180, 2);

		basicTab.add(middleSeparator);
		middleSeparator.setBounds(180, 155, 180, 2);

		basicTab.add(previewPanel);
		// This panel sits at a fixed 10 by 10 pixel spot and nothing else is added to it here.
		previewPanel.setBounds(130, 240, 10, 10);

        styleClassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		styleClassLabel.setText(xorText(""));
		basicTab.add(styleClassLabel);
		styleClassLabel.setBounds(20, 210, 90, 20);

        // Editable, so a class name that is not among the editor's style classes can be typed in
        // and still be returned by buildAttributes.
        styleClassComboBox.setEditable(true);
		styleClassComboBox.setFocusCycleRoot(true);
		styleClassComboBox.setVerifyInputWhenFocusTarget(false);
		basicTab.add(styleClassComboBox);
		styleClassComboBox.setBounds(120, 206, 120, 24);

		// The basic tab is added first and the layout tab second, so selectTab(0) shows basic and
		// selectTab(1) shows layout.
		tabbedPane.addTab(xorText(""), basicTab);

		layoutTab.setLayout(null);

		bottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		bottomLabel.setText(xorText(""));
		layoutTab.add(bottomLabel);
		bottomLabel.setBounds(0, 110, 60, 16);

		layoutTab.add(bottomSeparator);
		bottomSeparator.setBounds(80, 120, 250, 2);

		layoutTab.add(topSeparator);
		topSeparator.setBounds(80, 20, 250, 2);

		vspaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		vspaceLabel.setText(xorText(""));
		layoutTab.add(vspaceLabel);
		vspaceLabel.setBounds(10, 70, 160, 16);

		topLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		topLabel.setText(xorText(""));
		layoutTab.add(topLabel);
		topLabel.setBounds(8, 10, 60, 16);

		hspaceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		hspaceLabel.setText(xorText(""));
		layoutTab.add(hspaceLabel);
		hspaceLabel.setBounds(220, 70, 160, 16);


        alignmentCombo.setEditable(true);
		// The ten alignment entries go into a fixed model; loadAttributes selects the stored align
		// value in lower case so it can match one of these items.
		alignmentCombo.setModel(new DefaultComboBoxModel(new String[] {xorText(""), xorText(""), xorText(""), xorText(""), xorText(""), xorText(""), xorText(""), xorText(""), xorText(""), xorText("")}));
		layoutTab.add(alignmentCombo);
		alignmentCombo.setBounds(120, 38, 80, 22);

		vspaceField.addActionListener(new LinkDialogRemoveListener(this));
		layoutTab.add(vspaceField);
		vspaceField.setBounds(390, 67, 20, 24);


		alignLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		alignLabel.setText(xorText(""));
		layoutTab.add(alignLabel);
		alignLabel.setBounds(0, 40, 110, 16);


		borderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		borderLabel.setText(xorText(""));
		layoutTab.add(borderLabel);
		borderLabel.setBounds(220, 40, 160, 16);

		borderField.setText("");
		layoutTab.add(borderField);
		borderField.setBounds(180, 70, 20, 22);

		layoutTab.add(hspaceField);
		hspaceField.setBounds(390, 37, 20, 22);


		customSizeCheckBox.setText(xorText(""));
		customSizeCheckBox.addActionListener(new LinkDialogResetListener(this));
		customSizeCheckBox.addChangeListener(new LinkDialogChangeListener(this));
		layoutTab.add(customSizeCheckBox);
		customSizeCheckBox.setBounds(10, 150, 160, 24);

		// The size fields and all four unit radios start disabled and are enabled only through
		// updateSizeControls when custom size is ticked.
		heightField.setEnabled(false);
		layoutTab.add(heightField);
		heightField.setBounds(290, 147, 70, 22);

		widthField.setEnabled(false);
		layoutTab.add(widthField);
		widthField.setBounds(180, 147, 70, 22);


		heightLabel.setText(xorText(""));
		layoutTab.add(heightLabel);
		heightLabel.setBounds(290, 130, 80, 16);


		widthLabel.setText(xorText(""));
		layoutTab.add(widthLabel);
		widthLabel.setBounds(180, 130, 70, 16);


		heightPercentRadio.setText(xorText(""));
		// Each ButtonGroup allows only one radio at a time, so choosing percent for height
		// deselects pixels for height and the other way round.
		heightUnitGroup.add(heightPercentRadio);
		heightPercentRadio.setEnabled(false);
		heightPercentRadio.addActionListener(new LinkDialogListener(this));


		layoutTab.add(heightPercentRadio);
		heightPercentRadio.setBounds(290, 190, 104, 24);

        // Pixels is the preselected unit for both width and height; percent has to be chosen on
        // purpose.
        widthPixelsRadio.setSelected(true);
		widthPixelsRadio.setText(xorText(""));
		widthUnitGroup.add(widthPixelsRadio);
		widthPixelsRadio.setEnabled(false);
		layoutTab.add(widthPixelsRadio);
		widthPixelsRadio.setBounds(180, 170, 110, 24);

        heightPixelsRadio.setSelected(true);
		heightPixelsRadio.setText(xorText(""));
		heightUnitGroup.add(heightPixelsRadio);
		heightPixelsRadio.setEnabled(false);
		layoutTab.add(heightPixelsRadio);
		heightPixelsRadio.setBounds(290, 170, 104, 24);


		widthPercentRadio.setText(xorText(""));
		widthUnitGroup.add(widthPercentRadio);
		widthPercentRadio.setEnabled(false);
		layoutTab.add(widthPercentRadio);
		widthPercentRadio.setBounds(180, 190, 110, 24);


		keepAspectCheckBox.setText(xorText(""));
		keepAspectCheckBox.addActionListener(new LinkDialogOkListener(this));
		layoutTab.add(keepAspectCheckBox);
		keepAspectCheckBox.setBounds(10, 214, 264, 24);

		tabbedPane.addTab(xorText(""), layoutTab);

		// BoxLayout on the Y axis stacks the tabbed pane above the button panel in the order they
		// are added.
		getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS)); // panels stacked in order: their layout constraints are hidden strings
		getContentPane().add(tabbedPane);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText(xorText(""));

        okButton.setPreferredSize(new Dimension(120, 24));
		okButton.addActionListener(new LinkDialogCancelListener(this));

		okButton.addMouseListener(new OkMouseListener(this));

		buttonPanel.add(okButton);

		cancelButton.setText(xorText(""));

        cancelButton.setPreferredSize(new Dimension(120, 24));
		cancelButton.addActionListener(new LinkDialogBrowseListener(this));

		buttonPanel.add(cancelButton);

		// Capping the button panel at its preferred size stops BoxLayout from stretching it to
		// fill the height; the tabbed pane takes the extra space.
		buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());
		getContentPane().add(buttonPanel);

		// pack gives a first size, but setVisible sets a fixed scaled size every time the dialog
		// is shown.
		pack();
	}

	private void onKeepAspectAction(java.awt.event.ActionEvent evt) {
	}

	private void focusOkButton(java.awt.event.MouseEvent evt) {
        okButton.requestFocus();
	}

    private void updateSizeControls(javax.swing.event.ChangeEvent evt)
	{
        // The source check lets the handler ignore change events from any other component.
        if(evt.getSource() == customSizeCheckBox)
        {
            // Width, height and the four unit radios are always enabled or disabled together with
            // the custom size box, so the unit choice can only change while custom size is on.
            widthField.setEnabled(customSizeCheckBox.isSelected());
            heightField.setEnabled(customSizeCheckBox.isSelected());
            // A white background marks the fields as editable; otherwise they take the dialog
            // background and look like labels.
            if(customSizeCheckBox.isSelected()){
	            heightField.setBackground(Color.white);
				widthField.setBackground(Color.white);
			}
            else
            {
            	heightField.setBackground(getBackground());
            	widthField.setBackground(getBackground());
            }
            widthPixelsRadio.setEnabled(customSizeCheckBox.isSelected());
            widthPercentRadio.setEnabled(customSizeCheckBox.isSelected());
            heightPixelsRadio.setEnabled(customSizeCheckBox.isSelected());
            heightPercentRadio.setEnabled(customSizeCheckBox.isSelected());
        }
	}

	/**
	 * Sets cancelled so buildAttributes returns null, then disposes the dialog to release its
	 * window resources.
	 */
	private void cancelDialog(java.awt.event.ActionEvent evt) {
		setVisible(false);
		cancelled = true;
		dispose();
	}

    /**
     * Clears cancelled, because the same dialog may have been cancelled in an earlier use, so
     * buildAttributes builds a result.
     */
    private void confirmDialog(java.awt.event.ActionEvent evt) {
		cancelled = false;
        setVisible(false);
        dispose();
    }

	/**
	 * Read by buildAttributes: true after cancel or window close, false after OK, and false before
	 * the first showing.
	 */
	boolean cancelled = false;
	
	/**
	 * Width divided by height of the selected image, or -1 when unknown; syncDimensions only uses
	 * values above zero.
	 */
	float aspectRatio = -1;

    public void setSourceBrowser(ImageChooser browser)
    {
        sourceBrowser = browser;
        // Enables only the source browse button, while setFileChooser and the picker setters
        // switch both browse buttons together.
        pictureSrcBrowseButton.setEnabled(true);
    }

    public void setLinkBrowser(ImageChooser browser)
    {
        linkBrowser = browser;
        defaultHyperlinkBrowseButton1.setEnabled(true);
    }


	/**
	 * Tries three sources in a fixed order and uses only the first one set: the link ImageChooser,
	 * then the file chooser, then the URL picker. Every branch returns, so at most one of them is
	 * shown per click.
	 */
	private void browseLink(java.awt.event.ActionEvent evt) {
        if(linkBrowser != null)
        {
            linkBrowser.show();
            // A browser closed without accepting leaves the link field unchanged.
            if(!linkBrowser.isAccepted())
                return;
            try
            {
                linkField.setText(linkBrowser.getPath());
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return;
            }
            return;
        }
        if(fileChooser != null)
        {
        	int returnVal;
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            // Link targets are not limited to images, so an EditorFileChooser has its filters
            // removed here; browseSource instead sets an image filter on the same chooser.
            if(fileChooser instanceof EditorFileChooser)
                ((EditorFileChooser)fileChooser).clearFilters();
            returnVal = fileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
			   try{
			   		// The chosen file becomes a file URL and then a path made relative by the
			   		// editor; this needs setEditor first, and any failure is printed while the
			   		// field keeps its old text.
			   		linkField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
			   }catch (Exception ex) {
			   		ex.printStackTrace();
			   }
            }
            return;
        }
        if(linkPicker != null) {
        	try {
                // The picker is shown first; a null result means nothing was chosen and the field
                // is left as it is.
                linkPicker.setVisible(true);
            	String result = linkPicker.getResult();
            	if (result != null)
	            	linkField.setText(editor.getRelativePath(result));
            } catch(Exception ex) {
                ex.printStackTrace();
			}
		}
    }

    /**
     * Set by setEditor; needed by loadAttributes, by setVisible for scaling and by the file
     * chooser and picker branches for relative paths.
     */
    HTMLEditor editor;

	/**
	 * Same order as browseLink: the source ImageChooser, then the file chooser, then the URL
	 * picker, with only the first one set being used.
	 */
	private void browseSource(java.awt.event.ActionEvent evt) {
        if(sourceBrowser != null)
        {
            sourceBrowser.show();
            if(!sourceBrowser.isAccepted())
                return;
            try
            {
                sourceField.setText(sourceBrowser.getPath());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            return;
        }
        if(fileChooser != null)
        {
			int returnVal;
            fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            if(fileChooser instanceof EditorFileChooser)
                ((EditorFileChooser)fileChooser).setMultiExtensionFilter();
			returnVal = fileChooser.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
			   try{
                   // As for links, the path is made relative to the edited document by the editor,
                   // and failures only print a stack trace.
                   sourceField.setText(editor.getRelativePath(fileChooser.getSelectedFile().toURL().toString()));
               } catch (Exception exception) {
                   exception.printStackTrace();
               }
            }
			return;
        }
        if(sourcePicker != null){
           try {
                sourcePicker.setVisible(true);
                String result = sourcePicker.getResult();
                if (result != null)
                	sourceField.setText(editor.getRelativePath(result));
            } catch(Exception ex) {
                ex.printStackTrace();
			}
		}
    }

    private void onCustomSizeAction(java.awt.event.ActionEvent evt) {
    }

    private void onHeightPercentAction(java.awt.event.ActionEvent evt) {
    }

	private void onVspaceFieldAction(java.awt.event.ActionEvent evt) {
	}
	
	private void onLinkFieldAction(java.awt.event.ActionEvent evt) {
	}

	/**
	 * Closing the window counts as cancel; unlike cancelDialog the dialog is only hidden and not
	 * disposed.
	 */
	private void onWindowClosing(WindowEvent evt) {
		cancelled = true;
		setVisible(false);
	}
	
	
	
    public void setSize(int width, int height)
    {
        // Every requested size is multiplied by UiScaling.scale and truncated: at a scale of 1.5,
        // 450 by 350 becomes 675 by 525.
        super.setSize((int)(width * UiScaling.scale), (int)(height * UiScaling.scale));
    }

    public void setVisible(boolean flag)
    {
        // The size is reset on every call, hiding too, so a size changed earlier does not carry
        // over to the next showing.
        setSize(450, 350);
        if(flag && editor != null)
        {
            // The editor's UI scale is applied only when showing, and only when an editor is set
            // and reports a scale.
            if(editor.isScaleForUIElementsSet())
                UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        }
        // Centers the dialog over its parent: a parent at x 100 and 800 wide with a 450 wide
        // dialog gives x = 100 + 400 - 225 = 275, and y is found the same way. getLocationOnScreen
        // needs the parent to be showing.
        if(flag)
            setLocation((int)((double)getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2D) - (getBounds().getWidth() / 2D)),  (int)((double)getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2D) - (getBounds().getHeight() / 2D)));
        // Size and location are set before the real show, because for this modal dialog the call
        // blocks until it is hidden.
        super.setVisible(flag);
    }


    /**
     * Fills every field from the given set and resets the aspect state; call it before each
     * showing. It uses editor for the style classes and, in image mode, for the selected view, so
     * setEditor must come first.
     */
    public void loadAttributes(AttributeSet attributes)
    {
        aspectRatio = -1F;
        // Keeping the aspect ratio is offered and ticked only in image mode; otherwise it is
        // unticked and locked.
        if(imageMode)
        {
            keepAspectCheckBox.setEnabled(true);
            keepAspectCheckBox.setSelected(true);
        } 
		else
        {
            keepAspectCheckBox.setEnabled(false);
            keepAspectCheckBox.setSelected(false);			
		}
		
		// Stored before the field blocks run because each block checks its value with
		// originalAttributes.containsAttribute, and buildAttributes starts from the same set.
		originalAttributes = attributes;
		
        {
            String s = (String)attributes.getAttribute(HTML.Attribute.SRC);
            if(s != null)
            {
				// Each attribute block follows one rule: a value shows in its field only when it
				// is present and contained in the set; otherwise the field is cleared, so nothing
				// stays from an earlier call.
				if(originalAttributes.containsAttribute(HTML.Attribute.SRC, s))
					sourceField.setText(s);
				else
	                sourceField.setText("");
			} else {
				sourceField.setText("");
            }
        }

        {
            // The link is a nested attribute set stored under the A tag, and the field shows its
            // href value.
            SimpleAttributeSet simpleattributeset = (SimpleAttributeSet)attributes.getAttribute(HTML.Tag.A);
            if(simpleattributeset != null)
            {
				if(originalAttributes.containsAttribute(HTML.Tag.A, simpleattributeset))
					linkField.setText((String)simpleattributeset.getAttribute(HTML.Attribute.HREF));
				else
					linkField.setText("");
			} else
                linkField.setText("");
        }

        {
            String s = (String)attributes.getAttribute(HTML.Attribute.ALT);
            if(s != null)
            {                     
				if(originalAttributes.containsAttribute(HTML.Attribute.ALT, s))
					altField.setText(s);
                else
                    altField.setText("");
			} else {
                altField.setText("");
            }
		}

        {
            String s = (String)attributes.getAttribute(HTML.Attribute.ALIGN);
            if(s != null)
            {
				// Lower case so the stored value can match one of the combo's fixed entries.
				if(originalAttributes.containsAttribute(HTML.Attribute.ALIGN, s)) 
					alignmentCombo.setSelectedItem(s.toLowerCase());
				else
					alignmentCombo.setSelectedItem(xorText(""));
			} else {
				alignmentCombo.setSelectedItem(xorText(""));
            }
        }

		{
			String s = (String)attributes.getAttribute(HTML.Attribute.BORDER);
            if(s != null)
            {
				if(originalAttributes.containsAttribute(HTML.Attribute.BORDER, s))
					borderField.setText(s);
				else
	                borderField.setText("");
			} else {
				borderField.setText("");
			}
		}

		View view = null;
    	{
            Object obj = null;
            // Outside image mode width is read only from the attributes; in image mode a selected
            // ComponentView2 with a loaded image also supplies the aspect ratio.
            if(!imageMode)
                obj = attributes.getAttribute(HTML.Attribute.WIDTH);
            else
            {
            	if(editor.selectedView != null)
            	{
            		view = editor.selectedView;
					if(view instanceof ComponentView2)
					{
						if(((ComponentView2)view).getImage() != null)
	                        aspectRatio = (float)(((ComponentView2)view).getImage().getWidth(null)) / ((float)(((ComponentView2)view).getImage().getHeight(null)));
						obj = attributes.getAttribute(HTML.Attribute.WIDTH);
					} else {
						obj = attributes.getAttribute(HTML.Attribute.WIDTH);
					}	
				} else {
					obj = attributes.getAttribute(HTML.Attribute.WIDTH);
				}
            }
            String s = (String)obj;
            // Only a non-empty width that the set contains ticks custom size; otherwise the
            // image's own width is shown, custom size is unticked, and the field stays disabled.
            if(s != null && !s.equals("") && originalAttributes.containsAttribute(HTML.Attribute.WIDTH, s))
            {
                widthField.setText(s);
                customSizeCheckBox.setSelected(true);
			} else {
				widthField.setText("");
				if(view != null && (view instanceof ComponentView2)) {
					if(((ComponentView2)view).getImage() != null)
					{
						widthField.setText("" + ((ComponentView2)view).getImage().getWidth(null));
						aspectRatio = (float)(((ComponentView2)view).getImage().getWidth(null)) / ((float)(((ComponentView2)view).getImage().getHeight(null)));
					}
				}
				customSizeCheckBox.setSelected(false);
            }
        }

        {
	        String s = (String)attributes.getAttribute(HTML.Attribute.HEIGHT);
            // Custom size may already be ticked by a stored width; then a missing height stays
            // empty, and the image's own height is filled in only when neither size was stored.
            if(s != null && !s.equals("") && originalAttributes.containsAttribute(HTML.Attribute.HEIGHT, s))
            {
                heightField.setText(s);
                customSizeCheckBox.setSelected(true);
			} else {
				heightField.setText("");
	            // This branch also needs a selected element on the editor, and it reuses the view
	            // found in the width step; a view is only found in image mode.
	            if(imageMode && !customSizeCheckBox.isSelected())
	            {
	                if(editor.selectedElement != null)
	                {
						if(view != null && (view instanceof ComponentView2)) {
							if(((ComponentView2)view).getImage() != null)
								heightField.setText("" + ((ComponentView2)view).getImage().getHeight(null));
						}
					}
				}
			}
		}
			
        {
            String s = (String)attributes.getAttribute(HTML.Attribute.VSPACE);
            if(s != null)
            {
				if(originalAttributes.containsAttribute(HTML.Attribute.VSPACE, s)) 
					vspaceField.setText(s);
				else
	                vspaceField.setText("");
			} else {
                vspaceField.setText("");
            }
        }
			
        {
            String s = (String)attributes.getAttribute(HTML.Attribute.HSPACE);
            if(s != null)
            {
				if(originalAttributes.containsAttribute(HTML.Attribute.HSPACE, s))
					hspaceField.setText(s);
                else
                    hspaceField.setText("");
			} else {
                hspaceField.setText("");
            }
        }

		// The style class list is reloaded from the editor every time, so it follows the current
		// document's classes.
		styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
        {
	        String s = (String)attributes.getAttribute(HTML.Attribute.CLASS);
            if(s != null)
            {
				if(originalAttributes.containsAttribute(HTML.Attribute.CLASS, s))
					styleClassComboBox.setSelectedItem(s);
				else
	                styleClassComboBox.setSelectedIndex(-1);
			} else {
                styleClassComboBox.setSelectedIndex(-1);
            }
        }
		styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

        // Focus starts on OK so that confirming right away is one key press.
        okButton.requestFocus();
    }


    /**
     * Builds a new set from a copy of originalAttributes, adding each edited value that is not
     * empty and removing any attribute whose field is empty. Returns null when the dialog was
     * cancelled, so callers must check for null before applying it.
     */
    public AttributeSet buildAttributes()
    {
        if(cancelled)
            return null;
        SimpleAttributeSet simpleattributeset = new SimpleAttributeSet(originalAttributes);
		// Border is always written, even when its field is empty, unlike the other text fields.
		simpleattributeset.addAttribute(HTML.Attribute.BORDER, borderField.getText());
        // When the selected item equals, ignoring case, the option this comparison uses, align is
        // removed together with the CSS float property; any other choice is written as align.
        if(!((String)alignmentCombo.getSelectedItem()).equalsIgnoreCase(xorText("")))
        {
			simpleattributeset.addAttribute(HTML.Attribute.ALIGN, alignmentCombo.getSelectedItem());
		} else {
            simpleattributeset.removeAttribute(HTML.Attribute.ALIGN);
            simpleattributeset.removeAttribute(CSS.Attribute.FLOAT);
        }
        // Width and height are written only while custom size is ticked and their fields are not
        // empty; in every other case they are removed, so the image keeps its natural size.
        if(customSizeCheckBox.isSelected()) {
            String width = widthField.getText();
            if(!width.equals(""))
            {
                if(widthPercentRadio.isSelected())
                    if(!width.endsWith(""))
                        width = width + "";
                simpleattributeset.addAttribute(HTML.Attribute.WIDTH, width);
            } else {
                simpleattributeset.removeAttribute(HTML.Attribute.WIDTH);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.WIDTH);
        }
        
		if(customSizeCheckBox.isSelected()) {
            String height = heightField.getText();
            if(!height.equals(""))
            {
                if(heightPercentRadio.isSelected())
                    if(!height.endsWith(""))
                        height = height + "";
                simpleattributeset.addAttribute(HTML.Attribute.HEIGHT, height);
            } else {
                simpleattributeset.removeAttribute(HTML.Attribute.HEIGHT);
            }
        } else {
            simpleattributeset.removeAttribute(HTML.Attribute.HEIGHT);
        }
        
        if(!altField.getText().equals(""))
			simpleattributeset.addAttribute(HTML.Attribute.ALT, altField.getText());
		else
			simpleattributeset.removeAttribute(HTML.Attribute.ALT);

        if(!vspaceField.getText().equals(""))
			simpleattributeset.addAttribute(HTML.Attribute.VSPACE, vspaceField.getText());
		else
			simpleattributeset.removeAttribute(HTML.Attribute.VSPACE);

        if(!hspaceField.getText().equals(""))
			simpleattributeset.addAttribute(HTML.Attribute.HSPACE, hspaceField.getText());
		else
			simpleattributeset.removeAttribute(HTML.Attribute.HSPACE);
        
        if(!sourceField.getText().equals(""))
			simpleattributeset.addAttribute(HTML.Attribute.SRC, sourceField.getText());
		else
			simpleattributeset.removeAttribute(HTML.Attribute.SRC);
	
		// A non-empty link reuses the original nested A set when there is one, so its other
		// attributes stay next to the new href; an empty link removes the A tag.
		if(linkField.getText() != null) {
	        if(!linkField.getText().equals("")) {
	            MutableAttributeSet mutableattributeset = (MutableAttributeSet)originalAttributes.getAttribute(HTML.Tag.A);
				if(mutableattributeset == null)
					mutableattributeset = new SimpleAttributeSet();
				mutableattributeset.addAttribute(HTML.Attribute.HREF, linkField.getText());
				simpleattributeset.addAttribute(HTML.Tag.A, mutableattributeset);
			} else {
                simpleattributeset.removeAttribute(HTML.Tag.A);
            }
		} else {
            simpleattributeset.removeAttribute(HTML.Tag.A);
        }

        // A typed or chosen class name is written as it is; an empty or null selection removes the
        // class attribute.
        if(styleClassComboBox.getSelectedItem() != null) {
            if(!styleClassComboBox.getSelectedItem().equals(""))
				simpleattributeset.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
			else
				simpleattributeset.removeAttribute(HTML.Attribute.CLASS);
		} else {
            simpleattributeset.removeAttribute(HTML.Attribute.CLASS);
        }
        return simpleattributeset;
    }

    /**
     * Turns on the image-specific parts of loadAttributes: the aspect option and reading the
     * natural size from the editor's selected view. It has to be set before loadAttributes.
     */
    boolean imageMode = false;

    public void setFileChooser(JFileChooser chooser)
    {
        // Switches both browse buttons together; a null chooser disables them, even if a browser
        // or picker set earlier would still work.
        if(chooser != null)
        {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
		} else {
            pictureSrcBrowseButton.setEnabled(false);
            defaultHyperlinkBrowseButton1.setEnabled(false);
		}
        fileChooser = chooser;
    }


    UrlDialog2 sourcePicker;	

    public void setSourcePicker(UrlDialog2 picker)
    {
        // The buttons are disabled only when this picker and the file chooser are both null; an
        // ImageChooser set earlier is not checked here.
        if(picker != null)
        {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        } 
		else
        if(fileChooser == null)
        {
            pictureSrcBrowseButton.setEnabled(false);
            defaultHyperlinkBrowseButton1.setEnabled(false);
	    } else {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        }
        sourcePicker = picker;
    }
    
    UrlDialog2 linkPicker;	
    /**
     * Same enabling rule as setSourcePicker, applied to the link picker.
     */
    public void setLinkPicker(UrlDialog2 picker)
    {
        if(picker != null)
        {
            pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        } 
		else
        if(fileChooser == null)
        {
            pictureSrcBrowseButton.setEnabled(false);
            defaultHyperlinkBrowseButton1.setEnabled(false);
	    } else {
			pictureSrcBrowseButton.setEnabled(true);
            defaultHyperlinkBrowseButton1.setEnabled(true);
        }
        linkPicker = picker;
    }

    public void setEditor(HTMLEditor htmlEditor)
    {
        editor = htmlEditor;
        // Registers the alignment combo with the editor; call setEditor once, before
        // loadAttributes.
        editor.registerComponent((Object) alignmentCombo);
    }


    public void selectTab(int index)
    {
        // Index 0 is the basic tab and 1 the layout tab, following the addTab order; an index
        // outside the tabs makes JTabbedPane throw.
        tabbedPane.setSelectedIndex(index);
    }

    // entry points used by the listener classes
    static void dispatchWindowClosing(ImagePropertiesDialog2 dialog, WindowEvent event)
    {
        dialog.onWindowClosing(event);
    }

    static void dispatchLinkFieldAction(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.onLinkFieldAction(event);
    }

    static void dispatchSourceBrowse(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.browseSource(event);
    }

    static void dispatchLinkBrowse(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.browseLink(event);
    }

    static void dispatchVspaceFieldAction(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.onVspaceFieldAction(event);
    }

    static void dispatchCustomSizeAction(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.onCustomSizeAction(event);
    }

    static void dispatchCustomSizeChange(ImagePropertiesDialog2 dialog, ChangeEvent event)
    {
        dialog.updateSizeControls(event);
    }

    static void dispatchHeightPercentAction(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.onHeightPercentAction(event);
    }

    static void dispatchKeepAspectAction(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.onKeepAspectAction(event);
    }

    static void dispatchOk(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.confirmDialog(event);
    }

    static void dispatchOkMouse(ImagePropertiesDialog2 dialog, MouseEvent event)
    {
        dialog.focusOkButton(event);
    }

    static void dispatchCancel(ImagePropertiesDialog2 dialog, ActionEvent event)
    {
        dialog.cancelDialog(event);
    }

	/**
	 * XORs each character with one of five keys, picked by its index mod 5, so the length stays
	 * the same and calling it twice on a string returns the input.
	 */
	private static String xorText(String src) {
		char[] chars = src.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 89;
					break;
				case 2:
					key = 115;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 84;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
