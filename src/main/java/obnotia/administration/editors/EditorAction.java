package obnotia.administration.editors;

import javax.swing.AbstractAction;

/**
 * An editor command bound to menu items, toolbar buttons and keys.
 */
public abstract class EditorAction extends AbstractAction
{
    final HTMLEditor editor;

    public EditorAction(HTMLEditor editor, String name)
    {
        super(name);
        this.editor = editor;
    }
}
