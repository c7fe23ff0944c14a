/*
 * Subclass of CssAttributeValue with its own constants: nine built from strings decoded by a local
 * copy of the XOR routine with a different key cycle, and others built from CSS.Attribute names.
 * Unlike CssAttributeValue.named, these constructors register nothing, so fromCssAttribute never
 * returns them. The fields that share names with the parent's, such as marginLeft, hide those
 * fields and are different objects. Because comparison is by identity, CssSpecialValue.marginLeft
 * never equals CssAttributeValue.marginLeft, even though both wrap the same name.
 */
package obnotia.administration.editors;

import javax.swing.text.html.CSS;

class CssSpecialValue extends CssAttributeValue
{

    /**
     * Safe to call during field initialization because unscrambleSpecial is static and reads no
     * fields.
     */
    public static final CssSpecialValue SPECIAL_1 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_2 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_3 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_4 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_5 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_6 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_7 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_8 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue SPECIAL_9 = new CssSpecialValue(unscrambleSpecial(""));
    public static final CssSpecialValue marginLeft = new CssSpecialValue(CSS.Attribute.MARGIN_LEFT.toString());
    public static final CssSpecialValue marginRight = new CssSpecialValue(CSS.Attribute.MARGIN_RIGHT.toString());
    public static final CssSpecialValue marginTop = new CssSpecialValue(CSS.Attribute.MARGIN_TOP.toString());
    public static final CssSpecialValue marginBottom = new CssSpecialValue(CSS.Attribute.MARGIN_BOTTOM.toString());
    public static final CssSpecialValue paddingLeft = new CssSpecialValue(CSS.Attribute.PADDING_LEFT.toString());
    public static final CssSpecialValue paddingRight = new CssSpecialValue(CSS.Attribute.PADDING_RIGHT.toString());
    public static final CssSpecialValue paddingTop = new CssSpecialValue(CSS.Attribute.PADDING_TOP.toString());
    public static final CssSpecialValue paddingBottom = new CssSpecialValue(CSS.Attribute.PADDING_BOTTOM.toString());
    /**
     * Only this class has a constant for the background shorthand; the parent has one for
     * backgroundImage instead.
     */
    public static final CssSpecialValue background = new CssSpecialValue(CSS.Attribute.BACKGROUND.toString());
    public static final CssSpecialValue specialKeywordZ = new CssSpecialValue("specialKeywordZ");

    public CssSpecialValue(String newValue)
    {
        super(newValue);
    }

    /**
     * Uses the same single-pass loop as CssAttributeValue.unscramble, but with its own five keys.
     * A six-character string uses the case 0 key at both index 0 and index 5.
     */
    private static String unscrambleSpecial(String in)
    {
        char chars[] = in.toCharArray();
        int i1 = chars.length;
        int k = 0;
        boolean flag = i1 != 1;
        int j = k;
        do
        {
body:
            {
                if(flag)
                {
                    if(k >= i1)
                    {
                        break body;
                    }
                    j = k;
                }
                char original = chars[j];
                byte key;
                switch(k % 5)
                {
                case 0:
                    key = 88;
                    break;

                case 1:
                    key = 3;
                    break;

                case 2:
                    key = 54;
                    break;

                case 3:
                    key = 77;
                    break;

                default:
                    key = 69;
                    break;
                }
                char decoded = (char)(original ^ key);
                chars[j] = decoded;
                k++;
                if(i1 == 0)
                {
                    continue;
                }
                j = i1;
                flag = true;
                continue;
            }
            break;
        } while(true);
        return new String(chars);
    }

}
