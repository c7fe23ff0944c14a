package obnotia.administration.editors.export;

import javax.swing.text.html.parser.DocumentParser;

/**
 * The project's HTML parser over its own DTD: the JDK's document parser hands the tags and text it
 * reads on to the reader, and throws a ChangedCharSetException for a charset declared in a META tag
 * unless told to ignore it.
 */
class HtmlTokenStream extends DocumentParser {
    /** Set by CustomHtmlParser from its own flag; nothing in the project turns it on. */
    boolean preserveText;

    HtmlTokenStream(CustomDtd dtd) {
        super(dtd);
    }
}
