package app.base;

/** 支持复制 */
public interface Duplicable extends Cloneable {
}
