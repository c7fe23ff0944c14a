/*
 * Modal dialog for editing an HTML form field's name, value, type, style class and one extra
 * attribute whose key comes from decode. The caller sets editor, fills the widgets with
 * loadAttributes and shows the dialog; setVisible(true) scales it and centers it on its parent.
 * The OK, Cancel and window-close handlers set or clear the cancelled flag and hide the dialog.
 * getAttributes then returns null after a cancel, or else a copy of the loaded set with the widget
 * values merged in. Widgets sit at fixed, unscaled pixel positions in a panel without a layout
 * manager.
 */
package obnotia.administration.editors;

import java.awt.Dialog;
import java.awt.Font;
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

public class FieldPropertiesDialog extends JDialog
{
    /**
     * Shows the extra attribute looked up by decoded key in loadAttributes and written back under
     * that key in getAttributes.
     */
    private JTextField extraField;
    /**
     * component ivar
     */
    private JSeparator headerSeparator;
    /**
     * component ivar
     */
    private JLabel nameLabel;
    /**
     * component ivar
     */
    private JTextField nameField;
    /**
     * component ivar
     */
    private JPanel contentPanel;
    /**
     * component ivar
     */
    private JComboBox fieldTypeComboBox;
    /**
     * component ivar
     */
    private JComboBox styleClassComboBox;
    /**
     * component ivar
     */
    private JLabel styleClassLabel;
    /**
     * component ivar
     */
    private JLabel fieldTypeLabel;
    /**
     * component ivar
     */
    private JButton cancelButton;
    /**
     * component ivar
     */
    private JLabel headerLabel;
    /**
     * component ivar
     */
    private JSeparator bottomSeparator;
    /**
     * component ivar
     */
    private JLabel valueLabel;
    /**
     * component ivar
     */
    private JLabel extraLabel;
    /**
     * component ivar
     */
    private JButton okButton;
    /**
     * component ivar
     */
    private JTextField valueField;


    JFileChooser fileChooser;
    /**
     * The set given to loadAttributes; getAttributes builds a copy of it, so this class does not
     * modify the caller's set.
     */
    AttributeSet attributes;
    /**
     * Set by cancel and dismiss and cleared by confirm, so the most recent way of closing decides
     * whether getAttributes returns null.
     */
    boolean cancelled = false;
    /**
     * Must be assigned before loadAttributes, which takes style classes and a renderer from it;
     * setVisible uses it only when non-null.
     */
    public HTMLEditor editor;

    /**
     * dialog constructor
     */
    public FieldPropertiesDialog(Frame parent, boolean modal)
    {
        // init dialog
        super(parent, true);
        this.initComponents();
    }

    public FieldPropertiesDialog(Dialog parent, boolean modal)
    {
        // init dialog
        super(parent,true);
        this.initComponents();
    }


    /**
     * init the components of the dialog
     */
    private void initComponents()
    {
        // Creates every widget and places it with setBounds; the listener objects receive this
        // dialog so they can call back into it.
        contentPanel = new JPanel();
        headerLabel = new JLabel();
        headerSeparator = new JSeparator();
        fieldTypeLabel = new JLabel();
        fieldTypeComboBox = new JComboBox();
        valueField = new JTextField();
        nameField = new JTextField();
        valueLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        bottomSeparator = new JSeparator();
        nameLabel = new JLabel();
        styleClassLabel = new JLabel();
        styleClassComboBox = new JComboBox();
        extraLabel = new JLabel();
        extraField = new JTextField();
		this.setTitle(decode(""));

        setResizable(false);
        addWindowListener(new FieldDialogWindowListener(this));
        // A null layout means the setBounds calls below are the only positioning, in unscaled
        // pixels.
        contentPanel.setLayout(null);
        headerLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        headerLabel.setText(decode(""));
        contentPanel.add(headerLabel);
        headerLabel.setBounds(10, 10, 240, 16);
        contentPanel.add(headerSeparator);
        headerSeparator.setBounds(255, 18, 165, 2);
        fieldTypeLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        fieldTypeLabel.setText(decode(""));
        contentPanel.add(fieldTypeLabel);
        fieldTypeLabel.setBounds(0, 100, 120, 15);

        // Editable, so getSelectedItem can return typed text that is not one of the listed
        // entries.
        fieldTypeComboBox.setEditable(true);
        fieldTypeComboBox.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
        fieldTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{ decode(""),
                decode(""),
                decode("")}));
        fieldTypeComboBox.addActionListener(new SettingsPanelActionListenerA(this));

        contentPanel.add(fieldTypeComboBox);
        fieldTypeComboBox.setBounds(130, 96, 100, 24);

        valueField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(valueField);
        valueField.setBounds(150, 65, 270, 24);

        nameField.setFont(new java.awt.Font(decode(""), java.awt.Font.PLAIN, 11));
        contentPanel.add(nameField);
        nameField.setBounds(150, 35, 270, 24);
        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        valueLabel.setText(decode(""));
        contentPanel.add(valueLabel);
        valueLabel.setBounds(10, 70, 130, 16);

        okButton.setText(decode(""));
        okButton.addActionListener(new SettingsPanelActionListenerB(this));

        okButton.addMouseListener(new OkButtonMouseListener(this));
        contentPanel.add(okButton);
        okButton.setBounds(170, 190, 120, 26);
        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new SettingsPanelActionListenerC(this));
        contentPanel.add(cancelButton);
        cancelButton.setBounds(300, 190, 120, 26);
        contentPanel.add(bottomSeparator);
        bottomSeparator.setBounds(20, 170, 400, 2);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        nameLabel.setText(decode(""));
        contentPanel.add(nameLabel);
        nameLabel.setBounds(10, 40, 130, 16);
        styleClassLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        styleClassLabel.setText(decode(""));
        contentPanel.add(styleClassLabel);
        styleClassLabel.setBounds(10, 130, 110, 16);
        // The style-class box is editable too; typed class names pass through getAttributes
        // unchanged.
        styleClassComboBox.setEditable(true);
        styleClassComboBox.setFocusCycleRoot(true);
        styleClassComboBox.setVerifyInputWhenFocusTarget(false);

        contentPanel.add(styleClassComboBox);
        styleClassComboBox.setBounds(130, 126, 130, 24);
        extraLabel.setHorizontalAlignment(SwingConstants.RIGHT);

        extraLabel.setText(decode(""));
        contentPanel.add(extraLabel);
        extraLabel.setBounds(240, 100, 80, 16);

        contentPanel.add(extraField);
        extraField.setBounds(330, 96, 90, 24);

        getContentPane().add(contentPanel);

        // pack sizes the dialog from its content, but setVisible resizes it to 440x270 (scaled)
        // before showing anyway.
        pack();
    }

    private void focusOkButton(MouseEvent e)
    {
        this.okButton.requestFocus();
    }

    private void onMouseExited(MouseEvent e)
    {

    }

    private void onTypeChanged(ActionEvent e)
    {

    }

    /**
     * Clearing the flag lets getAttributes produce a result even if an earlier close had
     * cancelled.
     */
    private void confirm(ActionEvent e)
    {

        setVisible(false);
        this.cancelled = false;
    }

    /**
     * Cancel and closing the window (dismiss) behave the same: flag cancelled, then hide.
     */
    private void cancel(ActionEvent e)
    {
        cancelled = true;
        setVisible(false);
    }

    private void dismiss(WindowEvent e)
    {

        cancelled = true;
        setVisible(false);
    }

    /**
     * Requests are scaled and truncated; for example, 440x270 at factor 2.0 becomes 880x540.
     */
    public void setSize(int w, int h)
    {
        double scale = UiScaling.scaleFactor;

        super.setSize((int) (w * scale), (int) (h * scale));
    }


    /**
     * The size is reset whether showing or hiding; scale and centering apply only when showing,
     * and the parent must be on screen for getLocationOnScreen to succeed.
     */
    public void setVisible(boolean bnew)
    {
        setSize(440,270);
        if(bnew && this.editor != null)
        {
            if(editor.isScaleForUIElementsSet())
                UiScaling.applyScale(this, editor.getScaleForUIElements(),editor);
        }
        if(bnew)
        {
            int posX = (int) (this.getParent().getLocationOnScreen().x + ((this.getParent().getBounds().getWidth() / 2) - (this.getBounds().getWidth() / 2)));
            int posY = (int) (this.getParent().getLocationOnScreen().y + ((this.getParent().getBounds().getHeight() / 2) - (this.getBounds().getHeight() / 2)));
            setLocation(posX, posY);
        }
        super.setVisible(bnew);

    }


    public void loadAttributes(AttributeSet as)
    {
        this.attributes = as;
        // The casts require String values under these keys; any other type stored there throws
        // ClassCastException.
        String name = (String) as.getAttribute(HTML.Attribute.NAME);
        // A missing name leaves the field empty, and a value that containsAttribute does not
        // confirm is also shown as empty.
        if(name == null)
            this.nameField.setText("");
        else
        {
            if(this.attributes.containsAttribute(HTML.Attribute.NAME, name))
                this.nameField.setText(name);
            else
                this.nameField.setText("");
        }

        String value = (String) as.getAttribute(HTML.Attribute.VALUE);
        if(value == null)
            this.valueField.setText("");
        else
        {
            if(this.attributes.containsAttribute(HTML.Attribute.VALUE, value))
                this.valueField.setText(value);
            else
                this.valueField.setText("");
        }

        String type = (String) as.getAttribute(HTML.Attribute.TYPE);
        if(type == null)
            this.fieldTypeComboBox.setSelectedItem(decode(""));
        else
        {
            if(this.attributes.containsAttribute(HTML.Attribute.TYPE, type))
                this.fieldTypeComboBox.setSelectedItem(type.toLowerCase());
            else
                this.fieldTypeComboBox.setSelectedItem(decode(""));
        }
        // The class list is rebuilt from the editor on every load, so changes to the editor's
        // classes show up the next time it opens.
        this.styleClassComboBox.setModel(new DefaultComboBoxModel(editor.getStyleClasses()));
		String customclass = (String) as.getAttribute(HTML.Attribute.CLASS);
			if(customclass == null)
				this.styleClassComboBox.setSelectedIndex(-1);
			else
			{
				if(this.attributes.containsAttribute(HTML.Attribute.CLASS, customclass))
					this.styleClassComboBox.setSelectedItem(customclass);
				else
					this.styleClassComboBox.setSelectedIndex(-1);
			}
		this.styleClassComboBox.setRenderer(editor.getStyleClassRendererInstance());

		// A missing extra attribute shows as empty; any other value is shown through toString.
		Object obj = UiScaling.findAttribute(decode(""),as);
		if(obj == null)
			extraField.setText("");
		else
			extraField.setText(obj.toString());
		this.okButton.requestFocus();
	}

	/**
	 * Type, name and value are always written, even as empty strings; class and the extra
	 * attribute are written only when non-empty and otherwise removed from the copy.
	 */
	public AttributeSet getAttributes()
	{
		if(cancelled)
			return null;
		SimpleAttributeSet as = new SimpleAttributeSet(this.attributes);


		as.addAttribute(HTML.Attribute.TYPE,this.fieldTypeComboBox.getSelectedItem());
		as.addAttribute(HTML.Attribute.NAME,this.nameField.getText());
		as.addAttribute(HTML.Attribute.VALUE,this.valueField.getText());

		// Both a null selection and a typed empty string remove the class.
		if(styleClassComboBox.getSelectedItem() != null && !styleClassComboBox.getSelectedItem().equals(""))
			as.addAttribute(HTML.Attribute.CLASS,this.styleClassComboBox.getSelectedItem());
		else
			as.removeAttribute(HTML.Attribute.CLASS);

		String val = extraField.getText();
		if(val == null)
			{as.removeAttribute(decode("")); return as;}

		// Trimming only decides emptiness: "   " removes the attribute, while " x " is stored as "
		// x " untrimmed.
		val = extraField.getText().trim();
		if(val.equals(""))
			as.removeAttribute(decode(""));
		else
			as.addAttribute(decode(""),extraField.getText());

		return as;
	}

	public void setFileChooser(JFileChooser fc)
	{
		this.fileChooser = fc;
	}

	/**
	 * These static helpers let package classes that hold a dialog reference call its private
	 * handlers.
	 */
	static void dispatchDismiss(FieldPropertiesDialog dialog, WindowEvent event)
	{
		dialog.dismiss(event);
	}

	static void dispatchTypeChanged(FieldPropertiesDialog dialog, ActionEvent event)
	{
		dialog.onTypeChanged(event);
	}

	static void dispatchCancel(FieldPropertiesDialog dialog, ActionEvent event)
	{
		dialog.cancel(event);
	}

	static void dispatchFocusOkButton(FieldPropertiesDialog dialog, MouseEvent event)
	{
		dialog.focusOkButton(event);
	}

	static void dispatchMouseExited(FieldPropertiesDialog dialog, MouseEvent event)
	{
		dialog.onMouseExited(event);
	}

	static void dispatchConfirm(FieldPropertiesDialog dialog, ActionEvent event)
	{
		dialog.confirm(event);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s)
	{
		// The input array is a fresh copy; applying the method twice gives back the original
		// string, since XOR is its own inverse.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while(i < length)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 36;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 17;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
