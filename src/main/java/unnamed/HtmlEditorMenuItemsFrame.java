/*
 * Opens a window with one HTMLEditor that is configured with lists of menu items, menus and
 * toolbar items to remove before it is added. Closing the window goes through an adapter and the
 * static dispatchWindowClosing to a private exit of the JVM.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import obnotia.administration.editors.HTMLEditor;

public class HtmlEditorMenuItemsFrame extends JFrame {
    private HTMLEditor editor;

    public HtmlEditorMenuItemsFrame() {
        initComponents();
    }

    private void initComponents() {
        editor = new HTMLEditor();

        //======== this ========
        addWindowListener(new HtmlEditorMenuItemsFrameWindowAdapter(this));
        Container contentPane = getContentPane();

        //---- editor ----
        editor.setRemovedMenuItems(decode(""));
        editor.setRemovedMenus(decode(""));
        editor.setRemovedToolbarItems(decode(""));
        contentPane.add(editor);
        // The frame keeps its packed size, and main sets neither size nor location.
        pack();
    }

    /**
     * Exits with status 0 for any closing event.
     */
    private void exitOnWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    public static void main(String args[]) {
        new HtmlEditorMenuItemsFrame().show();
    }

    /**
     * Static bridge that lets the package's window adapter reach the private exit handler.
     */
    static void dispatchWindowClosing(HtmlEditorMenuItemsFrame frame, WindowEvent event) {
        frame.exitOnWindowClosing(event);
    }

    // XOR-decodes an embedded string with a five-value key.
    private static String decode(String s) {
        // Transforms a copy from toCharArray, leaving the input String unchanged.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // checkEnd 1 means the next outer pass checks index against length, and 0 means it
        // transforms one char. A single-char input starts at the transform, while empty input
        // returns at once.
        if (length == 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        while (true) {
            if (checkEnd != 0) {
                if (index >= length) {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true) {
                char ch = target[position];
                int key;
                // index % 5 picks one of five keys; for example, index 4 falls through to the
                // default case and index 5 returns to the first. Applying the same sequence twice
                // gives back the input.
                switch (index % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 119;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                // After each char, the break hands control to the bounds check, so chars are done
                // strictly one per outer pass until index reaches length.
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
