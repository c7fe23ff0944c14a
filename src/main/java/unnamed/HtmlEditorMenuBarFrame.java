/*
 * Opens a window with one HTMLEditor whose menu bar is trimmed after construction: two menus are
 * removed and one item is removed from the first menu. Closing the window goes through an adapter
 * to the static dispatchWindowClosing and then to a private exit.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import obnotia.administration.editors.HTMLEditor;

public class HtmlEditorMenuBarFrame extends JFrame {
    private HTMLEditor editor;

    /**
     * The trimming needs the editor from initComponents, so it must come after it.
     */
    public HtmlEditorMenuBarFrame() {
        initComponents();
        JMenuBar menuBar = editor.getJMenuBar();
        // Removing index 1 first shifts the later menus left, so getMenu(6) then returns the menu
        // that was at index 7 in the untouched bar. Swapping these two lines would remove a
        // different menu.
        menuBar.remove(menuBar.getMenu(1));
        menuBar.remove(menuBar.getMenu(6));
        // Removes the component at position 2 of the first menu, which may be a separator as well
        // as an item.
        menuBar.getMenu(0).remove(2);
    }

    private void initComponents() {
        editor = new HTMLEditor();

        //======== this ========
        addWindowListener(new HtmlEditorMenuBarFrameWindowAdapter(this));
        Container contentPane = getContentPane();

        //---- editor ----
        contentPane.add(editor);
        // The frame takes its packed size, and main does not change it.
        pack();
    }

    /**
     * Exits with status 0 for any closing event, which ends the whole process.
     */
    private void exitOnWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    public static void main(String args[]) {
        // The frame is shown at its packed size and default position, since no size or location is
        // set here.
        new HtmlEditorMenuBarFrame().show();
    }

    /**
     * Static bridge that lets the package's window adapter reach the private exit handler.
     */
    static void dispatchWindowClosing(HtmlEditorMenuBarFrame frame, WindowEvent event) {
        frame.exitOnWindowClosing(event);
    }

    // XOR-decodes an embedded string with a five-value key.
    private static String decode(String s) {
        // Works on a fresh char array, so the input String stays unchanged.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // Only a one-char input skips the first bounds check, which is harmless because index 0 is
        // in range; zero-length input returns at that first check.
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
                // The key cycles with index % 5, so index 6 uses the second case; XOR with the
                // same sequence undoes itself.
                switch (index % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 112;
                        break;
                    default:
                        key = 100;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                // Each outer pass transforms one char and sets checkEnd, so the bounds check runs
                // between chars until index equals length.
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
