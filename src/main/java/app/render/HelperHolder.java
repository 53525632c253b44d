package app.render;

import i4.c_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy initializer for the BaseFURenderer helper; each invoke() call returns c_2.i.a().
 */
final class HelperHolder extends Lambda<c_2> implements Function0<c_2> {

    public static final HelperHolder INSTANCE = new HelperHolder();

    @Override
    public final c_2 invoke() {
        return c_2.i.a();
    }

    HelperHolder() {
        super(0);
    }
}
