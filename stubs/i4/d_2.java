// Stand-in for the FaceUnity SDK (obfuscated name): holds the application context given at set-up.
package i4;

import android.content.Context;

public final class d_2 {
    public static final d_2 c = new d_2();

    private Context context;

    public Context a() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
