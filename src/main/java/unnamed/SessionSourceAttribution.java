/*
 * Immutable record of where an app session came from: UTM data, an app id, an affiliate code, a
 * referer and deep-link artist, event, festival and venue values. Factory builds one from a link's
 * query parameters and derives copies that overwrite only deep-link fields. Each such copy goes
 * through copyWithDefaults, whose bitmask picks which values come from the old instance. equals,
 * hashCode and toString cover the same nine fields, so records with equal fields also hash
 * equally. EMPTY has every field null.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;

public final class SessionSourceAttribution {
    /**
     * Built in the static block below with all nine fields null, so its hashCode is 0.
     */
    public static final SessionSourceAttribution EMPTY;
    /**
     * Shared Factory instance exposing the with... builders and fromUri; passing the marker only
     * selects the overload, which delegates to the no-argument constructor.
     */
    public static final SessionSourceAttribution.Factory Factory = new SessionSourceAttribution.Factory((DefaultConstructorMarker)null);
    /**
     * Every field is final and may be null; the boxed Integer ids use null for an absent id.
     */
    public final UtmData utmData;
    public final String appId;
    public final String affilCode;
    public final String referer;
    public final String deeplinkArtistName;
    public final Integer deeplinkArtistId;
    public final Integer deeplinkEventId;
    public final Integer deeplinkFestivalId;
    public final Integer deeplinkVenueId;

    // Each set bit in mask keeps the corresponding value of source instead of the given argument.
    public static SessionSourceAttribution copyWithDefaults(SessionSourceAttribution source, UtmData utmData, String appId, String affilCode, String referer, String deeplinkArtistName, Integer deeplinkArtistId, Integer deeplinkEventId, Integer deeplinkFestivalId, Integer deeplinkVenueId, int mask, Object marker)
    {
        // Bit values follow parameter order from 1 up to 256: with mask 511 every value comes from
        // source, with 0 every argument is used, and marker is never read.
        if ((mask & 1) != 0) utmData = source.utmData;
        if ((mask & 2) != 0) appId = source.appId;
        if ((mask & 4) != 0) affilCode = source.affilCode;
        if ((mask & 8) != 0) referer = source.referer;
        if ((mask & 16) != 0) deeplinkArtistName = source.deeplinkArtistName;
        if ((mask & 32) != 0) deeplinkArtistId = source.deeplinkArtistId;
        if ((mask & 64) != 0) deeplinkEventId = source.deeplinkEventId;
        if ((mask & 128) != 0) deeplinkFestivalId = source.deeplinkFestivalId;
        if ((mask & 256) != 0) deeplinkVenueId = source.deeplinkVenueId;
        // Delegates to copy, which builds a new instance, so source keeps its own values.
        return source.copy(utmData, appId, affilCode, referer, deeplinkArtistName, deeplinkArtistId, deeplinkEventId,
                deeplinkFestivalId, deeplinkVenueId);
    }
    public final SessionSourceAttribution copy(UtmData utmData, String appId, String affilCode, String referer, String deeplinkArtistName, Integer deeplinkArtistId, Integer deeplinkEventId, Integer deeplinkFestivalId, Integer deeplinkVenueId) {
        return new SessionSourceAttribution(utmData, appId, affilCode, referer, deeplinkArtistName, deeplinkArtistId,
                deeplinkEventId, deeplinkFestivalId, deeplinkVenueId);
    }

    public final String getAffilCode() {
        return this.affilCode;
    }

    public final String getAppId() {
        return this.appId;
    }

    /**
     * Returns the fixed placeholder YOUR_APP_ID only when appId is null; a set value is returned
     * as is.
     */
    public final String getAppIdOrDefault() {
        return this.appId != null ? this.appId : "YOUR_APP_ID";
    }

    /**
     * Records are equal only when all nine fields match under Intrinsics.areEqual, which treats
     * two nulls as equal; the checks stop at the first mismatch.
     */
    @Override
    public boolean equals(Object hashCode) {
        if (this == hashCode) {
            return true;
        } else if (!(hashCode instanceof SessionSourceAttribution)) {
            return false;
        } else {
            SessionSourceAttribution that = (SessionSourceAttribution)hashCode;
            if (!Intrinsics.areEqual(this.utmData, that.utmData)) {
                return false;
            } else if (!Intrinsics.areEqual(appId, that.appId)) {
                return false;
            } else if (!Intrinsics.areEqual(affilCode, that.affilCode)) {
                return false;
            } else if (!Intrinsics.areEqual(referer, that.referer)) {
                return false;
            } else if (!Intrinsics.areEqual(deeplinkArtistName, that.deeplinkArtistName)) {
                return false;
            } else if (!Intrinsics.areEqual(deeplinkArtistId, that.deeplinkArtistId)) {
                return false;
            } else if (!Intrinsics.areEqual(deeplinkEventId, that.deeplinkEventId)) {
                return false;
            } else if (!Intrinsics.areEqual(deeplinkFestivalId, that.deeplinkFestivalId)) {
                return false;
            } else { return Intrinsics.areEqual(deeplinkVenueId, that.deeplinkVenueId); }
        }
    }

    public final Integer getDeeplinkArtistId() {
        return this.deeplinkArtistId;
    }

    public final String getDeeplinkArtistName() {
        return this.deeplinkArtistName;
    }

    public final Integer getDeeplinkEventId() {
        return this.deeplinkEventId;
    }

    public final Integer getDeeplinkFestivalId() {
        return this.deeplinkFestivalId;
    }

    public final Integer getDeeplinkVenueId() {
        return this.deeplinkVenueId;
    }

    public final UtmData getUtmData() {
        return this.utmData;
    }

    /**
     * A null field counts as 0, and each field is folded in with the multiplier 31 in declaration
     * order, over the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        int venueIdHash = 0;
        int utmDataHash;
        if (this.utmData != null) {
            utmDataHash = this.utmData.hashCode();
        } else {
            utmDataHash = 0;
        }

        int appIdHash;
        if (this.appId != null) {
            appIdHash = this.appId.hashCode();
        } else {
            appIdHash = 0;
        }

        int affilCodeHash;
        if (this.affilCode != null) {
            affilCodeHash = this.affilCode.hashCode();
        } else {
            affilCodeHash = 0;
        }

        int refererHash;
        if (this.referer != null) {
            refererHash = this.referer.hashCode();
        } else {
            refererHash = 0;
        }

        int artistNameHash;
        if (this.deeplinkArtistName != null) {
            artistNameHash = this.deeplinkArtistName.hashCode();
        } else {
            artistNameHash = 0;
        }

        int artistIdHash;
        if (this.deeplinkArtistId != null) {
            artistIdHash = this.deeplinkArtistId.hashCode();
        } else {
            artistIdHash = 0;
        }

        int eventIdHash;
        if (this.deeplinkEventId != null) {
            eventIdHash = this.deeplinkEventId.hashCode();
        } else {
            eventIdHash = 0;
        }

        int festivalIdHash;
        if (this.deeplinkFestivalId != null) {
            festivalIdHash = this.deeplinkFestivalId.hashCode();
        } else {
            festivalIdHash = 0;
        }

        if (this.deeplinkVenueId != null) {
            venueIdHash = this.deeplinkVenueId.hashCode();
        }

        // Example: with only deeplinkVenueId set to 1 the result is 1, and with only
        // deeplinkFestivalId set to 1 it is 31; large values wrap around on int overflow.
        return (((((((utmDataHash * 31 + appIdHash) * 31 + affilCodeHash) * 31 + refererHash) * 31 + artistNameHash) * 31 + artistIdHash) * 31 + eventIdHash) * 31 + festivalIdHash) * 31 + venueIdHash;
    }

    /**
     * Prints every field by name in declaration order; a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "SessionSourceAttribution(utmData=" + this.utmData + ", appId=" + this.appId + ", affilCode=" + this.affilCode + ", referer=" + this.referer + ", deeplinkArtistName=" + this.deeplinkArtistName + ", deeplinkArtistId=" + this.deeplinkArtistId + ", deeplinkEventId=" + this.deeplinkEventId + ", deeplinkFestivalId=" + this.deeplinkFestivalId + ", deeplinkVenueId=" + this.deeplinkVenueId + ")";
    }

    /**
     * Stores the arguments as given, with no null checks or validation.
     */
    public SessionSourceAttribution(UtmData utmData, String appId, String affilCode, String referer, String deeplinkArtistName, Integer deeplinkArtistId, Integer deeplinkEventId, Integer deeplinkFestivalId, Integer deeplinkVenueId) {
        this.utmData = utmData;
        this.appId = appId;
        this.affilCode = affilCode;
        this.referer = referer;
        this.deeplinkArtistName = deeplinkArtistName;
        this.deeplinkArtistId = deeplinkArtistId;
        this.deeplinkEventId = deeplinkEventId;
        this.deeplinkFestivalId = deeplinkFestivalId;
        this.deeplinkVenueId = deeplinkVenueId;
    }

    // Each set bit in mask replaces the corresponding argument (from referer on) with null.
    public SessionSourceAttribution(UtmData utmData, String appId, String affilCode, String referer, String deeplinkArtistName, Integer deeplinkArtistId, Integer deeplinkEventId, Integer deeplinkFestivalId, Integer deeplinkVenueId, int mask, DefaultConstructorMarker marker)
    {
        // Bits 1, 2 and 4 are not checked here, so utmData, appId and affilCode always come from
        // the arguments; marker is never read.
        this(utmData, appId, affilCode, (mask & 8) != 0 ? null : referer, (mask & 16) != 0 ? null : deeplinkArtistName,
                (mask & 32) != 0 ? null : deeplinkArtistId, (mask & 64) != 0 ? null : deeplinkEventId,
                (mask & 128) != 0 ? null : deeplinkFestivalId, (mask & 256) != 0 ? null : deeplinkVenueId);
    }

    static {
        // Mask 504 is 8+16+32+64+128+256, which nulls referer through deeplinkVenueId; the first
        // three arguments are already null, so all nine fields end up null.
        EMPTY = new SessionSourceAttribution(null, null, null, null, null, null, null, null, null, 504, null);
    }

    public static final class Factory {
        public Factory() { }

        public Factory(DefaultConstructorMarker marker) { this(); }

        /**
         * Mask 463 is 1+2+4+8+64+128+256, leaving only bits 16 and 32 clear: deeplinkArtistName
         * and deeplinkArtistId come from artist, and the other seven fields come from attr. A null
         * artist throws NullPointerException at getName.
         */
        public final SessionSourceAttribution withArtist(SessionSourceAttribution attr, ArtistStub artist) {
            return SessionSourceAttribution.copyWithDefaults(attr, (UtmData)null, (String)null, (String)null,
                    (String)null, artist.getName(), artist.getId(), (Integer)null, (Integer)null, (Integer)null,
                    463, (Object)null);
        }

        /**
         * Mask 399 is 1+2+4+8+128+256, leaving bits 16, 32 and 64 clear, so the event's artist
         * name, artist id and own id replace those three fields, while festival and venue ids stay
         * from attr.
         */
        public final SessionSourceAttribution withEvent(SessionSourceAttribution attr, EventStub event) {
            return SessionSourceAttribution.copyWithDefaults(attr, (UtmData)null, (String)null, (String)null,
                    (String)null, event.getArtistName(), event.getArtistId(), event.getId(), (Integer)null, (Integer)null,
                    399, (Object)null);
        }

        /**
         * Mask 383 sets every bit except 128, so only deeplinkFestivalId changes, to
         * festival.getId(); the null artist and event arguments have no effect because their bits
         * keep attr's values.
         */
        public final SessionSourceAttribution withFestival(SessionSourceAttribution attr, FestivalStub festival) {
            return SessionSourceAttribution.copyWithDefaults(attr, (UtmData)null, (String)null, (String)null,
                    (String)null, (String)null, (Integer)null, (Integer)null, festival.getId(),
                    (Integer)null, 383, (Object)null);
        }

        /**
         * Mask 255 sets bits 1 through 128 and leaves only 256 clear, so venueId, boxed to
         * Integer, replaces deeplinkVenueId and everything else is copied from attr.
         */
        public final SessionSourceAttribution withVenueId(SessionSourceAttribution attr, int venueId) {
            return SessionSourceAttribution.copyWithDefaults(attr, null, null, null,
                    null, null, null, null, null, venueId, 255, null);
        }

        /**
         * utmData gets utm_source, utm_campaign and utm_medium, with its last two values null;
         * app_id, affil_code and artist fill appId, affilCode and deeplinkArtistName. Mask 488 is
         * 8+32+64+128+256, so referer and all four ids are null, while clear bit 16 keeps the
         * artist parameter. A missing parameter gives null from getQueryParameter.
         */
        public final SessionSourceAttribution fromUri(Uri uri) {
            return new SessionSourceAttribution(new UtmData(uri.getQueryParameter("utm_source"),
                    uri.getQueryParameter("utm_campaign"), uri.getQueryParameter("utm_medium"),
                    (String)null, (String)null),
                    uri.getQueryParameter("app_id"), uri.getQueryParameter("affil_code"), (String)null,
                    uri.getQueryParameter("artist"), (Integer)null, (Integer)null, (Integer)null,
                    (Integer)null, 488, (DefaultConstructorMarker)null);
        }
    }
}
