package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.InlineView;

/**
 * The view of a run of text (content), styled by the CSS of its element.
 */
public class ContentTagView extends InlineView {

    public ContentTagView(Element elem) {
        super(elem);
    }
}
