/*
 * Converts a stream of parsed text runs and control keywords into paragraph output appended to the
 * shared parser state's output buffer. handleInput filters text using the parser's group flags
 * (header title, stylesheet, picture, object). It opens a paragraph when one is needed, may hold
 * text back while a break is deferred, and hands the rest to the subclass's insertText. handleKey
 * reacts to break, paragraph, line and object keywords and passes the others to the base class.
 * The shared paragraphOpen flag decides whether the paragraph methods write a closing string, an
 * opening string or both, and the pending spaceBefore/spaceAfter values are used by one opening
 * only.
 */
package obnotia.administration.editors.export;

import java.util.Dictionary;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import obnotia.administration.editors.UiScaling;

/**
 * Subclasses supply insertText, applyStyle and commitLine. This class decides when they are called
 * and writes the paragraph boundaries around their output, all through the one RtfParser that it
 * also hands to BaseStyle.
 */
abstract class ParagraphEditor extends BaseStyle implements Block {
    /**
     * The same parser object given to the superclass, kept here to read and change its flags,
     * pending text, row widths and output buffer directly.
     */
    private final RtfParser state;

    public ParagraphEditor(RtfParser state) {
        super(state);
        this.state = state;
        // Building an editor resets the shared flag, so a paragraph left open by an earlier editor
        // on the same parser is treated as closed and no closing string is written for it.
        state.paragraphOpen = false;
    }

    /**
     * Only delegates; it is kept so subclasses have a single place to extend dictionary handling.
     */
    public void applyDictionary(Dictionary src) {
        super.applyDictionary(src);
    }

    abstract void insertText(String text, AttributeSet style);

    abstract void applyStyle(AttributeSet ps, AttributeSet cs);

    /**
     * Applies the current paragraph and character styles before the base class finishes, but only
     * while a paragraph is open, so a closed paragraph is not styled a second time.
     */
    public void finishPending() {
        if (state.paragraphOpen) {
            applyStyle(paragraphAttributes(), characterAttributes());
        }
        super.finishPending();
    }

    public void handleInput(String text) {
        // Buffered text survives only while a break is deferred; in every other case the buffer
        // starts empty for this run.
        if (!state.deferredBreak) state.pendingText = "";
            if (state.inHeader && state.inTitle) {
                return;
            }
            // Stylesheet text is dropped unless it belongs to a picture or object group nested
            // inside the stylesheet.
            if (state.inStylesheet && !state.inPicture && !state.inObject) {
                return;
            }
                if (state.inPicture) {
                    // Inside a picture, a run starting with the marker is treated as a property
                    // line: for the trimmed run "key value more", everything after the first space
                    // ("value more") is stored in both properties and pendingValue.
                    boolean mode1 = text.trim().startsWith(decode(""));
                        if (mode1) {
                            // A marker with nothing after it (no space in the trimmed run) is
                            // ignored rather than stored as an empty value.
                            if (text.trim().indexOf(" ") <= -1) {
                                return;
                            }
                            state.properties.put(decode(""), text
                                .trim().substring(text.trim().indexOf(" ") + 1));
                            pendingValue = text.trim().substring(text.trim()
                            .indexOf(" ") + 1);
                            return;
                        }
                        // A run that equals the marker exactly, before or after trimming, inserts
                        // empty text with the current character attributes and switches on
                        // inTitle, which makes later runs return early while inHeader is also set.
                        mode1 = text.trim().equals(decode(""));
                        if (mode1) {
                            text = "";
                            insertText(text, characterAttributes());
                            state.inTitle = true;
                            return; 
                        }
                        
                        text = text.trim();
                        if (text.equals(decode(""))) {
                            text = "";
                            insertText(text, characterAttributes());
                            state.inTitle = true;
                            return;                      
                        } 
                        
                        return; // in pict don't use text
                    
                }
                // A paragraph is opened lazily by the first non-blank run, or by any run when
                // forceParagraph is set, so whitespace alone between paragraphs writes no opening.
                if (!state.paragraphOpen) {
                    if (!text.trim().equals("")
                                                || state.forceParagraph) {
                        openParagraph();
                    }
                }
                // While a break is deferred and has not yet come, text is only collected; the
                // break keyword in handleKey later inserts the whole buffer at once.
                if (state.deferredBreak && !state.pendingBreak) {
                    state.pendingText += text;
                    return;
                }
                try {
                    // If either replacement throws, the run is reported and dropped without any
                    // insert, so the output never receives a half-converted string.
                    text = UiScaling.replace(UiScaling.replace(text, "", decode("")), "", decode(""));
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // A failure inside the subclass's insertText is reported and swallowed, so one
                    // bad run does not stop the parse.
                    insertText(text, characterAttributes());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
       

    public boolean handleKey(String keyword) {
            // Raw carriage return and line feed keywords are mapped to one decoded keyword, so
            // they go through the same branches below as that keyword.
            if (keyword.equals("\r") || keyword.equals("\n")) {
                keyword = decode("");
            }
            if (keyword.equals(decode(""))) {
                // This branch only appends to the output and falls through to the checks after it,
                // so the keyword still reaches the base class.
                state.output.append(decode(""));
                }
            if (keyword.equals(decode(""))) {
                // Marks the break as arrived and flushes any text buffered by handleInput, in
                // arrival order, before returning true so the base class never sees this keyword.
                state.pendingBreak = true;
                if (!state.pendingText.equals("")) {
                    insertText(state.pendingText, characterAttributes());
                    state.pendingText = "";
                }
                return true;
            }
            if (keyword.equals(decode(""))) {
                // When a deferred break never arrived, the pending table rows are finished first:
                // the paragraph is closed, a string is appended, the deferral is cleared and
                // computeLayout fills in the cell placeholders. The paragraph is then closed
                // again, and because closing a closed paragraph opens a new one, the sequence
                // still leaves a paragraph open.
                if (!state.pendingBreak && state.deferredBreak) {
                    closeParagraph();
                    state.output.append(decode(""));
                    state.deferredBreak = false;
                    computeLayout();
                }
                closeParagraph();
                return true;
            } 
            if (keyword.equals(decode(""))) {
                commitLine();
                return true;
            }
            if (keyword.equals(decode(""))) {
                // Only flags the object group and then falls through, so the base class also
                // handles this keyword.
                state.inObject = true;
            }
            if (keyword.equals(decode(""))) {
                state.markEnd = true;
            }
            return super.handleKey(keyword);
        }

    /**
     * Reads state.rows as a list of rows, each a list of Integer widths, and replaces one
     * placeholder per cell in the output. totalW is the largest width and minW the smallest, so
     * for rows [[100,200],[300]] totalW is 300, minW 100 and perCell round(300/100) = 3.
     */
    void computeLayout() {
        int cols = 0, totalW = 0, minCols = -1;
        Vector widest = null;
        int minW = 0;
        int first, last;

        first = 0;
            for (; first < state.rows.size(); first++) {
                Vector row = (Vector)state.rows.elementAt(first);
                    for (int k = 0; k < row.size(); k++) {
                        int w = (Integer)row.elementAt(k);
                        if (w > totalW) totalW = w;
                    }
            }
        first = 0;
            for (; first < state.rows.size(); first++) {
                Vector row = (Vector)state.rows.elementAt(first);
                    for (int k = 0; k < row.size(); k++) {
                        int w = (Integer)row.elementAt(k);
                        // Zero doubles as "not yet set", so a zero width found during the scan is
                        // replaced by the next width read. If minW stays 0, the float division
                        // below gives infinity or NaN, and Math.round turns these into
                        // Integer.MAX_VALUE or 0.
                        if (minW == 0) minW = w;
                        else if (w < minW) minW = w;
                    }
            }
        int perCell = Math.round((float) totalW / minW);
        last = 0;
            // Finds the longest row (cols, with widest as the first row of that length) and the
            // shortest (minCols, seeded from row 0). When every row has the same number of cells,
            // minCols equals cols.
            for (; last < state.rows.size(); last++) {
                Vector row = (Vector)state.rows.elementAt(last);
                if (last == 0) {
                    minCols = row.size();
                    }
                if (row.size() > cols) {
                    cols = row.size();
                    widest = (Vector)state.rows.elementAt(last);
                }
                if (row.size() < minCols) minCols = row.size();
            }

        for (int i = 0; i < state.rows.size(); ++i) {
             Vector row = (Vector)state.rows.elementAt(i);
                    for (int j = 0; j < row.size(); j++) {
                        int w = (Integer)row.elementAt(j);
                        ((Integer)widest.elementAt(j)).intValue();
                        // Each width is divided by perCell and rounded: with perCell 3, width 200
                        // gives 67 and width 300 gives 100. A perCell of 0, or of 1 where the
                        // quotient equals the width, forces the value to 1.
                        int frac = 0;
                        if (perCell == 0) {
                            frac = 1;
                        } else {
                            frac = Math.round((float) w / perCell);
                            if (frac == w) frac = 1;
                        }
                        // Placeholders are keyed by row index followed by cell index. Rows with
                        // uneven cell counts get the computed number written in, while even rows
                        // get a single space. Each replacement copies the whole output into a new
                        // StringBuffer.
                        if (minCols != cols && minCols != -1) {
                            state.output = new StringBuffer(
                            UiScaling.replace(state.output.toString(), decode("") + i
                                    + "" + j + "", decode("") + frac
                                    + ""));
                        } else {
                            state.output = new StringBuffer(
                            UiScaling.replace(state.output.toString(), decode("") + i
                            + "" + j + "", " "));
                        }
                    }
            }
    }
    

    /**
     * Marks the paragraph open first and then writes one opening string built from alignment,
     * indents, space below, pending spacing and font. Unlike the other three builders, it writes
     * no size when no font family is set.
     */
    protected void openParagraph() {
        AttributeSet pstyle = paragraphAttributes();
        state.paragraphOpen = true;
        String alignment = "";
            // Only the four StyleConstants alignments produce text; any other value leaves
            // alignment empty, and so does an alignment inherited through a resolving parent
            // without being defined locally.
            if (pstyle.getAttribute(StyleConstants.Alignment) != null &&
                                                                        pstyle.isDefined(StyleConstants.Alignment)) {
                int align = StyleConstants.getAlignment(pstyle);
                if (align == StyleConstants.ALIGN_LEFT) alignment = decode("");
                if (align == StyleConstants.ALIGN_RIGHT) alignment = decode("");
                if (align == StyleConstants.ALIGN_CENTER) alignment = decode("");
                if (align == StyleConstants.ALIGN_JUSTIFIED) alignment = decode("");
                if (!alignment.equals("")) alignment = decode("") + alignment +  "";
            }
        // Left, right and first-line indents are each multiplied by 1.33 and written in that
        // order: a left indent of 36 becomes 47.88.
        float marginFloat = (float) (StyleConstants.getLeftIndent(pstyle) * 1.33);
        String leftMargin = decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getRightIndent(pstyle) * 1.33);
        String rightMargin = leftMargin + decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getFirstLineIndent(pstyle) * 1.33);
        String firstMargin = rightMargin + decode("") + marginFloat + decode("");
        marginFloat = 0;
            // Space below is taken only when defined on this attribute set itself; otherwise 0 is
            // written.
            if (pstyle.isDefined(StyleConstants.SpaceBelow) &&
                pstyle.containsAttribute(StyleConstants.SpaceBelow, pstyle
                            .getAttribute(StyleConstants.SpaceBelow)))
                    marginFloat = (float) (StyleConstants.getSpaceBelow(pstyle) * 1.33);
        String lineHeight = decode("") + marginFloat + decode("");
        String spacing = "";
            // A spaceBefore or spaceAfter of 0 or more is pending, and resetting it to -1 after
            // use means only the next opening written by any paragraph method includes it.
            if (pstyle.getAttribute(decode("")) != null || state.spaceBefore >= 0) {
                spacing = decode("") + state.spaceBefore + decode("");
                state.spaceBefore = -1;
            }
            if (pstyle.getAttribute(decode("")) != null || state.spaceAfter >= 0) {
                if (spacing.equals("")) spacing = decode("") + state.spaceAfter + decode("");
                else spacing = spacing + decode("") + state.spaceAfter + decode("");
                state.spaceAfter = -1;
            }
        String fontInfo = StyleConstants.getFontFamily(fontAttributes);
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null) {
            fontInfo = decode("");
        } else fontInfo = decode("") + fontInfo + decode("") +
            StyleConstants.getFontSize(fontAttributes) + decode("");
        state.output.append(decode("") + lineHeight +
            firstMargin + spacing + alignment + fontInfo + decode(""));
        if (state.paragraphOpen) return;
        state.paragraphOpen = true;
    }

    /**
     * Applies the pending styles first, then either closes an open paragraph and stops, or, if
     * none was open, writes a new opening and marks it open. Calling it twice therefore alternates
     * between closing and opening.
     */
    protected void closeParagraph() {
        AttributeSet pstyle = paragraphAttributes();
        applyStyle(pstyle, characterAttributes());
 
        if (state.paragraphOpen) {
            state.output.append(decode(""));
            state.paragraphOpen = false;
            return;
        }
        // With suppression off, and both forceParagraph and pendingBreak set, a call on a closed
        // paragraph writes nothing and leaves it closed.
        if (!state.suppressed && state.forceParagraph && state.pendingBreak) return;
        String alignment = "";
            if (pstyle.getAttribute(StyleConstants.Alignment) != null &&
                                                                        pstyle.isDefined(StyleConstants.Alignment)) {
                int align = StyleConstants.getAlignment(pstyle);
                if (align == StyleConstants.ALIGN_LEFT) alignment = decode("");
                if (align == StyleConstants.ALIGN_RIGHT) alignment = decode("");
                if (align == StyleConstants.ALIGN_CENTER) alignment = decode("");
                if (align == StyleConstants.ALIGN_JUSTIFIED) alignment = decode("");
                if (!alignment.equals("")) alignment = decode("") + alignment +  "";
            }
        float marginFloat = (float) (StyleConstants.getLeftIndent(pstyle) * 1.33);
        String leftMargin = decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getRightIndent(pstyle) * 1.33);
        String rightMargin = leftMargin + decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getFirstLineIndent(pstyle) * 1.33);
        String firstMargin = rightMargin + decode("") + marginFloat + decode("");
        marginFloat = 0;
            if (pstyle.isDefined(StyleConstants.SpaceBelow) &&
                pstyle.containsAttribute(StyleConstants.SpaceBelow, pstyle
                            .getAttribute(StyleConstants.SpaceBelow)))
                    marginFloat = (float) (StyleConstants.getSpaceBelow(pstyle) * 1.33);
        String lineHeight = decode("") + marginFloat + decode("");
        String spacing = "";
            if (pstyle.getAttribute(decode("")) != null || state.spaceBefore >= 0) {
                spacing = decode("") + state.spaceBefore + decode("");
                state.spaceBefore = -1;
            }
            if (pstyle.getAttribute(decode("")) != null || state.spaceAfter >= 0) {
                if (spacing.equals("")) spacing = decode("") + state.spaceAfter + decode("");
                else spacing = spacing + decode("") + state.spaceAfter + decode("");
                state.spaceAfter = -1;
            }
        String fontInfo = StyleConstants.getFontFamily(fontAttributes);
        // When no family is set, the font part is a constant plus the size alone, so the size is
        // always written here.
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null) {
            fontInfo = decode("") + StyleConstants.getFontSize(fontAttributes) +
            decode("");
        } else fontInfo = decode("") + fontInfo + decode("") +
            StyleConstants.getFontSize(fontAttributes) + decode("");
        state.output.append(decode("") + lineHeight +
            firstMargin + spacing + alignment + fontInfo + decode(""));
        state.paragraphOpen = true;
    }

    /**
     * Unlike closeParagraph, no styles are applied here and the skip condition is not checked: any
     * open paragraph is closed and a new opening is always written.
     */
    protected void reopenParagraph() {
        if (state.paragraphOpen) state.output.append(decode(""));
        state.paragraphOpen = true;
        AttributeSet pstyle = paragraphAttributes();
        String alignment = "";
            if (pstyle.getAttribute(StyleConstants.Alignment) != null &&
                                                                        pstyle.isDefined(StyleConstants.Alignment)) {
                int align = StyleConstants.getAlignment(pstyle);
                if (align == StyleConstants.ALIGN_LEFT) alignment = decode("");
                if (align == StyleConstants.ALIGN_RIGHT) alignment = decode("");
                if (align == StyleConstants.ALIGN_CENTER) alignment = decode("");
                if (align == StyleConstants.ALIGN_JUSTIFIED) alignment = decode("");
                if (!alignment.equals("")) alignment = decode("") + alignment +  "";
            }
        float marginFloat = (float) (StyleConstants.getLeftIndent(pstyle) * 1.33);
        String leftMargin = decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getRightIndent(pstyle) * 1.33);
        String rightMargin = leftMargin + decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getFirstLineIndent(pstyle) * 1.33);
        String firstMargin = rightMargin + decode("") + marginFloat + decode("");
        marginFloat = 0;
            if (pstyle.isDefined(StyleConstants.SpaceBelow) &&
                pstyle.containsAttribute(StyleConstants.SpaceBelow, pstyle
                            .getAttribute(StyleConstants.SpaceBelow)))
                    marginFloat = (float) (StyleConstants.getSpaceBelow(pstyle) * 1.33);
        String lineHeight = decode("") + marginFloat + decode("");
        String spacing = "";
            if (pstyle.getAttribute(decode("")) != null || state.spaceBefore >= 0) {
                spacing = decode("") + state.spaceBefore + decode("");
                state.spaceBefore = -1;
            }
            if (pstyle.getAttribute(decode("")) != null || state.spaceAfter >= 0) {
                if (spacing.equals("")) spacing = decode("") + state.spaceAfter + decode("");
                else spacing = spacing + decode("") + state.spaceAfter + decode("");
                state.spaceAfter = -1;
            }
        String fontInfo = StyleConstants.getFontFamily(fontAttributes);
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null) {
            fontInfo = decode("") + StyleConstants.getFontSize(fontAttributes) +
            decode("");
        } else fontInfo = decode("") + fontInfo + decode("") +
            StyleConstants.getFontSize(fontAttributes) + decode("");
        state.output.append(decode("") + lineHeight +
            firstMargin + spacing + alignment + fontInfo + decode(""));
        if (state.paragraphOpen) return;
        state.paragraphOpen = true;
    }

    /**
     * Closes an open paragraph and then, unless the same skip condition as in closeParagraph
     * holds, opens the next one right away with the current styles. This makes it the usual move
     * from one paragraph to the next.
     */
    protected void endParagraph() {
        AttributeSet pstyle = paragraphAttributes();
        applyStyle(pstyle, characterAttributes());

        if (state.paragraphOpen) {
            state.output.append(decode(""));
            state.paragraphOpen = false;
        }
        if (!state.suppressed && state.forceParagraph && state.pendingBreak) return;

        String alignment = "";
            if (pstyle.getAttribute(StyleConstants.Alignment) != null &&
                                                                        pstyle.isDefined(StyleConstants.Alignment)) {
                int align = StyleConstants.getAlignment(pstyle);
                if (align == StyleConstants.ALIGN_LEFT) alignment = decode("");
                if (align == StyleConstants.ALIGN_RIGHT) alignment = decode("");
                if (align == StyleConstants.ALIGN_CENTER) alignment = decode("");
                if (align == StyleConstants.ALIGN_JUSTIFIED) alignment = decode("");
                if (!alignment.equals("")) alignment = decode("") + alignment +  "";
            }
        float marginFloat = (float) (StyleConstants.getLeftIndent(pstyle) * 1.33);
        String leftMargin = decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getRightIndent(pstyle) * 1.33);
        String rightMargin = leftMargin + decode("") + marginFloat + decode("");
        marginFloat = (float) (StyleConstants.getFirstLineIndent(pstyle) * 1.33);
        String firstMargin = rightMargin + decode("") + marginFloat + decode("");
        marginFloat = 0;
            if (pstyle.isDefined(StyleConstants.SpaceBelow) &&
                pstyle.containsAttribute(StyleConstants.SpaceBelow, pstyle
                            .getAttribute(StyleConstants.SpaceBelow)))
                    marginFloat = (float) (StyleConstants.getSpaceBelow(pstyle) * 1.33);
        String lineHeight = decode("") + marginFloat + decode("");
        String spacing = "";
            if (pstyle.getAttribute(decode("")) != null || state.spaceBefore >= 0) {
                spacing = decode("") + state.spaceBefore + decode("");
                state.spaceBefore = -1;
            }
            if (pstyle.getAttribute(decode("")) != null || state.spaceAfter >= 0) {
                if (spacing.equals("")) spacing = decode("") + state.spaceAfter + decode("");
                else spacing = spacing + decode("") + state.spaceAfter + decode("");
                state.spaceAfter = -1;
            }
        String fontInfo = StyleConstants.getFontFamily(fontAttributes);
        if (fontAttributes.getAttribute(StyleConstants.FontFamily) == null) {
            fontInfo = decode("") + StyleConstants.getFontSize(fontAttributes) +
            decode("");
        } else fontInfo = decode("") + fontInfo + decode("") +
            StyleConstants.getFontSize(fontAttributes) + decode("");
        state.output.append(decode("") + lineHeight +
            firstMargin + spacing + alignment + fontInfo + decode(""));
        state.paragraphOpen = true;
    }
    
    /**
     * Called for the line keyword in handleKey. What it writes is up to the subclass.
     */
    abstract void commitLine();

    // XOR-decodes an obfuscated string constant with a repeating five-value key
    private static String decode(String s) {
        // Each character is XORed with a key picked only by its index modulo 5, so the length is
        // kept and running the routine twice returns the input.
        char[] chars = s.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }

}
