/*
 * A modal Swing dialog for editing the style of one HTML element: four margins, line height, text
 * indent, background and border colors, border width and a style class. A caller sets the editor
 * and document, passes an AttributeSet to loadAttributes to fill the fields, shows the dialog, and
 * after it closes calls getAttributes. getAttributes returns null after a cancel, or else a copy
 * of the loaded set with the field values written back as CSS or HTML attributes. The two color
 * swatch labels hold state: opacity says whether a color is set, the background holds the color
 * and the text holds a hex string. The OK button, the Cancel button and closing the window all
 * hide and dispose the dialog, and differ only in the cancelled flag they leave behind.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class ElementStyleDialog extends JDialog {

    /** Creates new form ElementStyleDialog */
    public ElementStyleDialog (java.awt.Frame parent, boolean modal) {
        // Both constructors build the same components and differ only in the owner type. Resizing
        // is turned off because the panels place every child at fixed pixel bounds.
        super (parent, modal);
        initComponents ();
        this.setResizable (false);
    }

    /**
     * Owner variant for when the parent window is itself a dialog; the body matches the Frame
     * constructor.
     */
    public ElementStyleDialog (java.awt.Dialog parent, boolean modal) {
        super (parent, modal);
        initComponents ();
        this.setResizable (false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Every component is created before any is configured, so the later add, setBounds and
        // setModel calls never touch a null field.
        mainPanel = new JPanel();
        marginPanel = new JPanel();
        marginBottomLabel = new JLabel();
        marginBottomField = new JTextField();
        textIndentLabel = new JLabel();
        marginLeftField = new JTextField();
        marginRightLabel = new JLabel();
        marginRightField = new JTextField();
        marginTopLabel = new JLabel();
        marginTopField = new JTextField();
        marginLeftLabel = new JLabel();
        textIndentField = new JTextField();
        lineHeightLabel = new JLabel();
        lineHeightField = new JTextField();
        colorPanel = new JPanel();
        selectBackgroundColorButton = new JButton();
        automaticBackgroundColorButton = new JButton();
        backgroundColorLabel = new JLabel();
        backgroundColorSwatch = new JLabel();
        borderColorLabel = new JLabel();
        borderColorSwatch = new JLabel();
        selectBorderColorButton = new JButton();
        automaticBorderColorButton = new JButton();
        borderWidthLabel = new JLabel();
        borderWidthField = new JTextField();
        styleClassLabel = new JLabel();
        styleClassComboBox = new JComboBox<> ();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle(unscramble(""));
        addWindowListener (new java.awt.event.WindowAdapter () {
            public void windowClosing (java.awt.event.WindowEvent evt) {
                closeDialog (evt);
            }
        });

        // With a null layout, each child must get explicit setBounds or it keeps a zero size and
        // does not show; the same holds for marginPanel and colorPanel.
        mainPanel.setLayout(null);

        marginPanel.setLayout(null);

        marginPanel.setBorder(new TitledBorder(unscramble("")));
        marginBottomLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        marginBottomLabel.setText(unscramble(""));
        marginPanel.add(marginBottomLabel);
        // Margin rows are stacked 30 pixels apart: left at y 20, right at 50, top at 80 and bottom
        // at 110, with labels at x 10 and fields at x 120; line height and text indent form a
        // second column whose fields sit at x 320.
        marginBottomLabel.setBounds(10, 110, 100, 16);

        marginBottomField.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                marginBottomFieldActionPerformed (evt);
            }
        });

        marginPanel.add(marginBottomField);
        marginBottomField.setBounds(120, 106, 60, 26);

        textIndentLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        textIndentLabel.setText(unscramble(""));
        marginPanel.add(textIndentLabel);
        textIndentLabel.setBounds(180, 80, 130, 16);

        marginLeftField.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                marginLeftFieldActionPerformed (evt);
            }
        });

        marginPanel.add(marginLeftField);
        marginLeftField.setBounds(120, 16, 60, 26);

        marginRightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        marginRightLabel.setText(unscramble(""));
        marginPanel.add(marginRightLabel);
        marginRightLabel.setBounds(10, 50, 100, 16);

        marginPanel.add(marginRightField);
        marginRightField.setBounds(120, 46, 60, 26);

        marginTopLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        marginTopLabel.setText(unscramble(""));
        marginPanel.add(marginTopLabel);
        marginTopLabel.setBounds(10, 80, 100, 16);

        marginPanel.add(marginTopField);
        marginTopField.setBounds(120, 76, 60, 26);

        marginLeftLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        marginLeftLabel.setText(unscramble(""));
        marginPanel.add(marginLeftLabel);
        marginLeftLabel.setBounds(10, 20, 100, 16);

        marginPanel.add(textIndentField);
        textIndentField.setBounds(320, 80, 60, 26);

        lineHeightLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        lineHeightLabel.setText(unscramble(""));
        marginPanel.add(lineHeightLabel);
        lineHeightLabel.setBounds(200, 50, 110, 16);

        marginPanel.add(lineHeightField);
        lineHeightField.setBounds(320, 46, 60, 26);

        mainPanel.add(marginPanel);
        // marginPanel spans y 10 to 150 (10 + 140), and colorPanel below starts at y 150, so the
        // two bordered groups touch without overlapping.
        marginPanel.setBounds(10, 10, 410, 140);

        colorPanel.setLayout(null);

        colorPanel.setBorder(new TitledBorder(unscramble("")));
        selectBackgroundColorButton.setText(unscramble(""));
        // Zero insets let the caption fit the button; under the null layout the later setBounds
        // width of 100 decides the size, not this preferred size of 80.
        selectBackgroundColorButton.setMargin(new Insets(0, 0, 0, 0));
        selectBackgroundColorButton.setPreferredSize(new Dimension(80, 26));
        selectBackgroundColorButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseBackgroundColor (evt);
            }
        });

        colorPanel.add(selectBackgroundColorButton);
        selectBackgroundColorButton.setBounds(190, 30, 100, 26);

        automaticBackgroundColorButton.setText(unscramble(""));
        automaticBackgroundColorButton.setMargin(new Insets(0, 0, 0, 0));
        automaticBackgroundColorButton.setPreferredSize(new Dimension(80, 26));
        automaticBackgroundColorButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBackgroundColor (evt);
            }
        });

        colorPanel.add(automaticBackgroundColorButton);
        automaticBackgroundColorButton.setBounds(300, 30, 100, 26);

        backgroundColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        backgroundColorLabel.setText(unscramble(""));
        colorPanel.add(backgroundColorLabel);
        // The negative x is offset by the wider 140-pixel width, so this right-aligned label ends
        // at x 130 (-10 + 140), the same right edge as the border color label (10 + 120).
        backgroundColorLabel.setBounds(-10, 30, 140, 16);

        colorPanel.add(backgroundColorSwatch);
        // The swatch starts non-opaque, so no fill is painted until loadAttributes or a color
        // choice calls setOpaque(true).
        backgroundColorSwatch.setBounds(140, 30, 50, 20);

        borderColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderColorLabel.setText(unscramble(""));
        colorPanel.add(borderColorLabel);
        borderColorLabel.setBounds(10, 70, 120, 16);

        colorPanel.add(borderColorSwatch);
        borderColorSwatch.setBounds(140, 70, 50, 20);

        selectBorderColorButton.setText(unscramble(""));
        selectBorderColorButton.setMargin(new Insets(0, 0, 0, 0));
        selectBorderColorButton.setPreferredSize(new Dimension(80, 26));
        selectBorderColorButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseBorderColor (evt);
            }
        });

        colorPanel.add(selectBorderColorButton);
        selectBorderColorButton.setBounds(190, 70, 100, 26);

        automaticBorderColorButton.setText(unscramble(""));
        automaticBorderColorButton.setMargin(new Insets(0, 0, 0, 0));
        automaticBorderColorButton.setPreferredSize(new Dimension(80, 26));
        automaticBorderColorButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBorderColor (evt);
            }
        });

        colorPanel.add(automaticBorderColorButton);
        automaticBorderColorButton.setBounds(300, 70, 100, 26);

        borderWidthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        borderWidthLabel.setText(unscramble(""));
        colorPanel.add(borderWidthLabel);
        borderWidthLabel.setBounds(10, 110, 120, 16);

        borderWidthField.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                borderWidthFieldActionPerformed (evt);
            }
        });

        colorPanel.add(borderWidthField);
        borderWidthField.setBounds(192, 104, 80, 28);

        mainPanel.add(colorPanel);
        colorPanel.setBounds(10, 150, 410, 150);

        styleClassLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        styleClassLabel.setText(unscramble(""));
        mainPanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 310, 90, 16);

        // An editable combo box lets the user type a class name that is not in the editor's list,
        // so getSelectedItem in getAttributes may return typed text as well as a listed entry.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        mainPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(110, 310, 180, 24);

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        getContentPane().add(mainPanel, unscramble(""));

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(unscramble(""));
        okButton.setMargin(new Insets(0, 0, 0, 0));
        okButton.setPreferredSize(new Dimension(120, 26));
        okButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirm (evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(unscramble(""));
        cancelButton.setMargin(new Insets(0, 0, 0, 0));
        cancelButton.setPreferredSize(new Dimension(120, 26));
        cancelButton.addActionListener (new java.awt.event.ActionListener () {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancel (evt);
            }
        });

        buttonPanel.add(cancelButton);
        // Capping the maximum size at the preferred size keeps the vertical BoxLayout from
        // stretching the button row to fill spare height.
        buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());

        getContentPane().add(buttonPanel, unscramble(""));

        // pack sizes the dialog from preferred sizes, but setVisible later forces a scaled 440 by
        // 440 size each time it is called.
        pack();
    }

    private void marginBottomFieldActionPerformed (java.awt.event.ActionEvent evt) {
    }

    /**
     * Returns the border swatch to its "no color" state (empty text, not opaque), which
     * getAttributes reads as no border color; the width field is cleared as well so no old width
     * is carried over.
     */
    private void clearBorderColor (java.awt.event.ActionEvent evt) {
        borderColorSwatch.setText ("");
        borderColorSwatch.setOpaque (false);
        borderWidthField.setText ("");
    }

    private void chooseBorderColor (java.awt.event.ActionEvent evt) {
        // The chooser is created once and kept on the editor, then reused by both color buttons on
        // later calls; windowForComponent walks up from this dialog's parent, so the chooser's
        // owner is this dialog's owner, cast to Frame or else to Dialog.
        if (editor.colorChooserDialog == null) {
            if (SwingUtilities.windowForComponent (this) instanceof Frame) {
                editor.colorChooserDialog = new ColorChooserDialog ((Frame)SwingUtilities.windowForComponent (this), true,editor.getTranslatedString (unscramble("")));
            }
            else {
                editor.colorChooserDialog = new ColorChooserDialog ((Dialog)SwingUtilities.windowForComponent (this), true, editor.getTranslatedString (unscramble("")));
            }
        }
        
        editor.colorChooserDialog.setTitle (editor.getTranslatedString (unscramble("")));
        // The chooser opens on the swatch's current color only when the swatch is opaque; a
        // non-opaque swatch means no color is set, so null is passed instead of the label's
        // default background.
        if (borderColorSwatch.isOpaque ())
            editor.colorChooserDialog.setInitialColor (borderColorSwatch.getBackground ());
        else
            editor.colorChooserDialog.setInitialColor (null);
        
        editor.setDialog (editor.colorChooserDialog);
        // The chooser is created modal, so setVisible(true) blocks until it closes and getResult
        // is read afterwards.
        editor.colorChooserDialog.setVisible (true);
        
        if (editor.colorChooserDialog.getResult () == ColorChooserDialog.OK_RESULT) {
            Color c = editor.colorChooserDialog.getSelectedColor ();
            // A confirmed chooser with no selected color leaves the swatch and width field
            // unchanged.
            if (c == null)
                return;
            borderColorSwatch.setBackground (c);
            borderColorSwatch.setOpaque (true);
            // toHexString of getRGB includes the alpha byte, so opaque red becomes "ffff0000" (8
            // characters); getAttributes strips those first two characters before testing whether
            // a color is set.
            borderColorSwatch.setText (Integer.toHexString (c.getRGB ()));
            
            if (borderWidthField.getText ().trim ().equals (""))
                borderWidthField.setText ("");
            
        }
    }

    private void marginLeftFieldActionPerformed (java.awt.event.ActionEvent evt) {
    }

    private void borderWidthFieldActionPerformed (java.awt.event.ActionEvent evt) {
    }

    /**
     * Unlike clearBorderColor, this leaves every other field alone; getAttributes then sees empty
     * text and removes the background attribute.
     */
    private void clearBackgroundColor (java.awt.event.ActionEvent evt) {
        backgroundColorSwatch.setText ("");
        backgroundColorSwatch.setOpaque (false);
    }

    /**
     * Follows the same steps as chooseBorderColor, with the background swatch in place of the
     * border swatch and no border width step.
     */
    private void chooseBackgroundColor (java.awt.event.ActionEvent evt) {
        if (editor.colorChooserDialog == null) {
            if (SwingUtilities.windowForComponent (this) instanceof Frame) {
                editor.colorChooserDialog = new ColorChooserDialog ((Frame)SwingUtilities.windowForComponent (this), true,editor.getTranslatedString (unscramble("")));
            }
            else {
                editor.colorChooserDialog = new ColorChooserDialog ((Dialog)SwingUtilities.windowForComponent (this), true, editor.getTranslatedString (unscramble("")));
            }
        }
        
        editor.colorChooserDialog.setTitle (editor.getTranslatedString (unscramble("")));
        if (backgroundColorSwatch.isOpaque ())
            editor.colorChooserDialog.setInitialColor (backgroundColorSwatch.getBackground ());
        else
            editor.colorChooserDialog.setInitialColor (null);
        
        editor.setDialog (editor.colorChooserDialog);
        editor.colorChooserDialog.setVisible (true);
        
        if (editor.colorChooserDialog.getResult () == ColorChooserDialog.OK_RESULT) {
            Color c = editor.colorChooserDialog.getSelectedColor ();
            if (c == null)
                return;
            backgroundColorSwatch.setBackground (c);
            backgroundColorSwatch.setOpaque (true);
            backgroundColorSwatch.setText (Integer.toHexString (c.getRGB ()));
        }
    }

    private void cancel (java.awt.event.ActionEvent evt) {
        // A true flag makes getAttributes return null, so the caller leaves the element unchanged.
        cancelled = true;
        setVisible (false);
        dispose ();
    }

    private void confirm (java.awt.event.ActionEvent evt) {
        // Clearing the flag makes getAttributes build and return the edited attribute set.
        cancelled = false;
        setVisible (false);
        dispose ();
    }

    private void closeDialog (java.awt.event.WindowEvent evt) {
        // Closing the window with its frame control counts as a cancel, the same as the Cancel
        // button.
        cancelled = true;
        setVisible (false);
        dispose ();
    }

    /**
    * @param args the command line arguments
    */
    public static void main (String args[]) {
        // Runs the dialog with an unseen, unowned frame as owner; editor is null here, which
        // setVisible checks for, and loadAttributes is never called.
        javax.swing.JFrame frame = new javax.swing.JFrame ();
        frame.setLocationRelativeTo (null);
        new ElementStyleDialog (frame, true).setVisible (true);
    }

    public void setSize (int nx, int ny) {
        // Each requested size is multiplied by the global scale factor and truncated, so a factor
        // of 1.5 turns 440 by 440 into 660 by 660.
        super.setSize ((int)(nx * UiScaling.scaleFactor), (int)(ny * UiScaling.scaleFactor));
    }

    public void setVisible (boolean v) {
        // The size is reset from the same 440 base on every show and hide, so the scale factor is
        // applied once and never compounds.
        setSize (440, 440);
        // Extra scaling comes from the editor's own setting, only when showing, and only if an
        // editor was set.
        if (v && editor != null && editor.isScaleForUIElementsSet ()) {
            UiScaling.applyScale (this,editor.getScaleForUIElements (),editor);
        }
        
        // Centers the dialog on its owner: with the owner at x 100 and 800 wide and this dialog
        // 440 wide, x = 100 + 400 - 220 = 280, and y is found the same way from the heights.
        if (v)
            setLocation ((int)(this.getParent ().getLocation ().x + this.getParent ().getBounds ().getWidth ()/2.0 - this.getBounds ().getWidth ()/2.0),(int)(this.getParent ().getLocation ().y + this.getParent ().getBounds ().getHeight ()/2.0 - this.getBounds ().getHeight ()/2.0));
        // Position and size are set before super.setVisible, because for a modal dialog that call
        // blocks until the dialog is hidden.
        super.setVisible (v);
    }

    /**
     * Requires setEditor first, since the color parsing, style class list and renderer all come
     * from the editor; the set is kept in attributes and becomes the base that getAttributes
     * copies.
     */
    public void loadAttributes (AttributeSet as) {
        attributes = as;

        // A field is filled only when its attribute resolves to a non-null value that
        // containsAttribute also confirms; for margins, a value stored under the CssAttributeValue
        // key is used when the CSS key gives none, and otherwise the field is blanked.
        if (attributes.getAttribute (CSS.Attribute.MARGIN_LEFT) != null && attributes.containsAttribute (CSS.Attribute.MARGIN_LEFT,attributes.getAttribute (CSS.Attribute.MARGIN_LEFT))) {
            marginLeftField.setText (attributes.getAttribute (CSS.Attribute.MARGIN_LEFT).toString ());
        } else if (attributes.getAttribute (CssAttributeValue.marginLeft) != null && attributes.containsAttribute (CssAttributeValue.marginLeft,attributes.getAttribute (CssAttributeValue.marginLeft))) {
            marginLeftField.setText (attributes.getAttribute (CssAttributeValue.marginLeft).toString ());
        }
        else {
            marginLeftField.setText ("");
        }

        if (attributes.getAttribute (CSS.Attribute.MARGIN_RIGHT) != null && attributes.containsAttribute (CSS.Attribute.MARGIN_RIGHT,attributes.getAttribute (CSS.Attribute.MARGIN_RIGHT))) {
            marginRightField.setText (attributes.getAttribute (CSS.Attribute.MARGIN_RIGHT).toString ());
        } else if (attributes.getAttribute (CssAttributeValue.marginRight) != null && attributes.containsAttribute (CssAttributeValue.marginRight,attributes.getAttribute (CssAttributeValue.marginRight))) {
            marginRightField.setText (attributes.getAttribute (CssAttributeValue.marginRight).toString ());
        }
        else {
            marginRightField.setText ("");
        }

        if (attributes.getAttribute (CSS.Attribute.MARGIN_TOP) != null && attributes.containsAttribute (CSS.Attribute.MARGIN_TOP,attributes.getAttribute (CSS.Attribute.MARGIN_TOP))) {
            marginTopField.setText (attributes.getAttribute (CSS.Attribute.MARGIN_TOP).toString ());
        } else if (attributes.getAttribute (CssAttributeValue.marginTop) != null && attributes.containsAttribute (CssAttributeValue.marginTop,attributes.getAttribute (CssAttributeValue.marginTop))) {
            marginTopField.setText (attributes.getAttribute (CssAttributeValue.marginTop).toString ());
        }
        else {
            marginTopField.setText ("");
        }

        if (attributes.getAttribute (CSS.Attribute.MARGIN_BOTTOM) != null && attributes.containsAttribute (CSS.Attribute.MARGIN_BOTTOM,attributes.getAttribute (CSS.Attribute.MARGIN_BOTTOM))) {
            marginBottomField.setText (attributes.getAttribute (CSS.Attribute.MARGIN_BOTTOM).toString ());
        } else if (attributes.getAttribute (CssAttributeValue.marginBottom) != null && attributes.containsAttribute (CssAttributeValue.marginBottom,attributes.getAttribute (CssAttributeValue.marginBottom))) {
            marginBottomField.setText (attributes.getAttribute (CssAttributeValue.marginBottom).toString ());
        }
        else {
            marginBottomField.setText ("");
        }

        // Line height and text indent have no second key to fall back on, so they are either the
        // CSS value's string form or blank.
        if (attributes.getAttribute (CSS.Attribute.LINE_HEIGHT) != null && attributes.containsAttribute (CSS.Attribute.LINE_HEIGHT,attributes.getAttribute (CSS.Attribute.LINE_HEIGHT))) {
            lineHeightField.setText (attributes.getAttribute (CSS.Attribute.LINE_HEIGHT).toString ());
        } else {
            lineHeightField.setText ("");
        }

        if (attributes.getAttribute (CSS.Attribute.TEXT_INDENT) != null && attributes.containsAttribute (CSS.Attribute.TEXT_INDENT,attributes.getAttribute (CSS.Attribute.TEXT_INDENT))) {
            textIndentField.setText (attributes.getAttribute (CSS.Attribute.TEXT_INDENT).toString ());
        } else {
            textIndentField.setText ("");
        }

        // The swatch text shows the stored value as written, while its fill comes from
        // editor.stringToColor; an exception there is printed rather than thrown, so the rest of
        // the load still runs.
        if (attributes.getAttribute (CSS.Attribute.BACKGROUND_COLOR) != null && attributes.containsAttribute (CSS.Attribute.BACKGROUND_COLOR,attributes.getAttribute (CSS.Attribute.BACKGROUND_COLOR))) {
            try {
                backgroundColorSwatch.setText (attributes.getAttribute (CSS.Attribute.BACKGROUND_COLOR).toString ());
                backgroundColorSwatch.setBackground (editor.stringToColor (attributes.getAttribute (CSS.Attribute.BACKGROUND_COLOR).toString ()));
                backgroundColorSwatch.setOpaque (true);
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
        } else {
            backgroundColorSwatch.setText ("");
            backgroundColorSwatch.setOpaque (false);
        }


        // The border color is loaded the same way as the background, into the border swatch.
        if (attributes.getAttribute (CSS.Attribute.BORDER_COLOR) != null && attributes.containsAttribute (CSS.Attribute.BORDER_COLOR,attributes.getAttribute (CSS.Attribute.BORDER_COLOR))) {
            try {
                borderColorSwatch.setText (attributes.getAttribute (CSS.Attribute.BORDER_COLOR).toString ());
                borderColorSwatch.setBackground (editor.stringToColor (attributes.getAttribute (CSS.Attribute.BORDER_COLOR).toString ()));
                borderColorSwatch.setOpaque (true);
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
        } else {
            borderColorSwatch.setText ("");
            borderColorSwatch.setOpaque (false);
        }

        // The class list is rebuilt from the editor on every load, so classes added since the last
        // load appear.
        styleClassComboBox.setModel (new DefaultComboBoxModel<>(editor.getStyleClasses ()));

        String styleClass = (String)attributes.getAttribute (HTML.Attribute.CLASS);
        if (styleClass != null && attributes.containsAttribute (HTML.Attribute.CLASS,styleClass)) {
            styleClassComboBox.setSelectedItem (styleClass);
        } else {
            // Index -1 clears the selection, so getSelectedItem returns null and getAttributes
            // removes the class attribute unless the user picks or types one.
            styleClassComboBox.setSelectedIndex (-1);
        }

        styleClassComboBox.setRenderer (editor.getStyleClassRendererInstance ());


        // When all four side widths are present, the bottom width stands for all of them;
        // otherwise the BORDER_WIDTH shorthand is used, and with neither the field is blank.
        // parseLength's result is cast to int, so a parsed 1.5 shows as 1.
        if (attributes.getAttribute (CSS.Attribute.BORDER_BOTTOM_WIDTH) != null && attributes.getAttribute (CSS.Attribute.BORDER_TOP_WIDTH) != null && attributes.getAttribute (CSS.Attribute.BORDER_LEFT_WIDTH) != null && attributes.getAttribute (CSS.Attribute.BORDER_RIGHT_WIDTH) != null) {
            if (attributes.containsAttribute (CSS.Attribute.BORDER_BOTTOM_WIDTH,attributes.getAttribute (CSS.Attribute.BORDER_BOTTOM_WIDTH))) {
                borderWidthField.setText (((int)UiScaling.parseLength (attributes.getAttribute (CSS.Attribute.BORDER_BOTTOM_WIDTH).toString ()))+"");
            }
            else {
                borderWidthField.setText ("");
            }
        } else if (attributes.getAttribute (CSS.Attribute.BORDER_WIDTH) != null && attributes.containsAttribute (CSS.Attribute.BORDER_WIDTH,attributes.getAttribute (CSS.Attribute.BORDER_WIDTH))) {
            borderWidthField.setText (((int)UiScaling.parseLength (attributes.getAttribute (CSS.Attribute.BORDER_WIDTH).toString ()))+"");
        }
        else {
            borderWidthField.setText ("");
        }

        // Initial focus goes to the OK button rather than to a text field.
        okButton.requestFocus ();
    }

    /**
     * Relies on the set stored by loadAttributes; the returned set is a new SimpleAttributeSet
     * built from it, so the caller's loaded set is not modified here.
     */
    public AttributeSet getAttributes () {
        if (cancelled)
            return null;

        // Modify attributes
        SimpleAttributeSet attr = new SimpleAttributeSet (attributes);
        // Each margin is removed first and then re-added: text that parses as a float is written
        // as the float's string plus the fixed suffix from unscramble, so "12" becomes "12.0"
        // followed by that suffix, while text such as "1em" throws and is passed through
        // unchanged. Non-empty margins are converted through document's style sheet, so
        // setDocument must have been called.
        if (!marginLeftField.getText ().equals ("")) {
            attr.removeAttribute (CSS.Attribute.MARGIN_LEFT);
            try {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_LEFT,Float.parseFloat (marginLeftField.getText ())+unscramble(""));
            }
            catch (Throwable t) {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_LEFT,marginLeftField.getText ());
            }
        } else {
            attr.removeAttribute (CSS.Attribute.MARGIN_LEFT);
        }
        
        if (!marginRightField.getText ().equals ("")) {
            attr.removeAttribute (CSS.Attribute.MARGIN_RIGHT);
            try {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_RIGHT,Float.parseFloat (marginRightField.getText ())+unscramble(""));
            }
            catch (Throwable t) {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_RIGHT,marginRightField.getText ());
            }
        } else {
            attr.removeAttribute (CSS.Attribute.MARGIN_RIGHT);
        }

        if (!marginTopField.getText ().equals ("")) {
            attr.removeAttribute (CSS.Attribute.MARGIN_TOP);
            try {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_TOP,Float.parseFloat (marginTopField.getText ())+unscramble(""));
            }
            catch (Throwable t) {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_TOP,marginTopField.getText ());
            }
        } else {
            attr.removeAttribute (CSS.Attribute.MARGIN_TOP);
        }

        if (!marginBottomField.getText ().equals ("")) {
            attr.removeAttribute (CSS.Attribute.MARGIN_BOTTOM);
            try {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_BOTTOM,Float.parseFloat (marginBottomField.getText ())+unscramble(""));
            }
            catch (Throwable t) {
                document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.MARGIN_BOTTOM,marginBottomField.getText ());
            }
        } else {
            attr.removeAttribute (CSS.Attribute.MARGIN_BOTTOM);
        }

        // Line height is checked after trimming and passed to the style sheet as typed, with no
        // float conversion or suffix.
        if (!lineHeightField.getText ().trim ().equals ("")) {
            document.getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.LINE_HEIGHT,lineHeightField.getText ());
        } else {
            attr.removeAttribute (CSS.Attribute.LINE_HEIGHT);
        }

        // Text indent follows the margin pattern but stores the string with addAttribute directly,
        // without the style sheet's addCSSAttribute conversion.
        if (!textIndentField.getText ().equals ("")) {
            attr.removeAttribute (CSS.Attribute.TEXT_INDENT);
            try {
                attr.addAttribute (CSS.Attribute.TEXT_INDENT,Float.parseFloat (textIndentField.getText ())+unscramble(""));
            }
            catch (Throwable t) {
                attr.addAttribute (CSS.Attribute.TEXT_INDENT,textIndentField.getText ());
            }
        } else {
            attr.removeAttribute (CSS.Attribute.TEXT_INDENT);
        }

        // The swatch text only decides whether a background is set: for example "ff336699" is cut
        // to "336699" and is non-empty. The color itself is taken from the swatch fill and stored
        // with StyleConstants.setBackground, and the CSS background key is removed in both
        // branches.
        String bg = backgroundColorSwatch.getText ();
        if (bg.length () == 8)
            bg = bg.substring (2);
        if (!bg.equals ("")) {
            attr.removeAttribute (CSS.Attribute.BACKGROUND_COLOR);
            StyleConstants.setBackground (attr,backgroundColorSwatch.getBackground ());
        } else {
            attr.removeAttribute (CSS.Attribute.BACKGROUND_COLOR);
        }


        // The border text is cut the same way, and a value that is then 7 characters long loses
        // its first character, leaving six.
        String bc = borderColorSwatch.getText ();
        if (bc.length () == 8)
            bc = bc.substring (2);

        if (bc.length () == 7 && bc.startsWith (""))
            bc = bc.substring (1);

        // The width field is parsed with UiScaling.parseLength and truncated to an int before the
        // border branches below test it.
        int borderWidthInt = (int)UiScaling.parseLength (borderWidthField.getText ());

        // With a border color set, color and a fixed border style are written through the style
        // sheet of the editor's pane document rather than the document field. A width of 0 or more
        // is written as the shorthand, while a negative width removes every width key and the
        // style.
        if (!bc.equals ("")) {
            ((HTMLDocument)editor.getInternalJEditorPane ().getDocument ()).getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.BORDER_COLOR,""+bc);
            ((HTMLDocument)editor.getInternalJEditorPane ().getDocument ()).getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.BORDER_STYLE,unscramble(""));
            if (borderWidthInt >= 0) {
                ((HTMLDocument)editor.getInternalJEditorPane ().getDocument ()).getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.BORDER_WIDTH,borderWidthInt+"");
            }
            else {
                attr.removeAttribute (CSS.Attribute.BORDER_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_LEFT_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_RIGHT_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_TOP_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_BOTTOM_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_STYLE);
            }
        }
        else {
            attr.removeAttribute (CSS.Attribute.BORDER_COLOR);
            // Without a color, a width is kept only when it is strictly positive, so a width of 0
            // writes "0" in the colored branch above but removes all border widths and the style
            // here.
            if (borderWidthInt > 0) {
                ((HTMLDocument)editor.getInternalJEditorPane ().getDocument ()).getStyleSheet ().addCSSAttribute (attr,CSS.Attribute.BORDER_WIDTH,borderWidthInt+"");
            }
            else {
                attr.removeAttribute (CSS.Attribute.BORDER_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_LEFT_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_RIGHT_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_TOP_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_BOTTOM_WIDTH);
                attr.removeAttribute (CSS.Attribute.BORDER_STYLE);
            }
        }


        // A null selection or a blank name removes the class attribute; any other name is stored
        // as entered, without trimming.
        if (styleClassComboBox.getSelectedItem () == null)
            attr.removeAttribute (HTML.Attribute.CLASS);
        else if (!((String)styleClassComboBox.getSelectedItem ()).trim ().equals (""))
            attr.addAttribute (HTML.Attribute.CLASS,styleClassComboBox.getSelectedItem ());
        else
            attr.removeAttribute (HTML.Attribute.CLASS);

        return attr;
    }

    /**
     * Provides the style sheet that getAttributes uses to convert non-empty margin and line height
     * values; it is not needed when those fields are blank.
     */
    public void setDocument (HTMLDocument d) {
        document = d;
    }

    /**
     * Must be called before loadAttributes or either color button, since both read the editor
     * without checking for null; setVisible alone tolerates a missing editor.
     */
    public void setEditor (obnotia.administration.editors.HTMLEditor e) {
        editor = e;
    }


    private JTextField borderWidthField;
    private JButton automaticBorderColorButton;
    private JTextField lineHeightField;
    private JTextField marginBottomField;
    private JTextField marginTopField;
    private JButton selectBackgroundColorButton;
    private JLabel marginBottomLabel;
    private JLabel marginLeftLabel;
    private JPanel mainPanel;
    private JTextField textIndentField;
    private JPanel colorPanel;
    private JComboBox styleClassComboBox;
    private JLabel borderWidthLabel;
    private JTextField marginRightField;
    private JLabel styleClassLabel;
    private JLabel marginRightLabel;
    private JLabel textIndentLabel;
    private JLabel borderColorLabel;
    private JTextField marginLeftField;
    private JButton cancelButton;
    private JButton selectBorderColorButton;
    private JLabel borderColorSwatch;
    private JLabel backgroundColorLabel;
    private JLabel marginTopLabel;
    private JLabel backgroundColorSwatch;
    private JLabel lineHeightLabel;
    private JPanel marginPanel;
    private JPanel buttonPanel;
    private JButton automaticBackgroundColorButton;
    private JButton okButton;

    /**
     * Last set passed to loadAttributes; getAttributes copies it as the base of its result.
     */
    AttributeSet attributes;
    /**
     * Starts false and is overwritten by each way of closing the dialog, so it reflects how the
     * latest showing ended.
     */
    boolean cancelled = false;
    javax.swing.text.html.HTMLDocument document;
    obnotia.administration.editors.HTMLEditor editor;

    // XORs every character with a repeating five-value key
    private static String unscramble (String stringToUnscramble) {
        char[] enc = stringToUnscramble.toCharArray ();

        int i = 0;
        while (i < enc.length) {
            // The key value is chosen by the position modulo 5, so positions 0, 5, 10 and so on
            // use the first value; the output keeps the input's length, and running the result
            // through again restores the input because XOR undoes itself.
            switch (i % 5) {
            case 0:
                enc[i] = (char)(enc[i] ^ 30);
                break;
            case 1:
                enc[i] = (char)(enc[i] ^ 91);
                break;
            case 2:
                enc[i] = (char)(enc[i] ^ 121);
                break;
            case 3:
                enc[i] = (char)(enc[i] ^ 88);
                break;
            default:
                enc[i] = (char)(enc[i] ^ 55);
                break;
            }
            i++;
        }

        return new String (enc);
   }
}
