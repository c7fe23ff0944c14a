/*
 * Builds a dialog that lets the user pick an HTML list style, a start value and a style class,
 * then turns that choice back into an attribute set. The caller must call setEditor before
 * setAttributes, because setAttributes reads the style classes and their renderer from the editor.
 * setAttributes fills the controls from an existing list's attributes and keeps that set. After
 * the dialog closes, getAttributes copies the kept set and rewrites its tag, TYPE, START, CLASS
 * and list-style entries from the controls, returning null unless OK was pressed. A shared
 * ChangeListener redraws each toggle button's border as its selection changes, and window and
 * button events reach private handlers through static helper methods.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

/**
 * The Dialog responsible for selecting the list style.
 * 
 */

public class ListDialog extends JDialog implements ChangeListener {

    /**
     * Supplies the style class names, their renderer and optional UI scaling; setAttributes calls
     * it directly, so setEditor must run before setAttributes, while setVisible skips editor
     * scaling when it is null.
     */
    HTMLEditor editor;
    /**
     * Set true only by confirm (the OK button) and back to false by cancel; closing the window
     * leaves it unchanged, and getAttributes returns null while it is false.
     */
    boolean confirmed = false;
    /**
     * The set given to setAttributes; it seeds the controls and is the base that getAttributes
     * copies, so it must be set before getAttributes is called after confirmation.
     */
    AttributeSet attributes;
    /**
     * Blue lowered bevel that stateChanged puts on a toggle button when it becomes selected; this
     * single instance is shared by all nine style buttons.
     */
    BevelBorder selectedBorder = new BevelBorder(BevelBorder.LOWERED, java.awt.Color.blue, java.awt.Color.blue);
    /**
     * Plain lowered bevel that stateChanged restores on deselection; until their first change the
     * buttons carry their own separate bevel instances from initComponents.
     */
    BevelBorder unselectedBorder = new BevelBorder(BevelBorder.LOWERED);
    private javax.swing.JToggleButton decimalButton;
    private javax.swing.JToggleButton discButton;
    /**
     * Holds all nine style buttons so at most one is selected; the selected model's action command
     * is how getAttributes learns the chosen style.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JPanel typePanel;
    private javax.swing.JToggleButton lowerAlphaButton;
    private javax.swing.JTextField startField;
    /**
     * Editable, so the user may type a class name that is not in the list; getAttributes then
     * reads the typed text as the selected item.
     */
    private javax.swing.JComboBox styleClassComboBox;
    private javax.swing.JLabel typeLabel;
    private javax.swing.JToggleButton squareButton;
    private javax.swing.JToggleButton circleButton;
    private javax.swing.JToggleButton upperAlphaButton;
    private javax.swing.JToggleButton noneButton;
    private javax.swing.JButton OkButton;
    private javax.swing.JLabel startLabel;
    private javax.swing.JButton CancelButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JToggleButton lowerRomanButton;
    private javax.swing.JToggleButton upperRomanButton;

    /**
     * Builds the components before registering listeners, because registerListeners attaches this
     * dialog to buttons that initComponents creates.
     */
    public ListDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        registerListeners();
    }

    /**
     * Subscribes this dialog to all nine style buttons so stateChanged can update their borders;
     * it must run after initComponents, once the buttons exist.
     */
    void registerListeners() {
        discButton.addChangeListener(this);
        decimalButton.addChangeListener(this);
        squareButton.addChangeListener(this);
        upperAlphaButton.addChangeListener(this);
        lowerAlphaButton.addChangeListener(this);
        circleButton.addChangeListener(this);
        upperRomanButton.addChangeListener(this);
        lowerRomanButton.addChangeListener(this);
        noneButton.addChangeListener(this);
    }

    /**
     * Same construction order as the Frame constructor, for a dialog opened from another dialog.
     */
    public ListDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        registerListeners();
    }

    /**
     * Creates every control, then lays them out: a 3 by 3 grid of style buttons on top and an
     * absolutely positioned panel below with the class box, start field and OK and Cancel buttons.
     */
    private void initComponents() {
        buttonGroup = new javax.swing.ButtonGroup();
        typePanel = new javax.swing.JPanel();
        discButton = new JToggleButton();
        upperAlphaButton = new JToggleButton();
        upperRomanButton = new JToggleButton();
        decimalButton = new JToggleButton();
        circleButton = new JToggleButton();
        squareButton = new JToggleButton();
        lowerAlphaButton = new JToggleButton();
        lowerRomanButton = new JToggleButton();
        noneButton = new JToggleButton();
        buttonPanel = new javax.swing.JPanel();
        OkButton = new javax.swing.JButton();
        CancelButton = new javax.swing.JButton();
        typeLabel = new javax.swing.JLabel();
        styleClassComboBox = new javax.swing.JComboBox<>();
        startField = new javax.swing.JTextField();
        startLabel = new javax.swing.JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        // Routes the window close box through closeWindow, which hides and disposes without
        // touching confirmed.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                ListDialog.windowClosing(ListDialog.this, evt);
            }
        });

        // Three rows of three cells take the nine buttons in add order: disc, upper alpha, upper
        // roman; decimal, circle, square; lower alpha, lower roman, none.
        typePanel.setLayout(new GridLayout(3, 3, 10, 10));

        typePanel.setBorder(new TitledBorder(decodeString("")));
        discButton.setBackground(new Color(255, 255, 255));
        discButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        // Joining the group makes selecting this button deselect the others; the same setup steps
        // repeat for every style button below.
        buttonGroup.add(discButton);
        // The action command is what getAttributes reads back as the list type, so it has to agree
        // with the values that setAttributes and getAttributes compare against.
        discButton.setActionCommand(decodeString(""));
        discButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        discButton.setContentAreaFilled(false);
        discButton.setFocusPainted(false);
        discButton.setHorizontalTextPosition(SwingConstants.CENTER);
        discButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(discButton);

        upperAlphaButton.setBackground(new Color(255, 255, 255));
        upperAlphaButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(upperAlphaButton);
        upperAlphaButton.setActionCommand(decodeString(""));
        upperAlphaButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        upperAlphaButton.setContentAreaFilled(false);
        upperAlphaButton.setFocusPainted(false);
        upperAlphaButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upperAlphaButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(upperAlphaButton);

        upperRomanButton.setBackground(new Color(255, 255, 255));
        upperRomanButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(upperRomanButton);
        upperRomanButton.setActionCommand(decodeString(""));
        upperRomanButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        upperRomanButton.setContentAreaFilled(false);
        upperRomanButton.setFocusPainted(false);
        upperRomanButton.setHorizontalTextPosition(SwingConstants.CENTER);
        upperRomanButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(upperRomanButton);

        decimalButton.setBackground(new Color(255, 255, 255));
        decimalButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(decimalButton);
        decimalButton.setActionCommand(decodeString(""));
        decimalButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        decimalButton.setContentAreaFilled(false);
        decimalButton.setFocusPainted(false);
        decimalButton.setHorizontalTextPosition(SwingConstants.CENTER);
        decimalButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(decimalButton);

        circleButton.setBackground(new Color(255, 255, 255));
        circleButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(circleButton);
        circleButton.setActionCommand("");
        circleButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        circleButton.setContentAreaFilled(false);
        circleButton.setFocusPainted(false);
        circleButton.setHorizontalTextPosition(SwingConstants.CENTER);
        circleButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(circleButton);

        squareButton.setBackground(new Color(255, 255, 255));
        squareButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(squareButton);
        squareButton.setActionCommand("");
        squareButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        squareButton.setContentAreaFilled(false);
        squareButton.setFocusPainted(false);
        squareButton.setHorizontalTextPosition(SwingConstants.CENTER);
        squareButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(squareButton);

        lowerAlphaButton.setBackground(new Color(255, 255, 255));
        lowerAlphaButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(lowerAlphaButton);
        lowerAlphaButton.setActionCommand("");
        lowerAlphaButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        lowerAlphaButton.setContentAreaFilled(false);
        lowerAlphaButton.setFocusPainted(false);
        lowerAlphaButton.setHorizontalTextPosition(SwingConstants.CENTER);
        lowerAlphaButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(lowerAlphaButton);

        lowerRomanButton.setBackground(new Color(255, 255, 255));
        lowerRomanButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(lowerRomanButton);
        lowerRomanButton.setActionCommand("");
        lowerRomanButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        lowerRomanButton.setContentAreaFilled(false);
        lowerRomanButton.setFocusPainted(false);
        lowerRomanButton.setHorizontalTextPosition(SwingConstants.CENTER);
        lowerRomanButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(lowerRomanButton);

        noneButton.setBackground(new Color(255, 255, 255));
        noneButton.setIcon(new ImageIcon(getClass().getResource(decodeString(""))));
        buttonGroup.add(noneButton);
        noneButton.setActionCommand(decodeString(""));
        noneButton.setBorder(new BevelBorder(BevelBorder.LOWERED));
        noneButton.setContentAreaFilled(false);
        noneButton.setFocusPainted(false);
        noneButton.setHorizontalTextPosition(SwingConstants.CENTER);
        noneButton.setMargin(new Insets(2, 0, 2, 0));
        typePanel.add(noneButton);

        // A vertical box layout stacks the button grid above the control panel.
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        getContentPane().add(typePanel, decodeString(""));

        // With a null layout each control below is placed by the setBounds call that follows it,
        // and the preferred size gives the panel its share of the packed height.
        buttonPanel.setLayout(null);

        buttonPanel.setPreferredSize(new Dimension(215, 70));
        OkButton.setText(decodeString(""));
        OkButton.setPreferredSize(new Dimension(100, 26));
        OkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okAction(ListDialog.this, evt);
            }
        });

        buttonPanel.add(OkButton);
        // OK spans x 100 to 224 and Cancel starts at 232, leaving an 8-pixel gap on the row below
        // the class box.
        OkButton.setBounds(100, 40, 124, 26);

        CancelButton.setText(decodeString(""));
        CancelButton.setMaximumSize(new Dimension(1000, 26));
        CancelButton.setMinimumSize(new Dimension(200, 26));
        CancelButton.setPreferredSize(new Dimension(100, 26));
        CancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelAction(ListDialog.this, evt);
            }
        });

        buttonPanel.add(CancelButton);
        CancelButton.setBounds(232, 40, 120, 26);

        typeLabel.setText(decodeString(""));
        buttonPanel.add(typeLabel);
        typeLabel.setBounds(10, 10, 60, 16);

        // Turning this off lets focus move into the combo box without first running the current
        // focus owner's InputVerifier.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);
        buttonPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(70, 5, 142, 28);

        buttonPanel.add(startField);
        startField.setBounds(306, 6, 60, 30);

        startLabel.setText(decodeString(""));
        buttonPanel.add(startLabel);
        startLabel.setBounds(226, 10, 60, 16);

        getContentPane().add(buttonPanel, decodeString("")
        );

        // Sizes the window from preferred sizes; setVisible later replaces this with a fixed
        // scaled size each time the dialog is shown.
        pack();
    }

    /**
     * Marks the choice as accepted before hiding, so getAttributes will build a result; dispose
     * releases the window's native resources, but the fields stay readable afterward.
     */
    private void confirm(java.awt.event.ActionEvent evt) {
        confirmed = true;
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Clears confirmed so getAttributes returns null even if OK was pressed during an earlier
     * showing.
     */
    private void cancel(java.awt.event.ActionEvent evt) {
        confirmed = false;
        this.setVisible(false);
        this.dispose();
    }

    //Closing the Dialog
    private void closeWindow(WindowEvent evt) {
        // Hides without changing confirmed, so closing the window acts as cancel only when the
        // dialog was not confirmed before.
        this.setVisible(false);
        dispose();
    }

    /**
     * Shows an empty frame first because setVisible reads the parent's on-screen location, which
     * AWT only provides for a showing component; no editor is set, so no editor scaling applies.
     */
    public static void main(String args[]) {
        JFrame frame = new JFrame();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        ListDialog dialog = new ListDialog(frame, true);
        dialog.setVisible(true);
    }

    // Scales the requested size by the UI scale factor.
    public void setSize(int xsize, int ysize) {
        // With a scaleFactor of 1.5, a request of 400 by 410 becomes 600 by 615; each product is
        // truncated to int.
        super.setSize((int) (xsize * UiScaling.scaleFactor), (int) (ysize * UiScaling.scaleFactor));
    }

    /**
     * Hiding passes straight through; showing first resizes, optionally rescales for the editor,
     * then centers over the parent before actually displaying.
     */
    public void setVisible(boolean visibility) {
        if (!visibility) {
            super.setVisible(visibility);
            return;
        }
        // Goes through the overridden setSize, so the 400 by 410 base is multiplied by
        // UiScaling.scaleFactor.
        setSize(400, 410);
        // Editor scaling applies only when an editor is attached and reports a scale setting;
        // otherwise only the static factor from setSize applies.
        if (editor != null) {
            if (editor.isScaleForUIElementsSet()) {
                UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
            }
        }
        // Center the dialog over its parent
        int x = (int) ((getParent().getLocationOnScreen()).x + (getParent().getBounds()).getWidth() / 2 - (this.getBounds()).getWidth() / 2);
        int y = (int) ((getParent().getLocationOnScreen()).y + (getParent().getBounds()).getHeight() / 2 - (this.getBounds()).getHeight() / 2);
        // For a parent at x 100 that is 800 wide and a dialog 400 wide, x is 100 + 400 - 200 =
        // 300, and y is found the same way from heights; the size must be set first because the
        // center uses the dialog's current bounds.
        this.setLocation(x, y);
        super.setVisible(visibility);
    }

    /**
     * Loads the controls from an existing list's attributes and keeps the set for getAttributes;
     * the list kind comes from the element name attribute and the style from the HTML TYPE
     * attribute.
     */
    public void setAttributes(AttributeSet set) {
        attributes = set;
        String type = (String) set.getAttribute(HTML.Attribute.TYPE);
        HTML.Tag tag = (HTML.Tag) set.getAttribute(StyleConstants.NameAttribute);
        // An ordered list without TYPE shows the decimal button; with TYPE, each comparison that
        // matches selects its button, and because all buttons share one group the last match wins.
        if (tag == HTML.Tag.OL) {
            if (type == null) {
                decimalButton.setSelected(true);
            } else if (attributes.containsAttribute(HTML.Attribute.TYPE, type)) {
                if (type.equals("")) {
                    squareButton.setSelected(true);
                }
                if (type.equals("")) {
                    circleButton.setSelected(true);
                }
                if (type.equals("")) {
                    lowerRomanButton.setSelected(true);
                }
                if (type.equals("")) {
                    lowerAlphaButton.setSelected(true);
                }
            }
        } else if (tag == HTML.Tag.UL) {
            // An unordered list without TYPE defaults to disc; otherwise its TYPE is compared
            // against seven button values, and a match selects that button.
            if (type == null) {
                discButton.setSelected(true);
            } else if (attributes.containsAttribute(HTML.Attribute.TYPE, type)) {
                if (type.equals("")) {
                    squareButton.setSelected(true);
                }
                if (type.equals("")) {
                    circleButton.setSelected(true);
                }
                if (type.equals("")) {
                    lowerRomanButton.setSelected(true);
                }
                if (type.equals("")) {
                    lowerAlphaButton.setSelected(true);
                }
                if (type.equals(decodeString(""))) {
                    upperAlphaButton.setSelected(true);
                }
                if (type.equals(decodeString(""))) {
                    upperRomanButton.setSelected(true);
                }
                if (type.equals(decodeString(""))) {
                    discButton.setSelected(true);
                }
            }
        } else {
            // Any other element, including a set with no element name, falls back to disc.
            discButton.setSelected(true);
        }
        // START is copied as raw text, and an absent value shows as an empty field; the cast
        // expects it to be stored as a String.
        Object attribute = set.getAttribute(HTML.Attribute.START);
        String start = (String) attribute;
        if (start == null) {
            startField.setText("");
        } else {
            startField.setText(start);
        }
        // The none button is selected only when the keywordQ attribute's text matches its literal
        // case-insensitively and the set also contains that exact literal value; otherwise the
        // button chosen above stays selected.
        boolean none = false;
        attribute = attributes.getAttribute(CssAttributeValue.keywordQ);
        if (attribute == null) {
            none = false;
        } else if (attributes.getAttribute(CssAttributeValue.keywordQ).toString().equalsIgnoreCase(decodeString(""))) {
            if (attributes.containsAttribute(CssAttributeValue.keywordQ, decodeString(""))) {
                none = true;
            } else {
                none = false;
            }
        }
        if (none) {
            noneButton.setSelected(true);
        }
        // Replaces the class list with the editor's current classes on each call, so an editor
        // must already be set.
        styleClassComboBox.setModel(new DefaultComboBoxModel<>(editor.getStyleClasses()));
        String styleClass = (String) attributes.getAttribute(HTML.Attribute.CLASS);
        // A CLASS value found in the set is shown even when it is not among the editor's classes,
        // because the box is editable; with no class the selection is cleared to index -1.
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

    }

    /**
     * Builds the result on a copy of the stored set, so the set passed to setAttributes is left
     * unchanged.
     */
    public AttributeSet getAttributes() {
        String type;
        // Cancelling, closing the window, or never confirming all yield null, so a caller can
        // treat null as no change.
        if (!confirmed) {
            return null;
        }
        SimpleAttributeSet set = new SimpleAttributeSet(attributes);
        // The selected model's action command names the style; with no button selected the copy is
        // returned as it is, and the start and class edits are then ignored.
        type = buttonGroup.getSelection() == null ? null : ((JToggleButton.ToggleButtonModel) buttonGroup.getSelection()).getActionCommand();
        if (type == null) {
            return set;
        }
        // Choosing any style except the one named here drops both the keywordQ entry and the CSS
        // list-style-type, so the old CSS style settings do not carry over into the new list.
        if (!type.equals(decodeString(""))) {
            set.removeAttribute(CssAttributeValue.keywordQ);
            set.removeAttribute(CSS.Attribute.LIST_STYLE_TYPE);
        }
        HTML.Tag tag = (HTML.Tag) attributes.getAttribute(StyleConstants.NameAttribute);
        // Four literal commands change the list: one makes a plain UL, one a UL that keeps the
        // command as TYPE, one a plain OL, and one only sets keywordQ and keeps the tag; every
        // other command becomes TYPE on the existing tag.
        if (type.equals(decodeString(""))) {
            set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
            set.removeAttribute(HTML.Attribute.TYPE);
        } else if (type.equals(decodeString(""))) {
            set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.UL);
            set.addAttribute(HTML.Attribute.TYPE, type);
        } else if (type.equals(decodeString(""))) {
            set.addAttribute(StyleConstants.NameAttribute, HTML.Tag.OL);
            set.removeAttribute(HTML.Attribute.TYPE);
        } else if (type.equals(decodeString(""))) {
            set.addAttribute(CssAttributeValue.keywordQ, decodeString(""));
        } else {
            set.addAttribute(HTML.Attribute.TYPE, type);
        }
        // START is stored exactly as typed, with no check that it is a number; an empty field
        // removes it.
        String startStr = startField.getText();
        if (startStr.equals("")) {
            set.removeAttribute(HTML.Attribute.START);
        } else {
            set.addAttribute(HTML.Attribute.START, startStr);
        }
        // A null or blank class removes CLASS; otherwise the selected or typed text is stored
        // untrimmed.
        if (styleClassComboBox.getSelectedItem() == null) {
            set.removeAttribute(HTML.Attribute.CLASS);
        } else {
            if (!((String) styleClassComboBox.getSelectedItem()).trim().equals("")) {
                set.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
            } else {
                set.removeAttribute(HTML.Attribute.CLASS);
            }
        }
        return set;
    }

    /**
     * Runs for every model change on the nine buttons, including rollover and press, and only
     * mirrors the selected state in the border, so the result is the same however often it fires.
     */
    public void stateChanged(ChangeEvent ev) {
        Object obj = ev.getSource();
        if (!(obj instanceof JToggleButton)) {
            return;
        }
        JToggleButton but = (JToggleButton) obj;
        if (but.isSelected()) {
            but.setBorder(selectedBorder);
        } else {
            but.setBorder(unselectedBorder);
        }
    }

    /**
     * Call before setAttributes, and before showing the dialog if editor-based scaling is wanted.
     */
    public void setEditor(HTMLEditor anEditor) {
        editor = anEditor;
    }

    // Access to private Methods of class
    static void windowClosing(ListDialog aListDialog, WindowEvent evt) {
        aListDialog.closeWindow(evt);
    }

    static void cancelAction(ListDialog aListDialog, java.awt.event.ActionEvent evt) {
        aListDialog.cancel(evt);
    }

    /**
     * The OK button's path, the only route that sets confirmed to true.
     */
    static void okAction(ListDialog aListDialog, java.awt.event.ActionEvent evt) {
        aListDialog.confirm(evt);
    }

    // XORs each character with a key that repeats every five characters
    private static String decodeString(String encoded) {
        // Applying it twice returns the input, since XOR with the same value undoes itself, and
        // the output is always the same length as the input.
        char[] character_array = encoded.toCharArray();
        for (int index = 0; index < character_array.length; index++) {
            int key;
            // The key is chosen by position modulo 5, so indexes 0, 5 and 10 share a key, as do 1,
            // 6 and 11.
            switch (index % 5) {
                case 0: {
                    key = 24;
                    break;
                }
                case 1: {
                    key = 8;
                    break;
                }
                case 2: {
                    key = 101;
                    break;
                }
                case 3: {
                    key = 52;
                    break;
                }
                default: {
                    key = 122;
                }
            }
            character_array[index] = (char) (character_array[index] ^ key);
        }
        return new String(character_array);
    }
}
