/*
 * Singleton d4 subclass whose write methods all have empty bodies, so anything written to it is
 * discarded; c() returns NOOP.
 */
package unnamed;

public final class NoOpSink
        extends d4 {

    public static final NoOpSink INSTANCE = new NoOpSink();

    /**
     * Created once from m0b.a() when the class loads, and the same object is returned on every c()
     * call.
     */
    public static final k0b NOOP = m0b.a();

    @Override
    public k0b c() {
        return NOOP;
    }

    @Override
    public void i(dza descriptor, int index) {
    }

    @Override
    public void A() {
    }

    @Override
    public void B(char value) {
    }

    @Override
    public void g(byte value) {
    }

    @Override
    public void k(short value) {
    }

    @Override
    public void l(boolean value) {
    }

    @Override
    public void m(float value) {
    }

    @Override
    public void o(int value) {
    }

    @Override
    public void p(String value) {
    }

    @Override
    public void t(double value) {
    }

    @Override
    public void y(long value) {
    }

    @Override
    public void I(Object value) {
    }

}
