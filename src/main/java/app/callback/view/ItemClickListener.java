/*
 * Callback receiving a clicked item as Object, with its View and position.
 */
package app.callback.view;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(Object item, View view, int position);
}
