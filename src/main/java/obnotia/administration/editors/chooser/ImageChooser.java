package obnotia.administration.editors.chooser;

public interface ImageChooser {
    
    /**
     * Shows the dialog.
     */
    public void show();
    
    /**
     * Returns the path of the chosen image
     */
    public String getPath();
    
    /**
     * Get whether the image was chosen
     */
    public boolean isAccepted();
    
}
