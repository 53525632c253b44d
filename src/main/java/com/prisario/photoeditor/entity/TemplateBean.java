/*
 * Holds the parsed template list as plain fields with getters. Each Template carries the fields of
 * its JSON entry plus three paths, for download, save and unpack, which the JSON does not hold and
 * which are set afterwards through setters. Template is Parcelable so it can go into a Bundle, as
 * the download dialog's arguments do, and into editor params; all nine of its fields travel with
 * it.
 */
package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The poster template list: the template types (tabs) and the templates, read from JSON such as
 * {"types":[{"type":"Hot"}],"templates":[{"template":"a.zip","type":"Love","preview":"a.jpg",
 * "width":600,"height":900,"hot":true}]}. Archive and preview names are relative to the download
 * server.
 */
public class TemplateBean {

    /**
     * Neither list has a setter, so both stay null unless the JSON reader fills them. The getters
     * return the lists as held.
     */
    private List<Type> types;
    private List<Template> templates;

    public List<Type> getTypes() {
        return types;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public static class Type {
        private String type;

        public String getType() {
            return type;
        }
    }

    public static class Template implements Parcelable {
        private String template;
        private String type;
        private String preview;
        private int width;
        private int height;
        private boolean hot;
        /**
         * Not part of the JSON, so null until its setter runs. The download dialog passes
         * downloadPath and savePath to DownloadHelper to learn the state of the download.
         */
        private String downloadPath;
        private String savePath;
        private String unzipPath;

        /**
         * Leaves every field at its default: strings null, width and height 0, hot false.
         */
        public Template() {
        }

        /**
         * Reads the nine fields in the exact order writeToParcel writes them.
         */
        protected Template(Parcel in) {
            template = in.readString();
            type = in.readString();
            preview = in.readString();
            width = in.readInt();
            height = in.readInt();
            // hot is carried as an int, 1 for true and 0 for false; any nonzero value reads back
            // as true.
            hot = in.readInt() != 0;
            downloadPath = in.readString();
            savePath = in.readString();
            unzipPath = in.readString();
        }

        public String getTemplate() {
            return template;
        }

        public String getType() {
            return type;
        }

        public String getPreview() {
            return preview;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isHot() {
            return hot;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public void setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getUnzipPath() {
            return unzipPath;
        }

        public void setUnzipPath(String unzipPath) {
            this.unzipPath = unzipPath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(template);
            dest.writeString(type);
            dest.writeString(preview);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeInt(hot ? 1 : 0);
            dest.writeString(downloadPath);
            dest.writeString(savePath);
            dest.writeString(unzipPath);
        }

        public static final Creator<Template> CREATOR = new Creator<Template>() {
            @Override
            public Template createFromParcel(Parcel source) {
                return new Template(source);
            }

            @Override
            public Template[] newArray(int size) {
                return new Template[size];
            }
        };
    }
}
