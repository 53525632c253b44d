package app.base;

import java.io.Serializable;

/** 序列化 */
public abstract class BaseSerializable implements Serializable {
}
