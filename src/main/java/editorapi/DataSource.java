package editorapi;

import java.util.List;

import editorstyle.StyleInfo;

/**
 * The photo editor's materials by type, its styles and its tools.
 */
public interface DataSource {

    List getItemsByType(int type);

    List getItems();

    int getCountByType(int type);

    StyleInfo getStyleInfo();

    List getToolItems();
}
