/*
 * Holds one set of font, style, layout and label values tied to an AttributeFormatter; a new
 * instance starts with every flag false, every string empty and every number zero.
 */
package obnotia.administration.editors.archive;

class ParseState
{
    boolean bold;
    boolean italic;
    boolean underlined;
    boolean strikethrough;
    boolean enabled;
    boolean visible;
    String fontFamily;
    String fontStyleName;
    int size;
    int weight;
    int alignment;
    String label;
    String tooltip;
    private final AttributeFormatter owner;

    ParseState( AttributeFormatter owner )
    {
        this.owner = owner;
        bold = false;
        italic = false;
        underlined = false;
        strikethrough = false;
        enabled = false;
        visible = false;
        fontFamily = "";
        fontStyleName = "";
        size = 0;
        weight = 0;
        alignment = 0;
        label = "";
        tooltip = ""; 
    }
}
