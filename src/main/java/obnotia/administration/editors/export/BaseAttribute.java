package obnotia.administration.editors.export;

/** An attribute that an RTF control word sets on the character or on the paragraph attributes. */
abstract class BaseAttribute implements AttributeHandler {
	static final int CHARACTER = 0;
	static final int PARAGRAPH = 1;

	final int domain;
	final Object key;
	final String keyword;

	BaseAttribute(int pDomain, Object pKey, String pKeyword) {
		this.domain = pDomain;
		this.key = pKey;
		this.keyword = pKeyword;
	}
}
