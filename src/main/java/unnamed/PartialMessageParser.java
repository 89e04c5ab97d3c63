package unnamed;

import java.util.Iterator;

public abstract class PartialMessageParser implements oh6 {

    /**
     * The marker is ignored. This constructor only chains to the no-argument one.
     */
    public PartialMessageParser(sc3 marker) {
        this();
    }

    // Calls readElement, using true for checkIndex when bit 8 of the mask is set.
    public static void readElementWithDefaults(PartialMessageParser parser, c72 decoder, int index, Object builder,
                                               boolean checkIndex, int mask, Object superCall) {
        // A non-null superCall never reads anything and ends in UnsupportedCall.fail instead.
        if (superCall == null) {
            parser.readElement(decoder, index, builder, (mask & 8) != 0 ? true : checkIndex);
            return;
        }
        UnsupportedCall.fail("Super calls with default arguments not supported in this target, function: readElement");
    }

    @Override
    public Object d(z73 d) {
        return parsePartial(d, null);
    }

    public final int readSizeInto(c72 decoder, Object builder) {
        // Read the element count
        int size = decoder.y(a());
        setSize(builder, size);
        return size;
    }

    public PartialMessageParser() {}

    public abstract Object newBuilder();
    public abstract Object copyOf(Object builder);
    public abstract void setSize(Object builder, int size);
    public abstract Iterator iteratorOf(Object builder);
    public abstract int capacityOf(Object builder);
    public abstract int sizeOf(Object builder);
    public abstract void readElements(c72 decoder, Object builder, int startIndex, int endIndex);
    public abstract void readElement(c72 decoder, int index, Object builder, boolean checkIndex);
    public abstract Object finishBuilder(Object builder);

    public final Object parsePartial(z73 decoder, Object src) {
        // Start from a copy of src when one is available, else from a new builder.
        Object builder;
        // copyOf may return null, which also falls back to a new builder.
        if (src == null || (builder = copyOf(src)) == null) {
            builder = newBuilder();
        }
        // New elements are indexed after those already in the builder.
        int sz = sizeOf(builder);
        c72 input = decoder.b(a());
        if (!input.k()) {
            int indexElems = sz;
            while (true) {
                int elementIndex = input.q(a());
                // -1 is the only way out of this loop.
                if (elementIndex == -1) break;
                // Mask 8 forces checkIndex to true on this path. For example, a copied builder
                // holding 3 elements receives decoded indices 0 and 1 at 3 and 4.
                readElementWithDefaults(this, input, indexElems + elementIndex, builder, false, 8, null);
            }
        } else {
            // readSizeInto stores the size in the builder before any element is read. Its returned
            // count is passed as endIndex.
            int indexElems = sz;
            // Sequential input: read the size first, then all elements at once.
            readElements(input, builder, indexElems, readSizeInto(input, builder));
        }
        input.a(a());
        // finishBuilder runs on both paths, after input.a.
        return finishBuilder(builder);
    }
}
