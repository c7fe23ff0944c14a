/*
 * Paints a sample box whose four borders take the widths and colours of the border editor panel's
 * current attributes and element, read afresh on every repaint. Each side is drawn as a solid
 * filled rectangle, so the border style itself does not change the drawing.
 */
package obnotia.administration.editors;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;

/**
 * The live preview of {@link BorderEditorPanel}: a sample box drawn with the four borders of the panel's current attributes.
 */
class PreviewCanvas extends JComponent {

    private final BorderEditorPanel panel;

    PreviewCanvas(BorderEditorPanel panel) {
        this.panel = panel;
    }

    protected void paintComponent(Graphics g) {
        AttributeSet attributes = panel.currentAttributes;
        // Until the panel has attributes, nothing at all is painted.
        if (attributes == null) {
            return;
        }
        Element element = panel.element;
        // The box is inset 20 pixels left and right and 8 top and bottom; on a 200 by 100 canvas
        // it spans x 20 to 180 and y 8 to 92.
        int x = 20, y = 8, width = getWidth() - 40, height = getHeight() - 16;
        int top = UiScaling.topBorderWidth(attributes, element);
        int right = UiScaling.rightBorderWidth(attributes, element);
        int bottom = UiScaling.bottomBorderWidth(attributes, element);
        int left = UiScaling.leftBorderWidth(attributes, element);
        g.setColor(UiScaling.getTopBorderColor(element, attributes));
        // Top and bottom bars span the full width and the side bars the full height, so in each
        // corner the side drawn later covers the earlier one.
        g.fillRect(x, y, width, top);
        g.setColor(UiScaling.getBottomBorderColor(element, attributes));
        g.fillRect(x, y + height - bottom, width, bottom);
        g.setColor(UiScaling.getLeftBorderColor(element, attributes));
        g.fillRect(x, y, left, height);
        g.setColor(UiScaling.getRightBorderColor(element, attributes));
        g.fillRect(x + width - right, y, right, height);
    }
}
