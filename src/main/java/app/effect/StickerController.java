/*
 * Keeps the selected sticker and turns it into a prop shown by the engine's PropRenderer.
 * selectSticker checks the lock and toggling, then changeSticker records the previous sticker,
 * renders the new one if data is initialized and posts a StickerChangedEvent. applyStickerProp
 * sets the display mode, builds a prop by sticker type, swaps it for the old one in the renderer
 * and hands it to SegmentPlayHelper for segment playback. NONE_STICKER stands in for no sticker,
 * and previousSticker lets checkRatio bring a sticker back once the camera ratio fits again.
 */
package app.effect;

import android.app.Activity;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.prisario.toast.ToastBuilder;
import com.prisario.toast.ToastPosition;
import com.lb.library.ToastUtil;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtil;
import com.lb.library.StatusBarUtil;

import java.util.List;

import effect.BundleEffect;
import app.bundle.RgbColor;
import bus.EventBus;
import app.event.StickerChangedEvent;
import app.prop.PropRenderer;
import app.prop.StickerProp;
import app.prop.animoji.AnimojiProp;
import app.prop.bighead.BigHeadProp;
import app.prop.expression.ExpressionProp;
import app.prop.gesture.GestureProp;
import app.prop.mask.ArMaskProp;
import app.prop.outline.HumanOutlineProp;
import app.prop.segment.SegmentProp;
import app.prop.sticker.FaceStickerProp;
import photography.sweet.selfie.camera.R;

public class StickerController extends BaseEffectController {

    public static final StickerItem NONE_STICKER;

    private StickerItem previousSticker;
    private StickerItem currentSticker;
    private StickerProp currentProp;
    private StickerItem pendingSticker;
    private final SegmentPlayHelper segmentPlayer;

    static {
        StickerItem noneItem = new StickerItem();
        noneItem.setId("none");
        noneItem.setIconPath("");
        noneItem.setBundle("none");
        noneItem.setDownloadState(4);
        noneItem.setType(0);
        noneItem.setVersion(0);
        noneItem.setLocalPath("");
        NONE_STICKER = noneItem;
    }

    public StickerController(int activityPage) {
        super(activityPage);
        previousSticker = NONE_STICKER;
        currentSticker = NONE_STICKER;
        pendingSticker = NONE_STICKER;
        segmentPlayer = new SegmentPlayHelper();
    }

    private void applyStickerProp(StickerItem stickerItem, boolean userChanged) {
        // The display mode is set before the prop is built and swapped.
        cameraSettings.setDisplayMode(stickerItem.getDisplayMode());
        StickerProp stickerProp = buildStickerProp(stickerItem);
        if (DebugConfig.DEBUG) {
            Log.e("FuStickerController", "setCurrentStickerItem :" + stickerProp);
        }
        PropRenderer propRenderer = engine.getPropRenderer();
        // Tips appear only for changes made through changeSticker; re-applying on initialization
        // passes false.
        if (userChanged) {
            host.tipController.showTip(stickerItem.getTip());
        }
        // The new prop replaces currentProp in the renderer; buildStickerProp returns null for
        // types it does not map, and that null then becomes currentProp.
        propRenderer.replaceProp(currentProp, stickerProp);
        currentProp = stickerProp;
        segmentPlayer.onStickerChanged(stickerProp, stickerItem);
    }

    private void changeSticker(StickerItem stickerItem) {
        previousSticker = currentSticker;
        currentSticker = stickerItem;
        // Before data is initialized only the fields change; setDataInitialized renders
        // currentSticker later.
        if (dataInitialized) {
            applyStickerProp(stickerItem, true);
        }
        EventBus.getInstance().post(new StickerChangedEvent(stickerItem));
    }

    private void showRatioToast(Activity activity, int ratio) {
        int messageRes;
        // Ratio index 0 picks the full-screen message, 1 the 4:3 message, anything else the 1:1
        // message. The toast's vertical offset is 96 dp plus the status bar height.
        if (ratio == 0) {
            messageRes = R.string.sticker_ratio_support_full;
        } else if (ratio == 1) {
            messageRes = R.string.sticker_ratio_support_4_3;
        } else {
            messageRes = R.string.sticker_ratio_support_1_1;
        }
        ToastUtil.show(new ToastBuilder(activity)
                .setMessage(messageRes)
                .setPosition(new ToastPosition()
                        .setGravity(49)
                        .setOffsetY(DensityUtil.dp2px(activity, 96.0f) + StatusBarUtil.getStatusBarHeight(activity))));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        segmentPlayer.release();
        previousSticker = NONE_STICKER;
        // Page 0 keeps its selected sticker across destroy, other pages go back to none; only
        // fields are reset and no event is posted.
        if (activityPage != 0) {
            currentSticker = NONE_STICKER;
        }
        pendingSticker = NONE_STICKER;
    }

    @Override
    public void onPause() {
        super.onPause();
        segmentPlayer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        segmentPlayer.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reset if segmentation background is still active
        if (currentSticker.getType() == 102) {
            currentSticker = NONE_STICKER;
        }
    }

    @Override
    public void setDataInitialized(boolean initialized) {
        super.setDataInitialized(initialized);
        if (initialized) {
            applyStickerProp(currentSticker, false);
        }
    }

    public StickerProp buildStickerProp(StickerItem item) {
        if (DebugConfig.DEBUG) {
            Log.e("FuStickerController", "buildStickerProp bundlePath:" + item.getBundlePath());
        }
        int type = item.getType();
        // Types 1 and 11 both give a FaceStickerProp, and each returned prop wraps the item's
        // bundle path in a BundleEffect.
        if (type != 1) {
            if (type == 2) {
                return new ArMaskProp(new BundleEffect(item.getBundlePath()));
            }
            if (type == 4) {
                return new ExpressionProp(new BundleEffect(item.getBundlePath()));
            }
            if (type == 5) {
                return new GestureProp(new BundleEffect(item.getBundlePath()));
            }
            if (type == 6) {
                return new AnimojiProp(new BundleEffect(item.getBundlePath()));
            }
            if (type == 10) {
                return new BigHeadProp(new BundleEffect(item.getBundlePath()));
            }
            if (type == 11) {
                return new FaceStickerProp(new BundleEffect(item.getBundlePath()));
            }
            if (type == 101) {
                HumanOutlineProp outlineProp = new HumanOutlineProp(new BundleEffect(item.getBundlePath()));
                outlineProp.setOutlineWidth(item.getOutlineWidth());
                outlineProp.setOutlineSpacing(item.getOutlineSpacing());
                // Only red, green and blue are taken from the packed color; alpha is dropped.
                int color = item.getOutlineColor();
                outlineProp.setOutlineColor(new RgbColor(Color.red(color), Color.green(color), Color.blue(color)));
                return outlineProp;
            }
            if (type != 102) {
                return null;
            }
            return new SegmentProp(new BundleEffect(item.getBundlePath()));
        }
        return new FaceStickerProp(new BundleEffect(item.getBundlePath()));
    }

    public void clearIfUnavailable() {
        // Clears through selectSticker, so nothing happens while locked.
        if (!currentSticker.isNone()) {
            selectSticker(NONE_STICKER, false);
        }
    }

    public StickerItem getCurrentSticker() {
        return currentSticker;
    }

    public void checkRatio(Activity activity, int ratio) {
        int supportedRatio = currentSticker.getRatioIndex();
        // A ratio index of -1 means the sticker fits any ratio. Example: a sticker with index 1
        // and a new ratio 0 shows the 4:3 toast and is cleared, and changeSticker keeps it as
        // previousSticker; a later call with ratio 1 restores it below.
        if (supportedRatio != -1 && supportedRatio != ratio) {
            showRatioToast(activity, supportedRatio);
            selectSticker(NONE_STICKER, false);
            return;
        }
        // Restore the previous sticker once the ratio supports it again.
        if (currentSticker.isNone() && !previousSticker.isNone() && previousSticker.getRatioIndex() == ratio) {
            selectSticker(previousSticker, false);
        }
    }

    public void removeUnavailable(List list) {
        // Membership uses the list's contains, that is equals.
        if (list.contains(currentSticker)) {
            selectSticker(NONE_STICKER, false);
        }
    }

    public void onStickerDownloaded(String str) {
        StickerItem stickerItem = pendingSticker;
        // pendingSticker is cleared by every selectSticker call, so a finished download
        // auto-selects only the sticker last marked pending with no selection since.
        if (StickerDownloads.matchesItem(str, stickerItem)) {
            selectSticker(stickerItem, false);
        }
    }

    public void setPendingSticker(StickerItem stickerItem) {
        pendingSticker = stickerItem;
    }

    public void clearIfNotReady() {
        if (!currentSticker.isNone()) {
            selectSticker(NONE_STICKER, false);
        }
    }

    public boolean selectSticker(StickerItem stickerItem, boolean toggle) {
        // Cleared on every call, even when locked or unchanged.
        if (pendingSticker != null) {
            pendingSticker = null;
        }
        if (locked) {
            return false;
        }
        // Selecting the current sticker again with toggle set turns it off; without toggle, or for
        // none, nothing happens. Returns true only when changeSticker ran.
        if (stickerItem.equals(currentSticker)) {
            if (stickerItem.isNone() || !toggle) {
                return false;
            }
            stickerItem = NONE_STICKER;
        }
        changeSticker(stickerItem);
        return true;
    }

    public void setSurfaceView(GLSurfaceView gLSurfaceView) {
        segmentPlayer.setSurfaceView(gLSurfaceView);
    }
}
