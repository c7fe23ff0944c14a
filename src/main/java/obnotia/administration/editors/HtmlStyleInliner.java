/*
 * Rewrites an HTML string so that rules from its embedded style blocks are applied as text to the
 * markup, using Swing's StyleSheet to parse each block. Each block is parsed into a fresh sheet
 * subclass. writeStyle then serializes every style in that sheet into styleBuffer, and the result
 * is stored in ruleMap under its selector, from where the rewrite passes substitute it into the
 * markup. The static HTMLEditor.simpleStyleConversion flag picks the path: the String path runs
 * applyStyleRules, inlineStyleSheet and applyStylesTo, while the buffer path edits the shared text
 * field through applyFontRules, collectStyleNames and applyRuleMap. No method of this class clears
 * ruleMap or headerStyles, so rules from earlier calls on the same instance stay in effect.
 */
package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.Style;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

public class HtmlStyleInliner {
    /**
     * text is the working document that most passes edit in place; lowerText is a lowercase copy
     * kept index for index in step with it, so case-insensitive searches give positions that are
     * valid in text.
     */
    StringBuffer text, lowerText;
    /**
     * Sheet for the style block being processed; a new instance replaces it for each block, so
     * rules persist only through ruleMap.
     */
    StyleSheet styleSheet;
    /**
     * Gates collectStyleBlocks and processStyleSpans in convert; no method of this class sets it.
     */
    boolean ready = false;
    /**
     * Raw text of every style block read by collectStyleBlocks, concatenated; lookupStyle searches
     * it for class and level keys.
     */
    String headerStyles = "";
    /**
     * Maps a selector key to its serialized style text; put overwrites an earlier entry for the
     * same key, so the last block defining a selector wins.
     */
    Hashtable ruleMap = new Hashtable();
    /**
     * When non-null, writeStyle adds this family to every style before serializing it.
     */
    String fontFamily = null;
    /**
     * Target of appendStyle; each serialization starts by assigning a new buffer, so it holds one
     * style at a time.
     */
    StringBuffer styleBuffer;
    /**
     * When true the rewrite passes remove rule references instead of inserting style text, and
     * convert ends with finalizeHtml.
     */
    boolean useInlineStyles = false;

    public HtmlStyleInliner() {
    }

    /**
     * Returns the rewritten HTML. The path is chosen by the static flag as read at call time, and
     * both paths leave results in fields such as text, ruleMap and styleSheet that later calls
     * reuse.
     */
    public String convert(String html) {

        if (HTMLEditor.simpleStyleConversion) {
            String currentLine;
            text = new StringBuffer(html);

            // In this mode replaceIgnoreCase searches lowerText rather than text, so the copy must
            // exist and match text before any replacement runs.
            lowerText = new StringBuffer(html.toLowerCase());

            currentLine = applyStyleRules(html);

            // Fixed cleanup replacements on the inlined result; each works on the output of the
            // one before it.
            currentLine = UiScaling.replace(currentLine, decode(""), "");
            currentLine = UiScaling.replace(currentLine, decode(""), "");
            currentLine = UiScaling.replace(currentLine, decode(""), "");
            currentLine = UiScaling.replace(currentLine, decode(""), "");
            currentLine = UiScaling.replace(currentLine, decode(""), decode(""));
            currentLine = UiScaling.replace(currentLine, decode(""), decode(""));

            // The last replacement runs only when the first marker is present and the second is
            // absent, so a document that already has the second is left unchanged.
            if (currentLine.indexOf(decode("")) != -1) {
                if (currentLine.indexOf(decode("")) == -1)
                    currentLine = UiScaling.replace(currentLine, decode(""), decode(""));
            }
            return currentLine;
        }

        // Any error is printed, and the method still returns text as it stood at the failure,
        // possibly partly rewritten.
        try {
            text = new StringBuffer(html);
            // Header collection has to come first, because processStyleSpans resolves styles
            // through lookupStyle over headerStyles.
            if (ready) {
                collectStyleBlocks();
                processStyleSpans();
            }
            applyFontRules();
            prepare();
            flush();
            normalize();
            // Same guarded replacement as the String path; with the flag off, replaceIgnoreCase
            // does a plain whole-buffer replacement here.
            if (text.indexOf(decode("")) != -1) {
                if (text.indexOf(decode("")) == -1)
                    replaceIgnoreCase(text, decode(""), decode(""));
            }
            // finalizeHtml edits text in place and returns that same buffer.
            if (useInlineStyles)
                text = finalizeHtml();
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }

        return text.toString();
    }

    void prepare() {
    }

    /**
     * Applies two fixed replacements to text in order, through replaceIgnoreCase.
     */
    void stripTags() {
        replaceIgnoreCase(text, decode(""), decode(""));
        replaceIgnoreCase(text, decode(""), decode(""));
    }

    void flush() {

    }

    void normalize() {

    }

    /**
     * With the flag off this is a plain whole-buffer replacement via UiScaling.replace. With it
     * on, matches are found in lowerText and each edit is applied to both buffers at the same
     * index, so sb and lowerText must start aligned and of equal length.
     */
    void replaceIgnoreCase(StringBuffer sb, String where, String with) {

        if (!HTMLEditor.simpleStyleConversion) {
            String replaced = UiScaling.replace(sb.toString(), where, with);
            sb.replace(0, sb.length(), replaced);
            return;
        }

        int start = 0;
        StringBuffer lowerText = this.lowerText;
        String lowerWhat = where.toLowerCase();
        String upperWhat = where.toUpperCase();
        // replaces every occurrence, searching again from the same start each time
        while (start != -1) {
            // Tries where as given, then lowercase, then uppercase; because lowerText is
            // lowercased, the lowercase form matches any casing of where in the original html.
            int index = lowerText.indexOf(where, start);
            if (index == -1) {
                index = lowerText.indexOf(lowerWhat, start);
            }
            if (index == -1) {
                index = lowerText.indexOf(upperWhat, start);
            }
            if (index != -1) {
                // Both buffers get the same edit so later indexes from lowerText stay valid for
                // sb; the inserted text is not lowercased, so lowerText can hold mixed case
                // afterwards.
                lowerText.replace(index, index + where.length(), with);
                sb.replace(index, index + where.length(), with);
            } else {
                start = -1;
            }
        }

    }

    /**
     * With the flag on it delegates to TextUtilities.replaceIfFollowedBy on a String copy; with it
     * off it runs the loop below over lowerText, which must then exist and match sb index for
     * index. A null except replaces every occurrence.
     */
    void replaceExceptFollowedBy(StringBuffer sb, String where, String with, String[] except) {

        if (HTMLEditor.simpleStyleConversion) {
            String replaced = TextUtilities.replaceIfFollowedBy(sb.toString(), where, with, except);
            sb.replace(0, sb.length(), replaced);
            return;
        }

        int start = 0;
        StringBuffer lowerText = this.lowerText;
        String lowerWhat = where.toLowerCase();
        String upperWhat = where.toUpperCase();
        while (start != -1) {
            int index = lowerText.indexOf(where, start);
            if (index == -1) {
                index = lowerText.indexOf(lowerWhat, start);
            }
            if (index == -1) {
                index = lowerText.indexOf(upperWhat, start);
            }
            if (index == -1) {
                start = -1;
                continue;
            }
            // with a suffix list, only occurrences followed by one of the suffixes are replaced
            if (except != null) {
                boolean found = false;
                for (int i = 0; i < except.length; i++) {
                    int len = except[i].length();
                    // The bounds test keeps substring inside lowerText: for a where of length 3
                    // found at index 10, a one-character suffix is compared with the character at
                    // index 13, and a suffix that would run past the end counts as no match.
                    if (index + where.length() + len <= lowerText.length()) {
                        if (lowerText.substring(index + where.length(), index + where.length() + len).equals(except[i])) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    // An occurrence without a matching suffix is skipped by moving on one
                    // character, so overlapping later occurrences are still found.
                    start = index + 1;
                    continue;
                }
            }
            lowerText.replace(index, index + where.length(), with);
            sb.replace(index, index + where.length(), with);
            // Searching resumes after the inserted text, so a replacement that contains where is
            // not replaced again.
            start = index + with.length();
        }
    }

    /**
     * Inlines every style block of name and returns the result; without a start or end marker the
     * input comes back unchanged. Each block, from its start to eight characters past its end
     * marker, goes into a new GatedStyleSheet, and inlineStyleSheet then rewrites the whole string
     * with every rule in ruleMap.
     */
    String applyStyleRules(String name) {
        int styleStart;
        int styleEnd;
        String data;
        try {
            styleStart = name.indexOf(decode(""));
            styleEnd = name.indexOf(decode(""));
            if (styleStart == -1) {
                return name;
            }
            if (styleEnd == -1) {
                return name;
            }
            while (styleStart != -1) {
                data = name.substring(styleStart, styleEnd + 8);
                styleSheet = new GatedStyleSheet(this);
                styleSheet.addRule(data);
                name = inlineStyleSheet(name);
                // The next start is searched after the previous end marker; the loop stops when
                // none is found.
                styleStart = name.indexOf(decode(""), styleEnd + 1);
                styleEnd = name.indexOf(decode(""), styleStart);
            }
            return name;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        return name;
    }

    /**
     * Appends the text of each style block of text to headerStyles for lookupStyle, leaving text
     * unchanged. Exceptions are swallowed silently, keeping whatever blocks were read before the
     * error.
     */
    void collectStyleBlocks() {
        int styleStart;
        int styleEnd;
        String data;
        try {
            styleStart = text.indexOf(decode(""));
            styleEnd = text.indexOf(decode(""));
            if (styleStart == -1) {
                return;
            }
            if (styleEnd == -1) {
                return;
            }
            while (styleStart != -1) {
                // A block runs from its start marker to eight characters past its end marker.
                data = text.substring(styleStart, styleEnd + 8);
                headerStyles += data;
                styleStart = text.indexOf(decode(""), styleEnd);
                styleEnd = text.indexOf(decode(""), styleStart);
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * With the flag on, the String path runs and its result replaces the buffer. Otherwise each
     * block is parsed into a new RuleSanitizingStyleSheet, and collectStyleNames adds its rules to
     * ruleMap and applies them to text at once, before the next block is located.
     */
    void applyFontRules() {
        if (HTMLEditor.simpleStyleConversion) {
            String t = applyStyleRules(this.text.toString());
            this.text = new StringBuffer(t);
            return;
        }

        int styleStart;
        int styleEnd;
        String data;
        try {
            styleStart = text.indexOf(decode(""));
            styleEnd = text.indexOf(decode(""));
            if (styleStart == -1) {
                return;
            }
            if (styleEnd == -1) {
                return;
            }
            while (styleStart != -1) {
                data = text.substring(styleStart, styleEnd + 8);
                styleSheet = new RuleSanitizingStyleSheet(this);
                styleSheet.addRule(data);
                collectStyleNames();
                styleStart = text.indexOf(decode(""), styleEnd + 1);
                styleEnd = text.indexOf(decode(""), styleStart);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serializes every style of the current sheet into ruleMap, then returns html with all ruleMap
     * entries applied by applyStylesTo. Before the loop, writeStyle fills styleBuffer for one
     * lookup. Each named style then gets a fresh buffer, is wrapped in fixed text and is stored by
     * name; a name containing the separator is keyed by the part after it.
     */
    public String inlineStyleSheet(String name) {

        Vector v = new Vector();
        StyleSheet styleSheet = this.styleSheet;
        Enumeration<?> iter = styleSheet.getStyleNames();
        styleBuffer = new StringBuffer();


        writeStyle("", styleSheet.getStyle(""), false);
        String s = styleBuffer.toString();
        if (s == null)
            s = "";
        else
            s = s + "";

        while (iter.hasMoreElements()) {

            String n = (String) iter.nextElement();
            styleBuffer = new StringBuffer();
            writeStyle(n, styleSheet.getStyle(n), false);
            String styleText = decode("") + styleBuffer.toString() + "";

            if (n.indexOf("") != -1) {
                n = n.substring(n.indexOf("") + 1);
            }
            ruleMap.put(n, styleText);
            if (!n.equals(decode(""))) {
                v.addElement(n);
            }
        }
        return applyStylesTo(name);
    }

    /**
     * Serializes the current sheet like inlineStyleSheet, but keys are lowercased and the rules
     * are applied to text through applyRuleMap. Returns the collected keys, leaving out one fixed
     * key.
     */
    public Vector collectStyleNames() {
        Vector v = new Vector();
        if (ruleMap == null) ruleMap = new Hashtable();

        StyleSheet styleSheet = this.styleSheet;
        Enumeration<?> iter = styleSheet.getStyleNames();
        styleBuffer = new StringBuffer();

        writeStyle("", styleSheet.getStyle(""), false);
        String s = styleBuffer.toString();
        // the default style is prefixed to every named rule
        if (s == null)
            s = "";
        else if (!s.trim().equals(""))
            s += "";

        while (iter.hasMoreElements()) {

            String n = (String) iter.nextElement();
            styleBuffer = new StringBuffer();
            writeStyle(n, styleSheet.getStyle(n), false);
            String styleText = decode("") + s + styleBuffer.toString() + "";

            if (n.indexOf("") != -1) {
                // Unlike inlineStyleSheet, the key keeps the separator, so applyRuleMap can split
                // it into a kind part and a name part.
                n = n.substring(n.indexOf("")).toLowerCase();
            } else {
                n = n.toLowerCase();
            }

            ruleMap.put(n, styleText);
            if (!n.equals(decode(""))) v.addElement(n);
        }
        // text is rewritten with every entry in ruleMap, including entries from earlier blocks,
        // each time a block is processed.
        applyRuleMap();
        return v;
    }

    /**
     * Rewrites marked tags by a level number parsed from each one, compared with the previous
     * tag's level held in curr. A deeper tag emits the style looked up for its class and level,
     * then fixed text and its attributes. A tag at the same nonzero level emits fixed text and
     * attributes, and a shallower one emits one tab string per level dropped. A second pass
     * deletes each marked span through its end marker.
     */
    void processStyleSpans() {
        int tagEnd;
        int level;
        int curr;
        String prevStyle = decode("");

        int pos = 0;

        curr = 0;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            if (pos == -1) continue;
            tagEnd = text.indexOf("", pos);
            // Attributes start three characters past the tag start and run up to the tag end.
            String attributes = text.substring(pos + 3, tagEnd);
            level = parseIntValue(text.substring(pos, tagEnd));
            decode("");
            String className = extractValue(text.substring(pos, tagEnd));
            // The key joins class and level; lookupStyle returns a fixed fallback when
            // headerStyles has no such rule.
            String style = lookupStyle(decode("") + className + decode("") + level);

            if (level == curr && curr > 0) {
                text.replace(pos, tagEnd + 1, decode("") + attributes + "");
                pos += (decode("") + attributes + "").length();
            } else if (level > curr && curr > 0) {
                text.replace(pos, tagEnd + 1, style + decode("") + attributes + "");
                pos += (style + decode("") + attributes + "").length();
                prevStyle = style;
            } else if (level > curr && curr == 0) {
                text.replace(pos, tagEnd + 1, style + decode("") + attributes + "");
                pos += (style + decode("") + attributes + "").length();
                prevStyle = style;
            } else if (curr > 0 && level < curr) {
                String tab = decode("");
                if (prevStyle.startsWith(decode("")))
                    tab = decode("");
                String tabs = "";
                // one indentation step per level dropped
                for (int i = level; i < curr; i++) {
                    tabs += tab;
                }
                // Returning to level 0 drops the attributes.
                if (level > 0) {
                    text.replace(pos, tagEnd + 1, tabs + decode("") + attributes + "");
                    pos += (tabs + decode("") + attributes + "").length();
                } else {
                    text.replace(pos, tagEnd + 1, tabs + decode(""));
                    pos += (tabs + decode("")).length();
                }
            } else {
                // Reached for tags at level 0 outside any nesting; the tag stays unchanged.
                pos = tagEnd + 1;
            }
            // curr is updated for unchanged tags too, so each comparison is against the tag just
            // seen.
            curr = level;
        }

        pos = 0;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            if (pos != -1) {
                int end = text.indexOf(decode(""), pos);
                if (end != -1) {
                    // Removes from the marker through the whole end marker; pos then moves on one
                    // character, so a span without an end does not stop the loop.
                    text.replace(pos, end + decode("").length(), "");
                }
                pos = pos + 1;
            }
        }
    }

    /**
     * Level-based rewriting like processStyleSpans, but in five passes over different tag kinds
     * and without copying attributes. curr carries from one pass to the next, so each pass starts
     * from the level where the previous one ended.
     */
    void processClassSpans() {
        int tagEnd, mark2;
        int level;
        int curr;
        String prevStyle = decode("");

        int pos = 0;

        curr = 1;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            tagEnd = text.indexOf("", pos);
            if (pos == -1) continue;
            level = parseIntValue(text.substring(pos, tagEnd));
            decode("");
            String className = extractValue(text.substring(pos, tagEnd));
            String style = lookupStyle(decode("") + className + decode("") + level);
            curr = level;
            // In this pass every tag is replaced with its style whatever its level; curr only
            // tracks the last one.
            text.replace(pos, tagEnd + 1, style + decode(""));
            pos += (style + decode("")).length();
            prevStyle = style;
        }


        pos = 0;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            if (pos == -1) continue;
            tagEnd = text.indexOf("", pos);
            level = parseIntValue(text.substring(pos, tagEnd));
            decode("");
            String className = extractValue(text.substring(pos, tagEnd));
            String style = lookupStyle(decode("") + className + decode("") + level);

            if (level == curr) {
                text.replace(pos, tagEnd + 1, decode(""));
                pos += decode("").length();
            } else if (level > curr) {
                style = lookupStyle(decode("") + className + decode("") + level);
                text.replace(pos, tagEnd + 1, style + decode(""));
                pos = pos + (style + decode("")).length();
                prevStyle = style;
            } else {
                String tab = decode("");
                if (prevStyle.startsWith(decode("")))
                    tab = decode("");
                String tabs = "";
                for (int i = level; i < curr; i++) {
                    tabs += tab;
                }
                text.replace(pos, tagEnd + 1, tabs + decode(""));
                pos += (tabs + decode("")).length();
            }
            curr = level;
        }

        pos = 0;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            mark2 = text.indexOf("", pos);
            if (pos == -1) continue;
            level = parseIntValue(text.substring(pos, mark2));

            // Stepping back emits one tab string per level dropped, wrapped in fixed text; the
            // first four-character close marker after the tag is then replaced as well.
            if (level < curr) {
                String tabs = "";
                for (int i = level; i < curr; i++) {
                    tabs += decode("");
                }
                text.replace(pos, mark2 + 1, decode("") + tabs + decode(""));
                pos += (decode("") + tabs + decode("")).length();
            } else {
                text.replace(pos, mark2 + 1, decode(""));
                pos = pos + decode("").length();
            }

            int close = text.indexOf(decode(""), pos);
            if (close != -1) {
                text.replace(close, close + 4, decode(""));
                pos = close + decode("").length();
            }
            curr = level;
        }

        pos = 0;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            if (pos == -1) continue;
            mark2 = text.indexOf("", pos);
            level = parseIntValue(text.substring(pos, mark2));
            String uvalue = decode("");

            if (level == curr) {
                text.replace(pos, mark2 + 1, decode(""));
                pos += decode("").length();
            } else if (level > curr) {
                // A deeper tag here takes its style from styleAt, which reads the text after the
                // tag rather than headerStyles.
                uvalue = styleAt(pos);
                text.replace(pos, mark2 + 1, uvalue + decode(""));
                pos = pos + (uvalue + decode("")).length();
                prevStyle = uvalue;
            } else {
                // Stepping back in this pass emits a single tab string, however many levels are
                // dropped.
                String tabs = decode("");
                if (prevStyle.startsWith(decode("")))
                    tabs = decode("");
                text.replace(pos, mark2 + 1, tabs + decode(""));
                pos = pos + (tabs + decode("")).length();
            }
            curr = level;
        }

        pos = 0;
        while (pos != -1) {
            pos = text.indexOf(decode(""), pos);
            if (pos != -1) {
                int end = text.indexOf(decode(""), pos);
                if (end != -1) {
                    text.replace(pos, end + decode("").length(), "");
                }
                pos = pos + 1;
            }
        }
    }

    /**
     * Finds st in headerStyles, takes the section between the next two delimiters after it, and
     * reads one property value from that section up to a terminator. Five values, compared
     * ignoring case, map to fixed results; any other value, or a missing key, section or property,
     * gives a fallback.
     */
    String lookupStyle(String st) {
        int iter = headerStyles.indexOf(st);
        if (iter == -1) {
            return decode("");
        }
        iter = headerStyles.indexOf("", iter);
        if (iter != -1) {
            int moreto = headerStyles.indexOf("", iter + 1);
            if (moreto != -1) {
                // The section starts one character after the first delimiter.
                String s = headerStyles.substring(iter + 1, moreto);
                if (s != null && s.indexOf(decode("")) != -1) {
                    int start = s.indexOf(decode(""));
                    int end = s.indexOf("", start + decode("").length());
                    String value = s.substring(start + decode("").length(), end);
                    if (value.equalsIgnoreCase(decode("")))
                        return decode("");
                    if (value.equalsIgnoreCase(decode("")))
                        return decode("");
                    if (value.equalsIgnoreCase(decode("")))
                        return decode("");
                    if (value.equalsIgnoreCase(decode("")))
                        return decode("");
                    if (value.equalsIgnoreCase(decode("")))
                        return decode("");
                    return decode("");
                }
                return decode("");
            }
        }
        return decode("");
    }

    /**
     * Derives a style from the first letter of a property value inside the marked region at or
     * after pos. A missing region start, end or property gives a fallback.
     */
    String styleAt(int pos) {
        int pos2 = text.indexOf(decode(""), pos);
        if (pos2 == -1) return decode("");
        int end = text.indexOf(decode(""), pos2);
        if (end == -1) return decode("");
        // The value starts one character past the marker.
        String ret = text.substring(pos2 + decode("").length() + 1, end);
        int style = ret.indexOf(decode(""));
        if (style > -1) {
            ret = ret.substring(style + decode("").length());
            if (ret.startsWith(decode(""))) {
                ret = ret.substring(ret.indexOf(decode("")) + decode("").length());
            }
            // Only this first character decides the result.
            style = ret.charAt(0);
            if (Character.isLetter((char) style)) {
                if (64 >= style)
                    return decode("");
                // Letters coded above 'z', such as accented letters, get a fixed result.
                if (style >= 123)
                    return decode("");
                // Besides 'i', 'v' and 'x', which have fixed results, a lowercase letter gives its
                // alphabet position: 'c' is 99, minus 96 gives 3.
                if (Character.isLowerCase((char) style)) {
                    if (style == 'i')
                        return decode("");
                    else if (style == 'v')
                        return decode("");
                    else if (style == 'x')
                        return decode("");
                    else
                        return decode("") + (style - 96) + decode("");
                }
                // Uppercase works the same way with its own fixed results for 'I', 'V' and 'X':
                // 'C' is 67, minus 64 gives 3.
                if (style == 'I')
                    return decode("");
                else if (style == 'V')
                    return decode("");
                else if (style == 'X')
                    return decode("");
                else
                    return decode("") + (style - 64) + decode("");
            }
        }
        return decode("");
    }

    /**
     * Reads the integer that follows a second marker, searched from the first, up to the next
     * space. Returns 0 when either marker is missing or the text is not a number, so "x" yields 0
     * and "3" yields 3.
     */
    int parseIntValue(String s) {
        int pos = s.indexOf(decode(""));
        if (pos == -1) return 0;
        int pos1 = s.indexOf(decode(""), pos);
        if (pos1 != -1) {
            String ret = s.substring(pos1 + decode("").length(), s.indexOf(" ", pos1));
            try {
                return Integer.parseInt(ret);
            } catch (Throwable t) {
            }
        }
        return 0;
    }

    /**
     * One marker and its own terminator; the default is 1, so an absent or non-numeric value
     * counts as 1, while "12" gives 12.
     */
    int parseIntAttr(String s) {
        int pos = s.indexOf(decode(""));
        if (pos != -1) {
            String ret = s.substring(pos + decode("").length(), s.indexOf(decode(""), pos));
            try {
                return Integer.parseInt(ret);
            } catch (Throwable t) {
            }
        }
        return 1;
    }

    /**
     * Returns the trimmed text between a marker and the next terminator, or a fixed default when
     * the marker is missing.
     */
    String extractValue(String s) {
        String ret = decode("");
        int pos = s.indexOf(decode(""));
        if (pos == -1) return ret;
        ret = s.substring(pos + decode("").length(), s.indexOf(decode(""), pos));
        return ret.trim();
    }

    /**
     * Writes every ruleMap entry into text. A key containing the separator is split into styleKey,
     * from the separator on, and the name after it. Without inline styles, keys of one kind have
     * three textual forms of the reference replaced with the style via replaceAny, and other keys
     * get the style appended after each match via replaceMatching. With inline styles the
     * reference is removed. Hashtable order is unspecified, so entries are applied in no fixed
     * order.
     */
    void applyRuleMap() {
        String key;
        Enumeration iter = ruleMap.keys();
        while (iter.hasMoreElements()) {
            key = (String) iter.nextElement();
            String style = (String) ruleMap.get(key);
            String styleKey = key.trim();
            if (styleKey.indexOf("") != -1) {
                styleKey = key.substring(key.indexOf(""));
                key = key.substring(key.indexOf("") + 1);
            }
            if (!useInlineStyles) {
                if (styleKey.startsWith("")) {
                    text = TextUtilities.replaceAny(text,
                            new String[]{decode("") + key, decode("") + key + "", decode("") + key + ""},
                            style, decode(""));
                } else {
                    text = TextUtilities.replaceMatching(text, new String[]{key}, key + " " + style, decode(""));
                }
            } else {
                replaceIgnoreCase(text, decode("") + key, "");
                replaceIgnoreCase(text, decode(""), "");
            }
        }
        // The final cleanup runs only while its marker is still present.
        if (text.indexOf(decode("")) == -1) {
            return;
        }
        replaceIgnoreCase(text, decode(""), "");
    }

    /**
     * In-place variant of applyRuleMap built on replaceExceptFollowedBy and replaceIgnoreCase.
     * Whichever of them runs its search loop needs lowerText aligned with text. Keys that do not
     * occur in text are skipped.
     */
    void applyRuleMapInline() {
        String key;
        Enumeration iter = ruleMap.keys();
        String styleKey;
        int index;
        while (iter.hasMoreElements()) {
            key = (String) iter.nextElement();
            String style = (String) ruleMap.get(key);

            styleKey = key.trim();
            index = styleKey.indexOf("");
            if (index != -1) {
                styleKey = key.substring(key.indexOf(""));
                key = key.substring(key.indexOf("") + 1);
            }
            if (!useInlineStyles) {
                if (text.indexOf(key) == -1) continue;
                if (styleKey.startsWith(""))
                    replaceExceptFollowedBy(text, decode("") + key, style, new String[]{" ", ""});
                if (!styleKey.startsWith(""))
                    replaceExceptFollowedBy(text, "" + key, "" + key + " " + style, new String[]{" ", ""});
                // Keys not of the first kind stop here; the rest get two more exact-form
                // replacements and a cleanup.
                if (!styleKey.startsWith(""))
                    continue;
                replaceIgnoreCase(text, decode("") + key + "", style);
                replaceIgnoreCase(text, decode("") + key + "", style);
                replaceIgnoreCase(text, decode(""), "");
            } else {
                replaceIgnoreCase(text, decode("") + key, "");
                replaceIgnoreCase(text, decode(""), "");
            }
        }
    }

    /**
     * String counterpart used by the String path: runs the replacements for every ruleMap entry on
     * html and returns the result. Keys are used whole, without splitting at the separator.
     */
    String applyStylesTo(String html) {
        String key;
        String style;
        Enumeration iter = ruleMap.keys();
        new StringBuffer(html.toString().toLowerCase());
        while (iter.hasMoreElements()) {
            key = (String) iter.nextElement();
            style = (String) ruleMap.get(key);

            if (!useInlineStyles) {
                html = TextUtilities.replaceIfFollowedBy(html, decode("") + key, style, new String[]{" ", ""});
                html = TextUtilities.replaceIfFollowedBy(html, "" + key, "" + key + " " + style, new String[]{" ", ""});
                html = UiScaling.replace(html, decode(""), decode(""));
                html = TextUtilities.replaceIfFollowedBy(html, decode("") + key, style, new String[]{" ", "", ""});
                html = UiScaling.replace(html, decode(""), "");
            } else {
                html = UiScaling.replace(html, decode("") + key, "");
                html = UiScaling.replace(html, decode(""), "");
            }
        }
        return html;
    }

    /**
     * Appends the CSS attributes of style a to styleBuffer as name, separator and value, and
     * returns true when at least one non-margin attribute was written. A null style writes nothing
     * and returns false. Keys that are not CSS.Attribute, such as the style's name, are skipped.
     */
    boolean writeStyle(String name, Style a, boolean changed) {

        boolean written = false;
        if (a == null)
            return false;
        // This adds the family to the Style object itself, so it stays in the sheet after this
        // call.
        if (fontFamily != null)
            a.addAttribute(CSS.Attribute.FONT_FAMILY, fontFamily);
        Enumeration names = a.getAttributeNames();
        if (names == null) {
            return written;
        }
        while (names.hasMoreElements()) {
            Object n = names.nextElement();
            if (!(n instanceof CSS.Attribute)) {
                continue;
            }
            String value = a.getAttribute(n).toString();

            // Margin is expanded by the usual CSS side rules and never sets written, so a style
            // holding only a margin returns false.
            if (n == CSS.Attribute.MARGIN) {
                value = value.trim();

                StringTokenizer tokenizer = new StringTokenizer(value, " ");
                String nextToken;

                CSS.Attribute[] attrs = new CSS.Attribute[] {
                        CSS.Attribute.MARGIN_TOP,
                        CSS.Attribute.MARGIN_RIGHT,
                        CSS.Attribute.MARGIN_BOTTOM,
                        CSS.Attribute.MARGIN_LEFT
                };

                // More than four values are treated as four, and the extra tokens are ignored.
                int tokens = tokenizer.countTokens();
                if (tokens > 4) tokens = 4;

                // the shorthand margin is expanded into the four side attributes
                appendStyle("");
                int i = 0;
                while (tokenizer.hasMoreTokens()) {
                    if (i >= attrs.length) break;

                    nextToken = tokenizer.nextToken();
                    // Four values go to top, right, bottom and left in order, one per loop turn.
                    if (tokens == 4) {
                        appendStyle(attrs[i] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        i++;
                    } else if (tokens == 2) {
                        appendStyle(attrs[0] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        appendStyle(attrs[2] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");

                        nextToken = tokenizer.nextToken();

                        appendStyle(attrs[1] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        appendStyle(attrs[3] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");

                        break;
                    } else if (tokens == 1) {
                        appendStyle(attrs[0] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        appendStyle(attrs[1] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        appendStyle(attrs[2] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        appendStyle(attrs[3] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");

                        break;
                    } else if (tokens == 3) {
                        appendStyle(attrs[0] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        nextToken = tokenizer.nextToken();
                        appendStyle(attrs[1] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        appendStyle(attrs[3] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");
                        nextToken = tokenizer.nextToken();
                        appendStyle(attrs[2] + "");
                        appendStyle(decode(""));
                        appendStyle(nextToken);
                        appendStyle("");

                        break;
                    }
                }

            } else if (value != null) {

                if (!changed) changed = true;
                // separator only between attributes, not before the first one
                if (written) {
                    // The extra check skips the separator when the buffer already ends in ';'.
                    if (styleBuffer != null && styleBuffer.length() > 0 &&
                            styleBuffer.charAt(styleBuffer.length() - 1) != ';') {
                        appendStyle("");
                    }
                } else {
                    written = true;
                }

                String atv = n.toString();
                appendStyle(atv);
                appendStyle(decode(""));
                appendStyle(value);
            }
        }

        return written;
    }

    /**
     * styleBuffer must already be assigned; both callers of writeStyle in this class assign a new
     * buffer first.
     */
    void appendStyle(String s) {
        styleBuffer.append(s);
    }

    /**
     * Takes effect only for conversions started afterwards, because the rewrite passes and convert
     * read the field during a conversion.
     */
    public void setUseInlineStyles(boolean useInlineStyles) {
        this.useInlineStyles = useInlineStyles;
    }

    /**
     * Runs one conversion on a fixed input and discards the result, so output appears only as
     * printed stack traces.
     */
    public static void main(String args[]) {
        HtmlStyleInliner b = new HtmlStyleInliner();
        b.convert(decode(""));
    }

    /**
     * Deletes each region of text from a search string through a terminator, choosing the pair by
     * whether a marker occurs anywhere in text. Edits text in place and returns the same buffer.
     */
    public StringBuffer finalizeHtml() {
        int beg = 0;

        StringBuffer b = text;
        String search = decode("");
        String terminate = "";
        String replacement = "";

        if (b.indexOf(decode("")) != -1) {
            search = decode("");
            terminate = "";
        }

        // removes every occurrence, searching again from the start each time
        while (beg != -1 && search.length() > 0) {
            // The search string is tried as given, then lowercase, then uppercase.
            int start = b.indexOf(search, beg);
            if (start == -1) {
                start = b.indexOf(search.toLowerCase(), beg);
            }
            if (start == -1) {
                start = b.indexOf(search.toUpperCase(), beg);
            }
            if (start == -1) {
                beg = -1;
            } else {
                // The terminator is searched from eight characters past the match, and the region
                // is deleted through the terminator's first character.
                int end = b.indexOf(terminate, start + 8);
                b.replace(start, end + 1, replacement);
            }
        }
        return b;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(final String input) {
        final char[] chars = input.toCharArray();
        final int len = chars.length;
        int i = 0;
        while (i < len) {
            int keyI;
            // The key cycles through five values by position: the character at index 7 uses 7 % 5
            // = 2, key 85. XOR is its own inverse, so applying the method twice returns the input.
            switch (i % 5) {
                case 0:
                    keyI = 96;
                    break;
                case 1:
                    keyI = 29;
                    break;
                case 2:
                    keyI = 85;
                    break;
                case 3:
                    keyI = 71;
                    break;
                default:
                    keyI = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ keyI);
            i++;
        }
        return new String(chars);
    }
}
