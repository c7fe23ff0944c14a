/*
 * Modal Swing dialog that shows the name, value, size, type and style class from an HTML input
 * element's attribute set and builds an edited copy of that set. A caller sets the editor field,
 * calls loadAttributes to fill the fields, then calls setVisible(true), which blocks because the
 * dialog is modal. OK, Cancel and closing the window each hide and dispose the dialog and record
 * the choice in the cancelled flag. getAttributes then returns a copy of the loaded set with the
 * field contents written over it, or null after a cancel. Listener objects reach the private
 * handlers through the static dispatch methods.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;

/**
 * Editor dialog for the input HTML editor.
 */
public class InputDialog extends JDialog {
	private JSeparator headerSeparator;
	private JLabel sizeLabel;
	private JLabel nameLabel;
	private JTextField nameField;
	private JTextField sizeField;
	private JPanel contentPanel;
	private JComboBox fieldTypeComboBox;
	private JComboBox styleClassComboBox;
	private JLabel classLabel;
	private JLabel typeLabel;
	private JButton cancelButton;
	private JLabel headerLabel;
	private JSeparator bottomSeparator;
	private JLabel valueLabel;
	private JTextField valueField;
	private JButton okButton;
	JFileChooser fileChooser;
	/**
	 * The set passed to the last loadAttributes call. getAttributes copies it as the base, so
	 * attributes that have no field in the dialog are kept.
	 */
	AttributeSet attributes;
	/**
	 * True after Cancel or window closing and false after OK, and getAttributes returns null while
	 * it is true. It starts false, so calling getAttributes before any button is pressed still
	 * builds a set.
	 */
	boolean cancelled = false;
	/**
	 * Supplies the style class list, the class renderer and the UI scale. loadAttributes uses it
	 * without a null check, so it must be set before that call; setVisible accepts null and then
	 * skips the editor scaling.
	 */
	HTMLEditor editor;

	public InputDialog(Frame frame, boolean modal) {
		// Passing true makes the dialog modal, so setVisible(true) returns only after one of the
		// handlers below hides it.
		super(frame, true);
		initComponents();
	}

	public InputDialog(Dialog dialog, boolean modal) {
		super(dialog, true);
		initComponents();
	}

	/**
	 * Initialize GUI components.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		headerLabel = new JLabel();
		headerSeparator = new JSeparator();
		typeLabel = new JLabel();
		fieldTypeComboBox = new JComboBox();
		sizeField = new JTextField();
		nameField = new JTextField();
		sizeLabel = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();
		bottomSeparator = new JSeparator();
		nameLabel = new JLabel();
		valueLabel = new JLabel();
		valueField = new JTextField();
		classLabel = new JLabel();
		styleClassComboBox = new JComboBox();

		//======== this ========
		setTitle(decodeText(""));
		setResizable(false);
		addWindowListener(new InputDialogWindowListener(this));

		//======== contentPanel ========
		{
			// With no layout manager, each component is placed by its own setBounds call, and
			// setSize in setVisible sets the final window size after pack.
			contentPanel.setLayout(null);

			//---- headerLabel ----
			headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			headerLabel.setText(decodeText(""));
			contentPanel.add(headerLabel);
			headerLabel.setBounds(10, 10, 240, 16);
			contentPanel.add(headerSeparator);
			headerSeparator.setBounds(270, 20, 150, 1);

			//---- typeLabel ----
			typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			typeLabel.setText(decodeText(""));
			contentPanel.add(typeLabel);
			typeLabel.setBounds(20, 130, 140, 16);

			//---- fieldTypeComboBox ----
			fieldTypeComboBox.setEditable(true);
			// The list is editable, so the type handed to getAttributes may be typed text instead
			// of one of the two entries.
			fieldTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{
					decodeText(""),
					decodeText("")
			}));
			fieldTypeComboBox.addActionListener(new InputDialogTypeListener(this));
			contentPanel.add(fieldTypeComboBox);
			fieldTypeComboBox.setBounds(170, 126, 100, 24);
			contentPanel.add(sizeField);
			sizeField.setBounds(170, 93, 100, 28);
			contentPanel.add(nameField);
			nameField.setBounds(170, 29, 250, 30);

			//---- sizeLabel ----
			sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			sizeLabel.setText(decodeText(""));
			contentPanel.add(sizeLabel);
			sizeLabel.setBounds(20, 100, 140, 16);

			//---- okButton ----
			okButton.setText(decodeText(""));
			okButton.addActionListener(new InputDialogOkListener(this));
			// The action listener closes the dialog with OK, while the mouse listener moves
			// keyboard focus onto the button through focusOkButton.
			okButton.addMouseListener(new InputDialogOkMouseListener(this));
			contentPanel.add(okButton);
			okButton.setBounds(170, 210, 120, 26);

			//---- cancelButton ----
			cancelButton.setText(decodeText(""));
			cancelButton.addActionListener(new InputDialogCancelListener(this));
			contentPanel.add(cancelButton);
			cancelButton.setBounds(300, 210, 120, 26);
			contentPanel.add(bottomSeparator);
			bottomSeparator.setBounds(20, 190, 400, 2);

			//---- nameLabel ----
			nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			nameLabel.setText(decodeText(""));
			contentPanel.add(nameLabel);
			nameLabel.setBounds(20, 40, 140, 16);

			//---- valueLabel ----
			valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			valueLabel.setText(decodeText(""));
			contentPanel.add(valueLabel);
			valueLabel.setBounds(20, 70, 140, 16);
			contentPanel.add(valueField);
			valueField.setBounds(170, 63, 250, 28);

			//---- classLabel ----
			classLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			classLabel.setText(decodeText(""));
			contentPanel.add(classLabel);
			classLabel.setBounds(20, 160, 140, 16);

			//---- styleClassComboBox ----
			styleClassComboBox.setEditable(true);
			styleClassComboBox.setFocusCycleRoot(true);
			// With input verification off, the class box can take focus without the focused
			// field's InputVerifier running first.
			styleClassComboBox.setVerifyInputWhenFocusTarget(false);
			styleClassComboBox.addActionListener(new InputDialogClassListener(this));
			contentPanel.add(styleClassComboBox);
			styleClassComboBox.setBounds(170, 156, 130, 25);
		}
		getContentPane().add(contentPanel);
		pack();
	}

	private void onFieldTypeChanged(ActionEvent event) {
	}

	/**
	 * Change focus to ok button when mouse click.
	 */
	private void focusOkButton(MouseEvent event) {
		okButton.requestFocus();
	}

	private void onStyleClassChanged(ActionEvent event) {
	}

	/**
	 * Sets the flag that makes getAttributes return null, then frees the window's resources with
	 * dispose.
	 */
	private void onCancel(ActionEvent event) {
		setVisible(false);
		cancelled = true;
		dispose();
	}

	/**
	 * The flag is cleared before hiding, so getAttributes builds the edited set even after an
	 * earlier cancel.
	 */
	private void onOk(ActionEvent event) {
		cancelled = false;
		setVisible(false);
		dispose();
	}

	/**
	 * Closing the window is handled the same way as Cancel.
	 */
	private void onWindowClosing(WindowEvent event) {
		cancelled = true;
		setVisible(false);
		dispose();
	}

	public void setSize(int width, int height) {
		// Every size request is multiplied by UiScaling.uiScale and truncated. With a scale of
		// 1.5, the 440 by 290 request in setVisible becomes 660 by 435.
		super.setSize((int) (width * UiScaling.uiScale), (int) (height * UiScaling.uiScale));
	}

	public void setVisible(boolean b) {

		// This runs on hide as well as on show, so the base size is set again before any editor
		// scaling.
		setSize(440, 290);
		if (b && editor != null && editor.isScaleForUIElementsSet()) {
			UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
		}
		if (b) {
			// Centers the dialog on its parent: parent screen x plus half the parent width minus
			// half the dialog width, e.g. 100 + 800/2 - 440/2 = 280, and the same for y.
			setLocation((int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) - (getBounds().getWidth() / 2)),
					(int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2) - (getBounds().getHeight() / 2)));
		}
		super.setVisible(b);
	}

	/**
	 * Load the attributes into the dialog's subelements.
	 * @param attributes Attributes to load.
	 */
	public void loadAttributes(AttributeSet attributes) {
		this.attributes = attributes;
		// Each value is cast to String, so a value of any other type under these keys throws
		// ClassCastException. Unlike the other fields, the name field keeps its previous text when
		// the set has no name.
		String value = (String) attributes.getAttribute(HTML.Attribute.NAME);
		if (value != null) {
			nameField.setText(value);
		}

		value = (String) attributes.getAttribute(HTML.Attribute.VALUE);
		if (value != null) {
			// A value is shown only when containsAttribute confirms it. Otherwise, or when it is
			// absent, the field is cleared so that text from an earlier load does not remain.
			if (this.attributes.containsAttribute(HTML.Attribute.VALUE, value)) {
				valueField.setText(value);
			} else {
				valueField.setText("");
			}

		} else {
			valueField.setText("");
		}

		value = (String) attributes.getAttribute(HTML.Attribute.SIZE);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.SIZE, value)) {
				sizeField.setText(value);
			} else {
				sizeField.setText("");
			}

		} else {
			sizeField.setText("");
		}

		value = (String) attributes.getAttribute(HTML.Attribute.TYPE);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.TYPE, value)) {
				// The value is lower-cased to match the listed entries. When the set has no type,
				// the combo box keeps its earlier selection.
				fieldTypeComboBox.setSelectedItem(value.toLowerCase());
			}
		}
		// The model is rebuilt from the editor on every load, so the class list matches the editor
		// at the time of the call.
		styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
		value = (String) attributes.getAttribute(HTML.Attribute.CLASS);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.CLASS, value)) {
				styleClassComboBox.setSelectedItem(value);
			} else {
				// Index -1 clears the selection, so getSelectedItem yields null and getAttributes
				// then removes the class attribute.
				styleClassComboBox.setSelectedIndex(-1);
			}

		} else {
			styleClassComboBox.setSelectedIndex(-1);
		}

		styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());
		okButton.requestFocus();
	}

	/**
	 * Returns the edited attributes, or null if the dialog was cancelled.
	 */
	public AttributeSet getAttributes() {
		if (cancelled) {
			return null;
		}
		// This needs a prior loadAttributes call for the base set. Type, name, value and size are
		// always written, so an emptied field stores an empty string instead of removing the
		// attribute.
		SimpleAttributeSet set = new SimpleAttributeSet(attributes);
		set.addAttribute(HTML.Attribute.TYPE, fieldTypeComboBox.getSelectedItem());
		set.addAttribute(HTML.Attribute.NAME, nameField.getText());
		set.addAttribute(HTML.Attribute.VALUE, valueField.getText());
		set.addAttribute(HTML.Attribute.SIZE, sizeField.getText());
		// A null or empty class removes CLASS. For example, loading class "note" and then clearing
		// the editable box gives a set with no class attribute.
		if (styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals("")) {
			set.addAttribute(HTML.Attribute.CLASS, styleClassComboBox.getSelectedItem());
		} else {
			set.removeAttribute(HTML.Attribute.CLASS);
		}
		return set;
	}

	public void setFileChooser(JFileChooser fileChooser) {
		this.fileChooser = fileChooser;
	}

	// Entry points used by the listener classes to reach the private handlers.
	static void dispatchWindowClosing(InputDialog dialog, WindowEvent event) {
		dialog.onWindowClosing(event);
	}

	static void dispatchStyleClassChanged(InputDialog dialog, ActionEvent event) {
		dialog.onStyleClassChanged(event);
	}

	static void dispatchOk(InputDialog dialog, ActionEvent event) {
		dialog.onOk(event);
	}

	static void dispatchOkButtonMouse(InputDialog dialog, MouseEvent event) {
		dialog.focusOkButton(event);
	}

	static void dispatchCancel(InputDialog dialog, ActionEvent event) {
		dialog.onCancel(event);
	}

	static void dispatchFieldTypeChanged(InputDialog dialog, ActionEvent event) {
		dialog.onFieldTypeChanged(event);
	}

	/**
	 * Strings are masked by XOR with a rotating five-value key.
	 */
	private static String decodeText(String s) {
		// Each char is XORed with one of five keys chosen by its index mod 5, so indexes 0, 5 and
		// 10 share a key. XOR undoes itself, so the same routine both masks and unmasks, and the
		// output is as long as the input.
		char[] chars = s.toCharArray();
		int i;
		for (i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 79;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars);
	}
}
