/*
 * Passes the poster editor its template through a Parcelable with a single field. The template is
 * written with writeParcelable and read back with the template class's own loader, so the template
 * type must itself be Parcelable.
 */
package com.prisario.photoeditor.manager.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Params of the poster editor: the downloaded and unpacked template.
 */
public class PosterParams implements Parcelable {

    private TemplateBean.Template template;

    public PosterParams() {
    }

    protected PosterParams(Parcel in) {
        template = in.readParcelable(TemplateBean.Template.class.getClassLoader());
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }

    /**
     * Returns this, so the params can be built and passed in one expression. A null template is
     * written and read back as null.
     */
    public PosterParams setTemplate(TemplateBean.Template template) {
        this.template = template;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(template, flags);
    }

    public static final Creator<PosterParams> CREATOR = new Creator<PosterParams>() {
        @Override
        public PosterParams createFromParcel(Parcel source) {
            return new PosterParams(source);
        }

        @Override
        public PosterParams[] newArray(int size) {
            return new PosterParams[size];
        }
    };
}
