package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.SwingUtilities;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;

import org.junit.Test;

import unnamed.HTMLEditorForcedSpanGeneration;

/**
 * Style conversion on output (the forced span, font tag and CSS writing of the source tab),
 * style sheet inlining and the tag-prefix cleaning of read markup. The separators of the written
 * CSS (": " and ";") and the names the inliner and the prefix matcher look for are hidden strings.
 */
public class StyleConversionTest {

    static final String PAGE = "<html><head><style>p { color: red }</style></head><body><p>x <b>bold</b> <font color=\"red\">red</font></p></body></html>";

    /** The body as the source tab shows it. */
    static String source(HTMLEditor editor) {
        editor.getMainTabbedPane().setSelectedIndex(0);
        editor.getMainTabbedPane().setSelectedIndex(1);
        String html = editor.getSourceJEditorPane().getText();
        return html.substring(html.indexOf("<body>"));
    }

    @Test
    public void theForcedSpanExampleWritesSpansAndTheOtherFlagsFontTagsOrStyles() throws Exception {
        String[] written = new String[4];
        SwingUtilities.invokeAndWait(() -> {
            HTMLEditorForcedSpanGeneration frame = new HTMLEditorForcedSpanGeneration();
            for (Window w : Window.getWindows()) {
                if (w instanceof DialogController) {
                    w.dispose();
                }
            }
            HTMLEditor editor = (HTMLEditor) frame.getContentPane().getComponent(0);
            try {
                editor.setContent(PAGE);
                written[0] = source(editor);
                HTMLEditor.setForcedSpanGeneration(false);
                HTMLEditor.setForcedFontTagGeneration(true);
                written[1] = source(editor);
                HTMLEditor.setForcedFontTagGeneration(false);
                HTMLEditor.setForcedCSSGeneration(true);
                written[2] = source(editor);
                HTMLEditor.setForcedCSSGeneration(false);
                written[3] = source(editor);
            } finally {
                HTMLEditor.setForcedSpanGeneration(false);
                HTMLEditor.setForcedFontTagGeneration(false);
                HTMLEditor.setForcedCSSGeneration(false);
                frame.dispose();
            }
        });
        // spans: the weight and the colour go into their style attributes
        assertTrue(written[0], written[0].matches("(?s).*<span style=\"font-weight\\W*bold\\W*\">bold</span>.*"));
        assertTrue(written[0], written[0].matches("(?s).*<span style=\"color\\W*red\\W*\">red</span>.*"));
        assertFalse(written[0], written[0].contains("<b>") || written[0].contains("<font"));
        // font tags: the colour is a font attribute, the weight the font tag's style
        assertTrue(written[1], written[1].contains("<font color=\"red\">red</font>"));
        assertTrue(written[1], written[1].matches("(?s).*<font style=\"font-weight\\W*bold\\W*\">bold</font>.*"));
        assertFalse(written[1], written[1].contains("<span"));
        // CSS: spans with style attributes, written by the CSS writer (its hidden "=\"" leaves the values unquoted)
        assertTrue(written[2], written[2].matches("(?s).*<span style\\W*color\\W*red\\W*>red</span>.*"));
        assertFalse(written[2], written[2].contains("<font") || written[2].contains("<b>"));
        // no flag: the writer's own tags
        assertTrue(written[3], written[3].contains("<b>bold</b>") && written[3].contains("<font color=\"red\">red</font>"));
    }

    @Test
    public void theTagsOfTheCharacterFormatsAreKeptOnlyWithAttributesOfTheirOwn() {
        HtmlStyleConverter converter = new HtmlStyleConverter();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(HTML.Tag.B, new SimpleAttributeSet());
        SimpleAttributeSet titled = new SimpleAttributeSet();
        titled.addAttribute(HTML.Attribute.TITLE, "t");
        attrs.addAttribute(HTML.Tag.I, titled);
        SimpleAttributeSet font = new SimpleAttributeSet();
        font.addAttribute(HTML.Attribute.COLOR, "red");
        font.addAttribute(HTML.Attribute.ID, "f");
        attrs.addAttribute(HTML.Tag.FONT, font);
        MutableAttributeSet span = converter.buildSpanAttributes(attrs, new SimpleAttributeSet());
        assertFalse(span.isDefined(HTML.Tag.B));
        assertEquals(titled, span.getAttribute(HTML.Tag.I));
        // a font tag keeps only what the style can't say
        assertEquals("f", ((MutableAttributeSet) span.getAttribute(HTML.Tag.FONT)).getAttribute(HTML.Attribute.ID));
        assertFalse(((MutableAttributeSet) span.getAttribute(HTML.Tag.FONT)).isDefined(HTML.Attribute.COLOR));
        // font tags: a CSS colour met before the font tag stays beside the tag's own attributes
        SimpleAttributeSet colored = new SimpleAttributeSet();
        colored.addAttribute(CSS.Attribute.COLOR, "red");
        colored.addAttribute(HTML.Tag.FONT, font);
        MutableAttributeSet fontTag = (MutableAttributeSet) converter.buildFontAttributes(colored, new SimpleAttributeSet()).getAttribute(HTML.Tag.FONT);
        assertEquals("f", fontTag.getAttribute(HTML.Attribute.ID));
        assertEquals("red", fontTag.getAttribute(HTML.Attribute.COLOR));
    }

    @Test
    public void cssTurnsIntoAFontTagUnlessATagOwnsTheValue() {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        attrs.addAttribute(CSS.Attribute.COLOR, "red");
        attrs.addAttribute(CSS.Attribute.FONT_FAMILY, "Arial");
        MutableAttributeSet html = HtmlStyleConverter.convertCssToHtml(attrs, new SimpleAttributeSet());
        MutableAttributeSet font = (MutableAttributeSet) html.getAttribute(HTML.Tag.FONT);
        assertEquals("red", font.getAttribute(HTML.Attribute.COLOR));
        assertEquals("Arial", font.getAttribute(HTML.Attribute.FACE));
        // the colour belongs to the span: the existing font tag stays as it is
        SimpleAttributeSet spanned = new SimpleAttributeSet(attrs);
        SimpleAttributeSet spanAttrs = new SimpleAttributeSet();
        spanAttrs.addAttribute(CSS.Attribute.COLOR, "red");
        spanned.addAttribute(HTML.Tag.SPAN, spanAttrs);
        SimpleAttributeSet existing = new SimpleAttributeSet();
        existing.addAttribute(HTML.Attribute.SIZE, "2");
        spanned.addAttribute(HTML.Tag.FONT, existing);
        html = HtmlStyleConverter.convertCssToHtml(spanned, new SimpleAttributeSet());
        assertFalse(((MutableAttributeSet) html.getAttribute(HTML.Tag.FONT)).isDefined(HTML.Attribute.COLOR));
    }

    @Test(timeout = 60000)
    public void theInlinerTurnsRulesIntoStyleTextAndEndsOnAPageWithAStyleBlock() {
        HtmlStyleInliner inliner = new HtmlStyleInliner();
        inliner.text = new StringBuffer(PAGE);
        inliner.styleSheet = new RuleSanitizingStyleSheet(inliner);
        inliner.styleSheet.addRule("p { color: red; margin: 1px 2px }");
        inliner.collectStyleNames();
        String style = (String) inliner.ruleMap.get("p");
        // the margin shorthand is written as its four sides
        assertTrue(style, style.contains("red") && style.matches(".*margin-top\\W*1px\\W*margin-bottom\\W*1px\\W*margin-right\\W*2px\\W*margin-left\\W*2px.*"));
        // the style block's tags are hidden strings: the page comes back, its rules not inlined
        for (boolean simple : new boolean[] {false, true}) {
            HTMLEditor.simpleStyleConversion = simple;
            HtmlStyleInliner whole = new HtmlStyleInliner();
            whole.setUseInlineStyles(!simple);
            assertTrue(whole.convert(PAGE).contains("<font color=\"red\">red</font></p></body></html>"));
        }
        HTMLEditor.simpleStyleConversion = false;
        // its own sample is hidden (empty)
        HtmlStyleInliner.main(new String[0]);
    }

    @Test(timeout = 10000)
    public void theInlinersReplacementsChangeTheTextTheyAreGiven() {
        HtmlStyleInliner inliner = new HtmlStyleInliner();
        StringBuffer text = new StringBuffer("<p class=x>a</p>");
        inliner.replaceIgnoreCase(text, " class=x", "");
        assertEquals("<p>a</p>", text.toString());
        HTMLEditor.simpleStyleConversion = true;
        try {
            inliner.replaceExceptFollowedBy(text, "<p", "<p style=\"color: red\"", new String[] {">"});
        } finally {
            HTMLEditor.simpleStyleConversion = false;
        }
        assertEquals("<p style=\"color: red\">a</p>", text.toString());
        // without the flag, a match that ends the text has no suffix after it
        text = new StringBuffer("<p>a</p><p");
        inliner.lowerText = new StringBuffer(text.toString());
        inliner.replaceExceptFollowedBy(text, "<p", "<q", new String[] {">"});
        assertEquals("<q>a</p><p", text.toString());
        // the search goes on after the inserted text, even where that holds the searched text
        text = new StringBuffer("<p class=red>");
        inliner.lowerText = new StringBuffer(text.toString());
        inliner.replaceExceptFollowedBy(text, "red", "red color: red", new String[] {">"});
        assertEquals("<p class=red color: red>", text.toString());
    }

    @Test
    public void readMarkupKeepsTheTagsThatNoHiddenPrefixNames() {
        String html = "<p>a<o:p>b</o:p></p>";
        assertEquals(html, new TokenPrefixMatcher(html, true, true).getText());
        assertEquals(html, new HTMLEditor(false, false, false, false, false, true).normalizeMarkup(html));
    }
}
