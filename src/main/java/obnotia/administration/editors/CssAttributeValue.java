/*
 * Holds string-valued keys for CSS attributes in three groups: sixteen constants built in the
 * static block from decoded strings, constants built from Swing CSS.Attribute names and registered
 * in a lookup table, and a few plain named constants. fromCssAttribute maps a CSS.Attribute to a
 * key by comparing its name against decoded strings in a fixed order, then falls back to the
 * table, then to a fresh instance. The class does not override equals, so keys compare by identity
 * and only the shared constants give stable matches. The value is mutable, and toString returns
 * it.
 */
package obnotia.administration.editors;

import javax.swing.text.html.CSS;

public class CssAttributeValue
{

    /**
     * Blank finals assigned only in the static block at the end of the class. fromCssAttribute
     * returns ATTRIBUTE_1 to ATTRIBUTE_14 and ATTRIBUTE_16.
     */
    public static final CssAttributeValue ATTRIBUTE_1;
    public static final CssAttributeValue ATTRIBUTE_2;
    public static final CssAttributeValue ATTRIBUTE_3;
    public static final CssAttributeValue ATTRIBUTE_4;
    public static final CssAttributeValue ATTRIBUTE_5;
    public static final CssAttributeValue ATTRIBUTE_6;
    public static final CssAttributeValue ATTRIBUTE_7;
    public static final CssAttributeValue ATTRIBUTE_8;
    public static final CssAttributeValue ATTRIBUTE_9;
    public static final CssAttributeValue ATTRIBUTE_10;
    public static final CssAttributeValue ATTRIBUTE_11;
    public static final CssAttributeValue ATTRIBUTE_12;
    public static final CssAttributeValue ATTRIBUTE_13;
    public static final CssAttributeValue ATTRIBUTE_14;
    public static final CssAttributeValue ATTRIBUTE_15;
    public static final CssAttributeValue ATTRIBUTE_16;
    // named keys; the one of a CSS property is what fromCssAttribute returns for it
    private static final java.util.Hashtable byAttribute = new java.util.Hashtable();
    /**
     * named() registers each key in byAttribute, so these lines must stay below the byAttribute
     * declaration. Otherwise put would run on a null table and class initialization would fail.
     */
    public static final CssAttributeValue marginLeft = named(CSS.Attribute.MARGIN_LEFT);
    public static final CssAttributeValue marginRight = named(CSS.Attribute.MARGIN_RIGHT);
    public static final CssAttributeValue marginTop = named(CSS.Attribute.MARGIN_TOP);
    public static final CssAttributeValue marginBottom = named(CSS.Attribute.MARGIN_BOTTOM);
    public static final CssAttributeValue paddingLeft = named(CSS.Attribute.PADDING_LEFT);
    public static final CssAttributeValue paddingRight = named(CSS.Attribute.PADDING_RIGHT);
    public static final CssAttributeValue paddingTop = named(CSS.Attribute.PADDING_TOP);
    public static final CssAttributeValue paddingBottom = named(CSS.Attribute.PADDING_BOTTOM);
    public static final CssAttributeValue width = named(CSS.Attribute.WIDTH);
    public static final CssAttributeValue height = named(CSS.Attribute.HEIGHT);
    public static final CssAttributeValue margin = named(CSS.Attribute.MARGIN);
    public static final CssAttributeValue backgroundImage = named(CSS.Attribute.BACKGROUND_IMAGE);
    /**
     * From here on the constants wrap plain strings and are not registered. fromCssAttribute
     * therefore never returns these instances.
     */
    public static final CssAttributeValue heightAttribute = new CssAttributeValue("heightAttribute");
    public static final CssAttributeValue widthAttribute = new CssAttributeValue("widthAttribute");
    public static final CssAttributeValue keywordK = new CssAttributeValue("keywordK");
    public static final CssAttributeValue keywordP = new CssAttributeValue("keywordP");
    public static final CssAttributeValue keywordQ = new CssAttributeValue("keywordQ");
    /**
     * Package-private and mutable. It is also what toString returns.
     */
    String value;

    public CssAttributeValue(String newValue)
    {
        value = newValue;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Changing the value of a shared constant changes it for every holder of that constant.
     */
    public void setValue(String newValue)
    {
        value = newValue;
    }

    public String toString()
    {
        return value;
    }

    /**
     * Creates the key from the attribute's name and stores it under the attribute object itself.
     * Later lookups succeed only with that same attribute instance; a null attr throws before
     * anything is stored.
     */
    private static CssAttributeValue named(CSS.Attribute attr)
    {
        CssAttributeValue key = new CssAttributeValue(attr.toString());
        byAttribute.put(attr, key);
        return key;
    }

    /**
     * Returns the shared constant matching the attribute's name, or a new
     * instance wrapping that name when none matches.
     */
    public static CssAttributeValue fromCssAttribute(CSS.Attribute attr)
    {
        // Read once per call. When it is nonzero, every block below is skipped, and only the first
        // comparison decides between ATTRIBUTE_16 and the table lookup.
        int editorFlag = UiScaling.flag;
        // With editorFlag 0, each block returns its constant if the previous comparison matched
        // and otherwise computes the next comparison. Fourteen matches map in order to ATTRIBUTE_1
        // to 8, then 11, 9, 10, 12, 13, 14; the fifteenth maps to ATTRIBUTE_16. A null attr throws
        // here.
        boolean flag = attr.toString().equals(unscramble(""));
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_1;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_2;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_3;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_4;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_5;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_6;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_7;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_8;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_11;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_9;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_10;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_12;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_13;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        if(editorFlag == 0)
        {
            if(flag)
            {
                return ATTRIBUTE_14;
            }
            flag = attr.toString().equals(unscramble(""));
        }
        // Holds the last comparison made: the fifteenth when editorFlag is 0, otherwise the first.
        if(flag)
        {
            return ATTRIBUTE_16;
        } else
        {
            // Names with no registered key get a new instance on every call. Two calls for the
            // same attribute then return distinct objects that are not equal.
            return byAttribute.get(attr) != null ? (CssAttributeValue) byAttribute.get(attr) : new CssAttributeValue(attr.toString());
        }
    }

    /**
     * Returns a new string in which each character is XORed with a key chosen by its index modulo
     * 5. For example, index 7 takes the case 2 key, and indices 4, 9 and 14 take the default
     * branch.
     */
    private static String unscramble(String in)
    {
        char chars[] = in.toCharArray();
        int i = chars.length;
        int k = 0;
        // Together with the length checks below, this visits each index exactly once. Length 0
        // breaks before any read; length 1 processes index 0 and then breaks on the next pass.
        boolean flag = i != 1;
        int j = k;
        do
        {
body:
            {
                if(flag)
                {
                    if(k >= i)
                    {
                        // Leaving the labeled block reaches the break after it, which ends the
                        // loop. The continue statements below skip that break and start the next
                        // pass.
                        break body;
                    }
                    j = k;
                }
                char original = chars[j];
                byte key;
                switch(k % 5)
                {
                case 0:
                    key = 20;
                    break;

                case 1:
                    key = 36;
                    break;

                case 2:
                    key = 93;
                    break;

                case 3:
                    key = 123;
                    break;

                default:
                    key = 93;
                    break;
                }
                char decoded = (char)(original ^ key);
                chars[j] = decoded;
                k++;
                if(i == 0)
                {
                    continue;
                }
                j = i;
                flag = true;
                continue;
            }
            break;
        } while(true);
        return new String(chars);
    }

    /**
     * Static initializers run in textual order, so this block runs after every field initializer
     * above. The ATTRIBUTE constants are still null while the named and plain constants are built.
     */
    static 
    {
        ATTRIBUTE_1 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_2 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_3 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_4 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_5 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_6 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_7 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_8 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_9 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_10 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_11 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_12 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_13 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_14 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_15 = new CssAttributeValue(unscramble(""));
        ATTRIBUTE_16 = new CssAttributeValue(unscramble(""));
    }
}
