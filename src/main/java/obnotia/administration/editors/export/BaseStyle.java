/*
 * Keeps the current character and paragraph attribute sets of an RTF destination and changes them
 * as control words arrive: plain and pard replace them with empty sets, the four alignment words
 * set the paragraph alignment, f, fs and the colour words look values up in the parser's font and
 * colour tables, and the ATTRIBUTES table handles the remaining words. When a group opens, copies
 * of both sets go into the dictionary the parser has just pushed; when it closes, applyDictionary
 * puts those copies back, so formatting set inside braces ends with them. Subclasses read the sets
 * through accessors that return copies.
 */
package obnotia.administration.editors.export;

import java.awt.Color;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * A destination that keeps the character and paragraph attributes that the control words set, and saves and
 * restores them with the groups.
 */
abstract class BaseStyle implements Block {
	/**
	 * Keys for the saved sets in the group dictionary, which also holds the parser's own block
	 * entry, so they must stay different from that key.
	 */
	private static final String CHARACTER_STATE = "character";
	private static final String PARAGRAPH_STATE = "paragraph";
	/** In the order of StyleConstants.ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT, ALIGN_JUSTIFIED. */
	private static final String[] ALIGNMENTS = { "ql", "qc", "qr", "qj" };
	/**
	 * find searches this table in order and the first keyword match wins; setOf sends CHARACTER
	 * entries to fontAttributes and PARAGRAPH entries to paragraphSet.
	 */
	private static final BaseAttribute[] ATTRIBUTES = {
			new BooleanAttribute(BaseAttribute.CHARACTER, StyleConstants.Bold, "b"),
			new BooleanAttribute(BaseAttribute.CHARACTER, StyleConstants.Italic, "i"),
			new BooleanAttribute(BaseAttribute.CHARACTER, StyleConstants.Underline, "ul"),
			new BooleanAttribute(BaseAttribute.CHARACTER, StyleConstants.StrikeThrough, "strike"),
			new BooleanAttribute(BaseAttribute.CHARACTER, StyleConstants.Subscript, "sub"),
			new BooleanAttribute(BaseAttribute.CHARACTER, StyleConstants.Superscript, "super"),
			NumberAttribute.ofFloat(BaseAttribute.PARAGRAPH, StyleConstants.LeftIndent, "li", 0F, 0),
			NumberAttribute.ofFloat(BaseAttribute.PARAGRAPH, StyleConstants.RightIndent, "ri", 0F, 0),
			NumberAttribute.ofFloat(BaseAttribute.PARAGRAPH, StyleConstants.FirstLineIndent, "fi", 0F, 0),
			NumberAttribute.ofFloat(BaseAttribute.PARAGRAPH, StyleConstants.SpaceAbove, "sb", 0F, 0),
			NumberAttribute.ofFloat(BaseAttribute.PARAGRAPH, StyleConstants.SpaceBelow, "sa", 0F, 0) };

	private final RtfParser parser;
	/**
	 * plain and applyDictionary replace this set rather than clear it, so sets handed out earlier
	 * don't change with it.
	 */
	MutableAttributeSet fontAttributes = new SimpleAttributeSet();
	private MutableAttributeSet paragraphSet = new SimpleAttributeSet();
	Hashtable registry;
	String pendingValue;
	String propertyValue;
	String paragraphPrefix;

	BaseStyle(RtfParser pParser) {
		this.parser = pParser;
		// The parser's own style table, shared with it rather than copied.
		this.registry = pParser.styles;
	}

	/**
	 * Returns a copy, so later control words don't change what the caller holds, and the caller's
	 * changes don't reach the live set.
	 */
	AttributeSet characterAttributes() {
		return new SimpleAttributeSet(this.fontAttributes);
	}

	AttributeSet paragraphAttributes() {
		return new SimpleAttributeSet(this.paragraphSet);
	}

	/** What a paragraph style keeps: its paragraph attributes and the character attributes it sets. */
	AttributeSet plainAttributes() {
		MutableAttributeSet tmpSet = new SimpleAttributeSet(this.paragraphSet);
		tmpSet.addAttributes(this.fontAttributes);
		return tmpSet;
	}

	/** What a section style keeps: no section control word is tracked. */
	AttributeSet underlineAttributes() {
		return new SimpleAttributeSet();
	}

	@Override
	public boolean handleKey(String pKeyword) {
		if (pKeyword.equals("plain")) {
			this.fontAttributes = new SimpleAttributeSet();
			return true;
		}
		if (pKeyword.equals("pard")) {
			this.paragraphSet = new SimpleAttributeSet();
			return true;
		}
		// The index is the StyleConstants alignment value: qr sits at index 2 and sets
		// ALIGN_RIGHT.
		for (int i = 0; i < ALIGNMENTS.length; i++) {
			if (pKeyword.equals(ALIGNMENTS[i])) {
				StyleConstants.setAlignment(this.paragraphSet, i);
				return true;
			}
		}
		BaseAttribute tmpAttribute = find(pKeyword);
		// An unknown word returns false, which lets the parser skip a starred group that nothing
		// reads.
		return tmpAttribute != null && tmpAttribute.apply(setOf(tmpAttribute));
	}

	@Override
	public boolean handleKeyValue(String pKeyword, int pValue) {
		if (pKeyword.equals("f")) {
			// The font table is keyed by the font number; an unknown number leaves the family as
			// it was, but the word still counts as handled.
			String tmpFont = (String) this.parser.fonts.get(pValue);
			if (tmpFont != null) {
				StyleConstants.setFontFamily(this.fontAttributes, tmpFont);
			}
			return true;
		}
		if (pKeyword.equals("fs")) {
			// The value is in half-points: fs24 gives 12, and fs25 also gives 12 because the
			// division is on integers.
			StyleConstants.setFontSize(this.fontAttributes, pValue / 2);
			return true;
		}
		if (pKeyword.equals("cf") || pKeyword.equals("cb") || pKeyword.equals("highlight")) {
			// An index past the end of the table, or a null entry for the automatic colour, leaves
			// both colours unchanged; cb and highlight both set the background.
			Color tmpColor = pValue < this.parser.colors.size() ? (Color) this.parser.colors.elementAt(pValue) : null;
			if (tmpColor != null && pKeyword.equals("cf")) {
				StyleConstants.setForeground(this.fontAttributes, tmpColor);
			} else if (tmpColor != null) {
				StyleConstants.setBackground(this.fontAttributes, tmpColor);
			}
			return true;
		}
		BaseAttribute tmpAttribute = find(pKeyword);
		return tmpAttribute != null && tmpAttribute.applyValue(setOf(tmpAttribute), pValue);
	}

	private static BaseAttribute find(String pKeyword) {
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			if (ATTRIBUTES[i].keyword.equals(pKeyword)) {
				return ATTRIBUTES[i];
			}
		}
		return null;
	}

	private MutableAttributeSet setOf(BaseAttribute pAttribute) {
		return pAttribute.domain == BaseAttribute.CHARACTER ? this.fontAttributes : this.paragraphSet;
	}

	@Override
	public void writeBytes(byte[] pData) {
	}

	@Override
	public void ignoreBlock() {
		// peek rather than pop: beginGroup has already pushed this group's dictionary before it
		// calls ignoreBlock.
		Dictionary tmpState = (Dictionary) this.parser.groups.peek();
		tmpState.put(CHARACTER_STATE, characterAttributes());
		tmpState.put(PARAGRAPH_STATE, paragraphAttributes());
	}

	@Override
	public void applyDictionary(Dictionary pState) {
		// An entry is missing when the group opened while another destination was current; that
		// set is then kept as it is.
		AttributeSet tmpSaved = (AttributeSet) pState.get(CHARACTER_STATE);
		if (tmpSaved != null) {
			this.fontAttributes = new SimpleAttributeSet(tmpSaved);
		}
		tmpSaved = (AttributeSet) pState.get(PARAGRAPH_STATE);
		if (tmpSaved != null) {
			this.paragraphSet = new SimpleAttributeSet(tmpSaved);
		}
	}

	@Override
	public void finishPending() {
	}

	/** A table has ended: the cell definitions of its rows are dropped. */
	void resetTable() {
		// These vectors belong to the parser, so clearing them here clears them for every writer
		// that reads them.
		this.parser.cellWidths.removeAllElements();
		this.parser.cellColors.removeAllElements();
		this.parser.cellAlignments.removeAllElements();
		this.parser.cellStyles.removeAllElements();
	}
}
