/*
 * Turns on ScheduledThreadPoolExecutor's remove-on-cancel policy by reflection, looking the method
 * up once at class load and reporting whether the call took effect.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ExecutorCompat
{
    public static final Method setRemoveOnCancelPolicyMethod;
    
    static
    {
        Method m;
        try
        {
        m = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
        }
        catch (Throwable e)
        {
            // A failed lookup leaves the method null, which makes every later enableRemoveOnCancel
            // call return false.
            m = null;
        }
       
        setRemoveOnCancelPolicyMethod = m;
    }
    
    public static final boolean enableRemoveOnCancel(Executor executor)
    {
        try
        {
            // Returns true only for a ScheduledThreadPoolExecutor when the method was found and
            // invoked without error; any Throwable also yields false.
            ScheduledThreadPoolExecutor stpe = executor instanceof ScheduledThreadPoolExecutor
                    ? (ScheduledThreadPoolExecutor)executor : null;
            if (stpe == null)
            {
                return false;
            }
            
            if (setRemoveOnCancelPolicyMethod == null)
            {
                return false;
            }
            
            setRemoveOnCancelPolicyMethod.invoke(stpe, true);
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }
}
