package app.reflect;

import app.jvm.JavaClassMapping;
import app.reflection.DeclarationContainer;
import app.runtime.PropertyReferenceBase;
import app.runtime.ReflectionSupport;

/**
 * Property reference whose name and signature must stay matched with
 * JavaClassMapping.getJavaClass.
 */
final class JavaClassProperty extends PropertyReferenceBase {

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
    public DeclarationContainer getOwner() {
        return ReflectionSupport.getPackage(JavaClassMapping.class, "fu_core_liteRelease");
    }

    @Override
    public Object get() {
        // The receiver must be a ReflectTarget, or this cast throws ClassCastException.
        return JavaClassMapping.getJavaClass((ReflectTarget) receiver);
    }
}
