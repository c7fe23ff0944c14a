/*
 * Filters the parser's text stream so that only input arriving inside a marked substitution or
 * group reaches the base writer. Two keys latch inGroup and inSubstitution. handleInput then
 * drops, records or forwards each line. insertText passes text on only while inSubstitution or
 * suppressed is set and skipNext is clear. Inside a group, a line with a matching prefix stores
 * its text after the first space into parser.properties and propertyValue. Either of two matching
 * lines inserts a string and then sets skipNext, which stops all later text from this writer.
 */
package obnotia.administration.editors.export;

import java.util.Dictionary;

import javax.swing.text.AttributeSet;

class BodyWriter extends RtfTextWriter implements RtfHandler
{
	boolean inSubstitution;
	boolean inGroup;
	boolean skipNext;
	boolean suppressed;
	boolean savedFlag;
	private final RtfParser parser;

    public BodyWriter(RtfParser rtfParser, boolean argument)
    {
        super(rtfParser);
        parser = rtfParser;
        suppressed = false;
        savedFlag = true;
        // parser.textEnabled starts true, and insertText writes the same value back before and
        // after delegating, so a change made during super.insertText does not outlast the call.
        parser.textEnabled = savedFlag;
    }

    public void handleInput(String inputLine)
    {
        // Once skipNext is set and the parser's skipInserted flag is on, every further line is
        // discarded before any other check runs.
        if(parser.skipInserted && skipNext)
            return;
        // With restrictText on, text outside a group or substitution is dropped unless the parser
        // allows text or is in picture mode.
        if(parser.restrictText && !inGroup && !inSubstitution && !parser.textAllowed && !parser.pictureMode)
            return;
        if(inGroup)
        {
            if(inputLine.trim().startsWith(decodeLiteral("")))
            {
                if(inputLine.trim().indexOf(" ") > -1)
                {
                    // If the trimmed line's first space is at index 4, everything from index 5 on
                    // is stored. A matching line with no space is consumed without storing
                    // anything.
                    parser.properties.put(decodeLiteral(""), inputLine.trim().substring(inputLine.trim().indexOf(" ") + 1));
                    propertyValue = inputLine.trim().substring(inputLine.trim().indexOf(" ") + 1);
                }
                return;
            }
            if(inputLine.trim().equals(decodeLiteral("")))
            {
                String insertString = "";
                // suppressed is raised only around this call so that insertText forwards the
                // string even outside a substitution. skipNext is set afterwards, so this
                // insertion still happens before output is blocked.
                suppressed = true;
                insertText(insertString, characterAttributes());
                suppressed = false;
                skipNext = true;
                return;
            }
            if(inputLine.trim().equals(decodeLiteral("")))
            {
                String insertString = "";
                suppressed = true;
                insertText(insertString, characterAttributes());
                suppressed = false;
                skipNext = true;
                return;
            }
        }
        // Outside a substitution, or once skipNext is set, nothing is forwarded to the base
        // handler.
        if(!inSubstitution || skipNext)
            return;
        super.handleInput(inputLine);
    }

    public void insertText(String insertString, AttributeSet attributeSet)
    {
        parser.textEnabled = savedFlag;
        // Text passes while inside a substitution or while handleInput holds suppressed, and never
        // after skipNext is set.
        if((inSubstitution || suppressed) && !skipNext)
            super.insertText(insertString, attributeSet);
        parser.textEnabled = savedFlag;
    }

    public boolean handleKey(String inputLine)
    {
        // The assignment evaluates to true, so the key is reported as handled. Neither flag is
        // ever cleared in this class.
        if(inputLine.equals(decodeLiteral("")))
            return inGroup = true;
        if(inputLine.equals(decodeLiteral("")))
            return inSubstitution = true;
        else
            return super.handleKey(inputLine);
    }

    /**
     * Dictionary, paragraph and style callbacks do nothing here, so this writer's output comes
     * only from its text handling.
     */
    public void applyDictionary(Dictionary dictionary)
    {
    }

    public void openParagraph()
    {
    }

    public void closeParagraph()
    {
    }

    public void applyStyle(AttributeSet attributeSet, AttributeSet attributeSet1)
    {
    }

    public void finishPending()
    {
    }
    
    
    // Literals are stored XOR-masked with a repeating five-value key.
    private static String decodeLiteral(String encoded) {
    	char[] raw = encoded.toCharArray();
    	int i = 0;
    	while (i < raw.length) {
    	    int k;
    	    switch (i % 5) {
    	    case 0:
    	        k = 42;
    	        break;
    	    case 1:
    	        k = 97;
    	        break;
    	    case 2:
    	        k = 101;
    	        break;
    	    case 3:
    	        k = 99;
    	        break;
    	    default:
    	        k = 64;
    	    }
    	    raw[i] = (char) (raw[i] ^ k);
    	    i++;
    	}
    	return new String(raw);
    }
}
