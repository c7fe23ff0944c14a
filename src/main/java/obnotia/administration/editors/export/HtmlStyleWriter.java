/*
 * Writes table, row, cell and paragraph markup into the shared RtfParser's output buffer as parser
 * events arrive. The table, row and cell state lives in RtfParser fields, so this writer and the
 * parser share it, and the order of calls decides what is written. The constructor opens a table
 * or starts a new row. insertText opens each cell lazily on its first text, and handleKey closes
 * cells and finishes the row once every width in cellWidths has been used. Keys and text that are
 * not handled here go to RtfTextWriter.
 */
package obnotia.administration.editors.export;

import java.awt.Color;
import java.util.Dictionary;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import obnotia.administration.editors.UiScaling;

class HtmlStyleWriter extends RtfTextWriter implements Block {
	
	/**
	 * Set to true when a row completes in handleKey. Nothing in this class reads it.
	 */
	boolean newList;
    /**
     * Set by one keyword in handleKey and never cleared here.
     */
    boolean ended;
    StringBuffer cacheBuffer;
    /**
     * Raised by a keyword in handleKey and cleared by the next matching key in handleKeyValue.
     * While it is raised, a key with value 2 or more does not change currentLevel.
     */
    boolean flagged;
    int level;
    /**
     * Position of the next cell in the current row. insertText increments it when it opens a cell,
     * and handleKey resets it to 0 when the row completes. It indexes cellColors, cellWidths,
     * cellAlignments and cellStyles.
     */
    int itemIndex;
    StringBuffer headerBuffer;
    StringBuffer footerBuffer;
    private final RtfParser state2;
	
    /**
     * Each instance begins a row. It first opens the table if none is open, then writes a
     * separator and marks a row as pending if the previous row was closed.
     */
    public HtmlStyleWriter(RtfParser parser) {
        super(parser);
        state2 = parser;
        newList = false;
        ended = false;
        flagged = false;
        level = 0;
        itemIndex = 0;
        if (!state2.tableOpen) {
            state2.output.append(decodeString(""));
            state2.tableOpen = true;
            // Clearing rows restarts the row numbering that insertText takes from rows.size(), so
            // the first row of a new table is numbered 0.
            state2.rows.removeAllElements();
        }
        if (state2.rowClosed) {
            state2.output.append(decodeString(""));
            state2.rowPending = true;
        }
        // From here the parser is inside a row with no open paragraph, so the next text opens a
        // cell instead of a paragraph.
        state2.rowClosed = false;
        state2.inRow = true;
        state2.paragraphOpen = false;
    }

	/**
	 * While this writer is the current block and the table has been closed, the block stored under
	 * a fixed key in the parser's blocks map is finished once and then removed, so a later call
	 * cannot finish it again.
	 */
	public void finishPending() {
        if ((state2.currentBlock instanceof HtmlStyleWriter) && !state2.tableOpen) {
            Block block = (Block) state2.blocks.get(decodeString(""));
            if (block != null) {
                block.finishPending();
                state2.blocks.remove(decodeString(""));
            }
        }
        super.finishPending();
    }

    /**
     * Writes the paragraph closing only while one is open, so repeated calls produce a single
     * closing.
     */
    protected void endLine() {
        if (state2.paragraphOpen) {
            state2.output.append(decodeString(""));
            state2.paragraphOpen = false;
        }
    }
	
	/**
	 * Inside a cell nothing is written, because cell paragraphs get their style from insertText
	 * through buildStyleString and writeStyleHeader.
	 */
	protected void openParagraph() {
		if (state2.inCell)
            return;
        state2.paragraphOpen = true;
        String alignment = "";
        AttributeSet attributeset = paragraphAttributes();
        // isDefined checks only the set itself, so an alignment inherited from a resolving parent
        // adds nothing.
        if (attributeset.getAttribute(StyleConstants.Alignment) != null && attributeset.isDefined(StyleConstants.Alignment)) {
            int i = StyleConstants.getAlignment(attributeset);
            if (i == StyleConstants.ALIGN_LEFT)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_RIGHT)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_CENTER)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_JUSTIFIED)
                alignment = decodeString("");
            if (!alignment.equals(""))
                alignment = new StringBuffer().append(decodeString("")).append(alignment).append("").toString();
        }
        // Each indent is multiplied by 1.33 and written as a float. A left indent of 36 becomes
        // 47.88.
        float f = (float) ((double) StyleConstants.getLeftIndent(attributeset) * 1.3300000000000001D);
        String margins = new StringBuffer().append(decodeString("")).append(f).append(decodeString("")).toString();
        f = (float) ((double) StyleConstants.getRightIndent(attributeset) * 1.3300000000000001D);
        margins = new StringBuffer().append(margins).append(decodeString("")).append(f).append(decodeString("")).toString();
        f = (float) ((double) StyleConstants.getFirstLineIndent(attributeset) * 1.3300000000000001D);
        margins = new StringBuffer().append(margins).append(decodeString("")).append(f).append(decodeString("")).toString();
        String spacing = "";
        // Spacing is added only when the first attribute is absent. Either of the two other
        // attributes may be present, and when both are, they are joined with a separator.
        if (attributeset.getAttribute(decodeString("")) == null) {
            if (attributeset.getAttribute(decodeString("")) != null)
                spacing = new StringBuffer().append(decodeString("")).append(attributeset.getAttribute(decodeString(""))).toString();
            if (attributeset.getAttribute(decodeString("")) != null)
                if (spacing.equals(""))
                    spacing = new StringBuffer().append(decodeString("")).append(attributeset.getAttribute(decodeString(""))).toString();
                else
                    spacing = new StringBuffer().append(spacing).append(decodeString("")).append(attributeset.getAttribute(decodeString("")))
                            .toString();
        }
        String fontFamily = StyleConstants.getFontFamily(fontAttributes);
        String fontInfo = "";
        // The family is left out when FontFamily is not set on fontAttributes. The size is always
        // written.
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null)
            fontInfo = new StringBuffer().append(decodeString("")).append(StyleConstants.getFontSize(fontAttributes)).append(decodeString(""))
                    .toString();
        else
            fontInfo = new StringBuffer().append(decodeString("")).append(fontFamily).append(decodeString("")).append(StyleConstants.getFontSize(fontAttributes))
                    .append(decodeString("")).toString();
        // Order of the written parts is margins, spacing, font, alignment.
        state2.output.append(new StringBuffer().append(decodeString("")).append(margins).append(spacing).append(fontInfo).append(alignment)
                .append(decodeString("")).toString());
        state2.paragraphOpen = true;
    }

	/**
	 * Returns true to mean the key was consumed. While skipping, every key is swallowed.
	 */
	public boolean handleKeyValue(String s, int i) {
		if (state2.skipping)
            return true;
        if (s.equals(decodeString(""))) {
            // Each rise or fall writes one opening or closing, whatever the size of the step.
            // Going from level 1 to level 3 writes a single opening.
            if (i > state2.currentLevel) {
                state2.output.append(decodeString(""));
                state2.currentLevel = i;
            }
        }
        if (s.equals(decodeString(""))) {
            if (i < state2.currentLevel) {
                state2.output.append(decodeString(""));
                state2.currentLevel = i;
            }
        }
        if (s.equals(decodeString("")) && i >= 2) {
            if (!flagged)
                state2.currentLevel = i;
        }
        // Inside a row, value 0 resets the level and delegates at once, so the flagged check below
        // is not reached.
        if (s.equals(decodeString("")) && i == 0 && state2.inRow) {
            state2.currentLevel = i;
            return super.handleKeyValue(s, i);
        }
        if (s.equals(decodeString("")) && flagged) {
            flagged = false;
            state2.currentLevel = i;
        }
        return super.handleKeyValue(s, i);
	}

	/**
	 * Returns true when the keyword is consumed here. Unmatched keywords go to RtfTextWriter.
	 */
	public boolean handleKey(String s) {
		if (state2.skipping)
            return true;
        // This match does not return, so the same keyword still passes through the checks below
        // and on to the superclass.
        if (s.equals(decodeString("")))
            flagged = true;
        if (s.equals(decodeString("")))
            return true;
        if (s.equals(decodeString(""))) {
            ended = true;
            return true;
        }
        if (s.equals(decodeString(""))) {
            state2.output.append(decodeString(""));
            state2.rowPending = false;
            state2.groupOpen = true;
            return true;
        }
        // The closing is written only if the matching opening raised groupOpen. inCell is cleared
        // in either case.
        if (s.equals(decodeString(""))) {
            if (state2.groupOpen) {
                state2.output.append(decodeString(""));
                state2.groupOpen = false;
            }
            state2.inCell = false;
            return true;
        }
        // Ends a cell, and these keywords count only inside a row.
        if ((s.equals(decodeString("")) || s.equals(decodeString(""))) && state2.inRow) {
            // A cell that received no text was never opened. Dispatching the keyword and inserting
            // a space makes insertText open it, so empty cells still get markup and take their
            // position in itemIndex.
            if (!state2.cellOpen) {
                if (!state2.inCell)
                    handleKey(decodeString(""));
                insertText(" ", characterAttributes());
            }
            if (state2.paragraphOpen) {
                state2.output.append(decodeString(""));
                state2.paragraphOpen = false;
            }
            state2.output.append(decodeString(""));
            state2.cellOpen = false;
            // the row is complete once every cell width has been used
            if (state2.cellWidths.size() == itemIndex) {
                state2.output.append(decodeString(""));
                state2.rowPending = false;
                state2.rowText = "";
                state2.rowClosed = true;
                state2.inRow = false;
                newList = true;
                itemIndex = 0;
                // A copy of the widths is stored, so later changes to cellWidths leave it
                // unchanged. rows.size() then numbers the next row.
                state2.rows.addElement(state2.cellWidths.clone());
            }
            return true;
        }
        return super.handleKey(s);
	}
	
    /**
     * Computes margins, alignment and font the same way openParagraph does, but leaves out spacing
     * and the inCell check. It writes them in the order margins, alignment, font and marks the
     * paragraph open.
     */
    void writeStyleHeader() {
        String alignment = "";
        AttributeSet attributeset = paragraphAttributes();
        if (attributeset.getAttribute(StyleConstants.Alignment) != null && attributeset.isDefined(StyleConstants.Alignment)) {
            int i = StyleConstants.getAlignment(attributeset);
            if (i == StyleConstants.ALIGN_LEFT)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_RIGHT)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_CENTER)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_JUSTIFIED)
                alignment = decodeString("");
            if (!alignment.equals(""))
                alignment = new StringBuffer().append(decodeString("")).append(alignment).append("").toString();
        }
        float f = (float) ((double) StyleConstants.getLeftIndent(attributeset) * 1.3300000000000001D);
        String margins = new StringBuffer().append(decodeString("")).append(f).append(decodeString("")).toString();
        f = (float) ((double) StyleConstants.getRightIndent(attributeset) * 1.3300000000000001D);
        margins = new StringBuffer().append(margins).append(decodeString("")).append(f).append(decodeString("")).toString();
        f = (float) ((double) StyleConstants.getFirstLineIndent(attributeset) * 1.3300000000000001D);
        margins = new StringBuffer().append(margins).append(decodeString("")).append(f).append(decodeString("")).toString();
        String fontFamily = StyleConstants.getFontFamily(fontAttributes);
        String fontInfo = "";
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null)
            fontInfo = new StringBuffer().append(decodeString("")).append(StyleConstants.getFontSize(fontAttributes)).append(decodeString(""))
                    .toString();
        else
            fontInfo = new StringBuffer().append(decodeString("")).append(fontFamily).append(decodeString("")).append(StyleConstants.getFontSize(fontAttributes))
                    .append(decodeString("")).toString();
        state2.output.append(new StringBuffer().append(decodeString("")).append(margins).append(alignment).append(fontInfo)
                .append(decodeString("")).toString());
        state2.paragraphOpen = true;
    }
	
    /**
     * Returns the same margins, alignment and font as writeStyleHeader instead of writing them,
     * and leaves paragraphOpen unchanged. insertText puts the result into each cell's opening.
     */
    String buildStyleString() {
        String alignment = "";
        AttributeSet attributeset = paragraphAttributes();
        if (attributeset.getAttribute(StyleConstants.Alignment) != null && attributeset.isDefined(StyleConstants.Alignment)) {
            int i = StyleConstants.getAlignment(attributeset);
            if (i == StyleConstants.ALIGN_LEFT)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_RIGHT)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_CENTER)
                alignment = decodeString("");
            else if (i == StyleConstants.ALIGN_JUSTIFIED)
                alignment = decodeString("");
            if (!alignment.equals(""))
                alignment = new StringBuffer().append(decodeString("")).append(alignment).append("").toString();
        }
        float f = (float) ((double) StyleConstants.getLeftIndent(attributeset) * 1.3300000000000001D);
        String margins = new StringBuffer().append(decodeString("")).append(f).append(decodeString("")).toString();
        f = (float) ((double) StyleConstants.getRightIndent(attributeset) * 1.3300000000000001D);
        margins = new StringBuffer().append(margins).append(decodeString("")).append(f).append(decodeString("")).toString();
        f = (float) ((double) StyleConstants.getFirstLineIndent(attributeset) * 1.3300000000000001D);
        margins = new StringBuffer().append(margins).append(decodeString("")).append(f).append(decodeString("")).toString();
        String fontFamily = StyleConstants.getFontFamily(fontAttributes);
        String fontInfo = "";
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null)
            fontInfo = new StringBuffer().append(decodeString("")).append(StyleConstants.getFontSize(fontAttributes)).append(decodeString(""))
                    .toString();
        else
            fontInfo = new StringBuffer().append(decodeString("")).append(fontFamily).append(decodeString("")).append(StyleConstants.getFontSize(fontAttributes))
                    .append(decodeString("")).toString();
        return new StringBuffer().append(decodeString("")).append(margins).append(alignment).append(fontInfo).append("")
                .toString();
    }

	/**
	 * Text outside a cell while a table is open closes that table and calls resetTable before the
	 * text is written.
	 */
	public void insertText(String s, AttributeSet attributeset) {
        if (!state2.inCell && state2.tableOpen) {
            state2.output.append(decodeString(""));
            state2.tableOpen = false;
            resetTable();
        }
        // Opens the next cell on its first text. Entries missing or of the wrong type in the
        // per-cell lists are skipped, so a cell may have no colour or width.
        if (!state2.cellOpen && state2.inRow && state2.inCell) {
            String colorAttribute = "";
            String widthAttribute = "";
            if (state2.cellColors != null && state2.cellColors.size() > itemIndex && (state2.cellColors
                    .elementAt(itemIndex) instanceof Color)) {
                colorAttribute = new StringBuffer().append(decodeString("")).append(UiScaling.toColorString((Color) state2.cellColors.elementAt(itemIndex)))
                        .toString();
            }
            if (state2.cellWidths != null && state2.cellWidths.size() > itemIndex
                    && (state2.cellWidths.elementAt(itemIndex) instanceof Integer))
                widthAttribute = new StringBuffer().append(decodeString("")).append(((Integer) state2.cellWidths
                        .elementAt(itemIndex)).intValue()).toString();
            String alignment = "";
            if (state2.cellAlignments == null || state2.cellAlignments.size() <= itemIndex) {
                alignment = "";
            } else {
                alignment = (String) state2.cellAlignments.elementAt(itemIndex);
                if (alignment != null && equals(""))
                    alignment = decodeString("");
            }
            String cellStyle = "";
            if (state2.cellStyles == null || state2.cellStyles.size() <= itemIndex) {
                cellStyle = "";
            } else {
                cellStyle = (String) state2.cellStyles.elementAt(itemIndex);
                if (cellStyle != null && equals(""))
                    cellStyle = "";
            }
            String padding;
            // Padding is written only when it is positive. Zero or a negative value leaves it out.
            if (state2.cellPadding > 0.0F)
                padding = new StringBuffer().append(decodeString("")).append(state2.cellPadding).append(decodeString("")).toString();
            else
                padding = "";
            String paragraphStyle = buildStyleString();
            // The row number is rows.size() and the cell number is itemIndex before the increment.
            // The first cell of the second row is written as 1 and 0.
            state2.output.append(new StringBuffer().append(decodeString("")).append(state2.rows.size())
                    .append("").append(itemIndex)
                    .append(decodeString("")).append(colorAttribute).append(widthAttribute).append(padding).append(alignment)
                    .append(cellStyle).append(paragraphStyle).append(decodeString("")).toString());
            state2.cellOpen = true;
            itemIndex++;
            // Whitespace-only text, such as the space inserted by handleKey, opens the cell but
            // writes no paragraph or text.
            if (s.trim().equals(""))
                return;
            writeStyleHeader();
            super.insertText(s, characterAttributes());
        } else {
            super.insertText(s, characterAttributes());
        }
	}

	public void commitLine() {
		super.commitLine();
    }

	public void applyDictionary(Dictionary dictionary) {
        if ((state2.currentBlock instanceof HtmlStyleWriter) && !state2.tableOpen) {
            Block block = (Block) state2.blocks.get(decodeString(""));
            if (block != null) {
                block.finishPending();
                state2.blocks.remove(decodeString(""));
            }
        }
        super.applyDictionary(dictionary);
	}
	
	// XORs each character with a rotating five-value key
	private static String decodeString(String s) {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key cycles every five characters. The character at index 7 uses 7 % 5 = 2, so it
            // takes the third value.
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        return new String(chars);
    }
}
