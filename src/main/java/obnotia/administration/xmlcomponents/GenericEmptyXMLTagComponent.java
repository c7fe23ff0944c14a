/*
 * Builds the small flat blue button that stands for an empty XML tag. With an element set, the
 * button shows the element's name attribute between two fixed strings; otherwise it shows a
 * placeholder. The static flag, shared by all instances, forces the placeholder when true.
 * getDefaultNullComponent toggles flag while HTMLEditor.counter is nonzero, and
 * getDefaultComponent increments the counter when flag is set.
 */
package obnotia.administration.xmlcomponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

import obnotia.administration.editors.HTMLEditor;

public class GenericEmptyXMLTagComponent
{

    public Element element;
    public String label;
    public static boolean flag = false;

    public GenericEmptyXMLTagComponent()
    {
    }

    public void setElement(Element element1)
    {
        element = element1;
    }

    public Element getElement()
    {
        return element;
    }

    public GenericEmptyXMLTagComponent(String s)
    {
        label = s;
    }

    /**
     * A null element yields the placeholder instead of failing, and a true flag does the same even
     * when an element is set.
     */
    public Component getComponent()
    {
        if(!flag && element != null)
            return getDefaultComponent();
        else
            return getDefaultNullComponent(unscramble(""));
    }

    public Component getDefaultComponent()
    {
        boolean flag1 = flag;
        // The name attribute is converted with toString, so the element must carry a
        // NameAttribute.
        JButton jbutton = new JButton(new StringBuffer().append(unscramble("")).append(getElement().getAttributes().getAttribute(StyleConstants.NameAttribute).toString()).append(unscramble("")).toString());
        // BasicButtonUI with no painted border and zero margins makes the button draw as plain
        // blue text.
        jbutton.setUI(new BasicButtonUI());
        jbutton.setBorderPainted(false);
        jbutton.setForeground(Color.blue);
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        // Pinning the preferred and maximum sizes to the minimum stops layouts from stretching the
        // button beyond its text.
        jbutton.setPreferredSize(jbutton.getMinimumSize());
        jbutton.setMaximumSize(jbutton.getMinimumSize());
        if(flag1)
            HTMLEditor.counter++;
        return jbutton;
    }

    Component getDefaultNullComponent(String s)
    {
        boolean flag1 = flag;
        JButton jbutton = new JButton(new StringBuffer().append(unscramble("")).append(s).append(unscramble("")).toString());
        jbutton.setUI(new BasicButtonUI());
        jbutton.setBorderPainted(false);
        jbutton.setForeground(Color.blue);
        jbutton.setMargin(new Insets(0, 0, 0, 0));
        jbutton.setPreferredSize(jbutton.getMinimumSize());
        jbutton.setMaximumSize(jbutton.getMinimumSize());
        // Each call while the counter is nonzero flips the shared flag. For example, with counter
        // 1 and flag false, one call sets flag true. The next getComponent then takes this path
        // again and sets it back to false.
        if(HTMLEditor.counter != 0)
            flag = !flag1;
        return jbutton;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String unscramble(String s)
    {
        // Each character is XORed with a key chosen by its index mod 5, so the result has the
        // input's length and decoding twice gives back the input.
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        while(j < i)
        {
            int l;
            switch(j % 5)
            {
            case 0:
                l = 127;
                break;

            case 1:
                l = 25;
                break;

            case 2:
                l = 92;
                break;

            case 3:
                l = 63;
                break;

            default:
                l = 8;
                break;
            }
            ac[j] = (char)(ac[j] ^ l);
            j++;
        }
        return new String(ac);
    }

}
