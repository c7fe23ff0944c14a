/*
 * Runs as a PrivilegedAction and opens a resource stream by path. On the first run it loads the
 * class used for lookup and caches it in the shared RtfParser.resourceClass field. Later runs
 * reuse that class. The lookup path is the given path with a fixed prefix and suffix around it.
 */
package obnotia.administration.editors.export;

import java.security.PrivilegedAction;

class ResourceLoader implements PrivilegedAction {

	private final String resourcePath;

	ResourceLoader(String pResourcePath) {
		this.resourcePath = pResourcePath;
	}

	@Override
	public Object run() {
		Class tmpClass = RtfParser.resourceClass;
		if (tmpClass == null) {
			RtfParser.resourceClass = (tmpClass = RtfParser.loadResourceClass(xorResource("")));
		}

		return tmpClass.getResourceAsStream(new StringBuffer().append(xorResource("")).append(this.resourcePath)
				.append(xorResource("")).toString());
	}

	// Reverses the XOR obfuscation of string constants.
	private static String xorResource(String value) {
		// The key character is picked by index modulo 5. Because XOR is its own inverse, running
		// the method twice returns its input, and an empty input gives an empty string.
		char[] tmpChars = value.toCharArray();
		int tmpLength = tmpChars.length;
		int tmpIndex = 0;
		while (tmpIndex < tmpLength) {
			tmpChars[tmpIndex] = (char) (tmpChars[tmpIndex]
					^ (tmpIndex % 5 == 0 ? 'l' : 0) ^ (tmpIndex % 5 == 1 ? 'A' : 0) ^ (tmpIndex % 5 == 2 ? '*' : 0)
					^ (tmpIndex % 5 == 3 ? '%' : 0) ^ (tmpIndex % 5 == 4 ? '\026' : 0));
			tmpIndex++;
		}

		return new String(tmpChars);
	}
}
