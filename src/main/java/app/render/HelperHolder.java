package app.render;

import i4.c_2;

import qb.l_2;

/**
 * Lazy initializer for the BaseFURenderer helper; each a() call returns c_2.i.a().
 */
final class HelperHolder extends l_2 implements pb.a_2 {

    public static final HelperHolder INSTANCE = new HelperHolder();

    @Override
    public final c_2 a() {
        return c_2.i.a();
    }

    HelperHolder() {
        super(0);
    }
}
