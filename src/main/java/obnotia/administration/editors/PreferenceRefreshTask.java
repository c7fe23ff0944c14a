package obnotia.administration.editors;

/**
 * Runnable that tells the view's parent, on the event dispatch thread, that the view's height changed.
 */
final class PreferenceRefreshTask implements Runnable {

    private final AlignedBlockView view;

    PreferenceRefreshTask(AlignedBlockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.preferenceChanged(null, false, true);
    }
}
