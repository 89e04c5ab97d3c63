/*
 * Describes a callable by its optional bound receiver, owning class, name, signature, arity and
 * flags, with equality and hashing over all of these. The lowest flag bit marks a top-level owner,
 * which getOwner uses to pick ReflectionSupport.packageOf over ReflectionSupport.classOf; toString
 * goes to ReflectionSupport.render.
 */
package unnamed;

import java.io.Serializable;

public class CallableReference implements HasArity, Serializable {
    /**
     * An object of the bound receiver.
     */
    protected final Object receiver;

    private final Class owner;
    private final String name;
    private final String signature;
    private final boolean isTopLevel;
    private final int arity;
    private final int flags;

    public CallableReference(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        // Bit 0 of flags is split off as the top-level marker and the rest is stored shifted right
        // by one, so flags 5 gives isTopLevel true and a stored flags of 2.
        this.isTopLevel = (flags & 0x01) == 1;
        this.arity = arity;
        this.flags = flags >> 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CallableReference)) return false;

        CallableReference that = (CallableReference) o;
        // Uses exactly the fields that hashCode mixes, so equal references get equal hash codes.
        return isTopLevel == that.isTopLevel &&
                arity == that.arity &&
                flags == that.flags &&
                Equality.areEqual(receiver, that.receiver) &&
                Equality.areEqual(owner, that.owner) &&
                name.equals(that.name) &&
                signature.equals(that.signature);
    }

    @Override
    public int getArity() {
        return arity;
    }

    public DeclarationContainer getOwner() {
        if (owner == null) {
            return null;
        } else {
            // With an owner class present, the top-level bit decides whether it is resolved as a
            // package or as a class.
            return isTopLevel ?
                    ReflectionSupport.packageOf(owner) :
                    ReflectionSupport.classOf(owner);
        }
    }


    @Override
    public int hashCode() {
        int result = (receiver != null ? receiver.hashCode() : 0);
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        result = 31 * result + name.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + (isTopLevel ? 1231 : 1237);
        result = 31 * result + arity;
        result = 31 * result + flags;
        return result;
    }

    @Override
    public String toString() {
        return ReflectionSupport.render(this);
    }
}
