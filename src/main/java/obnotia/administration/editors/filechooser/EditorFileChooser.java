/*
 * Extends JFileChooser with an ImagePreview accessory, a fixed preferred size and dialog sizing
 * that follows the attached HTMLEditor's UI scale. In mode 0, createDialog does one of two things,
 * and in both cases it centers the dialog over its parent. If the editor's scale differs from the
 * last one stored, it applies that scale to the whole dialog through UiScaling. Otherwise it only
 * multiplies the dialog's preferred size by the scale. Each set*Filter method clears the list and
 * installs one filter that reads extensions through getExtension.
 */
package obnotia.administration.editors.filechooser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import obnotia.administration.editors.HTMLEditor;
import obnotia.administration.editors.UiScaling;

// This class can be used instead of JFileChooser and provides image preview support and correct scaling of choose file windows
public class EditorFileChooser extends JFileChooser {

    Dimension initialSize;
    /**
     * Last scale passed to UiScaling; it starts at 0, so the first dialog with a nonzero editor
     * scale takes the full rescale path.
     */
    float scale;
    public EditorFileChooser() {
        super();
        setAccessory(new ImagePreview(this));
        // Captured after the accessory is set, so that addNotify can restore this size each time
        // the chooser is added to a window.
        initialSize = getPreferredSize();
    }
    @Override
    public void addNotify() {
        setPreferredSize(initialSize);
        super.addNotify();
    }
    public HTMLEditor editor;
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        final int mode = EditorFileChooser.mode;
        JDialog dialog = super.createDialog(parent);
        if (mode == 0) {
            if (editor != null && editor.isScaleForUIElementsSet() && scale != editor.getScaleForUIElements()) {
                UiScaling.applyScale(dialog, editor.getScaleForUIElements(), editor);
                // Centers on the parent: for a parent at x 100 that is 800 wide and a dialog 400
                // wide, x = 100 + 400 - 200 = 300; getLocationOnScreen needs the parent to be
                // showing.
                dialog.setLocation((int) (dialog.getParent().getLocationOnScreen().x + dialog.getParent().getBounds().getWidth() / 2 - dialog.getBounds().getWidth() / 2), (int) (dialog.getParent().getLocationOnScreen().y + dialog.getParent().getBounds().getHeight() / 2 - dialog.getBounds().getHeight() / 2));
                // Stored so that the next dialog at the same scale takes the size-only path below.
                scale = editor.getScaleForUIElements();
                return dialog;
            }

            if (editor == null)
                return dialog;
        }

        boolean result = editor.isScaleForUIElementsSet();
        if (mode == 0) {
            if (!result)
                return dialog;
            result = scale != editor.getScaleForUIElements();
        }

        // The stored scale already matches, so only the dialog size is scaled
        if (!result) {
            // At scale 1.5, a 600x400 preferred size becomes 900x600 before centering.
            dialog.setSize((int) (dialog.getPreferredSize().width * editor.getScaleForUIElements()), (int) (dialog.getPreferredSize().height * editor.getScaleForUIElements()));
            dialog.setLocation((int) (dialog.getParent().getLocationOnScreen().x + dialog.getParent().getBounds().getWidth() / 2 - dialog.getBounds().getWidth() / 2), (int) (dialog.getParent().getLocationOnScreen().y + dialog.getParent().getBounds().getHeight() / 2 - dialog.getBounds().getHeight() / 2));
        }

        return dialog;
    }

    public void setMultiExtensionFilter() {
        // resetChoosableFileFilters drops every earlier filter, keeping only the accept-all filter
        // if the chooser uses one, before the new filter is added.
        clearFilters();
        setFileFilter(new MultiExtensionFilter(this));
    }

    public void setExtensionPrefixFilter(){
        clearFilters();
        setFileFilter(new ExtensionPrefixFilter(this));
    }

    public void setSingleExtensionFilter(){
        clearFilters();
        setFileFilter(new SingleExtensionFilter(this));
    }

    public void clearFilters() {
        resetChoosableFileFilters();
    }

    public String getExtension(File f) {
        final int mode = EditorFileChooser.mode;
        String ext = null;
        String name = f.getName();
        int i = name.lastIndexOf('.');

        if (mode == 0) {
            // In mode 0 a name with no dot (i = -1), or with only a leading one as in .profile (i
            // = 0), yields null.
            if (i <= 0)
                return ext;
        }

        // A trailing dot also yields null; Photo.PNG gives png.
        if (i < name.length() - 1) {
            ext = name.substring(i + 1).toLowerCase();
        }

        return ext;
    }

    public static int mode;
}
