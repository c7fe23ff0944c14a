/*
 * Renders a document element as an indented block whose vertical span is fixed to collapsedHeight
 * while the collapsed flag is false, and otherwise comes from the superclass. It draws a light
 * gray label and an L-shaped guide line on the left. The constructor reads the flag from an
 * element attribute, and setCollapsed writes it back while the EditorDocument2 layout is locked.
 * The span methods and paint all read the flag and collapsedHeight, and computeCollapsedHeight
 * recomputes that height from the first child's first row.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Element;
import javax.swing.text.View;

public class CollapsibleView extends ExpandableBaseView
{
	/**
	 * Vertical span reported while collapsed is false; it starts at 50 and is overwritten by
	 * computeCollapsedHeight.
	 */
	int collapsedHeight = 50;

	boolean collapsed = false;

	/**
	 * Shared by every instance and set on the graphics just before the label is drawn.
	 */
	static Font labelFont = new Font(decodeString(""), Font.BOLD, 11); 

	short indent = 20;

	/**
	 * These four fields are rewritten on each paint from the allocation origin and the current
	 * graphics font metrics, before labelFont is applied.
	 */
	public int originX = 0; 
	public int originY = 0;
	public int labelWidth = 0;
	public int lineHeight = 0;



	public CollapsibleView(Element elem, int state)
	{
		super(elem, state);

		// In mode 0 an element without the attribute keeps collapsed false; a matching value goes
		// through setCollapsed, which also rewrites the attribute under the layout lock.
		if (UiScaling.mode == 0) { if (elem.getAttributes().getAttribute(decodeString("")) == null) return; }

		if (UiScaling.mode == 0) { if (!elem.getAttributes().isDefined(decodeString(""))) return; }
		String s = elem.getAttributes().getAttribute(decodeString("")).toString();
		if (UiScaling.mode == 0) { if (s.equals(decodeString(""))) { setCollapsed(true); return; } }
		if (s.equals(decodeString(""))) setCollapsed(false);
	}


	public float getMaximumSpan(int axis)
	{
		if (UiScaling.mode == 0) { if (collapsed) return super.getMaximumSpan(axis); }
		if (UiScaling.mode == 0) { if (axis != View.Y_AXIS) return super.getMaximumSpan(axis); }
		// With collapsed false this returns collapsedHeight; in mode 0 only the Y axis is fixed,
		// in other modes both axes are.
		if (!collapsed) return collapsedHeight;

		return super.getMaximumSpan(axis);
	}

	public float getPreferredSpan(int axis)
	{
		if (UiScaling.mode == 0) { if (collapsed) return super.getPreferredSpan(axis); }
		if (UiScaling.mode == 0) { if (axis != View.Y_AXIS) return super.getPreferredSpan(axis); }
		if (!collapsed) return collapsedHeight;

		return super.getPreferredSpan(axis);
	}

	public float getMinimumSpan(int axis)
	{
		if (UiScaling.mode == 0) { if (collapsed) return super.getMinimumSpan(axis); }
		if (UiScaling.mode == 0) { if (axis != View.Y_AXIS) return super.getMinimumSpan(axis); }
		if (!collapsed) return collapsedHeight;

		return super.getMinimumSpan(axis);
	}



	/**
	 * Example: with a BoxContainer first child whose first row prefers 18 pixels, padding 4 and
	 * top inset 5, this returns 18 + 4 + 5 = 27; any other first child gives 30 + inset.
	 */
	int computeCollapsedHeight(int axis, int count, int[] offsets, int[] spans)
	{
		if (UiScaling.mode != 0) return collapsed ? 1 : 0;
		if (collapsed) return super.computeCollapsedHeight(axis, count, offsets, spans);
		if (getViewCount() > 0)
		{
			if (getView(0) instanceof BoxContainer)
			{
				collapsedHeight = (int) getView(0).getView(0).getPreferredSpan(View.Y_AXIS);
				collapsedHeight += ((BoxContainer) getView(0)).getPadding();
			} else collapsedHeight = 30;
		}

		collapsedHeight += getTopInset();
		return collapsedHeight;
	}


	//Return the inset for the left margin.

	public short getLeftInset()
	{
		// Children sit indent (20) pixels further right than the superclass places them, and paint
		// draws the guide line inside that gap.
		return (short) (super.getLeftInset() + indent);
	}


	public void setCollapsed(boolean bool)
	{
		collapsed = bool;

		// The attribute change happens between lockLayout and unlockLayout on the EditorDocument2.
		if (UiScaling.mode == 0) { 
		((EditorDocument2) getDocument()).lockLayout();

		if (bool)
		{
			((AbstractDocument.AbstractElement) getElement()).addAttribute(decodeString(""), decodeString(""));
		}
		else
		{
			((AbstractDocument.AbstractElement) getElement()).addAttribute(decodeString(""), decodeString(""));
		} } else { ((AbstractDocument.AbstractElement) getElement()).addAttribute(decodeString(""), decodeString("")); }


		((EditorDocument2) getDocument()).unlockLayout();
	}

	public boolean isCollapsed()
	{
		return collapsed;
	}



	public void paint(Graphics g, Shape a)
	{
		Rectangle r = (UiScaling.mode == 0) ? (a instanceof Rectangle ? (Rectangle) a : a.getBounds()) : a.getBounds();

		originX = r.x; 
		originY = r.y;
		labelWidth = g.getFontMetrics().stringWidth(decodeString(""));
		lineHeight = g.getFontMetrics().getHeight();


		if (UiScaling.mode == 0) { if (!collapsed)
		{
			// Only the top collapsedHeight pixels are painted, and the previous clip is restored
			// afterward; r keeps the shortened height, so the guide line ends there.
			r.height = collapsedHeight;


			Rectangle oldClip = (Rectangle) g.getClip();
			g.setClip(r);
			super.paint(g, r);
			g.setClip(oldClip);
		}
		else
		{
			super.paint(g, r);
		} } else {super.paint(g, r);}

		g.setFont(labelFont);

		if (UiScaling.mode == 0) {
		g.setColor(Color.lightGray);
		if (collapsed)
		{
			g.drawString(decodeString(""), r.x, r.y + g.getFontMetrics().getHeight());
		}
		else
		{
			g.drawString(decodeString(""), r.x, r.y + g.getFontMetrics().getHeight());
		} } else { g.drawString(decodeString(""), r.x, r.y + g.getFontMetrics().getHeight()); }


		// With indent 20, indent / 3 is 6, so the vertical line runs 6 pixels right of the origin
		// from 2 pixels below the label baseline to the bottom of r, then a 5 pixel tick turns
		// right.
		g.drawLine(r.x + indent / 3, r.y + g.getFontMetrics().getHeight() + 2, r.x + indent / 3, r.y + r.height); 
		g.drawLine(r.x + indent / 3, r.y + r.height, r.x + indent / 3 + 5, r.y + r.height);
	}



	/**
	 * Each character is XORed with one of five constants chosen by its index modulo 5, so applying
	 * it twice gives back the input.
	 */
	private static String decodeString(String str) 
	{
		char[] ca = str.toCharArray();
		int i = 0;
		while (i < ca.length)
		{
			ca[i] = (char) (ca[i] ^ ((i % 5 == 0) ? 0x53 : (i % 5 == 1) ? 0x65 : (i % 5 == 2) ? 0x0e : (i % 5 == 3) ? 0x79 : 0x24));
			i += 1;
		}
		return new String(ca);
	}

}
