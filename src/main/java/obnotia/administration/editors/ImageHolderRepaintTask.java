package obnotia.administration.editors;

/**
 * Runnable that notifies the owner's view that its preferred size changed.
 */
final class ImageHolderRepaintTask implements Runnable {

    private final CssBackgroundPainter owner;

    ImageHolderRepaintTask(CssBackgroundPainter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.preferenceChanged(null, true, true);
    }
}
