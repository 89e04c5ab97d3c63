/*
 * Stamps each incoming ServerEvent with a sequence id from sequenceIdSource, the OS type "Android"
 * and the OS release, then forwards the rebuilt event to downstream.
 */
package unnamed;

import android.os.Build;

import com.snapchat.kit.sdk.core.metrics.model.ServerEvent;

public final class AndroidOsEventEnricher implements EventConsumer {
    public final PreferenceStore2 sequenceIdSource;
    public final ServerEventSink downstream;

    public AndroidOsEventEnricher(final PreferenceStore2 sequenceIdSource, final ServerEventSink downstream) {
        this.sequenceIdSource = sequenceIdSource;
        this.downstream = downstream;
    }

    @Override
    public final void push(final Object o) {
        // push accepts any Object, so an argument that is not a ServerEvent fails this cast with
        // ClassCastException; sequenceId() is called once per event.
        ServerEvent.Builder builder = ((ServerEvent) o).newBuilder().sequence_id(this.sequenceIdSource.sequenceId()).os_type("Android");
        String release = Build.VERSION.RELEASE;
        // A null release string is sent as "".
        ServerEvent event = builder.os_version(release == null ? "" : release).build();
        this.downstream.push(event);
    }
}
