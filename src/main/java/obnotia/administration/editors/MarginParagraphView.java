/*
 * Paragraph view that exposes its top margin as an int taken from the element's CSS margin-top
 * attribute. Apart from that, it keeps the standard HTML paragraph behaviour.
 */
package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.CSS;
import javax.swing.text.html.ParagraphView;

/** A {@link ParagraphView} that reports its top margin.
 * */
public class MarginParagraphView extends ParagraphView
{   
    public MarginParagraphView (Element e)
    {  
        super(e); 
    } 

    public int getMarginTop ()
    {
        AttributeSet attr = this.getAttributes();
        
        // With state 0, a missing margin-top returns 0 early.
        if ((UiScaling.state == 0) && (attr.getAttribute (CSS.Attribute.MARGIN_TOP) == null))
            return 0;
        
        boolean defined = attr.isDefined (CSS.Attribute.MARGIN_TOP);
        
        // With a non-zero state the result is only a flag: 1 if margin-top is defined locally,
        // else 0.
        if (UiScaling.state != 0)
            return defined ? 1 : 0;
        
        if (defined)
        {
            // The parsed length is truncated toward zero, so a parsed value of 12.7 returns 12.
            return (int) UiScaling.parseLength(
                      this.getAttributes().getAttribute (CSS.Attribute.MARGIN_TOP).toString());
        }
        
        return 0;
    }

    /**
     * Redeclared here so that classes in this package can call it; it only delegates.
     */
    protected void setInsets (short top, short left, short bottom, short right)
    {
        super.setInsets (top, left, bottom, right);
    }
}
