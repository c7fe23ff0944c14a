/*
 * Most tests parse HTML with BlockKit into the project's document, show it in a 600 by 400 frame,
 * wait until the event queue is idle and paint once. They then read child allocations from the
 * body's view and compare them with the expected layout. The layouts checked are collapsed
 * margins, height requirements, float placement, centring in a cell, tab stops and image borders.
 * showBody has to run before bounds, because bounds reads the layout that showing and painting
 * produced. close disposes the frame after each test. The image test builds its view directly and
 * needs no frame.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.StringReader;
import java.lang.reflect.Proxy;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SizeRequirements;
import javax.swing.SwingUtilities;
import javax.swing.text.BoxView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import org.junit.After;
import org.junit.Test;

/** The block layout rules of the project's views, in a shown editor pane. */
public class AlignedBlockViewTest {

    /** Body, div and pre are the project's block views, paragraphs its paragraph views, preformatted lines its tab stop view. */
    static class BlockKit extends HTMLEditorKit {
        /**
         * Picks a view class from each element's tag. Any tag not matched here goes to the
         * standard HTML factory.
         */
        public ViewFactory getViewFactory() {
            return new HTMLFactory() {
                public View create(Element e) {
                    Object tag = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
                    if (tag == HTML.Tag.BODY || tag == HTML.Tag.DIV || tag == HTML.Tag.PRE) {
                        return new ExpandableBaseView(e, View.Y_AXIS);
                    }
                    // Handles an implied paragraph whose CSS white-space attribute reads as pre,
                    // which covers the lines inside a pre element. It gets the tab stop view
                    // instead of a box container.
                    if (tag == HTML.Tag.IMPLIED && "pre".equals(String.valueOf(e.getAttributes().getAttribute(CSS.Attribute.WHITE_SPACE)))) {
                        return new TabStopView(e);
                    }
                    return tag == HTML.Tag.IMPLIED || tag == HTML.Tag.P ? new BoxContainer(e) : super.create(e);
                }
            };
        }

        /**
         * Builds a new sheet that links the kit's default one, so rules the document adds do not
         * go into the default sheet that HTMLEditorKit shares between its instances. An example is
         * the style block in the float tests.
         */
        public Document createDefaultDocument() {
            StyleSheet styles = new StyleSheet();
            styles.addStyleSheet(getStyleSheet());
            return new EditorDocument2(styles);
        }
    }

    /**
     * Both are assigned on the event thread in showBody and read by the tests afterwards.
     */
    private JFrame frame;
    private JEditorPane pane;

    @After
    public void close() throws Exception {
        // A test that fails before showBody finishes leaves frame null.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Under the root, the first view is the html element's; its second child is the body, because
     * the head comes first.
     */
    private View showBody(String html) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pane = new JEditorPane();
            BlockKit kit = new BlockKit();
            pane.setEditorKit(kit);
            try {
                Document doc = kit.createDefaultDocument();
                kit.read(new StringReader(html), doc, 0);
                pane.setDocument(doc);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            frame = new JFrame();
            frame.add(pane);
            frame.setSize(600, 400);
            frame.setVisible(true);
        });
        new Robot().waitForIdle(); // the frame's size as shown, so that no later layout races the reads
        // Paints synchronously so that the views are laid out at the shown size before the test
        // reads any allocation.
        SwingUtilities.invokeAndWait(() -> pane.paintImmediately(0, 0, pane.getWidth(), pane.getHeight()));
        return pane.getUI().getRootView(pane).getView(0).getView(1);
    }

    /**
     * Computes the allocation against a rectangle at the origin with the box's current size, so
     * the result is relative to the parent's top-left. The one-element array carries the value out
     * of the lambda, which runs on the event thread.
     */
    private static Rectangle bounds(View parent, int index) throws Exception {
        BoxView box = (BoxView) parent;
        Rectangle[] bounds = new Rectangle[1];
        SwingUtilities.invokeAndWait(() -> bounds[0] = parent.getChildAllocation(index, new Rectangle(0, 0, box.getWidth(), box.getHeight())).getBounds());
        return bounds[0];
    }

    @Test
    public void adjoiningMarginsCollapseToTheLarger() throws Exception {
        View body = showBody("<html><body><div style='margin-bottom: 20px'>first</div><div style='margin-top: 30px'>second</div></body></html>");

        assertTrue(body.getView(0) instanceof ExpandableBaseView);
        Rectangle first = bounds(body, 0);
        Rectangle second = bounds(body, 1);
        assertEquals(first.y + first.height + 30, second.y);
    }

    @Test
    public void heightRequirementsSumTheChildrenWithCollapsedMargins() throws Exception {
        View body = showBody("<html><body><div style='margin-bottom: 20px'>first</div><div style='margin-top: 30px'>second</div></body></html>");

        // The preferred height includes the collapsed 30px margin between the two divs; the
        // minimum height adds only the children's minimums, with no margin.
        SizeRequirements r = ((AlignedBlockView) body).calculateMajorAxisRequirements(View.Y_AXIS, null);
        View first = body.getView(0);
        View second = body.getView(1);
        assertEquals((int) (first.getPreferredSpan(View.Y_AXIS) + 30 + second.getPreferredSpan(View.Y_AXIS)), r.preferred);
        assertEquals((int) (first.getMinimumSpan(View.Y_AXIS) + second.getMinimumSpan(View.Y_AXIS)), r.minimum);
    }

    @Test
    public void floatsStandSideBySideAtTheirEdges() throws Exception {
        View body = showBody("<html><head><style>div.l { float: left; width: 100px } div.r { float: right; width: 120px }</style></head>"
            + "<body><div class=l>one</div><div class=l>two</div><div class=r>three</div><p>four</p></body></html>");

        Rectangle one = bounds(body, 0);
        Rectangle two = bounds(body, 1);
        Rectangle three = bounds(body, 2);
        assertEquals(0, one.x);
        assertEquals(100, two.x);
        assertEquals(((BoxView) body).getWidth() - 120, three.x);
        assertEquals(one.y, two.y);
        assertEquals(one.y, three.y);
        // a paragraph, which has no margins of its own for the floats, goes below them
        Rectangle four = bounds(body, 3);
        assertTrue(four.height > 0);
        assertTrue(four.y >= one.y + one.height);
    }

    @Test
    public void aRightFloatAloneKeepsItsRightMargin() throws Exception {
        // The float's right edge should sit 20px in from the body's right edge, not at the edge.
        View body = showBody("<html><body><div style='float: right; width: 120px; margin-right: 20px'>one</div></body></html>");

        Rectangle one = bounds(body, 0);
        assertEquals(((BoxView) body).getWidth() - 20, one.x + one.width);
    }

    @Test
    public void aLeftFloatThatDoesNotFitStartsAtTheLeftEdge() throws Exception {
        // In a 500px span, the first two 190px floats fit side by side at 0 and 190. The third
        // would end at 570, so it goes back to the left edge. Running the layout twice checks that
        // the first pass leaves nothing behind that changes the second.
        View body = showBody("<html><head><style>div.l { float: left; width: 190px }</style></head>"
            + "<body><div class=l>one</div><div class=l>two</div><div class=l>three</div></body></html>");

        int[] offsets = new int[3];
        SwingUtilities.invokeAndWait(() -> {
            for (int layout = 0; layout < 2; layout++) {
                ((AlignedBlockView) body).layoutMinorAxis(500, View.X_AXIS, offsets, new int[3]);
                assertEquals(190, offsets[1]);
                assertEquals(0, offsets[2]);
            }
        });
    }

    @Test
    public void aCellsSeveralChildrenAreCentredAsOneBlock() throws Exception {
        View body = showBody("<html><body><p>one</p><p>two</p></body></html>");
        Element element = body.getElement();
        // a cell: the names of the cells that are aligned are hidden strings
        Element named = (Element) Proxy.newProxyInstance(Element.class.getClassLoader(), new Class<?>[] {Element.class},
                (proxy, method, args) -> method.getName().equals("getName") ? "" : method.invoke(element, args));
        int[] offsets = new int[2];
        int[] spans = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            // A new view over the same element, parented like the body so that it can resolve its
            // attributes and container.
            ExpandableBaseView cell = new ExpandableBaseView(named, View.Y_AXIS);
            cell.setParent(body.getParent());
            cell.cachedOffsets = new int[2]; // the minor layout's: no floats
            cell.cachedSpans = new int[2];
            // Laying out with a target of 0 records the top offsets. The second call asks for
            // 100px more than the bottom of the second paragraph. Centring both paragraphs as one
            // block splits that spare space, moving each one down by 50.
            cell.layoutMajorAxis(0, View.Y_AXIS, offsets, spans);
            int[] top = offsets.clone();
            cell.layoutMajorAxis(offsets[1] + spans[1] + 100, View.Y_AXIS, offsets, spans);
            assertEquals(top[0] + 50, offsets[0]);
            assertEquals(top[1] + 50, offsets[1]);
        });
    }

    @Test
    public void tabsAdvanceToTheGridOfEightWideCharacters() throws Exception {
        // The pre element's lines are the first view inside the pre's block view.
        View body = showBody("<html><body><pre>a\tb</pre></body></html>");
        View lines = body.getView(0).getView(0);
        assertTrue(lines instanceof TabStopView);

        int a = lines.getStartOffset();
        Font font = ((EditorDocument2) pane.getDocument()).getFont(lines.getView(0).getAttributes());
        // The expected tab width is eight times the width of 'W' in the font of the first run.
        int tab = 8 * Toolkit.getDefaultToolkit().getFontMetrics(font).charWidth('W');
        Rectangle start = pane.modelToView(a);
        Rectangle afterTab = pane.modelToView(a + 2);
        // a+2 is the offset of 'b', after "a" and the tab. 'b' should sit on the first grid stop,
        // one tab width from the start of the line, not directly after 'a'.
        assertEquals(start.x + tab, afterTab.x);
    }

    @Test
    public void imageBorderIsPaintedAsWideAsItsAttribute() throws Exception {
        EditorDocument2 doc = (EditorDocument2) new BlockKit().createDefaultDocument();
        // Reading with a plain HTMLEditorKit into the project's document builds the element tree
        // without showing anything.
        new HTMLEditorKit().read(new StringReader("<html><body><p><img width=40 height=30 border=3></p></body></html>"), doc, 0);
        Element img = doc.getCharacterElement(doc.getBodyElement().getStartOffset());
        ComponentView2 view = new ComponentView2(img);

        // A 40px image with a 3px border on each side needs 40 + 3 + 3 = 46px across; the height
        // works the same way, 30 + 6 = 36.
        assertEquals(46, (int) view.getPreferredSpan(View.X_AXIS));
        BufferedImage image = new BufferedImage(46, 36, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 46, 36);
        view.paint(g, new Rectangle(0, 0, 46, 36));
        // Column 2 is the last of the three border columns (0 to 2) and is painted black; column 3
        // is the first one inside the border, which the border leaves white.
        assertEquals(Color.black.getRGB(), image.getRGB(2, 20));
        assertEquals(Color.white.getRGB(), image.getRGB(3, 20));
    }
}
