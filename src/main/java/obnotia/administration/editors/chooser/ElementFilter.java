package obnotia.administration.editors.chooser;

/**
 * Defines the interface for filters to be used with situations where given
 * element must be checked in terms of filter applicability
 */
public interface ElementFilter {
    
    /**
     * Checks whether the element fullfills defined filter rules
     * @param element The element to check
     * @return True if the element matches the filter rules
     */
    public boolean matchesIgnoreCase(final javax.swing.text.Element element);
    
    /**
     * Checks whether the element fullfills defined filter rules
     * @param element The element to check
     * @return True if the element matches the filter rules
     */
    public boolean matches(final javax.swing.text.Element element);
    
}
