/*
 * Gathers one stylesheet entry from parser callbacks: name text, bold, strike-through and kind
 * flags, its id, and based-on and next ids. finishPending registers the entry in the shared
 * registry under styleId. buildStyle later turns it into a Swing Style added to the context's
 * StyledDocument, looking up parent and next styles in the registry and building them recursively.
 * Styles must be registered before buildStyle can resolve them.
 */
package obnotia.administration.editors.export;

import javax.swing.text.Style;

class StyleDefinition extends BaseStyle implements Block {
	/**
	 * 222 marks baseId and nextId as unset; buildStyle compares against the literal 222.
	 */
	final int unsetId = 222;
	boolean bold = false;
	boolean italic = false;
	boolean underline = false;
	public String name = null;
	public int styleId = 0;
	int baseId = 222;
	int nextId = 222;
	boolean strikeThrough = false;
	Style style;
	private final RtfContext context;

	public StyleDefinition(RtfContext pDoc) {
		super(RtfContext.getDocument(pDoc));
		this.context = pDoc;
	}

	/**
	 * Name text can arrive in several pieces, so each piece is appended to what is already held.
	 */
	public void handleInput(String pNameN) {
		if ((this.name != null)) {
			this.name = new StringBuffer().append(this.name).append(pNameN).toString();
		} else {
			this.name = pNameN;
		}
	}

	@Override
	public void finishPending() {
		if ((this.name != null)) {
			// For example, "Heading;" becomes "Heading". A ';' at index 0 is kept, since only a
			// positive index cuts the name.
			int tmpSep = this.name.indexOf(';');
			if (tmpSep > 0)
				this.name = this.name.substring(0, tmpSep);
		}
		// A later definition with the same styleId replaces the earlier one in the registry.
		registry.put(new Integer(this.styleId), this);
		super.finishPending();
	}

	@Override
	public boolean handleKey(String pName) {
		if ((pName.equals(xorStyleKey("")))) {
			this.bold = true;
			return true;
		}
		if ((pName.equals(xorStyleKey("")))) {
			this.strikeThrough = true;
			return true;
		}
		return super.handleKey(pName);
	}

	@Override
	public boolean handleKeyValue(String pName, int pVal) {
		// Each of the three id keys stores styleId and sets the flags: the first clears italic and
		// underline, the second sets only italic, and the third sets only underline.
		if (pName.equals("")) {
			this.italic = false;
			this.underline = false;
			this.styleId = pVal;
			return true;
		}

		if (pName.equals(xorStyleKey(""))) {
			this.italic = true;
			this.underline = false;
			this.styleId = pVal;
			return true;
		}

		if (pName.equals(xorStyleKey(""))) {
			this.italic = false;
			this.underline = true;
			this.styleId = pVal;
			return true;
		}

		if (pName.equals(xorStyleKey(""))) {
			this.baseId = pVal;
			return true;
		}

		if (pName.equals(xorStyleKey(""))) {
			this.nextId = pVal;
			return true;
		}

		return super.handleKeyValue(pName, pVal);
	}

	public Style buildStyle() {
		// Returning the cached style means each definition adds its style to the document only
		// once.
		if (this.style != null) {
			return this.style;
		}
		Style tmpParent = null;
		StyleDefinition tmpDef;
		if (this.baseId != 222) {
			StyleDefinition tmpBase = (StyleDefinition) registry.get(new Integer(this.baseId));
			if (tmpBase != null) {
				// A definition that names itself as its base gets no parent.
				if ((tmpBase != this)) {
					tmpParent = tmpBase.buildStyle();
				}
			}
		}

		// The style is cached before the next id is resolved, so a definition whose next id is its
		// own gets back this same style.
		this.style = RtfContext.getDocument(this.context).styledDocument.addStyle(this.name, tmpParent);

		// italic takes precedence over underline; when neither is set, the plain attributes apply.
		if (this.italic) {
			this.style.addAttributes(characterAttributes());
			this.style.addAttribute(xorStyleKey(""), xorStyleKey(""));
		} else if (this.underline) {
			this.style.addAttributes(underlineAttributes());
			this.style.addAttribute(xorStyleKey(""), xorStyleKey(""));
		} else {
			this.style.addAttributes(plainAttributes());
			this.style.addAttribute(xorStyleKey(""), xorStyleKey(""));
		}
		Style tmpNext = null;
		if (this.nextId != 222) {
			tmpDef = (StyleDefinition) registry.get(new Integer(this.nextId));
			if (tmpDef != null) {
				tmpNext = tmpDef.buildStyle();
			}
		}
		if (tmpNext != null) {
			this.style.addAttribute(xorStyleKey(""), tmpNext);
		}
		// Bold and strike-through are always written, as autoboxed Booleans, even when false.
		this.style.addAttribute(xorStyleKey(""), this.bold);
		this.style.addAttribute(xorStyleKey(""), this.strikeThrough);
		return this.style;
	}

	// Reverses the XOR obfuscation of string constants.
	private static String xorStyleKey(String value) {
		// Uses the same per-index XOR as the other helpers, with a different five-character key.
		char[] tmpChars = value.toCharArray();
		int tmpLength = tmpChars.length;
		int tmpIndex = 0;
		while (tmpIndex < tmpLength) {
			tmpChars[tmpIndex] = (char) (tmpChars[tmpIndex]
					^ (tmpIndex % 5 == 0 ? '2' : 0) ^ (tmpIndex % 5 == 1 ? '2' : 0) ^ (tmpIndex % 5 == 2 ? 'A' : 0)
					^ (tmpIndex % 5 == 3 ? 'I' : 0) ^ (tmpIndex % 5 == 4 ? '<' : 0));
			tmpIndex++;
		}

		return new String(tmpChars);
	}
}
