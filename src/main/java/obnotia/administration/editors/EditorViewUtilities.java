package obnotia.administration.editors;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.HashMap;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Static helpers of the table cell view: how far a cell's background reaches past its content
 * (its padding and border, kept in the style sheet's inset cache), and what keeps margins apart.
 */
final class EditorViewUtilities {

    private EditorViewUtilities() {
    }

    private static HashMap insetCache(Element element) {
        return ((HtmlStyleSheet) ((HTMLDocument) element.getDocument()).getStyleSheet()).insetCache;
    }

    /** Measures again the left and top padding and border of the element. */
    static void updateBackgroundInsets(AttributeSet attributes, Element element) {
        int[] insets = {UiScaling.paddingLeftOf(attributes, element) + UiScaling.leftBorderWidth(attributes, element),
                        UiScaling.paddingTopOf(attributes, element) + UiScaling.topBorderWidth(attributes, element)};
        insetCache(element).put(element.hashCode() + "", insets);
    }

    private static int[] backgroundInsets(AttributeSet attributes, Element element) {
        if (!insetCache(element).containsKey(element.hashCode() + "")) {
            updateBackgroundInsets(attributes, element);
        }
        return (int[]) insetCache(element).get(element.hashCode() + "");
    }

    static int getHorizontalInset(AttributeSet attributes, Element element) {
        return backgroundInsets(attributes, element)[0];
    }

    static int getVerticalInset(AttributeSet attributes, Element element) {
        return backgroundInsets(attributes, element)[1];
    }

    static void paintOverlay(AlignedBoxView view, Rectangle bounds, Graphics g) {
        UiScaling.paintDecorations(view, bounds, g);
    }

    /** A floating box keeps its margins to itself. */
    static boolean blocksMarginCollapse(AttributeSet attributes, StyleSheet sheet) {
        return UiScaling.hasFloat(attributes, sheet);
    }

    /** An inline block keeps its margins to itself. */
    static boolean blocksMarginSpacing(AttributeSet attributes, StyleSheet sheet) {
        return UiScaling.isInlineBlock(attributes, sheet);
    }
}
