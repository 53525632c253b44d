/*
 * Bound property reference that reads the javaClass extension of a ReflectTarget. get passes the
 * receiver given to the constructor to getJavaClass, and the name, signature and owner describe
 * that extension for Kotlin reflection.
 */
package app.reflect;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.PropertyReference0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Property reference whose name and signature must stay matched with
 * JvmClassMappingKt.getJavaClass.
 */
final class JavaClassProperty extends PropertyReference0 {

    JavaClassProperty(ReflectTarget owner) {
        super(owner);
    }

    @Override
    public String getName() {
        return "javaClass";
    }

    @Override
    public String getSignature() {
        return "getJavaClass(Ljava/lang/Object;)Ljava/lang/Class;";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(JvmClassMappingKt.class, "fu_core_liteRelease");
    }

    @Override
    public Object get() {
        return JvmClassMappingKt.getJavaClass((ReflectTarget) receiver);
    }
}
