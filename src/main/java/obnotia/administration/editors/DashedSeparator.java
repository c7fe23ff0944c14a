/*
 * Paints a one-pixel black dashed line through the middle of the component, horizontal or vertical
 * according to orientation, which defaults to horizontal. All instances share one static stroke.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class DashedSeparator extends JComponent
{
    /**
     * A single entry repeats as both dash and gap, so the line alternates 3 units drawn and 3
     * units blank.
     */
    static float[] dashArray = {3};
    static BasicStroke dashStroke = new BasicStroke((float) 1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, (float) 1,
                                                    dashArray, (float) 0);
    /**
     * orientation flag
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    int orientation = 0;

    public void paint(Graphics g)
    {
        g.setColor(Color.black);
        ((Graphics2D) g).setStroke(dashStroke);


        // An orientation value other than HORIZONTAL or VERTICAL paints nothing.
        if(orientation == HORIZONTAL)
        {
            g.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2);
        }

        if(orientation == VERTICAL)
        {
            g.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
        }
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }
}
