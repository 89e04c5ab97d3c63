/*
 * Abstract Binder base that also implements IInterface, adding no members.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class BinderBase extends Binder implements IInterface
{
    
}
