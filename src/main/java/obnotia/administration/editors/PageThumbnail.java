/*
 * Renders thumbnails of printable pages. As a list cell renderer, it builds a new button for each
 * cell, with the cell's BufferedImage as icon and a border title made of a translated string plus
 * the one-based page number. As a selection listener, once the selection settles, it prints pages
 * 0 through the selected index into one full-size image from the PrintablePages source, shows the
 * result on label, and then calls finishPrinting.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import obnotia.administration.printing.PrintablePages;

class PageThumbnail extends JButton implements ListCellRenderer, ListSelectionListener
{
    /**
     * Must hold a JLabel before any selection event arrives, because valueChanged sets its icon.
     */
    JLabel label;
    private final PrintablePages source;
    private final HTMLEditor editor;

    PageThumbnail(HTMLEditor editor, PrintablePages source)
    {
        super();
        this.editor = editor;
        this.source = source;
    }

    public void valueChanged(ListSelectionEvent ev)
    {
        // Adjusting events are skipped, so rendering runs once per settled selection.
        if(!ev.getValueIsAdjusting())
        {
            JList list = (JList) ev.getSource();
            // With no selection the index is -1, the loop does not run, and only finishPrinting is
            // called.
            int index = list.getSelectedIndex();
            list.getSelectedValue();

            // At scale 1 the image is the page format size truncated to whole pixels; a width of
            // 595.3 gives 595 pixels.
            double scale = 1;
            int wantedX = (int) (this.source.getPageFormat().getWidth() * scale);
            int wantedY = (int) (this.source.getPageFormat().getHeight() * scale);
            BufferedImage image = new BufferedImage(wantedX, wantedY, BufferedImage.TYPE_INT_RGB);
            AffineTransform origTrans = AffineTransform.getScaleInstance(scale, scale);
            Graphics2D g2d = (Graphics2D) image.getGraphics();
            g2d.setTransform(origTrans);
            g2d.setColor(Color.white);
            g2d.fillRect(0,0, image.getWidth(), image.getHeight());
            // every page up to the selected one is rendered in turn, only the last one is shown
            for(int i = 0; i <= index; i++)
            {
                // Each pass takes fresh Graphics and clears to white, so the earlier page's
                // drawing does not remain under the next one.
                g2d = (Graphics2D) image.getGraphics();
                origTrans = AffineTransform.getScaleInstance(scale, scale);
                g2d.setTransform(origTrans);
                g2d.setColor(Color.white);
                g2d.fillRect(0,0, image.getWidth(), image.getHeight());
                this.source.print(g2d, this.source.getPageFormat(),  i);
                if(i == index)
                {
                    this.label.setIcon(new ImageIcon(image));
                    this.label.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
                }
            }
            // Called after every settled selection, whether or not anything was printed.
            this.source.finishPrinting();
        }
    }

    /**
     * A new button is made on every call instead of reusing this instance; the title shows index +
     * 1, so the first row reads as page 1. value must be a BufferedImage, or the cast throws
     * ClassCastException.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        PageThumbnail pageThumbnail = new PageThumbnail(editor, this.source);
        pageThumbnail.setBorder(new TitledBorder(new LineBorder(Color.gray, 1, true), editor.getTranslatedString(decode("")) + (index+1), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        pageThumbnail.setContentAreaFilled(false);
        // Selected cells become opaque with the list's selection background; others stay
        // transparent so the list background shows through.
        if(isSelected)
        {
            pageThumbnail.setOpaque(true);
            pageThumbnail.setBackground(list.getSelectionBackground());
        }
        else
        {
            pageThumbnail.setOpaque(false);
        }
        pageThumbnail.setIcon(new ImageIcon((BufferedImage) value));
        return pageThumbnail;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String s)
    {
        // toCharArray copies the characters, so the argument string is not changed; applying the
        // method twice restores the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while(i < length)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
