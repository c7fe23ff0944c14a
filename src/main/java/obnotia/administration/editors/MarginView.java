package obnotia.administration.editors;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.CSS;

/**
 * A view with a CSS box (margins, borders) that may float beside its siblings.
 */
public interface MarginView
{
    AttributeSet getAttributes();

    default boolean isFloating()
    {
        Object value = getAttributes().getAttribute(CSS.Attribute.FLOAT);
        return value != null && !value.toString().trim().equalsIgnoreCase("none");
    }
}
