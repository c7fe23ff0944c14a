/*
 * Shows a scaled preview of the chooser's selected image in an accessory panel that the
 * constructor registers as a property listener on the chooser. In mode 0, propertyChange does one
 * of two things. For one watched property it clears the file, and for another it takes the new
 * File. In both cases it then drops the cached icon and, while the panel is showing, calls
 * updatePreview and repaints. updatePreview sizes the panel and loads the icon. paintComponent
 * centers the icon, rebuilding it first when none is cached.
 */
package obnotia.administration.editors.filechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

import obnotia.administration.editors.HTMLEditor;

// File chooser accessory that shows a scaled preview of the selected image
public class ImagePreview extends JComponent implements PropertyChangeListener {
    /**
     * Cached, possibly shrunk icon painted by paintComponent; null means it is rebuilt from file
     * on the next paint in mode 0.
     */
    ImageIcon image = null;
    /**
     * Selected file stored by propertyChange; null collapses the panel.
     */
    File file = null;
    JFileChooser chooser;
    public ImagePreview(JFileChooser fc) {
        final int mode = EditorFileChooser.mode;
        fc.addPropertyChangeListener(this);
        setBorder(new TitledBorder(decrypt("")));
        chooser = fc;
        if (mode != 0) {
            HTMLEditor.controlCounter = HTMLEditor.controlCounter + 1;
        }
    }
    public void updatePreview(){
        final int mode = EditorFileChooser.mode;
        if (mode == 0) {
            // With nothing selected, the panel shrinks to 0x0 and the chooser is laid out again to
            // give back the space.
            if (file == null) {
                image = null;
                setPreferredSize(new Dimension(0,0));
                revalidate();
                chooser.doLayout();
                return;
            }
        }

        // The first decoded suffix is compared with the lowercased path; in mode 0 the other two
        // are compared with the path as it is.
        boolean condition = file.getPath().toLowerCase().endsWith(decrypt(""));
        if (mode == 0) {
            if (!condition) {
                condition = (file.getPath().endsWith(decrypt(""))) || (file.getPath().endsWith(decrypt("")));
            }
        }

        if (condition) {
            // A matching suffix gives the panel room for a 200x200 preview.
            setPreferredSize(new Dimension(200, 200));
            revalidate();
            chooser.doLayout();
        } else if (mode != 0) {
            chooser.doLayout();
        }

        if (!condition || mode != 0) {
            setPreferredSize(new Dimension(0, 0));
            revalidate();
            chooser.doLayout();
        }

        ImageIcon icon = new ImageIcon(file.getPath());
        if (icon != null) {
            if (icon.getIconWidth() > getPreferredSize().width - 10) {
                // Width becomes the preferred width minus 10, and height -1 keeps the aspect
                // ratio, so in a 200x200 panel a 380x300 image becomes 190x150.
                image = new ImageIcon(icon.getImage().getScaledInstance(getPreferredSize().width - 10, -1, Image.SCALE_DEFAULT));
                if (mode != 0) {
                    image = icon;
                }
            } else {
                image = icon;
            }
        }

        if (HTMLEditor.controlCounter != 0) {
            EditorFileChooser.mode = mode + 1;
        }
    }

    // This method gets called when a bound property is changed.
    public void propertyChange(PropertyChangeEvent e) {
        final int mode = EditorFileChooser.mode;
        String prop = e.getPropertyName();
        boolean triggeredAction = decrypt("").equals(prop);
        if (mode == 0) {
            if (triggeredAction) {
                file = null;
            } else if (decrypt("").equals(prop)) {
                // The new value of this property becomes the file to preview and counts as a
                // change.
                file = (File) e.getNewValue();
                triggeredAction = true;
            }
        }

        if (!triggeredAction)
            return;

        // Update the preview accordingly.
        if (mode == 0) {
            // Dropping the icon while the panel is hidden means that paintComponent rebuilds it
            // through updatePreview once the panel is shown.
            image = null;
            if (!isShowing())
                return;
        }

        updatePreview();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        final int mode = EditorFileChooser.mode;
        if (mode == 0) {
            if (image == null)
                updatePreview();
        }

        if (image == null) return;

        // Centered offsets: a 190x150 icon in a 200x200 panel gives dx = 100 - 95 = 5 and dy = 100
        // - 75 = 25.
        int dx = getWidth()/2 - image.getIconWidth()/2;
        int dy = getHeight()/2 - image.getIconHeight()/2;
        if (mode == 0) {
            // In mode 0 an image taller than the panel is pinned to the top edge, and dx is raised
            // to at least 5 pixels.
            if (dy < 0) dy = 0;
        }

        if (mode == 0) {
            if (dx < 5)
                dx = 5;
        } else {
            dx = dy;
        }

        image.paintIcon(this, g, dx, dy);
    }

    // Decodes a string by XOR-ing each character with a rotating five-value key
    private static String decrypt(String encryptedString) {
        char[] chars = encryptedString.toCharArray();

        int length = chars.length;

        boolean mustEnd = length != 1;
        for (int i = 0; ; ) {
            if (mustEnd) {
                if (i >= length) {
                    return new String(chars);
                }

                mustEnd = false;
                continue;
            }

            int key;
            // The loop works as in the filters' decoders but with its own five keys: index 2 uses
            // 126 and index 5 wraps back to 35.
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
            mustEnd = true;
        }
    }
}
