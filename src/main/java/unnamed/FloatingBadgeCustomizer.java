/*
 * Notification customizer that gives each notification a large icon decoded from one bundled
 * drawable, using the stored Context's resources; the payload does not affect the result.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.elvavik.R;
import com.elvavik.library.core.model.NotificationPayload;

public final class FloatingBadgeCustomizer extends NotificationCustomizer {
    public final Context context;

    public FloatingBadgeCustomizer(Context context) {
        super(context);
        context.getClass();
        this.context = context;
    }

    @Override
    public void customize(NotificationCompat.Builder builder, NotificationPayload payload) {
        // getClass acts as a null check, so a null builder or payload throws NullPointerException
        // before decoding.
        builder.getClass();
        payload.getClass();
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.bitchat_r_ic_chat_floating_badge));
    }
}
