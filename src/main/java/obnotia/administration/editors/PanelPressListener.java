/*
 * Hands each mouse press on the component it is added to, with the dialog given at construction,
 * to TableCellDialog2's static accessPanelPress.
 */
package obnotia.administration.editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PanelPressListener extends MouseAdapter {

    private final TableCellDialog2 controller;

    PanelPressListener(final TableCellDialog2 controller) {
        this.controller = controller;
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        TableCellDialog2.accessPanelPress(controller, evt);
    }
}
