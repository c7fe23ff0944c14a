/*
 * Sends each action event to the panel's editor_rightWidth, using the panel fixed at construction.
 */
package obnotia.administration.editors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener delegating action events to {@link BorderEditorPanel}.
 */
final class EditorOptionsActionListenerC implements ActionListener {

    private final BorderEditorPanel owner;

    EditorOptionsActionListenerC(BorderEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Unlike the item listeners, this one reacts to action events, such as an edited value
        // being committed.
        owner.editor_rightWidth(event);
    }
}
