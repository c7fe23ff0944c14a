/*
 * Rebuilds a string from its tokens, dropping tokens that match configured keyword prefixes, and
 * keeps the result for getText. Construction runs parseText once, and parseText consults
 * matchesKeyword for candidate tokens, which in turn reads strict and enabled; so those settings
 * must be in place before a parse for it to see them. Changing a setting afterwards alters nothing
 * until parseText is called again. The prefix strings pass through xorDecode on every use.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

/* TokenPrefixMatcher: Rebuilds a string token by token, leaving out the
                       tokens that start with one of the configured keyword
                       prefixes.
                       */

public class TokenPrefixMatcher {

	/**
	 * Result of the last completed parseText; it stays null until a parse reaches its end.
	 */
	String text;

	/**
	 * When true, matchesKeyword also accepts the two prefix pairs guarded by strict.
	 */
	boolean strict = false;

	/**
	 * When false, matchesKeyword skips its first prefix group but still tests the second
	 * expression.
	 */
	boolean enabled = true;

	/**
	 * Parses with the field defaults, strict off and enabled on.
	 */
	public TokenPrefixMatcher(String text) {

		parseText(text);

	}

	/**
	 * Constructs a new TokenPrefixMatcher for the given string using the given
	 * settings.
	 * 
	 */
	public TokenPrefixMatcher(String text, boolean strict, boolean enabled) {

		// Both settings are applied before parseText because matchesKeyword reads them during the
		// parse.
		setStrict(strict);

		setEnabled(enabled);

		parseText(text);

	}

	public void parseText(String text) {
		// The flag is read once up front; a nonzero value makes the loop return right after taking
		// its first token, so text keeps its previous value.
		int flag=UiScaling.flag;

		StringBuffer buf = new StringBuffer();

		// The delimiters are returned as tokens as well
		
		StringTokenizer tokenizer = new StringTokenizer(text,xorDecode(""), true);

		// Once set, this stays set across later tokens until the second marker branch clears it,
		// so every token in that run is tested against the prefixes.
		boolean lastWasNewLine = false;

		boolean lastWasTag = false;

		// Set when a marker token follows a skipped keyword token; that token is then left out of
		// the output and the flag clears at the end of the iteration.
		boolean appendNewLine = false;

		// tagName is reset to empty on every path, so each append adds just the current token.
		String tagName = "";
		
		while (tokenizer.hasMoreTokens()) {

			String currentToken = tokenizer.nextToken();
			if (flag != 0) {
				return;
			}
			if (currentToken.equals("")) {
				lastWasNewLine = true;
			} else if (currentToken.equals("")) {
				if (lastWasTag) {
					appendNewLine = true;

					lastWasTag = false;
				}

				lastWasNewLine = false;
			}

			// Tokens are lowercased before the prefix test, so a mixed-case token is tested
			// exactly as its lowercase form.
			if (lastWasNewLine && matchesKeyword(currentToken.toLowerCase())) {
				lastWasTag = true;
				tagName = "";
				continue;
			}

			if (currentToken.equals("")) {
				tagName = "";
				continue;
			}

			if (appendNewLine == false) {

				buf.append(tagName + currentToken);
				tagName = "";
			}

			appendNewLine = false;
		}
		// The field is replaced only once the whole loop finishes; the early return above leaves
		// it as it was.
		this.text = buf.toString();
	}

	/**
	 * Returns null if no parse has completed yet.
	 */
	public String getText()

	{

		return text;

	}

	boolean matchesKeyword(String keyword) {

		// The first group yields true only while enabled is set; with no match there, the second
		// expression is evaluated whatever enabled is, and && binding tighter than || keeps each
		// strict clause tied to its own pair.
		if (enabled && (keyword.startsWith(xorDecode("")) || keyword
				.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode("")) || keyword
				.startsWith(xorDecode("")) || keyword
				.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))))
			return true;

		// The last two groups are only checked in strict mode
		return (keyword.startsWith(xorDecode("")) || keyword
				.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode(""))
				|| keyword.startsWith(xorDecode("")) || strict
				&& (keyword.startsWith(xorDecode("")) || keyword
						.startsWith(xorDecode(""))) || strict
				&& (keyword.startsWith(xorDecode("")) || keyword
						.startsWith(xorDecode(""))));
	}

	/**
	 * Takes effect only on the next parseText call; the stored text is not recomputed.
	 */
	public void setStrict(boolean strict) {

		this.strict = strict;

	}

	/**
	 * Takes effect only on the next parseText call; the stored text is not recomputed.
	 */
	public void setEnabled(boolean enabled) {

		this.enabled = enabled;

	}
	
	/**
	 * XORs each char with one of five keys chosen by its index mod 5, e.g. index 7 gets the case 2
	 * key; XOR is its own inverse, so applying this twice returns the input.
	 */
	private static String xorDecode(String encoded) {
		char[] chars = encoded.toCharArray(); // Convert string to char array
		char key = 0;
		for (int j = 0; j < chars.length ; j++) {
			switch (j % 5) {
			case 0:
				key = 0x09;
				break;
			case 1:
				key = 0x44;
				break;
			case 2:
				key = 0x53;
				break;
			case 3:
				key = 0x29;
				break;
			default:
				key = 0x60;
				break;
			}
			chars[j] = (char) (chars[j] ^ key); // XOR operation
		}
		return new String(chars); // Convert char array back to the string
	}
}
