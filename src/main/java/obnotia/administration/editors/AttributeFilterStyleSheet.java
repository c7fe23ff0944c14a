/*
 * Filters CSS declarations as the stylesheet parses them, before they reach the attribute set.
 * When UiScaling.state is 0 and both the marker prefix check and the lowercased attribute-name
 * check pass, the raw value is stored unchanged. A height whose length parsing yields -1 is stored
 * under CssAttributeValue.keywordK instead. With a non-zero state, a height is dropped. Everything
 * else goes through the standard StyleSheet conversion.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/** Stylesheet that keeps selected attributes unchanged and handles heights that cannot be parsed.
 * */
final class AttributeFilterStyleSheet extends StyleSheet 
{
   private final EditorKit owner;

    AttributeFilterStyleSheet (EditorKit module)
    {
        this.owner = module;
    }    

   public void addCSSAttribute (MutableAttributeSet set, CSS.Attribute key, String value)
   {
       boolean matches = HTMLEditor.markerPrefix.startsWith (decryptString (""));
       
       if (UiScaling.state == 0)
       {
           if (!matches)
               matches = HTMLEditor.markerPrefix.startsWith (decryptString (""));
           
           // These are passed on unchanged
           if (matches && (key != null) && (key.toString().toLowerCase().startsWith (decryptString (""))))
           {
               set.addAttribute (key, value);
               return;
           }
       }
           
       // Height is examined only after the pass-through check, so a height already stored
       // unchanged there is never parsed here.
       if (key == CSS.Attribute.HEIGHT)
       {
           float f = UiScaling.parseLength(value);
           
           // With a non-zero state the height is discarded: nothing is added and the superclass is
           // not called.
           if (UiScaling.state != 0)
               return;
           
           // When the parsed length is -1, the raw string is kept under a separate key rather than
           // being converted by the superclass.
           if (f == -1.0F)
           {
               set.addAttribute (CssAttributeValue.keywordK, value);
               return;
           }
       }

       super.addCSSAttribute (set, key, value);
   }
   
   
   /**
    * Returns a copy of the input in which each character is XORed with one of five masks chosen by
    * position modulo 5; applying it twice restores the input.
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
            case 0:  mask = 37;  break;
            case 1:  mask = 89;  break;
            case 2:  mask = 118; break;
            case 3:  mask = 47;  break;
            default: mask = 47;  break;
         }
         charKey[i] = (char) (charKey[i] ^ mask);
         i++;
      }
      
      return new String (charKey);
   }
}
