/*
 * Stylesheet that skips the standard CSS value conversion: each declaration is stored with its raw
 * string value. Before the standard parser adds a rule string, the string passes through one
 * stripText call and then four replace calls, in that order.
 */
package obnotia.administration.editors;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.CSS;
import javax.swing.text.html.StyleSheet;

/**
 * A StyleSheet that stores declarations unchanged and cleans rules before adding them.
 * */
class RuleSanitizingStyleSheet extends StyleSheet 
{
   private final HtmlStyleInliner owner;

   RuleSanitizingStyleSheet (HtmlStyleInliner owner)
   {
      this.owner = owner;
   } 

   public void addCSSAttribute (MutableAttributeSet attributes, CSS.Attribute key, String value)
   {
      // No conversion takes place, so readers of this set get Strings back rather than parsed CSS
      // values.
      attributes.addAttribute (key, value);
   }

   public void addRule (String rule)
   {
       // Each step works on the previous step's output, so the order matters when one removal
       // exposes text that a later step would match.
       rule = UiScaling.stripText (rule, "");
       rule = UiScaling.replace (rule, decryptString (""), "");
       rule = UiScaling.replace (rule, decryptString (""), "");
       rule = UiScaling.replace (rule, decryptString (""), "");
       rule = UiScaling.replace (rule, decryptString (""), "");
       
       super.addRule (rule);
   }

   /**
    * Returns a new string in which each character is XORed with one of five masks selected by its
    * index modulo 5; applying it twice restores the input.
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
            case 0:  mask = 66;  break;
            case 1:  mask = 42;  break;
            case 2:  mask = 127; break;
            case 3:  mask = 62;  break;
            default: mask = 112; break;
         }
         charKey[i] = (char) (charKey[i] ^ mask);
         i++;
      }
      
      return new String (charKey);
   }
}
