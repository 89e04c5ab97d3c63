/*
 * Turns feed items and feed groups into display text by switching on their description key or verb
 * and picking an Android string resource. Companion methods build the format arguments for the
 * same keys, so the description and args methods for one item or group go together. The title
 * methods combine getAggregatedTitle with getAggregateVerbLabel. Unknown keys and caught errors
 * end in fallbackString, which yields the empty string for every caller here; null keys and caught
 * exceptions are also sent to ErrorReporter. Every method is static and takes its own Context
 * argument.
 */
package unnamed;

import android.content.Context;

import com.elvavik.R;

import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;

public class FeedTextFormatter {
    /**
     * Set by the constructor; the static methods below read their Context argument instead of this
     * field.
     */
    public final Context context;

    public FeedTextFormatter(Context context) {
        this.context = context;
    }

    /**
     * Returns the localized fragment for one feed item's description key; isSingle false lets
     * post-style keys mention the event the post belongs to. Any exception raised while reading
     * the item or its nested objects, such as a null object, is reported and turned into an empty
     * string instead of reaching the caller.
     */
    public static String getFeedItemDescription(Context context, FeedItemInterface feedItem, boolean isSingle) {
        try {
            // A null key cannot be switched on, so it is reported with the item id and answered
            // with the fallback before the switch.
            if (feedItem.getDescriptionKey() == null) {
                ErrorReporter.report((new Exception("Feed item " + feedItem.getId() + " has a null description key")));
                return fallbackString("{item.description_key}", "");
            } else {
                String descriptionKey = feedItem.getDescriptionKey();
                switch (descriptionKey) {
                    case "this_weekend":
                        return context.getString(R.string.thisWeekend);
                    case "invited_you":
                        return context.getString(R.string.invitedYou);
                    case "commented":
                    // commented and posted share one branch. A photo variant is chosen when the
                    // post has an image id above 0, and an event variant when the item is not
                    // single and has an event stub. Example: isSingle false, an event stub and
                    // image id 42 give postedEventPhoto; the same item with isSingle true gives
                    // postedPhoto.
                    case "posted":
                        if (!isSingle && feedItem.getObject().getEventStub() != null) {
                            if (feedItem.getObject().getPost() != null && feedItem.getObject().getPost().getImageId() > 0L) {
                                return context.getString(R.string.postedEventPhoto);
                            } else {
                                return context.getString(R.string.postedEvent);
                            }
                        } else if (feedItem.getObject().getPost() != null && feedItem.getObject().getPost().getImageId() > 0L) {
                            return context.getString(R.string.postedPhoto);
                        } else {
                            return context.getString(R.string.posted);
                        }
                    case "tracked":
                        return context.getString(R.string.tracked);
                    case "posted_trailer":
                        return context.getString(R.string.postedTrailer);
                    case "next_month":
                        return context.getString(R.string.nextMonth);
                    case "shared":
                        return context.getString(R.string.shared);
                    case "likes_your_activity":
                        return context.getString(R.string.likesYourActivity);
                    case "ask_rate":
                        return context.getString(R.string.askRate);
                    case "playing_today":
                        return context.getString(R.string.playingToday);
                    case "rsvp_going":
                        return context.getString(R.string.rsvped);
                    // rsvp_maybe shows the same rsvped text as rsvp_going, so the two answers are
                    // not told apart here.
                    case "rsvp_maybe":
                        return context.getString(R.string.rsvped);
                    case "playing_tomorrow":
                        return context.getString(R.string.playingTomorrow);
                    case "requested_play_city":
                        return context.getString(R.string.requestedPlayCity);
                    case "on_sale_today":
                        return context.getString(R.string.onSaleToday);
                    case "on_sale_tomorrow":
                        return context.getString(R.string.onSaleTomorrow);
                    case "next_week":
                        return context.getString(R.string.nextWeek);
                    case "listened_to":
                        return context.getString(R.string.listenedTo);
                    case "rated_event":
                        return context.getString(R.string.ratedEvent);
                    case "just_announced":
                        return context.getString(R.string.justAnnounced);
                    case "watched_trailer":
                        return context.getString(R.string.watchedTrailer);
                    default:
                        // Unknown keys build a placeholder in braces, but fallbackString returns
                        // its second argument, so the visible result is the empty string.
                        return fallbackString("{" + feedItem.getDescriptionKey() + "}", "");
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            return fallbackString("{item.description_key}", "");
        }
    }

    /**
     * Builds the format arguments that go with getFeedItemDescription for the same key. Returns
     * null for a null key and for keys whose text takes no arguments. Unlike the description
     * method, nothing is caught here, so a missing object or stub throws to the caller.
     */
    public static String[] getFeedItemArgs(Context context, FeedItemInterface feedItem, boolean isSingle) {
        if (feedItem.getDescriptionKey() == null) {
            return null;
        } else {
            String descriptionKey = feedItem.getDescriptionKey();
            switch (descriptionKey) {
                case "commented":
                    // commented reads the event stub directly and yields the artist name, then the
                    // venue name, then the venue location, with the last two defaulting to an
                    // empty string.
                    return new String[]{feedItem.getObject().getEventStub().getArtistName(), feedItem.getObject().getEventStub().getVenueNameOr(""), feedItem.getObject().getEventStub().getVenueLocationOr("")};
                case "posted":
                    // Mirrors the event branch in getFeedItemDescription: only a non-single item
                    // with an event stub gets an argument, and every other posted item gets null.
                    if (!isSingle && feedItem.getObject().getEventStub() != null) {
                        String artistName = feedItem.getObject().getEventStub().getArtistName();
                        if (artistName == null) {
                            artistName = fallbackString("{item.event.artist_name}", "");
                        }

                        StringBuilder sb = new StringBuilder(artistName);
                        // Builds a possessive from the artist name, where a name ending in
                        // lowercase s gets only an apostrophe. Example: Drums becomes Drums' and
                        // Band becomes Band's. A null name became the empty fallback above and
                        // ends up as just 's.
                        if (!artistName.endsWith("s")) {
                            sb.append("'s");
                        } else {
                            sb.append("'");
                        }

                        // The possessive, the venue name and the venue location are formatted into
                        // postedAtEvent, and that whole sentence is the single argument returned.
                        return new String[]{context.getString(R.string.postedAtEvent, sb.toString(), feedItem.getObject().getEventStub().getVenueNameOr(""), feedItem.getObject().getEventStub().getVenueLocationOr(""))};
                    } else {
                        return null;
                    }
                case "ask_rate":
                case "rated_event":
                    // Both rating keys pass the event's formatted title as their one argument.
                    return new String[]{feedItem.getObject().getEventStub().getFormattedTitle(context)};
                case "requested_play_city":
                    // The argument order is the artist name, then the requested location.
                    return new String[]{feedItem.getObject().getArtistStub().getName(), feedItem.getObject().getLocation()};
                case "listened_to":
                    return new String[]{feedItem.getObject().getArtistStub().getName()};
                default:
                    return null;
            }
        }
    }

    /**
     * Returns the text for a feed group by switching on its verb, and formats the number of
     * activities into the string for count-bearing verbs. As in getFeedItemDescription, exceptions
     * are reported and become the empty fallback.
     */
    public static String getFeedGroupDescription(Context context, FeedGroupInterface group, boolean aggregated) {
        try {
            if (group.getVerb() == null) {
                // A null verb is reported using the group id and answered with the fallback before
                // the switch.
                ErrorReporter.report((new Exception("Feed item " + group.getGroupId() + " has a null description key")));
                return fallbackString("{group.verb}", "");
            } else {
                String verb = group.getVerb();
                switch (verb) {
                    case "artist_post":
                        return context.getString(R.string.posted);
                    case "message_rsvps":
                        return context.getString(R.string.posted);
                    case "listen":
                        return context.getString(R.string.listened);
                    case "artist_tracking":
                        // Count verbs pass the activity list size as the format argument. Example:
                        // four activities format trackedArtists with 4.
                        return context.getString(R.string.trackedArtists, group.getActivities().size());
                    case "promote":
                        // promote and event_announcement return fixed English words rather than
                        // string resources, so they are not localized.
                        return "promoted";
                    case "like":
                        return context.getString(R.string.liked);
                    case "rate":
                        return context.getString(R.string.ratedCount, group.getActivities().size());
                    case "rsvp":
                        return context.getString(R.string.rsvpCount, group.getActivities().size());
                    case "user_post":
                        return context.getString(R.string.posted);
                    case "post_trailer":
                        return context.getString(R.string.postedTrailer);
                    case "event_announcement":
                        return "announced";
                    case "request":
                        int count = group.getActivities().size();
                        // The plural form is chosen by count, and count is also its format
                        // argument. Example: count 1 picks the singular form, formatted with 1.
                        String single = context.getResources().getQuantityString(R.plurals.requests, count, count);

                        String city;
                        try {
                            // The city comes from the first activity's object. If that lookup
                            // throws, as it does for an empty activity list, the group actor's
                            // user location is used instead. An exception from that second lookup
                            // reaches the outer catch.
                            city = group.getActivities().get(0).getObject().getLocation();
                        } catch (Exception e) {
                            city = group.getGroupActor().getUser().getLocation();
                        }

                        // The plural phrase and the city fill the two slots of requestedPlayCity.
                        return context.getString(R.string.requestedPlayCity, single, city);
                    case "watch_trailer":
                        return context.getString(R.string.watchTrailer);
                    case "user_tracking":
                        return context.getString(R.string.trackedUsers, group.getActivities().size());
                    default:
                        return fallbackString("{" + group.getVerb() + "}", "");
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            return fallbackString("{group.verb}", "");
        }
    }

    /**
     * Companion to getFeedGroupDescription in which only the tracking and rsvp verbs return an
     * argument: the activity count as text. Example: three activities give an array holding "3".
     * Every other verb, and a null verb, gives null.
     */
    public static String[] getFeedGroupArgs(Context ctx, FeedGroupInterface group, boolean aggregated) {
        if (group.getVerb() == null) {
            return null;
        } else {
            String verb = group.getVerb();
            switch (verb) {
                case "artist_tracking":
                case "rsvp":
                case "user_tracking":
                    return new String[]{String.valueOf(group.getActivities().size())};
                default:
                    return null;
            }
        }
    }

    public static String getGroupTitleForActor(Context context, FeedGroupInterface group) {
        // Type 0 means the title is led by the first activity's actor name.
        return getAggregatedTitle(context, group, 0);
    }

    public static String getGroupTitleForCount(Context context, FeedGroupInterface group) {
        // Type 1 means the title is led by the activity count.
        return getAggregatedTitle(context, group, 1);
    }

    /**
     * Joins a lead phrase and the verb label with one space. Type 0 uses the first activity's
     * actor name plus 's, and type 1 uses activityCount formatted with the number of activities. A
     * null group, or any other type, is reported and gets fallbackTitle. Example: type 1 with five
     * rsvp activities gives the activityCount text for 5, a space, then rsvpCountTitle.
     */
    public static String getAggregatedTitle(Context context, FeedGroupInterface group, int type) {
        if (group == null) {
            ErrorReporter.report((new Exception("unhandled group feed fragment activity title")));
            return context.getString(R.string.fallbackTitle);
        } else if (type == 0) {
            String verb = getAggregateVerbLabel(context, group.getVerb(), type);
            // Reads activity 0, so an empty activity list throws IndexOutOfBoundsException here.
            // The suffix is always 's, with no special case for names ending in s.
            return String.format("%s %s", group.getActivities().get(0).getActor().getActorName() + "'s", verb);
        } else if (type == 1) {
            String verb = getAggregateVerbLabel(context, group.getVerb(), type);
            return String.format("%s %s", context.getResources().getString(R.string.activityCount, group.getActivities().size()), verb);
        } else {
            ErrorReporter.report((new Exception("aggregation parameter not setCart")));
            return context.getString(R.string.fallbackTitle);
        }
    }

    /**
     * Maps a group verb and a title type to the label shown after the lead phrase. verb must be
     * non-null, because switching on a null String throws NullPointerException. A branch without a
     * return for the given type runs on until some later case returns or breaks, and a break leads
     * to announcedTitle. Example: listen with type 2 passes artist_tracking and request, reaches
     * the break after rate and returns announcedTitle; message_rsvps with type 2 lands on ask_rate
     * and returns askRateTitle.
     */
    public static String getAggregateVerbLabel(Context context, String verb, int type) {
        // A type other than 0 or 1 falls through to the following case.
        switch (verb) {
            case "rsvp":
                if (type == 0) {
                    return context.getString(R.string.rsvpActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.rsvpCountTitle);
                }
            case "artist_post":
            case "user_post":
                if (type == 0) {
                    return context.getString(R.string.postsActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.postsCountTitle);
                }
            case "listen":
                if (type == 0) {
                    return context.getString(R.string.listenActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.listened);
                }
            case "artist_tracking":
            case "user_tracking":
                if (type == 0) {
                    return context.getString(R.string.trackingActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.trackingCountTitle);
                }
            case "request":
                if (type == 0) {
                    return context.getString(R.string.requestActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.requestCountTitle);
                }
            case "rate":
                if (type == 0) {
                    return context.getString(R.string.rateActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.rateCountTitle);
                }
                break;
            case "message_rsvps":
                if (type == 0) {
                    return context.getString(R.string.messageRsvpsActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.postsCountTitle);
                }
            case "comment":
                if (type == 0) {
                    return context.getString(R.string.commentActorTitle);
                } else if (type == 1) {
                    return context.getString(R.string.commentCountTitle);
                }
            case "ask_rate":
                // ask_rate, invite, like and post_trailer return one label whatever the type is.
                return context.getString(R.string.askRateTitle);
            case "invite":
                return context.getString(R.string.invitedYou);
            case "like":
                return context.getString(R.string.liked);
            case "watch_trailer":
                if (type == 0) {
                    return context.getString(R.string.watchTrailer);
                } else if (type == 1) {
                    return context.getString(R.string.watchTrailerCountTitle);
                }
            case "post_trailer":
                return context.getString(R.string.postTrailerTitle);
            case "event_announcement":
                // event_announcement breaks out of the switch and so returns announcedTitle.
                break;
            default:
                // Unknown verbs yield the empty fallback.
                return fallbackString("{" + verb + "}", "");
        }
        return context.getString(R.string.announcedTitle);
    }

    /**
     * Returns fallback as given; every caller here passes the empty string, so placeholders such
     * as {group.verb} never reach the screen.
     */
    public static String fallbackString(String string, String fallback) {
        return fallback;
    }
}
