/*
 * Opens a frame around an HTMLEditor and registers the frame as the editor's form-element mouse
 * listener. On each mouse release it prints the event, looks up the HTML attributes behind the
 * clicked component in the editor's selected component, and prints their NAME and ID. The
 * attribute lines are printed only while HTMLEditorCustomizationDemo.controlFlag is false. Closing
 * the window ends the JVM.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.HTMLEditor;

/**
 * Prints the attributes of the form elements the user clicks in the editor.
 */
public class ButtonListenersExample extends JFrame implements MouseListener {

	private HTMLEditor editor;

	public ButtonListenersExample() {
		// initialize must run first because it creates the editor that the next two lines use.
		initialize();
		this.editor.addFormElementsMouseListener(this);
		String sourceCodeText = decode("");
		this.editor.setContent(sourceCodeText);
	}

	private void initialize() {
		editor = new HTMLEditor();
		addWindowListener(new ButtonListenersWindowAdapter(this));
		editor.setRemovedMenuItems("");
		editor.setStatusMessage("");
		editor.setTableItemsStatus(false);
		getContentPane().add(editor);
		pack();
	}

	private void onWindowClosing(WindowEvent event) {
		// Ends the whole JVM, not only this frame.
		System.exit(0);
	}

	public static void main(String args[]) {
		ButtonListenersExample example = new ButtonListenersExample();
		example.setLocation(100, 100);
		example.setSize(800, 600);
		example.show();
	}
	
    public void mouseClicked(MouseEvent evt) {
    }

    public void mouseEntered(MouseEvent evt) {
    }

    public void mouseExited(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
    }

    public void mouseReleased(MouseEvent evt) {
    	System.out.println(decode("") + evt);
    	System.out.println(decode(""));
    	// The cast assumes every event source is a Component; any other source would throw
    	// ClassCastException here.
    	Component button = (Component) evt.getSource();
		AttributeSet attributes = editor
				.getAttributesForComponent(
						button, editor
								.getSelectedEditorComponent());
		if(HTMLEditorCustomizationDemo.controlFlag == false) {
			// The lookup can yield null, and then only the closing line is printed.
			if(attributes != null) {
				System.out.println(decode("") 
						+ attributes.getAttribute(HTML.Attribute.NAME));
				System.out.println(decode("") 
						+ attributes.getAttribute(HTML.Attribute.ID));
			}
			System.out.println(decode(""));
		}
    }

    /**
     * Package-visible static bridge that lets other classes reach the private closing handler.
     */
    static void handleWindowClosing(ButtonListenersExample example, WindowEvent event) {
        example.onWindowClosing(event);
    }

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		// XORs each character with a key picked by its position modulo 5, so index 6 uses 105 and
		// index 9 uses 81; applying the same XOR twice gives back the input.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 28;
				break;
			default:
				key = 81;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}

}
