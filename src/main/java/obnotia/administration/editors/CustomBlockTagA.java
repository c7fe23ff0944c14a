package obnotia.administration.editors;

/**
 * A block tag of the editor's own (its name is a hidden string), read with a block action.
 */
class CustomBlockTagA extends CustomXmlTagAction {
    CustomBlockTagA(EditorHtmlReader reader, String name) {
        super(reader, name, true, true);
    }
}
