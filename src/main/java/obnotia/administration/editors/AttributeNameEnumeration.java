package obnotia.administration.editors;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import javax.swing.text.AttributeSet;

/**
 * Enumeration over the attribute names of a composite attribute set,
 * going through the contained sets in order. Duplicate names are not
 * folded.
 */
class AttributeNameEnumeration implements Enumeration {

	/**
	 * Creates our enumeration.
	 *
	 * @param owner the composite attributes
	 */
	AttributeNameEnumeration(CompositeAttributeSet owner) {
		this.owner = owner;
		advance();
	}

	// --- Enumeration methods ---------------------------------------

	public boolean hasMoreElements() {
		return (current == null) ? false : current.hasMoreElements();
	}

	public Object nextElement() {
		if (current == null) {
			throw new NoSuchElementException(decode(""));
		}

		Object retObject = current.nextElement();

		if (!current.hasMoreElements()) {
			advance();
		}

		return retObject;
	}

	// --- local methods ---------------------------------------------

	void advance() {
		AttributeSet[] sets = owner.getAttributeSets();

		current = null;
		while (current == null) {
			if (index >= sets.length) {
				return;
			}
			current = sets[index++].getAttributeNames();
			if (!current.hasMoreElements()) {
				current = null;
			}
		}
	}

	// --- variables -----------------------------------------------------
	private Enumeration current;
	private int index;
	private final CompositeAttributeSet /*read-only*/owner;

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String input) {
		char[] array = input.toCharArray();
		for (int i = array.length, j = 0; j < i; j++) {
			array[j] ^= (char)((j%5==0)?74:(j%5==1)?82:(j%5==2)?87:(j%5==3)?84:50);
		}
		return new String(array);
	}
}
