/*
 * Read-only list model over a fixed array of 22 strings built in the constructor, two of them
 * plain literals and the rest decoded; lookups read the array directly.
 */
package obnotia.administration.editors;

import javax.swing.AbstractListModel;

class TagListModel extends AbstractListModel {
	
  String[] items;
private final StyleEditorDialog owner;

  TagListModel(StyleEditorDialog owner) {
	  this.owner = owner;
	  items = new String[] {xorDecode(""), "", "", xorDecode(""), xorDecode(""), xorDecode(""), xorDecode(""),  
			  xorDecode(""),	         xorDecode(""),	  xorDecode(""),	  xorDecode(""),	  
			  xorDecode(""),xorDecode(""),	  xorDecode(""),	  xorDecode(""),	  
			  xorDecode(""),		  xorDecode(""),	  xorDecode(""),
			  xorDecode(""),	  xorDecode(""),	  xorDecode(""),	  xorDecode("")};
  }

  public int getSize() { return items.length; }

  /**
   * An index outside 0..21 throws ArrayIndexOutOfBoundsException.
   */
  public Object getElementAt(int index) { return items[index]; }
  
  /**
   * Same position-cycling XOR as the other models, with its own five-character key.
   */
  private static String xorDecode(String str)
  {
    char[] ca = str.toCharArray();

    int keyLen = 5;
    char[] key;

    key = new char[] {123, 92, 16, 112, 103 };


    for (int i = 0, keyIndex = 0; i < ca.length; ++i) {
      ca[i] = (char) (ca[i] ^ key[keyIndex]);
      keyIndex = ++keyIndex % keyLen;
    }
    return new String(ca);
  }
  
}
