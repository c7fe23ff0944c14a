package obnotia.administration.editors;

import java.util.Hashtable;

/**
 * Registry of the custom XML tags that the reader, the parser and the view factories accept:
 * each tag is either empty or a container, and a container may be given a rendering mode.
 */
public class CustomXMLTagsGrammarSpecification
{
    /** tag name to Boolean: true for an empty tag */
    private static final Hashtable grammarSpecification = new Hashtable();
    /** tag name to rendering mode */
    private static final Hashtable renderingModesSpecification = new Hashtable();
    static boolean treatAllBlockTagsAsBlocks;

    public static Hashtable getGrammarSpecification()
    {
        return grammarSpecification;
    }

    public static Hashtable getRenderingModesSpecification()
    {
        return renderingModesSpecification;
    }

    public static boolean isTreatAllBlockTagsAsBlocks()
    {
        return treatAllBlockTagsAsBlocks;
    }

    public static boolean isTagRegistered(String tag)
    {
        return grammarSpecification.containsKey(tag);
    }

    /** A container tag with a rendering mode is laid out as a block, as the view factories do. */
    public static boolean isTagRenderingAsBlock(String tag)
    {
        return Boolean.FALSE.equals(grammarSpecification.get(tag)) && renderingModesSpecification.get(tag) != null;
    }

    public static void registerCustomXMLTag(String tag, boolean empty)
    {
        grammarSpecification.put(tag, Boolean.valueOf(empty));
    }

    public static void registerCustomXMLTagRenderingType(String tag, String renderingMode)
    {
        renderingModesSpecification.put(tag, renderingMode);
    }
}
