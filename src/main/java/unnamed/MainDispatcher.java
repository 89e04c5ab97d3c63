package unnamed;

/**
 * Base dispatcher type that exposes an immediate variant; toStringInternal names this instance if
 * it is Dispatchers.Main or that dispatcher's immediate variant, and returns null otherwise,
 * including when getImmediate throws UnsupportedOperationException.
 */
public abstract class MainDispatcher extends CoroutineDispatcher
{
    public abstract MainDispatcher getImmediate();
    
    @Override
    public CoroutineDispatcher limitedParallelism(int parallelism, String name)
    {
        // Parallelism is validated first, then LimitedParallelism.namedOrThis receives this
        // dispatcher and the name.
        LimitedParallelism.checkParallelism(parallelism);
        
        return LimitedParallelism.namedOrThis(this, name);
    }
    
    public final String toStringInternal()
    {
        MainDispatcher main = Dispatchers.getMain();
        
        if (this == main)
            return "Dispatchers.Main";
    
        try {
            MainDispatcher immediate = main.getImmediate();
            
            if (this == immediate) {
                return "Dispatchers.Main.immediate";
            }
        }
        catch (UnsupportedOperationException e)
        {
            // No immediate dispatcher available
        }
    
        return null;
    }
}
