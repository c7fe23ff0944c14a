package obnotia.administration.editors.chooser;

import javax.swing.JFileChooser;
import javax.swing.text.AttributeSet;

import obnotia.administration.editors.HTMLEditor;

/**
 * This interface defines the requirements for the class providing callback
 * logic for chosen elements
 */
public interface ChooserCallback {
    
    /**
     * Sets the HTMLEditor instance on which to operate
     * @param htmlEditor HTMLEditor to set
     */
    public void setEditor(final HTMLEditor htmlEditor);
    
    /**
     * Stores the attributes for element to change
     * @param attributes Attributes to change for selected element
     */
    public void setAttributes(final AttributeSet attributes);
    
    /**
     * Stores FileChooser used to select the file to link with/to
     * @param fileChooser FileChooser which holds the selected file URL
     */
    public void setFileChooser(final JFileChooser fileChooser);
    
    /**
     * Sets whether the dialog constructing HTML element is enabled or disabled
     * @param enabled Whether dialog elements are enabled
     */
    public void setEnabled(final boolean enabled);
    
    /**
     * Returns the element with attributes ready to apply
     * @return Attributes ready to apply to the element
     */
    public AttributeSet getAttributes();
    
}
