/*
 * Wraps one TemplateBean.Template set at construction; getTemplate hands back that same reference.
 */
package app.model;

import com.prisario.photoeditor.entity.TemplateBean;

public class TemplateHolder {
    private TemplateBean.Template template;

    public TemplateHolder(TemplateBean.Template template) {
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
