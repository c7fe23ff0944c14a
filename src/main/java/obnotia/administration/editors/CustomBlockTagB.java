package obnotia.administration.editors;

/**
 * A block tag of the editor's own (its name is a hidden string), read with a block action.
 */
class CustomBlockTagB extends CustomBlockTagA {
    CustomBlockTagB(EditorHtmlReader reader, String name) {
        super(reader, name);
    }
}
