/*
 * Draws a one-pixel raised or lowered bevel border whose colors come from the constructor or, when
 * none were given, are derived from the component's background by brighter and darker steps.
 * paintBorder picks a painter by bevel type. Each painter moves the Graphics origin to the border
 * corner, draws two edges in one color and two in another, then puts back the caller's origin and
 * color.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

public class ColoredBevelBorder extends BevelBorder {

	public ColoredBevelBorder(final int bevelType) {
		super(bevelType);
	}

	public ColoredBevelBorder(final int bevelType, final Color highlight, final Color shadow) {
		// Maps to BevelBorder's order (highlightOuter, highlightInner, shadowOuter, shadowInner),
		// so the outer highlight is highlight.brighter() and the inner shadow is
		// shadow.brighter(); a null color fails here on the brighter() call.
		super(bevelType, highlight.brighter(), highlight, shadow, shadow.brighter());
	}

	public ColoredBevelBorder(final int bevelType, final Color highlightOuterColor, final Color highlightInnerColor, final Color shadowOuterColor, final Color shadowInnerColor) {
		super(bevelType, highlightOuterColor, highlightInnerColor, shadowOuterColor, shadowInnerColor);
	}

	public void paintBorder(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
		// A bevel type other than RAISED or LOWERED paints nothing.
		if (bevelType == RAISED) paintRaisedBevel(c, g, x, y, width, height);
		else if (bevelType == LOWERED) paintLoweredBevel(c, g, x, y, width, height);
	}

	public Insets getBorderInsets(final Component c) {
		// Reports 2 pixels on every side, while the painters draw only the outermost row and
		// column, so the inner ring is left to whatever lies beneath.
		return new Insets(2, 2, 2, 2);
	}

	public Insets getBorderInsets(final Component c, final Insets newInsets) {
		// Writes into the caller's Insets and returns that same object instead of allocating a new
		// one.
		newInsets.bottom = 2;
		newInsets.right = 2;
		newInsets.top = 2;
		newInsets.left = 2;
		return newInsets;
	}

	public Color getHighlightOuterColor(final Component c) {
		Color color = getHighlightOuterColor();
		if (color != null) return color;
		// Without a configured color, the background is brightened twice, one step more than the
		// inner highlight.
		color = c.getBackground().brighter();
		return color.brighter();
	}

	public Color getHighlightInnerColor(final Component c) {
		Color color = getHighlightInnerColor();
		if (color != null) return color;
		color = c.getBackground();
		return color.brighter();
	}

	public Color getShadowInnerColor(final Component c) {
		Color color = getShadowInnerColor();
		if (color != null) return color;
		color = c.getBackground();
		return color.darker();
	}

	public Color getShadowOuterColor(final Component c) {
		Color color = getShadowOuterColor();
		if (color != null) return color;
		// Without a configured color, the background is darkened twice, one step more than the
		// inner shadow.
		color = c.getBackground().darker();
		return color.darker();
	}

	public Color getHighlightOuterColor() {
		return highlightOuter;
	}

	public Color getHighlightInnerColor() {
		return highlightInner;
	}

	public Color getShadowInnerColor() {
		return shadowInner;
	}

	public Color getShadowOuterColor() {
		return shadowOuter;
	}

	public int getBevelType() {
		return bevelType;
	}
	
	public boolean isBorderOpaque() { return true; }

	protected void paintRaisedBevel(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
		final Color oldColor = g.getColor();
		final int h = height;
		final int w = width;
		g.translate(x, y);
		// Left edge stops at h-2 and top edge at w-2, so the bottom and right lines drawn next in
		// shadow own both far corners.
		g.setColor(getHighlightOuterColor(c));
		g.drawLine(0, 0, 0, h - 2);
		g.drawLine(1, 0, w - 2, 0);
		g.setColor(getShadowOuterColor(c));
		g.drawLine(0, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, 0, w - 1, h - 2);
		// Undoing the translation and color leaves the shared Graphics as the caller passed it.
		g.translate(-x, -y);
		g.setColor(oldColor);
	}

	protected void paintLoweredBevel(final Component c, final Graphics g, final int x, final int y, final int width, final int height) {
		final Color oldColor = g.getColor();
		final int h = height;
		final int w = width;
		g.translate(x, y);
		// Lowered reuses the inner shadow for the top-left and the outer highlight for the
		// bottom-right; the right edge starts at y=1 because the top line already covers that
		// corner pixel.
		g.setColor(getShadowInnerColor(c));
		g.drawLine(0, 0, 0, h - 1);
		g.drawLine(1, 0, w - 1, 0);
		g.setColor(getHighlightOuterColor(c));
		g.drawLine(1, h - 1, w - 1, h - 1);
		g.drawLine(w - 1, 1, w - 1, h - 2);
		g.translate(-x, -y);
		g.setColor(oldColor);
	}


}
