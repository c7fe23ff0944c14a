package obnotia.administration.editors.export;

import java.security.PrivilegedAction;

class ResourceLoader implements PrivilegedAction {

	private final String resourcePath;

	ResourceLoader(String pResourcePath) {
		this.resourcePath = pResourcePath;
	}

	@Override
	public Object run() {
		Class tmpR = RtfParser.resourceClass;
		if (tmpR == null) {
			RtfParser.resourceClass = (tmpR = RtfParser.loadResourceClass(xorResource("")));
		}

		return tmpR.getResourceAsStream(new StringBuffer().append(xorResource("")).append(this.resourcePath)
				.append(xorResource("")).toString());
	}

	// Reverses the XOR obfuscation of string constants.
	private static String xorResource(String value) {
		char[] tmpStr = value.toCharArray();
		int tmpLen = tmpStr.length;
		int tmpInd = 0;
		while (tmpInd < tmpLen) {
			tmpStr[tmpInd] = (char) (tmpStr[tmpInd]
					^ (tmpInd % 5 == 0 ? 'l' : 0) ^ (tmpInd % 5 == 1 ? 'A' : 0) ^ (tmpInd % 5 == 2 ? '*' : 0)
					^ (tmpInd % 5 == 3 ? '%' : 0) ^ (tmpInd % 5 == 4 ? '\026' : 0));
			tmpInd++;
		}

		return new String(tmpStr);
	}
}
