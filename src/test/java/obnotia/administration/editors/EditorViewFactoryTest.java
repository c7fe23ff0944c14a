/*
 * Shows pages in real frames through EditorKit and checks the View class made for each element,
 * and how form controls size themselves. It also checks that a control with no children still
 * works in print mode and that TagViewFactory lays out tables and forms. Last, it checks that
 * HtmlBodyView loads the page named by src into a nested editor. Frames are built on the event
 * thread, and close runs after every test to dispose the frame and reset EditorKit's static
 * external factory.
 */
package obnotia.administration.editors;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import obnotia.administration.find.ShownWindows;
import org.junit.After;
import org.junit.Test;

/** A page shown by the editor kit: each element gets the view its factory names for it. */
public class EditorViewFactoryTest {

    /**
     * One element for each view class checked: a comment, an image 40 wide, the empty custom tag
     * note, a padded and bordered paragraph, a list, a two-cell table, a form, an object, a rule
     * and a pre block with a tab.
     */
    static final String PAGE = "<html><body><!-- c -->"
        + "<h1>Heading</h1><p>Text with <img width=40 height=30 alt=pic> and <note/>.</p>"
        + "<p style='margin: 20px; padding: 10px; border: 3px solid green; background-color: #ffffcc'>boxed</p>"
        + "<ul><li>one</li></ul>"
        + "<table border=1><tr><td>a</td><td>b</td></tr></table>"
        + "<form><p>form</p></form>"
        + "<object classid=x width=60 height=40></object><hr><pre>a\tb</pre></body></html>";

    /**
     * Set by show and disposed in close; a test that calls show twice calls close between the
     * calls so the first frame does not stay open.
     */
    private JFrame frame;

    @After
    public void close() throws Exception {
        EditorKit.externalFactoryClassName = null;
        EditorKit.externalViewFactory = null;
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** The first view made for each element name, after the page is shown and laid out. */
    private Map<String, View> show(String html) throws Exception {
        // note is registered as an empty tag before the read, so the parser makes it an element
        // with a view of its own.
        CustomXMLTagsGrammarSpecification.registerCustomXMLTag("note", true);
        // A one-element array lets the lambda on the event thread hand the created pane back to
        // this thread.
        JEditorPane[] pane = new JEditorPane[1];
        SwingUtilities.invokeAndWait(() -> {
            pane[0] = new JEditorPane();
            EditorKit kit = new EditorKit();
            pane[0].setEditorKit(kit);
            try {
                Document doc = kit.createDefaultDocument();
                // The page is read into a document made by the same kit before the pane is given
                // it.
                kit.read(new StringReader(html), doc, 0);
                pane[0].setDocument(doc);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            frame = new JFrame();
            frame.add(new JScrollPane(pane[0]));
            frame.setSize(700, 600);
            frame.setVisible(true);
        });
        // Painting the whole pane at once forces layout, so the view tree collected next is laid
        // out.
        SwingUtilities.invokeAndWait(() -> pane[0].paintImmediately(0, 0, pane[0].getWidth(), pane[0].getHeight()));
        Map<String, View> views = new HashMap<>();
        collect(pane[0].getUI().getRootView(pane[0]), views);
        return views;
    }

    private static void collect(View view, Map<String, View> views) {
        // putIfAbsent keeps only the first view met, in depth-first order, for each element name;
        // later elements of the same name are not checked.
        views.putIfAbsent(view.getElement().getName(), view);
        for (int i = 0; i < view.getViewCount(); i++) {
            collect(view.getView(i), views);
        }
    }

    @Test
    public void editorViewFactoryGivesTheProjectsViews() throws Exception {
        Map<String, View> views = show(PAGE);

        assertTrue(views.get("img") instanceof ComponentView2);
        // The image view's preferred width comes from the width attribute, 40.
        assertEquals(40, (int) views.get("img").getPreferredSpan(View.X_AXIS));
        assertTrue(views.get("note") instanceof CustomXmlTagView);
        assertTrue(views.get("content") instanceof ContentTagView);
        assertTrue(views.get("comment") instanceof HiddenTagView);
        assertTrue(views.get("object") instanceof EmbeddedObjectImageView);
        assertTrue(views.get("hr") instanceof HorizontalRuleView);
    }

    @Test
    public void aFormControlAddsItsSideEdgesToItsWidthAndItsTopAndBottomEdgesToItsHeight() throws Exception {
        // The string also closes the style quote and the tag; padding is 1px top and bottom and
        // 30px left and right.
        String style = "padding: 1px 30px'>";
        FormControlView input = (FormControlView) show("<input style='" + style).get("input");
        java.awt.Dimension size = input.getComponent().getPreferredSize();
        // Worked numbers: 30px of padding on each side adds 60 to the component's width, and 1px
        // top and bottom adds 2 to its height.
        assertEquals(size.width + 60, input.getPreferredSpan(View.X_AXIS), 0);
        assertEquals(size.height + 2, input.getPreferredSpan(View.Y_AXIS), 0);
        close();
        // a width in percent and no height: the height is still the control's
        input = (FormControlView) show("<input style='width: 50%; " + style).get("input");
        assertEquals(size.height + 2, input.getPreferredSpan(View.Y_AXIS), 0);
    }

    @Test
    public void aFormControlWithoutChildrenIsLaidOutForPrintAndSnapshotAtZeroSize() throws Throwable {
        HTMLEditor editor = ShownWindows.editor("<p><input type=submit value=go></p>");
        ShownWindows.onEdt(() -> {
            EditorContainer pane = (EditorContainer) editor.getInternalJEditorPane();
            Map<String, View> views = new HashMap<>();
            collect(pane.getUI().getRootView(pane), views);
            FormControlView button = (FormControlView) views.get("input");
            // a field embedded as a plain button, as its icon display makes it: a control with no children
            button.isEmbedded = true;
            // printMode is reset and the editor's window disposed in finally, even if an assertion
            // fails.
            pane.printMode = true;
            try {
                assertTrue(button.getPreferredSpan(View.X_AXIS) > 0);
                // With a zero preferred size the control has nothing to measure, and
                // createSnapshot must still return a non-null result.
                button.getComponent().setPreferredSize(new java.awt.Dimension(0, 0));
                assertNotNull(button.createSnapshot());
            } finally {
                pane.printMode = false;
                SwingUtilities.getWindowAncestor(editor).dispose();
            }
        });
    }

    @Test
    public void tagViewFactoryGivesTablesAndFormsTheProjectsBlocks() throws Exception {
        // Naming TagViewFactory as the external factory class makes the kit use it for this page;
        // close resets it afterwards.
        EditorKit.setExternalHTMLFactoryClassName(TagViewFactory.class.getName());
        Map<String, View> views = show(PAGE);

        assertTrue(views.get("table") instanceof ListView);
        assertTrue(views.get("tr") instanceof BlockContainer);
        assertTrue(views.get("td") instanceof AlignedBoxView);
        assertTrue(views.get("form") instanceof ExpandableBaseView);
        View cell = views.get("td");
        // The cell must be at least as tall as its first child, and the small table must stay
        // under 200 pixels high.
        assertTrue(cell.getPreferredSpan(View.Y_AXIS) >= cell.getView(0).getPreferredSpan(View.Y_AXIS));
        assertTrue(views.get("table").getPreferredSpan(View.Y_AXIS) < 200);
    }

    @Test
    public void aFramesViewShowsThePageItsSourceNamesInAnEmbeddedEditor() throws Exception {
        File page = File.createTempFile("frame", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), "<html><body><p>Framed page</p></body></html>".getBytes("UTF-8"));
        EditorKit kit = new EditorKit();
        EditorDocument2 doc = (EditorDocument2) kit.createDefaultDocument();
        // The base URL is the temp file's folder, so the relative src resolves to the file just
        // written.
        doc.setBase(page.getParentFile().toURI().toURL());
        kit.read(new StringReader("<p><img src='" + page.getName() + "'></p>"), doc, 0);
        ElementIterator elements = new ElementIterator(doc);
        Element source = elements.next();
        // Walks the elements in document order to the first one that has a src attribute, the img.
        while (source.getAttributes().getAttribute(HTML.Attribute.SRC) == null)
            source = elements.next();
        HtmlBodyView view = new HtmlBodyView(source);
        // createComponent runs on the event thread; the empty task after it waits until events
        // queued so far have been handled.
        SwingUtilities.invokeAndWait(view::createComponent);
        SwingUtilities.invokeAndWait(() -> { });
        JEditorPane nested = ((HTMLEditor) view.container.getComponent(0)).getInternalJEditorPane();
        // The nested page may load in the background, so the test checks up to 50 times at 100 ms,
        // about five seconds, until the text appears.
        for (int i = 0; i < 50 && !nested.getDocument().getText(0, nested.getDocument().getLength()).contains("Framed page"); i++)
            Thread.sleep(100);
        assertTrue(nested.getDocument().getText(0, nested.getDocument().getLength()).contains("Framed page"));
    }
}
