/*
 * View that lays out its element's content and places tabs. Layout uses Integer.MAX_VALUE - 1 as
 * the width, so content does not wrap. The exception is when state is 0 and the parent's
 * white-space attribute matches a specific value; then the offered width is used. Without a tab
 * set and with left alignment, tab stops fall on a fixed grid measured from the tab base;
 * otherwise the inherited tab logic applies.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.CSS;

/** Tab stop view.
 * */
public class TabStopView extends BoxContainer 
{
    public TabStopView (Element elem)
    {
        super (elem);
    }

    public float getMinimumSpan (int axis)
    {
        // Minimum equals preferred, so a parent cannot shrink this view below its natural size.
        return this.getPreferredSpan (axis);
    } 

    public int getResizeWeight (int axis)
    {
        // With a non-zero state, the axis value itself is returned as the weight.
        if (UiScaling.state != 0)
            return axis;
        
        switch (axis)
        {
            // Horizontally the view can absorb extra width, while vertically it stays fixed.
            case View.X_AXIS: 
                return 1;
                
            case View.Y_AXIS: 
                return 0;
                
            default: 
                // Any axis other than X or Y is rejected, with the axis number appended to the
                // message.
                throw new IllegalArgumentException (decryptString ("") + axis);
        }
    }

    public float getAlignment (int axis)
    {
        // Horizontal alignment 0 pins the view to the left edge.
        if (axis == View.X_AXIS)
            return 0.0F;
        
        return super.getAlignment (axis);
    } 

    protected void layout (int width, int height)
    {
        if ((UiScaling.state == 0) && (this.getParent() != null))
        {
            AttributeSet attr = this.getParent().getAttributes();
            
            if ((attr != null) && (attr.getAttribute (CSS.Attribute.WHITE_SPACE) != null))
            {
                if (attr.getAttribute (CSS.Attribute.WHITE_SPACE).toString().equalsIgnoreCase (decryptString ("")))
                {
                    super.layout (width, height);
                    return;
                }
            }
        }
        
        // Otherwise lay out without wrapping
        super.layout (Integer.MAX_VALUE - 1, height);
    } 

    public float nextTabStop (float x, int tabOffset)
    {
        // The grid is used only when state is 0, no tab set is defined and the alignment is left.
        if ((UiScaling.state == 0) && ((this.getTabSet() == null) && (StyleConstants.getAlignment (this.getAttributes()) == StyleConstants.ALIGN_LEFT)))
        {
            return this.computeTabStop (x, tabOffset);
        } 
        else
            
        return super.nextTabStop (x, tabOffset);
    } 
/*
 * Next tab stop on a grid of getTabCharCount() widths of 'W' in the current font.
 */
    protected float computeTabStop (float x, int tabOffset)
    {
        Document doc = this.getDocument();
        View v = this.getViewAtPosition (tabOffset, null);
        
        // Without a styled document or a child view at the offset, the stop is simply 10 past x.
        if ((!(doc instanceof StyledDocument)) || (v == null))
            return 10.0F + x;
        
        Font font = ((StyledDocument) doc).getFont (v.getAttributes());
        
        Toolkit tk       = Toolkit.getDefaultToolkit();
        FontMetrics metrics = tk.getFontMetrics (font);
        
        int charCount = this.getTabCharCount();
        // The width of 'W' in the child view's font sets the grid unit.
        int width     = metrics.charWidth ('W');
        
        int tabWidth  = charCount * width;
        int tabOrigin = (int) this.getTabBase();
        
        int xInt = (int) x;
        
        // Integer division snaps to the next grid line strictly after x. With origin 0 and a tab
        // width of 80, x=85 gives (85/80+1)*80 = 160, and x=80 also gives 160.
        return (float) 
                    ((((xInt - tabOrigin) / tabWidth) + 1) * tabWidth + tabOrigin);
    } 

    protected int getTabCharCount()
    {   
        // Tab width in characters; a subclass can override it to change the grid.
        return 8;
    }
    
    /**
     * Creates a new string by XORing each character with one of five masks chosen by index modulo
     * 5; a second pass returns the input.
     */
    private static String decryptString (String key)
    {
       final char charKey [] = key.toCharArray ();
       final int charKeyLength = charKey.length;
       
       int i = 0;
       while (i < charKeyLength)
       {
          int mask;
          switch (i % 5)
          {
             case 0:  mask = 52;  break;
             case 1:  mask = 105; break;
             case 2:  mask = 122; break;
             case 3:  mask = 119; break;
             default: mask = 10;  break;
          }
          charKey[i] = (char) (charKey[i] ^ mask);
          i++;
       }
       
       return new String (charKey);
    }
}
