/*
 * Callback interface that receives the beacons found while ranging a region, passed as a raw
 * collection.
 */
package unnamed;

import java.util.Collection;

import org.altbeacon.beacon.Region;

public interface BeaconRangeListener {

    void onBeaconsRanged(Collection beacons, Region region);
}
