package app.callback.view;

/**
 * Receives the new size as two plain ints, width first and then height.
 */
public interface ViewSizeListener {

    /**
     * when view size changed
     */
    public void onViewSizeChanged(int w, int h);
}
