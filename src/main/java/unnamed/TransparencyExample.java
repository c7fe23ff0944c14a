/*
 * Builds a desktop pane with two resizable internal frames, each holding an HTMLEditor whose
 * source view and preview are hidden and whose editor is set transparent. The frames and their
 * content panes are made non-opaque so the light grey desktop can show through. The constructor
 * saves HTMLEditorCustomizationDemo.alternateFlow on entry and, when HTMLEditor.hu is nonzero,
 * writes back its inverse at the end; the print loops in ReferencingDocumentElements read that
 * shared flag. Window closing runs through an adapter and the static dispatchWindowClosing to a
 * private exit.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class TransparencyExample extends JFrame {
    private JInternalFrame leftFrame;
    private JDesktopPane desktop;
    private JInternalFrame rightFrame;

    public TransparencyExample() {
        super();
        // The final write uses this saved value, so when it runs the flag ends as the inverse of
        // its value on entry, whatever happens in between. For example, true on entry becomes
        // false.
        boolean currentFlag = HTMLEditorCustomizationDemo.alternateFlow;

        initComponents();
        // Overrides the size that pack set in initComponents.
        setSize(800, 600);

        HTMLEditor ed2 = new HTMLEditor();
        HTMLEditor ed1 = new HTMLEditor();
        // setSize keeps each frame's location from initComponents, (90, 130) and (20, 10), and
        // replaces the 270 by 140 and 290 by 130 sizes with 400 by 400.
        rightFrame.setSize(400, 400);
        leftFrame.setSize(400, 400);

        // ed2 also loses the border of the component two parents above its internal editor pane;
        // the cast requires that component to be a JScrollPane, or a ClassCastException is thrown.
        ed2.setSourceEditorVisible(false);
        ed2.setPreviewVisible(false);
        ed2.setEditorTransparent(true);
        ((JScrollPane) ed2.getInternalJEditorPane().getParent().getParent()).setBorder(null);

        // ed1 gets the same three settings but keeps its scroll-pane border.
        ed1.setSourceEditorVisible(false);
        ed1.setPreviewVisible(false);
        ed1.setEditorTransparent(true);

        // The frames and their content panes must be non-opaque as well; otherwise their own
        // backgrounds would cover the desktop behind the transparent editors. The casts depend on
        // the content panes being JComponents.
        rightFrame.setOpaque(false);
        ((JComponent) rightFrame.getContentPane()).setOpaque(false);
        leftFrame.setOpaque(false);
        ((JComponent) leftFrame.getContentPane()).setOpaque(false);

        // ed2 goes into the right frame and ed1 into the left.
        rightFrame.getContentPane().add(ed2);
        leftFrame.getContentPane().add(ed1);
        // This background is what shows through the transparent editors and non-opaque frames.
        desktop.setBackground(Color.lightGray.brighter());

        setTitle(decode(""));
        // When hu is zero, the shared flag is left as it is.
        if (HTMLEditor.hu != 0) {
            HTMLEditorCustomizationDemo.alternateFlow = !currentFlag;
        }
    }

    /**
     * Both internal frames are created and placed on the desktop's default layer, and the desktop
     * fills the frame's content pane.
     */
    private void initComponents() {
        desktop = new JDesktopPane();
        rightFrame = new JInternalFrame();
        leftFrame = new JInternalFrame();

        //======== this ========
        addWindowListener(new TransparencyExampleWindowAdapter(this));
        Container contentPane = getContentPane();

        //---- rightFrame ----
        rightFrame.setResizable(true);
        // JInternalFrame starts hidden, so without setVisible(true) it would not appear on the
        // desktop.
        rightFrame.setVisible(true);
        rightFrame.setBounds(90, 130, 270, 140);
        desktop.add(rightFrame, JLayeredPane.DEFAULT_LAYER);

        //---- leftFrame ----
        leftFrame.setResizable(true);
        leftFrame.setVisible(true);
        leftFrame.setBounds(20, 10, 290, 130);
        desktop.add(leftFrame, JLayeredPane.DEFAULT_LAYER);
        contentPane.add(desktop);
        // The packed size is replaced at once by the constructor's 800 by 600.
        pack();
    }

    private void exitOnWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    public static void main(String args[]) {
        try {
            // The look and feel is set before construction so the editors and internal frames pick
            // it up; a failure keeps the default.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // keep the default look and feel
        }
        new TransparencyExample().show();
    }

    /**
     * Static bridge that lets the package's window adapter reach the private exit handler.
     */
    static void dispatchWindowClosing(TransparencyExample example, WindowEvent event) {
        example.exitOnWindowClosing(event);
    }

    // XOR-decodes an embedded string with a five-value key.
    private static String decode(String s) {
        // Transforms a new char array, so the input String is not modified.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // Only a one-char input goes straight to the transform; any other length, zero included,
        // runs the bounds check first.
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
                // The key is chosen by index % 5, so index 10 reuses the first case; running the
                // output through again with the same cycle gives back the original chars.
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 2;
                        break;
                    case 2:
                        key = 24;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 116;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                // Each transform is followed by a bounds check, so the loop ends exactly when
                // index reaches length.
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
