/*
 * Holds the app-wide theme provider and walks view trees to apply its theme. If no provider was
 * set, getTheme and the apply methods install DefaultThemeProvider on first use, and
 * setThemeProvider can replace it. Each tagged view goes first to the applier the caller passes,
 * then to the provider's applier if that one declines. Theme changes are announced to registered
 * listeners and as a ThemeChangedEvent on the default event bus.
 */
package theme;

import android.view.View;
import android.view.ViewGroup;

import com.lb.library.MainHandler;

import java.util.HashSet;
import java.util.Set;

import bus.EventBus;
import executor.BackgroundExecutor;

public class ThemeManager {
    /**
     * volatile so a thread that skips the locked block in getInstance still sees a fully built
     * instance.
     */
    private static volatile ThemeManager instance;
    private final Set<ThemeChangedListener> listeners = new HashSet<>();
    /**
     * Guards creation and replacement of provider; the empty array is used only as a monitor.
     */
    private final byte[] lock = new byte[0];
    private ThemeProvider provider;

    private ThemeManager() {
    }

    /**
     * Same lazy install as in getTheme, so both paths share the single default provider.
     */
    private ThemeProvider ensureProvider() {
        if (provider == null) {
            synchronized (lock) {
                if (provider == null) {
                    provider = new DefaultThemeProvider();
                }
            }
        }
        return provider;
    }

    /**
     * The fallback runs when no applier is given or it returns false. If no provider is set yet,
     * the default one is installed first.
     */
    private void applyTagTheme(View view, Theme theme, ThemeApplier applier, Object tag) {
        if (applier == null || !applier.apply(theme, tag, view)) {
            ThemeApplier appCallback = ensureProvider().getThemeCallback();
            if (appCallback != null) {
                appCallback.apply(theme, tag, view);
            }
        }
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    public void addThemeListener(ThemeChangedListener listener) {
        // Listeners are held in a set, so adding the same listener twice still notifies it once
        // per change.
        listeners.add(listener);
    }

    /**
     * Depth-first: a tagged view is themed before its children. An untagged view is not themed
     * itself, but its children still are.
     */
    public void applyThemeRecursive(View view, Theme theme, ThemeApplier applier) {
        if (view != null) {
            Object tag = view.getTag();
            // views tagged "ignore" are skipped together with their children
            if ("ignore".equals(tag)) {
                return;
            }
            if (tag != null) {
                applyTagTheme(view, theme, applier, tag);
            }
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    applyThemeRecursive(vg.getChildAt(i), theme, applier);
                }
            }
        }
    }

    /**
     * Uses the current provider's theme, installing the default provider first if none exists.
     */
    public void applyTheme(View view, ThemeApplier applier) {
        applyThemeRecursive(view, getTheme(), applier);
    }

    public Theme getTheme() {
        if (provider == null) {
            synchronized (lock) {
                if (provider == null) {
                    provider = new DefaultThemeProvider();
                }
            }
        }
        return provider.getTheme();
    }

    /**
     * May return null, because unlike getTheme it never installs the default provider.
     */
    public ThemeProvider getThemeProvider() {
        return provider;
    }

    /**
     * Without force the call only takes effect while no provider exists. Once getTheme or
     * applyTheme has installed the default provider, only force true replaces it.
     */
    public void setThemeProvider(ThemeProvider provider, boolean force) {
        synchronized (lock) {
            if (force || this.provider == null) {
                this.provider = provider;
            }
        }
    }

    /**
     * Listeners run first, in HashSet order, which is not defined; the bus event is posted after
     * them. The provider is not updated here; setThemeOnMainThread does that.
     */
    public void notifyThemeChanged(Theme theme) {
        for (ThemeChangedListener listener : listeners) {
            listener.onThemeChanged(theme);
        }
        EventBus.getDefault().post(new ThemeChangedEvent());
    }

    public void removeThemeListener(ThemeChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Off the main thread the update is posted and runs later, so getTheme can still return the
     * old theme right after this call. No listener is notified here.
     */
    public void setThemeOnMainThread(final Theme theme) {
        if (BackgroundExecutor.isMainThread()) {
            ensureProvider().setTheme(theme);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ensureProvider().setTheme(theme);
                }
            });
        }
    }
}
