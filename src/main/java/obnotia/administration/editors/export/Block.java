package obnotia.administration.editors.export;

import java.util.Dictionary;

/**
 * A destination of an RTF stream: the part of the reader that receives the text, the control words and the
 * groups of the stream while it is current.
 */
interface Block {
	void handleInput(String pText);

	boolean handleKey(String pKeyword);

	boolean handleKeyValue(String pKeyword, int pValue);

	void writeBytes(byte[] pData);

	/** A group opens while this destination is current. */
	void ignoreBlock();

	/** A group closes; the dictionary holds what was saved when it opened. */
	void applyDictionary(Dictionary pState);

	/** The destination is left for good. */
	void finishPending();
}
