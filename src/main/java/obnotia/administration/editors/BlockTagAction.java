package obnotia.administration.editors;

import javax.swing.text.html.HTMLDocument;

/**
 * The reader's action for a custom XML tag rendered as a block.
 */
class BlockTagAction extends HTMLDocument.HTMLReader.BlockAction {
    BlockTagAction(EditorHtmlReader reader) {
        reader.super();
    }
}
