/*
 * Holds one template category name and a mutable list of its templates. getTemplates returns the
 * live list, which TemplateListParser appends to.
 */
package com.prisario.camera.config.peditor;

import java.util.ArrayList;

public class TemplateGroup {

    private final ArrayList templates = new ArrayList<>();

    private String type;

    public ArrayList getTemplates() {
        return templates;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
