/*
 * Sends each action event to the panel's editor_onOK, using the panel fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener routing action events to {@link BorderEditorPanel}.
 */
final class EditorOptionsActionListenerA implements ActionListener {

    private final BorderEditorPanel owner;

    EditorOptionsActionListenerA(BorderEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The call is direct, not through a static bridge; the event is passed unchanged.
        owner.editor_onOK(ev);
    }
}
