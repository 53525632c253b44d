package app.reflect;

/**
 * An object whose Java class JavaClassProperty reads.
 */
interface ReflectTarget {
}
