package filedialog;

import android.view.View;

import com.prisario.file.dialog.ActivityAccredit;

/**
 * The look of the SD card access screen: the app builds its guide and sets up its window.
 */
public interface AccreditDialog {

    View createView(ActivityAccredit activity, Runnable confirmRunnable, Runnable cancelRunnable);

    void setupWindow(ActivityAccredit activity, boolean portrait);

    void setFullWidth(ActivityAccredit activity, boolean fullWidth);
}
