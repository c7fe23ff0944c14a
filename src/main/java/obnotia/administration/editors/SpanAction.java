package obnotia.administration.editors;

import javax.swing.text.html.HTMLDocument;

/**
 * The reader's action for SPAN and the custom inline tags: a character action, the tag's style
 * declarations having been turned into CSS attributes by the reader.
 */
class SpanAction extends HTMLDocument.HTMLReader.CharacterAction {
    SpanAction(EditorHtmlReader reader) {
        reader.super();
    }
}
