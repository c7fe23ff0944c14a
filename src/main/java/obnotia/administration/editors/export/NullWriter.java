/*
 * Swallows everything inside a skipped group. It sets parser.discarding when created, ignores all
 * text, bytes and input, and reports every key as handled. The flag is cleared from
 * applyDictionary or finishPending only when the parser's nestingLevel equals the level given at
 * construction.
 */
package obnotia.administration.editors.export;

import java.util.Dictionary;

import javax.swing.text.AttributeSet;

class NullWriter extends RtfTextWriter implements RtfHandler
{
	int levelId;
	private final RtfParser parser;

    NullWriter(RtfParser rtfParser, int i)
    {
        super(rtfParser);
        parser = rtfParser;
        parser.discarding = true;
        levelId = i;
    }

    public void ignoreBytes(byte data[])
    {
    }

    public void insertText(String s, AttributeSet attributeset)
    {
    }

    public void handleInput(String s)
    {
    }

    public void ignoreBlock()
    {
    }

    public void applyDictionary(Dictionary dictionary)
    {
        if(levelId != parser.nestingLevel)
            return;
        parser.discarding = false;
    }

    public boolean handleKey(String s)
    {
        // Returning true counts every key as handled without acting on it.
        return true;
    }

    public boolean handleKeyValue(String s, int i)
    {
        return true;
    }

    public void finishPending()
    {
        if(levelId != parser.nestingLevel)
            return;
        parser.discarding = false;
    }
}
