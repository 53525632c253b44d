package resources;

import photography.sweet.selfie.camera.R;

/**
 * Titles of the photo editor's tools.
 */
public final class StringIds {
    public static final int tool_n_title = R.string.tool_n_title;
    public static final int tool_p_title = R.string.tool_p_title;
    public static final int tool_p_alt_title = R.string.tool_p_alt_title;
    public static final int tool_c_title = R.string.tool_c_title;
    public static final int tool_n_alt_title = R.string.tool_n_alt_title;
    public static final int tool_f_title = R.string.tool_f_title;
    public static final int tool_m_title = R.string.tool_m_title;
    public static final int tool_a_title = R.string.tool_a_title;
    public static final int tool_s_title = R.string.tool_s_title;
    public static final int tool_d_title = R.string.tool_d_title;
    public static final int tool_b_title = R.string.tool_b_title;
    public static final int tool_d_alt_title = R.string.tool_d_alt_title;

    private StringIds() {
    }
}
