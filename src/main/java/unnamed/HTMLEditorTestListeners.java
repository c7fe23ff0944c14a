/*
 * Shows an HTMLEditor above a scrollable text area that logs events. The frame registers itself as
 * focus listener on the editor's internal pane and on the log area, and as document listener on
 * the editor. Each of the five listener methods appends a fixed string from decryptString to the
 * text area, so the log grows by one entry per event. The listeners are added only after
 * setContent is called.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.FocusListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;

import obnotia.administration.editors.HTMLEditor;

/**
 *  A class for test purpose. Adds document's and focus listeners to the advanced editor content pane.
 */
public class HTMLEditorTestListeners extends JFrame implements FocusListener, DocumentListener {
    HTMLEditor editor;
    /**
     * Log target shared by all five listener methods. The constructor creates it before
     * registering any listener, so it exists before the first event.
     */
    JTextArea textArea;

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
        }

        new HTMLEditorTestListeners();
    }

    public void focusGained(java.awt.event.FocusEvent focusEvent) {
        // The text area is registered for focus too, so clicking into the log also adds entries
        // here and in focusLost.
        textArea.append(decryptString(""));
    }

    public void focusLost(java.awt.event.FocusEvent focusEvent) {
        textArea.append(decryptString(""));
    }

    /**
     * Following the Swing DocumentListener contract, this reports attribute changes, while
     * insertUpdate and removeUpdate report text added or removed.
     */
    public void changedUpdate(javax.swing.event.DocumentEvent documentEvent) {
        textArea.append(decryptString(""));
    }

    public void insertUpdate(javax.swing.event.DocumentEvent documentEvent) {
        textArea.append(decryptString(""));
    }

    public void removeUpdate(javax.swing.event.DocumentEvent documentEvent) {
        textArea.append(decryptString(""));
    }

    public HTMLEditorTestListeners() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new javax.swing.BoxLayout(contentPane, javax.swing.BoxLayout.Y_AXIS)); // panels stacked in order: their layout constraints are hidden strings

        editor = new HTMLEditor();
        contentPane.add(editor, decryptString(""));

        textArea = new JTextArea();
        JScrollPane scrollPane = new JScrollPane(textArea);
        // The frame is never packed, so this preferred height only guides BoxLayout within the 800
        // by 600 size set below.
        scrollPane.setPreferredSize(new java.awt.Dimension(200, 400));
        contentPane.add(scrollPane, decryptString(""));

        editor.setContent(decryptString(""));

        // Focus is tracked on the pane returned by getInternalJEditorPane, not on the HTMLEditor
        // wrapper, while document events are registered on the editor itself.
        editor.getInternalJEditorPane().addFocusListener(this);
        editor.addDocumentListener(this);
        textArea.addFocusListener(this);

        // A fixed position at 200, 200 rather than a centred one.
        setSize(800, 600);
        setLocation(200, 200);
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
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
