package obnotia.administration.editors;

import javax.swing.text.html.HTML;

/**
 * The reader's custom inline tags (their names are hidden strings) and the key their attributes are kept under.
 */
class CustomTagNames
{
    static final HTML.Tag primaryInlineTag = new HTML.UnknownTag("");
    static final HTML.Tag secondaryInlineTag = new HTML.UnknownTag("");
    /** Character attributes of a custom inline tag are stored under its tag, as for SPAN. */
    static final Object CUSTOM_TAG = primaryInlineTag;
}
