package obnotia.administration.editors;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.text.ComponentView;
import javax.swing.text.View;

/**
 * Finds the Swing control that shows an element of an editor's document.
 */
public class ElementComponents {

    /**
     * @return the component that the view of the element holds in the editor's WYSIWYG pane
     *         (the control of a form field), or null when no view of it holds one
     */
    public static JComponent getComponent(obnotia.a.a.ElementNode element, HTMLEditor editor) {
        JEditorPane pane = editor.getInternalJEditorPane();
        return element == null ? null : find(pane.getUI().getRootView(pane), element);
    }

    private static JComponent find(View view, obnotia.a.a.ElementNode element) {
        if (view instanceof ComponentView && view.getElement() == element.element) {
            return (JComponent) ((ComponentView) view).getComponent();
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            JComponent found = find(view.getView(i), element);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
