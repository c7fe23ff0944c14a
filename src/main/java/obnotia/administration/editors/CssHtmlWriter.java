/*
 * Writes a range of an HTMLDocument as HTML through the inherited writer, with no indentation and
 * with line breaks only while a newline is pending. When HTMLEditor reports forced CSS generation,
 * writeAttributes uses collectStyleAttributes to merge an element's CSS attributes into one style
 * attribute and writes the remaining attributes itself; otherwise the superclass writes them.
 * Attribute separators and some attribute names come from unscramble.
 */
package obnotia.administration.editors;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class CssHtmlWriter extends BaseHtmlWriter {

	public CssHtmlWriter(Writer w, HTMLDocument doc, int pos, int len) {
		super(w, doc, pos, len);
	}

	public void writeAttributes(AttributeSet attr) throws IOException {
		// when CSS generation is forced, CSS attributes are merged into a style attribute
		// and all remaining attributes are written directly
		AttributeSet modified = attr;
		if (HTMLEditor.isForcedCSSGeneration()) {
			modified = new SimpleAttributeSet();
			collectStyleAttributes(attr, (MutableAttributeSet) modified);
			// Tag names, StyleConstants keys and ENDTAG are markers inside the attribute set
			// rather than HTML attributes, so they are skipped instead of written.
			for (Enumeration names = modified.getAttributeNames(); names
					.hasMoreElements();) {
				Object name = names.nextElement();
				if (name instanceof HTML.Tag) {
					continue;
				}
				if (name instanceof StyleConstants) {
					continue;
				}

				if (name == HTML.Attribute.ENDTAG) {
					continue;
				}
				write(" " + name + unscramble("")
						+ modified.getAttribute(name)
						+ "");
			}
		} else {
			// Here modified is still the original set, so the superclass gets the attributes
			// unchanged.
			super.writeAttributes(modified);
		}
	}

	protected void writeLineSeparator() throws IOException {
		// pendingNewline is inherited state; while it is false, separators are dropped and output
		// stays on one line.
		if (pendingNewline) {
			super.writeLineSeparator();
		}
	}

	protected void indent() throws IOException {
		// no indentation
	}

	/*
	 * collect CSS attributes into a style attribute, copy the others
	 */
	private static void collectStyleAttributes(AttributeSet attrSet,
			MutableAttributeSet container) {
		Object tmp_val;
		String cssStyle = "";

		for (Enumeration names = attrSet.getAttributeNames(); names
				.hasMoreElements();) {
			Object name = names.nextElement();
			// Non-CSS attributes, including any existing style attribute, are copied as they are.
			if (!(name instanceof CSS.Attribute)) {
				container.addAttribute(name, attrSet.getAttribute(name));
			} else {
				tmp_val = name;
				// An HTML align attribute takes precedence over CSS text-align, so when both are
				// present the CSS value is dropped and the alignment is not written twice.
				if (tmp_val == CSS.Attribute.TEXT_ALIGN) {
					tmp_val = attrSet.getAttribute(HTML.Attribute.ALIGN);
					if (tmp_val != null) {
						continue;
					}
				}
				cssStyle += name + ""
						+ attrSet.getAttribute(name)
						+ "";
			}
		}

		// With no CSS attributes nothing is added, so an unstyled element gets no empty style
		// attribute.
		if (cssStyle.length() > 0) {
			container.addAttribute(HTML.Attribute.STYLE, cssStyle);
		}
	}

	/*
	 * translate HTML presentation attributes into their CSS equivalents
	 */
	private void translateHtmlAttributes(AttributeSet attrSet,
			MutableAttributeSet container) {
		Object attrVal;
		String cssStyle = "";

		for (Enumeration names = attrSet.getAttributeNames(); names
				.hasMoreElements();) {
			Object name = names.nextElement();
			if (name instanceof CSS.Attribute) {
				cssStyle += " " + name + ""
						+ attrSet.getAttribute(name)
						+ "";
				continue;
			}
			attrVal = attrSet.getAttribute(name);
			// Each mapped HTML attribute keeps its own entry and also gets a CSS counterpart. The
			// counterpart is removed first so the translated value replaces any earlier one. A
			// size value is converted to points by the document's style sheet.
			if (name == HTML.Attribute.SIZE) {
				container.removeAttribute(CSS.Attribute.FONT_SIZE);
				container.addAttribute(
						CSS.Attribute.FONT_SIZE,
						"" + ((HTMLDocument) getDocument()).getStyleSheet()
								.getPointSize("" + attrVal) + unscramble(""));
				container.addAttribute(name, attrVal);
			} else if (name == HTML.Attribute.FACE) {
				container.removeAttribute(CSS.Attribute.FONT_FAMILY);
				container.addAttribute(CSS.Attribute.FONT_FAMILY, attrVal);
				container.addAttribute(name, attrVal);
			} else if (name == HTML.Attribute.BORDER) {
				container.removeAttribute(unscramble(""));
				container.addAttribute(unscramble(""), attrVal);
				container.addAttribute(name, attrVal);
			} else if (name == HTML.Attribute.CELLSPACING) {
				container.removeAttribute(unscramble(""));
				container.addAttribute(unscramble(""), attrVal);
				container.addAttribute(name, attrVal);
			}
			else if (!(name.equals(unscramble("")))
					&& !(name.equals(unscramble("")))
					&& !(name.equals(unscramble(""))) && 
					!(name.equals(unscramble("")))) 
			{
				container.addAttribute(name, attrVal);
			}
		}
		if (cssStyle.length() > 0) {
			container.addAttribute(HTML.Attribute.STYLE, cssStyle);
		}
	}

	/*
	 * decode an obfuscated string literal
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		// Each character is XORed with a key chosen by its index modulo 5, so the five keys
		// repeat; for example, index 7 gives 7 % 5 = 2 and key 16. Because XOR undoes itself,
		// applying the method twice returns the input.
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 68;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
