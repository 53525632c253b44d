/*
 * Builds parameter objects for the library's material dialogs and shows a single-choice settings
 * list. createBottomDialog follows the current theme's navigation-bar flag. createListDialog and
 * createCommonDialog use fixed colours and the camera dialog background. showSettingsListDialog
 * starts from createListDialog and supplies its own adapter. Each row carries its position as its
 * view id, so one shared click listener can tell which item was tapped. CheckListDialog and
 * ListItemHolder are the row-binding helpers.
 */
package app.camera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.view.CheckImageView;
import com.lb.library.ViewUtil;
import com.lb.library.DensityUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;
import com.lb.library.ColorUtil;
import com.lb.library.DrawableUtil;

import theme.ThemeManager;

import app.theme.ThemeStyle;

import photography.sweet.selfie.camera.R;

public abstract class CameraDialogs {

    public static CommenMaterialDialog.Params createBottomDialog(Context context) {
        // This flag drives every dark/light choice below. When isNavigationBarLight returns true,
        // the cancel, title and message text use the same fixed colour. The cancel button then
        // uses the night drawable and the background uses the night colour.
        boolean isDarkScheme = ((ThemeStyle) ThemeManager.getInstance().getTheme()).isNavigationBarLight();
        CommenMaterialDialog.Params params = CommenMaterialDialog.Params.newBottomParams(context, true);
        Resources resources = context.getResources();
        params.cancelable = true;
        params.confirmTextColor = -0x1;
        params.cancelTextColor = isDarkScheme ? -0x1 : resources.getColor(R.color.dialog_cancel_text_color);
        // The 16 dp message size is converted to pixels for this context, so it scales with screen
        // density.
        params.messageTextSize = DensityUtil.dp2px(context, 16f);
        params.titleTextColor = isDarkScheme ? -0x1 : resources.getColor(R.color.black_primary);
        params.messageTextColor = isDarkScheme ? -0x1 : resources.getColor(R.color.black_primary);
        params.layoutId = R.layout.bottom_material_dialog_layout;
        params.cancelBackground = resources.getDrawable(isDarkScheme ? R.drawable.dialog_cancel_btn_bg_night : R.drawable.dialog_cancel_btn_bg);
        params.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        params.dimAmount = 0.5f;
        params.dividerVisible = false;
        params.backgroundColor = isDarkScheme ? resources.getColor(R.color.dialog_background_night_color) : Color.WHITE;
        // Always the inverse of the theme flag read above.
        params.lightNavigationBar = !isDarkScheme;
        return params;
    }

    /**
     * Returns list params without an adapter, title or selection; showSettingsListDialog fills
     * those in before showing.
     */
    public static CommenMaterialListDialog.ListParams createListDialog(Context context) {
        CommenMaterialListDialog.ListParams params = CommenMaterialListDialog.ListParams.newParams(context, null);
        Resources resources = context.getResources();
        params.backgroundDrawable = resources.getDrawable(R.drawable.camera_dialog_background);
        params.cancelable = true;
        params.confirmTextColor = -0x1;
        params.cancelTextColor = resources.getColor(R.color.dialog_cancel_text_color);
        params.titleTextColor = -620756992;
        params.itemTextColor = -620756992;
        params.selectedColor = context.getResources().getColor(R.color.color_theme);
        params.checkImageRes = R.drawable.vector_setting_dialog_check_image;
        // Position 1 selects the right-hand image; CheckListDialog uses the left image only when
        // this is 0.
        params.checkImagePosition = 1;
        params.layoutId = R.layout.camera_material_list_dialog_layout;
        params.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        params.cancelBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        params.dimAmount = 0.5f;
        return params;
    }

    /**
     * Same fixed palette as createListDialog, plus a neutral button that reuses the cancel
     * background drawable.
     */
    public static CommenMaterialDialog.Params createCommonDialog(Context context) {
        CommenMaterialDialog.Params params = CommenMaterialDialog.Params.newParams(context);
        Resources resources = context.getResources();
        params.backgroundDrawable = resources.getDrawable(R.drawable.camera_dialog_background);
        params.cancelable = true;
        params.confirmTextColor = -0x1;
        params.cancelTextColor = resources.getColor(R.color.dialog_cancel_text_color);
        params.titleTextColor = -620756992;
        params.messageTextColor = -620756992;
        params.layoutId = R.layout.camera_material_dialog_layout;
        params.confirmBackground = resources.getDrawable(R.drawable.dialog_confirm_btn_bg);
        params.cancelBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        params.neutralBackground = resources.getDrawable(R.drawable.dialog_cancel_btn_bg);
        params.dimAmount = 0.5f;
        return params;
    }

    /**
     * Only the row at checkedPosition is checked, and checkedPosition is captured once, so the
     * mark does not move while the dialog is open. Each row's root view takes its position as its
     * id. The shared listener can read that id to learn the choice: tapping the third item passes
     * a view with id 2.
     */
    public static void showSettingsListDialog(FUSettingsActivity activity, int titleRes, String[] items, int checkedPosition, View.OnClickListener listener) {
        CommenMaterialListDialog.ListParams params = CameraDialogs.createListDialog(activity);
        params.title = activity.getString(titleRes);
        params.selectedPosition = checkedPosition;
        params.adapter = new BaseAdapter() {

            @Override
            public String getItem(int position) {
                return items[position];
            }

            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ListItemHolder holder;
                // Inflation, holder creation and listener attachment happen only for new rows;
                // recycled rows keep their holder in the tag and are just rebound.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.setting_dialog_list_item, null);
                    holder = new ListItemHolder(convertView);
                    convertView.setOnClickListener(listener);
                    convertView.setTag(holder);
                } else {
                    holder = (ListItemHolder) convertView.getTag();
                }
                bind(holder, position);
                return convertView;
            }

            private void bind(ListItemHolder holder, int position) {
                holder.checkView.setChecked(position == checkedPosition);
                holder.textView.setText(items[position]);
                // The id is rewritten on every bind because a recycled view can move to a
                // different position.
                holder.rootView.setId(position);
            }
        };
        CommenMaterialListDialog.showCommenListDialog(activity, params);
    }

    /**
     * Alternative item binding for the library list adapter that relies on selected-state colour
     * lists rather than a checked flag. The check image is set up only when checkImageRes is
     * non-zero.
     */
    public static class CheckListDialog extends CommenMaterialListDialog.ListItemAdapter {

        public CheckListDialog(Context context, CommenMaterialListDialog.ListParams config) {
            super(context, config);
        }

        @Override
        protected void bindItem(CommenMaterialListDialog.ItemHolder holder, int position) {
            if (params.checkImageRes != 0) {
                ImageView imageView;
                if (params.checkImagePosition == 0) {
                    imageView = holder.getLeftImage();
                } else {
                    imageView = holder.getRightImage();
                }
                imageView.setImageResource(params.checkImageRes);
                // createSelectedColors builds a state list, so both the check tint and the text
                // colour switch to selectedColor when the view is selected.
                ImageViewCompat.setImageTintList(imageView, ColorUtil.createSelectedColors(-2500135, params.selectedColor));
                imageView.setVisibility(View.VISIBLE);
            }
            TextView textView = holder.getTextView();
            textView.setTextColor(ColorUtil.createSelectedColors(params.itemTextColor, params.selectedColor));
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so itemTextSize is applied as raw pixels.
            holder.getTextView().setTextSize(0, params.itemTextSize);
            // Each bind gives the row a fresh selector drawable as its background.
            ViewUtil.setBackground(holder.getItemView(), DrawableUtil.createSelector(0, 0x1a000000));
        }

    }

    /**
     * Caches a row's text and check views so recycled rows skip findViewById; rootView is kept so
     * bind can set the position id on it.
     */
    public static class ListItemHolder {

        private final View rootView;
        private final TextView textView;
        private final CheckImageView checkView;

        public ListItemHolder(View rootView) {
            this.rootView = rootView;
            this.textView = rootView.findViewById(R.id.check_text_view);
            this.checkView = rootView.findViewById(R.id.check_view);
        }

    }


}
