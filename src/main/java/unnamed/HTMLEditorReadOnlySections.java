/*
 * Opens a 700 by 500 window, centred on the screen, that holds one HTMLEditor whose content comes
 * from a string passed through decryptString. The constructor does all the work in order: it tries
 * the system look and feel, builds the editor, sets its content and adds it, then packs, sizes,
 * centres and shows the frame. main only constructs the frame.
 */
package unnamed;

import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * This class demonstrates how to use HTMLEditor with read-only sections.
 */
public class HTMLEditorReadOnlySections extends JFrame {
    HTMLEditor editor;

    public static void main(String[] args) {
        new HTMLEditorReadOnlySections();
    }

    public HTMLEditorReadOnlySections() {
        try {
            // If the system look and feel cannot be set, the exception is ignored and Swing keeps
            // its default look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }
        setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        Container contentPane = getContentPane();

        //We create HTMLEditor instance and add to the content pane
        editor = new HTMLEditor();
        editor.setContent(decryptString(""));
        contentPane.add(editor);

        pack();

        // setSize after pack replaces the packed size. The centring below reads getWidth and
        // getHeight, so it must come after this call: on a 1920 by 1080 screen the corner lands at
        // 960 - 350 = 610 and 540 - 250 = 290.
        setSize(700, 500);
        setLocation(java.awt.Toolkit.getDefaultToolkit().getScreenSize().width / 2 - getWidth() / 2,
                java.awt.Toolkit.getDefaultToolkit().getScreenSize().height / 2 - getHeight() / 2);
        setVisible(true);
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating five-value key.
     */
    private static String decryptString(String baseString) {
        char[] chars = baseString.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            // The key cycles with the index, so index 7 gives 7 % 5 = 2 and key 95. Because XOR
            // undoes itself, running the output through again restores the input.
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 81;
                    break;
            }
            // All five keys are below 128, so the XOR result stays a valid char and the cast loses
            // nothing.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
