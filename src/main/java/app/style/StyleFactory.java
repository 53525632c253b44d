/*
 * Builds OverlayStyle instances from a numeric mode and the screen's height-to-width ratio, and
 * walks a view tree, handing each tagged view to a TagExplainer. createStyle takes the theme from
 * the caller and sets highlighted per mode, while createDefaultStyle always builds dark styles and
 * sets flags mostly through constructors. Both read App.screenHeight and App.screenWidth, so those
 * must be set before either is called.
 */
package app.style;

import com.lb.library.ScreenUtil;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.camera.activity.base.App;
import com.lb.library.AppContext;
import com.lb.library.DensityUtil;

/**
 * OverlayStyle实例的辅助类。
 */

public abstract class StyleFactory {

    /**
     * 递归地为根view下所有的tag进行解析，tag为"ignore"的view及其子view被跳过
     */
    public static void explainTags(View view, OverlayStyle overlayStyle, TagExplainer tagExplainer) {
        if (view == null) {
            return;
        } else {
            // The ignore check comes first, so an ignored view's own tag never reaches the
            // explainer; traversal is depth-first in child order, and a null explainer still walks
            // the tree.
            Object tag = view.getTag();
            if ("ignore".equals(tag))
                return;
            if (tag != null && tagExplainer != null)
                tagExplainer.explainTag(overlayStyle, tag, view);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    explainTags(viewGroup.getChildAt(i), overlayStyle, tagExplainer);
                }
            }
            return;
        }
    }

    /**
     * 根据类型及屏幕比例创建样式
     */
    public static OverlayStyle createStyle(int index, boolean isDarkTheme) {
        if (index == 0) {
            // Mode 0: every layout flag is true, so visible starts false from the constructor.
            OverlayStyle overlayStyle = new OverlayStyle(true, true, true, isDarkTheme);
            overlayStyle.setPanelTranslucent(true);
            return overlayStyle;
        }
        if (index == 3) {
            OverlayStyle overlayStyle = new OverlayStyle(true, true, true, isDarkTheme);
            overlayStyle.setHasBlankArea(true);
            overlayStyle.setPanelTranslucent(true);
            // Ratio buckets, e.g. 2400x1080 is 2.22 (top and compact off), 2160x1080 is exactly
            // 2.0 (top on, compact off), 2040x1080 is 1.89 (only top off, compact stays on),
            // 1920x1080 is 1.78 (hidden). A zero width with nonzero height gives Infinity, which
            // lands in the first bucket.
            float rateRadio = (float) App.screenHeight / App.screenWidth;
            if (rateRadio > 2.1666667F) {
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomSwitchOverlay(false);
            } else if (rateRadio > 2.1296296F) {
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomSwitchOverlay(true);
            } else if (rateRadio >= 2.0F) {
                overlayStyle.setTopOverlay(true);
                overlayStyle.setBottomSwitchOverlay(false);
            } else if (rateRadio > 1.8F) {
                overlayStyle.setTopOverlay(false);
            } else {
                overlayStyle.setHasBlankArea(false);
            }

            return overlayStyle;
        }
        if (index == 1) {
            float rate = ((float) App.screenHeight / App.screenWidth);
            // Starts with all flags false; highlighted is set only in the tall branch.
            OverlayStyle overlayStyle = new OverlayStyle(isDarkTheme);
            if (rate > 1.8f) {
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomPanelOverlay(false);
                overlayStyle.setBottomSwitchOverlay(false);
                overlayStyle.setHasBlankArea(true);
                // e.g. 2160x1080 (2.0) is highlighted, 2400x1080 (2.22) is not.
                overlayStyle.setPanelTranslucent(rate < 2.05f);
                return overlayStyle;
            }

            Application context = AppContext.getInstance().getApplication();
            // bottom is the 137 dp panel plus the navigation bar height, in pixels.
            float bottom = DensityUtil.dp2px(context, 137.0F) + ScreenUtil.getNavigationBarHeight(context);
            //底部高于预览区域至少为8dp
            if ((App.screenHeight - App.screenWidth * 4 / 3f - bottom) >= -DensityUtil.dp2px(context, 8.0F)) {
                overlayStyle.setTopOverlay(true);
                overlayStyle.setBottomPanelOverlay(false);
                overlayStyle.setBottomSwitchOverlay(false);
                overlayStyle.setHasBlankArea(true);
            } else {
                overlayStyle.setHasBlankArea(false);
                // Taller than 4:3 gets only the bottom panel overlay; exactly 4:3 or shorter gets
                // all three overlays.
                if (!(rate <= 4f / 3)) {
                    overlayStyle.setTopOverlay(false);
                    overlayStyle.setBottomPanelOverlay(true);
                    overlayStyle.setBottomSwitchOverlay(false);
                } else {
                    overlayStyle.setTopOverlay(true);
                    overlayStyle.setBottomPanelOverlay(true);
                    overlayStyle.setBottomSwitchOverlay(true);
                }

            }
            return overlayStyle;
        }
        // Any other index: no layout flags, visible, not highlighted.
        OverlayStyle overlayStyle = new OverlayStyle(false, false, false, isDarkTheme);
        overlayStyle.setHasBlankArea(true);
        overlayStyle.setPanelTranslucent(false);
        return overlayStyle;
    }

    /**
     * 默认样式
     */
    public static OverlayStyle createDefaultStyle(boolean isMirror, int effectType) {
        // isMirror takes precedence over effectType, and every style here is dark.
        if(isMirror) {
            return new OverlayStyle(false, false, false, true);
        }
        if (effectType == 0) {
            // compact is true, so this style starts hidden.
            return new OverlayStyle(true, true, true, true);
        } else if (effectType == 3) {
            OverlayStyle overlayStyle = new OverlayStyle(true, true, true, true);
            overlayStyle.setHasBlankArea(true);
            // Same ratio buckets as createStyle mode 3, without setting highlighted.
            float rateRadio = (float) App.screenHeight / App.screenWidth;
            if (rateRadio > 2.1666667F) {
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomSwitchOverlay(false);
            } else if (rateRadio > 2.1296296F) {
                overlayStyle.setTopOverlay(false);
                overlayStyle.setBottomSwitchOverlay(true);
            } else if (rateRadio >= 2.0F) {
                overlayStyle.setTopOverlay(true);
                overlayStyle.setBottomSwitchOverlay(false);
            } else if (rateRadio > 1.8F) {
                overlayStyle.setTopOverlay(false);
            } else {
                overlayStyle.setHasBlankArea(false);
            }

            return overlayStyle;
        } else if (effectType == 1) {
            float rate = ((float) App.screenHeight / App.screenWidth);
            // Unlike createStyle mode 1, these branches leave visibility to the constructor, so
            // only the 4:3 branch, where compact is true, is hidden.
            if (rate > 1.8f) {
                return new OverlayStyle(false, false, false, true);
            }
            Application context = AppContext.getInstance().getApplication();
            float bottom = DensityUtil.dp2px(context, 137.0F) + ScreenUtil.getNavigationBarHeight(context);
            //底部高于预览区域至少为8dp
            if ((App.screenHeight - App.screenWidth * 4 / 3f - bottom) >= -DensityUtil.dp2px(context, 8.0F)) {
                return new OverlayStyle(true, false, false, true);
            } else if (!(rate <= 4f / 3)) {
                return new OverlayStyle(false, true, false, true);
            } else {
                // 4:3
                return new OverlayStyle(true, true, true, true);
            }
        }
        // Any other effectType: no layout flags, visible.
        OverlayStyle overlayStyle = new OverlayStyle(false, false, false, true);
        overlayStyle.setHasBlankArea(true);
        return overlayStyle;
    }

}
