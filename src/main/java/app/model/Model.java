package app.model;

/** 数据模型的基类 */
public abstract class Model {
}
