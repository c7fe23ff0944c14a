/*
 * Builds a frame with an HTMLEditor in the centre and a column of check boxes plus one button on
 * the right. Each check box has its own listener class, which calls back into one of the static
 * onXxxOption methods with this frame and the item event. Those methods pass the new checked state
 * straight to one editor setter. The button's listener calls onDeveloperOptions, which strips
 * menus and toolbar items from the editor. The editor field is set in the constructor before any
 * listener can fire.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

/**
 * This class demonstrates how to switch parts of HTMLEditor on and off: seven options and a
 * button that applies the options a developer sets for the users of the editor.
 * It also holds the flags that the other examples of this package read (they stay false).
 */
public class HTMLEditorCustomizationDemo extends JFrame {

    static boolean alternateFlow;
    static boolean controlFlag;
    static boolean suppressToolBarUpdates;

    /**
     * Set once in the constructor; every option handler reaches the editor through this field.
     */
    HTMLEditor editor;

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // keep the default look and feel
        }
        new HTMLEditorCustomizationDemo().setVisible(true);
    }

    public HTMLEditorCustomizationDemo() {
        super("HTML editor options");
        // Closing this frame ends the whole program, not just the window.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        editor = new HTMLEditor();
        editor.setContent("<html><body><h1>Options demo</h1><p>Switch the parts of the editor on the right.</p></body></html>");

        // Zero rows means a single column that grows by one row for each option added.
        JPanel options = new JPanel(new GridLayout(0, 1));
        // The box gets its initial state before the listener is added, so no item event fires and
        // the editor is not told that state at start-up.
        addOption(options, "Source tab", true, new DemoFirstOptionListener(this));
        addOption(options, "Preview tab", true, new DemoSecondOptionListener(this));
        addOption(options, "Toolbars", true, new DemoThirdOptionListener(this));
        addOption(options, "Menu bar", true, new DemoFourthOptionListener(this));
        addOption(options, "Single paragraph spacing", false, new DemoFifthOptionListener(this));
        addOption(options, "Table items enabled", true, new DemoSixthOptionListener(this));
        addOption(options, "Forced span generation", false, new DemoSeventhOptionListener(this));
        JButton developerOptions = new JButton("Developer options");
        developerOptions.addActionListener(new DemoActionListener(this));
        options.add(developerOptions);

        Container contentPane = getContentPane();
        contentPane.add(editor, BorderLayout.CENTER);
        JPanel east = new JPanel(new BorderLayout());
        // NORTH keeps the options at their preferred height at the top of the east side instead of
        // stretching them to the frame's height.
        east.add(options, BorderLayout.NORTH);
        contentPane.add(east, BorderLayout.EAST);
        setSize(1000, 600);
        setLocationRelativeTo(null);
    }

    /**
     * Creates the box already set to the given state, adds it to the panel after the options
     * before it, and attaches the listener.
     */
    private static void addOption(JPanel panel, String label, boolean selected, ItemListener listener) {
        JCheckBox option = new JCheckBox(label, selected);
        option.addItemListener(listener);
        panel.add(option);
    }

    /**
     * An ItemEvent is either SELECTED or DESELECTED, so anything other than SELECTED counts as
     * unchecked.
     */
    private static boolean isSelected(ItemEvent e) {
        return e.getStateChange() == ItemEvent.SELECTED;
    }

    static void onFirstOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        demo.editor.setSourceEditorVisible(isSelected(e));
    }

    static void onSecondOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        demo.editor.setPreviewVisible(isSelected(e));
    }

    static void onThirdOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        demo.editor.setToolBarVisible(isSelected(e));
    }

    static void onFourthOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        demo.editor.setMainMenuVisible(isSelected(e));
    }

    static void onFifthOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        demo.editor.setSingleParagraphSpacing(isSelected(e));
    }

    static void onSixthOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        demo.editor.setTableItemsStatus(isSelected(e));
    }

    static void onSeventhOption(HTMLEditorCustomizationDemo demo, ItemEvent e) {
        // This setter is called on the HTMLEditor class, not on demo.editor, unlike the other six
        // option handlers.
        HTMLEditor.setForcedSpanGeneration(isSelected(e));
    }

    /**
     * Takes away what the users of a customized editor don't need: the File and Help menus and
     * the file buttons of the toolbar.
     */
    static void onDeveloperOptions(HTMLEditorCustomizationDemo demo, ActionEvent e) {
        // Each of these calls passes several names in one string, separated by spaces.
        demo.editor.setRemovedMenus("file help");
        demo.editor.setRemovedToolbarItems("new open save");
        demo.editor.setStatusMessage("The File and Help menus and the file buttons are removed");
    }
}
