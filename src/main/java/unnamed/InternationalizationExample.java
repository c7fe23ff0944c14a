/*
 * Opens an HTMLEditor whose interface language is loaded from a file located through
 * getClass().getResource, then sets the editor's content. The look and feel is set once in a
 * static initializer, before any instance exists. initComponents builds the editor, registers a
 * window listener and packs. The constructor then sizes the frame, loads the language file and
 * sets content, and main replaces the size and location again to centre the frame. Window closing
 * reaches the private handleWindowClosing through forwardWindowClosing.
 */
package unnamed;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * The sample demonstrates internationalization for the editor user interface.
 */
public class InternationalizationExample extends JFrame
{
  private HTMLEditor htmlEditor;

  static
  {
    try
    {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Creates a new InternationalizationExample object.
   */
  public InternationalizationExample()
  {
    initComponents();

    // main later replaces these values with 700 by 500, centred on the screen.
    setSize(370, 650);
    setLocation(850, 200);

    // The resource must be on the class path: getResource returns null otherwise, and toString
    // would then throw before setContent runs.
    htmlEditor.loadInterfaceLanguageFile(getClass().getResource(decryptString("")).toString());
    htmlEditor.setContent(decryptString(""));
  }

  private void initComponents()
  {
    htmlEditor = new HTMLEditor();

    addWindowListener(new InternationalizationExampleWindowListener( this));

    getContentPane().add(htmlEditor);

    pack();
  }

  private void handleWindowClosing(WindowEvent e)
  {
    // Ends the whole program with status 0 when the window closes.
    System.exit(0);
  }

  public static void main(String args[])
  {
    InternationalizationExample editor = new InternationalizationExample();
    editor.setSize(700, 500);
    editor.setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2 - editor.getWidth() / 2,
        java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2 - editor.getHeight() / 2);
    // show is called only once size and location are final, so the frame never appears at the
    // constructor's 850, 200 position.
    editor.show();

  }

  // lets the window listener reach the private close handler
  static void forwardWindowClosing(InternationalizationExample example, WindowEvent event)
  {
    example.handleWindowClosing(event);
  }

  /**
   * Decodes a string by XOR-ing each character with a repeating five-value key.
   */
  private static String decryptString(String baseString)
  {
    char[] chars = baseString.toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 56;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 69;
          break;
        default:
          key = 43;
          break;
      }
      // Each key is below 128, so the cast back to char keeps the full value. For example, index 8
      // uses 8 % 5 = 3 and key 69.
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
