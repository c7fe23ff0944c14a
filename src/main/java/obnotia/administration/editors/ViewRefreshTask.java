package obnotia.administration.editors;

import javax.swing.text.View;

/**
 * Runnable that adds the border views queued by the factory to their tables, once the tables are built.
 */
final class ViewRefreshTask implements Runnable {

    private final EditorViewFactory factory;

    ViewRefreshTask(EditorViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void run() {
        for (int i = 0; i < factory.pendingViewUpdates.size(); i++) {
            TableBorderView border = (TableBorderView) factory.pendingViewUpdates.elementAt(i);
            View table = border.getTableView();
            if (table.getParent() != null) {
                table.append(border);
            }
        }
        factory.pendingViewUpdates.removeAllElements();
    }
}
