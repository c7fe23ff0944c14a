/*
 * Shows a JColorChooser above a row of three buttons and records both which button closed the
 * dialog and the last color picked. A change listener on the chooser's selection model copies each
 * new color into selectedColor. The button and window listener classes route through the static
 * bridge methods to private handlers, which set result, hide and dispose the dialog. Each
 * setVisible(true) clears selectedColor, sizes and scales the window and centers it on its parent,
 * so a caller shows the dialog and reads getResult and getSelectedColor after it closes.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A color chooser dialog with OK, Auto and Cancel buttons.
 */
public class ColorChooserDialog extends JDialog implements ChangeListener
{

    /**
     * Stays null until the selection model reports a change after the dialog was last shown;
     * initialColor only seeds what the chooser displays.
     */
    Color selectedColor = null;
    Color initialColor = null;

    /**
     * A return status code - returned if OK button is pressed
     */
    public static int OK_RESULT = 0;

    /**
     * A return status code - returned if AUTO button has been pressed
     */
    public static int AUTO_RESULT = 1;

    /**
     * A return status code - returned if Cancel button has been pressed
     */
    public static int CANCEL_RESULT = 2;
    /**
     * Overwritten by whichever handler closes the dialog with OK_RESULT, AUTO_RESULT or
     * CANCEL_RESULT; closing the window stores CANCEL_RESULT.
     */
    int result = 0;
    /**
     * Optional: when it is null or has no UI scale set, setVisible skips the extra scaling step.
     */
    HTMLEditor editor;

    private JColorChooser colorChooser;
    private JButton autoButton;
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JButton okButton;

    /**
     * Creates a color chooser dialog.
     */
    public ColorChooserDialog(Frame owner, boolean modal, String title)
    {
        super(owner, modal);
        setTitle(title);

        initComponents();

        // Registered only after initComponents, because the chooser does not exist before it; this
        // listener is the only path that fills selectedColor.
        colorChooser.getSelectionModel().addChangeListener(this);
        // Seeds initialColor with the chooser's own background, so the chooser starts on that
        // color.
        this.setInitialColor(colorChooser.getBackground());
    }

    /**
     * Creates a color chooser dialog.
     */
    public ColorChooserDialog(Dialog owner, boolean modal, String title)
    {
        super(owner, modal);
        setTitle(title);

        initComponents();

        colorChooser.getSelectionModel().addChangeListener(this);
        this.setInitialColor(colorChooser.getBackground());
    }

    private void initComponents()
    {
        colorChooser = new JColorChooser();
        buttonPanel = new JPanel();
        okButton = new JButton();
        autoButton = new JButton();
        cancelButton = new JButton();

        // Routes the window close button to onWindowClosing through bridgeWindowClosing.
        addWindowListener(new ColorDialogWindowListener(this));
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.Y_AXIS));
        getContentPane().add(colorChooser, decodeString(""));

        okButton.setText(decodeString(""));
        okButton.addActionListener(new FontSettingsActionListenerA(this));

        buttonPanel.add(okButton);

        autoButton.setText(decodeString(""));
        autoButton.addActionListener(new FontSettingsActionListenerB(this));

        buttonPanel.add(autoButton);

        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new FontSettingsActionListenerC(this));

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, decodeString(""));

        // The packed size does not last, since setVisible always resets the size to 440 by 440
        // before scaling.
        pack();
    }

    /**
     * Each handler stores its code before hiding, so getResult already holds the final value once
     * the dialog is gone; dispose then releases the window's native resources.
     */
    private void onCancel(java.awt.event.ActionEvent evt)
    {
        result = CANCEL_RESULT;
        setVisible(false);
        this.dispose();
    }

    private void onAuto(java.awt.event.ActionEvent evt)
    {
        result = AUTO_RESULT;
        setVisible(false);
        this.dispose();
    }

    private void onOk(java.awt.event.ActionEvent evt)
    {
        result = OK_RESULT;
        setVisible(false);
        this.dispose();
    }

    public void setInitialColor(Color color)
    {
        initialColor = color;
        // A null color is stored but leaves the chooser untouched; setVisible later resets the
        // chooser to its background when the dialog is shown.
        if (color != null)
        {
            this.colorChooser.setColor(color);
        }
    }

    /**
     * Gets the color the user selected.
     *
     * @return The color that was selected.  If no color has been
     *	selected, then the result is <code>null</code>.
     *
     */
    public Color getSelectedColor()
    {
        return selectedColor;
    }

    private void onWindowClosing(java.awt.event.WindowEvent evt)
    {
        result = CANCEL_RESULT;
        setVisible(false);
        this.dispose();
    }

    public int getResult()
    {
        return result;
    }

    /**
     * Each requested dimension is multiplied by the global scale factor and truncated, e.g. 440 at
     * factor 1.25 becomes 550.
     */
    public void setSize(int x, int y)
    {
        super.setSize((int) ((double) x * UiScaling.scaleFactor), (int) ((double) y * UiScaling.scaleFactor));
    }

    public void setVisible(boolean value)
    {
        if (value == true)
        {
            // Runs before selectedColor is cleared, so a change event fired by this programmatic
            // setColor does not count as a user choice.
            if (this.initialColor == null) {
				colorChooser.setColor(colorChooser.getBackground());
			}
            selectedColor = null;
        }
        // Applied when hiding as well as when showing.
        setSize(440, 440);
        if (value == true && editor != null && editor.isScaleForUIElementsSet())
        {
            UiScaling.applyScale(this, editor.getScaleForUIElements(), editor);
        }

        // Needs the parent showing on screen, because getLocationOnScreen throws
        // IllegalComponentStateException otherwise; e.g. a parent at x 100 and 800 wide with a
        // 440-wide dialog gives x = 100 + 400 - 220 = 280.
        if (value == true)
        {
            // Set place of this window to the center of its parent
            setLocation((int) (getParent().getLocationOnScreen().x + (getParent().getBounds().getWidth() / 2) - (getBounds().getWidth() / 2)), (int) (getParent().getLocationOnScreen().y + (getParent().getBounds().getHeight() / 2) - (getBounds().getHeight() / 2)));
        }
        super.setVisible(value);
    }

    public static void main(String s[])
    {
    }

    public void stateChanged(ChangeEvent e)
    {
        // Runs on every selection change, so the last change before closing wins, whichever button
        // then closes the dialog.
        selectedColor = colorChooser.getColor();
    }

    // Entry points for the listener classes of this dialog
    static void bridgeOk(ColorChooserDialog dialog, java.awt.event.ActionEvent evt)
    {
        dialog.onOk(evt);
    }

    static void bridgeAuto(ColorChooserDialog dialog, java.awt.event.ActionEvent evt)
    {
        dialog.onAuto(evt);
    }

    static void bridgeCancel(ColorChooserDialog dialog, java.awt.event.ActionEvent evt)
    {
        dialog.onCancel(evt);
    }

    static void bridgeWindowClosing(ColorChooserDialog dialog, java.awt.event.WindowEvent evt)
    {
        dialog.onWindowClosing(evt);
    }
    
     // Decodes a string by XOR with a repeating five-character key
     private static String decodeString(String encrypted) {
        // Works on a copy of the input's characters; XOR with the same key character twice
        // restores the original, so the transform is its own inverse.
        char[] chars = encrypted.toCharArray();
        boolean b;

        int size = chars.length;
        if(size<=1)   b=false;
        else   b=true;
        for(int i=0; b?i<size:i<size; i++)
        {
            char keyChar;
            // Index 0 and index 5 share the first key character, while index 7 uses the third.
            switch(i%5)
            {
                case 0: keyChar='(';break;
                case 1: keyChar='X';break;
                case 2: keyChar='5';break;
                case 3: keyChar='$';break;
                default: keyChar='U';break;

            }
            chars[i] = (char)(chars[i] ^ keyChar);   // XOR

        }
        return new String(chars);
    }
}
