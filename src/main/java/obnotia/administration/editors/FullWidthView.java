package obnotia.administration.editors;

/**
 * A view that a block view stretches over its whole width, and down to the visible height of the editor.
 */
interface FullWidthView {
}
