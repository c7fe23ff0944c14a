/*
 * Base holder for one editable field: it keeps a string value, the Swing component that shows it,
 * the text Element it belongs to and an enabled flag. Subclasses such as DialogFieldEditor
 * override the setters. isBoundToDocument asks the element's EditorDocument2 for a lookup at the
 * element's start offset.
 */
package obnotia.administration.editors.fields;

import java.awt.Component;

import javax.swing.text.Element;

import obnotia.administration.editors.EditorDocument2;
import obnotia.administration.editors.HTMLEditor;

public class EditableValue
{

    /**
     * Defaults to true. DialogFieldEditor reads it while building its UI, so setEnabled must come
     * before setComponent to take effect.
     */
    boolean enabled = true;
    String value;
    protected Component component;
    Element element;
    /**
     * Static, so one value is shared by every instance and subclass.
     * DialogFieldEditor.setComponent increments it.
     */
    public static int mode;

    /** Creates new EditableValue. */
    public EditableValue()
    {
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setValue(String s)
    {
        value = s;
    }

    public String getValue()
    {
        return value;
    }

    public String getStoredValue()
    {
        return value;
    }

    public void setComponent(Component component1)
    {
        component = component1;
    }

    public void setComponentRef(Component component1)
    {
        component = component1;
    }

    public void setElement(Element element1)
    {
        element = element1;
    }

    public Element getElement()
    {
        return element;
    }

    /**
     * The element must be set and its document must be an EditorDocument2, or the cast fails. When
     * the lookup finds nothing and mode is nonzero, HTMLEditor.counter is incremented as a side
     * effect.
     */
    public boolean isBoundToDocument()
    {
        int mode1 = mode;
        if(((EditorDocument2)element.getDocument()).lookup(element.getStartOffset(), unscramble("")) != null)
            return true;
        if(mode1 != 0)
            HTMLEditor.counter++;
        return false;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String unscramble(String s)
    {
        // Each character is XORed with a key that cycles every five positions, so decoding keeps
        // the length and is its own inverse.
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        while(j < i)
        {
            int l;
            switch(j % 5)
            {
            case 0:
                l = 4;
                break;

            case 1:
                l = 30;
                break;

            case 2:
                l = 22;
                break;

            case 3:
                l = 117;
                break;

            default:
                l = 110;
                break;
            }
            ac[j] = (char)(ac[j] ^ l);
            j++;
        }
        return new String(ac);
    }

}
