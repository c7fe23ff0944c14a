/*
 * Scans a text for tag names and registers the ones not found in reservedTags with
 * CustomXMLTagsGrammarSpecification; the constructor runs the scan at once. The text is split on
 * decoded delimiters that come back as tokens, and a flag switched by certain tokens decides
 * whether later tokens are examined. Each examined token is cut at a newline or space or a
 * trailing delimiter, then registered with true, or with false plus a rendering type when a
 * prefixed form of it appears in the text. Registration goes through static methods, so the
 * results are shared by all parser instances.
 */
package obnotia.administration.editors;

import java.util.StringTokenizer;

public class CustomTagParser {

	/**
	 * Decoded once per instance; isKnownTag compares these entries ignoring case against the
	 * trimmed name.
	 */
	String[] reservedTags = {
		
		xorDecode(""), 
		"",
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		"", 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		"", 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		"",
		xorDecode(""),
		xorDecode(""), 
		"", 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""), 
		xorDecode(""),
		xorDecode(""),
		xorDecode(""),
		xorDecode(""), 
		xorDecode(""), 
		"", 
		xorDecode(""),
		xorDecode("") 
		
	};
	
	public CustomTagParser(String fullText) {
		registerTags(fullText);
	}
	
	public void registerTags(String fullText) {
		
		boolean transformedEmpty = false;
		String tokenText;
		// Passing true returns each delimiter as its own token, which is what lets the flag below
		// switch on and off.
		StringTokenizer tokenize = new StringTokenizer(fullText, xorDecode(""), true);
		while(tokenize.hasMoreTokens()) {
			
			tokenText = tokenize.nextToken();
			
			if (tokenText.equals("")) {
				transformedEmpty = true;
			} else if (tokenText.equals("")) {
				transformedEmpty = false;
			}
			
			// Throwable is caught per token, so a failing token is dropped and the scan moves on
			// to the next.
			try {
				if (!transformedEmpty) {
					continue;
				}
				if (tokenText.equals("") || tokenText.equals("")) {
					continue;
				}
				//whitespace-only tokens are skipped
				if (tokenText.trim().equals("")) {
					continue;
				}
				int spacePos = tokenText.indexOf(" ");
				int bracketPos = tokenText.lastIndexOf("");
				boolean bracketAtEnd = bracketPos == tokenText.length() - 1;
				int softReturnPos = tokenText.indexOf("\n");
				int trimmedLength = tokenText.trim().length();
				//dirty - soft return
				if (softReturnPos!=-1 && softReturnPos<trimmedLength) {
					tokenText = tokenText.substring(0,softReturnPos);
					trimmedLength = tokenText.trim().length();
				}
				
				// spacePos was found on the uncut token; for "ab\ncd ef" the space is at 5, not
				// below the new length 2, so no second cut happens.
				if (spacePos!=-1 && spacePos<trimmedLength) {
					tokenText = tokenText.substring(0,spacePos);
				} else if (bracketPos==trimmedLength-1) {
					tokenText = tokenText.substring(0,bracketPos);
				}

				// Names matching a reserved tag or prefix are never registered.
				if (isKnownTag(tokenText.toLowerCase())) {
					continue;
				}

				// bracketAtEnd was measured on the uncut token, before any newline or space cut.
				if (bracketPos!=-1 && bracketAtEnd) {
					CustomXMLTagsGrammarSpecification.registerCustomXMLTag(tokenText, true);
					continue;
				}
							
				int result = fullText.indexOf(new StringBuffer().append(xorDecode("")).append(tokenText).append("").toString());
				if (result!=-1) {
					CustomXMLTagsGrammarSpecification.registerCustomXMLTag(tokenText, false);
					// A rendering mode already recorded for the name is kept; otherwise the type
					// depends on isTreatAllBlockTagsAsBlocks.
					if (CustomXMLTagsGrammarSpecification.getRenderingModesSpecification().get(tokenText)!=null) {
						continue;
					}
					if (CustomXMLTagsGrammarSpecification.isTreatAllBlockTagsAsBlocks()) {
						CustomXMLTagsGrammarSpecification.registerCustomXMLTagRenderingType(tokenText, xorDecode(""));
						continue;
					}
					CustomXMLTagsGrammarSpecification.registerCustomXMLTagRenderingType(tokenText, xorDecode(""));
					continue;
				}
				
				CustomXMLTagsGrammarSpecification.registerCustomXMLTag(tokenText, true);
			} catch (Throwable e) {
				// a token that cannot be handled is skipped
			}
		}
	}
	
	/**
	 * Linear scan: true for names with either prefix, blank names, or a case-insensitive
	 * reservedTags match.
	 */
	boolean isKnownTag(String tagName) {
		if (tagName.startsWith("") || tagName.startsWith(xorDecode("")) || tagName.trim().equals("")) {
			return true;
		}
		for (int i = 0; i < reservedTags.length; i++) {
			if (reservedTags[i].equalsIgnoreCase(tagName.trim())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * XORs each character with a five-character key taken in turn by position, restarting at the
	 * key's start on every call; running it twice on a value gives back the input.
	 */
	private static String xorDecode(String str)
	{
	  char[] ca = str.toCharArray();

	  int keyLen = 5;
	  char[] key;

	  key = new char[] {110, 15, 18, 69, 118 };


	  for (int i = 0, keyIndex = 0; i < ca.length; ++i) {
	    ca[i] = (char) (ca[i] ^ key[keyIndex]);
	    keyIndex = ++keyIndex % keyLen;
	  }
	  return new String(ca);
	}
	
}
