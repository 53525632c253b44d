// Stand-in for the FaceUnity SDK (obfuscated name): converts dp to pixels.
package g5;

import android.content.Context;

public final class i_2 {
    public static final i_2 a = new i_2();

    public int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
