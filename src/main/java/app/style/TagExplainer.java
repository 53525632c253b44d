/*
 * Called by StyleFactory.explainTags for each non-null tag other than "ignore".
 */
package app.style;

import android.view.View;

/**
 * 自定义视图和布局的tag解析接口
 */

public interface TagExplainer {
    void explainTag(OverlayStyle style, Object tag, View view);
}
