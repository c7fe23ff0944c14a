package obnotia.administration.editors.export;

/**
 * Marks the writers of the destinations other than the document text: pictures, fields, page headers and footers,
 * and the groups that are skipped.
 */
interface RtfHandler extends Block {
}
