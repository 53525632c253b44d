package app.template;

import fb.s_2;

import g4.e_2;

import g5.d_2;

import qb.k_2;

public final class TemplateRenderer extends t3.a_2 {
    // 加载Bundle并更新句柄，失败时置为-1
    @Override
    protected void b(final e_2 featuresData) {
        k_2.g(featuresData, "featuresData");
        final g4.a_2 bundleEffect = featuresData.a();
        // A missing bundle effect gives handle 0 and takes the failure path.
        final int m = bundleEffect != null ? j().m(bundleEffect.a(), bundleEffect.b()) : 0;
        // On failure the current handle is released and -1 stored, so no old handle stays in use.
        if (m <= 0) {
            j().j(l());
            C(-1);
            final String p = p();
            final StringBuilder sb = new StringBuilder();
            sb.append("loadControllerBundle failed handle:");
            sb.append(m);
            sb.append("  path:");
            final g4.a_2 bundleEffect2 = featuresData.a();
            sb.append(bundleEffect2 != null ? bundleEffect2.b() : null);
            d_2.b(p, sb.toString());
            return;
        }
        // The old handle is released only if it differs from the new one, so reloading the same
        // bundle keeps it.
        if (l() != m) {
            j().j(l());
        }
        C(m);
    }

    @Override
    public void u(final pb.a_2 function0) {
        // The parent receives a callback that calls f for the template and input textures.
        super.u(new pb.a_2() {
            @Override
            public Object a() {
                this.d();
                return s_2.a;
            }

            public final void d() {
                TemplateRenderer.this.f("tex_template");
                TemplateRenderer.this.f("tex_input");
            }
        });
    }
}
