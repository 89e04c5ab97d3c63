/*
 * Presents a java.util.stream.Stream as an IOStream whose operations take IO-aware functional
 * types. Every stream operation here passes this adapter and its arguments to a static method of n
 * and returns that call's result unchanged, so the class itself only chooses which method to call.
 * The wrapped stream goes to the IOBaseStreamAdapter constructor, and new adapters come only from
 * adapt because the constructor is private. wrap is the way back from a plain Stream: it reuses
 * this adapter when handed the very stream it already wraps.
 */
package org.apache.commons.io.function;

import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.IntFunction;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;
import java.util.stream.Collector;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import org.apache.commons.io.IOExceptionList;

final class IOStreamAdapter<T> extends IOBaseStreamAdapter<T, IOStream<T>, Stream<T>> implements IOStream<T> {
    /**
     * Private, so every instance is made through adapt, which decides what a null stream becomes.
     */
    private IOStreamAdapter(Stream<T> stream) {
        super(stream);
    }

    @Override
    public boolean allMatch(IOPredicate predicate) {
        return n.a(this, predicate);
    }

    @Override
    public boolean anyMatch(IOPredicate predicate) {
        return n.b(this, predicate);
    }

    @Override
    public Object collect(Collector collector) {
        return n.c(this, collector);
    }

    @Override
    public Object collect(IOSupplier supplier, IOBiConsumer accumulator, IOBiConsumer combiner) {
        return n.d(this, supplier, accumulator, combiner);
    }

    @Override
    public long count() {
        return n.e(this);
    }

    @Override
    public IOStream distinct() {
        return n.f(this);
    }

    @Override
    public IOStream filter(IOPredicate predicate) {
        return n.g(this, predicate);
    }

    @Override
    public Optional findAny() {
        return n.h(this);
    }

    @Override
    public Optional findFirst() {
        return n.i(this);
    }

    @Override
    public IOStream flatMap(IOFunction function) {
        return n.j(this, function);
    }

    @Override
    public DoubleStream flatMapToDouble(IOFunction function) {
        return n.k(this, function);
    }

    @Override
    public IntStream flatMapToInt(IOFunction function) {
        return n.l(this, function);
    }

    @Override
    public LongStream flatMapToLong(IOFunction function) {
        return n.m(this, function);
    }

    /**
     * forAll declares the checked IOExceptionList, unlike forEach, so callers of either overload
     * must catch or rethrow it.
     */
    @Override
    public void forAll(IOConsumer consumer) throws IOExceptionList {
        n.n(this, consumer);
    }

    /**
     * The extra exceptionFunction is passed on to n.o together with the consumer.
     */
    @Override
    public void forAll(IOConsumer consumer, BiFunction exceptionFunction) throws IOExceptionList {
        n.o(this, consumer, exceptionFunction);
    }

    @Override
    public void forEach(IOConsumer consumer) {
        n.p(this, consumer);
    }

    @Override
    public void forEachOrdered(IOConsumer consumer) {
        n.q(this, consumer);
    }

    @Override
    public IOStream limit(long maxSize) {
        return n.r(this, maxSize);
    }

    @Override
    public IOStream map(IOFunction function) {
        return n.s(this, function);
    }

    @Override
    public DoubleStream mapToDouble(ToDoubleFunction function) {
        return n.t(this, function);
    }

    @Override
    public IntStream mapToInt(ToIntFunction function) {
        return n.u(this, function);
    }

    @Override
    public LongStream mapToLong(ToLongFunction function) {
        return n.v(this, function);
    }

    @Override
    public Optional max(IOComparator comparator) {
        return n.w(this, comparator);
    }

    @Override
    public Optional min(IOComparator comparator) {
        return n.x(this, comparator);
    }

    @Override
    public boolean noneMatch(IOPredicate predicate) {
        return n.y(this, predicate);
    }

    @Override
    public IOStream peek(IOConsumer consumer) {
        return n.z(this, consumer);
    }

    /**
     * A null stream is not wrapped: the result of n.J() is returned in its place, so adapt never
     * builds an adapter around null.
     */
    public static <T> IOStream<T> adapt(Stream<T> stream) {
        if (stream != null) {
            return new IOStreamAdapter(stream);
        }
        return n.J();
    }

    @Override
    public Optional reduce(IOBinaryOperator accumulator) {
        return n.C(this, accumulator);
    }

    @Override
    public IOStream sorted(IOComparator comparator) {
        return n.F(this, comparator);
    }

    /**
     * The test is reference identity with unwrap(): if an operation hands back the same Stream
     * object, this adapter is returned rather than a second wrapper around it; any other stream,
     * including null, goes through adapt.
     */
    @Override
    public IOStream<T> wrap(Stream<T> stream) {
        return unwrap() == stream ? this : adapt(stream);
    }

    @Override
    public Object[] toArray(IntFunction generator) {
        return n.H(this, generator);
    }

    @Override
    public Object reduce(Object identity, IOBinaryOperator accumulator) {
        return n.B(this, identity, accumulator);
    }

    @Override
    public Object reduce(Object identity, IOBiFunction accumulator, IOBinaryOperator combiner) {
        return n.A(this, identity, accumulator, combiner);
    }

    @Override
    public IOStream skip(long skipCount) {
        return n.D(this, skipCount);
    }

    @Override
    public IOStream sorted() {
        return n.E(this);
    }

    @Override
    public Object[] toArray() {
        return n.G(this);
    }
}
