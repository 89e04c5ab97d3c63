/*
 * Extends zzgvz with a node whose a, b, c and d overrides ignore their arguments and return the
 * same instance unchanged, while e returns the size fixed at construction; the superclass receives
 * null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgvz;

import java.util.Comparator;

public final class EmptyIntNode
    extends zzgvz 
{
	public final int size;

	public EmptyIntNode(int size) 
	{
        super(null);
        this.size = size;
	}

	@Override
	public final zzgvz a(Object key, Object value, Comparator comparator) 
	{
		return this;
	}

	@Override
	public final zzgvz b(int offset, int comparator) 
	{
		return this;
	}

	@Override
	public final zzgvz c(boolean copyRed, boolean copyLeft) 
	{
		return this;
	}

	@Override
	public final zzgvz d(boolean left, boolean right) 
	{
		return this;
	}

    @Override
	public final int e() 
	{
		return size;
	}
}
