/*
 * Shows an HTMLEditor, a row of four buttons and a scrolling text log stacked top to bottom, and
 * writes parts of the editor's document into the log. Each button's listener class calls a static
 * dispatch method here, which calls a private handler, which calls a public print or attach
 * method. Those methods read the document through documentHelper, built once the editor content is
 * set. The frame is also the MouseListener attached to a document component, and
 * HTMLEditorCustomizationDemo.alternateFlow, a shared static flag, limits the print loops to one
 * entry.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.ElementComponents;

public class ReferencingDocumentElements extends JFrame implements MouseListener {
    /**
     * Package-private log target that every print method and mouseReleased append to; it is never
     * cleared.
     */
    JTextArea outputArea = new JTextArea();
    private JButton getByIDButton;
    private JPanel buttonPanel;
    private JButton addMouseListenerButton;

    private HTMLEditor editor;
    private JButton getByTagButton;
    private JButton printFormElements;

    /**
     * Set in the constructor after initComponents and setContent; it is null before that, so the
     * print methods must not run earlier.
     */
    obnotia.a.a.DocumentElements documentHelper;

    public ReferencingDocumentElements() {
        initComponents();
        // Added to the content pane after initComponents, so the log sits below the button panel;
        // the preferred size asks for a 200 by 400 area.
        JScrollPane scrollPane = new JScrollPane(outputArea);
        scrollPane.setPreferredSize(new Dimension(200, 400));
        getContentPane().add(scrollPane, decode(""));

        // The content is set before the helper is created, and the helper takes this same editor.
        editor.setContent(decode(""));
        documentHelper = new obnotia.a.a.DocumentElements(editor);
    }

    private void initComponents() {
        editor = new HTMLEditor();
        buttonPanel = new JPanel();
        printFormElements = new JButton();
        getByIDButton = new JButton();
        getByTagButton = new JButton();
        addMouseListenerButton = new JButton();

        //======== this ========
        addWindowListener(new ReferencingDocumentElementsWindowAdapter(this));
        Container contentPane = getContentPane();
        contentPane.setLayout(new javax.swing.BoxLayout(contentPane, javax.swing.BoxLayout.Y_AXIS)); // panels stacked in order: their layout constraints are hidden strings

        //---- editor ----
        editor.setRemovedMenuItems("");
        editor.setStatusMessage("");
        editor.setTableItemsStatus(false);
        contentPane.add(editor, decode(""));

        //======== buttonPanel ========
        {

            //---- printFormElements ----
            printFormElements.setText(decode(""));
            // Each listener keeps this frame and forwards to a static dispatcher here. The order
            // of the add calls sets the left-to-right order in the panel's default FlowLayout.
            printFormElements.addActionListener(new PrintFormElementsListener(this));
            buttonPanel.add(printFormElements);

            //---- getByIDButton ----
            getByIDButton.setText(decode(""));
            getByIDButton.addActionListener(new GetElementByIdListener(this));
            buttonPanel.add(getByIDButton);

            //---- getByTagButton ----
            getByTagButton.setText(decode(""));
            getByTagButton.addActionListener(new GetElementsByTagListener(this));
            buttonPanel.add(getByTagButton);

            //---- addMouseListenerButton ----
            addMouseListenerButton.setText(decode(""));
            addMouseListenerButton.addActionListener(new AddMouseListenerActionListener(this));
            buttonPanel.add(addMouseListenerButton);
        }
        contentPane.add(buttonPanel, decode(""));
        // The packed size is replaced by the 800 by 600 size set in main.
        pack();
    }

    private void onAddMouseListener(ActionEvent e) {
        addMouseListenerToComponent();
    }

    private void onGetElementsByTag(ActionEvent e) {
        printElementsByTag();
    }

    private void onGetElementById(ActionEvent e) {
        printElementById();
    }

    private void onPrintFormElements(ActionEvent e) {
        printFormElements();
    }

    private void exitOnWindowClosing(WindowEvent e) {
        System.exit(0);
    }

    /**
     * The system look and feel is set before the frame is created so its components use it; if it
     * fails, the default look and feel stays.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e1) {
            // keep the default look and feel
        }
        ReferencingDocumentElements sample = new ReferencingDocumentElements();
        sample.setLocation(200, 200);
        sample.setSize(800, 600);
        sample.show();
    }

    /**
     * The other four MouseListener methods do nothing, so presses, clicks, enters and exits are
     * not logged.
     */
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    /**
     * Logs a decoded prefix, the event's toString and a newline. After n presses of the attach
     * button the same component carries n registrations of this frame, so one release writes n
     * lines.
     */
    public void mouseReleased(MouseEvent e) {
        outputArea.append(decode("") + e + "\n");
    }

    /**
     * alternate is read once. When it is false, a null forms array logs a message and returns;
     * otherwise the loop walks the children of the first form. When it is true, the loop walks the
     * top-level forms array itself and stops after its first entry. Each entry takes three
     * appends: decoded text, the element plus a newline, and decoded text. For example, with the
     * flag off and a first form with three children, nine appends are made.
     */
    public void printFormElements() {
        boolean alternate = HTMLEditorCustomizationDemo.alternateFlow;

        obnotia.a.a.ElementNode[] forms = documentHelper.getElements().forms;
        if (!alternate) {
            if (forms == null) {
                outputArea.append(decode(""));
                return;
            }
            // getElements() is called again here, and only the first form's children are listed.
            forms = documentHelper.getElements().forms[0].children;
        }
        for (int i = 0; i < forms.length; i++) {
            outputArea.append(decode(""));
            outputArea.append(forms[i] + "\n");
            outputArea.append(decode(""));
            if (alternate) {
                break;
            }
        }
    }

    /**
     * String concatenation turns a null lookup result into the text "null" instead of throwing.
     */
    public void printElementById() {
        obnotia.a.a.ElementNode element = documentHelper.getElements().getElementById(decode(""));
        outputArea.append(decode(""));
        outputArea.append(element + "\n");
        outputArea.append(decode(""));
    }

    /**
     * Logs every element of the returned array with the same three-append framing; an empty array
     * logs nothing. The flag is re-read on each pass, and when it is true only the first element
     * is logged.
     */
    public void printElementsByTag() {
        obnotia.a.a.ElementNode[] elements = documentHelper.getElements().getElementsByTagName(decode(""));
        for (int i = 0; i < elements.length; i++) {
            outputArea.append(decode(""));
            outputArea.append(elements[i] + "\n");
            outputArea.append(decode(""));
            if (HTMLEditorCustomizationDemo.alternateFlow) {
                break;
            }
        }
    }

    /**
     * Maps the element found by id to its Swing component through ElementComponents.getComponent,
     * logs that component, then registers this frame on it; mouseReleased then logs releases on
     * that component.
     */
    public void addMouseListenerToComponent() {
        obnotia.a.a.ElementNode element = documentHelper.getElements().getElementById(decode(""));
        JComponent component = ElementComponents.getComponent(element, editor);
        outputArea.append(decode("") + component + "\n");
        component.addMouseListener(this);
    }

    /**
     * These static dispatchers let the listener and adapter classes in the package reach the
     * private handlers; each one only forwards its event.
     */
    static void dispatchWindowClosing(ReferencingDocumentElements elements, WindowEvent event) {
        elements.exitOnWindowClosing(event);
    }

    static void dispatchPrintFormElements(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onPrintFormElements(event);
    }

    static void dispatchGetElementById(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onGetElementById(event);
    }

    static void dispatchGetElementsByTag(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onGetElementsByTag(event);
    }

    static void dispatchAddMouseListener(ReferencingDocumentElements elements, ActionEvent event) {
        elements.onAddMouseListener(event);
    }

    // XOR-decodes an embedded string with a five-value key.
    private static String decode(String s) {
        // Copies the chars first, so the argument String stays untouched.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        int checkEnd;
        // A length of exactly one skips the opening bounds check; every other length, zero
        // included, checks before touching the array.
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
                // The key cycles every five positions; for example, index 3 takes the fourth case
                // and index 8 the same one again. Applying the same five-key cycle a second time
                // restores the input.
                switch (index % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 18;
                        break;
                    default:
                        key = 19;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                // Setting checkEnd and breaking makes the outer loop check the bounds after every
                // single char, so a three-char input runs four checks and three transforms.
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
