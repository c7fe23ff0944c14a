/*
 * Places two HTMLEditors in internal frames on a desktop pane and shows a single pair of editing
 * and formatting toolbars in a panel below it, hiding each editor's own main menu and toolbar. The
 * frame listens for focus on both editors' internal panes. Each focus gain calls updateToolBars,
 * which moves the active editor's toolbars into the shared panel unless
 * HTMLEditorCustomizationDemo.suppressToolBarUpdates is set. initComponents must run first,
 * because it creates the frames, desktop and panel that the rest of the constructor fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;

public class MultipleEditorsOneToolbar extends JFrame implements FocusListener {
  boolean flag=false;
  HTMLEditor firstEditor;
  HTMLEditor secondEditor;
    private JInternalFrame secondFrame;
  private JPanel toolBarPanel;
  private JDesktopPane desktop;
  private JInternalFrame firstFrame;

  public MultipleEditorsOneToolbar() {
    // The static flag is read once here and decides at the end whether HTMLEditor.hu is
    // incremented. updateToolBars reads the field afresh on every call instead.
    boolean suppressToolBarUpdates = HTMLEditorCustomizationDemo.suppressToolBarUpdates;
    initComponents();

    setSize(800, 600);

    // create two editors
    firstEditor = new HTMLEditor();
    secondEditor = new HTMLEditor();

    firstEditor.getInternalJEditorPane().addFocusListener(this);
    secondEditor.getInternalJEditorPane().addFocusListener(this);

    firstEditor.setName(decryptString(""));
    secondEditor.setName(decryptString(""));
    // These calls replace the widths and heights set in initComponents, while setBounds's
    // positions, 90, 130 and 20, 10, stay.
    firstFrame.setSize(400, 400);
    secondFrame.setSize(400, 400);
    firstFrame.setTitle(decryptString(""));
    secondFrame.setTitle(decryptString(""));
    // hide the main menu of both editors
    firstEditor.setMainMenuVisible(false);
    secondEditor.setMainMenuVisible(false);
    firstFrame.getContentPane().add(firstEditor);
    secondFrame.getContentPane().add(secondEditor);

    desktop.setBackground(Color.lightGray.brighter());
    this.setTitle(decryptString(""));

    // add one toolbar to the toolBarPanel
    toolBarPanel.removeAll();
    toolBarPanel.add(firstEditor.getEditingToolBar());
    toolBarPanel.add(firstEditor.getFormattingToolBar());

    // hide toolbar for both editors after we've added it to the other panel
    firstEditor.setToolBarVisible(false);
    secondEditor.setToolBarVisible(false);

    firstEditor.setContent(decryptString(""));
    secondEditor.setContent(decryptString(""));

    if(suppressToolBarUpdates)
      HTMLEditor.hu++;

  }

  private void initComponents() {
    desktop = new JDesktopPane();
    firstFrame = new JInternalFrame();
    secondFrame = new JInternalFrame();
    toolBarPanel = new JPanel();

    this.addWindowListener(new MultipleEditorsOneToolbarWindowListener( this));

    firstFrame.setResizable(true);
    firstFrame.setVisible(true);
    firstFrame.setBounds(90, 130, 270, 140);
    desktop.add(firstFrame, JLayeredPane.DEFAULT_LAYER);

    secondFrame.setResizable(true);
    secondFrame.setVisible(true);
    secondFrame.setBounds(20, 10, 290, 130);
    desktop.add(secondFrame, JLayeredPane.DEFAULT_LAYER);


    getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS)); // panels stacked in order: their layout constraints are hidden strings
    getContentPane().add(desktop, decryptString(""));

    // Two equal rows, filled in add order: editing toolbar on top, formatting toolbar below.
    toolBarPanel.setLayout(new GridLayout(2, 1));
    getContentPane().add(toolBarPanel, decryptString(""));

    pack();
  }

  private void handleWindowClosing(WindowEvent e)
  {
    System.exit(0);
  }


  public static void main( String args[] ) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
    // can safely ignore
    }
    MultipleEditorsOneToolbar editor = new MultipleEditorsOneToolbar();
    editor.show();
  }

  public void focusGained(FocusEvent e) { updateToolBars(); }

  /**
   * Shows the toolbars of the active editor in the shared toolbar panel.
   */
  public void updateToolBars() {
    // The active editor is asked of firstEditor. A null result falls back to firstEditor, so the
    // panel is never left without toolbars.
    HTMLEditor activeHTMLEditor = firstEditor.getActiveHTMLEditor();

  // While suppression is on, the panel keeps whatever toolbars it holds and is only revalidated.
  if (!HTMLEditorCustomizationDemo.suppressToolBarUpdates) {
  if (activeHTMLEditor == null) activeHTMLEditor = firstEditor;

  // Clearing first keeps exactly two children. An AWT component has a single parent, so adding a
  // toolbar here also removes it from any container it was in.
  toolBarPanel.removeAll();
  toolBarPanel.add(activeHTMLEditor.getEditingToolBar());
  toolBarPanel.add(activeHTMLEditor.getFormattingToolBar());
  }

    // Re-lays out the panel after its children change, so that the swapped toolbars are shown.
    toolBarPanel.validate();
  }

  /**
   * No action is needed here; the next focus gain picks the toolbars.
   */
  public void focusLost(FocusEvent e) {
  }

  // lets the window listener reach the private close handler
  static void forwardWindowClosing(MultipleEditorsOneToolbar toolbar, WindowEvent event) {
    toolbar.handleWindowClosing(event);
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
            // The key 123 occurs at positions 0 and 2, so indices 0, 2, 5 and 7 all XOR with 123.
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 49;
                    break;
            }
            // All keys are below 128, so the cast back to char loses nothing.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
