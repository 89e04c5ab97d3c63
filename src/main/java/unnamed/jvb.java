/*
 * Result record pairing a drawable with a d36 value, a CachePolicyKind, a nullable memory-cache
 * key, a nullable disk key, and sampled and preview flags, all held in final fields. It passes
 * null to the e36 constructor and answers a() and b() from its own fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import coil.memory.MemoryCache;

public final class jvb extends e36 {
    public final MemoryCache.Key cacheKey;
    public final CachePolicyKind cachePolicy;
    public final String diskKey;
    public final d36 dataSource;
    public final Drawable drawable;
    public final boolean isPreview;
    public final boolean isSampled;

    public jvb(Drawable drawable, d36 dataSource, CachePolicyKind cachePolicy, MemoryCache.Key key, String diskKey, boolean isSampled, boolean isPreview) {
        super(null);
        this.drawable = drawable;
        this.dataSource = dataSource;
        this.cachePolicy = cachePolicy;
        this.cacheKey = key;
        this.diskKey = diskKey;
        this.isSampled = isSampled;
        this.isPreview = isPreview;
    }

    @Override
    public Drawable a() {
        return this.drawable;
    }

    @Override
    public d36 b() {
        return this.dataSource;
    }

    public final CachePolicyKind getCachePolicy() {
        return this.cachePolicy;
    }

    public final boolean isPreview() {
        return this.isPreview;
    }

    public boolean equals(Object other) {
        if (this != other) {
            // Equal only when all seven fields match. Objects are compared through tb6.e, and
            // cachePolicy is compared by reference.
            return (other instanceof jvb) && tb6.e(a(), ((jvb) other).a()) && tb6.e(b(), ((jvb) other).b()) && this.cachePolicy == ((jvb) other).cachePolicy && tb6.e(this.cacheKey, ((jvb) other).cacheKey) && tb6.e(this.diskKey, ((jvb) other).diskKey) && this.isSampled == ((jvb) other).isSampled && this.isPreview == ((jvb) other).isPreview;
        }
        return true;
    }

    public int hashCode() {
        // A 31-multiplier chain over the same seven fields as equals, in the same order. A null
        // cacheKey or diskKey contributes 0, while drawable, data source and policy are hashed
        // without a null check.
        int result = ((((((a().hashCode() * 31) + b().hashCode()) * 31) + this.cachePolicy.hashCode()) * 31) + (this.cacheKey == null ? 0 : this.cacheKey.hashCode())) * 31;
        String diskKey = this.diskKey;
        return ((((result + (diskKey != null ? diskKey.hashCode() : 0)) * 31) + Boolean.hashCode(this.isSampled)) * 31) + Boolean.hashCode(this.isPreview);
    }
}
