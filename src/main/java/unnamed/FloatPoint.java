/*
 * A mutable two-float point whose instances come from a shared pool of capacity 32 with a
 * replenish ratio of 0.5. obtain and copyOf take instances from the pool and recycle returns them.
 * The Parcelable creator builds fresh, unpooled instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FloatPoint extends RecyclingPool.Entry {

    public static RecyclingPool POOL = RecyclingPool.create(32, new FloatPoint(0, 0));

    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public FloatPoint() {
    }

    public static FloatPoint obtain() {
        return (FloatPoint) FloatPoint.POOL.obtain();
    }

    public static FloatPoint obtain(float x, float y) {

        // A pooled instance may still carry old coordinates, so both are overwritten; the
        // no-argument obtain returns them unchanged.
        FloatPoint point = (FloatPoint) FloatPoint.POOL.obtain();
        point.x = x;
        point.y = y;
        return point;
    }

    public static FloatPoint copyOf(FloatPoint point) {
        FloatPoint copy = (FloatPoint) FloatPoint.POOL.obtain();
        copy.x = point.x;
        copy.y = point.y;
        return copy;
    }

    /**
     * Once released, the point may be handed out again by the pool, so the caller must stop using
     * it.
     */
    public static void recycle(FloatPoint point) {
        FloatPoint.POOL.release(point);
    }

    @Override
    public RecyclingPool.Entry newInstance() {
        return new FloatPoint(0, 0);
    }

    public void readFromParcel(Parcel parcel) {
        // Reads x before y; the writer must use the same order.
        x = parcel.readFloat();
        y = parcel.readFloat();
    }

    static {
        // Runs after POOL is assigned because static initializers execute in textual order.
        FloatPoint.POOL.setReplenishRatio(0.5f);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public FloatPoint createFromParcel(Parcel source) {
            // Parcel-created points are allocated directly, not taken from POOL.
            FloatPoint p = new FloatPoint(0, 0);
            p.readFromParcel(source);
            return p;
        }

        @Override
        public FloatPoint[] newArray(int size) {
            return new FloatPoint[size];
        }
    };

}
