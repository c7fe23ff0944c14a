package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ButtonListenersWindowAdapter extends WindowAdapter {
    private final ButtonListenersExample owner;

    ButtonListenersWindowAdapter(ButtonListenersExample owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        ButtonListenersExample.handleWindowClosing(owner, e);
    }
}
