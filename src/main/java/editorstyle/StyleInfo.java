package editorstyle;

import java.util.List;

/**
 * The editor's styles: its colors and its freestyle layouts.
 */
public class StyleInfo {
    private final List colors;
    private final List freestyles;

    public StyleInfo(List colors, List freestyles) {
        this.colors = colors;
        this.freestyles = freestyles;
    }

    public List getColors() {
        return colors;
    }

    public List getFreestyles() {
        return freestyles;
    }
}
