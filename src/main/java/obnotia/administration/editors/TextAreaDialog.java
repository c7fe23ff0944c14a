/*
 * Modal Swing dialog that edits an HTML textarea element's name, text content, column count, row
 * count and style class. After the editor field is set, loadAttributes fills the fields, reading
 * the text content from the Document stored under StyleConstants.ModelAttribute. setVisible(true)
 * then blocks until OK, Cancel or window closing hides and disposes the dialog and sets the
 * cancelled flag. getAttributes returns a copy of the loaded set with the fields written over it,
 * or null after a cancel; the text area's content is stored under HTML.Attribute.VALUE. Listener
 * objects reach the private handlers through the static dispatch methods.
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
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

/**
 * Editor dialog for the textarea HTML editor.
 */
public class TextAreaDialog extends JDialog {
	private JSeparator headerSeparator;
	private JLabel colsLabel;
	private JLabel nameLabel;
	private JLabel rowsLabel;
	private JTextField nameField;
	private JTextField colsField;
	private JPanel contentPanel;
	private JTextField rowsField;
	private JComboBox styleClassComboBox;
	private JLabel classLabel;
	private JButton cancelButton;
	private JScrollPane valueScrollPane;
	private JLabel headerLabel;
	private JSeparator bottomSeparator;
	private JLabel valueLabel;
	private JTextArea valueArea;
	private JButton okButton;
	JFileChooser fileChooser;
	/**
	 * The set from the last loadAttributes call, used by getAttributes as the base copy so that
	 * unedited attributes survive.
	 */
	AttributeSet attributes;
	/**
	 * Cancel and window closing set this flag and OK clears it. getAttributes returns null while
	 * it is set.
	 */
	boolean cancelled = false;
	/**
	 * Supplies style classes, the class renderer and the UI scale. It must be set before
	 * loadAttributes, which uses it without a null check.
	 */
	HTMLEditor editor;

	/**
	 * Constructor.
	 * @param frame Parent frame.
	 * @param modal Ignored; the dialog is always modal.
	 */
	public TextAreaDialog(Frame frame, boolean modal) {
		super(frame, true);
		initComponents();
	}

	/**
	 * Constructor.
	 * @param dialog Parent dialog.
	 * @param modal Ignored; the dialog is always modal.
	 */
	public TextAreaDialog(Dialog dialog, boolean modal) {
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
		rowsLabel = new JLabel();
		rowsField = new JTextField();
		nameField = new JTextField();
		colsLabel = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();
		bottomSeparator = new JSeparator();
		nameLabel = new JLabel();
		valueLabel = new JLabel();
		colsField = new JTextField();
		valueScrollPane = new JScrollPane();
		valueArea = new JTextArea();
		classLabel = new JLabel();
		styleClassComboBox = new JComboBox();

		//======== this ========
		setTitle(decodeText(""));
		setResizable(false);
		addWindowListener(new TextAreaDialogWindowListener(this));

		//======== contentPanel ========
		{
			// With no layout manager, placement comes from the setBounds calls and the window size
			// comes from setSize in setVisible.
			contentPanel.setLayout(null);

			//---- headerLabel ----
			headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			headerLabel.setText(decodeText(""));
			contentPanel.add(headerLabel);
			headerLabel.setBounds(0, 10, 250, 16);
			contentPanel.add(headerSeparator);
			headerSeparator.setBounds(260, 22, 160, 1);

			//---- rowsLabel ----
			rowsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			rowsLabel.setText(decodeText(""));
			contentPanel.add(rowsLabel);
			rowsLabel.setBounds(10, 180, 130, 16);

			//---- rowsField ----
			rowsField.addActionListener(new TextAreaDialogRowsListener(this));
			contentPanel.add(rowsField);
			rowsField.setBounds(150, 175, 100, 26);
			contentPanel.add(nameField);
			nameField.setBounds(150, 33, 270, 30);

			//---- colsLabel ----
			colsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			colsLabel.setText(decodeText(""));
			contentPanel.add(colsLabel);
			colsLabel.setBounds(10, 150, 130, 16);

			//---- okButton ----
			okButton.setText(decodeText(""));
			okButton.addActionListener(new TextAreaDialogOkListener(this));
			okButton.addMouseListener(new TextAreaDialogOkMouseListener(this));
			contentPanel.add(okButton);
			okButton.setBounds(160, 260, 120, 26);

			//---- cancelButton ----
			cancelButton.setText(decodeText(""));
			cancelButton.addActionListener(new TextAreaDialogCancelListener(this));
			contentPanel.add(cancelButton);
			cancelButton.setBounds(290, 260, 130, 26);
			contentPanel.add(bottomSeparator);
			bottomSeparator.setBounds(20, 250, 400, 2);

			//---- nameLabel ----
			nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			nameLabel.setText(decodeText(""));
			contentPanel.add(nameLabel);
			nameLabel.setBounds(10, 40, 130, 16);

			//---- valueLabel ----
			valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			valueLabel.setText(decodeText(""));
			contentPanel.add(valueLabel);
			valueLabel.setBounds(10, 70, 130, 16);

			//---- colsField ----
			colsField.addActionListener(new TextAreaDialogColsListener(this));
			contentPanel.add(colsField);
			colsField.setBounds(150, 143, 100, 28);

			//======== valueScrollPane ========
			{
				// Because the text area sits inside the scroll pane, text larger than the 270 by
				// 70 box scrolls.
				valueScrollPane.setViewportView(valueArea);
			}
			contentPanel.add(valueScrollPane);
			valueScrollPane.setBounds(150, 70, 270, 70);

			//---- classLabel ----
			classLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			classLabel.setText(decodeText(""));
			contentPanel.add(classLabel);
			classLabel.setBounds(10, 210, 130, 16);

			//---- styleClassComboBox ----
			styleClassComboBox.setEditable(true);
			styleClassComboBox.setFocusCycleRoot(true);
			// With input verification off, focus can move into the class box without running the
			// current owner's InputVerifier.
			styleClassComboBox.setVerifyInputWhenFocusTarget(false);
			styleClassComboBox.addActionListener(new TextAreaDialogClassListener(this));
			contentPanel.add(styleClassComboBox);
			styleClassComboBox.setBounds(150, 206, 130, 25);
		}
		getContentPane().add(contentPanel);
		pack();
	}

	private void onRowsFieldAction(ActionEvent event) {
	}

	private void onColsFieldAction(ActionEvent event) {
	}

	private void onClassChanged(ActionEvent event) {
	}

	/**
	 * Change focus to ok button when mouse click.
	 */
	private void focusOkButton(MouseEvent event) {
		okButton.requestFocus();
	}

	/**
	 * Sets the flag that getAttributes checks, so the caller gets null, and disposes the window.
	 */
	private void onCancel(ActionEvent event) {
		setVisible(false);
		cancelled = true;
		dispose();
	}

	private void onOk(ActionEvent event) {
		// The flag is cleared first, so a later getAttributes builds the set even if an earlier
		// cancel had set it.
		cancelled = false;
		setVisible(false);
		dispose();
	}

	private void onWindowClosing(WindowEvent event) {
		// Closing the window has the same result as Cancel.
		cancelled = true;
		setVisible(false);
		dispose();
	}

	public void setSize(int width, int height) {
		// Sizes are scaled by UiScaling.uiScale and truncated to int. With a scale of 1.25, the
		// 440 by 340 request becomes 550 by 425.
		super.setSize((int) (width * UiScaling.uiScale), (int) (height * UiScaling.uiScale));
	}

	public void setVisible(boolean b) {

		// This is applied on hide too, so every show starts from the same base size before the
		// editor scaling.
		setSize(440, 340);
		if (b && editor != null && editor.isScaleForUIElementsSet()) {
			UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
		}
		if (b) {
			// Centers on the parent. For a parent at y 50 with height 600 and a dialog 340 high, y
			// is 50 + 300 - 170 = 180, and x is computed the same way.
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
		// A missing or unconfirmed name clears the field, so no name from an earlier load carries
		// over.
		String value = (String) attributes.getAttribute(HTML.Attribute.NAME);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.NAME, value)) {
				nameField.setText(value);
			} else {
				nameField.setText("");
			}

		} else {
			nameField.setText("");
		}
		// The cast requires any value under ModelAttribute to be a Document. getText from 0 to
		// getLength reads the whole document, and when no document is stored the area is emptied.
		Document doc = (Document) attributes.getAttribute(StyleConstants.ModelAttribute);
		if (doc != null && this.attributes.containsAttribute(StyleConstants.ModelAttribute, doc)) {
			try {
				valueArea.setText(doc.getText(0, doc.getLength()));
			} catch (Exception ex) {
				// the text area keeps its previous content
			}
		} else {
			valueArea.setText("");
		}

		// Cols and rows are cast to String and shown as stored. An absent or unconfirmed value
		// clears the field.
		value = (String) attributes.getAttribute(HTML.Attribute.COLS);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.COLS, value)) {
				colsField.setText(value);
			} else {
				colsField.setText("");
			}

		} else {
			colsField.setText("");
		}

		value = (String) attributes.getAttribute(HTML.Attribute.ROWS);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.ROWS, value)) {
				rowsField.setText(value);
			} else {
				rowsField.setText("");
			}

		} else {
			rowsField.setText("");
		}


		// The class list is rebuilt from the editor on each load, replacing the previous model.
		styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
		value = (String) attributes.getAttribute(HTML.Attribute.CLASS);
		if (value != null) {
			if (this.attributes.containsAttribute(HTML.Attribute.CLASS, value)) {
				styleClassComboBox.setSelectedItem(value);
			} else {
				// Index -1 leaves no selection, which getAttributes turns into removal of CLASS.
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
		// This needs loadAttributes to have run. The text area's content goes under VALUE while
		// the Document under ModelAttribute is copied over from the loaded set. Cols and rows are
		// stored as the typed strings, including empty ones.
		SimpleAttributeSet set = new SimpleAttributeSet(attributes);
		set.addAttribute(HTML.Attribute.NAME, nameField.getText());
		set.addAttribute(HTML.Attribute.VALUE, valueArea.getText());
		set.addAttribute(HTML.Attribute.COLS, colsField.getText());
		set.addAttribute(HTML.Attribute.ROWS, rowsField.getText());
		// A null or empty class removes CLASS instead of storing an empty value, e.g. a box
		// cleared by the user gives a set without a class.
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
	static void dispatchWindowClosing(TextAreaDialog dialog, WindowEvent event) {
		dialog.onWindowClosing(event);
	}

	static void dispatchColsFieldAction(TextAreaDialog dialog, ActionEvent event) {
		dialog.onColsFieldAction(event);
	}

	static void dispatchOk(TextAreaDialog dialog, ActionEvent event) {
		dialog.onOk(event);
	}

	static void dispatchOkButtonMouse(TextAreaDialog dialog, MouseEvent event) {
		dialog.focusOkButton(event);
	}

	static void dispatchCancel(TextAreaDialog dialog, ActionEvent event) {
		dialog.onCancel(event);
	}

	static void dispatchClassChanged(TextAreaDialog dialog, ActionEvent event) {
		dialog.onClassChanged(event);
	}

	static void dispatchRowsFieldAction(TextAreaDialog dialog, ActionEvent event) {
		dialog.onRowsFieldAction(event);
	}

	/**
	 * Strings are masked by XOR with a rotating five-value key.
	 */
	private static String decodeText(String s) {
		// Each char is XORed with one of five keys picked by its index mod 5, so characters five
		// places apart share a key. Running the routine twice gives back the input, and the output
		// is always as long as the input.
		char[] chars = s.toCharArray();
		int i;
		for (i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] ^= key;
		}
		return new String(chars);
	}
}
