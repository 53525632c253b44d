/*
 * Answers the editor's data queries by delegating to an EditorRepository built from the given
 * context. An integer type code is mapped to one of eleven per-type getters, and each of those
 * getters forwards straight to the repository. Counts, style info and the full item list also come
 * from the repository. The tool list is the one exception: it is assembled here as a fixed,
 * ordered list of ToolItem entries.
 */
package app.editor.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import editorapi.DataSource;
import editordata.EditorRepository;
import editorstyle.StyleInfo;
import editorconfig.ToolItem;
import app.resources.DrawableIds;
import resources.StringIds;

public class EditorDataSource implements DataSource {
    /**
     * This repository is created once in the constructor and serves every query on this instance.
     */
    private EditorRepository repository;
    private Context context;

    /**
     * The context is kept so it can be passed to repository.getItems later; it is also handed to
     * the repository's constructor.
     */
    public EditorDataSource(Context context) {
        this.context = context;
        repository = new EditorRepository(context);
    }

    @Override
    public List getItemsByType(int type) {
        // Codes are tested in sequence from 1 to 10, and each match returns that type's list at
        // once.
        if (type == 1) {
            return this.getCollageItems();
        }
        if (type == 2) {
            return this.getFitBorderItems();
        }
        if (type == 3) {
            return this.getTemplateItems();
        }
        if (type == 4) {
            return this.getDrawItems();
        }
        if (type == 5) {
            return this.getDecorateItems();
        }
        if (type == 6) {
            return this.getFontItems();
        }
        if (type == 7) {
            return this.getFrameItems();
        }
        if (type == 8) {
            return this.getMosaicItems();
        }
        if (type == 9) {
            return this.getCutoutItems();
        }
        if (type == 10) {
            return this.getBgItems();
        }
        // Every code outside 1 to 10, including zero and negative values, falls through to the
        // mirror list rather than raising an error.
        return this.getMirrorItems();
    }

    @Override
    public List getItems() {
        // The stored context is passed on each call, not only at construction.
        return repository.getItems(context);
    }

    @Override
    public int getCountByType(int type) {
        // The type code goes to the repository as is, so the 1 to 10 mapping in getItemsByType
        // does not apply here.
        return repository.getCountByType(type);
    }

    @Override
    public StyleInfo getStyleInfo() {
        return repository.getStyleInfo();
    }

    @Override
    public List getToolItems() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        List models = new ArrayList<>();
        // Each entry takes a title string id, a letter, an icon id and an int that is passed
        // through as given. There are twelve entries in fixed order, and letters repeat (N, P and
        // D each appear twice), so the letter alone does not identify an entry.
        models.add(new ToolItem(StringIds.tool_n_title, "N", DrawableIds.tool_n_icon, -869390813));
        models.add(new ToolItem(StringIds.tool_p_title, "P", DrawableIds.tool_p_icon, -872378113));
        models.add(new ToolItem(StringIds.tool_p_alt_title, "P", DrawableIds.tool_p_alt_icon, -868893241));
        models.add(new ToolItem(StringIds.tool_c_title, "C", DrawableIds.tool_c_icon, -855664309));
        models.add(new ToolItem(StringIds.tool_n_alt_title, "N", DrawableIds.tool_n_alt_icon, -866535904));
        models.add(new ToolItem(StringIds.tool_f_title, "F", DrawableIds.tool_f_icon, -868893241));
        models.add(new ToolItem(StringIds.tool_m_title, "M", DrawableIds.tool_m_icon, -855929241));
        models.add(new ToolItem(StringIds.tool_a_title, "A", DrawableIds.tool_a_icon, -861687975));
        models.add(new ToolItem(StringIds.tool_s_title, "S", DrawableIds.tool_s_icon, -860447423));
        models.add(new ToolItem(StringIds.tool_d_title, "D", DrawableIds.tool_d_icon, -866662513));
        models.add(new ToolItem(StringIds.tool_b_title, "B", DrawableIds.tool_b_icon, -867546550));
        models.add(new ToolItem(StringIds.tool_d_alt_title, "D", DrawableIds.tool_d_alt_icon, -858419257));
        return models;
    }

    /**
     * These per-type getters are public, so callers can reach them directly without going through
     * a type code.
     */
    public List getFrameItems() {
        return repository.getFrameItems();
    }

    public List getBgItems() {
        return repository.getBgItems();
    }

    public List getTemplateItems() {
        return repository.getTemplateItems();
    }

    public List getCutoutItems() {
        return repository.getCutoutItems();
    }

    public List getMirrorItems() {
        return repository.getMirrorItems();
    }

    public List getDecorateItems() {
        return repository.getDecorateItems();
    }

    public List getFontItems() {
        return repository.getFontItems();
    }

    public List getDrawItems() {
        return repository.getDrawItems();
    }

    public List getFitBorderItems() {
        return repository.getFitBorderItems();
    }

    public List getCollageItems() {
        return repository.getCollageItems();
    }

    public List getMosaicItems() {
        return repository.getMosaicItems();
    }
}
