/*
 * Inline view that renders a fixed string held in a Segment rather than the element's document
 * text. Offsets run from 0 to the string length. getText hands out that single Segment
 * repositioned over each requested range, and breakView returns the view itself, so the view is
 * never split. Painting sends the full range to the glyph painter, using a foreground colour
 * resolved lazily from the parent view's attributes.
 */
package obnotia.administration.editors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.Segment;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;
import javax.swing.text.html.InlineView;

/** Inline view that paints its own fixed text instead of the document content.
 * */
class InlineTextView extends InlineView
{
    /**
     * Shared buffer returned by getText; each call rewrites its offset and count, so a caller must
     * finish with one result before requesting another.
     */
    private Segment segment;
    /**
     * Cached on the first successful lookup in getForeground and null until then.
     */
    private Color   foreground;
    
   private final ComponentView2      host;

   InlineTextView (ComponentView2 owner, Element elem, String text)
   {  
      super (elem);
      this.host = owner;
      
      this.setText (text);
   } 

   public void setText (String text)
   {  
      // Replacing the text changes getEndOffset at once, because the end offset is the array
      // length.
      this.segment = new Segment (text.toCharArray(), 0, text.length());
   } 

   public void paint (Graphics g, Shape allocation)
   {  
      GlyphView.GlyphPainter p = getGlyphPainter();

      // With state 0, a missing painter skips painting and the colour is set first; otherwise
      // painting goes straight to the painter.
      if (UiScaling.state == 0)
      {
         if (p == null)
            return;
         
         g.setColor(getForeground());
      } 
      
      p.paint (this, g, allocation, getStartOffset(), getEndOffset());
   } 
/*
 * Returns the shared segment positioned over the requested range.
 */
   public Segment getText (int p0, int p1)
   {  
      // With state 0 the whole range must fit the array; for example, text "abc" accepts (0,3),
      // giving offset 0 and count 3. Otherwise only p0 is checked against the length.
      if ((UiScaling.state == 0) ? ((p0 >= 0) && (p1 <= this.segment.array.length)) 
                                 : (p0 <= this.segment.array.length))
      {
         this.segment.offset = p0;
         this.segment.count  = (p1 - p0);
         return this.segment;
      }
      
      // Requests outside the range throw an unchecked exception rather than returning an empty
      // segment.
      throw new RuntimeException (decryptString (""));
   } 

   public int getStartOffset()
   {  
      // Offsets are local to the fixed text and ignore where the element sits in the document.
      return 0;
   } 

   public int getEndOffset()
   {  
      return this.segment.array.length;
   } 

   /**
    * Returning this view unchanged keeps the text whole, whatever width is available.
    */
   public View breakView (int axis, int p0, float pos, float len)
   {  
      return this;
   } 

   public Color getForeground()
   {
      // The lookup runs only while nothing is cached and state is 0, so a null result is retried
      // on the next call.
      if ((UiScaling.state == 0) && (this.foreground == null))  
      {
         //
         // Resolve the colour from the parent's attributes once and cache it.
         //
         
         View parent = getParent();
         
         if (parent != null)
         {
            Document doc = getDocument();
            AttributeSet attr = parent.getAttributes();
            
            // Only a StyledDocument can map the attributes to a colour; in every other case the
            // result stays null.
            if ((attr != null) && (doc instanceof StyledDocument))
                this.foreground = ((StyledDocument) doc).getForeground (attr);
         }
      }

      return this.foreground;
   }
   
   
   /**
    * Produces a new string with each character XORed by one of five masks selected by index modulo
    * 5; XOR makes a second application undo the first.
    */
   private static String decryptString (String key)
   {
      final char charKey [] = key.toCharArray ();
      final int charKeyLength = charKey.length;
      
      int i = 0;
      while (i < charKeyLength)
      {
         int mask;
         switch (i % 5)
         {
            case 0:  mask = 105; break;
            case 1:  mask = 115; break;
            case 2:  mask = 91;  break;
            case 3:  mask = 77;  break;
            default: mask = 120; break;
         }
         charKey[i] = (char) (charKey[i] ^ mask);
         i++;
      }
      
      return new String (charKey);
   }
}
