/*
 * Hands each mouse press on its component to requestOkFocus of the SelectElementDialog given at
 * construction; other mouse events do nothing.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToolPressListener extends MouseAdapter {

    private final SelectElementDialog controller;

    ToolPressListener(final SelectElementDialog controller) {
        this.controller = controller;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        controller.requestOkFocus(evt);
    }
}
