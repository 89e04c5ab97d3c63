/*
 * Defines a chain of context elements looked up by Key, with default logic for folding, lookup,
 * removal and combining. Combining folds the right-hand context element by element into the left
 * one. Each element first removes any element with the same key. The result is then rebuilt so
 * that the element stored under ContinuationInterceptor.KEY, if present, sits outermost in the
 * CombinedContext nesting. A single Element acts as a one-item chain through ElementOps.
 */
package unnamed;

public interface ContextChain {
    public Object fold(Object object, BinaryInvoker binaryInvoker);
    public ContextChain.Element get(Key key);
    ContextChain minusKey(Key minusKey);
    ContextChain plus(ContextChain plus);

    public abstract static class ContextOps {
        public static ContextChain combineElement(ContextChain that, ContextChain.Element element) {
            element.getClass();
            ContextChain remaining = that.minusKey(element.getKey());
            ContextChain empty = EmptyCoroutineContext.INSTANCE;
            if (remaining == empty) {
                return element;
            }
            ContinuationInterceptor.Key key = ContinuationInterceptor.KEY;
            ContinuationInterceptor contInterceptor = (ContinuationInterceptor) remaining.get(key);
            if (contInterceptor == null) {
                ContextChain combContext = new CombinedContext(remaining, element);
                return combContext;
            }
            ContextChain minusKey = remaining.minusKey(key);
            if (minusKey == empty) {
                ContextChain combContext2 = new CombinedContext(element, contInterceptor);
                return combContext2;
            }
            CombinedContext inner = new CombinedContext(minusKey, element);
            CombinedContext outer = new CombinedContext(inner, contInterceptor);
            return (ContextChain) outer;
        }
        /**
         * An empty right side returns the left side unchanged. Otherwise each right element is
         * folded in through combineElement, so it replaces any left element that has the same key.
         */
        public static ContextChain combineContexts(ContextChain that, ContextChain that2) {
            that2.getClass();
            if (that2 == EmptyCoroutineContext.INSTANCE) {
                return that;
            }
            return (ContextChain) that2.fold(that, (acc, element) -> combineElement((ContextChain) acc, (ContextChain.Element) element));
        }
    }
    public interface Element extends ContextChain {
        @Override
        public ContextChain.Element get(Key key);
        public ContextChain.Key getKey();

        public abstract static class ElementOps {
            public static Object foldElement(ContextChain.Element element, Object object, BinaryInvoker binaryInvoker) {
                binaryInvoker.getClass();
                return binaryInvoker.invoke(object, element);
            }
            public static ContextChain.Element getElementOrNull(ContextChain.Element element, Key key) {
                key.getClass();
                if (Intrinsics.areEqual(element.getKey(), key)) {
                    return element;
                }
                return null;
            }
            public static ContextChain minusElementKey(ContextChain.Element element, Key key) {
                key.getClass();
                if (Intrinsics.areEqual(element.getKey(), key)) {
                    return EmptyCoroutineContext.INSTANCE;
                }
                return element;
            }
            public static ContextChain plusContext(ContextChain.Element element, ContextChain plus) {
                plus.getClass();
                return ContextChain.ContextOps.combineContexts(element, plus);
            }
        }
    }

    public interface Key {
    }
}
