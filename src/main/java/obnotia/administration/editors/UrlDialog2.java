/*
 * Shows an HTML page loaded from a URL in a read-only pane inside a dialog and records which of
 * the page's embedded buttons the user last focused. As the pane adds components, the container
 * listener restyles the buttons as flat text links and registers the dialog as their focus
 * listener, and focusGained stores the focused button's action command. getResult returns that
 * command, with commandPrefix in front when one is set, or null while cancelled is true. Activated
 * hyperlinks load their target into the same pane, and the listener classes reach the private
 * handlers through the static handle methods.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class UrlDialog2 extends JDialog implements ActionListener, FocusListener {
    String commandPrefix;
    String focusedCommand;
    /**
     * Checked by getResult; the OK, Cancel and window-closing handlers each set it before hiding.
     */
    boolean cancelled = false;

    /**
     * When set and its UI scale is set, setVisible scales the dialog with it.
     */
    HTMLEditor editor;

    private JScrollPane scrollPane;
    private JPanel buttonPanel;
    private JLabel middleLabel;
    private JButton okButton;
    private JPanel labelPanel;
    private JLabel leftLabel;
    private JEditorPane htmlPane;
    private JButton cancelButton;
    private JLabel rightLabel;

    public UrlDialog2(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();

        // Fixed size set after pack, replacing the packed size; this class does not override
        // setSize, so no scale factor is applied here.
        setSize(600, 250);
    }

    private void initComponents() {
        scrollPane = new JScrollPane();
        htmlPane = new JEditorPane();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        labelPanel = new JPanel();
        leftLabel = new JLabel();
        middleLabel = new JLabel();
        rightLabel = new JLabel();

        setTitle(decodeString(""));
        setResizable(false);
        addWindowListener(new UrlDialogWindowListener(this));
        // Fires for each component that the HTML view embeds in the pane, which is how the page's
        // buttons get styled.
        htmlPane.addContainerListener(new ButtonStyleContainerListener(this));

        htmlPane.addHyperlinkListener(new UrlHyperlinkListener(this));
        scrollPane.setViewportView(htmlPane);

        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS)); // panels stacked in order: their layout constraints are hidden strings
        getContentPane().add(scrollPane);

        okButton.setText(decodeString(""));
        okButton.setPreferredSize(new java.awt.Dimension(100, 23));
        okButton.addActionListener(new UrlOkButtonListener(this));

        buttonPanel.add(okButton);

        cancelButton.setText(decodeString(""));
        cancelButton.setPreferredSize(new java.awt.Dimension(100, 23));
        cancelButton.addActionListener(new UrlCancelButtonListener(this));

        buttonPanel.add(cancelButton);

        // Capping the panel at its preferred size keeps the vertical BoxLayout from stretching it,
        // so extra height goes to the scroll pane.
        buttonPanel.setMaximumSize(buttonPanel.getPreferredSize());
        getContentPane().add(buttonPanel);

        // One row of three equal cells; GridLayout sizes each cell the same, whatever preferred or
        // maximum size a label sets.
        labelPanel.setLayout(new java.awt.GridLayout(1, 3));

        leftLabel.setHorizontalAlignment(SwingConstants.CENTER);
        leftLabel.setText(decodeString(""));
        leftLabel.setBorder(new javax.swing.border.EmptyBorder(new Insets(1, 1, 1, 1)));
        leftLabel.setMaximumSize(new java.awt.Dimension(52, 20));
        leftLabel.setPreferredSize(new java.awt.Dimension(100, 20));

        labelPanel.add(leftLabel);

        middleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        middleLabel.setText(decodeString(""));
        middleLabel.setBorder(new javax.swing.border.EmptyBorder(new Insets(1, 1, 1, 1)));
        middleLabel.setPreferredSize(new java.awt.Dimension(50, 20));

        labelPanel.add(middleLabel);

        rightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        rightLabel.setText(decodeString(""));
        rightLabel.setBorder(new javax.swing.border.EmptyBorder(new Insets(1, 1, 1, 1)));

        labelPanel.add(rightLabel);

        // Same cap as the button panel, for the label row.
        labelPanel.setMaximumSize(labelPanel.getPreferredSize());
        getContentPane().add(labelPanel);

        pack();
    }

    private void styleButtons(ContainerEvent e) {

        /* Style the buttons added to the pane */
        try {
            // The added child is treated as a wrapper whose first component is the real control; a
            // child that is not a Container or has no components throws, and the catch below
            // prints the trace and leaves it as it is.
            Component component = ((Container) e.getChild()).getComponent(0);

            // Radio buttons keep their default look and get no listeners.
            if (component instanceof JRadioButton)
                if (true) return;

            // Buttons get no content fill until focused, the highlight colour as background, no
            // border or focus ring, zero margin, and this dialog as both action and focus
            // listener.
            if (component instanceof JButton) {
                ((JButton) component).setContentAreaFilled(false);
                ((JButton) component).setBackground(SystemColor.textHighlight);
                ((JButton) component).setBorderPainted(false);
                ((JButton) component).setFocusPainted(false);
                ((JButton) component).setFont(new Font(decodeString(""), Font.PLAIN, 12));
                ((JButton) component).addActionListener(this);
                ((JButton) component).addFocusListener(this);
                ((JButton) component).setMargin(new Insets(0, 0, 0, 0));

            } else {
                // Other components does not interest us
                return;
            }
            // The action command takes the label before any change to the displayed text, so
            // getResult reports the full label.
            String label = ((JButton) component).getText();
            ((JButton) component).setActionCommand(label);

            int index;
            if ((index = label.lastIndexOf("")) < label.length())
                if (!label.equals(""))
                    ((JButton) component).setText(label.substring(index + 1));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void followLink(HyperlinkEvent e) {
        HTMLDocument htmlDocument;

        htmlDocument = (HTMLDocument) htmlPane.getDocument();

        // Frame navigation events are ignored; only ACTIVATED events change the page, and any
        // failure while loading is swallowed, so the current page stays.
        if (e instanceof HTMLFrameHyperlinkEvent)
            if (true) return;

        try {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                htmlPane.setPage(e.getURL());
        } catch (Throwable t) {
        }
    }

    private void onOk(ActionEvent e) {
        cancelled = true;
        this.setVisible(false);
        this.dispose();
    }

    private void onCancel(ActionEvent e) {
        cancelled = false;
        this.setVisible(false);
        this.dispose();
    }

    private void onWindowClosing(WindowEvent e) {
        cancelled = true;
        this.setVisible(false);
        this.dispose();
    }


    public void loadUrl(String url) {

        try {
            // Set before loading because JEditorPane delivers hyperlink events only when it is not
            // editable; the content type is set before setPage. A malformed URL or a load error is
            // shown in an error dialog with the exception message appended.
            htmlPane.setEditable(false);
            htmlPane.setContentType(decodeString(""));

            URL _url = new URL(url);
            htmlPane.setPage(_url);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, decodeString("") + e.getMessage(),
                    decodeString(""), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setCommandPrefix(String commandPrefix) {
        this.commandPrefix = commandPrefix;
    }


    public void setVisible(boolean visible) {

        // Scale first, then center, since centering uses the current width and height: on a 1920
        // by 1080 screen a 600 by 250 dialog goes to 960 - 300 = 660 and 540 - 125 = 415.
        if (visible) {
            if (editor != null && editor.isScaleForUIElementsSet()) {
                UiScaling.applyScale(this,
                        editor.getScaleForUIElements(), editor);
            }

            /* Center on the screen */
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension dim = toolkit.getScreenSize();
            setLocation((int) dim.getWidth() / 2 - this.getWidth() / 2,
                    (int) dim.getHeight() / 2 - this.getHeight() / 2);
        }
        super.setVisible(visible);
    }


    /**
     * Clicks on the embedded buttons do nothing here; the chosen command comes from focusGained.
     */
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Zwraca komendę ostatnio wybranego przycisku, poprzedzoną prefiksem
     * (jeżeli ustawiony), lub null.
     */
    public String getResult() {
        if (cancelled)
            return null;

        // With prefix "open:" and command "Page1" the result is "open:Page1"; if no button ever
        // gained focus the command is null, and string concatenation then yields the prefix
        // followed by "null".
        if (commandPrefix != null)
            return commandPrefix + this.focusedCommand;
        else
            return this.focusedCommand;
    }

    /**
     * Fires for mouse and keyboard focus alike, so the stored command is from the last button
     * focused, even one that was never pressed; filling the content area shows the highlight
     * background.
     */
    public void focusGained(FocusEvent e) {
        JButton tempButton = (JButton) e.getSource();
        tempButton.setContentAreaFilled(true);
        tempButton.setForeground(SystemColor.textHighlightText);
        focusedCommand = tempButton.getActionCommand();
    }

    /**
     * Restores the unfocused look but keeps focusedCommand, so the last choice survives focus
     * moving on to OK or Cancel.
     */
    public void focusLost(FocusEvent e) {
        JButton tempButton = (JButton) e.getSource();
        tempButton.setContentAreaFilled(false);
        tempButton.setForeground(Color.black);
    }

    /**
     * Static forwarders that the listener classes use to reach the private handlers.
     */
    static void handleWindowEvent(UrlDialog2 urlDialog2,
                                  WindowEvent windowEvent) {
        urlDialog2.onWindowClosing(windowEvent);
    }

    static void handleContainerEvent(UrlDialog2 urlDialog2,
                                     ContainerEvent containerEvent) {
        urlDialog2.styleButtons(containerEvent);
    }

    static void handleHyperlinkEvent(UrlDialog2 urlDialog2,
                                     HyperlinkEvent hyperlinkEvent) {
        urlDialog2.followLink(hyperlinkEvent);
    }

    static void handleCancelAction(UrlDialog2 urlDialog2,
                                   ActionEvent actionEvent) {
        urlDialog2.onCancel(actionEvent);
    }

    static void handleOkAction(UrlDialog2 urlDialog2,
                               ActionEvent actionEvent) {
        urlDialog2.onOk(actionEvent);
    }





    /**
     * Same per-index XOR transform as in InputElementDialog2 but with its own five keys; index 3,
     * for example, uses 97.
     */
    private static String decodeString(String temp) {
        char chars[] = temp.toCharArray();
        for (int i = 0, end = chars.length, v = end != 1 ? 1 : 0; ; i++) {
            if (v != 0) {
                if (i >= end) break;
                v = 0;
            }
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 9;
                    break;
                case 1:
                    c ^= 29;
                    break;
                case 2:
                    c ^= 114;
                    break;
                case 3:
                    c ^= 97;
                    break;
                default:
                    c ^= 2;
            }
            chars[i] = c;
            v = 1;
        }
        return new String(chars);
    }
}
