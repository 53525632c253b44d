package app.base;

import app.model.Model;

/** 命名 */
public abstract class NamedItem extends Model {

    // 名称
    public abstract String getName();
}
