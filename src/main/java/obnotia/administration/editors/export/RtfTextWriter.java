/*
 * Turns each styled text run into a string and appends it to the parser's output buffer.
 * insertText reads a Swing AttributeSet and builds a style request from these parts, in order:
 * optional font family, size, foreground, background, underline or strike-through, bold, italic,
 * and a custom colour attribute. It then wraps the text in superscript and subscript tokens,
 * escapes tabs and another token, optionally adds the paragraph prefix, and closes the run.
 * applyStyle and commitLine do nothing.
 */
package obnotia.administration.editors.export;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import obnotia.administration.editors.UiScaling;

class RtfTextWriter extends ParagraphEditor implements Block {
	private final RtfParser reader;

	RtfTextWriter(RtfParser parser) {
		super(parser);
		reader = parser;
	}

	@Override
	public void insertText(String pText, AttributeSet pSet) {
		// The background segment is added only when the set holds a background attribute, and its
		// colour is formatted with UiScaling.toColorString.
		String tmpBgColor = "";
		if (pSet.getAttribute(StyleConstants.Background) != null) {
			tmpBgColor = new StringBuffer().append(xorRtfToken(""))
					.append(UiScaling.toColorString(StyleConstants.getBackground(pSet))).toString();
		}

		String tmpUnderline = "";
		boolean tmpUnderlineToggle = StyleConstants.isUnderline(pSet);

		if (tmpUnderlineToggle) {
			tmpUnderline = xorRtfToken("");
			tmpUnderlineToggle = true;
		}
		String tmpStrikeThrough = "";
		if (StyleConstants.isStrikeThrough(pSet)) {
			// together with underline, the underline token is replaced instead
			if (tmpUnderlineToggle) {
				tmpUnderline = xorRtfToken("");
			} else {
				tmpStrikeThrough = xorRtfToken("");
			}
		}

		String tmpColor = "";
		// The attribute value is cast to String, so a non-String value here throws
		// ClassCastException.
		if (pSet.getAttribute(xorRtfToken("")) != null) {
			tmpColor = new StringBuffer().append(xorRtfToken(""))
					.append((String) pSet.getAttribute(xorRtfToken(""))).toString();
		}
		String tmpStyleRequest;
		// The two branches differ only in whether the font family and the token after it lead the
		// request; everything after the size is appended in the same order.
		if (pSet.getAttribute(StyleConstants.FontFamily) != null) {
			tmpStyleRequest = new StringBuffer().append(xorRtfToken(""))
					.append(StyleConstants.getFontFamily(pSet)).append(xorRtfToken("")).append(StyleConstants.getFontSize(pSet))
					.append(xorRtfToken("")).append(UiScaling.toColorString(StyleConstants.getForeground(pSet)))
					.append(tmpBgColor).append(tmpUnderline).append(tmpStrikeThrough)
					.append(xorRtfToken(""))
					.append(StyleConstants.isBold(pSet) ? xorRtfToken("")
							: xorRtfToken(""))
					.append(xorRtfToken(""))
					.append(StyleConstants.isItalic(pSet) ? xorRtfToken("")
							: xorRtfToken(""))
					.append(tmpColor).append(xorRtfToken("")).toString();
		} else {
			tmpStyleRequest = new StringBuffer().append(xorRtfToken("")).append(StyleConstants.getFontSize(pSet))
					.append(xorRtfToken("")).append(UiScaling.toColorString(StyleConstants.getForeground(pSet)))
					.append(tmpBgColor).append(tmpUnderline).append(tmpStrikeThrough)
					.append(xorRtfToken(""))
					.append(StyleConstants.isBold(pSet) ? xorRtfToken("")
							: xorRtfToken(""))
					.append(xorRtfToken(""))
					.append(StyleConstants.isItalic(pSet) ? xorRtfToken("")
							: xorRtfToken(""))
					.append(tmpColor).append(xorRtfToken("")).toString();
		}

		String tmpSuperRequest = "";
		String tmpSuperPostrequest = "";
		// The opening tokens go super then sub, and the closing ones sub then super, so the
		// wrappers nest properly when both are set.
		if (StyleConstants.isSuperscript(pSet)) {
			tmpSuperRequest = xorRtfToken("");
			tmpSuperPostrequest = xorRtfToken("");
		}
		String tmpSubRequest = "";
		String tmpSubPostrequest = "";
		if (StyleConstants.isSubscript(pSet)) {
			tmpSubRequest = xorRtfToken("");
			tmpSubPostrequest = xorRtfToken("");
		}
		// Tabs are replaced first, and the second token replacement is then applied to that
		// result.
		pText = UiScaling.replace(UiScaling.replace(pText, "\t", xorRtfToken("")), xorRtfToken(""),
				xorRtfToken(""));

		// The prefix is added only when the parser keeps whitespace and a paragraph prefix exists.
		if ((this.reader.keepWhitespace) && (this.paragraphPrefix != null)) {
			pText = new StringBuffer().append(xorRtfToken(""))
					.append(this.paragraphPrefix).append("").append(pText)
					.append(xorRtfToken("")).toString();
		}
		// Text that trims to empty, such as two spaces, is appended as-is with no style request or
		// wrappers.
		if ((!pText.trim().equals(""))) {
			this.reader.output.append(new StringBuffer().append(tmpStyleRequest).append(tmpSuperRequest)
					.append(tmpSubRequest).append(pText).append(tmpSubPostrequest).append(tmpSuperPostrequest)
					.append(xorRtfToken("")).toString());
		} else {
			this.reader.output.append(pText);
		}
	}

	@Override
	public void applyStyle(AttributeSet pStyle, AttributeSet pSet) {
	}

	@Override
	public void commitLine() {
	}

	// Reverses the XOR obfuscation of string constants.
	private static String xorRtfToken(String value) {
		// Uses the same per-index XOR as the other helpers but with its own five-character key.
		char[] tmpChars = value.toCharArray();
		int tmpLength = tmpChars.length;
		int tmpIndex = 0;
		while (tmpIndex < tmpLength) {
			tmpChars[tmpIndex] = (char) (tmpChars[tmpIndex]
					^ (tmpIndex % 5 == 0 ? 'V' : 0) ^ (tmpIndex % 5 == 1 ? 'e' : 0) ^ (tmpIndex % 5 == 2 ? 'z' : 0)
					^ (tmpIndex % 5 == 3 ? 'y' : 0) ^ (tmpIndex % 5 == 4 ? 'i' : 0));
			tmpIndex++;
		}

		return new String(tmpChars);
	}
}
