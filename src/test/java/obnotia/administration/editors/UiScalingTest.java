package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.StringReader;

import javax.swing.SwingUtilities;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import org.junit.Test;

public class UiScalingTest {

    @Test
    public void parseLengthConvertsCssUnitsToPixels() {
        assertEquals(12f, UiScaling.parseLength(" 12px "), 0.001f);
        assertEquals(24f, UiScaling.parseLength("1.5em"), 0.001f);
        assertEquals(50f, UiScaling.parseLength("50%"), 0.001f);
        assertEquals(40f / 3, UiScaling.parseLength("10pt"), 0.001f);
        assertEquals(-3f, UiScaling.parseLength("-3"), 0.001f);
    }

    @Test
    public void parseLengthGivesMinusOneForWhatIsNoLength() {
        assertEquals(-1f, UiScaling.parseLength("red"), 0f);
        assertEquals(-1f, UiScaling.parseLength(""), 0f);
        assertEquals(-1f, UiScaling.parseLength("12parsecs"), 0f);
        assertEquals(-1f, UiScaling.parseLength(null), 0f);
    }

    @Test
    public void bordersAreReadPerSideFromTheElementsStyle() throws Exception {
        EditorDocument2 doc = new EditorDocument2(new StyleSheet());
        new HTMLEditorKit().read(new StringReader(
            "<html><body><p style='border-top: 2px dashed #ff0000; border-left: thick solid blue'>x</p></body></html>"), doc, 0);
        Element p = doc.getParagraphElement(1);

        assertEquals(2, UiScaling.topBorderWidth(null, p));
        assertEquals(5, UiScaling.leftBorderWidth(p.getAttributes(), p));
        assertEquals(0, UiScaling.rightBorderWidth(null, p));
        assertEquals(new Color(255, 0, 0), UiScaling.getTopBorderColor(p, null));
        assertEquals(Color.blue, UiScaling.getLeftBorderColor(p, null));
        // no colour of its own: the text colour
        assertEquals(Color.black, UiScaling.getRightBorderColor(p, null));
        assertEquals("dashed", UiScaling.getTopBorderStyle(doc.getStyleSheet().getViewAttributes(new javax.swing.text.PlainView(p))));
    }

    @Test
    public void replaceChangesEveryOccurrenceButNotForAnEmptySearch() {
        assertEquals("a+b+c", UiScaling.replace("a-b-c", "-", "+"));
        assertEquals("abc", UiScaling.replace("abc", "", "x"));
    }

    @Test
    public void fontDialogAddsItsInsetsToItsScaledSizeWithoutScalingItTwice() throws Exception {
        UiScaling.scale = 2;
        FontDialog[] dialog = new FontDialog[1];
        try {
            SwingUtilities.invokeAndWait(() -> { dialog[0] = new FontDialog(); dialog[0].addNotify(); });
            Insets insets = dialog[0].getInsets();
            assertEquals(new Dimension(800 + insets.left + insets.right, 600 + insets.top + insets.bottom), dialog[0].getSize());
        } finally {
            UiScaling.scale = 1;
            SwingUtilities.invokeAndWait(dialog[0]::dispose);
        }
    }
}
