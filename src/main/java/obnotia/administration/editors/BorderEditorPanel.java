/*
 * Swing panel for editing the four border sides of an HTML element, where each side has a style
 * combo box, a width combo box and a clickable colour label, plus OK/Cancel buttons and a live
 * preview. Listener objects wired in initComponents forward events to the editor_* handlers, which
 * write the chosen value into currentAttributes and pass it back through setAttributes so the
 * preview repaints. A host is expected to call setEditor before any width change or colour pick,
 * since those dereference editor, and to seed the controls with setAttributes and the set*Border
 * methods. OK and Cancel only record the cancelled flag and hide the component; the host reads the
 * flag afterwards.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTMLDocument;

public class BorderEditorPanel extends JPanel {

	public BorderEditorPanel() {
		super();


		initComponents();
		// The preview canvas can only be added after initComponents, because previewPanel is
		// created there and is null before it.
		previewPanel.add(new PreviewCanvas(this));
	}

	/**
	 * pickColor stores the picked colour as text in the label, and that text is then written into
	 * the attribute set. If the chooser is cancelled the label text is unchanged, so the old value
	 * is written again. The cast requires the stored set to implement MutableAttributeSet,
	 * otherwise a ClassCastException is thrown. Calling setAttributes afterwards replaces
	 * currentAttributes with the result of copyAttributes and repaints the preview.
	 */
	void editor_leftColorLabelMouseClicked(MouseEvent mouseEvent) {
		pickColor((JLabel) mouseEvent.getSource());

		if (currentAttributes != null || UiScaling.mode != 0) {
			((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), leftColorLabel.getText());
			setAttributes(currentAttributes);
		}
	}

	void editor_onOK(ActionEvent actionEvent) {
		// The flag is set before hiding so that code resuming after the component closes already
		// sees the outcome.
		cancelled = false;
		selfComponent.setVisible(false);
	}

	void editor_onCancel(ActionEvent actionEvent) {
		cancelled = true;
		// selfComponent defaults to this panel, so by default only the panel is hidden.
		selfComponent.setVisible(false);
	}

	void editor_bottomColorLabelMouseClicked(MouseEvent mouseEvent) {
		pickColor((JLabel) mouseEvent.getSource());

		if (currentAttributes != null || UiScaling.mode != 0) {
			((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), bottomColorLabel.getText());
			setAttributes(currentAttributes);
		}
	}

	void editor_rightColorLabelMouseClicked(MouseEvent mouseEvent) {
		pickColor((JLabel) mouseEvent.getSource());

		if (currentAttributes != null || UiScaling.mode != 0) {
			((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), rightColorLabel.getText());
			setAttributes(currentAttributes);
		}
	}

	void editor_topColorLabelMouseClicked(MouseEvent mouseEvent) {
		pickColor((JLabel) mouseEvent.getSource());

		if (currentAttributes != null || UiScaling.mode != 0) {
			((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), topColorLabel.getText());
			setAttributes(currentAttributes);
		}
	}

	/**
	 * JComboBox fires a DESELECTED event for the old item and then a SELECTED event for the new
	 * one, so acting only on SELECTED writes each change once rather than twice.
	 */
	void editor_leftStyleChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), leftBorderStyle.getSelectedItem().toString());
				setAttributes(currentAttributes);

			}
		}
	}

	/**
	 * The width goes through the document's StyleSheet.addCSSAttribute rather than a plain
	 * addAttribute. That call parses the selected text plus a suffix into a CSS value stored under
	 * BORDER_LEFT_WIDTH. It needs editor to be set and its internal pane to hold an HTMLDocument,
	 * or the cast fails.
	 */
	void editor_leftWidthChanged(ItemEvent itemEvent) {
		if (UiScaling.mode == 0) {
			if (currentAttributes == null) {
				return;
			}
			((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute((MutableAttributeSet) currentAttributes, CSS.Attribute.BORDER_LEFT_WIDTH, leftBorderWidth.getSelectedItem().toString() + decodeString(""));
		}
		setAttributes(currentAttributes);
	}

	void editor_bottomStyleChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), bottomBorderStyle.getSelectedItem().toString());
				setAttributes(currentAttributes);
			}
		}
	}

	/**
	 * Same pattern as the style handlers: the value is written only for SELECTED events, so a
	 * single change of selection updates the bottom width once.
	 */
	void editor_bottomWidthChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute((MutableAttributeSet) currentAttributes, CSS.Attribute.BORDER_BOTTOM_WIDTH, bottomBorderWidth.getSelectedItem().toString() + decodeString(""));
				setAttributes(currentAttributes);
			}
		}
	}

	/**
	 * Writes BORDER_RIGHT_WIDTH through the style sheet, so the value is parsed as CSS like the
	 * other width handlers.
	 */
	void editor_rightWidthChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute((MutableAttributeSet) currentAttributes, CSS.Attribute.BORDER_RIGHT_WIDTH, rightBorderWidth.getSelectedItem().toString() + decodeString(""));
				setAttributes(currentAttributes);
			}
		}
	}

	void editor_rightStyleChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), rightBorderStyle.getSelectedItem().toString());
				setAttributes(currentAttributes);
			}
		}
	}

	void editor_rightWidth(ActionEvent actionEvent) {
	}

	/**
	 * Writes BORDER_TOP_WIDTH. A null currentAttributes means nothing has been bound yet, and the
	 * event is then ignored.
	 */
	void editor_topWidthChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((HTMLDocument) editor.getInternalJEditorPane().getDocument()).getStyleSheet().addCSSAttribute((MutableAttributeSet) currentAttributes, CSS.Attribute.BORDER_TOP_WIDTH, topBorderWidth.getSelectedItem().toString() + decodeString(""));
				setAttributes(currentAttributes);
			}
		}
	}

	void editor_topStyleChanged(ItemEvent itemEvent) {
		if (currentAttributes != null) {
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				((MutableAttributeSet) currentAttributes).addAttribute(decodeString(""), topBorderStyle.getSelectedItem().toString());
				setAttributes(currentAttributes);
			}
		}
	}

	/**
	 * Uses absolute positioning in pixels. Worked layout: the left panel spans x 10 to 110 and the
	 * right panel spans x 370 to 470. The top panel spans y 10 to 70 and the bottom panel spans y
	 * 160 to 230. The preview sits between them at x 130 to 350 and y 80 to 150, and the buttons
	 * sit below at y 240.
	 */
	private void initComponents() {
		okButton = new JButton();
		cancelButton = new JButton();
		leftPanel = new JPanel();
		leftColorLabel = new JLabel();
		leftBorderStyle = new JComboBox<>();
		leftBorderWidth = new JComboBox<>();
		topPanel = new JPanel();
		topColorLabel = new JLabel();
		topBorderStyle = new JComboBox<>();
		topBorderWidth = new JComboBox<>();
		rightPanel = new JPanel();
		rightBorderStyle = new JComboBox<>();
		rightBorderWidth = new JComboBox<>();
		rightColorLabel = new JLabel();
		bottomPanel = new JPanel();
		bottomBorderStyle = new JComboBox<>();
		bottomBorderWidth = new JComboBox<>();
		bottomColorLabel = new JLabel();
		previewPanel = new JPanel();

		// With a null layout, a child without setBounds stays zero-sized and invisible, so every
		// add below is followed by setBounds.
		setLayout(null);
		setBorder(new TitledBorder(decodeString("")));
		okButton.setText(decodeString(""));
		okButton.addActionListener(new EditorOptionsActionListenerA(this));
		add(okButton);
		okButton.setBounds(122, 240, 118, 26);
		cancelButton.setText(decodeString(""));
		cancelButton.addActionListener(new EditorOptionsActionListenerB(this));
		add(cancelButton);
		cancelButton.setBounds(250, 240, 118, 26);
		leftPanel.setLayout(null);
		leftPanel.setBorder(new TitledBorder(decodeString("")));
		// A JLabel paints no background unless it is opaque, and pickColor also reads isOpaque to
		// decide whether to seed the chooser with the label's current colour.
		leftColorLabel.setOpaque(true);
		leftColorLabel.addMouseListener(new ContextMenuMouseListener(this));
		leftPanel.add(leftColorLabel);
		leftColorLabel.setBounds(20, 90, 60, 23);
		// Each style box holds nine entries, and the set*Border methods select from them by exact
		// string match.
		leftBorderStyle.setModel(new DefaultComboBoxModel<>(new String[]{decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		leftBorderStyle.addItemListener(new EditorOptionsItemListenerA(this));
		leftPanel.add(leftBorderStyle);
		leftBorderStyle.setBounds(20, 30, 60, 25);
		// Each width box holds nineteen entries. Because the box is not editable, setSelectedItem
		// with text that matches no entry leaves the selection unchanged.
		leftBorderWidth.setModel(new DefaultComboBoxModel<>(new String[]{"", "", "", "", "", "", "", "", "", "", decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		leftBorderWidth.addItemListener(new EditorOptionsItemListenerB(this));
		leftPanel.add(leftBorderWidth);
		leftBorderWidth.setBounds(20, 60, 60, 25);
		add(leftPanel);
		leftPanel.setBounds(10, 50, 100, 130);
		topPanel.setLayout(null);
		topPanel.setBorder(new TitledBorder(decodeString("")));
		topColorLabel.setOpaque(true);
		topColorLabel.addMouseListener(new TopColorListener(this));
		topPanel.add(topColorLabel);
		topColorLabel.setBounds(170, 20, 60, 23);
		topBorderStyle.setModel(new DefaultComboBoxModel<>(new String[]{decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		topBorderStyle.addItemListener(new EditorOptionsItemListenerC(this));
		topPanel.add(topBorderStyle);
		topBorderStyle.setBounds(30, 20, 60, 25);
		topBorderWidth.setModel(new DefaultComboBoxModel<>(new String[]{"", "", "", "", "", "", "", "", "", "", decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		topBorderWidth.addItemListener(new EditorOptionsItemListenerD(this));
		topPanel.add(topBorderWidth);
		topBorderWidth.setBounds(100, 20, 60, 25);
		add(topPanel);
		topPanel.setBounds(120, 10, 240, 60);
		rightPanel.setLayout(null);
		rightPanel.setBorder(new TitledBorder(decodeString("")));
		rightBorderStyle.setModel(new DefaultComboBoxModel<>(new String[]{decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		rightBorderStyle.addItemListener(new EditorOptionsItemListenerE(this));
		rightPanel.add(rightBorderStyle);
		rightBorderStyle.setBounds(20, 30, 60, 25);
		rightBorderWidth.setModel(new DefaultComboBoxModel<>(new String[]{"", "", "", "", "", "", "", "", "", "", decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		// The right width box is the only one with both an action listener and an item listener.
		rightBorderWidth.addActionListener(new EditorOptionsActionListenerC(this));
		rightBorderWidth.addItemListener(new EditorOptionsItemListenerF(this));
		rightPanel.add(rightBorderWidth);
		rightBorderWidth.setBounds(20, 60, 60, 25);
		rightColorLabel.setOpaque(true);
		rightColorLabel.addMouseListener(new RightColorListener(this));
		rightPanel.add(rightColorLabel);
		rightColorLabel.setBounds(20, 90, 60, 23);
		add(rightPanel);
		rightPanel.setBounds(370, 50, 100, 130);
		bottomPanel.setLayout(null);
		bottomPanel.setBorder(new TitledBorder(decodeString("")));
		bottomBorderStyle.setModel(new DefaultComboBoxModel<>(new String[]{decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		bottomBorderStyle.addItemListener(new EditorOptionsItemListenerG(this));
		bottomPanel.add(bottomBorderStyle);
		bottomBorderStyle.setBounds(20, 30, 60, 25);
		bottomBorderWidth.setModel(new DefaultComboBoxModel<>(new String[]{"", "", "", "", "", "", "", "", "", "", decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString("")}));
		bottomBorderWidth.addItemListener(new EditorOptionsItemListenerH(this));
		bottomPanel.add(bottomBorderWidth);
		bottomBorderWidth.setBounds(90, 30, 60, 25);
		bottomColorLabel.setOpaque(true);
		bottomColorLabel.addMouseListener(new EditorMouseReleaseAdapter(this));
		bottomPanel.add(bottomColorLabel);
		bottomColorLabel.setBounds(160, 30, 60, 23);
		add(bottomPanel);
		bottomPanel.setBounds(120, 160, 240, 70);
		previewPanel.setLayout(new BorderLayout());
		previewPanel.setBorder(new TitledBorder(decodeString("")));
		add(previewPanel);
		previewPanel.setBounds(130, 80, 220, 70);
	}

	/**
	 * Only the four style boxes are passed to registerComponent; the width boxes and colour labels
	 * are not.
	 */
	public void setEditor(HTMLEditor editor) {
		this.editor = editor;
		this.editor.registerComponent(leftBorderStyle);
		this.editor.registerComponent(rightBorderStyle);
		this.editor.registerComponent(topBorderStyle);
		this.editor.registerComponent(bottomBorderStyle);
	}

	public void bindElement(Element element) {
		// Clearing the flag here keeps a Cancel from an earlier editing session from carrying over
		// to a new element.
		cancelled = false;
		this.element = element;
	}

	/**
	 * Null until setAttributes is first called; most handlers check it and do nothing while it is
	 * null.
	 */
	AttributeSet currentAttributes;

	public void setAttributes(AttributeSet attrs) {
		// Stores the result of copyAttributes rather than attrs itself, and throws
		// NullPointerException if attrs is null.
		currentAttributes = attrs.copyAttributes();
		previewPanel.repaint();
	}

	/**
	 * The int is turned into text so it can match a width entry, for example 2 becomes "2".
	 * Changing a selection fires the item listeners, so once currentAttributes is set, seeding
	 * also writes back into it. When UiScaling.mode is 0 and the colour is null or fully
	 * transparent, for example new Color(0, 0, 0, 0) with alpha 0, the label shows black instead.
	 */
	public void setTopBorder(int width, String style, Color color) {
		topBorderWidth.setSelectedItem(width + "");
		topBorderStyle.setSelectedItem(style);
		topColorLabel.setBackground(color);
		if (UiScaling.mode != 0 || (color != null && color.getAlpha() != 0)) {
			topColorLabel.setBackground(color);
			return;
		}
		topColorLabel.setBackground(Color.black);
		topColorLabel.setOpaque(true);
	}

	/**
	 * Same seeding rules as setTopBorder, applied to the bottom controls.
	 */
	public void setBottomBorder(int width, String style, Color color) {
		bottomBorderWidth.setSelectedItem(width + "");
		bottomBorderStyle.setSelectedItem(style);
		bottomColorLabel.setBackground(color);
		if (UiScaling.mode != 0 || (color != null && color.getAlpha() != 0)) {
			bottomColorLabel.setBackground(color);
			return;
		}
		bottomColorLabel.setBackground(Color.black);
		bottomColorLabel.setOpaque(true);
	}

	/**
	 * Same seeding rules as setTopBorder, applied to the left controls.
	 */
	public void setLeftBorder(int width, String style, Color color) {
		leftBorderWidth.setSelectedItem(width + "");
		leftBorderStyle.setSelectedItem(style);
		leftColorLabel.setBackground(color);
		if (UiScaling.mode != 0 || (color != null && color.getAlpha() != 0)) {
			leftColorLabel.setBackground(color);
			return;
		}
		leftColorLabel.setBackground(Color.black);
		leftColorLabel.setOpaque(true);
	}

	/**
	 * The background is set only inside the branch, and black replaces a null or fully transparent
	 * colour when UiScaling.mode is 0.
	 */
	public void setRightBorder(int width, String style, Color color) {
		rightBorderWidth.setSelectedItem(width + "");
		rightBorderStyle.setSelectedItem(style);
		if (UiScaling.mode != 0 || (color != null && color.getAlpha() != 0)) {
			rightColorLabel.setBackground(color);
			return;
		}
		rightColorLabel.setBackground(Color.black);
		rightColorLabel.setOpaque(true);
	}

	/**
	 * The chooser dialog is created once and kept on the editor, so all four labels share it. Its
	 * owner is the window holding the editor: a Frame if it is one, and otherwise a cast to
	 * Dialog. The result is read as soon as setVisible(true) returns.
	 */
	void pickColor(JLabel label) {
		int mode = UiScaling.mode;
		ColorChooserDialog ccd = this.editor.colorChooserDialog;
		if (mode == 0) {
			if (ccd == null) {
				if (mode == 0 && (SwingUtilities.windowForComponent(this.editor) instanceof Frame)) {
					this.editor.colorChooserDialog = new ColorChooserDialog((Frame) SwingUtilities.windowForComponent(this.editor), true, this.editor.getTranslatedString(decodeString("")));
				} else {
					ColorChooserDialog colorChooserDialog = new ColorChooserDialog((Dialog) SwingUtilities.windowForComponent(this.editor), true, this.editor.getTranslatedString(decodeString("")));
					HTMLEditor htmlEditor = this.editor;
					htmlEditor.colorChooserDialog = colorChooserDialog;
				}
			}
			// Read again because the branch above may just have created the dialog.
			ccd = this.editor.colorChooserDialog;
		}
		if (mode == 0) {
			ccd.setTitle(this.editor.getTranslatedString(decodeString("")));
			// An opaque label already carries a picked or seeded colour and is offered as the
			// start colour; a non-opaque label starts with none.
			if (label.isOpaque()) {
				this.editor.colorChooserDialog.setInitialColor(label.getBackground());
			} else {
				ccd = this.editor.colorChooserDialog;
				ccd.setInitialColor(null);
			}
		} else {
			ccd.setInitialColor(null);
		}
		this.editor.prepareDialog(this.editor.colorChooserDialog);
		this.editor.colorChooserDialog.setVisible(true);
		if (this.editor.colorChooserDialog.getResult() == ColorChooserDialog.OK_RESULT) {
			Color color = this.editor.colorChooserDialog.getSelectedColor();
			if (mode == 0) {
				// When UiScaling.mode is 0, a null selection leaves the label untouched.
				if (color == null) {
					return;
				}
				label.setBackground(color);
				label.setOpaque(true);
			}
			// This text is what the click handlers copy into the attribute set.
			label.setText(this.editor.colorToString(color));
		}
	}

	// Reverses the XOR obfuscation applied to the class's string constants.
	private static String decodeString(String s) {
		// XORs each character with a key taken from a five-step cycle by its index modulo 5.
		// Because XOR with the same key undoes itself, the method both encodes and decodes, and
		// the length never changes. For example, index 6 gives 6 % 5 = 1, which selects key 74.
		char[] chars = s.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 10;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}

	private JButton okButton;
	private JButton cancelButton;
	private JPanel leftPanel;
	private JLabel leftColorLabel;
	private JComboBox leftBorderStyle;
	private JComboBox leftBorderWidth;
	private JPanel topPanel;
	private JLabel topColorLabel;
	private JComboBox topBorderStyle;
	private JComboBox topBorderWidth;
	private JPanel rightPanel;
	private JComboBox rightBorderStyle;
	private JComboBox rightBorderWidth;
	private JLabel rightColorLabel;
	private JPanel bottomPanel;
	private JComboBox bottomBorderStyle;
	private JComboBox bottomBorderWidth;
	private JLabel bottomColorLabel;
	private JPanel previewPanel;

	/**
	 * Read by the host after the component is hidden; bindElement resets it to false.
	 */
	boolean cancelled = false;

	/**
	 * Supplies the document, the shared colour chooser and the string helpers, and stays null
	 * until setEditor is called.
	 */
	HTMLEditor editor;
	/**
	 * Target of the OK/Cancel hide; it is not private, so code in the same package can point it at
	 * another component.
	 */
	Component selfComponent = this;
	Element element;
}
