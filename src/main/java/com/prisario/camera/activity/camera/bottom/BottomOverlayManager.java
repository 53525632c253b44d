/*
 * Keeps one instance of each bottom overlay and shows them as a stack, with the overlay on screen
 * at the top. The show methods find an overlay by type, may give it data first, and then call
 * showOverlay. showOverlay detaches the current top, pushes the new overlay, attaches it to the
 * shared container and tells the change listener. handleBackPress and popToRoot work back down the
 * stack. They detach and pop entries and reattach whichever overlay becomes the top.
 */
package com.prisario.camera.activity.camera.bottom;

import app.camera.CameraPrefs;
import app.camera.taken.BaseTaken;
import app.style.OverlayStyle;
import app.style.StyleFactory;

import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.ObjectUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BottomOverlayManager {

    /**
     * Built once by createOverlays and never changed afterwards; type lookups return the first
     * entry with a matching type.
     */
    private final List overlays;
    /**
     * The bottom entry is the overlay shown by the constructor and the top entry is the one
     * attached now; covered overlays are detached by showOverlay.
     */
    private final Stack overlayStack;
    private final FrameLayout container;
    private OverlayChangeListener changeListener;
    /**
     * Holds the animation returned by the latest detachFromWindow call, so that handleBackPress
     * can cancel a slide-out that is still running.
     */
    private Animation detachAnimation;

    public BottomOverlayManager(BaseActivity activity, FrameLayout container, int initialType, TakenButton button) {
        super();
        this.container = container;
        this.overlays = createOverlays(activity, this, button);
        this.overlayStack = new Stack();
        // The stack is empty here, so this overlay becomes the root; no listener is set yet, so no
        // change is reported.
        showOverlay(findOverlay(initialType), false);

        // The square style goes to every activity except the two edit activities; it is combined
        // with the stored "resize" value, which is 0 when unset.
        boolean square = !(activity instanceof FUEditActivity)
            && !(activity instanceof FUVideoEditActivity);
        applyTheme(StyleFactory.createStyle(CameraPrefs.getInstance().getInt("resize", 0), square));

    }

    private BaseBottomOverlay getCurrentOverlay() {
        // Checks for an empty stack first, because peek on an empty Stack throws.
        return overlayStack.empty() ? null : (BaseBottomOverlay) overlayStack.peek();
    }

    private List createOverlays(BaseActivity activity, BottomOverlayManager manager, TakenButton button) {
        List list = new ArrayList();
        list.add(new MainBottomOverlay(activity, manager, button));
        list.add(new BeautyBottomOverlay(activity, manager, button));
        list.add(new FilterBottomOverlay(activity, manager, button));
        list.add(new StyleBottomOverlay(activity, manager, button));
        list.add(new StickerBottomOverlay(activity, manager, button));
        list.add(new WatermarkBottomOverlay(activity, manager, button));
        list.add(new CountDownOverlay(activity, manager, button));
        list.add(new RecordBottomOverlay(activity, manager, button));
        list.add(new SaveBottomOverlay(activity, manager, button));
        list.add(new EditBottomOverlay(activity, manager, button));
        list.add(new ContinuousShootOverlay(activity, manager, button));

        return list;
    }

    private void showOverlayByType(int type, boolean animate) {
        BaseBottomOverlay overlay = findOverlay(type);
        showOverlay(overlay, animate);
    }

    /**
     * An overlay that is already attached is ignored, so showing it again neither pushes a
     * duplicate nor reruns its animation. One still sliding out stays attached until its animation
     * ends: asking for it then brings it back, as attachToWindow cancels the slide-out.
     */
    private void showOverlay(BaseBottomOverlay overlay, boolean animate) {
        if ((overlay != null) && (overlay.isAttached())) {
            Animation running = overlay.mRootView.getAnimation();
            if ((running == null) || running.hasEnded()) {
                return;
            }
        }
        BaseBottomOverlay currentOverlay = getCurrentOverlay();
        // A new entry is pushed when the requested overlay differs from the top, or when a null
        // request meets an empty stack; asking again for the current top only reattaches it.
        if (((overlay == null) && (overlayStack.empty())) || (!ObjectUtils2.isEqual(currentOverlay, overlay))) {
            if (currentOverlay != null) {
                // 从窗口移除当前覆盖层，并获取分离动画
                detachAnimation = currentOverlay.detachFromWindow();
            }
            // 将新覆盖层压入栈中
            overlayStack.push(overlay);
        }
        if (overlay != null) {
            // 将覆盖层附加到容器窗口，并应用动画
            overlay.attachToWindow(container, animate);
        }

        // Fires on every call that gets past the early return, including one that only reattaches
        // the current top.
        if (changeListener != null) {
            changeListener.onBottomOverlayChanged(overlay.getOverlayType());
        }
    }

    /**
     * 显示覆盖层类型10
     * 
     * @param appearAnimation 是否显示动画效果
     */
    public void showOverlayType10(boolean appearAnimation) {
        // 调用内部方法显示指定类型的覆盖层
        showOverlayByType(10, appearAnimation);
    }

    // 弹出到根视图
    public void popToRoot() {
        // 当堆栈中元素大于1时，继续弹出操作
        while (overlayStack.size() > 1) {
            // 获取当前的悬浮层对象
            BaseBottomOverlay overlay = getCurrentOverlay();
            // 如果当前悬浮层为空或返回时可保留在栈中，终止弹出操作
            if ((overlay == null) || (overlay.canStayStackWhenBack())) {
                // Stopping here keeps this overlay and everything under it, so the stack can end
                // with more than one entry. When the loop goes on instead, each overlay it
                // uncovers is attached and reported to the listener before the next pass detaches
                // it.
                break;
            } else {
                // 获取悬浮层的退出动画并移除悬浮层
                this.detachAnimation = overlay.detachFromWindow();
                // 从显示栈中弹出当前悬浮层
                overlayStack.pop();
                // 显示新的当前悬浮层，不执行进入动画
                showOverlay(getCurrentOverlay(), false);
            }
        }
    }

    /**
     * A linear scan that returns null when no overlay has the type; the typed show and update
     * methods cast and use the result directly.
     */
    public BaseBottomOverlay findOverlay(int type) {
        for (Object o : overlays) {
            BaseBottomOverlay overlay = (BaseBottomOverlay) o;
            if ((overlay.getOverlayType() == type)) {
                return overlay;
            }
        }
        return null;
    }

    public int getCurrentOverlayType() {
        BaseBottomOverlay overlay = getCurrentOverlay();
        return overlay != null ? overlay.getOverlayType() : -1;
    }

    public MainBottomOverlay getMainOverlay() {
        return (MainBottomOverlay) findOverlay(0);
    }

    public void notifyActivityCreated() {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).onActivityCreated();
        }
    }

    public void notifyActivityDestroyed() {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).onActivityDestroyed();
        }
    }

    // 处理返回按键事件
    public boolean handleBackPress() {
        // 如果没有更多的返回层，返回 false
        if (overlayStack.size() <= 1) {
            return false;
        }

        // 如果有正在执行的动画，取消动画并返回 true
        if (detachAnimation != null && !detachAnimation.hasEnded()) {
            // A back press during the previous slide-out only ends that animation. For example,
            // with the stack [A, B, C], one press pops C; a second press while C fades out cancels
            // the fade, and B stays on top.
            detachAnimation.cancel();
            return true;
        }

        // 获取当前层
        BaseBottomOverlay overlay = getCurrentOverlay();
        if (overlay != null) {
            // 判断当前层是否可以返回
            if (!overlay.canBack()) {
                // The countdown, record and burst overlays all refuse back, so the press is
                // consumed while they stay on screen.
                return true;
            }

            // 判断当前层是否有动画正在运行
            Animation outAnimation = overlay.mRootView.getAnimation();
            // This also catches an in-animation that is still running from when the overlay was
            // shown.
            if (outAnimation != null && !outAnimation.hasEnded()) {
                return true;
            }
            this.detachAnimation = overlay.detachFromWindow();
        }

        // 弹出当前层
        overlayStack.pop();
        BaseBottomOverlay next = getCurrentOverlay();
        // 显示下一层
        showOverlay(next, true);
        return true;
    }

    public void resetOverlays() {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).reset();
        }
    }

    public void updateContinuousShootCount(BaseTaken taken, long count) {
        // count packs two ints, which ContinuousShootOverlay.updateCount splits apart.
        ContinuousShootOverlay overlay = (ContinuousShootOverlay) findOverlay(9);
        overlay.updateCount(taken, count);
    }

    public void setOverlayChangeListener(OverlayChangeListener listener) {
        this.changeListener = listener;
    }

    public void updateRecordProgress(long recordTime, float percent) {
        RecordBottomOverlay overlay = (RecordBottomOverlay) findOverlay(5);
        // Updates that arrive while the record overlay is not attached are dropped.
        if (overlay.isAttached()) {
            overlay.setRecordProgress(recordTime, percent);
        }
    }

    public void applyTheme(OverlayStyle style) {
        for (Object overlay : overlays) {
            ((BaseBottomOverlay) overlay).setTheme(style);
        }
    }

    public void showBeautyOverlay(int tab, boolean animate) {
        BeautyBottomOverlay overlay = (BeautyBottomOverlay) findOverlay(1);
        // A negative tab keeps the current beauty mode.
        if (tab >= 0) {
            overlay.selectModeByTab(tab);
        }
        showOverlay(overlay, animate);
    }

    public void showContinuousShootOverlay() {
        showOverlayByType(9, true);
    }

    public void showCountDownOverlay(boolean animate) {
        showOverlayByType(4, animate);
    }

    public void showEditOverlay(boolean animate, BaseTaken taken) {
        EditBottomOverlay overlay = (EditBottomOverlay) findOverlay(7);
        // The result is set before the overlay is shown, so it already holds the result when it is
        // attached; showSaveOverlay does the same.
        overlay.setResult(taken);
        showOverlay(overlay, animate);
    }

    public void showStyleOverlay(boolean animate) {
        showOverlayByType(3, animate);
    }

    public void showMainOverlay(boolean animate) {
        showOverlayByType(0, animate);
    }

    public void showRecordOverlay(boolean animate) {
        showOverlayByType(5, animate);
    }

    public void showSaveOverlay(boolean animate, BaseTaken taken) {
        SaveBottomOverlay overlay = (SaveBottomOverlay) findOverlay(6);
        overlay.setResult(taken);
        showOverlay(overlay, animate);
    }

    public void showFilterOverlay(String filter, boolean animate) {
        StickerBottomOverlay overlay = (StickerBottomOverlay) findOverlay(2);
        overlay.setSelectedKey(filter);
        showOverlay(overlay, animate);
    }

    public void showOverlayType11(boolean animate) {
        showOverlayByType(11, animate);
    }
}
