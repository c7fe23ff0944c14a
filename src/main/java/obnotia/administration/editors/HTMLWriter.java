/*
 * Writes a document as HTML while exporting its images. For each IMG element, emptyTag finds the
 * view that shows it in editorPane, paints that view into an image and hands the image to the
 * exporter under a numbered name. The superclass's emptyTag then writes the tag, and
 * writeAttributes puts that name in as its SRC, because imageName is set only for that call. With
 * no editorPane, images are written unchanged.
 */
package obnotia.administration.editors;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.HTML;

import obnotia.administration.editors.archive.ZipExporter;

/**
 * Writes the editor's document as HTML for ZipExporter. Each image is drawn as its view shows it in
 * editorPane, handed to the exporter, and written with the name it gets in the package.
 */
public class HTMLWriter extends javax.swing.text.html.HTMLWriter
{
    /** The pane whose views show the document being written. */
    public JEditorPane editorPane;
    ZipExporter exporter;
    int imageCount;
    String imageName;

    public HTMLWriter(Writer writer, EditorDocument2 document, int start, int length, ZipExporter exporter)
    {
        super(writer, document, start, length);
        this.exporter = exporter;
    }

    protected void emptyTag(Element element) throws BadLocationException, IOException
    {
        View view = null;
        if (editorPane != null && UiScaling.isTag(element, HTML.Tag.IMG))
            view = viewOf(editorPane.getUI().getRootView(editorPane), element);
        if (view != null)
        {
            // At least 1 pixel each way, since BufferedImage rejects a zero width or height.
            int width = Math.max(1, (int) view.getPreferredSpan(View.X_AXIS));
            int height = Math.max(1, (int) view.getPreferredSpan(View.Y_AXIS));
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            view.paint(g, new Rectangle(0, 0, width, height));
            g.dispose();
            imageCount++;
            // The first image with SRC "img/logo.png" becomes "1_logo.png": the counter starts at
            // 0 and is raised before use, and File.getName keeps only the last part of the path.
            imageName = imageCount + "_" + new File(String.valueOf(element.getAttributes().getAttribute(HTML.Attribute.SRC))).getName();
            try
            {
                exporter.addImage(image, imageCount, imageName);
            }
            catch (IOException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // Other exceptions are wrapped so the method keeps to its declared IOException.
                throw new IOException(e);
            }
        }
        super.emptyTag(element);
        // Cleared so tags written later keep their own SRC.
        imageName = null;
    }

    /** An image is written with its name in the package as its source. */
    protected void writeAttributes(AttributeSet attributes) throws IOException
    {
        if (imageName != null)
        {
            // A copy, so the element's own attributes are not changed.
            SimpleAttributeSet renamed = new SimpleAttributeSet(attributes);
            renamed.addAttribute(HTML.Attribute.SRC, imageName);
            attributes = renamed;
        }
        super.writeAttributes(attributes);
    }

    private static View viewOf(View view, Element element)
    {
        if (view.getElement() == element)
            return view;
        for (int i = 0; i < view.getViewCount(); i++)
        {
            View found = viewOf(view.getView(i), element);
            if (found != null)
                return found;
        }
        return null;
    }
}
