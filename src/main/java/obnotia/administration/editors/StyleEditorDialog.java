/*
 * Modal Swing dialog for editing the character attributes of HTML text: font family, bold/italic
 * style, size, foreground color, underline, strike-through, superscript, subscript and a style
 * class, with a live preview. The caller supplies the editor and the editor pane, then calls
 * loadAttributes, which rebuilds currentAttributes and the widgets from an existing AttributeSet
 * while loadingAttributes stops the list listeners from writing back. Listener objects forward
 * events through the static handle* methods to private handlers, which change currentAttributes
 * and call refreshPreview. OK or Cancel records okPressed and disposes the dialog; buildAttributes
 * then returns the edited set, or null in mode 0 when OK was not pressed.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * The dialog is its own ListCellRenderer, and each constructor installs it only on the font family
 * list.
 */
public class StyleEditorDialog  extends JDialog implements ListCellRenderer{

		/**
		 * Set when the underline box changes while no load is running, and cleared at the start of
		 * each loadAttributes call.
		 */
		boolean underlinePending = false;

		boolean strikeThroughPending = false;

		/**
		 * Read by buildAttributes in mode 0: the subscript attribute is written back only when
		 * this is true, meaning the user changed the box after the last load.
		 */
		boolean subscriptPending = false;

		/**
		 * Superscript counterpart of subscriptPending, with the same rule in buildAttributes;
		 * loadAttributes resets it in every mode.
		 */
		boolean superscriptPending = false;

		/**
		 * True for the whole of loadAttributes. The list selection handlers return early while it
		 * is set, so the default selections made during loading do not overwrite the attributes
		 * being read. The checkbox handlers use it to avoid marking changes as pending.
		 */
		boolean loadingAttributes = false;

		/**
		 * Re-entry guard for the superscript and subscript boxes. When one handler clears the
		 * other box, the second handler fires inside the first one, sees this flag set and does
		 * not try to clear the first box in turn.
		 */
		boolean adjustingCheckboxes = false;
		/**
		 * Set to true only by the OK button. Cancel and the window close button reset it to false,
		 * and buildAttributes checks it before returning anything.
		 */
		boolean okPressed=false;

		/**
		 * The document of this pane supplies the style sheet that converts font size and family to
		 * CSS and parses colors. It must be set through setEditorPane before those handlers or
		 * loadAttributes run.
		 */
		JEditorPane editorPane;

		/**
		 * The working attribute set. loadAttributes replaces it with a fresh SimpleAttributeSet,
		 * the handlers change it in place, and buildAttributes returns this same object rather
		 * than a copy.
		 */
		MutableAttributeSet currentAttributes;

		/**
		 * A single label reused for every cell of the font family list; each call to
		 * getListCellRendererComponent overwrites its text and colors.
		 */
		JLabel renderLabel = new JLabel();
		Font defaultFont;
		/**
		 * Dereferenced by loadAttributes, the decoration helpers and the color button handler, so
		 * it must be non-null before any of them run. It supplies the font and size lists, the
		 * style classes, the shared color dialog and the document used for text-decoration CSS.
		 */
		HTMLEditor editor;

	    private JList sizeList = null;

	    private JScrollPane sizeScroll = null;

	    private JSeparator separatorTop = null;

	    private JSeparator separatorBottom = null;

	    private JCheckBox strikeThroughCheckBox = null;

	    private JList styleList = null;

	    private JLabel labelEffects = null;

	    private JButton selectColorButton = null;

	    private JLabel labelPreview = null;
	    private JComboBox styleClassComboBox=null;
	    private JLabel labelStyleClass=null;

	    private JScrollPane styleScroll = null;

	    private JLabel labelSize = null;

	    private JCheckBox subscriptCheckBox = null;

	    private JButton OkButton = null;

	    private JLabel labelColor = null;

	    private JTextPane previewPane = null;

	    private JCheckBox underlineCheckBox = null;

	    private JLabel colorSwatch = null;

	    private JList fontFamilyList = null;

	    private JLabel labelFontFamily = null;

	    private JLabel labelStyles = null;

	    private JButton CancelButton = null;

	    private JCheckBox superscriptCheckBox = null;

	    private JScrollPane fontFamilyScroll = null;

	    /**
	     * Builds the widgets first, because the lines after initComponents use fontFamilyList and
	     * previewPane, which only exist once it has run.
	     */
	    public StyleEditorDialog(Frame owner, boolean modal) {
	        super(owner, modal);
	        initComponents();
	    	// The cast on the line after this is valid because initComponents fills the font list
	    	// with a DefaultComboBoxModel. The inserted entry at index 0 is the one that
	    	// loadAttributes selects by default before it matches the loaded family.
	    	fontFamilyList.setCellRenderer( this );
			previewPane.setContentType(decryptString(""));
			previewPane.setText(decryptString(""));
			setResizable(false);
			((DefaultComboBoxModel) (fontFamilyList.getModel())).insertElementAt(decryptString(""), 0);
	    }

	    /**
	     * Same setup as the Frame-owned constructor, for dialogs opened from another dialog.
	     */
	    public StyleEditorDialog(Dialog owner, boolean modal) {
	        super(owner, modal);
	        initComponents();
	    	
	    	fontFamilyList.setCellRenderer( this );
			previewPane.setContentType(decryptString(""));
			previewPane.setText(decryptString(""));
			setResizable(false);
			((DefaultComboBoxModel) (fontFamilyList.getModel())).insertElementAt(decryptString(""), 0);
	    }

	    /**
	     * Creates every widget, places it with fixed pixel bounds and attaches a listener object
	     * that holds this dialog. The listeners reach the private handlers through the static
	     * handle* methods.
	     */
	    private void initComponents() {
	        labelFontFamily = new JLabel();
	        styleScroll = new JScrollPane();
	        styleList = new JList();
	        fontFamilyScroll = new JScrollPane();
	        fontFamilyList = new JList();
	        sizeScroll = new JScrollPane();
	        sizeList = new JList();
	        labelStyles = new JLabel();
	        labelSize = new JLabel();
	        labelColor = new JLabel();
	        colorSwatch = new JLabel();
	        selectColorButton = new JButton();
	        separatorTop = new JSeparator();
	        labelEffects = new JLabel();
	        underlineCheckBox = new JCheckBox();
	        strikeThroughCheckBox = new JCheckBox();
	        labelPreview = new JLabel();
	        separatorBottom = new JSeparator();
	        previewPane = new JTextPane();
	        OkButton = new JButton();
	        CancelButton = new JButton();
	        superscriptCheckBox = new JCheckBox();
	        subscriptCheckBox = new JCheckBox();
	        styleClassComboBox=new JComboBox();
	        labelStyleClass=new JLabel();
	        // A null layout means no layout manager runs, so every component needs the explicit
	        // setBounds call that follows its add.
	        getContentPane().setLayout(null);

	        setTitle(decryptString(""));	  
	        // register appropriate dialog listener
			addWindowListener(new DialogWindowCloseListener(this));
			
	        labelFontFamily.setText(decryptString(""));
	        getContentPane().add(labelFontFamily);
	        labelFontFamily.setBounds(10, 10, 150, 16);
	        // The bold/italic choices come from OptionListModel; onStyleSelected and
	        // loadAttributes compare the selected value against fixed strings.
	        styleList.setModel(new OptionListModel(this));
	        styleList.addListSelectionListener(new BoldItalicSelectionListener(this));

	        styleScroll.setViewportView(styleList);

	        getContentPane().add(styleScroll);
	        styleScroll.setBounds(180, 30, 110, 130);

	        fontFamilyScroll.setEnabled(false);
	        fontFamilyList.setBackground(new Color(255, 255, 255));
	        // Starts with every family installed on the system. In mode 0, loadAttributes replaces
	        // this model with editor.fontFamilies when the editor provides them.
	        fontFamilyList.setModel(new DefaultComboBoxModel(GraphicsEnvironment.getLocalGraphicsEnvironment()
	                .getAvailableFontFamilyNames()));
	        fontFamilyList.addListSelectionListener(new FontFamilySelectionListener(this));

	        fontFamilyScroll.setViewportView(fontFamilyList);

	        getContentPane().add(fontFamilyScroll);
	        fontFamilyScroll.setBounds(10, 30, 160, 130);

	        // The size entries come from TagListModel and are parsed as integers by
	        // onFontSizeSelected, apart from the entries that clear the size.
	        sizeList.setModel(new TagListModel(this));
	        sizeList.addListSelectionListener(new FontSizeSelectionListener(this));

	        sizeScroll.setViewportView(sizeList);

	        getContentPane().add(sizeScroll);
	        sizeScroll.setBounds(300, 30, 110, 130);

	        labelStyles.setText(decryptString(""));
	        getContentPane().add(labelStyles);
	        labelStyles.setBounds(180, 10, 110, 16);

	        labelSize.setText(decryptString(""));
	        getContentPane().add(labelSize);
	        labelSize.setBounds(300, 10, 100, 16);

	        labelColor.setHorizontalAlignment(SwingConstants.RIGHT);
	        labelColor.setText(decryptString(""));
	        getContentPane().add(labelColor);
	        labelColor.setBounds(10, 180, 100, 16);

	        // The swatch is opaque from the start, so onColorButtonPressed passes its background
	        // to the color chooser as the starting color.
	        colorSwatch.setBackground(new Color(0, 0, 0));
	        colorSwatch.setOpaque(true);
	        getContentPane().add(colorSwatch);
	        colorSwatch.setBounds(130, 180, 20, 20);

	        selectColorButton.setText(decryptString(""));
	        selectColorButton.addActionListener(new ColorButtonListener(this));

	        getContentPane().add(selectColorButton);
	        selectColorButton.setBounds(160, 180, 90, 26);

	        getContentPane().add(separatorTop);
	        separatorTop.setBounds(120, 217, 300, 2);

	        labelEffects.setHorizontalAlignment(SwingConstants.RIGHT);
	        labelEffects.setText(decryptString(""));
	        getContentPane().add(labelEffects);
	        labelEffects.setBounds(10, 210, 100, 16);

	        underlineCheckBox.setText(decryptString(""));
	        underlineCheckBox.addItemListener(new UnderlineItemListener(this));

	        getContentPane().add(underlineCheckBox);
	        underlineCheckBox.setBounds(60, 230, 170, 24);

	        strikeThroughCheckBox.setText(decryptString(""));
	        strikeThroughCheckBox.addItemListener(new StrikeThroughItemListener(this));

	        getContentPane().add(strikeThroughCheckBox);
	        strikeThroughCheckBox.setBounds(60, 250, 170, 24);

	        labelPreview.setHorizontalAlignment(SwingConstants.RIGHT);
	        labelPreview.setText(decryptString(""));
	        getContentPane().add(labelPreview);
	        labelPreview.setBounds(10, 280, 100, 16);

	        getContentPane().add(separatorBottom);
	        separatorBottom.setBounds(120, 289, 300, 2);

	        previewPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
	        previewPane.setEditable(false);

	        previewPane.setText(decryptString(""));
	        // Replacing the default styled document with an HTMLDocument lets refreshPreview apply
	        // HTML content attributes and CSS values to the sample text.
	        previewPane.setStyledDocument(new HTMLDocument());

	        getContentPane().add(previewPane);
	        previewPane.setBounds(40, 300, 350, 70);
	        
	        OkButton.setText(decryptString(""));
	        OkButton.addActionListener(new OkActionListener(this));
	        // Besides the action listener, a mouse listener moves focus to the OK button through
	        // focusOkButton.
	        OkButton.addMouseListener(new OkButtonMouseListener2(this));
	        getContentPane().add(OkButton);
	        OkButton.setBounds(160, 420, 120, 26);	  
	        CancelButton.setText(decryptString(""));
	        CancelButton.addActionListener(new CancelActionListener(this));

	        getContentPane().add(CancelButton);
	        CancelButton.setBounds(287, 420, 120, 26);

	        superscriptCheckBox.setText(decryptString(""));
	        superscriptCheckBox.addItemListener(new SuperscriptItemListener(this));

	        getContentPane().add(superscriptCheckBox);
	        superscriptCheckBox.setBounds(230, 230, 180, 24);

	        subscriptCheckBox.setText(decryptString(""));
	        subscriptCheckBox.addItemListener(new SubscriptItemListener(this));

	        getContentPane().add(subscriptCheckBox);
	        subscriptCheckBox.setBounds(230, 250, 180, 24);
	        
	        // Editable, so the user can type a class name that is not in the list. buildAttributes
	        // stores whatever item is selected or typed.
	        styleClassComboBox.setEditable(true);
	        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
	        getContentPane().add(styleClassComboBox);
	        styleClassComboBox.setBounds(110, 380, 160, 20);
	        labelStyleClass.setHorizontalAlignment(SwingConstants.RIGHT);
	        labelStyleClass.setText(decryptString(""));
	        getContentPane().add(labelStyleClass);
	        labelStyleClass.setBounds(10, 380, 90, 16);

	        // Sizes the dialog once here; setVisible later sets the final, scaled size every time
	        // the dialog is shown.
	        pack();
	    }

	    /**
	     * Called by the mouse listener on the OK button through handleOkButtonMouse.
	     */
	    private void focusOkButton(MouseEvent event) {
	    	OkButton.requestFocus();
	    }

	    /**
	     * In mode 0 this marks the change as pending unless a load is running, then applies the
	     * box's state through applyStrikeThrough. That helper keeps any underline in the shared
	     * text-decoration value, and the preview is redrawn afterwards.
	     */
	    private void onStrikeThroughChanged(ItemEvent event) {
	    	int mode=UiScaling.mode;
	        boolean selected = strikeThroughCheckBox.isSelected();
	        boolean status = loadingAttributes ;
	        
	        // During loadAttributes the box is set to match the loaded text, and the attribute is
	        // still written from the box's state; the change is just not marked as pending.
	        if(mode==0) {
	           	if(!status) {
	            strikeThroughPending = true;
	        }
	        status=selected;
	        }
	        
	        if (status) {
	            applyStrikeThrough(currentAttributes, true);

	            if(mode!=0) {
	            	applyStrikeThrough(currentAttributes, false);
	            }
	        } else {
	            applyStrikeThrough(currentAttributes, false);
	        }

	        if(mode==0) {
	        if (!adjustingCheckboxes) {
	            adjustingCheckboxes = true;
	        }
	        adjustingCheckboxes = false;
	        }
	        refreshPreview();
	    }

	    /**
	     * Superscript and subscript exclude each other. Example: with superscript checked, the
	     * user checks subscript. This handler sets subscript, raises adjustingCheckboxes and
	     * unchecks superscript. That fires onSuperscriptChanged, which clears the superscript
	     * attribute but leaves subscript alone because the guard is up. Control then returns here
	     * and the guard is lowered.
	     */
	    private void onSubscriptChanged(ItemEvent event) {
	    	int mode=UiScaling.mode;
	        boolean selected = subscriptCheckBox.isSelected();
	        boolean status = loadingAttributes ;
	        
	        if(mode==0) {
	        	if(!status) {
	            subscriptPending = true;
	        }
	        status = selected;
	        }
	        if (status) {
	        StyleConstants.setSubscript(currentAttributes, true);
	        
	        if(mode!=0) {
	        StyleConstants.setSubscript(currentAttributes, false);
	        }
		    
	        } else {
	            StyleConstants.setSubscript(currentAttributes, false);
		    }
	        
	        if(mode==0) {
	        // Only the outermost handler in a chain of events clears the opposite box; a nested
	        // call skips this block because the flag is already true.
	        if (!adjustingCheckboxes) {
	            adjustingCheckboxes = true;
	            if (superscriptCheckBox.isSelected())
	               superscriptCheckBox.setSelected(false);
	            }
	        adjustingCheckboxes = false;
	        }
	        
	        refreshPreview();
	    }

	    /**
	     * Mirror of onSubscriptChanged: it marks the change as pending, writes the superscript
	     * attribute from the box and, when it is not nested, unchecks subscript.
	     */
	    private void onSuperscriptChanged(ItemEvent event) {
	    	
	    	int mode=UiScaling.mode;
	        boolean selected = superscriptCheckBox.isSelected();
	        boolean status = loadingAttributes;
	        if(mode==0) {
	            if(!status) {
	            superscriptPending = true;
	        }
	            status = selected;
	        }
	        if (status) {
	        StyleConstants.setSuperscript(currentAttributes, true);
	        if(mode!=0) {
	        	StyleConstants.setSuperscript(currentAttributes, false);
	        }
	        } else {
	        StyleConstants.setSuperscript(currentAttributes, false);
	    }
	        if(mode==0) {
	        if (!adjustingCheckboxes) {
	            adjustingCheckboxes = true;
	            if (subscriptCheckBox.isSelected())
	               subscriptCheckBox.setSelected(false);
	        }
	        adjustingCheckboxes = false;
	        }
	        refreshPreview();
	    }

	    /**
	     * okPressed must be set before the dialog is hidden. For a modal dialog, the caller's
	     * setVisible(true) returns at that point and then reads the result through
	     * buildAttributes.
	     */
	    private void onOkPressed(ActionEvent event) {
	        okPressed=true;
	        setVisible(false);
	        dispose();
	    }

	    /**
	     * Leaves currentAttributes as edited, but buildAttributes returns null in mode 0 because
	     * okPressed is false.
	     */
	    private void onCancelPressed(ActionEvent event) {
	    	okPressed=false;
	        setVisible(false);
	        dispose();
	    }

	    /**
	     * Marks the underline change as pending unless a load is running, then writes the
	     * underline state through applyUnderline and redraws the preview.
	     */
	    private void onUnderlineChanged(ItemEvent event) {
	    	int mode=UiScaling.mode;
	        boolean selected = underlineCheckBox.isSelected();
	        boolean status = loadingAttributes ;
	        if(mode==0) {
	        if(!loadingAttributes)
	            underlinePending = true;
	        status = selected;
	        }
	        if (status) {
	            applyUnderline(currentAttributes, true);
	            if(mode!=0) {
	           applyUnderline(currentAttributes,false);
	            }
	        } else {
	            applyUnderline(currentAttributes, false);
	        }
	        
	        if(mode==0) {
	        if (!adjustingCheckboxes ) {
	            adjustingCheckboxes = true;
	        }
	        adjustingCheckboxes = false;
	        }
	        refreshPreview();
	    }

	    /**
	     * CSS has a single text-decoration property, so underline and strike-through must share
	     * one value. When underline is switched on, the helper picks a combined value if
	     * strike-through is already set. When it is switched off, control falls through to the
	     * strike-through check: text that is still struck keeps a strike-only value, and otherwise
	     * a value with neither is written. The StyleConstants underline flag is updated as well.
	     * The CSS value goes through the style sheet of the editor's internal document.
	     */
	    void applyUnderline(MutableAttributeSet set, boolean underline) {
	    	
	    	int mode=UiScaling.mode;
	       	EditorDocument2 doc = (EditorDocument2)editor.getInternalJEditorPane().getDocument();
	       	boolean status=underline;
	       	String decoration;
	    	if(mode==0) {
	        if (status) {
	            String textDecoration =decryptString("");
	            if (StyleConstants.isStrikeThrough(set))
	                textDecoration = decryptString("");
	            doc.getStyleSheet().addCSSAttribute(set, CSS.Attribute.TEXT_DECORATION, textDecoration);
	            StyleConstants.setUnderline(set, underline);
	            return;
	        }
	        decryptString("");
	        // Once underline is off, the strike-through flag already in the set decides which
	        // decoration value is written below.
	        status = StyleConstants.isStrikeThrough(set);
	    	}
	    	if (status) {
	    		decoration=decryptString("");
	    		StyleConstants.setUnderline(set, underline);
	    		StyleConstants.setStrikeThrough(set, true);
	    		if(mode!=0) {
	    			StyleConstants.setUnderline(set, underline);
	    			decoration=decryptString("");
	    		}
	    	}else {
	    		StyleConstants.setUnderline(set, underline);
	    		decoration=decryptString("");
	    	}
	        doc.getStyleSheet().addCSSAttribute(set, CSS.Attribute.TEXT_DECORATION, decoration);	
	    }
	    
	    /**
	     * Mirror of applyUnderline with the roles swapped: turning strike-through on writes a
	     * combined value if underline is present, and turning it off keeps an underline-only value
	     * when underline remains.
	     */
	    void applyStrikeThrough(MutableAttributeSet set, boolean strikeThrough) {
	    	int mode=UiScaling.mode;
	    	EditorDocument2 doc = (EditorDocument2) (this.editor.getInternalJEditorPane().getDocument());
	    	boolean  condition= strikeThrough;
	    	String styleValue;
	    	if(mode==0) {
	        if (condition) {
	            String  textDecoration=decryptString("");
	            if (StyleConstants.isUnderline(set))
	                textDecoration =decryptString("");
	            doc.getStyleSheet().addCSSAttribute(set, CSS.Attribute.TEXT_DECORATION, textDecoration);
	            StyleConstants.setStrikeThrough(set, strikeThrough);
	            return;
	        }
	        decryptString("");
	        // Once strike-through is off, the underline flag already in the set decides the
	        // decoration value below.
	        condition = StyleConstants.isUnderline(set);
	    	}
	    	if (condition) {
	    		styleValue=decryptString("");
	    		StyleConstants.setStrikeThrough(set, strikeThrough);
	    		StyleConstants.setUnderline(set, true);
	    		if(mode!=0) {
	    			StyleConstants.setStrikeThrough(set, strikeThrough);
	    			styleValue=decryptString("");
	    		}
	    	}else {
	    		StyleConstants.setStrikeThrough(set, strikeThrough);
	    		styleValue=decryptString("");
	    	}
	    	doc.getStyleSheet().addCSSAttribute(set, CSS.Attribute.TEXT_DECORATION, styleValue);	
	    }

	    /**
	     * Skips work during loading. Two special entries remove the size in both forms, the
	     * StyleConstants key and the CSS key, so the text falls back to its inherited size. Any
	     * other entry is parsed as an integer and stored as a CSS font size with a unit suffix;
	     * for example, selecting 14 stores 14 followed by that suffix. A null or non-numeric entry
	     * makes Integer.parseInt throw NumberFormatException.
	     */
	    private void onFontSizeSelected(ListSelectionEvent event) {
	    	int mode=UiScaling.mode;
	        boolean load = loadingAttributes ;
	        if(mode==0) {
	        if (load)
	            return;
	        }
	        
	        String font = (String) sizeList.getSelectedValue();
	        if(mode==0) {
	        // Each check clears both keys, because the size may have been stored in either form by
	        // loadAttributes or by an earlier selection.
	        if (font != null && font.equalsIgnoreCase(decryptString(""))) {
	            currentAttributes.removeAttribute(StyleConstants.FontSize);
	            currentAttributes.removeAttribute(CSS.Attribute.FONT_SIZE);
	            refreshPreview();
	            return;
	        }
	        font = (String) sizeList.getSelectedValue();
	        if (font != null && font.equalsIgnoreCase(decryptString(""))) {
	            currentAttributes.removeAttribute(StyleConstants.FontSize);
	            currentAttributes.removeAttribute(CSS.Attribute.FONT_SIZE);
	            refreshPreview();
	            return;
	        }
	        font = (String) sizeList.getSelectedValue();
	        }
	        
	        int size = Integer.parseInt(font);
	        // Uses the editor pane's style sheet, not the editor's internal document, to turn the
	        // number into a CSS attribute.
	        HTMLDocument doc = (HTMLDocument) (this.editorPane.getDocument());
	        doc.getStyleSheet().addCSSAttribute(currentAttributes, CSS.Attribute.FONT_SIZE, size + decryptString(""));
	        refreshPreview();
	  }

	    /**
	     * Maps the selected entry of the style list onto the bold and italic flags. The first
	     * matching entry gives bold only, the second italic only and the third both; any other
	     * entry clears both flags. Each branch redraws the preview.
	     */
	    private void onStyleSelected(ListSelectionEvent event) {
	    	int mode=UiScaling.mode;
	    	Object selected=this;
	        
	        if(mode==0) {
	        if (loadingAttributes) {
	            return;
	        }
	        selected = styleList.getSelectedValue();
	        }
	        String string = (String) selected;
	        // The name fromUser is misleading here: the flag only records whether the selected
	        // entry matched the string being tested, and it is reused for each test in turn.
	        boolean fromUser = string.equals(decryptString(""));
	        if(mode==0) {
	        if (fromUser) {
	            StyleConstants.setBold(currentAttributes, true);
	            StyleConstants.setItalic(currentAttributes, false);
	            refreshPreview();
	            return;
	        }
	        fromUser = string.equals(decryptString(""));
	        }
	        if(mode==0) {
	        if (fromUser) {
	            StyleConstants.setItalic(currentAttributes, true);
	            StyleConstants.setBold(currentAttributes, false);
	            refreshPreview();
	            return;
	        }
	        fromUser = string.equals(decryptString(""));
	        }
	        if (fromUser) {
	            StyleConstants.setItalic(currentAttributes, true);
	            StyleConstants.setBold(currentAttributes, true);
	            if(mode!=0) {
	             StyleConstants.setBold(currentAttributes, false);
	             StyleConstants.setItalic(currentAttributes, false);
	            }
	        } else {
	            StyleConstants.setBold(currentAttributes, false);
	            StyleConstants.setItalic(currentAttributes, false);
	        }
	  
	        refreshPreview();
	    }

	    /**
	     * A selection that matches the special entry, ignoring case, removes the family in both
	     * its StyleConstants and CSS forms. Any other entry is trimmed and stored in both forms,
	     * with the CSS value built by the editor pane's style sheet.
	     */
	    private void onFontFamilySelected(ListSelectionEvent event) {
	    	int mode=UiScaling.mode;
	    	Object selected=this;
	        if(mode==0) {
	        if (loadingAttributes) {
	            return;
	        }
	        selected = fontFamilyList.getSelectedValue();
	        }
	        if ((String) selected != null
	        		&& ((String) fontFamilyList.getSelectedValue()).equalsIgnoreCase(decryptString(""))) {
	        	currentAttributes.removeAttribute(StyleConstants.FontFamily);
	        	currentAttributes.removeAttribute(CSS.Attribute.FONT_FAMILY);
	        } else {
	        	StyleConstants.setFontFamily(currentAttributes,((String) fontFamilyList.getSelectedValue()).trim());
	        	HTMLDocument doc = (HTMLDocument) (this.editorPane.getDocument());
	        	doc.getStyleSheet().addCSSAttribute(currentAttributes, CSS.Attribute.FONT_FAMILY,((String) fontFamilyList.getSelectedValue()).trim());
	        }
	        refreshPreview();
	    }

	    /**
	     * In mode 0, creates the shared color chooser on the editor the first time it is needed,
	     * with the Frame or Dialog constructor chosen by the type of window that
	     * SwingUtilities.windowForComponent returns. Later calls reuse that chooser. It opens with
	     * the swatch color when the swatch is opaque, and on OK with a non-null color both the
	     * foreground attribute and the swatch are updated.
	     */
	    private void onColorButtonPressed(ActionEvent event) {
	    	int mode=UiScaling.mode;
	        ColorChooserDialog colorDialog = editor.colorDialog;
	    	if(mode==0) {
	    		if(colorDialog==null) {
	        if ((SwingUtilities.windowForComponent(this) instanceof Frame)) {
	            this.editor.colorDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this), true,
	                    editor.getTranslatedString(decryptString("")));
	        } else {
	            this.editor.colorDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this), true,
	                    editor.getTranslatedString(decryptString("")));
	        }
	    		}
	        colorDialog = editor.colorDialog;
	    	}
	        
	        colorDialog.setTitle(editor.getTranslatedString(decryptString("")));
	        
	        if(mode==0) {
		        if (colorSwatch.isOpaque()) {
		            colorDialog.setInitialColor(colorSwatch.getBackground());
		        } else {
		            colorDialog.setInitialColor(null);
		        }
		        }else {
		        	colorDialog.setInitialColor(null);
		        }
	        // Registered with the editor every time, whether the chooser was just created or
	        // reused.
	        editor.registerColorDialog(editor.colorDialog);
	        // The chooser is created modal, so this call blocks until the user closes it, and
	        // getResult below reads the final choice.
	        colorDialog.setVisible(true);
	        if (colorDialog.getResult() == ColorChooserDialog.OK_RESULT) {
	            Color color = colorDialog.getSelectedColor();
	            if(mode==0) {
	            if (color == null)
	                return;
	            StyleConstants.setForeground(currentAttributes, color);
	            colorSwatch.setBackground(color);
	            }
	            refreshPreview();
	        }
	    }

	    /**
	     * Closing the window counts as Cancel: okPressed is false, so buildAttributes returns null
	     * in mode 0.
	     */
	    private void onWindowClosing(WindowEvent event) {
	        okPressed=false;
	    	setVisible(false);
            dispose();
	    }

        /**
         * Draws each font family name on the shared label, highlighted with the system selection
         * color when selected and otherwise on the list background. The entries must be Strings
         * because of the cast.
         */
        public Component getListCellRendererComponent( JList jlist, Object obj, int i, boolean isSelected, boolean cellHasFocus ) {
			renderLabel.setText( (String)obj );
			renderLabel.setOpaque( true );
		    renderLabel.setBackground(isSelected ? SystemColor.textHighlight : jlist.getBackground());
			renderLabel.setForeground(isSelected ? Color.white : Color.black);
			return renderLabel;
		}      

        /**
         * Runs with loadingAttributes raised and lowered again at the end, even after an
         * exception, which the catch block prints. In mode 0 it first swaps in the editor's font
         * and size lists, clears the pending flags, selects index 0 of both lists as defaults and
         * starts a fresh currentAttributes. It then walks every attribute name, comparing
         * key.toString() against fixed names, and copies each recognised value both into
         * currentAttributes and into the matching widget.
         */
        public void loadAttributes(final AttributeSet atts) {
        	int mode= UiScaling.mode;
        	loadingAttributes = true;
            if (mode==0) {
                if (editor != null) {
                    // The new model replaces the one built in the constructor, including the entry
                    // inserted at index 0 there.
                    if (editor.fontFamilies != null)
                        fontFamilyList.setModel(new DefaultComboBoxModel(editor.fontFamilies));
                }
                if (editor != null) {
                    if (editor.fontSizes != null)
                        sizeList.setModel(new DefaultComboBoxModel(editor.fontSizes));
                }
            }
            if (mode==0 || editor == null) {
            previewPane.setText(decryptString(""));
            
            underlinePending = false;
            strikeThroughPending = false;
            subscriptPending = false;
            }
            superscriptPending = false;
            try {
                Enumeration en = atts.getAttributeNames();
                Object key;
                Object val;
                String keyString;
                String valString;
                int fontSize = -1;
                String family = null;
                
                boolean bValue = false;

                boolean iValue = false;

                boolean sValue = false;

                boolean underlineFound = false;

                boolean superscriptFound =false;

                boolean subscriptFound =false;

                int size;

                Color color = null;
                // Default selections are made while loading is raised, so the list handlers return
                // without touching the new attribute set.
                sizeList.setSelectedIndex(0);
                fontFamilyList.setSelectedIndex(0);
                fontFamilyList.ensureIndexIsVisible(0);
                sizeList.ensureIndexIsVisible(0);
                // A fresh set, so nothing left over from a previous load or edit leaks into this
                // one.
                currentAttributes = new SimpleAttributeSet();
                while (en.hasMoreElements()) {
                    key = en.nextElement();
                    val = atts.getAttribute(key);
                    keyString = key.toString();
                    valString = val.toString();
                    if(mode!=0)
                    	return;
                 
                    if (keyString.equals(decryptString(""))) {
                        try {
                            // the style sheet font size is scaled down by 1.33 before it is stored as CSS
                            HTMLDocument doc =(HTMLDocument)this.editor.getInternalJEditorPane().getDocument();
                            // The raw value is not used here: the style sheet resolves the whole
                            // set to a Font, and its point size is divided by 1.33 and rounded.
                            // For example, a 16-point font gives round(12.03) = 12, which is
                            // stored as the CSS size and selected later as "12".
                            size = (int) Math.round(doc.getStyleSheet().getFont(atts).getSize() / 1.33);
                            fontSize = size;
                            ((HTMLDocument) (editorPane.getDocument())).getStyleSheet().addCSSAttribute(currentAttributes,
                                    CSS.Attribute.FONT_SIZE, size + decryptString(""));
                        } catch (Exception e) {
                        	e.printStackTrace();
                        }
                    }

                    if (keyString.equals(decryptString(""))) {
                        family = valString;
                        StyleConstants.setFontFamily(currentAttributes, family);
                    }
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                            bValue = true;
                            StyleConstants.setBold(currentAttributes, true);
                        }
                    }
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                            iValue = true;
                            StyleConstants.setItalic(currentAttributes, true);
                        }
                    }
                    // parseColor turns the CSS color text into a Color through the editor pane's
                    // style sheet.
                    if (keyString.equals(decryptString(""))) {
                        color = parseColor(valString);
                        StyleConstants.setForeground(currentAttributes, color);
                    }
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                            underlineFound = true;
                            // setSelected fires the underline item listener while
                            // loadingAttributes is true, so the handler writes the attribute but
                            // does not mark it as pending.
                            underlineCheckBox.setSelected(true);
                            StyleConstants.setUnderline(currentAttributes, true);
                        }
                    }
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                            sValue = true;
                            strikeThroughCheckBox.setSelected(true);
                            StyleConstants.setStrikeThrough(currentAttributes, true);
                        }
                    }
                    // One text-decoration value can name both decorations, so each is checked
                    // separately with indexOf. When both are present, the combined value is
                    // written so that later toggles in applyUnderline and applyStrikeThrough start
                    // from it.
                    if (keyString.equals(decryptString(""))) {
                        if (valString.indexOf(decryptString("")) != -1) {
                            sValue = true;
                            StyleConstants.setStrikeThrough(currentAttributes, true);
                            strikeThroughCheckBox.setSelected(true);
                        }
                         
                        if (valString.indexOf(decryptString("")) != -1) {
                            underlineFound = true;
                            underlineCheckBox.setSelected(true);
                            StyleConstants.setUnderline(currentAttributes, true);
                        }
                        if (underlineFound && sValue) {
                            // underline and strike-through are both set
                            String textDecoration =decryptString("");
                            ((EditorDocument2) editor.getInternalJEditorPane().getDocument()).getStyleSheet()
                                    .addCSSAttribute(currentAttributes, CSS.Attribute.TEXT_DECORATION, textDecoration);
                        }
                    }
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                        	superscriptFound = true;
                            superscriptCheckBox.setSelected(true);
                            StyleConstants.setSuperscript(currentAttributes, true);
                        }
                    }
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                        	subscriptFound = true;
                            subscriptCheckBox.setSelected(true);
                            StyleConstants.setSubscript(currentAttributes, true);
                        }
                    }
                    // A vertical-alignment style value is read as subscript or superscript,
                    // checking the subscript form first.
                    if (keyString.equals(decryptString(""))) {
                        if (valString.equals(decryptString(""))) {
                        	subscriptFound = true;
                            StyleConstants.setSubscript(currentAttributes, true);
                            subscriptCheckBox.setSelected(true);
                        } else if (valString.equals(decryptString(""))) {
                        	superscriptFound = true;
                            StyleConstants.setSuperscript(currentAttributes, true);
                            superscriptCheckBox.setSelected(true);
                        }
                    }
                }
                
                // The family is passed through java.awt.Font so the list selection uses the family
                // name that Font reports rather than the raw attribute text.
                Font font = new Font(family, Font.PLAIN, 1);
                
                colorSwatch.setBackground(color);
                fontFamilyList.setSelectedValue(font.getFamily(), true);

                if (mode==0) {
                    if (fontFamilyList.getSelectedIndex() >= 0)
                        fontFamilyList.ensureIndexIsVisible(fontFamilyList.getSelectedIndex());
                    // fontSize stays -1 when no size key was found, and the size list then keeps
                    // its default selection at index 0.
                    if (fontSize != -1) {
                        sizeList.setSelectedValue(fontSize + "", true);
                        if (sizeList.getSelectedIndex() >= 0)
                            sizeList.ensureIndexIsVisible(sizeList.getSelectedIndex());
                    }

                    // Bold and italic together are tested first, so that text with both flags
                    // selects the combined entry instead of the bold-only one.
                    if (bValue & iValue) {
                        styleList.setSelectedValue(decryptString(""), true);
                    } else if (bValue) {
                        styleList.setSelectedValue(decryptString(""), true);
                    } else if (iValue) {
                        styleList.setSelectedValue(decryptString(""), true);
                    } else {
                        styleList.setSelectedValue(decryptString(""), true);
                    }
                    // The checkboxes keep their state from the previous load, so any effect that
                    // was not found is unchecked explicitly. Each uncheck fires its handler, which
                    // clears that attribute.
                    if (!subscriptFound) {
                        subscriptCheckBox.setSelected(false);
                    }
                    if (!superscriptFound) {
                        superscriptCheckBox.setSelected(false);
                    }
                    if (!sValue) {
                        strikeThroughCheckBox.setSelected(false);
                    }
                } else if (fontFamilyList.getSelectedIndex() != 0) {
                    styleList.setSelectedValue(decryptString(""), true);
                    styleList.setSelectedValue(decryptString(""), true);
                } else {
                    styleList.setSelectedValue(decryptString(""), true);
                }
                if (!underlineFound) {
                    underlineCheckBox.setSelected(false);
                }
                
                refreshPreview();
                // The class list is refilled from the editor on every load. The class is read from
                // a nested SPAN attribute set; when there is none, or it has no class, the
                // selection is cleared to -1, so buildAttributes removes the class.
                styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
                AttributeSet nestedAtts = (AttributeSet) atts.getAttribute(HTML.Tag.SPAN);
                if (mode==0 && nestedAtts == null) {
                    styleClassComboBox.setSelectedIndex(-1);
                } else {
                    Object classValue = mode==0 ? nestedAtts.getAttribute(HTML.Attribute.CLASS) : nestedAtts;
                    String styleClass = (String) classValue;
                    if (styleClass != null && nestedAtts.containsAttribute(HTML.Attribute.CLASS, styleClass)) {
                        styleClassComboBox.setSelectedItem(styleClass);
                    } else {
                        styleClassComboBox.setSelectedIndex(-1);
                    }
                    if (mode!=0)
                        styleClassComboBox.setSelectedIndex(-1);
                }
                styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
                OkButton.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
           
            loadingAttributes = false;
            // The editor is told about both lists only after loading has ended.
            editor.notifyListChanged(styleList);
            editor.notifyListChanged(sizeList);
        }


	    /**
	     * Copies currentAttributes, so the working set is not changed, and drops the
	     * StyleConstants underline and strike-through flags from the copy while its CSS
	     * text-decoration entry stays. Tagging the copy as HTML content lets the HTMLDocument
	     * treat it as a text run, and replace=true makes it overwrite, rather than merge with, the
	     * styling of the whole preview text.
	     */
	    public void refreshPreview() {
	        javax.swing.text.StyledDocument doc = previewPane.getStyledDocument();
	        SimpleAttributeSet hAtts = new SimpleAttributeSet(currentAttributes);
	        hAtts.removeAttribute(StyleConstants.Underline);
	        hAtts.removeAttribute(StyleConstants.StrikeThrough);
	        hAtts.addAttribute(StyleConstants.NameAttribute, HTML.Tag.CONTENT);
	        doc.setCharacterAttributes(0, doc.getLength(), hAtts, true);
	    }

	    /**
	     * In mode 0, clamps a size to the range up to 6, with any negative size mapped to -1. For
	     * example, -3 gives -1, 9 gives 6 and 4 stays 4. In other modes the input is returned
	     * unchanged.
	     */
	    public int clampSize(int size) {
	    	int mode=UiScaling.mode;
	    	int result=size;
	        if(mode!=0)
	    		return result;
	        if (result < 0)
	            return -1;
	        if (result > 6)
	            result = 6;
	        return result;
	    }

	    /**
	     * Call this after the dialog closes. In mode 0 it returns null unless OK was pressed.
	     * Superscript and subscript are first removed and then written back from the boxes only
	     * where their pending flag is set. For example, if the user checked subscript, the set
	     * leaves with Subscript true and no Superscript key. The selected style class is then
	     * added, or the class is removed when there is no selection.
	     */
	    public AttributeSet buildAttributes() {
	    	int mode=UiScaling.mode;
	        boolean subscriptSelected = !okPressed;
	        if(mode==0) {
	        	if (subscriptSelected)
	        		return null;
	        	// The second handler in an exclusion chain leaves its pending flag set as well, so
	        	// both keys are rebuilt from the boxes in the branches below.
	        	currentAttributes.removeAttribute(StyleConstants.Superscript);
	            currentAttributes.removeAttribute(StyleConstants.Subscript);
	            subscriptSelected = subscriptCheckBox.isSelected();
	        }
	        boolean superscriptSelected = superscriptCheckBox.isSelected();

	        if(mode!=0) {
	        	if (subscriptSelected)
	        		StyleConstants.setSuperscript(currentAttributes, superscriptSelected);
	        	currentAttributes.removeAttribute(HTML.Attribute.CLASS);
	        	return currentAttributes;
	        }

	        if (subscriptSelected) {
	            if (subscriptPending)
	                StyleConstants.setSubscript(currentAttributes, subscriptSelected);
	        } else if (superscriptSelected) {
	            if (superscriptPending)
	                StyleConstants.setSuperscript(currentAttributes, superscriptSelected);
	        } else {
	            if (subscriptPending)
	                StyleConstants.setSubscript(currentAttributes, subscriptSelected);
	            if (superscriptPending)
	                StyleConstants.setSuperscript(currentAttributes, superscriptSelected);
	        }

	        // The item may be typed text, because the combo box is editable; it is stored as
	        // given.
	        boolean fromUser = styleClassComboBox.getSelectedItem() != null;
	        if (fromUser) {
	            currentAttributes.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
	        } else {
	            currentAttributes.removeAttribute(HTML.Attribute.CLASS);
	        }
	        return currentAttributes;
	    }

	    /**
	     * Color parsing goes through the editor pane's style sheet, so setEditorPane must have
	     * been called first.
	     */
	    public Color parseColor(String colorSpec) {
	        HTMLDocument doc = (HTMLDocument) editorPane.getDocument();
	        return doc.getStyleSheet().stringToColor(colorSpec);
	    }

	    public void setEditorPane(JEditorPane editorPane) {
	        this.editorPane = editorPane;
	    }

	    /**
	     * Every size request is multiplied by UiScaling.scale and truncated. For example, 430 by
	     * 490 at a scale of 1.5 becomes 645 by 735.
	     */
	    public void setSize(int width, int height) {
	        super.setSize((int) (width * UiScaling.scale), (int) (height * UiScaling.scale));
	    }

        /**
         * In mode 0, hiding goes straight to the superclass. Showing first sets the base size
         * through the scaling setSize, applies the editor's UI scale when it has one, and then
         * centers the dialog on its parent.
         */
        public void setVisible(boolean visible) {
        	int mode=UiScaling.mode;
        	if(mode==0) {
        		if (!visible) {
        			super.setVisible(visible);
        			return;
        		}
        		setSize(430, 490);
        		if (editor != null) {
        			if (editor.isScaleForUIElementsSet())
        				UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        		}
        	}
            // Centering: x = parentX + parentWidth / 2 - width / 2. For example, a parent at x 100
            // that is 800 wide and a dialog 645 wide give 100 + 400 - 322.5, truncated to 177.
            // getLocationOnScreen needs the parent to be showing on screen.
            setLocation((int) (((getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2)) - (getBounds()
                    .getWidth() / 2))), (int) (((getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2)) - (getBounds()
                    .getHeight() / 2))));
            super.setVisible(visible);
        }

	    /**
	     * Shows an empty frame first so that the centering in setVisible has a parent on screen.
	     * No editor is set here, so loadAttributes is not called.
	     */
	    public static void main(String[] args) {
            JFrame frame = new JFrame();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
            new StyleEditorDialog(frame, true).setVisible(true);
	    }

	    /**
	     * The listener classes call these static methods, which pass each event to the matching
	     * private handler of the given dialog.
	     */
	    static void handleWindowClosing(StyleEditorDialog dialog, WindowEvent event) {
	        dialog.onWindowClosing(event);
	    }

	    static void handleStyleSelected(StyleEditorDialog dialog, ListSelectionEvent event) {
	        dialog.onStyleSelected(event);
	    }

	    static void handleFontFamilySelected(StyleEditorDialog dialog, ListSelectionEvent event) {
	        dialog.onFontFamilySelected(event);
	    }

	    static void handleFontSizeSelected(StyleEditorDialog dialog, ListSelectionEvent event) {
	        dialog.onFontSizeSelected(event);
	    }

	    static void handleColorButtonPressed(StyleEditorDialog dialog, ActionEvent event) {
	        dialog.onColorButtonPressed(event);
	    }

	    static void handleUnderlineChanged(StyleEditorDialog dialog, ItemEvent event) {
	        dialog.onUnderlineChanged(event);
	    }

	    static void handleStrikeThroughChanged(StyleEditorDialog dialog, ItemEvent event) {
	        dialog.onStrikeThroughChanged(event);
	    }

	    static void handleCancelPressed(StyleEditorDialog dialog, ActionEvent event) {
	        dialog.onCancelPressed(event);
	    }

	    /**
	     * Forwards the OK button's mouse events to focusOkButton.
	     */
	    static void handleOkButtonMouse(StyleEditorDialog dialog, MouseEvent event) {
	        dialog.focusOkButton(event);
	    }

	    static void handleOkPressed(StyleEditorDialog dialog, ActionEvent event) {
	        dialog.onOkPressed(event);
	    }

	    static void handleSuperscriptChanged(StyleEditorDialog dialog, ItemEvent event) {
	        dialog.onSuperscriptChanged(event);
	    }

	    static void handleSubscriptChanged(StyleEditorDialog dialog, ItemEvent event) {
	        dialog.onSubscriptChanged(event);
	    }

	    // decodes an obfuscated string literal with a five-value XOR key
	    private static String decryptString(String p) {
			// Works on a copy of the characters from toCharArray, so the argument is left
			// unchanged. Each character is XORed with a value chosen by its index modulo 5; index
			// 7, for example, uses the case for 7 % 5 = 2. Applying the routine twice returns the
			// original text, since XOR with the same value undoes itself.
			char[] chars = p.toCharArray();
			int length = chars.length;
			int i = 0;
			while (i < length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 67;
					break;
				default:
					key = 9;
					break;
				}
				// The cast back to char keeps the result within 16 bits.
				chars[i] = (char) (chars[i] ^ key);
				i++;
			}
			return new String(chars);
		}
}
