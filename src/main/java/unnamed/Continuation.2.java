package unnamed;

public interface Continuation {
    ContextChain getContext();

    void resumeWith(Object result);
}
