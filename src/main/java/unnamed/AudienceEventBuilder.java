/*
 * Collects per-filter evaluation results for one session and turns them into a zzhg message. A
 * caller creates the builder either empty or seeded from stored bit sets and timestamp maps,
 * passes each FilterResult to record, and then calls build. record and build share the two BitSets
 * and the two maps, all keyed by filter id. build sorts the sequence lists in place, so any later
 * record calls append to lists that are already sorted. The seeded constructor keeps the caller's
 * BitSets and event-timestamp map instead of copying them, so record writes straight through to
 * them.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.android.gms.internal.measurement.zzhf;
import com.google.android.gms.internal.measurement.zzhg;
import com.google.android.gms.internal.measurement.zzhp;
import com.google.android.gms.internal.measurement.zzhq;
import com.google.android.gms.internal.measurement.zzih;
import com.google.android.gms.internal.measurement.zzii;
import com.google.android.gms.internal.measurement.zzij;
import com.google.android.gms.internal.measurement.zzik;
import com.google.android.gms.internal.measurement.zzpu;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzpk;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AudienceEventBuilder {
    /**
     * Passed with zzfy.G0 to the w().H check in record, which decides how sequence timestamps are
     * handled.
     */
    public String sessionId;

    /**
     * Maps each filter id to the largest event timestamp seen so far, stored after integer
     * division by 1000.
     */
    public Map timestamps;

    /**
     * True for a builder created empty and false for one seeded from stored results; build passes
     * it to z.
     */
    public boolean hasEvents;

    /**
     * Holds one bit per filter id, set once record sees a non-null evaluated value; no code here
     * ever clears it.
     */
    public BitSet filterSet;

    /**
     * Maps each filter id to a list of sequence timestamps divided by 1000; build sorts each list
     * in place.
     */
    public Map sequences;

    /**
     * build copies this into the message only when it is non-null; an empty builder leaves it
     * null.
     */
    @Nullable public zzii eventHeader;

    public final MeasurementContext context;

    /**
     * Holds one bit per filter id with the last non-null matched value record saw, so a later
     * false clears an earlier true.
     */
    public BitSet flagsSet;

    /**
     * Creates a builder with empty bit sets and maps.
     */
    public AudienceEventBuilder(MeasurementContext context, String sessionId, byte[] unused) {
        super();
        Objects.requireNonNull(context);
        this.context = context;
        this.sessionId = sessionId;
        this.hasEvents = true;
        this.flagsSet = new BitSet();
        this.filterSet = new BitSet();
        this.timestamps = new ArrayMap();
        this.sequences = new ArrayMap();
    }

    /**
     * Creates a builder from stored results; every stored sequence timestamp starts its own list.
     */
    public AudienceEventBuilder(MeasurementContext context, String sessionId, zzii des, BitSet viewedEvents, BitSet offlineViewedEvents, Map eventTimestamps, Map viewedItemTimestamps, byte[] unused) {
        super();
        Objects.requireNonNull(context);
        this.context = context;
        this.sessionId = sessionId;
        this.flagsSet = viewedEvents;
        this.filterSet = offlineViewedEvents;
        this.timestamps = eventTimestamps;
        this.sequences = new ArrayMap<>();

        // Each value gets a new ArrayList, because record later appends to these lists and clears
        // them in place.
        Set<Integer> iterator = viewedItemTimestamps.keySet();
        for (Iterator iter0 = iterator.iterator(); iter0.hasNext(); ) {
            Integer key = (Integer) iter0.next();
            List value = new ArrayList();
            value.add(viewedItemTimestamps.get(key));
            this.sequences.put(key, value);
        }

        this.hasEvents = false;
        this.eventHeader = des;
    }

    /**
     * Merges one filter result into the bit sets and timestamp maps.
     */
    public final void record(FilterResult result) {
        // The filter id indexes both BitSets and is also the key in both maps.
        int killedWorkerId = result.getFilterId();
        if (result.evaluated != null) {
            this.filterSet.set(killedWorkerId, true);
        }

        if (result.matched != null) {
            this.flagsSet.set(killedWorkerId, result.matched);
        }

        if (result.eventTimestamp != null) {
            Map time2 = this.timestamps;
            Integer tabValue = killedWorkerId;
            final Long time = (Long) time2.get(tabValue);
            // Keeps the maximum per filter after dividing by 1000. With 5 stored, an
            // eventTimestamp of 7000 gives 7 and replaces it, while 4999 gives 4 and is dropped;
            // an equal value is not written again.
            long timeDbl = result.eventTimestamp / 1000L;
            if (time == null || timeDbl > time) {
                this.timestamps.put(tabValue, timeDbl);
            }
        }

        if (result.sequenceTimestamp != null) {
            Map effectiveTabStatus = this.sequences;
            Integer tabValue = killedWorkerId;
            List effectiveTimeStamps = (List) effectiveTabStatus.get(tabValue);
            // A missing list is created and stored before any clearing, so a reset on a new filter
            // id still leaves an empty list in the map.
            if (effectiveTimeStamps == null) {
                effectiveTimeStamps = new ArrayList();
                this.sequences.put(tabValue, effectiveTimeStamps);
            }

            // isReset clears the list every time, while isFlaggedReset clears it only when the H
            // check below returns true.
            if (result.isReset()) {
                effectiveTimeStamps.clear();
            }

            zzpu.a();
            zzic debugStartupTime = this.context.service;
            boolean enabled = debugStartupTime.w().H(this.sessionId, zzfy.G0) && result.isFlaggedReset();
            if (enabled) {
                effectiveTimeStamps.clear();
            }

            zzpu.a();
            enabled = debugStartupTime.w().H(this.sessionId, zzfy.G0);
            Long time3 = result.sequenceTimestamp;
            long timeMllis;
            // When the H check is true, values that are equal after division are kept once: 3000
            // and 3999 both become 3, so the second call returns early. When the check is false,
            // both values are appended.
            if (enabled) {
                time3 = time3 / 1000L;
                if (effectiveTimeStamps.contains(time3)) {
                    return;
                }
                effectiveTimeStamps.add(time3);
            } else {
                timeMllis = time3;
                time3 = timeMllis / 1000;
                effectiveTimeStamps.add(time3);
            }

        }
    }

    /**
     * Builds the result message from the current bit sets and timestamp maps.
     */
    public final zzhg build(int id) {
        // A timestamp entry with a null value is skipped. A null timestamps map means A is never
        // called, while a null sequences map passes an empty list to C.
        zzhf builder = zzhg.M();
        builder.v(id);
        builder.z(this.hasEvents);
        zzii header = this.eventHeader;
        if (header != null) {
            builder.y(header);
        }

        zzih results = zzii.O();
        results.y(zzpk.Q(this.flagsSet));
        results.v(zzpk.Q(this.filterSet));
        Map timestampMap = this.timestamps;
        ArrayList timestampList;
        if (timestampMap == null) {
            timestampList = null;
        } else {
            timestampList = new ArrayList<>(timestampMap.size());
            for (Integer key : (Set<Integer>) this.timestamps.keySet()) {
                int keyValue = key;
                Long value = (Long) this.timestamps.get(key);
                if (value != null) {
                    zzhp timestampBuilder = zzhq.J();
                    timestampBuilder.v(keyValue);
                    timestampBuilder.w(value);
                    timestampList.add((zzhq) timestampBuilder.s());
                }
            }
        }

        if (timestampList != null) {
            results.A(timestampList);
        }

        Map sequenceMap = this.sequences;
        List sequenceList;
        if (sequenceMap == null) {
            sequenceList = Collections.EMPTY_LIST;
        } else {
            ArrayList data = new ArrayList<>(sequenceMap.size());
            for (Integer key : (Set<Integer>) this.sequences.keySet()) {
                zzij sequenceBuilder = zzik.K();
                sequenceBuilder.v(key);
                List tabBundleSequence = (List) this.sequences.get(key);
                if (tabBundleSequence != null) {
                    // Sorting changes the order of the lists held in sequences, so the stored
                    // order differs after build. A null list gives an entry that carries only the
                    // filter id.
                    Collections.sort(tabBundleSequence);
                    sequenceBuilder.w(tabBundleSequence);
                }
                data.add((zzik) sequenceBuilder.s());
            }
            sequenceList = data;
        }

        results.C(sequenceList);
        builder.w(results);
        return (zzhg) builder.s();
    }

    /**
     * Returns the live BitSet, not a copy, so any change the caller makes appears in the next
     * build.
     */
    public final BitSet getFlags() {
        return this.flagsSet;
    }

}
