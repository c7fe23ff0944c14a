/*
 * Checks that PrintablePages ends each page between lines: the imageable area is 6.5 line heights
 * tall, so each page takes 6 whole lines, and 100 lines need 17 pages (16 full pages hold 96
 * lines, and the last page holds 4).
 */
package obnotia.administration.printing;

import static org.junit.Assert.*;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.swing.JTextArea;

import org.junit.Test;

public class PrintablePagesTest {

    /** Pages six and a half lines high hold six whole lines each: no line is cut. */
    @Test
    public void pagesEndBetweenLines() {
        JTextArea text = new JTextArea();
        text.setLineWrap(true);
        StringBuilder lines = new StringBuilder("line 1");
        for (int i = 2; i <= 100; i++) {
            lines.append("\nline ").append(i);
        }
        text.setText(lines.toString());
        Paper paper = new Paper();
        paper.setImageableArea(0, 0, paper.getWidth(), text.getFontMetrics(text.getFont()).getHeight() * 6.5);
        PageFormat format = new PageFormat();
        format.setPaper(paper);
        assertEquals(17, new PrintablePages(text, format).getNumberOfPages());
    }
}
