/*
 * Stylesheet whose addCSSAttribute never calls the standard conversion. A declaration is stored
 * with its raw string value only when the marker prefix check passes and the lowercased attribute
 * name passes a second prefix check. All other declarations are dropped.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * A stylesheet that adds only selected declarations and drops all others.
 * */
class GatedStyleSheet extends StyleSheet 
{
   private final HtmlStyleInliner owner;

   GatedStyleSheet (HtmlStyleInliner owner)
   {
      this.owner = owner;
   } 
/*
 * A declaration is added unchanged only when the editor prefix and the attribute name both match.
 */
    public void addCSSAttribute (MutableAttributeSet attributeSet, CSS.Attribute key, String strValue)
    {
        if (HTMLEditor.markerPrefix.startsWith (decryptString (""))) 
        {
            // A null key is discarded here only while UiScaling.state is 0.
            if ((UiScaling.state == 0) && (key == null))
                return;
            
            if (key.toString().toLowerCase().startsWith (decryptString ("")))
                attributeSet.addAttribute (key, strValue);
        }
    }
   
   /**
    * XORs each character with one of five masks picked by its position modulo 5, returning a new
    * string; a second pass restores the input.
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
            case 0:  mask = 49; break;
            case 1:  mask = 87; break;
            case 2:  mask = 25; break;
            case 3:  mask = 78; break;
            default: mask = 71; break;
         }
         charKey[i] = (char) (charKey[i] ^ mask);
         i++;
      }
      
      return new String (charKey);
   }
}
