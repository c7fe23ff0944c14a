package obnotia.administration.editors;

/**
 * A block tag of the editor's own (its name is a hidden string), read with a block action.
 */
class CustomBlockTagC extends CustomBlockTagA {
    CustomBlockTagC(EditorHtmlReader reader, String name) {
        super(reader, name);
    }
}
