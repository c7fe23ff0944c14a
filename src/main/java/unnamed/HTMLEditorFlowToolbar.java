/*
 * Opens a frame around an HTMLEditor whose toolbars use a flow layout. It tries the system look
 * and feel, loads content into the editor, and sizes the frame to 700x500. It centres the frame on
 * the screen and shows it; closing it exits the JVM.
 */
package unnamed;

import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class HTMLEditorFlowToolbar extends JFrame {
	
  HTMLEditor editor;
  public static void main(String args[]) {
    new HTMLEditorFlowToolbar();
  }    
    
  /**
   * All the work happens here, so constructing the frame is enough to show it.
   */
  public HTMLEditorFlowToolbar() {
	  try {
	          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	  } catch (Exception ex) {
	  }
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    Container dialogPane = getContentPane();
    editor = new HTMLEditor();	    
	// Set before content and layout so the editor is built into the frame with flow toolbars.
	editor.setFlowToolbarLayout();
    editor.setContent(decode(""));
    dialogPane.add(editor);	    
    pack();
    // Replaces the size pack chose; the centring below reads this 700x500, so on a 1920x1080
    // screen the frame lands at (610, 290).
    setSize(700, 500);
    setLocation(
        Toolkit.getDefaultToolkit().getScreenSize().width / 2
        - getWidth() / 2,
        Toolkit.getDefaultToolkit().getScreenSize().height / 2
        - getHeight() / 2);
    // Shown last so it appears at its final size and place.
    setVisible(true);
  }

  // Decodes an obfuscated string constant.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 95;
        break;
      case 1:
        key = 44;
        break;
      case 2:
        key = 51;
        break;
      case 3:
        key = 101;
        break;
      default:
        key = 9;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
	
}
