/*
 * A modal dialog with a title, a message label, a URL text field and OK and Cancel buttons, placed
 * by absolute bounds, that plugs into HTMLEditor as an ImageChooser. The private OK and Cancel
 * handlers set the confirmed field and dispose the dialog. The closing handler only disposes it.
 * Package-visible static bridges let listener classes in the package reach those private handlers.
 * getPath and isAccepted are the chooser's view of getUrl and confirmed. main installs one
 * instance for hyperlinks and a second, red-backed one for images in an editor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.chooser.ImageChooser;

/**
 * Dialog asking for a URL, usable as a custom browsable component of the editor.
 */
public class CustomHyperlinkDialog extends JDialog implements ImageChooser {
    /**
     * The modal argument goes to super, but setModal(true) follows, so the dialog is modal
     * whatever is passed.
     */
    public CustomHyperlinkDialog(Frame parent, boolean modal) {
    	super(parent, modal);
        buildUi();
        this.setModal(true);
        // setSize comes after buildUi so that its fixed 480x220 replaces the size pack chose.
        this.setLocation(200, 220);
        this.setSize(480, 220);
    }
    
    /**
     * Same steps as the Frame constructor, for a dialog owner.
     */
    public CustomHyperlinkDialog(JDialog parent, boolean modal) {
    	super(parent, modal);
        buildUi();
        this.setModal(true);
        this.setLocation(200, 220);
        this.setSize(480, 220);
    }
    
    private void buildUi() {

        titleLabel = new JLabel();
        urlField = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();
        messageLabel = new JLabel();

        // With no layout manager, each component shows only at the bounds set on it; a component
        // added without setBounds stays zero-sized.
        getContentPane().setLayout(null);

        setTitle(decode(""));
        setResizable(false);
        addWindowListener(new CustomHyperlinkDialogWindowAdapter(this));

        titleLabel.setFont(new Font(decode(""), Font.BOLD, 14));
        titleLabel.setText(decode(""));
        getContentPane().add(titleLabel);
        titleLabel.setBounds(30, 20, 430, 50);
        urlField.setText(decode(""));
        getContentPane().add(urlField);
        urlField.setBounds(30, 110, 400, 20);

        okButton.setText(decode(""));
        okButton.addActionListener(new OkListener(this));
        getContentPane().add(okButton);
        okButton.setBounds(270, 150, 70, 26);

        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new CancelListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(360, 150, 73, 26);
        
        messageLabel.setText(decode(""));
        getContentPane().add(messageLabel);
        messageLabel.setBounds(30, 80, 380, 16);

        pack();
    }



    /**
     * dispose hides the dialog, which releases a caller blocked in the modal show so it can read
     * the result.
     */
    private void onOk(ActionEvent e) {
        confirmed = true;
        dispose();
    }

    private void onCancel(ActionEvent e) {
        confirmed = false;
        dispose();
    }

    /**
     * Leaves confirmed untouched, so a fresh dialog closed by its window button still reports
     * false.
     */
    private void onWindowClosing(WindowEvent e) {
        dispose();
    }

    public static void main(String args[]) {
    	try {
    		// A failure to set the system look and feel is ignored and the default stays.
    		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
   		 } catch (Exception e) {
   		 }
        JFrame frame = new JFrame();
    	HTMLEditor editor = new HTMLEditor();
    	editor.setHyperlinkCustomBrowsableComponent(new CustomHyperlinkDialog(frame, true));
    	// A separate instance, so the red background applies to the image chooser only and not to
    	// the hyperlink one.
    	CustomHyperlinkDialog imageChooser = new CustomHyperlinkDialog(frame, true);
    	imageChooser.getContentPane().setBackground(Color.red);
    	editor.setImageCustomBrowsableComponent(imageChooser);
    	editor.setContent(decode(""));
    	frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	frame.getContentPane().setLayout(new BorderLayout());
    	frame.getContentPane().add(editor);
    	frame.setSize(800, 600);
        frame.show();
    }
	
	public String getUrl() {
		if(!HTMLEditorCustomizationDemo.controlFlag) {
			if(confirmed) {
				return "";
			}
		}
		return urlField.getText();
	}
	
	public boolean isConfirmed() {
		return confirmed;
	}

	// the OK button's bridge clears the flag and the cancel button's sets it, and getUrl gives
	// the URL typed only while it is clear: the flag tells of a cancel
	public boolean isAccepted() {
		return !isConfirmed();
	}

	/**
	 * The chooser's path is whatever getUrl returns.
	 */
	public String getPath() {
		return getUrl();
	}

    private JLabel titleLabel;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel messageLabel;
    private JTextField urlField;
    /**
     * Starts false and is set only by the OK and Cancel handlers.
     */
    boolean confirmed = false;

    /**
     * Each of these bridges forwards its event to one private handler of the given dialog.
     */
    static void handleWindowClosing(CustomHyperlinkDialog example, WindowEvent event) {
        example.onWindowClosing(event);
    }

    static void handleOk(CustomHyperlinkDialog example, ActionEvent event) {
        example.onCancel(event);
    }

    static void handleCancel(CustomHyperlinkDialog example, ActionEvent event) {
        example.onOk(event);
    }

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		// Same position-keyed XOR as the other examples, with keys 70, 10, 50, 108, then 35 for
		// positions 4, 9 and so on.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 70;
				break;
			case 1:
				key = 10;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 35;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}

}
