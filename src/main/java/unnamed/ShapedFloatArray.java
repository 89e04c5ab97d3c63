/*
 * Holds a flat float array whose length is the product of the dimension sizes; changing the
 * dimensions reallocates it, keeping the leading values and zero-filling the rest.
 */
package unnamed;

public final class ShapedFloatArray
{
    public static final SizeCalculator sizeCalculator = new SizeCalculator(null);
    public int elementCount;
    public float[] values;
    public int[] dimensions;

    public ShapedFloatArray(int[] dimensions)
    {
        dimensions.getClass();
        this.dimensions = dimensions;
        // Example: dimensions {2, 3, 4} give 24 elements; a zero dimension gives an empty array,
        // and a negative product makes the allocation throw NegativeArraySizeException.
        this.elementCount = SizeCalculator.computeSize(sizeCalculator, dimensions);
        this.values = new float[this.elementCount];
    }

    public final float[] getValues() {
        return values;
    }

    public final int getDimension(int dim) {
        return dimensions[dim];
    }

    public final int getRank() {
        return dimensions.length;
    }

    public final void setDimensions(int[] dims)
    {
        dims.getClass();
        // Stores the caller's array itself, not a copy.
        this.dimensions = dims;
        int elementCount = SizeCalculator.computeSize(sizeCalculator, dims);
        float[] newValues = new float[elementCount];
        // Uses the old elementCount, which is why that field changes only after the copy: {2, 3}
        // to {4} keeps 4 of 6 values, and {2, 3} to {2, 4} keeps all 6 plus two zeros.
        System.arraycopy(values, 0, newValues, 0, Math.min(this.elementCount, elementCount));
        values = newValues;
        this.elementCount = elementCount;
    }

    public static final class SizeCalculator
    {
        public SizeCalculator(ConstructorMarker marker)
        {
            this();
        }

        public static final int computeSize(SizeCalculator calculator, int[] dimensions)
        {
            return calculator.productOf(dimensions);
        }

        public final int productOf(int[] dimensions)
        {
            // An empty shape goes to Diagnostics.fail, giving 0 if that call returns; a product
            // beyond int range wraps silently.
            if(dimensions.length == 0)
            {
                Diagnostics.fail("Empty array can't be reduced.");
                return 0;
            }
            int product = dimensions[0];
            final IntSpanIterator iterator = new IntSpan(1, ArrayUtils2.lastIndex(dimensions)).iterator();
            while(iterator.hasNext())
            {
                int nextInt = iterator.nextInt();
                int dimension = dimensions[nextInt];
                product *= dimension;
            }
            return product;
        }

        public SizeCalculator()
        {
        }
    }
}
