/*
 * Maps one on/off text attribute onto a Swing MutableAttributeSet under this handler's key. apply
 * always writes TRUE, applyValue turns an integer into FALSE or TRUE, and restore writes the
 * stored value back into the set. Every method reports success by returning true.
 */
package obnotia.administration.editors.export;

import javax.swing.text.MutableAttributeSet;

class BooleanAttribute extends BaseAttribute
  implements AttributeHandler {
  protected static final Boolean TRUE = Boolean.TRUE;
  protected static final Boolean FALSE = Boolean.FALSE;
  boolean value;
  boolean current;

  /**
   * The arguments land crosswise: pValue is stored in current and pCurrent in value, and restore
   * writes value.
   */
  public BooleanAttribute(int pKeyId, Object pKey, String pKeyword, boolean pValue, boolean pCurrent)
  {
    super(pKeyId, pKey, pKeyword);
    this.current = pValue;
    this.value = pCurrent;
  }

  public BooleanAttribute(int pKeyId, Object pKey, String pKeyword)
  {
    super(pKeyId, pKey, pKeyword);
    this.current = false;
    this.value = false;
  }

  @Override
public boolean apply(MutableAttributeSet pAs) {
    pAs.addAttribute(this.key, TRUE);
    return true;
  }

  @Override
public boolean applyValue(MutableAttributeSet pAs, int pVal) {
    // Only 0 gives FALSE; any other number, negative ones included, gives TRUE, so applyValue(set,
    // 5) stores TRUE.
    Boolean tmpBool = pVal == 0 ? FALSE : TRUE;
    pAs.addAttribute(this.key, tmpBool);
    return true;
  }

  @Override
public boolean restore(MutableAttributeSet pAs) {
    // When the two flags differ, value is written whatever the set holds. When they match and the
    // key is absent, the set is left untouched.
    if (this.current != this.value) {
      pAs.addAttribute(this.key, this.value);
      return true;
    }
    if (pAs.getAttribute(this.key) == null) {
      return true;
    }
    pAs.addAttribute(this.key, this.value);
    return true;
  }
}
