package obnotia.administration.editors.chooser;

import java.util.Vector;

/**
 * An Interface to handle the lookup logic
 */
public interface ChooserLookup {
    
    /**
     * Lists all values matching searchText
     * @param searchText The string to search for
     * @return Vector of found values
     */
    public Vector find(String searchText);
    
    /**
     * Checks whether searchText can be found
     * @param searchText Text to search
     * @return True if found, false otherwise
     */
    public boolean contains(String searchText);
    
    
}
