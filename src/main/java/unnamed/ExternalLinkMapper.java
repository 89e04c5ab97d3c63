/*
 * Maps the type strings that come with artist links and with venues to drawable and string
 * resource ids for display. linkResourcesFor gives an icon, a title and a boolean flag for a link
 * type, and toExternalLinks uses it to turn MediaLink objects into ExternalLinkInfo entries,
 * dropping types it does not know. venueIconFor and getVenueLabelRes give a venue's icon and label
 * and fall back to a default for unknown types. Every lookup is an exact, case-sensitive string
 * match, and every method is static, so INSTANCE carries no state.
 */
package unnamed;

import com.elvavik.R;
import com.elvavik.library.core.model.ExternalLinkInfo;
import com.elvavik.library.core.model.MediaLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ExternalLinkMapper {

    /**
     * Carries no state; every method is static and can be called without it.
     */
    public static final ExternalLinkMapper INSTANCE = new ExternalLinkMapper();

    /**
     * Returns null for any type not listed, so callers must check the result. Matching is
     * case-sensitive: "Website" returns null while "website" does not. A null type throws
     * NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static final TitleAndImageRes linkResourcesFor(String type) {
        // The third constructor argument is the flag that toExternalLinks reads back through
        // isVector, and it is set per type: "support" gets true, for example, while "fanclub" and
        // "newsletter" get false.
        switch (type) {
            case "spotify":
                return new TitleAndImageRes(R.drawable.ic_logo_spotify, R.string.artist_link_spotify, false);
            case "support":
                return new TitleAndImageRes(R.drawable.ic_logo_support, R.string.artist_link_support, true);
            case "amazon":
                return new TitleAndImageRes(R.drawable.ic_logo_amazon, R.string.artist_link_amazon_music, true);
            case "iheart":
                return new TitleAndImageRes(R.drawable.ic_logo_i_heart, R.string.artist_link_iheartradio, true);
            case "itunes":
                return new TitleAndImageRes(R.drawable.ic_logo_itunes, R.string.artist_link_itunes, false);
            case "fanclub":
                return new TitleAndImageRes(R.drawable.ic_logo_users, R.string.fan_club, false);
            case "youtube":
                return new TitleAndImageRes(R.drawable.ic_logo_youtube_new, R.string.artist_link_youtube, true);
            case "twitter":
                return new TitleAndImageRes(R.drawable.ic_logo_twitter, R.string.artist_link_twitter, true);
            case "shazam":
                return new TitleAndImageRes(R.drawable.ic_logo_shazam, R.string.artist_link_shazam, true);
            case "tiktok":
                return new TitleAndImageRes(R.drawable.ic_logo_tiktok, R.string.artist_link_tiktok, true);
            case "tumblr":
                return new TitleAndImageRes(R.drawable.ic_logo_tumblr, R.string.artist_link_tumblr, false);
            case "twitch":
                return new TitleAndImageRes(R.drawable.ic_logo_twitch, R.string.artist_link_twitch, true);
            // No return here: the case breaks out of the switch and reaches the shared store entry
            // below it.
            case "webstore":
                break;
            case "soundcloud":
                return new TitleAndImageRes(R.drawable.ic_logo_soundcloud, R.string.artist_link_soundcloud, true);
            case "vevo":
                return new TitleAndImageRes(R.drawable.ic_logo_vevo, R.string.artist_link_vevo, true);
            case "instagram":
                return new TitleAndImageRes(R.drawable.ic_logo_instagram, R.string.artist_link_instagram, true);
            // "other" and "website" share the R.string.website title but use different drawables,
            // ic_link_normal and ic_logo_website.
            case "other":
                return new TitleAndImageRes(R.drawable.ic_link_normal, R.string.website, true);
            case "snapchat":
                return new TitleAndImageRes(R.drawable.ic_logo_snapchat, R.string.artist_link_snapchat, false);
            case "facebook":
                return new TitleAndImageRes(R.drawable.ic_logo_facebook, R.string.artist_link_facebook, true);
            case "newsletter":
                return new TitleAndImageRes(R.drawable.ic_logo_newsletter, R.string.newsletter, false);
            case "linktree":
                return new TitleAndImageRes(R.drawable.ic_logo_link_tree, R.string.link_tree, true);
            case "website":
                return new TitleAndImageRes(R.drawable.ic_logo_website, R.string.website, true);
            case "store/merch":
                break;
            case "wikipedia":
                return new TitleAndImageRes(R.drawable.ic_logo_wikipedia, R.string.wikipedia, false);
            case "discord":
                return new TitleAndImageRes(R.drawable.ic_logo_discord, R.string.discord, true);
            case "musicbrainz":
                return new TitleAndImageRes(R.drawable.ic_logo_musicbrainz, R.string.music_brainz, false);
            case "allmusic":
                return new TitleAndImageRes(R.drawable.ic_logo_all_music, R.string.all_music, false);
            // Every unlisted type ends here, with no icon or title to show.
            default:
                return null;
        }
        // "webstore" and "store/merch" share the store entry
        return new TitleAndImageRes(R.drawable.ic_logo_store, R.string.merch_store, false);
    }

    /**
     * Keeps input order and skips links whose type has no entry. Example: links of types
     * "website", "xyz" and "other" give two entries, "website" then "other". A link with a null
     * type throws NullPointerException inside linkResourcesFor, and a known type with a null URL
     * throws from requireNonNull, so one bad link stops the whole list from being built.
     */
    public static final List<ExternalLinkInfo> toExternalLinks(List<MediaLink> links) {
        List<ExternalLinkInfo> arrayList = new ArrayList<>();
        for (MediaLink mediaLink : links) {
            String type = mediaLink.getType();
            TitleAndImageRes res = linkResourcesFor(type);
            if (res != null) {
                // Icon, title and flag come from the resource lookup; URL and type come from the
                // link itself.
                arrayList.add(new ExternalLinkInfo(res.getImageRes(), res.getTitleRes(), Objects.requireNonNull(mediaLink.getUrl()), res.isVector(),
                        Objects.requireNonNull(mediaLink.getType())));
            }
        }
        return arrayList;
    }

    /**
     * Never gives a missing result: an unknown type gets the bar icon, so a bar and an
     * unrecognised venue look the same. A null type still throws NullPointerException from the
     * String switch.
     */
    public static final int venueIconFor(String type) {
        switch (type) {
            case "ballroom":
                return R.drawable.ic_venue_ballroom;
            case "stadium":
                return R.drawable.ic_venue_stadium;
            case "restaurant":
                return R.drawable.ic_venue_restaurant;
            case "establishment":
                return R.drawable.ic_venue_establishment;
            case "casino":
                return R.drawable.ic_venue_casino;
            case "church":
                return R.drawable.ic_venue_church;
            case "amphitheater":
                return R.drawable.ic_venue_amphitheater;
            case "lounge":
                return R.drawable.ic_venue_lounge;
            case "museum":
                return R.drawable.ic_venue_museum;
            case "school":
                return R.drawable.ic_venue_school;
            case "winery":
                return R.drawable.ic_venue_winery;
            case "music_hall":
                return R.drawable.ic_venue_music_hall;
            case "coliseum":
                return R.drawable.ic_venue_coliseum;
            case "night_club":
                return R.drawable.ic_venue_night_club;
            case "drive_in":
                return R.drawable.ic_venue_drive_in;
            case "art_gallery":
                return R.drawable.ic_venue_art_gallery;
            case "bar":
                return R.drawable.ic_venue_bar;
            case "cafe":
                return R.drawable.ic_venue_cafe;
            case "park":
                return R.drawable.ic_venue_park;
            case "port":
                return R.drawable.ic_venue_port;
            case "arena":
                return R.drawable.ic_venue_arena;
            case "hotel":
                return R.drawable.ic_venue_hotel;
            case "convention_centre":
                return R.drawable.ic_venue_convention_centre;
            case "university":
                return R.drawable.ic_venue_university;
            case "festival":
                return R.drawable.ic_venue_festival;
            case "lodging":
                return R.drawable.ic_venue_lodging;
            case "event_center":
                return R.drawable.ic_venue_event_center;
            case "concert_hall":
                return R.drawable.ic_venue_concert_hall;
            case "community_centre":
                return R.drawable.ic_venue_community_centre;
            case "complex":
                return R.drawable.ic_venue_complex;
            case "cultural_centre":
                return R.drawable.ic_venue_cultural_centre;
            case "outdoor_venue":
                return R.drawable.ic_venue_outdoor_venue;
            case "auditorium":
                return R.drawable.ic_venue_auditorium;
            case "movie_theater":
                return R.drawable.ic_venue_movie_theater;
            default:
                break;
        }
        // Shared fallback for every type not matched above; it is the same drawable as the "bar"
        // case.
        return R.drawable.ic_venue_bar;
    }

    /**
     * The name of a venue type; unknown types read as a plain venue.
     */
    public static final int getVenueLabelRes(String type) {
        // Lists the same 34 types as venueIconFor, case for case, so every type with its own icon
        // also has its own label. Example: "theatre" gets the bar icon but the generic venue
        // label, while "movie_theater" gets its own icon and label.
        switch (type) {
            case "ballroom":
                return R.string.venue_type_ballroom;
            case "stadium":
                return R.string.venue_type_stadium;
            case "restaurant":
                return R.string.venue_type_restaurant;
            case "establishment":
                return R.string.venue_type_establishment;
            case "casino":
                return R.string.venue_type_casino;
            case "church":
                return R.string.venue_type_church;
            case "amphitheater":
                return R.string.venue_type_amphitheater;
            case "lounge":
                return R.string.venue_type_lounge;
            case "museum":
                return R.string.venue_type_museum;
            case "school":
                return R.string.venue_type_school;
            case "winery":
                return R.string.venue_type_winery;
            case "music_hall":
                return R.string.venue_type_music_hall;
            case "coliseum":
                return R.string.venue_type_coliseum;
            case "night_club":
                return R.string.venue_type_night_club;
            case "drive_in":
                return R.string.venue_type_drive_in;
            case "art_gallery":
                return R.string.venue_type_art_gallery;
            case "bar":
                return R.string.venue_type_bar;
            case "cafe":
                return R.string.venue_type_cafe;
            case "park":
                return R.string.venue_type_park;
            case "port":
                return R.string.venue_type_port;
            case "arena":
                return R.string.venue_type_arena;
            case "hotel":
                return R.string.venue_type_hotel;
            case "convention_centre":
                return R.string.venue_type_convention_centre;
            case "university":
                return R.string.venue_type_university;
            case "festival":
                return R.string.venue_type_festival;
            case "lodging":
                return R.string.venue_type_lodging;
            case "event_center":
                return R.string.venue_type_event_center;
            case "concert_hall":
                return R.string.venue_type_concert_hall;
            case "community_centre":
                return R.string.venue_type_community_centre;
            case "complex":
                return R.string.venue_type_complex;
            case "cultural_centre":
                return R.string.venue_type_cultural_centre;
            case "outdoor_venue":
                return R.string.venue_type_outdoor_venue;
            case "auditorium":
                return R.string.venue_type_auditorium;
            case "movie_theater":
                return R.string.venue_type_movie_theater;
            default:
                break;
        }
        // Unlike venueIconFor, the fallback here is a generic venue label, not the bar one.
        return R.string.venue_type_venue;
    }
}
