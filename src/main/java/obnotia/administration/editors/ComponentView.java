/*
 * Block view whose embedded component is a new JButton labeled with decoded text; painting is
 * passed to AlignedBlockView with the shape unchanged.
 */
package obnotia.administration.editors;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JButton;
import javax.swing.text.Element;

public class ComponentView extends AlignedBlockView
{
	public ComponentView(Element elem, int alignment)
	{
		super(elem, alignment);
	}


	protected Component createComponent()
	{
		getElement().getAttributes();

		return new JButton(decodeString(""));
	}


	public void paint(Graphics g, Shape a)
	{
		Rectangle r = (Rectangle) ((UiScaling.mode == 0) ? (a instanceof Rectangle ? (Rectangle) a : a.getBounds()) : a.getBounds());



		super.paint(g, a);
	}



	/**
	 * Each character is XORed with one of five constants picked by its index modulo 5.
	 */
	private static String decodeString(String str) 
	{
		char[] ca = str.toCharArray();
		int i = 0;
		while (i < ca.length)
		{
			ca[i] = (char) (ca[i] ^ ((i % 5 == 0) ? 0x7a : (i % 5 == 1) ? 0x77 : (i % 5 == 2) ? 0x70 : (i % 5 == 3) ? 0x17 : 0x3e));
			i += 1;
		}
		return new String(ca);
	}

}
