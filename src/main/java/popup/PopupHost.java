package popup;

import android.view.View;

/**
 * A menu shown over a screen.
 */
public interface PopupHost {

    /**
     * Receives the entry the user picked and the view the menu was shown from.
     */
    interface TitleMenuListener {
        void onMenuItemClick(PopupItem popupItem, View anchor);
    }

    void show(View anchor);

    boolean isShowing();

    void onDismiss();
}
