/*
 * Loads the editor's template list through the online config loader. The asset name, online URL
 * and sdcard path all come from the editor's template path config, and parse turns the JSON into a
 * list of TemplateGroup objects. The onlyWifi flag picks which template config is requested,
 * except for the asset, which always uses false.
 */
package com.prisario.camera.config.peditor;

import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.IoUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.onlineconfig.OnlineConfigLoader;

import tools.JsonUtil;
import tools.PathUtil;

public class TemplateListParser extends OnlineConfigLoader {

    @Override
    protected String assetName() {
        return EditorLauncher.getInstance().getPathConfig().getTemplateConfig(false).getAssetName();
    }

    @Override
    protected String onlineUrl(boolean onlyWifi) {
        return EditorLauncher.getInstance().getPathConfig().getTemplateConfig(onlyWifi).getOnlineUrl();
    }

    @Override
    protected String sdcardPath(boolean onlyWifi) {
        return EditorLauncher.getInstance().getPathConfig().getTemplateConfig(onlyWifi).getSdcardPath();
    }

    @Override
    protected List parse(InputStream inputStream) {
        //将inputStream转化为TemplateBean的对象，这个TemplateBean为模板的数据Bean
        TemplateBean templateBean = (TemplateBean) JsonUtil.fromJson(IoUtil.readString(inputStream), TemplateBean.class);
        // When the JSON conversion yields null, parse returns null instead of an empty list.
        if (templateBean != null) {
            //对于各个数据的路径的处理
            for (TemplateBean.Template template : templateBean.getTemplates()) {
                // Each template's download URL is the base URL plus its template field. Its save
                // and unzip paths both sit in the save directory and are named from that URL, with
                // the flag true and false respectively.
                template.setDownloadPath(DownloadUrls.BASE_URL + template.getTemplate());
                template.setSavePath(DownloadUrls.SAVE_DIR
                        + PathUtil.toFileName(template.getDownloadPath(), true));
                template.setUnzipPath(DownloadUrls.SAVE_DIR
                        + PathUtil.toFileName(template.getDownloadPath(), false));
            }
            //配置templates数据
            List<TemplateGroup> templates = new ArrayList<>();
            Map<String, TemplateGroup> groupMap = new HashMap<>();
            //这个TemplateType是各个分类的名称
            for (TemplateBean.Type templateType : templateBean.getTypes()) {
                // Creates one group per distinct type, in the order the types first appear, and a
                // repeated type reuses the existing group through the map. For example, types A,
                // Hot, A give the groups A and Hot.
                TemplateGroup templateGroup = groupMap.get(templateType.getType());
                if (templateGroup == null) {
                    templateGroup = new TemplateGroup();
                    templateGroup.setType(templateType.getType());
                    groupMap.put(templateType.getType(), templateGroup);
                    templates.add(templateGroup);
                }
            }
            for (TemplateBean.Template template : templateBean.getTemplates()) {
                // A template whose type has no declared group is not added here.
                TemplateGroup templateTypeBean = groupMap.get(template.getType());
                //设置Templates中的各个分类的模板数据
                if (templateTypeBean != null) {
                    templateTypeBean.getTemplates().add(template);
                }
                // Hot templates are also added to the group named Hot when the types declared one.
                // For example, a hot template of type A ends up in both A and Hot. Without a Hot
                // type, a hot template appears only in its own group.
                if (template.isHot()) {
                    templateTypeBean = groupMap.get("Hot");
                    if (templateTypeBean != null) {
                        templateTypeBean.getTemplates().add(template);
                    }
                }
            }
            return templates;
        }
        return null;
    }

}
