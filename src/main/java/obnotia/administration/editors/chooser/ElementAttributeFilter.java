package obnotia.administration.editors.chooser;

/**
 * ElementAttributeFilter accepts elements by the value of one of their
 * attributes.
 */
public class ElementAttributeFilter implements ElementFilter {
    
    /**
     * Matches the element to fulfill filter rules
     * @param element 
     * @return true - the element matches the rule
     */
    public boolean matches(final javax.swing.text.Element element) {
        Object value = element.getAttributes().getAttribute(unscramble(""));
        if (value == null) {
            return false;
        }
        if (value.toString().equals(unscramble(""))) {
            return true;
        }
        return false;
    }
    
    /**
     * Case-insensitive matches the element to fulfill filter rules
     * @param element 
     * @return true - the element matches the rule
     */
    public boolean matchesIgnoreCase(final javax.swing.text.Element element)
    {
        Object value = element.getAttributes().getAttribute(unscramble(""));
        if (value == null) {
            return false;
        }
        if (unscramble("").equalsIgnoreCase(value.toString())) {
            return true;
        }
        return false;
    }
    
    /**
     * Unmangles the strings
     *
     * @param s
     *            String the string to unmangle
     * @return s String unmangled string
     */
    private static String unscramble(final String s) {
        char[] ch = s.toCharArray();
        int len = ch.length;
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0: {
                    ch[i] = (char) (ch[i] ^ 0x78);
                    break;
                }
                case 1: {
                    ch[i] = (char) (ch[i] ^ 0x1c);
                    break;
                }
                case 2: {
                    ch[i] = (char) (ch[i] ^ 0x5f);
                    break;
                }
                case 3: {
                    ch[i] = (char) (ch[i] ^ 0x29);
                    break;
                }
                default: {
                    ch[i] = (char) (ch[i] ^ 0x21);
                }
            }
        }
        return new String(ch);
    }
}
