package obnotia.administration.editors.export;

import java.util.Dictionary;
import java.util.Vector;

/**
 * The style sheet destination: each group in it defines one style, read by a {@link StyleDefinition}. When the
 * style sheet ends, the named styles are built in the parser's document and listed in its style sheet output.
 */
class RtfContext implements Block {
	private final RtfParser parser;
	private final Vector definitions = new Vector();

	RtfContext(RtfParser pParser) {
		this.parser = pParser;
	}

	static RtfParser getDocument(RtfContext pContext) {
		return pContext.parser;
	}

	@Override
	public void ignoreBlock() {
		StyleDefinition tmpDefinition = new StyleDefinition(this);
		this.definitions.addElement(tmpDefinition);
		this.parser.setBlock(tmpDefinition);
	}

	@Override
	public void finishPending() {
		for (int i = 0; i < this.definitions.size(); i++) {
			StyleDefinition tmpDefinition = (StyleDefinition) this.definitions.elementAt(i);
			if (tmpDefinition.name != null) {
				this.parser.stylesheet.append(tmpDefinition.buildStyle()).append('\n');
			}
		}
	}

	@Override
	public void handleInput(String pText) {
	}

	@Override
	public boolean handleKey(String pKeyword) {
		return false;
	}

	@Override
	public boolean handleKeyValue(String pKeyword, int pValue) {
		return false;
	}

	@Override
	public void writeBytes(byte[] pData) {
	}

	@Override
	public void applyDictionary(Dictionary pState) {
	}
}
