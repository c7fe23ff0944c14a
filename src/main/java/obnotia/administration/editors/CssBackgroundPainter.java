/*
 * Paints the background of a Swing text View from CSS-style attributes: a fill color, an optional
 * image that is scaled, placed or tiled inside the box, rounded corners, and a shadow drawn only
 * outside the box. The constructor parses the background shorthand and the background color into
 * string fields and a Color, then loads the image through loadImage, whose static cache is shared
 * by every painter. On each repaint, paint or paintBackground first compares cachedSource with
 * resolveBackgroundSource by identity and reloads the icon if they differ, then fills the color
 * and draws the icon. paint also clips to rounded corners, calls paintBorder for the shadow and
 * re-parses the shorthand; paintBackground uses a plain rectangle and only the longhand repeat and
 * position attributes. requestRepaint asks the view for a new layout on the event dispatch thread.
 */
package obnotia.administration.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Paints the CSS background of a view: color, image, rounded corners and shadow.
 */
public class CssBackgroundPainter {

	// Position tokens collected from the background value
	String positionTokens = "";
	/**
	 * Lowercased repeat keyword from the shorthand; the last matching token wins, and paint lets
	 * it override the longhand repeat attribute.
	 */
	String repeatMode = "";
	String alignment = "";
	// Color value, if any
	String colorSpec = "";
	// Image reference taken from the background value
	String imageUrl = "";
	String attachment = "";

	// Associated view and current attributes
	View view;
	/**
	 * Assigned as the last step of every constructor path, after the image load;
	 * resolveBackgroundSource and both paint methods read it, so they depend on construction
	 * having finished.
	 */
	AttributeSet attributes;

	/**
	 * Set before parseStyle and loadImageIcon run in the constructor, because loadImage resolves
	 * relative image references against this stylesheet's base.
	 */
	StyleSheet styleSheet;

	/**
	 * A null value means no fill; both paint methods skip the fill step then, while the image is
	 * still drawn.
	 */
	public Color backgroundColor;
	/**
	 * This painter's own icon; paint may replace its image with a scaled or pre-tiled copy, and
	 * later paints then start from that replaced image until the source changes.
	 */
	ImageIcon backgroundIcon;

	/**
	 * Shared by all instances and keyed by the raw reference string, so each distinct reference is
	 * fetched once and later painters wrap the already loaded Image.
	 */
	static Hashtable imageCache = new Hashtable();

	// Scaled or tiled copy of the background image
	BufferedImage tiledImage;

	// Source of the currently loaded image
	Object cachedSource;


	/**
	 * The order matters: parseStyle fills colorSpec from the shorthand, then readBackgroundColor
	 * may replace it, and only then is the final text turned into a Color. Each branch ends by
	 * loading the image and storing the attributes.
	 */
	public CssBackgroundPainter (AttributeSet a, StyleSheet ss, View view)
	{
		this.view = view;
		styleSheet = ss;
		// Reads color, image, repeat and position from the shorthand value
		parseStyle (a, ss);

		// An explicit background color overrides the shorthand one
		readBackgroundColor (a, ss);
		// With no color text at all, the stylesheet's own background resolution for this attribute
		// set decides the fill.
		if (colorSpec.equals("")) {
			backgroundColor = ss.getBackground(a);
		}
		else if (colorSpec.startsWith(decryptString("")) && decryptString("").length() > 0) {
			// The first five characters and the last one are dropped, and the inside is expected
			// to hold exactly four numeric components; with any other count, backgroundColor keeps
			// its default null and nothing is filled.
			String s = colorSpec.substring(5, colorSpec.length() - 1);
			if (!s.trim().equals("") && !s.trim().equals(decryptString(""))) {
				StringTokenizer tok = new StringTokenizer(s, "");
				float f[] = new float[4];
				if (tok.countTokens() == 4) {
					for (int i = 0; tok.hasMoreTokens(); i++) {
						try {
							String tokString = tok.nextToken().trim();
							// A component that fails to parse is reported and left at 0.0. For
							// example, "128" becomes 128/255 ≈ 0.502, while "1" stays 1.0 and
							// counts as full intensity rather than 1/255.
							f[i] = Float.parseFloat(tokString);
							// values above 1 are on the 0..255 scale
							if (f[i] > 1.0f)
								f[i] = f[i] / 255f;
						} catch (Throwable th) {
							th.printStackTrace();
						}
					}
					try {
						// The float Color constructor rejects components outside 0..1; for
						// example, 300 scales to about 1.18 and throws. The throwable is caught,
						// so the color stays null.
						backgroundColor = new Color(f[0], f[1], f[2], f[3]);
					} catch (Throwable th) {
						th.printStackTrace();
					}
				}
			}
			// The early return skips the generic stringToColor conversion below, but it still
			// loads the image and stores the attributes like the other branches.
			loadImageIcon(a);
			attributes = a;
			return;
		}
		else if (colorSpec.startsWith(decryptString("")) && decryptString("").length() > 0)
		{
			// Same scheme with four leading characters dropped and three components required; the
			// three-argument float Color is fully opaque.
			String s = colorSpec.substring(4, colorSpec.length()-1);
			if (!s.trim().equals("") && !s.trim().equals(decryptString("")))
			{
				StringTokenizer tok = new StringTokenizer(s, "");
				float f[] = new float[3];
				if (tok.countTokens() == 3) {
					for (int i = 0; tok.hasMoreTokens(); i++) {
						try {
							String tokString = tok.nextToken().trim();
							f[i] = Float.parseFloat(tokString);
							// values above 1 are on the 0..255 scale
							if (f[i] > 1.0f)
								f[i] = f[i] / 255f;
						} catch (Throwable th) {
							th.printStackTrace();
						}
					}
					try
					{
						backgroundColor = new Color(f[0], f[1], f[2]);
					} catch (Throwable th)
					{
						th.printStackTrace();
					}
				}
			}
			loadImageIcon(a);
			attributes = a;
			return;
		}
		else if (colorSpec.startsWith(decryptString("")) && decryptString("").length() > 0)
		{
			// This form leaves the box unfilled, so only the image, if any, is drawn.
			backgroundColor = null;
			loadImageIcon(a);
			attributes = a;
			return;
		}
		else
			backgroundColor = ss.stringToColor(colorSpec);
		loadImageIcon (a);
		attributes = a;
	}

	/**
	 * Resets all six string fields first, because paint calls this again on every repaint and
	 * stale values would otherwise carry over. Function-style color text and the image reference
	 * are cut out of the value before the rest is split on spaces and each token is sorted into
	 * color, repeat, position or attachment.
	 */
	void parseStyle (AttributeSet a, StyleSheet ss)
	{
		positionTokens = "";
		repeatMode = "";
		alignment = "";
		colorSpec = "";
		imageUrl = "";
		attachment = "";

		// An attribute stored under CssSpecialValue.specialKeywordZ takes precedence over the
		// standard background shorthand.
		Object o = a.getAttribute(CssSpecialValue.specialKeywordZ);
		if (o == null)
			o = a.getAttribute (CSS.Attribute.BACKGROUND);

		if (o == null)
			return;
		String s = o.toString();
		if (s == null)
			return;

		String remainder = UiScaling.replace(o.toString(), decryptString(""), "");

		// Cut the value where the first marked part ends
		int pos = remainder.indexOf("");
		if (pos != -1)
		{
			pos = remainder.indexOf(decryptString(""));
			if (pos == -1)
				pos = remainder.indexOf(decryptString(""));
			if (pos != -1)
			{
				// The cut point is searched from the first match after pos, so the value is
				// truncated just before that later occurrence.
				int j = remainder.indexOf("", remainder.indexOf("", pos));
				if (j != -1)
					remainder = remainder.substring(0, j);
			} else {
				int j = remainder.indexOf("");
				if (j != -1)
					remainder = remainder.substring(0, j);
			}
		}

		// Take the color values out of the remainder
		pos = remainder.indexOf(decryptString(""));
		if (pos != -1)
		{
			// The slice runs from the opening match up to and including the next closing character
			// (hence the +1), and it is then removed from the remainder so that the space
			// tokenizer below does not see its pieces.
			colorSpec = remainder.substring(remainder.indexOf(decryptString("")), remainder.indexOf("", remainder.indexOf(decryptString(""))) + 1);
			remainder = UiScaling.replace(remainder, colorSpec, "");
		}
		// When both forms are present, this second match overwrites the colorSpec taken just
		// above.
		pos = remainder.indexOf(decryptString(""));
		if (pos != -1)
		{
			colorSpec = remainder.substring(remainder.indexOf(decryptString("")), remainder.indexOf("", remainder.indexOf(decryptString(""))) + 1);
			remainder = UiScaling.replace(remainder, colorSpec, "");
		}
		// Take the image reference out of the remainder
		pos = remainder.indexOf(decryptString(""));
		if (pos != -1)
		{
			// The image reference keeps its surrounding characters here; loadImage unquotes it
			// later.
			imageUrl = remainder.substring(remainder.indexOf(decryptString("")), remainder.indexOf("", remainder.indexOf(decryptString(""))) + 1);
			remainder = UiScaling.replace(remainder, imageUrl, "");
		}

		// Tokens are classified by the first branch that matches, so a token that qualifies as a
		// color is never considered as a repeat or position keyword.
		StringTokenizer tok = new StringTokenizer (remainder, " ");
		while (tok.hasMoreTokens())
		{
			String st = tok.nextToken();
			if (!st.startsWith(decryptString("")) && !st.startsWith(decryptString("")) && st.indexOf("") != -1)
				st = st.substring(0, st.indexOf(""));

			// Tokens starting with either of these prefixes are dropped without effect.
			if (st.toLowerCase().startsWith(decryptString("")) || st.toLowerCase().startsWith(decryptString("")))
			{
				// skipped
			}
			else if (st.toLowerCase().startsWith("") || (ss.stringToColor(st) != null && st.length() >= 3))
			{
				colorSpec = st;
			}
			else if (st.toLowerCase().equals(decryptString("")) || st.toLowerCase().equals(decryptString(""))
					|| st.toLowerCase().equals(decryptString("")) || st.toLowerCase().equals(decryptString("")))
			{
				repeatMode = st.toLowerCase();
			}
			else if (st.toLowerCase().equals(decryptString("")) || st.toLowerCase().equals(decryptString(""))
					|| st.toLowerCase().equals(decryptString("")) || st.toLowerCase().equals(decryptString(""))
					|| st.toLowerCase().equals(decryptString("")) || st.toLowerCase().endsWith("")
					|| st.toLowerCase().endsWith(decryptString("")) || st.toLowerCase().endsWith(decryptString(""))
					|| Character.isDigit(st.charAt(0)))
			{
				// Position tokens accumulate in order with a leading space; "10px" followed by
				// "20px" yields " 10px 20px", which is trimmed below to "10px 20px".
				positionTokens += (" " + st);
			}
			else if (st.toLowerCase().equals(decryptString("")) || st.toLowerCase().equals(decryptString("")))
			{
				attachment = st.toLowerCase();
			}
		}
		positionTokens = positionTokens.trim();
	}

	/**
	 * Overrides colorSpec only when a background-color attribute is present; otherwise the
	 * shorthand color from parseStyle stays in effect.
	 */
	void readBackgroundColor (AttributeSet a, StyleSheet ss)
	{
		Object objColor = a.getAttribute(CSS.Attribute.BACKGROUND_COLOR);
		if (objColor == null)
			return;
		if (objColor.toString() != null)
			colorSpec = objColor.toString();
	}

	/**
	 * Static so that it can be called with only the graphics, attributes and box. ox, oy,
	 * blurWidth and color are declared outside the loop, so a later shadow entry with fewer
	 * numbers inherits the values of the one before it.
	 */
	public static void paintBorder(Graphics2D g2, AttributeSet attr, View view, int x, int y, int w, int h, double[] corners) {

		// Nothing to paint without a shadow value
		Object objCssValue = attr.getAttribute(decryptString(""));
		if (objCssValue == null)
			return;
		String border = attr.getAttribute(decryptString("")).toString();
		boolean noBorder = border.equalsIgnoreCase(decryptString(""));
		if (noBorder)
			return;

		int ox = 0;
		int oy = 0;
		int blurWidth = 0;
		Color color = Color.black;

		boolean inset = false;
		String corrBorder = "";
		StringTokenizer valTok = new StringTokenizer(border, "");

		while (valTok.hasMoreTokens()) {
			String shadowParameter = valTok.nextToken().trim();
			// A piece containing either marker starts a group; following pieces are appended and
			// skipped until one containing the closing marker arrives, and then the joined text is
			// parsed as a single entry.
			if (shadowParameter.toLowerCase().indexOf(decryptString("")) != -1 || shadowParameter.toLowerCase().indexOf(decryptString("")) != -1) {
				inset = true;
				corrBorder = shadowParameter;
				continue;
			}

			// Join the pieces of a value that the tokenizer split up
			if (inset && shadowParameter.indexOf("") != -1) {
				corrBorder = corrBorder + "" + shadowParameter;
				inset = false;
				shadowParameter = corrBorder;
			}
			if (inset) {
				corrBorder = corrBorder + "" + shadowParameter;
				continue;
			}

			StringTokenizer localShadowValTok = new StringTokenizer(shadowParameter);

			// Token count decides the meaning: one gives only the horizontal offset, two give both
			// offsets, and three or more also give a blur and a color.
			switch (localShadowValTok.countTokens()) {

			case 1:
				ox = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				break;
			case 2:
				ox = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				oy = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				break;
			case 3: {
				ox = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				oy = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				String colorToken = localShadowValTok.nextToken();
				// parseLength returning -1 is treated as "not a length", so a three-token entry
				// has either a blur or a color as its third value, never both.
				blurWidth = (int) UiScaling.parseLength(colorToken);
				// not a length: the token is the color
				if (blurWidth == -1) {
					blurWidth = 0;
					color = ((HTMLDocument) view.getDocument()).getStyleSheet().stringToColor(colorToken);
				}
				break;
			}
			case 4: {
				ox = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				oy = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				blurWidth = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				String colorToken = localShadowValTok.nextToken();
				if ((int) UiScaling.parseLength(colorToken) == -1) {
					color = ((HTMLDocument) view.getDocument()).getStyleSheet().stringToColor(colorToken);
				}
				break;
			}
			case 5:
				ox = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				oy = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				blurWidth = (int) UiScaling.parseLength(localShadowValTok.nextToken());
				UiScaling.parseLength(localShadowValTok.nextToken());
				// With five tokens, the fifth is taken as the color.
				color = ((HTMLDocument) view.getDocument()).getStyleSheet().stringToColor(localShadowValTok.nextToken());
				break;
			default:
				break;
			}

			Shape oldClip = g2.getClip();

			// A color that could not be parsed skips drawing for this entry, but the stroke and
			// clip are still reset below.
			if (color != null) {
				RoundedRectShape shapeRRect = new RoundedRectShape(x, y, w, h, corners, corners);

				// The mask is the shadow box shifted by the offsets and grown by blurWidth on each
				// side; for x=10, w=100, ox=4 and blurWidth=5 it starts at x=9 and is 110 wide.
				RoundedRectShape maskRRect = new RoundedRectShape(x + ox - blurWidth, y + oy - blurWidth, w + 2 * blurWidth,
						h + 2 * blurWidth, corners, corners);
				Color colorBase = new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());

				// Paint only outside the element itself
				Area shapeArea = new Area(shapeRRect);
				Area maskArea = new Area(maskRRect);
				maskArea.subtract(shapeArea);

				// Intersecting with the caller's clip keeps the shadow inside whatever region the
				// caller allowed.
				Area clipArea = new Area(oldClip);
				clipArea.intersect(maskArea);

				g2.setClip(clipArea);

				new RoundedRectShape(x + ox + blurWidth, y + oy + blurWidth, w - 2 * blurWidth, h - 2 * blurWidth,
						corners, corners);
				// The solid core is shrunk by blurWidth on each side; in the example above it
				// starts at x=19 and is 90 wide, and it is filled at full color.
				RoundedRectShape yetAnotherRRect = new RoundedRectShape(x + ox + blurWidth, y + oy + blurWidth, w - 2
						* blurWidth, h - 2 * blurWidth, corners, corners);

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g2.setClip(clipArea);
				g2.setColor(colorBase);
				g2.fill(yetAnotherRRect);

				// Removing the core from the clip makes the blur strokes land only in the ring
				// between the core and the mask edge.
				clipArea.subtract(new Area(yetAnotherRRect));
				g2.setClip(clipArea);
				// Blur: wide, faint strokes that get narrower and stronger
				for (int i = 0; i < blurWidth * 3; i++) {
					int alpha = color.getAlpha() / (blurWidth * 4 - i);
					Color c = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
					g2.setStroke(new BasicStroke(blurWidth + 3 * blurWidth - i, BasicStroke.CAP_SQUARE,
							BasicStroke.JOIN_ROUND));
					g2.setColor(c);
					g2.draw(yetAnotherRRect);
				}
				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
			}
			// The stroke is reset to a plain one-pixel stroke rather than the caller's stroke, and
			// the original clip is put back after every entry.
			g2.setStroke(new BasicStroke(1));
			if (oldClip != null)
				g2.setClip(oldClip);
		}
	}

	/**
	 * Steps run in a fixed order: reload the image if its source changed, read and clamp corner
	 * radii, paint the shadow, fill the rounded box, then draw the image under a temporary clip.
	 * The finally block restores the caller's clip even on the early returns in the sizing code.
	 */
	public void paint(Graphics g, float x, float y, float width, float height, View v){

		Shape oldClip = g.getClip();

		// Image source changed: forget the old image and load it again
		if (cachedSource != resolveBackgroundSource())
		{
			tiledImage = null;
			backgroundIcon = null;
			loadImageIcon(v.getAttributes());
		}

		try {
			// rounded corners
			int radiusTopRX = 0;
			int radiusTopLX = 0;
			int radiusBottomRX = 0;
			int radiusBottomLX = 0;
			AttributeSet a = v.getAttributes();
			Object border = a.getAttribute(decryptString(""));

			if (border != null) {
				String allCorners = a.getAttribute(decryptString("")).toString();
				StringTokenizer st = new StringTokenizer(allCorners);
				// The token count maps to corners as follows: one value sets all four; with two,
				// the first sets the bottom corners and the second the top ones; three give
				// bottom-right, both top corners, then bottom-left; four give bottom-right,
				// top-right, bottom-left, top-left. For example, "4px 8px" rounds the bottom by 4
				// and the top by 8.
				switch (st.countTokens()) {
				case 1:
					radiusTopLX = radiusTopRX = radiusBottomRX = radiusBottomLX = (int) UiScaling.parseLength(st.nextToken());
					break;
				case 2:
					radiusBottomLX = radiusBottomRX = (int) UiScaling.parseLength(st.nextToken());
					radiusTopLX = radiusTopRX = (int) UiScaling.parseLength(st.nextToken());
					break;
				case 3:
					radiusBottomRX = (int) UiScaling.parseLength(st.nextToken());
					radiusTopLX = radiusTopRX = (int) UiScaling.parseLength(st.nextToken());
					radiusBottomLX = (int) UiScaling.parseLength(st.nextToken());
					break;
				case 4:
					radiusBottomRX = (int) UiScaling.parseLength(st.nextToken());
					radiusTopRX = (int) UiScaling.parseLength(st.nextToken());
					radiusBottomLX = (int) UiScaling.parseLength(st.nextToken());
					radiusTopLX = (int) UiScaling.parseLength(st.nextToken());
					break;
				default:
					break;
				}
			}

			// Single corner values override the shorthand
			Object o = a.getAttribute(decryptString(""));
			if (o != null)
				radiusBottomRX = (int) UiScaling.parseLength(a.getAttribute(decryptString("")).toString());
			o = a.getAttribute(decryptString(""));
			if (o != null)
				radiusTopLX = (int) UiScaling.parseLength(a.getAttribute(decryptString("")).toString());
			o = a.getAttribute(decryptString(""));
			if (o != null)
				radiusTopRX = (int) UiScaling.parseLength(a.getAttribute(decryptString("")).toString());
			o = a.getAttribute(decryptString(""));
			if (o != null) {
				o = a.getAttribute(decryptString(""));
				radiusBottomLX = (int) UiScaling.parseLength(o.toString());
			}
			// Radii may be neither negative nor larger than the box
			if (radiusBottomRX < 0) radiusBottomRX = 0;
			if (radiusTopRX < 0) radiusTopRX = 0;
			if (radiusBottomLX < 0) radiusBottomLX = 0;
			if (radiusTopLX < 0) radiusTopLX = 0;
			// Height is checked before width, so a radius ends up at most the smaller side. For
			// example, 30 in a 15×20 box becomes 20 and then 15. A non-positive size leaves the
			// radii unclamped.
			if (height > 0) {
				if (radiusBottomRX > height) radiusBottomRX = (int)height;
				if (radiusTopRX > height) radiusTopRX = (int)height;
				if (radiusBottomLX > height) radiusBottomLX = (int)height;
				if (radiusTopLX > height) radiusTopLX = (int)height;
			}
			if (width > 0) {
				if (radiusBottomRX > width) radiusBottomRX = (int)width;
				if (radiusTopRX > width) radiusTopRX = (int)width;
				if (radiusBottomLX > width) radiusBottomLX = (int)width;
				if (radiusTopLX > width) radiusTopLX = (int)width;
			}

			// This array order (top-left, bottom-left, top-right, bottom-right) is what
			// RoundedRectShape receives for both of its corner arguments.
			double corners[] = new double[4];
			corners[0] = radiusTopLX;
			corners[1] = radiusBottomLX;
			corners[2] = radiusTopRX;
			corners[3] = radiusBottomRX;

			RoundedRectShape roundRect = new RoundedRectShape((int) x, (int) y, (int) width, (int) height, corners, corners);

			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// The shadow is painted before the fill; its clip already excludes the element's own
			// area, so the fill does not have to cover it.
			paintBorder((Graphics2D)g, a, v, (int)x, (int)y, (int)width, (int)height, corners);

			if (backgroundColor != null) {
				g.setColor(backgroundColor);
				((Graphics2D)g).fill(roundRect);
			}

			if (backgroundIcon != null) {
				// A null clip rectangle means no extra clipping is applied and nothing needs to be
				// restored afterward.
				Rectangle r = g.getClipRect();
				if (r != null) {
					// Elements other than BODY are clipped to their own box so the image cannot
					// spill out of it.
					if (view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.BODY)
						g.clipRect((int) x, (int) y, (int) width, (int) height);
					else if (view.getContainer() != null) {
						// The body fills at least the visible height of the scroll pane
						int viewportHeight = ((JScrollPane) view.getContainer().getParent().getParent()).getHeight();
						if (viewportHeight > height) {
							height = viewportHeight;
						}
						g.clipRect((int) x, (int) y, (int) width, (int) height);
					}
				}
				try {
					// The longhand attributes come first; the fallback key supplies the position
					// only when the longhand one is missing.
					Object objRepeat = attributes.getAttribute(CSS.Attribute.BACKGROUND_REPEAT);
					Object objAlign = attributes.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
					if (objAlign == null || objAlign.toString() == null) {
						if (attributes.getAttribute(decryptString("")) != null)
							objAlign = attributes.getAttribute(decryptString(""));
					}
					if (attributes.getAttribute(CssSpecialValue.specialKeywordZ) == null)
						attributes.getAttribute(CSS.Attribute.BACKGROUND);
					// Re-parsing here picks up shorthand values as they are at paint time,
					// including a changed image reference; the cast requires the element's
					// document to be an EditorDocument2.
					parseStyle(attributes, ((EditorDocument2) view.getElement().getDocument()).getStyleSheet());

					// Values from the shorthand win
					if (!repeatMode.equals(""))
						objRepeat = repeatMode;
					if (!positionTokens.equals(""))
						objAlign = positionTokens;

					String align;
					if (objAlign == null) {
						align = "";
					} else {
						align = objAlign.toString();
						if (align == null)
							align = "";
					}
					String repeat;
					if (objRepeat == null) {
						repeat = decryptString("");
					} else {
						repeat = objRepeat.toString();
						if (repeat == null)
							repeat = decryptString("");
					}

					int width2 = backgroundIcon.getIconWidth();
					int height2 = backgroundIcon.getIconHeight();

					// Width divided by height; it stays 1 for an image whose size is still
					// reported as zero, which avoids dividing by zero.
					float ratio = 1;
					if (width2 != 0 && height2 != 0)
						ratio = (float) width2 / height2;

					// Image size
					String val = (String) attributes.getAttribute(decryptString(""));
					if (val != null) {
						try {
							StringTokenizer tok = new StringTokenizer(val);
							int count = tok.countTokens();
							if (count == 1) {
								String size = tok.nextToken();
								if (size.equalsIgnoreCase(decryptString(""))) {
									// natural size
								} else if (size.equalsIgnoreCase(decryptString(""))) {
									// Fits the box width and keeps the aspect: a 200×100 image in
									// a 300-wide box becomes 300×150.
									width2 = (int) width;
									height2 = (int) (width / ratio);
								} else if (size.equalsIgnoreCase(decryptString(""))) {
									// Fits the box's shorter side: a 200×100 image becomes 240×120
									// in a 300×120 box and 100×50 in a 100×200 box.
									if (width > height) {
										height2 = (int) height;
										width2 = (int) (height2 * ratio);
									} else {
										width2 = (int) width;
										height2 = (int) (width2 / ratio);
									}
								} else if (size.trim().endsWith("")) {
									// Drops the last character, reads the rest as a number and
									// takes that share out of 100 of the box width: 50 on a
									// 300-wide box gives 150, and with ratio 2 a height of 75.
									width2 = (int) (Float.parseFloat(size.substring(0, size.length() - 1)) * width / 100f);
									height2 = (int) (width2 / ratio);
								} else {
									// A length that parseLength cannot read (-1) leaves the
									// natural size in place.
									float w = UiScaling.parseLength(size.trim());
									if (w != -1) {
										width2 = (int) w;
										height2 = (int) (width2 / ratio);
									}
								}
								// A zero or negative target size stops painting; the finally block
								// still restores the clip.
								if (width2 <= 0 || height2 <= 0)
									return;
								tiledImage = new BufferedImage(width2, height2, BufferedImage.TYPE_INT_ARGB);
								tiledImage.getGraphics().drawImage(backgroundIcon.getImage(), 0, 0, width2, height2, view.getContainer());
								backgroundIcon.setImage(tiledImage);
							} else if (count == 2) {
								// With two values, width and height are computed independently
								// (the height share is taken of the box height), and the aspect
								// ratio is not used.
								String w = tok.nextToken();
								String hstr = tok.nextToken();
								if (w.trim().endsWith(""))
									width2 = (int) (Float.parseFloat(w.substring(0, w.length() - 1)) * width / 100f);
								else {
									float ww = UiScaling.parseLength(w.trim());
									if (ww != -1)
										width2 = (int) ww;
								}
								if (hstr.trim().endsWith(""))
									height2 = (int) (Float.parseFloat(hstr.substring(0, hstr.length() - 1)) * height / 100f);
								else {
									float hh = UiScaling.parseLength(hstr.trim());
									if (hh != -1)
										height2 = (int) hh;
								}
								if (height2 <= 0 || width2 <= 0)
									return;
								tiledImage = new BufferedImage(width2, height2, BufferedImage.TYPE_INT_ARGB);
								tiledImage.getGraphics().drawImage(backgroundIcon.getImage(), 0, 0, width2, height2, view.getContainer());
								backgroundIcon.setImage(tiledImage);
							}
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}

					// wait for the image to appear
					if (height2 > 0 && width2 > 0) {
						if (repeat.equals(decryptString("")) && align.equals("")) {
							// Small images are pre-tiled to save paint calls
							if (width2 < 50 && height2 < 50 && tiledImage == null) {
								tiledImage = new BufferedImage(10 * width2, 10 * height2, BufferedImage.TYPE_INT_ARGB);
								for (int i = 0; i <= 10 * width2; i = i + width2)
									for (int j = 0; j <= 10 * height2; j = j + height2)
										backgroundIcon.paintIcon(null, tiledImage.getGraphics(), i, j);
								width2 = 10 * width2;
								height2 = 10 * height2;
								backgroundIcon.setImage(tiledImage);
							}
							int x2 = (int) x;
							int y2 = (int) y;
							if (align != null) {
								StringTokenizer tok = new StringTokenizer(align);
								if (tok.countTokens() >= 2) {
									String sstr = tok.nextToken();
									String sVal = tok.nextToken();
									if (sstr.indexOf("") != -1) {
										sstr = sstr.substring(0, sstr.indexOf(""));
										// The horizontal share of the box width is taken and the
										// whole icon width is subtracted: 50 on a 300-wide box
										// with a 40-wide icon puts the image 110 px from the left
										// edge.
										x2 = (int) (width * Integer.parseInt(sstr) / 100f - backgroundIcon.getIconWidth() + x);
									} else {
										try {
											x2 = (int) (UiScaling.parseLength(sstr) + x);
										} catch (Throwable ignored) {
										}
									}
									if (sVal.indexOf("") != -1) {
										sVal = sVal.substring(0, sVal.indexOf(""));
										y2 = (int) (height * Integer.parseInt(sVal) / 100f - backgroundIcon.getIconHeight() + y);
									} else {
										try {
											y2 = (int) (UiScaling.parseLength(sVal) + y);
										} catch (Throwable ignored) {
										}
									}
								}
							}
							y = y2;
							x = x2;
							// With x and y moved to the offset, the loops cover a box-sized area
							// starting there; the clip trims the last partial row and column.
							for (int i = (int) x; i < (int) x + width; i = i + width2)
								for (int j = (int) y; j < (int) y + height; j = j + height2)
									backgroundIcon.paintIcon(null, g, i, j);
						} else if (repeat.equals(decryptString(""))) {
							// One row of tiles
							int y2 = (int) y;
							if (align.equals(decryptString(""))) {
								// Bottom placement: for a 100-high box and a 40-high icon, the row
								// sits 60 px down.
								y2 = (int) y + (int) (height - height2);
							} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
								// Centering uses integer halving of the icon height: a 41-high
								// icon in a 100-high box gives 50 - 20 = 30.
								y2 = (int) y + (int) (height / 2.0f - height2 / 2);
							} else {
								// Two-token positions also accept the two edge keywords per axis;
								// the tile row then starts at the resolved x3 and runs at y3.
								int x3 = (int) x;
								int y3 = (int) y;
								if (align != null) {
									StringTokenizer tok = new StringTokenizer(align);
									if (tok.countTokens() >= 2) {
										String sstr = tok.nextToken();
										String sVal = tok.nextToken();
										if (sstr.indexOf("") != -1) {
											sstr = sstr.substring(0, sstr.indexOf(""));
											x3 = (int) (width * Integer.parseInt(sstr) / 100f - backgroundIcon.getIconWidth() + x);
										} else {
											try {
												if (sstr.trim().equalsIgnoreCase(decryptString("")))
													x3 = (int) x;
												else if (sstr.trim().equalsIgnoreCase(decryptString("")))
													x3 = (int) (x + width - width2);
												else
													x3 = (int) (UiScaling.parseLength(sstr) + x);
											} catch (Throwable ignored) {
											}
										}
										if (sVal.indexOf("") != -1) {
											sVal = sVal.substring(0, sVal.indexOf(""));
											y3 = (int) (height * Integer.parseInt(sVal) / 100f - backgroundIcon.getIconHeight() + y);
										} else {
											try {
												if (sVal.trim().equalsIgnoreCase(decryptString("")))
													y3 = (int) y;
												else if (sVal.trim().equalsIgnoreCase(decryptString("")))
													y3 = (int) (y + height - height2);
												else
													y3 = (int) (UiScaling.parseLength(sVal) + y);
											} catch (Throwable ignored) {
											}
										}
									}
								}
								y2 = y3;
								x = x3;
							}
							// The row starts at x, which may have been moved to the explicit
							// position, and steps by the tile width until past the box width.
							for (int i = (int) x; i < (int) x + width; i = i + width2)
								backgroundIcon.paintIcon(null, g, i, y2);
						} else if (repeat.equals(decryptString(""))) {
							// One column of tiles
							int x2 = (int) x;
							if (align.equals(decryptString(""))) {
								x2 = (int) x + (int) (width - width2);
							} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString(""))) {
								x2 = (int) x + (int) (width / 2.0f - width2 / 2);
							} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
								// This keyword group also puts the column against the right edge,
								// just as the first test does.
								x2 = (int) x + (int) (width - width2);
							} else {
								int x3 = (int) x;
								int y3 = (int) y;
								if (align != null) {
									StringTokenizer tok = new StringTokenizer(align);
									if (tok.countTokens() >= 2) {
										String sstr = tok.nextToken();
										String sVal = tok.nextToken();
										if (sstr.indexOf("") != -1) {
											sstr = sstr.substring(0, sstr.indexOf(""));
											x3 = (int) (width * Integer.parseInt(sstr) / 100f - backgroundIcon.getIconWidth() + x);
										} else {
											try {
												if (sstr.trim().equalsIgnoreCase(decryptString("")))
													x3 = (int) x;
												else if (sstr.trim().equalsIgnoreCase(decryptString("")))
													x3 = (int) (x + width - width2);
												else
													x3 = (int) (UiScaling.parseLength(sstr) + x);
											} catch (Throwable ignored) {
											}
										}
										if (sVal.indexOf("") != -1) {
											sVal = sVal.substring(0, sVal.indexOf(""));
											y3 = (int) (height * Integer.parseInt(sVal) / 100f - backgroundIcon.getIconHeight() + y);
										} else {
											try {
												if (sVal.trim().equalsIgnoreCase(decryptString("")))
													y3 = (int) y;
												else if (sVal.trim().equalsIgnoreCase(decryptString("")))
													y3 = (int) (y + height - height2);
												else
													y3 = (int) (UiScaling.parseLength(sVal) + y);
											} catch (Throwable ignored) {
											}
										}
									}
								}
								x2 = x3;
								y = y3;
							}
							// The column starts at y, which may have been moved to the explicit
							// position, and repeats down by the tile height.
							for (int j = (int) y; j < (int) y + height; j = j + height2)
								backgroundIcon.paintIcon(null, g, x2, j);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x, (int) y);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width / 2.0f - width2 / 2), (int) y);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) (x + width - width2), (int) y);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x, (int) y + (int) (height / 2.0f - height2 / 2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) (x + width - width2),
									(int) y + (int) (height / 2.0f - height2 / 2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width / 2.0f - width2 / 2),
									(int) y + (int) (height / 2.0f - height2 / 2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width / 2.0f - width2 / 2),
									(int) y + (int) (height - height2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x, (int) y + (int) (height - height2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width - width2),
									(int) y + (int) (height - height2));
						} else {
							// Explicit position
							int x2 = (int) x;
							int y2 = (int) y;
							if (align != null) {
								StringTokenizer tok = new StringTokenizer(align);
								if (tok.countTokens() >= 2) {
									String sstr = tok.nextToken();
									String sVal = tok.nextToken();
									if (sstr.indexOf("") != -1) {
										sstr = sstr.substring(0, sstr.indexOf(""));
										x2 = (int) (width * Integer.parseInt(sstr) / 100f - backgroundIcon.getIconWidth() + x);
									} else {
										try {
											if (sstr.trim().equalsIgnoreCase(decryptString("")))
												x2 = (int) x;
											else if (sstr.trim().equalsIgnoreCase(decryptString("")))
												x2 = (int) (x + width - width2);
											else
												x2 = (int) (UiScaling.parseLength(sstr) + x);
										} catch (Throwable ignored) {
										}
									}
									if (sVal.indexOf("") != -1) {
										sVal = sVal.substring(0, sVal.indexOf(""));
										y2 = (int) (height * Integer.parseInt(sVal) / 100f - backgroundIcon.getIconHeight() + y);
									} else {
										try {
											if (sVal.trim().equalsIgnoreCase(decryptString("")))
												y2 = (int) y;
											else if (sVal.trim().equalsIgnoreCase(decryptString("")))
												y2 = (int) (y + height - height2);
											else
												y2 = (int) (UiScaling.parseLength(sVal) + y);
										} catch (Throwable ignored) {
										}
									}
								}
							}
							backgroundIcon.paintIcon(null, g, x2, y2);
						}
					}
				} catch (Throwable t) {
					// A failure during image placement is only reported; the color fill already
					// drawn remains.
					t.printStackTrace();
				}
				if (r != null)
					g.setClip(r.x, r.y, r.width, r.height);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		finally
		{
			// Restores the exact original clip Shape, which the rectangle restore above cannot
			// fully represent for non-rectangular clips.
			g.setClip(oldClip);
		}
	}


	/**
	 * Same reload, fill and image steps as paint, but it fills a plain rectangle, draws no shadow,
	 * and neither re-parses the shorthand nor applies a size value; only the longhand repeat and
	 * position attributes are read.
	 */
	public void paintBackground (Graphics g, float x, float y, float width, float height, View v)
	{
		// Image source changed: forget the old image and load it again
		if (cachedSource != resolveBackgroundSource())
		{
			tiledImage = null;
			backgroundIcon = null;
			loadImageIcon(v.getAttributes());
		}

		try
		{
			// A null color means transparent: nothing to fill
			if (backgroundColor != null)
			{
				g.setColor(backgroundColor);
				g.fillRect((int)x, (int)y, (int)width, (int)height);
			}

			if (backgroundIcon != null) {
				Rectangle r = g.getClipRect();
				if (r != null) {
					if (view.getElement().getAttributes().getAttribute(StyleConstants.NameAttribute) != HTML.Tag.BODY)
						g.clipRect((int)x, (int)y, (int)width, (int)height);
					else if (view.getContainer() != null) {
						// The body fills at least the visible height of the scroll pane
						int viewportHeight = ((JScrollPane) view.getContainer().getParent().getParent()).getHeight();
						if (viewportHeight > height) {
							height = viewportHeight;
						}
						g.clipRect((int)x, (int)y, (int)width, (int)height);
					}
				}
				try {
					Object objRepeat = attributes.getAttribute(CSS.Attribute.BACKGROUND_REPEAT);
					Object objAlign = attributes.getAttribute(CSS.Attribute.BACKGROUND_POSITION);
					String align;
					if (objAlign == null) {
						align = "";
					} else {
						align = objAlign.toString();
						if (align == null)
							align = "";
					}
					String repeat;
					if (objRepeat == null) {
						repeat = decryptString("");
					} else {
						repeat = objRepeat.toString();
						if (repeat == null)
							repeat = decryptString("");
					}
					int width2 = backgroundIcon.getIconWidth();
					int height2 = backgroundIcon.getIconHeight();

					// wait for the image to appear
					if (height2 > 0 && width2 > 0) {
						// The tiling branch here does not require an empty position, unlike in
						// paint.
						if (repeat.equals(decryptString(""))) {
							// Small images are pre-tiled to save paint calls
							if (width2 < 50 && height2 < 50 && tiledImage == null) {
								tiledImage = new BufferedImage(10 * width2, 10 * height2, BufferedImage.TYPE_INT_ARGB);
								for (int i = 0; i <= 10 * width2; i = i + width2)
									for (int j = 0; j <= 10 * height2; j = j + height2)
										backgroundIcon.paintIcon(null, tiledImage.getGraphics(), i, j);
								width2 = 10 * width2;
								height2 = 10 * height2;
								backgroundIcon.setImage(tiledImage);
							}
							for (int i = (int) x; i < (int) x + width; i = i + width2)
								for (int j = (int) y; j < (int) y + height; j = j + height2)
									backgroundIcon.paintIcon(null, g, i, j);
						} else if (repeat.equals(decryptString(""))) {
							// One row of tiles
							int y2 = (int) y;
							// Matching by indexOf also accepts this marker anywhere inside a
							// longer position value.
							if (align.indexOf(decryptString("")) != -1 || align.equals(decryptString(""))) {
								y2 = (int) y + (int) (height - height2);
							} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
								y2 = (int) y + (int) (height / 2.0f - height2 / 2);
							}
							for (int i = (int) x; i < (int) x + width; i = i + width2)
								backgroundIcon.paintIcon(null, g, i, y2);
						} else if (repeat.equals(decryptString(""))) {
							// One column of tiles
							int x2 = (int) x;
							// Right placement: for a 300-wide box and a 40-wide icon, the column
							// sits 260 px from the left.
							if (align.indexOf(decryptString("")) != -1 || align.equals(decryptString(""))) {
								x2 = (int) x + (int) (width - width2);
							} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString("")) || align.equals(decryptString(""))
									|| align.equals(decryptString(""))) {
								x2 = (int) x + (int) (width / 2.0f - width2 / 2);
							}
							for (int j = (int) y; j < (int) y + height; j = j + height2)
								backgroundIcon.paintIcon(null, g, x2, j);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x, (int) y);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width / 2.0f - width2 / 2), (int) y);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) (x + width - width2), (int) y);
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x, (int) y + (int) (height / 2.0f - height2 / 2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) (x + width - width2),
									(int) y + (int) (height / 2.0f - height2 / 2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width / 2.0f - width2 / 2),
									(int) y + (int) (height / 2.0f - height2 / 2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width / 2.0f - width2 / 2),
									(int) y + (int) (height - height2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString("")) || align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x, (int) y + (int) (height - height2));
						} else if (align.equals(decryptString("")) || align.equals(decryptString(""))
								|| align.equals(decryptString(""))) {
							backgroundIcon.paintIcon(null, g, (int) x + (int) (width - width2),
									(int) y + (int) (height - height2));
						} else {
							// Explicit position
							int x2 = (int) x;
							int y2 = (int) y;
							if (align != null) {
								StringTokenizer tok = new StringTokenizer(align);
								// Exactly two tokens are required here; any other count leaves the
								// icon at the box's top-left corner.
								if (tok.countTokens() == 2) {
									String sstr = tok.nextToken();
									String sVal = tok.nextToken();
									if (sstr.indexOf("") != -1) {
										sstr = sstr.substring(0, sstr.indexOf(""));
										x2 = (int) (width * Integer.parseInt(sstr) / 100f - backgroundIcon.getIconWidth() + x);
									} else {
										try {
											x2 = (int) (UiScaling.parseLength(sstr) + x);
										} catch (Throwable ignored) {
										}
									}
									if (sVal.indexOf("") != -1) {
										sVal = sVal.substring(0, sVal.indexOf(""));
										y2 = (int) (height * Integer.parseInt(sVal) / 100f - backgroundIcon.getIconHeight() + y);
									} else {
										try {
											y2 = (int) (UiScaling.parseLength(sVal) + y);
										} catch (Throwable ignored) {
										}
									}
								}
							}
							backgroundIcon.paintIcon(null, g, x2, y2);
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
				if (r != null)
					g.setClip(r.x, r.y, r.width, r.height);
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	// Source the current image should come from; compared by identity with cachedSource
	Object resolveBackgroundSource ()
	{
		// Lookup order is the CSS background image, then CssAttributeValue.keywordP, then the HTML
		// background attribute; a non-empty imageUrl from the shorthand replaces all of them. The
		// returned reference is compared by identity, so returning the same field object keeps the
		// painter from reloading.
		Object image = attributes.getAttribute (CSS.Attribute.BACKGROUND_IMAGE);
		if (image == null)
			image = attributes.getAttribute (CssAttributeValue.keywordP);
		if (image == null)
			image = attributes.getAttribute(HTML.Attribute.BACKGROUND);
		try
		{
			if (imageUrl.equals(""))
				return image;
			image = imageUrl;
		} catch (Throwable t) {
			// keep the attribute value
		}
		return image;
	}

	ImageIcon loadImageIcon (AttributeSet a)
	{
		// The editor may be set up not to load document images
		try {
			// An editor found for this view that reports isDontLoadDocumentImages stops the load,
			// and backgroundIcon stays as it is; if the lookup itself fails, loading goes ahead.
			HTMLEditor editor = UiScaling.editorOf(view);
			if (editor != null && editor.isDontLoadDocumentImages()) return null;
		} catch (Throwable t) {
			// load anyway
		}
		Object image = a.getAttribute (CSS.Attribute.BACKGROUND_IMAGE);
		if (image == null)
		{
			image = a.getAttribute(CssAttributeValue.keywordP);
			// isDefined looks only at this set, not at its resolving parents, so an image
			// inherited from an enclosing element is not loaded again for this view.
			if (image != null && image.toString() != null && !image.toString().equals(decryptString(""))
					&& a.isDefined(CssAttributeValue.keywordP))
				return loadImage (image.toString());
		}
		if (image == null)
			image = a.getAttribute(HTML.Attribute.BACKGROUND);

		if (image != null && image.toString() != null && !image.toString().equals(decryptString("")))
		{
			if (a.isDefined(CSS.Attribute.BACKGROUND_IMAGE))
				return loadImage (image.toString());
			if (a.isDefined(HTML.Attribute.BACKGROUND))
				return loadImage (image.toString());
		}
		// The shorthand image reference is used only when none of the attributes supplied a
		// loadable image; the callers rely on the resulting backgroundIcon field rather than on
		// the return value.
		if (imageUrl.equals(""))
			return null;
		return loadImage(imageUrl);
	}

	ImageIcon loadImage(String in)
	{
		if (imageCache.get(in) == null)
		{
			if (in == null)
				return null;
			if (in.startsWith(decryptString("")))
				return null;
			// cachedSource is recorded only on a cache miss, before the fetch, so paint compares
			// against the string that started the load.
			cachedSource = in;
			if (backgroundIcon == null) {
				try {
					String urlStr = UiScaling.unquote(in.toString());

					if (urlStr.startsWith(decryptString("")))
						return null;

					if (urlStr.toString().indexOf("") != -1 && urlStr.toString().indexOf("") != -1)
						return null;

					// Relative references are resolved against the stylesheet base; a reference
					// that cannot form a URL throws, and the catch returns null.
					URL url = new URL(styleSheet.getBase(), urlStr);
					if (url != null) backgroundIcon = new ImageIcon(url);

					if ((backgroundIcon != null) && (in != null))
						if (!imageCache.containsKey(in))
							imageCache.put(in, new ImageIcon(backgroundIcon.getImage()));
				} catch (Throwable t)
				{
					return null;
				}
			}

			if ((backgroundIcon != null) && (in != null)) {
				if (!imageCache.containsKey(in)) {
					imageCache.put(in, new ImageIcon(backgroundIcon.getImage()));
				}
			}
			return backgroundIcon;
		}
		// On a cache hit, a fresh ImageIcon wraps the shared Image, so this painter's later
		// setImage calls replace only its own icon's image and leave the cached entry untouched.
		backgroundIcon = new ImageIcon(((ImageIcon) imageCache.get(in)).getImage());
		return backgroundIcon;
	}

	static void requestRepaint(CssBackgroundPainter painter)
	{
		// Static entry point that forwards to the instance method, which handles the event-thread
		// requirement.
		painter.repaintOnEventThread();
	}

	// Decodes an obfuscated string literal
	private static String decryptString(String in)
	{
		// Each character is XORed with a key chosen by its index modulo 5; for example, index 7
		// uses the key at position 2, which is 81. The length is kept, and running the result
		// through again restores the input.
		char[] chars = in.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 81;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

	// Asks the view for a new layout, on the event dispatch thread
	private void repaintOnEventThread()
	{
		if (SwingUtilities.isEventDispatchThread()) {
			// On the event thread, the view is told immediately that its preferred size changed
			// along both axes, which triggers a new layout.
			view.preferenceChanged(null, true, true);
			return;
		}
		// From any other thread, the request is queued with invokeLater, passing this painter to
		// an ImageHolderRepaintTask.
		SwingUtilities.invokeLater(new ImageHolderRepaintTask(this));
	}
}
