/*
 * Captures a paragraph's content in its own buffer and, when the paragraph ends, puts a prefix of
 * paragraph properties before it. The constructor saves parser.output and swaps in
 * paragraphBuffer, or secondaryParagraphBuffer when argument is true. finishPending flushes
 * through the base class, inserts a prefix built from buildParagraphProperties and trailingSpacing
 * at position 0, appends a closing literal and restores the saved buffer. buildParagraphProperties
 * also consumes the parser's pendingPrimaryMeasure and pendingSecondaryMeasure, leaving both
 * negative afterwards.
 */
package obnotia.administration.editors.export;

import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

class ParagraphWriter extends RtfTextWriter implements RtfHandler
{
	float trailingSpacing;
	StringBuffer savedBuffer;
	private final RtfParser parser;

    public ParagraphWriter(RtfParser rtfParser, boolean argument)
    {
        super(rtfParser);
        parser = rtfParser;
        savedBuffer = parser.output;
        // The default equals what handleKeyValue computes for 720: 720 / 20 * 1.33 = 47.88.
        trailingSpacing = 47.88F;
        if(!argument)
        {
            parser.paragraphBuffer = new StringBuffer();
            parser.output = parser.paragraphBuffer;
        } else
        {
            parser.secondaryParagraphBuffer = new StringBuffer();
            parser.output = parser.secondaryParagraphBuffer;
        }
    }

    public boolean handleKeyValue(String inputLine, int i)
    {
        if(inputLine.equals(decodeLiteral("")))
        {
            // Float division keeps fractions: i = 30 gives 1.5 * 1.33 = 1.995.
            trailingSpacing = ((float)i / 20F) * 1.33F;
            return true;
        } else
        {
            return super.handleKeyValue(inputLine, i);
        }
    }

    protected String buildParagraphProperties()
    {
        AttributeSet attributeSet = paragraphAttributes();
        String paragraphProperties = "";
        // StyleConstants alignment codes are 0 left, 1 center, 2 right and 3 justified. Each
        // selects a literal, and any other value leaves paragraphProperties empty, so no alignment
        // prefix is added.
        if(attributeSet.getAttribute(StyleConstants.Alignment) != null && attributeSet.isDefined(StyleConstants.Alignment))
        {
            int alignment = StyleConstants.getAlignment(attributeSet);
            if(alignment == 0)
                paragraphProperties = decodeLiteral("");
            else if(alignment == 2)
                paragraphProperties = decodeLiteral("");
            else if(alignment == 1)
                paragraphProperties = decodeLiteral("");
            else if(alignment == 3)
                paragraphProperties = decodeLiteral("");
            if(!paragraphProperties.equals(""))
                paragraphProperties = new StringBuffer().append(decodeLiteral("")).append(paragraphProperties).toString();
        }
        // Each indent is scaled by 1.33 and wrapped between two literals; a left indent of 10
        // gives 13.3.
        float leftIndent = (float)(StyleConstants.getLeftIndent(attributeSet) * 1.33D);
        String indents = new StringBuffer().append(decodeLiteral("")).append(leftIndent).append(decodeLiteral("")).toString();
        float rightIndent = (float)(StyleConstants.getRightIndent(attributeSet) * 1.33D);
        indents = new StringBuffer().append(indents).append(decodeLiteral("")).append(rightIndent).append(decodeLiteral("")).toString();
        float firstLineIndent = (float)(StyleConstants.getFirstLineIndent(attributeSet) * 1.33D);
        indents = new StringBuffer().append(indents).append(decodeLiteral("")).append(firstLineIndent).append(decodeLiteral("")).toString();
        float spaceBelow = 0.0F;
        float spaceAbove = 0.0F;
        // SpaceAbove is read in both branches, so the nesting only changes the order of checks.
        // Each spacing stays 0 unless it is defined locally in the set.
        if(attributeSet.isDefined(StyleConstants.SpaceBelow))
        {
            if(attributeSet.containsAttribute(StyleConstants.SpaceBelow, attributeSet.getAttribute(StyleConstants.SpaceBelow)))
                spaceBelow = (float)(StyleConstants.getSpaceBelow(attributeSet) * 1.33D);
            if(attributeSet.isDefined(StyleConstants.SpaceAbove))
                if(attributeSet.containsAttribute(StyleConstants.SpaceAbove, attributeSet.getAttribute(StyleConstants.SpaceAbove)))
                    spaceAbove = (float)(StyleConstants.getSpaceAbove(attributeSet) * 1.33D);
        } else
        if(attributeSet.isDefined(StyleConstants.SpaceAbove))
            if(attributeSet.containsAttribute(StyleConstants.SpaceAbove, attributeSet.getAttribute(StyleConstants.SpaceAbove)))
                spaceAbove = (float)(StyleConstants.getSpaceAbove(attributeSet) * 1.33D);
        // Both spacing strings are always emitted, with 0.0 when a spacing is not defined.
        String spaceBelowText = new StringBuffer().append(decodeLiteral("")).append(spaceBelow).append(decodeLiteral("")).toString();
        String spaceAboveText = new StringBuffer().append(decodeLiteral("")).append(spaceAbove).append(decodeLiteral("")).toString();
        String bullet = "";
        // The entry is added when the attribute is present or a measure of 0 or more is pending.
        if(attributeSet.getAttribute(decodeLiteral("")) != null  || parser.pendingPrimaryMeasure >= 0.0F)
            bullet = new StringBuffer().append(decodeLiteral("")).append(parser.pendingPrimaryMeasure).append(decodeLiteral("")).toString();
        // Resetting after every paragraph makes a pending value apply to one paragraph only.
        parser.pendingPrimaryMeasure = -1F;
        Object strField = attributeSet.getAttribute(decodeLiteral(""));
        if(strField != null || parser.pendingSecondaryMeasure >= 0.0F)
        {
            // The secondary measure either starts the string or follows the primary one after its
            // own separator literal.
            if(bullet.equals(""))
                bullet = new StringBuffer().append(decodeLiteral("")).append(parser.pendingSecondaryMeasure).append(decodeLiteral("")).toString();
            else
                bullet = new StringBuffer().append(bullet).append(decodeLiteral("")).append(parser.pendingSecondaryMeasure).append(decodeLiteral("")).toString();
            parser.pendingSecondaryMeasure = -1F;
        }
        // The prefix order is space above, space below, indents, measures, then alignment.
        paragraphProperties = new StringBuffer().append(spaceAboveText).append(spaceBelowText).append(indents).append(bullet).append(paragraphProperties).append("").toString();
        return paragraphProperties;
    }

    public void finishPending()
    {
        super.finishPending();
        // Inserting at index 0 after super.finishPending puts the prefix ahead of everything the
        // base writer flushed into this buffer.
        parser.output.insert(0, new StringBuffer().append(decodeLiteral("")).append(buildParagraphProperties()).append(decodeLiteral("")).append(trailingSpacing).append(decodeLiteral("")).append(decodeLiteral("")).toString());
        parser.output.append(decodeLiteral(""));
        // Output goes back to the buffer that was active when this writer was created.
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
    	        k = 117;
    	        break;
    	    case 1:
    	        k = 35;
    	        break;
    	    case 2:
    	        k = 47;
    	        break;
    	    case 3:
    	        k = 125;
    	        break;
    	    default:
    	        k = 79;
    	    }
    	    raw[i] = (char) (raw[i] ^ k);
    	    i++;
    	}
    	return new String(raw);
    }
}
