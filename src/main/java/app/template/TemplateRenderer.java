/*
 * Subclass of t3.a_2 that reacts to new features data by asking j().m for a handle to its bundle
 * effect and passing the outcome to C. It also wraps u, so the function given to the parent calls
 * f with the template and input texture names.
 */
package app.template;

import effect.BundleEffect;

import g4.e_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

public final class TemplateRenderer extends t3.a_2 {
    // 加载Bundle并更新句柄，失败时置为-1
    @Override
    protected void b(final e_2 featuresData) {
        Intrinsics.checkNotNullParameter(featuresData, "featuresData");
        final BundleEffect bundleEffect = featuresData.a();
        // A missing effect yields 0, which takes the failure path, and the log then shows the path
        // as null.
        final int m = bundleEffect != null ? j().m(bundleEffect.getName(), bundleEffect.getPath()) : 0;
        if (m <= 0) {
            j().j(l());
            C(-1);
            final String p = p();
            final StringBuilder sb = new StringBuilder();
            sb.append("loadControllerBundle failed handle:");
            sb.append(m);
            sb.append("  path:");
            final BundleEffect bundleEffect2 = featuresData.a();
            sb.append(bundleEffect2 != null ? bundleEffect2.getPath() : null);
            Logger.e(p, sb.toString());
            return;
        }
        // When the new value equals l(), j().j is not called, and only C runs with the same value
        // again.
        if (l() != m) {
            j().j(l());
        }
        C(m);
    }

    @Override
    public void u(final Function0<Unit> function0) {
        super.u(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                this.d();
                return Unit.INSTANCE;
            }

            public final void d() {
                TemplateRenderer.this.f("tex_template");
                TemplateRenderer.this.f("tex_input");
            }
        });
    }
}
