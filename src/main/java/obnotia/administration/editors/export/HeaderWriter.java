/*
 * Redirects the parser's output into a fresh header buffer for the duration of a header group,
 * then restores the previous buffer. The constructor saves parser.output and swaps in
 * headerBuffer, or secondaryHeaderBuffer when argument is true. finishPending flushes through the
 * base class before swapping the saved buffer back, so pending content lands in the header buffer.
 * One keyed value sets lineSpacing.
 */
package obnotia.administration.editors.export;

class HeaderWriter extends RtfTextWriter implements RtfHandler
{
	float lineSpacing;
	StringBuffer savedBuffer;
	private final RtfParser parser;

    public HeaderWriter(RtfParser rtfParser, boolean argument)
    {
        super(rtfParser);
        parser = rtfParser;
        // The default equals what handleKeyValue computes for 720: 720 / 20 * 1.33 = 47.88.
        lineSpacing = 47.88F;
        savedBuffer = parser.output;
        if(!argument)
        {
            parser.headerBuffer = new StringBuffer();
            parser.output = parser.headerBuffer;
        } else
        {
            parser.secondaryHeaderBuffer = new StringBuffer();
            parser.output = parser.secondaryHeaderBuffer;
        }
    }

    public boolean handleKeyValue(String inputLine, int i)
    {
        if(inputLine.equals(decodeLiteral("")))
        {
            // Float division keeps fractions: i = 240 gives 240 / 20 * 1.33 = 15.96.
            lineSpacing = ((float)i / 20F) * 1.33F;
            return true;
        } else
        {
            return super.handleKeyValue(inputLine, i);
        }
    }

    public void finishPending()
    {
        super.finishPending();
        // The restore must follow super.finishPending, otherwise the flushed content would go to
        // the outer buffer.
        parser.output = savedBuffer;
    }
    
    
    // Literals are stored XOR-masked with a repeating five-value key.
    private static String decodeLiteral(String encoded) {
    	char[] raw = encoded.toCharArray();
    	int i = 0;
    	while (i < raw.length) {
    	    int k;
    	    switch (i % 5) {
    	    case 0:
    	        k = 98;
    	        break;
    	    case 1:
    	        k = 69;
    	        break;
    	    case 2:
    	        k = 107;
    	        break;
    	    case 3:
    	        k = 98;
    	        break;
    	    default:
    	        k = 6;
    	    }
    	    raw[i] = (char) (raw[i] ^ k);
    	    i++;
    	}
    	return new String(raw);
    }
}
