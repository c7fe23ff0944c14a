/*
 * Collects picture data as hex text and appends one image markup string to the parser's output
 * when the paragraph closes. handleKey and handleKeyValue record the picture kind, sizes and
 * percentage scales, and insertText gathers the trimmed text into dataBuffer. closeParagraph calls
 * applyStyle, which turns the hex into bytes, runs them through ImageConverter when isEncoded is
 * set, and encodes them with UiScaling.encodeBytes. It then builds the tag with an optional width
 * and height. Nothing is written unless a recognised key has set hasPendingData.
 */
package obnotia.administration.editors.export;

import java.io.ByteArrayInputStream;

import javax.swing.text.AttributeSet;

import obnotia.administration.editors.UiScaling;
import obnotia.administration.editors.imaging.conversion.ImageConverter;

class ImageWriter extends ParagraphEditor implements RtfHandler
{
	int imageWidth;
	int imageHeight;
	boolean hasPendingData;
	boolean isEncoded;
	boolean flagged;
	int widthScale;
	int heightScale;
	StringBuffer dataBuffer;
	private final RtfParser parser;

    ImageWriter(RtfParser rtfParser)
    {
        super(rtfParser);
        parser = rtfParser;
        // -1 marks a size that was never given, so applyStyle omits that dimension. The scales
        // default to 100 percent.
        imageWidth = -1;
        imageHeight = -1;
        hasPendingData = false;
        isEncoded = false;
        flagged = false;
        widthScale = 100;
        heightScale = 100;
        dataBuffer = new StringBuffer();
    }

    public boolean handleKeyValue(String inputLine, int value)
    {
        if(inputLine.equals(decodeLiteral("")))
        {
            // Integer division runs before the multiply: value 300 gives 300 / 20 = 15, then 15 *
            // 1.33 = 19.95, truncated to 19. Any remainder below 20 is lost.
            imageWidth = (int)(value / 20 * 1.33);
            return true;
        }
        if(inputLine.equals(decodeLiteral("")))
        {
            imageHeight = (int)(value / 20 * 1.33);
            return true;
        }
        if(inputLine.equals(decodeLiteral("")))
        {
            widthScale = value;
            return true;
        }
        if(inputLine.equals(decodeLiteral("")))
        {
            heightScale = value;
            return true;
        } else
        {
            // This key marks the data as needing conversion but, unlike the keys above, still
            // falls through to the base handler.
            if(inputLine.equals(decodeLiteral("")))
            {
                hasPendingData = true;
                isEncoded = true;
            }
            return super.handleKeyValue(inputLine, value);
        }
    }

    public boolean handleKey(String inputLine)
    {
        // Unless the parser is in picture mode with a type already set, each key is tested against
        // the recognised picture kinds. pictureTypeSet is then set whether or not one matched.
        if(!parser.pictureMode || !parser.pictureTypeSet)
        {
            if(inputLine.equals(decodeLiteral("")))
                hasPendingData = true;
            else
            if(inputLine.equals(decodeLiteral("")))
                hasPendingData = true;
            else
            if(inputLine.equals(decodeLiteral("")))
                hasPendingData = true;
            else
            if(inputLine.equals(decodeLiteral("")))
                hasPendingData = true;
            else
            if(inputLine.equals(decodeLiteral("")))
                hasPendingData = true;
            parser.pictureTypeSet = true;
        }
        if(inputLine.equals(decodeLiteral("")))
            flagged = true;
        return super.handleKey(inputLine);
    }

    public void insertText(String textContent, AttributeSet attributeSet)
    {
        // trim strips only leading and trailing whitespace from each chunk, so the line breaks
        // between chunks never reach hexToBytes.
        characterAttributes();
        dataBuffer.append(textContent.trim());
    }

    public byte[] hexToBytes(String hexData)
    {
        int dataLength = hexData.length();
        // Each pair of hex digits becomes one byte: "4F" gives (4 << 4) + 15 = 79. With an odd
        // length, the final charAt(i + 1) throws StringIndexOutOfBoundsException.
        byte bytes[] = new byte[dataLength / 2];
        for(int i = 0; i < dataLength;)
        {
            bytes[i / 2] = (byte)((Character.digit(hexData.charAt(i), 16) << 4) + Character.digit(hexData.charAt(i + 1), 16));
            i += 2;
        }

        return bytes;
    }

    public void applyStyle(AttributeSet outerAttributes, AttributeSet innerAttributes)
    {
        if(!hasPendingData)
            return;
        String image_format = "";
        String urlData;
        if(isEncoded)
        {
            try
            {
                // The static counter is incremented before conversion, so it counts attempts,
                // including ones that fail.
                RtfParser.convertedImageCount = RtfParser.convertedImageCount + 1;
                ImageConverter imageDecoder = new ImageConverter();
                ByteArrayInputStream in = new ByteArrayInputStream(hexToBytes(dataBuffer.toString()));
                urlData = UiScaling.encodeBytes(imageDecoder.convert(in));
            }
            catch(Throwable throwable)
            {
                return;
            }
        } else
        {
            urlData = UiScaling.encodeBytes(hexToBytes(dataBuffer.toString()));
        }
        String widthStr = "";
        if(imageWidth != -1)
            widthStr = new StringBuffer().append(decodeLiteral("")).append(imageWidth * widthScale / 100).append("").toString();
        String heightStr = "";
        if(imageHeight != -1)
            heightStr = new StringBuffer().append(decodeLiteral("")).append(imageHeight * heightScale / 100).append("").toString();
        String TAG;
        if(isEncoded)
            TAG = decodeLiteral("");
        else
            TAG = decodeLiteral("");
        // The space between the width and height strings is appended even when one or both are
        // empty.
        String image = new StringBuffer().append(decodeLiteral("")).append(TAG).append(decodeLiteral("")).append(urlData).append(decodeLiteral("")).append(widthStr).append(" ").append(heightStr).append("").toString();
        parser.output.append(image);
    }

    public void commitLine()
    {
    }

    /**
     * Closing the paragraph is what emits the image. commitLine is empty, so line ends add
     * nothing.
     */
    protected void closeParagraph()
    {
        applyStyle(paragraphAttributes(), characterAttributes());
    }
    
    // Literals are stored XOR-masked with a repeating five-value key.
    private static String decodeLiteral(String encoded) {
    	char[] raw = encoded.toCharArray();
    	int i = 0;
    	while (i < raw.length) {
    	    int k;
    	    switch (i % 5) {
    	    case 0:
    	        k = 115;
    	        break;
    	    case 1:
    	        k = 79;
    	        break;
    	    case 2:
    	        k = 88;
    	        break;
    	    case 3:
    	        k = 72;
    	        break;
    	    default:
    	        k = 72;
    	    }
    	    raw[i] = (char) (raw[i] ^ k);
    	    i++;
    	}
    	return new String(raw);
    }

}
