/*
 * Routes each mouse press on its component, with the dialog given at construction, into
 * InputElementDialog2's static handleOkMouseEvent.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TabPressListener extends MouseAdapter {

    private final InputElementDialog2 controller;

    TabPressListener(final InputElementDialog2 controller) {
        this.controller = controller;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        InputElementDialog2.handleOkMouseEvent(controller, evt);
    }
}
