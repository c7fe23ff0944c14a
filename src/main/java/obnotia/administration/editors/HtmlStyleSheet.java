/*
 * Converts CSS declarations into Swing attribute sets for the editor's HTML views, and maps HTML
 * font-size values to point sizes. addCSSAttribute is one ordered chain of checks on the attribute
 * and its value string: the first branch that matches writes keys into the caller's
 * MutableAttributeSet and returns. Values that match nothing reach the base StyleSheet conversion
 * at the end. Most branches also depend on the static UiScaling.mode and HTMLEditor.sourceText.
 * Image references are resolved against baseURL, or against getBase() when baseURL is null. The
 * size helpers and both getPointSize overloads share the static pointSizes table.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * Overrides addCSSAttribute, so any call made through a StyleSheet reference to this object goes
 * through the custom routing below instead of straight to Swing's converter.
 */
public class HtmlStyleSheet extends StyleSheet
{

    /**
     * Base for resolving relative background image references; while it stays null, the inherited
     * getBase() is used instead.
     */
    java.net.URL baseURL;
    // per-element caches of the views, keyed by the element's hash code
    java.util.HashMap borderCache = new java.util.HashMap(), insetCache = new java.util.HashMap(), viewAttributeCache = new java.util.HashMap();
    java.util.HashMap ruleCache = new java.util.HashMap(), styleCache = new java.util.HashMap(), viewCache = new java.util.HashMap();

    public HtmlStyleSheet()
    {
		baseURL = null;
    }

    /**
     * Integer.toHexString prints getRGB as ARGB with no leading zeros. For opaque red, getRGB is
     * 0xFFFF0000, which gives "ffff0000"; when mode is 0 the two alpha digits are cut, giving
     * "ff0000". Any other string length, and any other mode, returns the raw hex text unchanged.
     */
    String colorToHex(Color color)
    {
        String colorstr = Integer.toHexString(color.getRGB());
        String ret = colorstr;
        if(UiScaling.mode == 0)
        {
            if(colorstr.length() == 8)
                colorstr = colorstr.substring(2);
            ret = "" + colorstr;
        }
        return ret;
    }

    /**
     * Gives callers the plain Swing conversion and bypasses every custom branch of the override
     * below.
     */
    public void addCSSAttributeSuper(MutableAttributeSet mutableattributeset, CSS.Attribute cssattribute, String s)
    {
        super.addCSSAttribute(mutableattributeset, cssattribute, s);
    }

    /**
     * Branch order matters. WIDTH, HEIGHT and PADDING_TOP are each tested twice: an early branch
     * catches some values (unparsable sizes, or mode 0) and returns, and a later branch handles
     * the rest. Moving a branch changes which keys a value ends up under. Everything from the try
     * block on swallows any Throwable, so a failing value keeps whatever was already added and
     * adds nothing more.
     */
    public void addCSSAttribute(MutableAttributeSet mutableattributeset, CSS.Attribute cssattribute, String s)
    {
		// Copied once into a local so the whole call works with a single mode value.
		int mode = UiScaling.mode;
		
        // HTMLEditor.sourceText is dereferenced here with no null check, so it must be non-null
        // whenever this method runs.
        boolean usescaling = HTMLEditor.sourceText.startsWith(decodeString(""));
		
		if(mode == 0)
			usescaling = usescaling && HTMLEditor.sourceText.startsWith(decodeString("")) && HTMLEditor.sourceText.startsWith("");

        // In mode 0, when the source text check passes, any attribute whose lowercased name starts
        // with the decoded prefix gets only the base conversion and skips every custom key.
        if(usescaling && mode == 0)
        {
            if(cssattribute != null && mode == 0)
            {
                String cssAttrVal = cssattribute.toString();
                if(mode == 0)
                    cssAttrVal = cssAttrVal.toLowerCase();
				if(cssAttrVal.startsWith(decodeString("")))
                {
                    super.addCSSAttribute(mutableattributeset, cssattribute, s);
                    return;
                }
            }
        }
        // In mode 0, font, font-size and font-family values that contain the decoded token are
        // dropped. Nothing is stored for them.
        if((mode == 0) && (CSS.Attribute.FONT == cssattribute || CSS.Attribute.FONT_SIZE == cssattribute || CSS.Attribute.FONT_FAMILY == cssattribute) && s.indexOf(decodeString("")) != -1)
            return;
        // A text-align value equal to the decoded keyword (case ignored) is dropped. The null
        // check keeps equalsIgnoreCase from running on a null value.
        if(CSS.Attribute.TEXT_ALIGN == cssattribute && s != null && s.equalsIgnoreCase(decodeString("")))
            return;
        // Padding-right is stored raw under both custom key families and never goes through the
        // base conversion. When the value contains the decoded token, a string-named key also gets
        // the value with that token removed by UiScaling.replace. s must be non-null here.
        if(CSS.Attribute.PADDING_RIGHT == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.paddingRight, s);
            mutableattributeset.addAttribute(CssSpecialValue.paddingRight, s);
			if(s.indexOf(decodeString("")) != -1)
				mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        // sizes that cannot be parsed are stored as they are; parsable ones are handled further below
        if(CSS.Attribute.WIDTH == cssattribute)
        {
            // UiScaling.parseLength's result -1F is treated as "not a length". Only those values
            // are stored raw here; parsable widths continue to the later WIDTH branch.
            float size = UiScaling.parseLength(s);
            if(size == -1F)
            {
                mutableattributeset.addAttribute(CssAttributeValue.width, s);
                return;
            }
        }
        if(CSS.Attribute.HEIGHT == cssattribute)
        {
            float size = UiScaling.parseLength(s);
            if(size == -1F)
            {
                mutableattributeset.addAttribute(CssAttributeValue.height, s);
                return;
            }
        }
        // Same treatment as padding-right: raw value under both key families, plus the
        // token-stripped copy when the token is present.
        if(CSS.Attribute.PADDING_LEFT == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.paddingLeft, s);
            mutableattributeset.addAttribute(CssSpecialValue.paddingLeft, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        // Only in mode 0. In any other mode, padding-top falls through to the later branch that
        // reformats a parsed size.
        if(CSS.Attribute.PADDING_TOP == cssattribute && (mode == 0))
        {
            mutableattributeset.addAttribute(CssAttributeValue.paddingTop, s);
            mutableattributeset.addAttribute(CssSpecialValue.paddingTop, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        // Padding-bottom and the four margin sides below follow the padding-right pattern exactly
        // and all return before any base conversion.
        if(CSS.Attribute.PADDING_BOTTOM == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.paddingBottom, s);
            mutableattributeset.addAttribute(CssSpecialValue.paddingBottom, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        if(CSS.Attribute.MARGIN_RIGHT == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.marginRight, s);
            mutableattributeset.addAttribute(CssSpecialValue.marginRight, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        if(CSS.Attribute.MARGIN_LEFT == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.marginLeft, s);
            mutableattributeset.addAttribute(CssSpecialValue.marginLeft, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        if(CSS.Attribute.MARGIN_TOP == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.marginTop, s);
            mutableattributeset.addAttribute(CssSpecialValue.marginTop, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        if(CSS.Attribute.MARGIN_BOTTOM == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.marginBottom, s);
            mutableattributeset.addAttribute(CssSpecialValue.marginBottom, s);
            if(s.indexOf(decodeString("")) != -1)
                mutableattributeset.addAttribute(decodeString(""), UiScaling.replace(s, decodeString(""), ""));
            return;
        }
        // Expands the margin shorthand by CSS box order into the CssSpecialValue sides, and keeps
        // the trimmed original under CssAttributeValue.margin. One token sets all four sides. Two
        // set top/bottom, then right/left. Three set top, right/left, then bottom. Four set top,
        // right, bottom, left in turn. For "1px 2px 3px" this gives top 1px, right and left 2px,
        // bottom 3px. An empty value gives zero tokens, so only the raw margin is stored.
        if(CSS.Attribute.MARGIN == cssattribute)
        {
			s = s.trim();
            mutableattributeset.addAttribute(CssAttributeValue.margin, s);
            // When the decoded token is present, it is stripped before tokenizing. Each side then
            // also goes under a string key made from the side key's lowercased name plus a decoded
            // suffix.
            boolean allsame = false;
            if(s.indexOf(decodeString("")) != -1)
            {
                allsame = true;
                s = UiScaling.replace(s, decodeString(""), "");
            }
            StringTokenizer tok = new StringTokenizer(s, " ");
            CssSpecialValue values[] = {
                CssSpecialValue.marginTop, CssSpecialValue.marginRight, CssSpecialValue.marginBottom, CssSpecialValue.marginLeft
            };
            boolean start = true;
            int counter = 0;
            int valueCounter = tok.countTokens();
            // Tokens past the fourth are ignored. Forcing the count to 4 selects the one-per-pass
            // branch, and counter stops the loop after four sides.
            if(valueCounter > 4)
            {
                valueCounter = 4;
                start = true;
            }
            // Only the four-value case loops, assigning values[counter] on each pass. The one-,
            // two- and three-value cases read every token they need in the first pass and return.
            while(start && valueCounter != 0 && counter < values.length) 
            {
                String val = tok.nextToken();
                if(valueCounter == 4)
                {
                    mutableattributeset.addAttribute(values[counter], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[counter].toString().toLowerCase() + decodeString(""), val);
                    counter++;
                }
                else
                if(valueCounter == 2)
                {
                    mutableattributeset.addAttribute(values[0], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                    mutableattributeset.addAttribute(values[2], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                    val = tok.nextToken();
                    mutableattributeset.addAttribute(values[1], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                    mutableattributeset.addAttribute(values[3], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                    return;
                }
                else
                if(valueCounter == 1)
                {
                    mutableattributeset.addAttribute(values[0], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                    mutableattributeset.addAttribute(values[1], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                    mutableattributeset.addAttribute(values[2], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                    mutableattributeset.addAttribute(values[3], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                    return;
                }
                else
                if(valueCounter == 3)
                {
                    mutableattributeset.addAttribute(values[0], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                    val = tok.nextToken();
                    mutableattributeset.addAttribute(values[1], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                    mutableattributeset.addAttribute(values[3], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                    val = tok.nextToken();
                    mutableattributeset.addAttribute(values[2], val);
                    if(allsame)
                        mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                    return;
                }
                // For exactly four tokens, this goes false after the fourth token and ends the
                // loop.
                start = tok.hasMoreTokens();
            }
            return;
        }
        // Background keeps two forms. The original string goes under the CSS attribute key, and a
        // copy with the image reference resolved goes under CssSpecialValue.background. The
        // reference is unquoted, and unless it starts with the decoded prefix it is resolved
        // against baseURL or getBase(). Any failure during resolution is swallowed and leaves the
        // copy equal to the original.
        if(CSS.Attribute.BACKGROUND == cssattribute)
        {
            String orgstr = s;
            if(s.indexOf(decodeString("")) != -1)
            {
                String imageurl = UiScaling.unquote(s);
                if(!imageurl.startsWith(decodeString("")))
                {
                    try
                    {
                        java.net.URL newurl = null;
                        if(baseURL != null)
                            newurl = new java.net.URL(baseURL, imageurl);
                        else
                            newurl = new java.net.URL(getBase(), imageurl);
                        
                        // Splices the resolved URL into the value. It keeps the text up to four
                        // characters past where the decoded token starts, inserts newurl, then
                        // appends whatever follows the next closing character found after the
                        // token.
                        s = s.substring(0, s.indexOf(decodeString("")) + 4) + newurl.toString() + "" + s.substring(s.indexOf("",s.indexOf(decodeString(""))) + 1);
                    }
                    catch(Throwable t)
                    {
                    }
                }
            }
            mutableattributeset.addAttribute(CssSpecialValue.background, s);
            mutableattributeset.addAttribute(cssattribute, orgstr);
            return;
        }
        // This check is null-safe, unlike the one at the top. In mode 0, attributes whose
        // lowercased name has the decoded prefix are stored raw under their own CSS key, with no
        // conversion.
        if(HTMLEditor.sourceText != null && HTMLEditor.sourceText.startsWith(decodeString("")) && (mode == 0))
        { 
            if(cssattribute != null && (mode == 0))
            {
                String cssAttrVal = cssattribute.toString();
                if(cssAttrVal.toLowerCase().startsWith(decodeString("")))
                {
                    mutableattributeset.addAttribute(cssattribute, s);
                    return;
                }
            }
        }
        // Parsable heights in mode 0 get the base conversion. Values containing the token also
        // store the parsed float as text: a parsed 1.5F becomes "1.5", and 2F becomes "2.0".
        if((mode == 0) && CSS.Attribute.HEIGHT == cssattribute)
        {
			boolean isEm = s.indexOf(decodeString("")) != -1;

            float size = UiScaling.parseLength(s);
            if(size != -1F && (mode == 0))
            {
                super.addCSSAttribute(mutableattributeset, cssattribute, s);
                if(isEm)
                    mutableattributeset.addAttribute(decodeString(""), (new StringBuffer()).append(size).append("").toString());
                return;
            }
        }
        // Reached in modes other than 0 only, because mode 0 returned earlier. The value passed on
        // is rebuilt from the parsed float, so "3" is converted as "3.0" plus whatever the
        // StringBuffer appends.
        if(CSS.Attribute.PADDING_TOP == cssattribute)
        {
            float size = UiScaling.parseLength(s);
            if(size != -1F)
            {
                super.addCSSAttribute(mutableattributeset, cssattribute, (new StringBuffer()).append(size).append("").toString());
                if(s.indexOf(decodeString("")) != -1)
                    mutableattributeset.addAttribute(decodeString(""), (new StringBuffer()).append(size).append("").toString());
                return;
            }
        }
        // There is no return here, so background-position carries on through the remaining checks
        // after this conversion.
        if(CSS.Attribute.BACKGROUND_POSITION == cssattribute)
        {
            super.addCSSAttribute(mutableattributeset, cssattribute, s);
			if(s.indexOf(decodeString("")) != -1)
				mutableattributeset.addAttribute(decodeString(""), s);
        }
	
        boolean isEm = false;
        boolean isPerc = false;
        // A width equal to the decoded keyword (after trim, case ignored) is dropped.
        if(s.trim().equalsIgnoreCase(decodeString("")))
        {
            if(CSS.Attribute.WIDTH == cssattribute)
                return;
        }
        // Parsable widths get the base conversion, plus the parsed size as text under a string key
        // when the value contains the decoded token.
        if(CSS.Attribute.WIDTH == cssattribute)
        {
            float size = UiScaling.parseLength(s);
            if(size != -1F)
            {
                super.addCSSAttribute(mutableattributeset, cssattribute, s);
                if(s.indexOf(decodeString("")) != -1)
                    mutableattributeset.addAttribute(decodeString(""), (new StringBuffer()).append(size).append("").toString());
                return;
            }
            isPerc = s.trim().indexOf(decodeString("")) != -1;
        } else
        {
            isPerc = s.trim().indexOf(decodeString("")) != -1;
        }
        // Java binds && tighter than ||, so the inner group reads (mode 0 and bottom) or top or
        // right or left. Together with the outer mode check, this means any of the four paddings
        // in mode 0 when isPerc holds. Such values are stored raw under the CssAttributeValue key
        // for that attribute.
        if((mode == 0) && isPerc && ( (mode == 0)
		&& CSS.Attribute.PADDING_BOTTOM == cssattribute || CSS.Attribute.PADDING_TOP == cssattribute || CSS.Attribute.PADDING_RIGHT == cssattribute || CSS.Attribute.PADDING_LEFT == cssattribute))
        {
            mutableattributeset.addAttribute(CssAttributeValue.fromCssAttribute(cssattribute), s);
            return;
        }
        
		isEm = s.trim().equalsIgnoreCase(decodeString(""));

		
        // In mode 0, a left or right margin equal to the decoded keyword is stored raw rather than
        // converted.
        if((mode == 0) && isEm && (CSS.Attribute.MARGIN_LEFT == cssattribute || CSS.Attribute.MARGIN_RIGHT == cssattribute))
        {
            mutableattributeset.addAttribute(CssAttributeValue.fromCssAttribute(cssattribute), s);
            return;
        }
		// The brace block belongs to the inner if. A margin or padding side whose value contains
		// either token (the first test only in mode 0) is stored raw under its CssAttributeValue
		// key.
		if( ( (mode == 0) && (s.trim().indexOf("") != -1)) || (s.trim().indexOf(decodeString("")) != -1))
			if(CSS.Attribute.MARGIN_LEFT == cssattribute || CSS.Attribute.MARGIN_RIGHT == cssattribute || CSS.Attribute.MARGIN_TOP == cssattribute || CSS.Attribute.MARGIN_BOTTOM == cssattribute
			|| CSS.Attribute.PADDING_RIGHT == cssattribute || CSS.Attribute.PADDING_LEFT == cssattribute || CSS.Attribute.PADDING_TOP == cssattribute || CSS.Attribute.PADDING_BOTTOM == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.fromCssAttribute(cssattribute), s);
            return;
        }
		// Margin sides whose value contains this other decoded token are also stored raw.
		if(s.trim().indexOf(decodeString("")) != -1)
			if(CSS.Attribute.MARGIN_BOTTOM == cssattribute || CSS.Attribute.MARGIN_TOP == cssattribute || CSS.Attribute.MARGIN_RIGHT == cssattribute || CSS.Attribute.MARGIN_LEFT == cssattribute)
        {
            mutableattributeset.addAttribute(CssAttributeValue.fromCssAttribute(cssattribute), s);
            return;
        }

        // From here on, any exception, such as a tokenizer running out of tokens or a malformed
        // URL, ends the call silently with only the keys added so far.
        try
        {
            // A value equal to the decoded keyword is swapped for a decoded replacement, and for
            // background-color and color only. The new value then continues through the checks
            // below.
            if(s.equalsIgnoreCase(decodeString(""))) 
            {
                if(CSS.Attribute.BACKGROUND_COLOR == cssattribute)
                {
                    s = decodeString("");
                } else
                if(CSS.Attribute.COLOR == cssattribute)
                {
                    s = decodeString("");
                }
            }
			// Splits list-style on spaces. Tokens with the decoded prefix go to list-style-image,
			// tokens equal to one of the listed keywords go to list-style-type, and all others are
			// ignored. The list-style shorthand itself is never stored.
			if(CSS.Attribute.LIST_STYLE == cssattribute)
            {
                StringTokenizer tok = new StringTokenizer(s, " ");
                boolean start = true;
                // start forces one nextToken even for an empty value. That throws
                // NoSuchElementException, which the outer catch swallows, so nothing is added.
                while(start || tok.hasMoreTokens())
                {
                    String tk = tok.nextToken();
                    if(tk.toLowerCase().startsWith(decodeString("")))
                    {
                        super.addCSSAttribute(mutableattributeset, CSS.Attribute.LIST_STYLE_IMAGE, tk);
                    } else
					if(tk.toLowerCase().equals(decodeString("")) || tk.toLowerCase().equals(
decodeString("")) || tk.toLowerCase().equals(decodeString("")) || tk.toLowerCase().equals(decodeString("")) || tk.toLowerCase().equals(
decodeString("")) || tk.toLowerCase().equals(
decodeString("")) || tk.toLowerCase().equals(
decodeString("")) || tk.toLowerCase().equals(
decodeString("")) || tk.toLowerCase().equals(
decodeString("")) || tk.toLowerCase().equals(decodeString("")) || tk.toLowerCase().equals(decodeString("")) || tk.toLowerCase().equals(decodeString("")))
                        super.addCSSAttribute(mutableattributeset, CSS.Attribute.LIST_STYLE_TYPE, tk);
                    start = tok.hasMoreTokens();
                }	
                return;
            }
            
			// The padding shorthand uses the same one-to-four value expansion as margin, writing
			// to the CssSpecialValue padding sides. Each token is trimmed, and the trimmed
			// shorthand is kept under the padding attribute key itself.
			if(CSS.Attribute.PADDING == cssattribute)
            {
				s = s.trim();
                mutableattributeset.addAttribute(cssattribute, s);
                boolean allsame = false;
                if(s.indexOf(decodeString("")) != -1)
                {
                    allsame = true;
                    s = UiScaling.replace(s, decodeString(""), "");
                }
                StringTokenizer tok = new StringTokenizer(s, " ");
                CssSpecialValue values[] = {
                    CssSpecialValue.paddingTop, CssSpecialValue.paddingRight, CssSpecialValue.paddingBottom, CssSpecialValue.paddingLeft
                };
                boolean start = true;
                int counter = 0;
                int valueCounter = tok.countTokens();
                // More than four tokens are cut to the first four, as in the margin expansion.
                if(valueCounter > 4)
                {
                    valueCounter = 4;
                    start = true;
                }
                // Only the four-value case loops. The other counts assign every side in the first
                // pass and return.
                while(start && valueCounter != 0 && counter < values.length) 
                {
                    String val = tok.nextToken().trim();
                    if(valueCounter == 4)
                    {
                        mutableattributeset.addAttribute(values[counter], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[counter].toString().toLowerCase() + decodeString(""), val);
                        counter++;
                    } else
                    if(valueCounter == 2)
                    {
                        mutableattributeset.addAttribute(values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        mutableattributeset.addAttribute(values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        mutableattributeset.addAttribute(values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        mutableattributeset.addAttribute(values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        return;
                    } else
                    if(valueCounter == 1)
                    {
                        mutableattributeset.addAttribute(values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        mutableattributeset.addAttribute(values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        mutableattributeset.addAttribute(values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        mutableattributeset.addAttribute(values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        return;
                    } else
                    if(valueCounter == 3)
                    {
                        mutableattributeset.addAttribute(values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        mutableattributeset.addAttribute(values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        mutableattributeset.addAttribute(values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        mutableattributeset.addAttribute(values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        return;
                    }
                    start = tok.hasMoreTokens();
                }
                return;
            }
            if(CSS.Attribute.PADDING == cssattribute)
            {
                String orgstr = s.trim();
                boolean allsame = false;
                if(orgstr.indexOf(decodeString("")) != -1)
                {
                    allsame = true;
                    orgstr = UiScaling.replace(orgstr, decodeString(""), "");
                }
                StringTokenizer tok = new StringTokenizer(orgstr, " ");
                CSS.Attribute values[] = {
                    CSS.Attribute.PADDING_TOP, CSS.Attribute.PADDING_RIGHT, CSS.Attribute.PADDING_BOTTOM, CSS.Attribute.PADDING_LEFT
                };
                boolean start = true;
                int counter = 0;
                int valueCounter = tok.countTokens();
                if(valueCounter > 4)
                {
                    valueCounter = 4;
                    start = true;
                }
                while(start && valueCounter != 0 && counter < values.length) 
                {
                    String val = tok.nextToken().trim();
                    if(valueCounter == 4)
                    {
                        addCSSAttribute(mutableattributeset, values[counter], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[counter].toString().toLowerCase() + decodeString(""), val);
                        counter++;
                    } else
                    if(valueCounter == 2)
                    {
                        addCSSAttribute(mutableattributeset, values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        addCSSAttribute(mutableattributeset, values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        return;
                    } else
                    if(valueCounter == 1)
                    {
                        addCSSAttribute(mutableattributeset, values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        return;
                    } else
                    if(valueCounter == 3)
                    {
                        addCSSAttribute(mutableattributeset, values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        addCSSAttribute(mutableattributeset, values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        addCSSAttribute(mutableattributeset, values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        return;
                    }
                    start = tok.hasMoreTokens();
                }
                return;
            }
            if(CSS.Attribute.MARGIN == cssattribute)
            {
                String orgstr = s.trim();
                boolean allsame = false;
                if(orgstr.indexOf(decodeString("")) != -1)
                {
                    allsame = true;
                    orgstr = UiScaling.replace(orgstr, decodeString(""), "");
                }
                StringTokenizer tok = new StringTokenizer(orgstr, " ");
                CSS.Attribute values[] = {
                    CSS.Attribute.MARGIN_TOP, CSS.Attribute.MARGIN_RIGHT, CSS.Attribute.MARGIN_BOTTOM, CSS.Attribute.MARGIN_LEFT
                };
                boolean start = true;
                int counter = 0;
                int valueCounter = tok.countTokens();
                if(valueCounter > 4)
                {
                    valueCounter = 4;
                    start = true;
                }
                while(start && valueCounter != 0 && counter < values.length) 
                {
                    String val = tok.nextToken();
                    if(valueCounter == 4)
                    {
                        addCSSAttribute(mutableattributeset, values[counter], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[counter].toString().toLowerCase() + decodeString(""), val);
                        counter++;
                    } else
                    if(valueCounter == 2)
                    {
                        addCSSAttribute(mutableattributeset, values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        addCSSAttribute(mutableattributeset, values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        return;
                    } else
                    if(valueCounter == 1)
                    {
                        addCSSAttribute(mutableattributeset, values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        return;
                    } else
                    if(valueCounter == 3)
                    {
                        addCSSAttribute(mutableattributeset, values[0], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[0].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        addCSSAttribute(mutableattributeset, values[1], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[1].toString().toLowerCase() + decodeString(""), val);
                        addCSSAttribute(mutableattributeset, values[3], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[3].toString().toLowerCase() + decodeString(""), val);
                        val = tok.nextToken();
                        addCSSAttribute(mutableattributeset, values[2], val);
                        if(allsame)
                            mutableattributeset.addAttribute(values[2].toString().toLowerCase() + decodeString(""), val);
                        return;
                    }
                    start = tok.hasMoreTokens();
                }
                return;
            }
            // When the value contains the decoded token, the token is removed first. Color, font,
            // font-size, font-family, background-position, background-repeat and display then also
            // record the cleaned value under a string key next to the base conversion.
            String val = s;
            if(val != null && val.indexOf(decodeString("")) != -1)
            {
                s = UiScaling.replace(val, decodeString(""), "");
                if(CSS.Attribute.COLOR == cssattribute)
                {
                    // The color is parsed by the inherited stringToColor and written back through
                    // colorToHex, so the stored form follows colorToHex's mode-dependent format.
                    super.addCSSAttribute(mutableattributeset, cssattribute, colorToHex(stringToColor(s)));
                    mutableattributeset.addAttribute(decodeString(""), colorToHex(stringToColor(s)));
                    return;
                }
                if(CSS.Attribute.FONT == cssattribute)
                {
                    super.addCSSAttribute(mutableattributeset, cssattribute, s);
					mutableattributeset.addAttribute(decodeString(""), s);
					return;
                }
                if(CSS.Attribute.FONT_SIZE == cssattribute)
                {
                    super.addCSSAttribute(mutableattributeset, cssattribute, s);
					mutableattributeset.addAttribute(decodeString(""), s);
					return;
                }
                if(CSS.Attribute.FONT_FAMILY == cssattribute)
                {
                    super.addCSSAttribute(mutableattributeset, cssattribute, s);
					mutableattributeset.addAttribute(decodeString(""), s);					
					return;
                }
                // Background-position, background-repeat and display do not return here. They
                // continue to the background and position checks and then to the final base
                // conversion.
                if(CSS.Attribute.BACKGROUND_POSITION == cssattribute)
				{
					super.addCSSAttribute(mutableattributeset, cssattribute, s);
					mutableattributeset.addAttribute(decodeString(""), s);
                }
                if(CSS.Attribute.BACKGROUND_REPEAT == cssattribute)
				{
					super.addCSSAttribute(mutableattributeset, cssattribute, s);
					mutableattributeset.addAttribute(decodeString(""), s);
                }
                if(CSS.Attribute.DISPLAY == cssattribute)
				{
					super.addCSSAttribute(mutableattributeset, cssattribute, s);
					mutableattributeset.addAttribute(decodeString(""), s);
                }
            }
            // Resolves a background image reference against baseURL, or against getBase() when
            // baseURL is null. Unlike the early background branch, a resolution failure here ends
            // the whole call through the catch.
            if(CSS.Attribute.BACKGROUND_IMAGE == cssattribute || CSS.Attribute.BACKGROUND == cssattribute)
            {
                // resolve the image reference against the document base
                if(s.toLowerCase().indexOf(decodeString("")) != -1)
                {
                    String imageurl = UiScaling.unquote(s);
                    URL newurl;
                    if(baseURL != null)
                        newurl = new URL(baseURL, imageurl);
                    else
                        newurl = new URL(getBase(), imageurl);
                    s = UiScaling.replace(s, imageurl, newurl.toString());
                }
                // background-image is stored under CssAttributeValue.backgroundImage only and
                // never passed to the base conversion.
                if(CSS.Attribute.BACKGROUND_IMAGE == cssattribute)
                {
                    mutableattributeset.addAttribute(CssAttributeValue.backgroundImage, s);
                    return;
                }
            }
            // Every background-position call ends here, so it never reaches the final conversion
            // below. It adds a string key only when the value contains the search text.
            if(CSS.Attribute.BACKGROUND_POSITION == cssattribute)
            {
                if(s == null)
                    return;
                if(s.indexOf("") != -1)
                    mutableattributeset.addAttribute(decodeString(""), s);
                return;
            }
            if(CSS.Attribute.BACKGROUND == cssattribute)
            {
                StringTokenizer tok = new StringTokenizer(s, " ");
                while(tok.hasMoreTokens()) 
                {
                    String imageurl = tok.nextToken();
                    if(imageurl.toLowerCase().startsWith(decodeString("")) || imageurl.toLowerCase().startsWith(decodeString("")))
                    {
                        imageurl = imageurl.substring(4, imageurl.length()-1);
                        new URL(getBase(), imageurl);
                        continue;
                    }
                    if(imageurl.toLowerCase().startsWith("") || imageurl.toLowerCase().equals(decodeString("")) || imageurl.toLowerCase().equals(decodeString(""))
                    || imageurl.toLowerCase().equals(decodeString("")) || imageurl.toLowerCase().equals(decodeString("")))
                        continue;
					if(imageurl.toLowerCase().equals(decodeString("")) || imageurl.toLowerCase().equals(decodeString("")) || imageurl.toLowerCase().equals(decodeString(""))
					|| imageurl.toLowerCase().equals(decodeString("")) || imageurl.toLowerCase().equals(decodeString("")) || imageurl.toLowerCase().equals(decodeString(""))
					|| imageurl.toLowerCase().endsWith("") || imageurl.toLowerCase().endsWith(decodeString("")))
					{
						if(!tok.hasMoreTokens())
							continue;
						mutableattributeset.addAttribute(decodeString(""), imageurl + " " + tok.nextToken());
						break;
					}
                }
            }
            // Any attribute no branch claimed gets the base conversion. s may already have had a
            // token stripped or a color keyword replaced above.
            super.addCSSAttribute(mutableattributeset, cssattribute, s);
            return;
        }
        catch(Throwable t) { }
        return;
    }

    /**
     * Returns the 1-based position of the first table entry at or above size. For 13, the first
     * entry that is at least 13 is 14 at index 3, so the result is 4. Sizes above 36 return -1,
     * and so does any call when mode is not 0, because the loop does not run.
     */
    public static int pointSizeIndex(float size)
    {
		int mode = UiScaling.mode;
        for(int cntr = 0; (cntr < pointSizes.length) && (mode == 0); cntr++)
            if(size <= (float)pointSizes[cntr] && (mode == 0))
                return cntr + 1;

        return -1;
    }

    /**
     * Same search, but sizes past the table, or any call outside mode 0, return the table length,
     * 7, which is the last 1-based slot.
     */
    public static int pointSizeIndexOrMax(float size)
    {
		int mode = UiScaling.mode;
        for(int cntr = 0; (cntr < pointSizes.length) && (mode == 0); cntr++)
            if((size <= (float)pointSizes[cntr]) && (mode == 0))
                return cntr + 1;

        return pointSizes.length;
    }

    /**
     * Gives the same results as pointSizeIndexOrMax for every input.
     */
    public static int pointSizeSlot(float size)
    {
		int mode = UiScaling.mode;
        for(int cntr = 0; (cntr < pointSizes.length) && (mode == 0); cntr++)
            if((size <= (float)pointSizes[cntr]) && (mode == 0))
                return cntr + 1;

        return pointSizes.length;
    }

    /**
     * A null string returns 0. After the first prefix (mode 0), the number following the first
     * character is added to 4: a suffix of 2 gives 6, which becomes pointSizes[5] = 24. After the
     * second prefix, the number is subtracted from 4: a suffix of 1 gives 3, which becomes 12. Any
     * other string is trimmed and parsed; if parsing fails, the default 2 gives 10. A
     * NumberFormatException from either prefix branch is not caught.
     */
    public float getPointSize(String sizeString)
    {
		int mode = UiScaling.mode;
		
        int size = 2;
        if(sizeString == null)
            return 0.0F;
        
		boolean isPlus = sizeString.startsWith("");
        if((mode == 0) && isPlus)
        {
            size = Integer.valueOf(sizeString.substring(1)).intValue();
            int psize = 4;
            size += psize;
            return getPointSize(size);
        }

        isPlus = sizeString.startsWith("");
        if((mode == 0) && isPlus)
        {
            size = Integer.valueOf(sizeString.substring(1)).intValue();
            int psize = 4;
            size = -size + psize;
            return getPointSize(size);
        }

		try
		{
			size = Integer.valueOf(UiScaling.replace(sizeString.trim(), "", "")).intValue();
		}
		catch(Throwable t) {}
        return getPointSize(size);
    }

    /**
     * index is 1-based and is decremented before use, so 3 gives pointSizes[2] = 12. In mode 0,
     * out-of-range indices are clamped to 8 or 36. In other modes there is no clamp, and an
     * out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public float getPointSize(int index)
    {
		int mode = UiScaling.mode;
		
        if(--index < 0 && (mode == 0))
            return pointSizes[0];
        if((index > pointSizes.length - 1) && (mode == 0))
            return pointSizes[pointSizes.length - 1];
        else
            return pointSizes[index];
    }
	
    /**
     * Must stay in ascending order. The index helpers return the first entry at or above a size,
     * which is only the nearest size when the table is sorted.
     */
    static int pointSizes[] = {
        8, 10, 12, 14, 18, 24, 36
    };

	// Decodes a string constant masked with a five-value XOR key.
	private static String decodeString(String input)
	{
		// Works on a copy of the characters, so the input string is left unchanged and the result
		// has the same length.
		char[] ret = input.toCharArray();
		int len = ret.length;
		for( int i=0; i < len; i++)
		{
			// The key cycles with the character position: positions 0, 5, 10 and so on use the
			// first value, positions 1, 6, 11 the second, and so on. Since XOR undoes itself,
			// running the result through again restores the input.
			int cp = i % 5; 			
			switch(cp)
			{
				case 0: 
					ret[i] = (char)(ret[i] ^ 72);
					break;
				case 1:
					ret[i] = (char)(ret[i] ^ 26);
					break;							
				case 2:
					ret[i] = (char)(ret[i] ^ 92);
					break;						
				case 3:				
					ret[i] = (char)(ret[i] ^ 50);
					break;
				default: 
					ret[i] = (char)(ret[i] ^ 75);
					break;
			}		
		}
		return new String(ret);

	}	
}
