/*
 * Shared view ids for the root, toolbar and panel, read from the app's generated R class.
 */
package app.res;

import com.prisario.photoeditor.R;

/** 共用资源ID */
public abstract class ResIds {
    public static final int ID_ROOT = R.id.root; // 根
    public static final int ID_TOOLBAR = R.id.toolbar; // 工具栏
    public static final int ID_PANEL = R.id.panel; // 面板
}
