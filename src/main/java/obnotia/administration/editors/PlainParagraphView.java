/*
 * Paragraph view for HTML page content; it adds nothing to the standard HTML ParagraphView and
 * only passes the element on.
 */
package obnotia.administration.editors;

import javax.swing.text.Element;
import javax.swing.text.html.ParagraphView;

/** HTML-page paragraph view.
 * */
public class PlainParagraphView extends ParagraphView  
{
   public PlainParagraphView (Element elem)
   {  
      super (elem); 
   } 
}
