package obnotia.administration.editors;

/**
 * The reader's OBJECT action: the object is a special element, and each of its PARAMs stays an
 * element of its own (PARAM is a special action of the reader), so it is written back as it was read.
 */
class ObjectParamAction extends ObjectAction {
    ObjectParamAction(EditorHtmlReader reader) {
        super(reader);
    }
}
