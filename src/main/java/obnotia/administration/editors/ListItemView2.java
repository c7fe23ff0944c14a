/*
 * Lays out list items as a vertical HTML BlockView and draws each child's marker through the style
 * sheet's ListPainter. paint refreshes that painter from the element attributes, then paintChild
 * places a marker per child at the y from computeMarkerY, at the left edge or, for a matching DIR
 * value, at the right edge. computeMarkerY centers the marker on the child's first paragraph when
 * that paragraph is taller than the marker font ascent.
 */
package obnotia.administration.editors;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.StyleSheet;

public class ListItemView2 extends BlockView
{
	private StyleSheet.ListPainter listPainter;



	public ListItemView2(Element elem)
	{
		super(elem, View.Y_AXIS);
	}



	/**
	 * Centered on both axes; any other axis value throws IllegalArgumentException with the axis
	 * appended to the message.
	 */
	public float getAlignment(int axis)
	{
		switch (axis)
		{
			case View.Y_AXIS:
				return 0.5f;

			case View.X_AXIS:
				return 0.5f;

			default:
				throw new IllegalArgumentException(decodeString("") + axis);
		}
	}


	public void paint(Graphics g, Shape allocation)
	{
		// listPainter is refreshed first so that paintChild, reached through super.paint, uses a
		// painter matching the current attributes.
		setPropertiesFromAttributes();



		super.paint(g, allocation);
	}



	protected void paintChild(Graphics g, Rectangle r, int n)
	{
		Object object = getElement().getAttributes().getAttribute(HTML.Attribute.TYPE);
		// Outside mode 0 the marker y is computeMarkerY when TYPE is absent, otherwise 1 or 0
		// depending on DIR, and the marker always goes at r.x.
		if (UiScaling.mode != 0)
		{
			int m = (object == null) ? computeMarkerY(n, r)
					: getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString("")) ? 1 : 0;
			listPainter.paint(g, r.x, m, r.width, r.height, this, n);
			super.paintChild(g, r, n);
			return;
		}

		// The list counts as unordered only when TYPE is absent or equals the compared value and
		// the element's tag is UL.
		boolean unorderedList = false;
		if (object == null || getElement().getAttributes().getAttribute(HTML.Attribute.TYPE).equals(decodeString("")))
		{
			object = getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
			unorderedList = object == HTML.Tag.UL;
		}

		// UL markers are painted with antialiasing on and the hint is then set back to default;
		// otherwise both branches paint the same way.
		if (unorderedList)
		{
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int m;
			if (getElement().getAttributes().getAttribute(HTML.Attribute.DIR) != null
					&& getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString("")))
			{
				m = computeMarkerY(n, r);
				listPainter.paint(g, r.x + r.width, m, r.width, r.height, this, n);
			}
			else
			{
				m = computeMarkerY(n, r);
				listPainter.paint(g, r.x, m, r.width, r.height, this, n);
			}
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			super.paintChild(g, r, n);
		}
		else
		{
			int m;
			if (getElement().getAttributes().getAttribute(HTML.Attribute.DIR) != null
					&& getElement().getAttributes().getAttribute(HTML.Attribute.DIR).toString().equalsIgnoreCase(decodeString("")))
			{
				m = computeMarkerY(n, r);
				listPainter.paint(g, r.x + r.width, m, r.width, r.height, this, n);
			}
			else
			{
				m = computeMarkerY(n, r);
				listPainter.paint(g, r.x, m, r.width, r.height, this, n);
			}
			super.paintChild(g, r, n);
		}
	}


	/**
	 * Returns r.y unless the child's first view is a MarginParagraphView with at least one child,
	 * in which case the y comes from that paragraph's allocation.
	 */
	int computeMarkerY(int n, Rectangle r)
	{
		int m = r.y; 

		View cv = getView(n);
		int fontSize;

		Font font = new Font(decodeString(""), Font.PLAIN, 12);

		// Ascent of a 12-point plain font from the default toolkit, used as the marker height when
		// centering.
		fontSize = (font != null) ? Toolkit.getDefaultToolkit().getFontMetrics(font).getAscent() : 0;


		if (UiScaling.mode != 0) return cv.getViewCount();
		if (cv.getViewCount() > 0)
		{
			if (cv.getView(0) instanceof MarginParagraphView)
			{
				((MarginParagraphView) cv.getView(0)).getMarginTop();
				View div =  cv.getView(0);
				Rectangle divAllocation = (Rectangle) cv.getChildAllocation(0, r);
				if (div.getViewCount() > 0)
				{
					View para =  div.getView(0);
					Rectangle paraAllocation = (Rectangle) div.getChildAllocation(0, divAllocation);
					Object name = div.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute);
					// Example: a paragraph at y 100 with height 30 and ascent 12 gives 100 + 15 -
					// 6 = 109, capped at r.y + r.height; a paragraph no taller than the ascent
					// uses its top.
					if (paraAllocation.height > fontSize) m = Math.min(paraAllocation.y + paraAllocation.height / 2 - fontSize / 2, r.y + r.height);
					else m = paraAllocation.y;
				}
			}
		}
		return m; 
	}




	protected void setPropertiesFromAttributes() {
		super.setPropertiesFromAttributes();

		// The painter comes from the style sheet for this view's attributes, so marker style
		// follows CSS list settings.
		listPainter = getStyleSheet().getListPainter(getAttributes());
	}



	/**
	 * Each character is XORed with one of five constants chosen by its index modulo 5.
	 */
	private static String decodeString(String str) 
	{
		char[] ca = str.toCharArray();
		int i = 0;
		while (i < ca.length)
		{
			ca[i] = (char) (ca[i] ^ ((i % 5 == 0) ? 0x2e : (i % 5 == 1) ? 0x11 : (i % 5 == 2) ? 0x47 : (i % 5 == 3) ? 0x2a : 0x0e));
			i += 1;
		}
		return new String(ca);
	}
}
