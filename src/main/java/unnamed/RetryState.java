/*
 * Mutable state with an attempt counter starting at 4, primary and secondary Request2 arrays, a
 * current item and two indices starting at -1; apart from consumeAttempt and isExhausted, members
 * are plain getters and setters.
 */
package unnamed;

public class RetryState implements Retryable
{
    public volatile int attempts = 4;
    public int index = -1;
    
    /**
     * Null until the setters are called; the getters return the stored arrays as they are.
     */
    public Request2[] primaryItems = null;
    public Request2[] secondaryItems = null;
    
    public Request2 currentItem = null;
    
    public int lastIndex = -1;
    
    // Reads the volatile counter once so the returned value is the one stored
    public int consumeAttempt()
    {
        int attempts = this.attempts;
        // Stops at 0: starting from 4, successive calls return 3, 2, 1 and 0, then keep returning
        // 0.
        if (attempts > 0)
        {
            attempts--;
            this.attempts = attempts;
        }
        
        return attempts;
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public Request2[] getPrimaryItems()
    {
        return primaryItems;
    }
    
    public Request2[] getSecondaryItems()
    {
        return secondaryItems;
    }
    
    public int getAttempts()
    {
        return attempts;
    }
    
    public Request2 getCurrentItem()
    {
        return currentItem;
    }
    
    public int getLastIndex()
    {
        return lastIndex;
    }
    
    public boolean isExhausted()
    {
        // True after four consumeAttempt calls from the default, or whenever setAttempts stores
        // zero or a negative value.
        return this.attempts <= 0;
    }
    
    public void setIndex(int i)
    {
        this.index = i;
    }
    
    public void setPrimaryItems(Request2[] primaryItems)
    {
        this.primaryItems = primaryItems;
    }
    
    public void setSecondaryItems(Request2[] secondaryItems)
    {
        this.secondaryItems = secondaryItems;
    }
    
    public void setAttempts(int attempts)
    {
        this.attempts = attempts;
    }
    
    public void setCurrentItem(Request2 currentItem)
    {
        this.currentItem = currentItem;
    }
    
    public void setLastIndex(int lastIndex)
    {
        this.lastIndex = lastIndex;
    }
}
