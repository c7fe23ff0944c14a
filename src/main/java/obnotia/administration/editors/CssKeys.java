package obnotia.administration.editors;

import javax.swing.text.html.CSS;

/**
 * Tells the keys of an attribute set that stand for CSS properties beside the CSS.Attribute keys.
 */
class CssKeys {

    /**
     * @return true for a key kept as a plain name (the parser's key of an attribute it does not know)
     *         that names a CSS property
     */
    static boolean isCssKey(Object key) {
        return key instanceof String && CSS.getAttribute((String) key) != null;
    }
}
