/*
 * Holds a default instance, an info string and an object array, and decodes an integer flag word
 * from the start of info whose bits drive isEnabled and getLevel.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zznm;

public final class ProtoMessageInfo implements ServiceConfig
{
    public final zznm defaultInstance;
    public final String info;
    public final Object[] objects;
    
    public final int flags;
    
    public ProtoMessageInfo(zznm defaultInstance, String info, Object[] objects)
    {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
        
        int i;
        
        // The flags are packed 13 bits per char; chars at or above 0xD800 mean more follow
        char c = info.charAt(0);
        if (c < 0xD800)
        {
            i = c;
        }
        else
        {
            i = c & 0x1FFF;
            // Example: chars 0xE005 then 0x0002 give 5 | (2 << 13) = 16389; an empty info, or one
            // that ends while chars stay at or above 0xD800, throws
            // StringIndexOutOfBoundsException.
            for (int z = 13, j = 1; ; z += 13)
            {
                c = info.charAt(j++);
                if (c >= 0xD800)
                {
                    i |= (c & 0x1FFF) << z;
                }
                else
                {
                    i |= c << z;
                    
                    break;
                }
            }
        }
        
        this.flags = i;
    }
    
    public final String getInfo()
    {
        return info;
    }
    
    public final Object[] getObjects()
    {
        return objects;
    }
    
    @Override
    public final boolean isEnabled()
    {
        // Tests only bit 2, independent of the bits getLevel reads.
        return (flags & 2) == 2;
    }
    
    @Override
    public final zznm getConfig()
    {
        return defaultInstance;
    }
    
    @Override
    public final int getLevel()
    {
        final int flags = this.flags;
        
        // Bit 1 wins over bit 4: flags 5 returns 1, flags 4 returns 3, and neither bit returns 2.
        if ((flags & 1) != 0)
        {
            return 1;
        }
    
        if ((flags & 4) == 4)
        {
            return 3;
        }
    
        return 2;
    }
}
