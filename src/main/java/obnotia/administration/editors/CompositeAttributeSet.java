package obnotia.administration.editors;

import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;

/**
 * An attribute set that consists of several other attribute sets. Lookups
 * go through the sets in order, and the first set that defines an attribute
 * supplies its value.
 */
class CompositeAttributeSet implements AttributeSet, Serializable {
	private AttributeSet sets[];

	/**
	 * Creates an AttributeSet made from an array of AttributeSets.
	 * @see AttributeSet
	 */
	public CompositeAttributeSet(AttributeSet sets[]) {
		this.sets = sets;
	}

	protected CompositeAttributeSet() {
	}

	protected void setAttributeSets(AttributeSet sets[]) {
		this.sets = sets;
	}

	/**
	 * Returns the AttributeSets that make up this CompositeAttributeSet.
	 * @return An array of AttributeSets
	 */
	public AttributeSet[] getAttributeSets() {
		return sets;
	}

	/**
	 * Inserts an AttributeSet at the given index.
	 * 
	 * @param set the attribute set to insert
	 * @param index the point of insertion
	 */
	public void insertAttributeSet(AttributeSet set, int index) {
		AttributeSet newSets[] = new AttributeSet[sets.length + 1];

		if (index >= sets.length) {
			System.arraycopy(sets, 0, newSets, 0, sets.length);
			newSets[index] = set;
			sets = newSets;
			return;
		}

		if (index > 0) {
			System.arraycopy(sets, 0, newSets, 0, index);
			System.arraycopy(sets, index, newSets, index + 1,
					sets.length - index);
			newSets[index] = set;
			sets = newSets;
			return;
		}

		// if we've fallen through to here, index == 0, so insert at front
		System.arraycopy(sets, 0, newSets, 1, sets.length);
		newSets[index] = set;
		sets = newSets;
	}

	/**
	 * Removes an AttributeSet at the given index.
	 * 
	 * @param index the index of the set to remove
	 */
	protected void removeAttributeSet(int index) {
		int oldKeyLength = sets.length;
		AttributeSet newKey[] = new AttributeSet[oldKeyLength - 1];

		if (oldKeyLength > 0) {
			if (index == 0) {
				System.arraycopy(sets, 1, newKey, 0, oldKeyLength - 1);
			} else if (index < oldKeyLength - 1) {
				System.arraycopy(sets, 0, newKey, 0, index);
				System.arraycopy(sets, index + 1, newKey, index,
						oldKeyLength - index - 1);
			} else {
				System.arraycopy(sets, 0, newKey, 0, oldKeyLength - 1);
			}
		}
		sets = newKey;
	}

	// --- AttributeSet methods -----------------------------------

	/**
	 * Gets the number of attributes that are defined by this
	 * AttributeSet. The number of defined attributes is the sum of
	 * the number for all composite sets.
	 *
	 * @return the number of attributes >= 0
	 */
	public int getAttributeCount() {
		int count = 0;
		AttributeSet[] sets = getAttributeSets();
		for (int i = 0; i < sets.length; i++) {
			count += sets[i].getAttributeCount();
		}
		return count;
	}

	/**
	 * Checks whether the given attribute is defined in any of the
	 * composite sets.
	 *
	 * @param attr the attribute to test
	 * @return true if the attribute is defined
	 */
	public boolean isDefined(Object attr) {
		AttributeSet[] sets = getAttributeSets();
		for (int i = 0; i < sets.length; i++) {
			boolean isDefined = sets[i].isDefined(attr);
			if (isDefined) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check whether two attribute sets are equal.
	 *
	 * @param attr the attribute set to check against
	 * @return true if the sets are equals
	 */
	public boolean isEqual(AttributeSet attr) {
		int count = getAttributeCount();
		if (count != attr.getAttributeCount()) {
			return false;
		}
		return (containsAttributes(attr));
	}

	/**
	 * Creates a mutable copy of all attributes. Sets earlier in the
	 * array take precedence over later ones.
	 * 
	 * @return a new set holding the merged attributes
	 */
	public AttributeSet copyAttributes() {
		AttributeSet[] sets = getAttributeSets();
		MutableAttributeSet newSet = new SimpleAttributeSet();
		int index = sets.length - 1;
		while (index >= 0) {
			newSet.addAttributes(sets[index]);
			index--;
		}
		return newSet;
	}

	/**
	 * Gets the value of an attribute. If attribute is not defined,
	 * return null
	 *
	 * @param name the non-null attribute key 
	 * @return the attribute
	 * @see AttributeSet#isDefined
	 */
	public Object getAttribute(Object name) {
		AttributeSet[] sets = getAttributeSets();
		int len = sets.length;
		for (int i = 0; i < len; i++) {
			Object attr = sets[i].getAttribute(name);
			if (attr != null) {
				return attr;
			}
		}
		return null;
	}

	/**
	 * Gets the names of all the attributes. This
	 * is the union of all attribute names in each of
	 * the composite attribute sets.
	 *
	 * @return the attribute names as an enumeration
	 */
	public Enumeration getAttributeNames() {
		return new AttributeNameEnumeration(this);
	}

	/**
	 * Checks whether this set has the given attribute with an equal value.
	 *
	 * @param name the attribute name
	 * @param value the attibute value
	 * @return true if this set has a matching attribute
	 */
	public boolean containsAttribute(Object name, Object value) {
		Object v1 = value;
		Object v2 = getAttribute(name);
		return v1.equals(v2);
	}

	/**
	 * Checks whether every attribute of the given set has an equal
	 * value in this set.
	 * 
	 * @param attrs the attribute set to check against
	 * @return true if all attributes match
	 * @see AttributeSet#containsAttributes
	 */
	public boolean containsAttributes(AttributeSet attrs) {
		boolean result = true;

		Enumeration names = attrs.getAttributeNames();
		while (result && names.hasMoreElements()) {
			Object name = names.nextElement();
			Object v1 = attrs.getAttribute(name);
			Object v2 = getAttribute(name);
			result = v1.equals(v2);
		}

		return result;
	}

	/**
	 * Gets the resolving parent, which is always null here.
	 *
	 * @return the parent, null
	 */
	public AttributeSet getResolveParent() {
		return null;
	}

}
