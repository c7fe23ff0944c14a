/*
 * Reads an RTF stream byte by byte, maps plain text bytes through a 256-character table for the
 * current character set, and collects the text until a brace or a control word flushes it to the
 * current Block. Each opening brace pushes a dictionary that records the current block and lets
 * that block save its own state there; each closing brace pops it, finishes the block if the group
 * changed destination, restores the saved block and hands it the dictionary. Control words are
 * handled by the parser first (unicode escapes, bin, one-character words, character sets,
 * destinations) and only then by the block; a starred word that nothing handles switches to a
 * NullWriter.
 */
package obnotia.administration.editors.export;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.Charset;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import javax.swing.text.StyledDocument;

import obnotia.administration.editors.UiScaling;

/**
 * Reads an RTF stream: splits it into groups, control words and text, and hands them to the current destination
 * ({@link Block}). The writers put the HTML into {@link #body} and {@link #header}; the font table, the colour
 * table and the style sheet are listed in {@link #fontTable}, {@link #colorTable} and {@link #stylesheet}.
 */
class RtfParser {
	/**
	 * The key of the saved block in each group dictionary; keys that blocks add to the same
	 * dictionary must differ from it.
	 */
	private static final String BLOCK = "block";
	/** The character sets that the control words name, each with the platform's charset that stands in for its table. */
	private static final String[][] CHARSETS = { { "ansi", "windows-1252" }, { "mac", "x-MacRoman" }, { "pc", "IBM437" },
			{ "pca", "IBM850" } };
	/** Control words that stand for one character. */
	private static final String[][] CHARACTERS = { { "tab", "\t" }, { "lquote", "\u2018" }, { "rquote", "\u2019" },
			{ "ldblquote", "\u201c" }, { "rdblquote", "\u201d" }, { "bullet", "\u2022" }, { "endash", "\u2013" },
			{ "emdash", "\u2014" } };

	static Class resourceClass;
	static int convertedImageCount;

	final StyledDocument styledDocument;
	StringBuffer body = new StringBuffer();
	/**
	 * output starts as the same buffer as body; close assigns output back to body, so whatever
	 * buffer output refers to at the end becomes the result.
	 */
	StringBuffer output = this.body;
	StringBuffer header;
	StringBuffer headerBuffer;
	StringBuffer secondaryHeaderBuffer;
	StringBuffer paragraphBuffer;
	StringBuffer secondaryParagraphBuffer;
	StringBuffer colorTable = new StringBuffer();
	StringBuffer fontTable = new StringBuffer();
	StringBuffer stylesheet = new StringBuffer();
	/**
	 * Gets all text and every control word the parser doesn't take itself; change it only through
	 * setBlock, so the mode flags stay in step.
	 */
	Block currentBlock;
	Hashtable blocks = new Hashtable();
	Hashtable properties = new Hashtable();
	boolean paragraphOpen;
	String pendingText = "";
	boolean inHeader;
	boolean inTitle;
	boolean inStylesheet;
	boolean inPicture;
	boolean inObject;
	boolean forceParagraph;
	boolean deferredBreak;
	boolean pendingBreak;
	boolean markEnd;
	boolean suppressed;
	boolean keepWhitespace;
	int spaceBefore = -1;
	int spaceAfter = -1;
	float pendingPrimaryMeasure = -1F;
	float pendingSecondaryMeasure = -1F;
	boolean tableOpen;
	boolean rowClosed;
	boolean rowPending;
	boolean inRow;
	boolean inCell;
	boolean cellOpen;
	boolean groupOpen;
	boolean skipping;
	int currentLevel;
	String rowText = "";
	float cellPadding;
	Vector rows = new Vector();
	Vector cellWidths = new Vector();
	Vector cellColors = new Vector();
	Vector cellAlignments = new Vector();
	Vector cellStyles = new Vector();
	boolean discarding;
	/**
	 * Goes up in beginGroup and down in endGroup, and each NullWriter is built with its current
	 * value.
	 */
	int nestingLevel;
	boolean pictureMode;
	boolean pictureTypeSet;
	boolean textEnabled;
	boolean skipInserted;
	boolean restrictText;
	boolean textAllowed;

	/** Font names by number, colours by index (null for the automatic colour), style definitions by number. */
	final Hashtable fonts = new Hashtable();
	final Vector colors = new Vector();
	final Hashtable styles = new Hashtable();
	/** One dictionary for each open group, holding what its closing brace restores. */
	final Stack groups = new Stack();
	/**
	 * Pending text, flushed before every brace and before every control word except u.
	 */
	private final StringBuffer text = new StringBuffer();
	/**
	 * At least 256 characters, indexed by byte value.
	 */
	private String charset;
	/**
	 * Set by a star control symbol and used only by the control word that follows it.
	 */
	private boolean starred;
	/**
	 * Set by ucN; it counts the characters that follow each u character and are dropped.
	 */
	private int unicodeSkip = 1;
	/**
	 * Characters still to be dropped after a u character; braces and other control words reset it
	 * to zero.
	 */
	private int skip;

	RtfParser(StyledDocument pDocument) {
		this.styledDocument = pDocument;
		// The character set is chosen before any input, so bytes map even when the stream names
		// none; the text writer is the starting destination.
		selectCharset(CHARSETS[0]);
		this.currentBlock = new RtfTextWriter(this);
	}

	static Class loadResourceClass(String pName) {
		try {
			return Class.forName(pName);
		} catch (ClassNotFoundException tmpE) {
			// NoClassDefFoundError is a LinkageError, the kind that selectCharset catches.
			throw new NoClassDefFoundError(tmpE.getMessage());
		}
	}

	void parse(InputStream pIn) throws IOException {
		// The pushback lets readControl return the one character that ends a control word.
		PushbackInputStream tmpIn = new PushbackInputStream(new BufferedInputStream(pIn));
		int tmpChar;
		while ((tmpChar = tmpIn.read()) != -1) {
			if (tmpChar == '{') {
				// Flushing before the brace sends the text before it to the destination that was
				// current then.
				flushText();
				beginGroup();
			} else if (tmpChar == '}') {
				flushText();
				endGroup();
			} else if (tmpChar == '\\') {
				readControl(tmpIn);
			} else if (tmpChar != '\r' && tmpChar != '\n') {
				// tmpChar is 0 to 255 here and indexes the charset table; CR and LF are dropped,
				// since RTF treats them as layout only.
				addText(this.charset.charAt(tmpChar));
			}
		}
		flushText();
	}

	/** Closes the groups that the stream left open and the document's destination. */
	void close() {
		flushText();
		// Each unclosed group is closed as if its brace had come, so destinations are restored
		// down to the outermost one, which then finishes.
		while (!this.groups.isEmpty()) {
			endGroup();
		}
		this.currentBlock.finishPending();
		this.body = this.output;
		this.header = this.headerBuffer;
	}

	void setBlock(Block pBlock) {
		this.currentBlock = pBlock;
		// The flags are worked out again on every switch, including the restore in endGroup.
		this.pictureMode = pBlock instanceof ImageWriter;
		this.inHeader = pBlock instanceof HeaderWriter || pBlock instanceof ParagraphWriter;
		this.inStylesheet = pBlock instanceof RtfContext || pBlock instanceof StyleDefinition;
	}

	private void beginGroup() {
		this.skip = 0;
		Hashtable tmpState = new Hashtable();
		// The current block is saved before ignoreBlock, which may store state in this same
		// dictionary or switch to a new block as RtfContext does; the closing brace brings the
		// saved block back.
		tmpState.put(BLOCK, this.currentBlock);
		this.groups.push(tmpState);
		this.nestingLevel++;
		this.currentBlock.ignoreBlock();
	}

	private void endGroup() {
		this.skip = 0;
		if (this.groups.isEmpty()) {
			return; // a closing brace that opens no group
		}
		Dictionary tmpState = (Dictionary) this.groups.pop();
		Block tmpBlock = (Block) tmpState.get(BLOCK);
		// finishPending runs only when the group changed destination; a plain formatting group
		// returns to the same block without finishing it.
		if (tmpBlock != this.currentBlock) {
			this.currentBlock.finishPending();
			setBlock(tmpBlock);
		}
		// After the restore, the block gets back whatever it saved when the group opened.
		this.currentBlock.applyDictionary(tmpState);
		this.nestingLevel--;
	}

	private void readControl(PushbackInputStream pIn) throws IOException {
		int tmpChar = pIn.read();
		// Example "\fs24 Hello": the word is fs and the value 24, the space is consumed and H is
		// pushed back for parse.
		if ((tmpChar >= 'a' && tmpChar <= 'z') || (tmpChar >= 'A' && tmpChar <= 'Z')) {
			StringBuffer tmpWord = new StringBuffer();
			while ((tmpChar >= 'a' && tmpChar <= 'z') || (tmpChar >= 'A' && tmpChar <= 'Z')) {
				tmpWord.append((char) tmpChar);
				tmpChar = pIn.read();
			}
			// "\li-360" gives -360; a '-' with no digits after it gives no value and 0.
			boolean tmpNegative = tmpChar == '-';
			if (tmpNegative) {
				tmpChar = pIn.read();
			}
			boolean tmpHasValue = false;
			int tmpValue = 0;
			while (tmpChar >= '0' && tmpChar <= '9') {
				tmpHasValue = true;
				tmpValue = tmpValue * 10 + tmpChar - '0';
				tmpChar = pIn.read();
			}
			// One space ends the word and is consumed; any other character is pushed back.
			if (tmpChar != ' ' && tmpChar != -1) {
				pIn.unread(tmpChar);
			}
			keyword(tmpWord.toString(), tmpHasValue, tmpNegative ? -tmpValue : tmpValue, pIn);
		} else if (tmpChar == '\'') {
			// Example \'e9: the digits give 14 and 9, so the index is 14 * 16 + 9 = 233; if either
			// is not a hex digit, nothing is added, but both characters are still consumed.
			int tmpHigh = Character.digit(pIn.read(), 16);
			int tmpLow = Character.digit(pIn.read(), 16);
			if (tmpHigh >= 0 && tmpLow >= 0) {
				addText(this.charset.charAt(tmpHigh * 16 + tmpLow));
			}
		} else if (tmpChar == '\\' || tmpChar == '{' || tmpChar == '}') {
			addText((char) tmpChar);
		} else if (tmpChar == '~') {
			addText('\u00a0');
		} else if (tmpChar == '*') {
			this.starred = true;
		} else if (tmpChar != -1) {
			// Any other control symbol goes on as a one-character word with no value.
			keyword(String.valueOf((char) tmpChar), false, 0, pIn);
		}
	}

	private void keyword(String pWord, boolean pHasValue, int pValue, InputStream pIn) throws IOException {
		// The star is read and cleared at once, so it applies to this word only.
		boolean tmpStarred = this.starred;
		this.starred = false;
		if (pWord.equals("u") && pHasValue) {
			addText((char) pValue);
			this.skip = this.unicodeSkip;
			return;
		}
		flushText();
		this.skip = 0;
		if (pWord.equals("uc") && pHasValue) {
			this.unicodeSkip = pValue;
			return;
		}
		if (pWord.equals("bin") && pHasValue) {
			// A negative count reads no bytes; the raw bytes skip the charset and the text buffer.
			this.currentBlock.writeBytes(pIn.readNBytes(Math.max(pValue, 0)));
			return;
		}
		for (int i = 0; i < CHARACTERS.length; i++) {
			if (pWord.equals(CHARACTERS[i][0])) {
				// Appended directly rather than through addText; skip is already zero here.
				this.text.append(CHARACTERS[i][1]);
				return;
			}
		}
		for (int i = 0; i < CHARSETS.length; i++) {
			if (pWord.equals(CHARSETS[i][0])) {
				selectCharset(CHARSETS[i]);
				return;
			}
		}
		// While discarding, destination words don't switch blocks and go to the current block
		// instead.
		if (!this.discarding && openDestination(pWord, pHasValue)) {
			return;
		}
		boolean tmpDone = pHasValue ? this.currentBlock.handleKeyValue(pWord, pValue) : this.currentBlock.handleKey(pWord);
		if (!tmpDone && tmpStarred) {
			// an optional destination that nobody reads: its group is skipped
			setBlock(new NullWriter(this, this.nestingLevel));
		}
	}

	/** Switches to the writer of a destination that a control word opens. */
	private boolean openDestination(String pWord, boolean pHasValue) {
		// Each destination word replaces the current block; the group's dictionary still holds the
		// old one, so the closing brace returns to it.
		if (pWord.equals("fonttbl") || pWord.equals("colortbl")) {
			setBlock(new TableReader(pWord.equals("fonttbl")));
		} else if (pWord.equals("stylesheet")) {
			setBlock(new RtfContext(this));
		} else if (pWord.equals("info") || pWord.equals("nonshppict")) {
			setBlock(new NullWriter(this, this.nestingLevel));
		} else if (pWord.equals("pict")) {
			this.pictureTypeSet = false;
			setBlock(new ImageWriter(this));
		} else if (pWord.equals("field")) {
			setBlock(new BodyWriter(this, false));
		} else if (pWord.equals("listtext") || pWord.equals("pntext")) {
			setBlock(new RtfBodyWriter(this));
		} else if (pWord.equals("trowd")) {
			setBlock(new HtmlStyleWriter(this));
		} else if (!pHasValue && pWord.startsWith("header")) {
			setBlock(new HeaderWriter(this, pWord.equals("headerf")));
		} else if (!pHasValue && pWord.startsWith("footer")) {
			setBlock(new ParagraphWriter(this, pWord.equals("footerf")));
		} else {
			// the picture of a shape is read where it stands
			return pWord.equals("shppict");
		}
		// true means the word has been used and the block never sees it.
		return true;
	}

	private void addText(char pChar) {
		if (this.skip > 0) {
			this.skip--; // the stand-in after a unicode character
		} else {
			this.text.append(pChar);
		}
	}

	private void flushText() {
		if (this.text.length() > 0) {
			String tmpText = this.text.toString();
			this.text.setLength(0);
			// The block gets text in runs between control words and braces.
			this.currentBlock.handleInput(tmpText);
		}
	}

	/**
	 * Takes the character set's table (its 256 characters as UTF-8) through {@link ResourceLoader}; where the table
	 * can't be had, the platform's charset of the same name serves.
	 */
	private void selectCharset(String[] pCharset) {
		try {
			InputStream tmpTable = (InputStream) new ResourceLoader(pCharset[0]).run();
			// A missing table, or one shorter than 256 characters, falls back to the platform
			// charset below.
			if (tmpTable != null) {
				String tmpChars = new String(tmpTable.readAllBytes(), "UTF-8");
				tmpTable.close();
				if (tmpChars.length() >= 256) {
					this.charset = tmpChars;
					return;
				}
			}
		} catch (IOException | LinkageError tmpE) {
			// the table's place is a hidden string: loadResourceClass finds no class by the empty name
		}
		// Bytes 0 to 255 in order, decoded with the platform charset, so charAt(b) gives that
		// charset's character for byte b.
		byte[] tmpBytes = new byte[256];
		for (int i = 0; i < 256; i++) {
			tmpBytes[i] = (byte) i;
		}
		this.charset = new String(tmpBytes, Charset.forName(pCharset[1]));
	}

	/** The font table or the colour table: control words give an entry's number or colour, ';' ends the entry. */
	private class TableReader implements Block {
		/**
		 * Chooses between font table and colour table handling.
		 */
		private final boolean fontList;
		private final StringBuffer name = new StringBuffer();
		private int number;
		private boolean colorSet;
		private int red;
		private int green;
		private int blue;

		TableReader(boolean pFontList) {
			this.fontList = pFontList;
		}

		@Override
		public void handleInput(String pText) {
			for (int i = 0; i < pText.length(); i++) {
				// Example "\f1 Times New Roman;": fonts gets 1 mapped to "Times New Roman" and
				// fontTable the line "1 Times New Roman"; text in the colour table is ignored.
				if (pText.charAt(i) != ';') {
					if (this.fontList) {
						this.name.append(pText.charAt(i));
					}
				} else if (this.fontList) {
					String tmpName = this.name.toString().trim();
					fonts.put(this.number, tmpName);
					fontTable.append(this.number).append(' ').append(tmpName).append('\n');
					this.name.setLength(0);
				} else {
					// An entry with no colour words, such as a leading ";", adds null so the
					// indices still match cfN; each component keeps only its low 8 bits, so 300
					// becomes 44.
					Color tmpColor = this.colorSet ? new Color(this.red & 255, this.green & 255, this.blue & 255) : null;
					colors.addElement(tmpColor);
					if (tmpColor != null) {
						// The listed number is the entry's position in colors.
						colorTable.append(colors.size() - 1).append(' ').append(UiScaling.toColorString(tmpColor)).append('\n');
					}
					this.colorSet = false;
					this.red = this.green = this.blue = 0;
				}
			}
		}

		@Override
		public boolean handleKey(String pKeyword) {
			return false;
		}

		@Override
		public boolean handleKeyValue(String pKeyword, int pValue) {
			// The font table accepts only f; any other word returns false, so a starred group
			// inside the table is skipped.
			if (this.fontList) {
				if (pKeyword.equals("f")) {
					this.number = pValue;
				}
				return pKeyword.equals("f");
			}
			if (pKeyword.equals("red")) {
				this.red = pValue;
			} else if (pKeyword.equals("green")) {
				this.green = pValue;
			} else if (pKeyword.equals("blue")) {
				this.blue = pValue;
			} else {
				return false;
			}
			// Any one of the three colour words marks the entry as set.
			this.colorSet = true;
			return true;
		}

		@Override
		public void writeBytes(byte[] pData) {
		}

		/**
		 * A nested group keeps this reader, so it is neither finished nor reset, and an entry's
		 * number and name can run across braces.
		 */
		@Override
		public void ignoreBlock() {
		}

		@Override
		public void applyDictionary(Dictionary pState) {
		}

		@Override
		public void finishPending() {
		}
	}
}
