/*
 * Base for Play services API calls in which subclasses put their work in onExecute. e casts the
 * client to zzae and hands its service, cast to zzaa, to onExecute. a casts a result to Result for
 * the superclass.
 */
package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.internal.icing.zzaa;
import com.google.android.gms.internal.icing.zzae;

public abstract class ServiceApiMethod extends BaseImplementation.ApiMethodImpl {
    protected ServiceApiMethod() {
        super(null, null);
    }

    public abstract void onExecute(zzaa service);

    @Override
    public final void a(Object result) {
        super.a((Result) result);
    }

    @Override
    public final void e(Api.AnyClient client) throws DeadObjectException {
        onExecute((zzaa) ((zzae) client).getService());
    }
}
