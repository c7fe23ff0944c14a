/*
 * Builds a window that puts an HTMLEditor loaded with a sample page beside a column of check boxes
 * and buttons, with a read-only log below. The constructor registers a document listener and, for
 * each control, a listener object that is handed this frame. The package-private handleItem and
 * handleAction methods each pass one control's input to a single editor method. Check boxes give
 * the editor their new selected state as a boolean, while buttons call methods with fixed
 * arguments such as setContent, insertContent or setRemovedMenus.
 */
package obnotia.administration.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Shows how a program customizes the editor: each check box switches a part of the editor on or
 * off, each button calls one of its methods, and the log below lists the events of the document.
 */
public class HTMLEditorCustomizationDemo extends JFrame {

    /**
     * Loaded at construction and again by handleActionA, so the Sample content button brings back
     * the starting page.
     */
    private static final String SAMPLE_CONTENT = "<html><body><h1>Customization demo</h1>"
            + "<p>A paragraph of the sample page.</p><p>A second paragraph with <a href=\"#top\">a link</a>.</p>"
            + "<table border=\"1\"><tr><td>cell 1</td><td>cell 2</td></tr></table></body></html>";

    /**
     * Package-private, so other classes of the package that are handed this frame can reach the
     * editor and the log.
     */
    HTMLEditor editor;
    JTextArea eventLog;

    public static void main(String[] args) {
        try {
            // Set before any component is made, so every component of the frame is created with
            // the system look and feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // keep the default look and feel
        }
        new HTMLEditorCustomizationDemo().setVisible(true);
    }

    public HTMLEditorCustomizationDemo() {
        super("HTML editor customization demo");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        editor = new HTMLEditor();
        // The sample page is loaded before the document listener is registered three steps below,
        // so this first load does not reach that listener.
        editor.setContent(SAMPLE_CONTENT);
        eventLog = new JTextArea(8, 40);
        // Not editable, so the log changes only from code.
        eventLog.setEditable(false);
        editor.addDocumentListener(new DemoDocumentLogger(this));

        // Zero rows means any number of rows in one column: the 8 check boxes and 13 buttons below
        // make 21 rows of equal height.
        JPanel options = new JPanel(new GridLayout(0, 1));
        // The selected flag only sets how a box first looks. An item listener fires on a change of
        // state, so nothing reaches the editor until the user toggles the box.
        addCheckBox(options, "Source tab", true, new DemoItemForwarderA(this));
        addCheckBox(options, "Preview tab", true, new DemoItemForwarderB(this));
        addCheckBox(options, "Toolbars", true, new DemoItemForwarderC(this));
        addCheckBox(options, "Menu bar", true, new DemoItemForwarderD(this));
        addCheckBox(options, "Transparent", false, new DemoItemForwarderE(this));
        addCheckBox(options, "Single paragraph spacing", false, new DemoItemForwarderF(this));
        addCheckBox(options, "Browsing in preview", false, new DemoItemForwarderG(this));
        addCheckBox(options, "Table items enabled", true, new DemoItemForwarderH(this));
        addButton(options, "Sample content", new DemoActionForwarderA(this));
        addButton(options, "Insert content", new DemoActionForwarderB(this));
        addButton(options, "Status message", new DemoActionForwarderC(this));
        addButton(options, "Remove Table and Form menus", new DemoActionForwarderD(this));
        addButton(options, "Remove Cut, Copy, Paste items", new DemoActionForwarderE(this));
        addButton(options, "Remove New, Open, Save buttons", new DemoActionForwarderF(this));
        addButton(options, "Flow toolbar layout", new DemoActionForwarderG(this));
        addButton(options, "Add a Bold toolbar button", new DemoActionForwarderH(this));
        addButton(options, "Source shows the body only", new DemoActionForwarderI(this));
        addButton(options, "Insert line break", new DemoActionForwarderJ(this));
        addButton(options, "Underline", new DemoActionForwarderK(this));
        addButton(options, "Edit the page browsed in preview", new DemoActionForwarderL(this));
        addButton(options, "Reset content", new ResetContentListener(this));

        Container contentPane = getContentPane();
        // what shows through a transparent editor
        contentPane.setBackground(new Color(255, 250, 205));
        // The center takes all spare room, so the editor grows with the window while the controls
        // keep their preferred width and the log its preferred height.
        contentPane.add(editor, BorderLayout.CENTER);
        contentPane.add(options, BorderLayout.EAST);
        contentPane.add(new JScrollPane(eventLog), BorderLayout.SOUTH);
        setSize(1150, 800);
        // A null component centres the window on the screen.
        setLocationRelativeTo(null);
    }

    private static void addCheckBox(JPanel panel, String label, boolean selected, ItemListener listener) {
        JCheckBox checkBox = new JCheckBox(label, selected);
        checkBox.addItemListener(listener);
        panel.add(checkBox);
    }

    private static void addButton(JPanel panel, String label, ActionListener listener) {
        JButton button = new JButton(label);
        button.addActionListener(listener);
        panel.add(button);
    }

    /**
     * Maps the event's state change to a boolean: SELECTED gives true and DESELECTED gives false.
     */
    private static boolean isSelected(ItemEvent e) {
        return e.getStateChange() == ItemEvent.SELECTED;
    }

    void handleItemA(ItemEvent e) {
        editor.setSourceEditorVisible(isSelected(e));
    }

    void handleItemB(ItemEvent e) {
        editor.setPreviewVisible(isSelected(e));
    }

    void handleItemC(ItemEvent e) {
        editor.setToolBarVisible(isSelected(e));
    }

    void handleItemD(ItemEvent e) {
        editor.setMainMenuVisible(isSelected(e));
    }

    void handleItemE(ItemEvent e) {
        editor.setEditorTransparent(isSelected(e));
    }

    void handleItemF(ItemEvent e) {
        editor.setSingleParagraphSpacing(isSelected(e));
    }

    void handleItemG(ItemEvent e) {
        editor.setBrowsingInPreviewEnabled(isSelected(e));
    }

    void handleItemH(ItemEvent e) {
        editor.setTableItemsStatus(isSelected(e));
    }

    void handleActionA(ActionEvent e) {
        editor.setContent(SAMPLE_CONTENT);
    }

    void handleActionB(ActionEvent e) {
        editor.insertContent("<b>inserted</b>");
    }

    void handleActionC(ActionEvent e) {
        editor.setStatusMessage("A status message of the demo");
    }

    void handleActionD(ActionEvent e) {
        editor.setRemovedMenus("table form");
    }

    void handleActionE(ActionEvent e) {
        editor.setRemovedMenuItems("cut copy paste");
    }

    void handleActionF(ActionEvent e) {
        editor.setRemovedToolbarItems("new open save");
    }

    void handleActionG(ActionEvent e) {
        editor.setFlowToolbarLayout();
    }

    void handleActionH(ActionEvent e) {
        // revalidate makes the editor lay out again, so the button added to the editing toolbar
        // appears.
        editor.createMenuButton(editor.getEditingToolBar(), null, "Bold", "bold");
        editor.revalidate();
    }

    void handleActionI(ActionEvent e) {
        // The setting is passed as the string "true", not as a boolean.
        editor.setShowBodyContentOnlyInSource("true");
    }

    void handleActionJ(ActionEvent e) {
        editor.insertBreak();
    }

    void handleActionK(ActionEvent e) {
        editor.setUnderline();
    }

    void handleActionL(ActionEvent e) {
        editor.setVisualEditorFollowsPreview(true);
    }
}
