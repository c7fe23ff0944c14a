package obnotia.administration.editors.export;

import javax.swing.text.MutableAttributeSet;

/** An RTF control word that sets one attribute. */
interface AttributeHandler {
	/** The control word without a value. */
	boolean apply(MutableAttributeSet pAs);

	/** The control word with a value. */
	boolean applyValue(MutableAttributeSet pAs, int pVal);

	/** Puts the attribute back to its default. */
	boolean restore(MutableAttributeSet pAs);
}
