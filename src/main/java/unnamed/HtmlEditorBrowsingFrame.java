/*
 * Opens a window that holds one HTMLEditor, with browsing in the preview turned on and the visual
 * editor set to follow the preview. A window adapter calls the static dispatchWindowClosing, which
 * reaches the private exit handler and ends the JVM.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import obnotia.administration.editors.HTMLEditor;

public class HtmlEditorBrowsingFrame extends JFrame {
    private HTMLEditor editor;

    /**
     * initComponents must run first because it creates the editor; calling the two setters before
     * it would throw a NullPointerException on the null field.
     */
    public HtmlEditorBrowsingFrame() {
        initComponents();
        editor.setBrowsingInPreviewEnabled(true);
        editor.setVisualEditorFollowsPreview(true);
    }

    private void initComponents() {
        editor = new HTMLEditor();

        //======== this ========
        addWindowListener(new HtmlEditorBrowsingFrameWindowAdapter(this));
        Container contentPane = getContentPane();

        //---- editor ----
        contentPane.add(editor);
        // pack sizes the frame to the editor's preferred size; main later replaces that size with
        // 800 by 600.
        pack();
    }

    /**
     * Exits with status 0 whatever the event holds, so closing this window ends the whole process.
     */
    private void exitOnWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    public static void main(String args[]) {
        HtmlEditorBrowsingFrame sample = new HtmlEditorBrowsingFrame();
        // The frame is made visible at its packed size and default position first, and only then
        // moved to (100, 100) and resized to 800 by 600.
        sample.show();
        sample.setLocation(100, 100);
        sample.setSize(800, 600);
    }

    /**
     * Static entry point that lets the window adapter in this package reach the private exit
     * handler.
     */
    static void dispatchWindowClosing(HtmlEditorBrowsingFrame frame, WindowEvent event) {
        frame.exitOnWindowClosing(event);
    }

    // XOR-decodes an embedded string with a five-value key.
    private static String decode(String s) {
        // toCharArray gives a new array, so the caller's String is not changed; the result is
        // built from this array once every char has been transformed.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // checkEnd picks the next outer pass: 1 runs the bounds check, 0 transforms one char. A
        // one-char input starts straight at the transform because index 0 is in range. Any other
        // length checks first, so a zero-length input returns without reading the array.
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
                // Keys repeat every five chars; for example, index 7 gives 7 % 5 = 2 and takes the
                // third case. Running the output through again with the same key sequence restores
                // the input.
                switch (index % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 37;
                        break;
                }
                target[position] = (char) (ch ^ key);
                // After each char, checkEnd is set to 1, which sends the outer loop back to the
                // bounds check. A five-char input therefore runs six checks and five transforms,
                // and returns when index reaches 5.
                index++;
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
