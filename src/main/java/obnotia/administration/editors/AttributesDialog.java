/*
 * Shows a modal dialog around a BorderEditorPanel for editing the four border sides of a document
 * element. loadAttributes reads width, style and color for each side through UiScaling, pushes
 * them into the panel, then binds the element and a copy of the attribute set. setEditor should
 * come before setVisible(true) so that the editor's UI scale is applied when the dialog is shown;
 * showing also sizes the dialog and centers it on its parent. After the dialog closes,
 * getAttributes hands back the panel's currentAttributes, or null once closeDialog has flagged the
 * panel as cancelled.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

public class AttributesDialog extends JDialog
{
    /**
     * Holds the edit state: its cancelled flag and currentAttributes are what getAttributes
     * reports.
     */
    BorderEditorPanel attributePanel;
    /**
     * Read only by setVisible to apply the editor's UI scale; null until setEditor is called.
     */
    HTMLEditor editor;

    public AttributesDialog(Frame parent, boolean modal)
    {
        super(parent, true);
        this.attributePanel = new BorderEditorPanel();
        initComponents();
        setResizable(false);
        getContentPane().add(this.attributePanel);
        this.attributePanel.selfComponent = this;
    }

    public AttributesDialog(Dialog parent, boolean modal)
    {
        super(parent, true);
        this.attributePanel = new BorderEditorPanel();
        initComponents();
        getContentPane().add(this.attributePanel);
        setResizable(false);
        this.attributePanel.selfComponent = this;
    }

    private void initComponents()
    {
        addWindowListener(new AttributesDialogWindowListener(this));
        pack();
    }

    private void closeDialog(WindowEvent evt)
    {
        // Setting the flag before hiding makes any later getAttributes return null, so the caller
        // drops the edits.
        attributePanel.cancelled = true;
        setVisible(false);
        dispose();
    }

    /**
     * Width and color of each side are resolved from both the attribute set and the element, while
     * style comes from the set alone; the panel receives a SimpleAttributeSet copied from attr, so
     * its edits land in that copy and not in the caller's set.
     */
    public void loadAttributes(AttributeSet attr, Element element)
    {
        // load attributeSet and element into panel
        int topWidth = UiScaling.topBorderWidth(attr, element);
        String topStyle = UiScaling.getTopBorderStyle(attr);

        Color topColor = UiScaling.getTopBorderColor(element, attr);

        int rightWidth =  UiScaling.rightBorderWidth(attr, element);
        String rightStyle =  UiScaling.getRightBorderStyle(attr);
        Color rightColor =  UiScaling.getRightBorderColor(element, attr);

        int leftWidth = UiScaling.leftBorderWidth(attr, element);
        String leftStyle = UiScaling.getLeftBorderStyle(attr);
        Color leftColor = UiScaling.getLeftBorderColor(element, attr);


        int bottomWidth = UiScaling.bottomBorderWidth(attr, element);
        String bottomStyle = UiScaling.getBottomBorderStyle(attr);
        Color bottomColor = UiScaling.getBottomBorderColor(element, attr);

        this.attributePanel.setTopBorder(topWidth, topStyle, topColor);
        this.attributePanel.setBottomBorder(bottomWidth, bottomStyle, bottomColor);
        this.attributePanel.setLeftBorder(leftWidth, leftStyle, leftColor);
        this.attributePanel.setRightBorder(rightWidth, rightStyle, rightColor);
        SimpleAttributeSet attr1 = new SimpleAttributeSet(attr);

        attributePanel.bindElement(element);
        attributePanel.setAttributes(attr1);

    }

    /**
     * Yields null after closeDialog; otherwise it passes through whatever the panel holds in
     * currentAttributes, without copying.
     */
    public AttributeSet getAttributes()
    {
        AttributeSet as = null;
        if(attributePanel.cancelled)
            return null;

        as = attributePanel.currentAttributes;

        return as;
    }

    /**
     * Hands the editor to the panel too, and keeps it here so the scale can be applied on show.
     */
    public void setEditor(HTMLEditor editor)
    {
        this.attributePanel.setEditor(editor);
        this.editor = editor;
    }

    /**
     * Standalone launch: an empty frame centered on screen with the dialog over it and nothing
     * loaded.
     */
    public static void main(String args[])
    {
        JFrame frame = new JFrame();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        new AttributesDialog(frame, true).setVisible(true);
    }

    /**
     * Each requested size is multiplied by UiScaling.scaleFactor and truncated; for example,
     * 490x310 at factor 1.5 becomes 735x465.
     */
    public void setSize(int w, int h)
    {
        double scale = UiScaling.scaleFactor;
        super.setSize((int) (w*scale), (int) (h*scale));
    }

    public void setVisible(boolean bnew)
    {
        // Hiding skips resizing and centering and only makes sure the panel is left visible.
        if(!bnew)
        {
            this.attributePanel.setVisible(true);
            super.setVisible(bnew);
            return;
        }
        // The size is reset on every show, so a size set in the meantime does not carry over.
        setSize(490,310);
        if(bnew && this.editor != null)
        {
            // Scaling is applied only when the editor reports that a UI scale has been set.
            if(editor.isScaleForUIElementsSet())
            UiScaling.applyScale(this, editor.getScaleForUIElements(),editor);
        }
        // Centers on the parent: parent screen x plus half the width difference. A parent at x=100
        // and 800 wide with a 490-wide dialog gives 100 + (400 - 245) = 255. The parent must be
        // showing, since getLocationOnScreen throws otherwise.
        int posX = (int) (this.getParent().getLocationOnScreen().x + ((this.getParent().getBounds().getWidth()/2) - (this.getBounds().getWidth()/2)));
        int posY = (int) (this.getParent().getLocationOnScreen().y + ((this.getParent().getBounds().getHeight()/2) - (this.getBounds().getHeight()/2)));
        setLocation(posX,posY);
        this.attributePanel.setVisible(true);
        super.setVisible(bnew);
    }

    /**
     * Static bridge that lets other package classes reach the private closeDialog, which marks the
     * edit cancelled and disposes the dialog.
     */
    static void dispatchCloseDialog(AttributesDialog dialog, WindowEvent event)
    {
        dialog.closeDialog(event);
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        // toCharArray returns a fresh array, so the argument is untouched; because XOR is its own
        // inverse, applying the method twice returns the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while(i < length)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
