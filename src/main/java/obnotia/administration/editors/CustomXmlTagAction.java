package obnotia.administration.editors;

import javax.swing.text.html.HTML;

/**
 * The tag under which the reader registers a custom XML tag. It is equal to the unknown tag of the
 * same name that the parser hands on, so the reader finds its action.
 */
class CustomXmlTagAction extends HTML.UnknownTag {
    private final boolean causesBreak;
    private final boolean isBlock;

    CustomXmlTagAction(EditorHtmlReader reader, String name, boolean causesBreak, boolean isBlock) {
        super(name);
        this.causesBreak = causesBreak;
        this.isBlock = isBlock;
    }

    public boolean breaksFlow() {
        return causesBreak;
    }

    public boolean isBlock() {
        return isBlock;
    }
}
