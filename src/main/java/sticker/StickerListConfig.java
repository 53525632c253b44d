/*
 * Turns the sticker XML into the final list that the sticker screen receives. The parsed packages
 * sit between a "my" group placed first and a custom group placed after them. Debug builds add a
 * test group at the end. The type is passed to the parser as its screen-ratio filter.
 */
package sticker;

import app.beauty.StickerListUtils;

import com.lb.library.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerListConfig extends StickerConfig {
    private final int type;

    public StickerListConfig(int type) {
        this.type = type;
    }

    @Override
    protected StickerGroupList parse(InputStream in) {
        List packages = StickerXmlParser.parse(in, type);
        List data = new ArrayList();
        data.add(StickerListUtils.createMyGroup(packages));
        data.addAll(packages);
        data.add(StickerListUtils.createCustomGroup());
        if (LogUtil.debug) {
            data.add(StickerListUtils.loadTestGroup());
        }
        return new StickerGroupList(type, data);
    }
}
