/*
 * Opens a frame around an HTMLEditor after switching on forced span generation through a static
 * HTMLEditor setting. It then loads content, sizes the frame to 700x500, centres it on the screen
 * and shows it. Closing the frame exits the JVM. The look-and-feel step ignores failure.
 */
package unnamed;

import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * Example of forcing generation of span elements.
 * 
 */
public class HTMLEditorForcedSpanGeneration extends JFrame {
	
  HTMLEditor editor;
  public static void main(String args[]) {
    new HTMLEditorForcedSpanGeneration();
  }    
    
  public HTMLEditorForcedSpanGeneration() {
	  try {
	          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	  } catch (Exception ex) {
	  }
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    Container dialogPane = getContentPane();
    editor = new HTMLEditor();
    // A static call, so it sets the option on the class rather than on this editor; it runs before
    // setContent so the loaded content is handled with it on.
    HTMLEditor.setForcedSpanGeneration(true);
    editor.setContent(decode(""));
    dialogPane.add(editor);	    
    pack();
    // Overrides pack's size; centring uses 700x500, so an 1280x1024 screen places the frame at
    // (290, 262).
    setSize(700, 500);
    setLocation(
        Toolkit.getDefaultToolkit().getScreenSize().width / 2
        - getWidth() / 2,
        Toolkit.getDefaultToolkit().getScreenSize().height / 2
        - getHeight() / 2);
    setVisible(true);
  }

  // Decodes an obfuscated string constant.
  private static String decode(String s) {
    // Position-keyed XOR with keys 124, 13, 102, 24, then 44; index 5 wraps back to 124.
    char[] chars = s.toCharArray();
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int key;
      switch (index % 5) {
      case 0:
        key = 124;
        break;
      case 1:
        key = 13;
        break;
      case 2:
        key = 102;
        break;
      case 3:
        key = 24;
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
