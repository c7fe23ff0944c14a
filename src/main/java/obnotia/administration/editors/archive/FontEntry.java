package obnotia.administration.editors.archive;

import java.util.Hashtable;

/** A named entry of a zipped document, with the values read from its own part. */
public class FontEntry
{
    String name;
    String value;
    Hashtable table = new Hashtable();

    public Hashtable getTable()
    {
        return table;
    }
}
