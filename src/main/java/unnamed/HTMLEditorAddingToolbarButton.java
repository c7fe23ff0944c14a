/*
 * Opens a frame around an HTMLEditor with some menus, menu items and toolbar items removed, and
 * adds one button to the editing toolbar. The frame listens for changes on the editor's main
 * tabbed pane. On each change it enables the button only when
 * HTMLEditorCustomizationDemo.controlFlag is false and the editor state is 0. Until the first tab
 * change, the button keeps whatever state createMenuButton gave it.
 */
package unnamed;

import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import obnotia.administration.editors.HTMLEditor;

/**
 * Example adding button to the toolbar.
 * 
 */
public class HTMLEditorAddingToolbarButton extends JFrame implements ChangeListener{
	
	JButton openLocationButton;
	private HTMLEditor editor;

	public HTMLEditorAddingToolbarButton() {
		// Must precede the next lines, which use the editor it creates.
		initialize();
		openLocationButton = editor.createMenuButton(editor.getEditingToolBar(), decode(""), decode(""), decode(""));
		// Registered only after the button exists, since stateChanged dereferences
		// openLocationButton.
		editor.getMainTabbedPane().addChangeListener(this);
	}

	private void initialize() {
		editor = new HTMLEditor();
		addWindowListener(new ToolbarWindowListener(this));
		editor.setRemovedMenuItems(decode(""));
		editor.setRemovedMenus(
				decode(""));
		editor.setRemovedToolbarItems(decode(""));
		getContentPane().add(editor);
		pack();
	}

	private void onWindowClosing(WindowEvent event) {
		// Exits the JVM when the window closes.
		System.exit(0);
	}

	public static void main(String args[]) {
		new HTMLEditorAddingToolbarButton().show();

	}	

    // from javax.swing.event.ChangeListener
    public void stateChanged(ChangeEvent event) {
    	// The editor state is read as the tab index; for example 0 enables the button and 1
    	// disables it.
    	int tabIndex = editor.getEditorState();
		// While the shared flag is set, the button stays disabled whatever tab is shown.
		if(HTMLEditorCustomizationDemo.controlFlag) {
	    	openLocationButton.setEnabled(false);
			return;
		}
    	if(HTMLEditorCustomizationDemo.controlFlag == false 
    		&& tabIndex == 0) {
		   	openLocationButton.setEnabled(true);
    	} else {
    		openLocationButton.setEnabled(false);
    	}
    }

    /**
     * Package-visible static bridge to the private closing handler.
     */
    static void handleWindowClosing(HTMLEditorAddingToolbarButton example, WindowEvent event) {
        example.onWindowClosing(event);
    }

	// Decodes an obfuscated string constant.
	private static String decode(String s) {
		// Position-keyed XOR with keys 22, 110, 14, 38, then 44, repeating every five characters.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 38;
				break;
			default:
				key = 44;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}
		return new String(chars);
	}
}
