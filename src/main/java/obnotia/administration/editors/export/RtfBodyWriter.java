/*
 * A text writer whose byte, paragraph, dictionary and style hooks all do nothing, so only
 * handleInput reaches the inherited RtfTextWriter behaviour.
 */
package obnotia.administration.editors.export;

import java.util.Dictionary;

import javax.swing.text.AttributeSet;

class RtfBodyWriter extends RtfTextWriter implements Block {
	RtfBodyWriter(RtfParser pReader) {
		super(pReader);
	}

	@Override
	public void writeBytes(byte[] pByteCode) {
	}

	@Override
	protected void closeParagraph() {
	}

	@Override
	protected void openParagraph() {
	}

	@Override
	public void handleInput(String pInput) {
		super.handleInput(pInput);
	}

	@Override
	public void applyDictionary(Dictionary pDictionary) {
	}

	@Override
	public void applyStyle(AttributeSet pOldSet, AttributeSet pNewSet) {
	}
}
