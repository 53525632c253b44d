/*
 * Holds one makeup effect for a renderer and applies it only when both attached and
 * dataInitialized are true. attachRender and setDataInitialized each check the other flag, so they
 * can be called in either order. Subclasses supply the effect through buildMakeup. Detaching while
 * data is initialized applies null instead.
 */
package app.makeup;

import android.util.Log;

import com.lb.library.DebugConfig;

import app.render.RenderEffect;

public abstract class BaseMakeupModule {

    private final i4.c_2 renderer;
    protected final int featureType;
    protected RenderEffect currentMakeup;
    protected boolean attached;
    protected boolean dataInitialized;

    // Queued on the renderer between clearing and setting the makeup
    private static final Runnable NO_OP = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Returns the effect for the current selection; a null result makes applyMakeup take its null
     * branch.
     */
    protected abstract RenderEffect buildMakeup();

    public BaseMakeupModule(int type) {
        featureType = type;
        renderer = i4.c_2.i();
    }

    protected final void applyMakeup(RenderEffect effect) {
        if (DebugConfig.DEBUG) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> applyMakeup:" + effect);
        }
        // Stored before the renderer calls so that subclasses can change intensity on the live
        // effect later; it stays null after a detach.
        currentMakeup = effect;
        if (effect != null) {
            renderer.t(null);
            renderer.c(NO_OP);
            renderer.t(effect);
        } else if (renderer.k() != null) {
            renderer.t(null);
        }
    }

    /**
     * Subclasses also call this after a selection change to rebuild and reapply the effect. Before
     * data is initialized it only sets the flag.
     */
    public final void attachRender() {
        if (DebugConfig.DEBUG) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> attachFuRender");
        }
        attached = true;
        if (dataInitialized) {
            renderer.u(true);
            applyMakeup(buildMakeup());
        }
    }

    public void detachRender() {
        if (DebugConfig.DEBUG) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> detachFuRender");
        }
        attached = false;
        if (dataInitialized) {
            applyMakeup(null);
        }
    }

    public void setDataInitialized(boolean initialized) {
        if (DebugConfig.DEBUG) {
            Log.e("BaseMakeupModule", getClass().getSimpleName() + " --> setDataInitialized:" + initialized);
        }
        dataInitialized = initialized;
        if (dataInitialized && attached) {
            renderer.u(true);
            applyMakeup(buildMakeup());
        }
    }

    /**
     * The default does nothing; subclasses override it to change the live effect's intensity.
     */
    public void updateIntensity(MakeupItem model, float intensity) {
    }
}
