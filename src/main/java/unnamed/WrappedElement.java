/*
 * Key object holding the point that domain.validatePoint returns for the given request; false and
 * the domain go to CurveKeyBase.
 */
package unnamed;

public class WrappedElement extends CurveKeyBase {
    public final Request2 wrapped;

    public WrappedElement(Request2 request, CurveDomain domain) {
        super(false, domain);
        this.wrapped = domain.validatePoint(request);
    }

    public Request2 getWrapped() {
        return this.wrapped;
    }
}
