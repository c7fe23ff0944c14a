/*
 * Asks the user for a URL in a single text field and returns it through getUrl. getUrl trims the
 * text and puts a default prefix in front when the text starts with none of the recognised ones.
 * The two constructors let the dialog open over a frame or over another dialog. Pressing Enter in
 * the field, either button, or closing the window hides the dialog and sets the cancelled flag to
 * true or false, and getUrl returns null while the flag is true.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class UrlDialog extends JDialog {

    /**
     * Optional; when set with a configured UI scale, setVisible(true) scales the dialog with it.
     */
    HTMLEditor editor;
    /**
     * Read by getUrl; the window-close handler sets it and Enter in the text field clears it.
     */
    boolean cancelled= false;
    
    public UrlDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    public UrlDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * The content pane has no layout manager, so every component is placed by fixed bounds, and
     * moving one means changing its setBounds values.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        textField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        label = new javax.swing.JLabel();

        getContentPane().setLayout(null);

        setTitle(decode(""));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                onWindowClosing(evt);
            }
        });

        // Enter in the field confirms without a button click.
        textField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                confirmHide(evt);
            }
        });

        getContentPane().add(textField);
        textField.setBounds(90, 22, 340, 28);

        okButton.setText(decode(""));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancel(evt);
            }
        });

        getContentPane().add(okButton);
        okButton.setBounds(180, 60, 120, 26);

        cancelButton.setText(decode(""));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                accept(evt);
            }
        });

        getContentPane().add(cancelButton);
        cancelButton.setBounds(310, 60, 120, 26);

        label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        label.setText(decode(""));
        getContentPane().add(label);
        label.setBounds(10, 30, 70, 16);

        pack();
    }//GEN-END:initComponents
    
    
    /**
     * Unlike the other handlers this only hides the dialog and does not dispose it.
     */
    private void confirmHide(ActionEvent evt)                             {
        cancelled = false;
        setVisible(false);
    }
    
    private void accept(ActionEvent evt)                             {
        setVisible(false);
        cancelled = true;
        dispose();
    }
    
    private void cancel(ActionEvent evt)                             {
        cancelled = false;
        setVisible(false);
        dispose();
    }

    /**
     * Closing through the window frame marks the dialog cancelled, so getUrl returns null.
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        cancelled = true;
        setVisible(false);
        dispose();
    }
    
    /**
     * Requested sizes are multiplied by the global scale factor and truncated to int.
     */
    public void setSize(int x, int y) {
        super.setSize((int)(x *UiScaling.scaleFactor),(int)(y *UiScaling.scaleFactor));
    }

    /**
     * Showing applies the editor's UI scale if one is set, then centres the dialog over its parent
     * from the parent's screen position and both sizes; no size is forced here, so the dialog
     * keeps the size it already has.
     */
    public void setVisible(boolean makeVisible) {
        
        if (makeVisible && editor!=null && editor.isScaleForUIElementsSet()) {
            UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        }
        
        if (makeVisible) {
            // caculate coordinates of dialog
            setLocation(
            (int)(getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2 - getBounds().getWidth() /2),
            (int)(getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2 - getBounds().getHeight() /2));
        }
        super.setVisible(makeVisible);
        
        // Focus is requested only after the dialog is shown, since a component not yet visible
        // cannot take it; the user can then type at once.
        if (makeVisible)
            textField.requestFocus();

        
    }
    
    /**
     * The lower-cased copy is used only for the prefix tests, so the returned URL keeps the user's
     * capitalisation, and a missing prefix is added in front of the trimmed text.
     */
    public String getUrl() {
        if (cancelled) return null;
        
        String url=textField.getText().trim();
        String lowerCaseUrl=url.toLowerCase();
        
        // prepend the default prefix when none of the known ones is present
        if (!lowerCaseUrl.startsWith(decode(""))
        && !lowerCaseUrl.startsWith(decode(""))
        && !lowerCaseUrl.startsWith(decode(""))
        && !lowerCaseUrl.startsWith(decode("")))
            url=decode("")+url;
        
                
        return url;
    }
    
    // XOR-decodes an obfuscated string literal
    private static String decode(String s) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // result has the input's length and a second pass restores the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel label;
    private javax.swing.JButton okButton;
    private javax.swing.JTextField textField;
    // End of variables declaration//GEN-END:variables
    
}
