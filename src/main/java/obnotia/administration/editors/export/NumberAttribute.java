/*
 * Handles a numeric text attribute, turning an integer parameter into a Number in a
 * MutableAttributeSet and back. applyValue divides by factor, so ofFloat and ofInt, which both use
 * a factor of 20, store Floats. restore reads the stored number, or the default when none is
 * stored, and rewrites code only when the two do not match.
 */
package obnotia.administration.editors.export;

import javax.swing.text.MutableAttributeSet;

class NumberAttribute extends BaseAttribute implements AttributeHandler {
	int code = 0;
	Number defaultNumber = null;
	float factor = 1.0F;

	protected NumberAttribute(int pKeyId, Object pKey, String pKeyword) {
		super(pKeyId, pKey, pKeyword);
	}

	/**
	 * pCode becomes the default Number and pValue becomes code, with a factor of 1.
	 */
	public NumberAttribute(int pKeyId, Object pKey, String pKeyword, int pCode, int pValue) {
		this(pKeyId, pKey, pKeyword, new Integer(pCode), pValue, 1.0F);
	}

	public NumberAttribute(int pKeyId, Object pKey, String pKeyword, Number pDefault, int pValue,
			float pFactor) {
		super(pKeyId, pKey, pKeyword);
		this.defaultNumber = pDefault;
		this.code = pValue;
		this.factor = pFactor;
	}

	public static NumberAttribute ofFloat(int pKeyId, Object pKey, String pKeyword, float pDefault,
			int pValue) {
		return new NumberAttribute(pKeyId, pKey, pKeyword, new Float(pDefault), pValue, 20.0F);
	}

	public static NumberAttribute ofInt(int pKeyId, Object pKey, String pKeyword, int pValue) {
		return new NumberAttribute(pKeyId, pKey, pKeyword, null, pValue, 20.0F);
	}

	@Override
	public boolean apply(MutableAttributeSet pAs) {
		// Nothing is added here; the result false tells the caller nothing was applied.
		return false;
	}

	@Override
	public boolean applyValue(MutableAttributeSet pAs, int pVal) {
		Number tmpNumber;
		// With factor 20 and pVal 240, a Float of 12.0 is stored; with factor 1 the Integer 240 is
		// stored unchanged.
		if (this.factor != 1.0F) {
			tmpNumber = new Float(pVal / this.factor);
		} else {
			tmpNumber = new Integer(pVal);
		}

		pAs.addAttribute(this.key, tmpNumber);
		return true;
	}

	@Override
	public boolean restore(MutableAttributeSet pAs) {
		// A stored value that is not a Number throws ClassCastException here.
		Number tmpNumber = (Number) pAs.getAttribute(this.key);
		if (tmpNumber == null) {
			tmpNumber = this.defaultNumber;
		}
		if (tmpNumber != null) {
			int tmpInt = 0;
			if (this.factor == 1.0F) {
				tmpInt = tmpNumber.intValue();
				if (tmpInt == this.code) {
					return true;
				}
			}
			// the scaled value is compared as well, also when the factor is 1
			tmpInt = Math.round(tmpNumber.floatValue() * this.factor);

			if (tmpInt == this.code) {
				return true;
			}
		}
		// This runs when neither comparison matched, or when no value is stored and there is no
		// default (as with ofInt).
		applyValue(pAs, this.code);
		return true;
	}
}
