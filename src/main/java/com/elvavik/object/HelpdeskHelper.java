/*
 * Builds requests and email intents for the support helpdesk and resolves the current user's
 * helpdesk customer id. Each case body starts from a common body (subject, priority, labels,
 * customer link and an inbound message) and adds custom fields with app version, OS level and
 * details of the reported item. fetchId runs a chain of steps: a saved id from the session is
 * reported at once. Otherwise a search by email is sent, and if that fails or finds nothing a new
 * customer is created, and the listener gets the id or an error. Wherever an email is needed, the
 * account email is used or, when the user has none, an address generated from the user id.
 */
package com.elvavik.object;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.android.volley.VolleyError;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ApiResponse;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.r.DateUtils;
import com.elvavik.r.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class HelpdeskHelper {

    /**
     * Every helpdesk URL below is this prefix plus a path, so it must keep its trailing slash.
     */
    public static final String HELPDESK_API_BASE_URL = "https://helpdesk.example/api/v2/";
    /**
     * Fallback address format used when the user has no email; the %d takes the numeric user id,
     * e.g. user id 42 fills it with 42.
     */
    public static final String HELPDESK_EMAIL_FORMAT = "%d@users.example";

    // interface used to respond to when we have successfully fetched the id
    public interface OnHelpdeskIdFetchedListener {
        /**
         * On success id is the helpdesk customer id and error is null; on any failure id is -1 and
         * error describes the cause.
         */
        public void onHelpdeskIdFetched(int id, VolleyError error);
    }

    // a reference to the listener for the fetching of the helpdesk id
    private OnHelpdeskIdFetchedListener mIdFetchedListener;

    // a reference to the volley context for the fetch id task
    private ApiResponse mVolleyContext;

    /**
     * Parse a json response from getting the current helpdesk id and save to preferences
     * This is used by fetchId
     *
     * @param idResponse a json response holding "total_entries" and the id at
     *                   "_embedded" / "entries" [0] / "id"
     * @return the id or -1 if not parsed
     */
    public static int parseCurrentIdResponseAndSaveIdToPrefs(JsonObject idResponse) {
        // Stays -1 when total_entries is 0 or less, so an empty search result looks the same to
        // callers as a parse failure.
        int id = -1;
        // A missing key or wrong JSON type throws inside the try and becomes -1; the id reaches
        // the session only after every step parsed.
        try {
            int total = idResponse.get("total_entries").getAsInt();
            if (total > 0) {
                JsonObject embedded = idResponse.getAsJsonObject("_embedded");
                JsonArray entries = embedded.getAsJsonArray("entries");
                // Only the first entry is used when the search matches several customers.
                JsonObject user = entries.get(0).getAsJsonObject();
                id = user.get("id").getAsInt();
                AppSession.getInstance().setHelpdeskId(id);
            }
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logMessage("error parsing get helpdesk id json response");
            id = -1;
        }

        return id;
    }

    /**
     * Parse a json response from creating a new helpdesk id and save to preferences
     * This is used by fetchId
     *
     * @param idResponse a json response holding the "id"
     * @return the id or -1 if not parsed
     */
    public static int parseNewIdResponseAndSaveToPrefs(JsonObject idResponse) {
        int id = -1;
        try {
            // The id is read from the top level of the create response, unlike the search
            // response, where it sits inside the embedded entries.
            id = idResponse.get("id").getAsInt();
            AppSession.getInstance().setHelpdeskId(id);
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logMessage("error parsing new helpdesk id json response");
            id = -1;
        }

        return id;
    }

    /**
     * Builds the customer search URL for the current user's email; Uri.encode escapes characters
     * such as '@' and '+' so the address survives as a query value.
     */
    public static String getGetCurrentHelpdeskIdUrl() {
        String email;
        if (AppSession.getInstance().getUser().hasEmail()) {
            email = AppSession.getInstance().getEmail();
        } else {
            // no email, build test email
            email = String.format(HELPDESK_EMAIL_FORMAT, AppSession.getInstance().getUserId());
        }
        return HELPDESK_API_BASE_URL + "customers/search?email=" + Uri.encode(email);
    }

    public static String getCreateNewUserUrl() {
        return HELPDESK_API_BASE_URL + "customers";
    }

    /**
     * Body for creating a customer: a single email entry of type "other", the session's first and
     * last names, and the user id as external_id so the record can be matched back to the app
     * user.
     */
    public static JsonObject getCreateNewUserBody() {
        String email;
        if (AppSession.getInstance().getUser().hasEmail()) {
            email = AppSession.getInstance().getEmail();
        } else {
            // no email, build test email
            email = String.format(HELPDESK_EMAIL_FORMAT, AppSession.getInstance().getUserId());
        }

        // create json body
        JsonObject requestBody = new JsonObject();

        JsonArray emails = new JsonArray();

        JsonObject emailObject = new JsonObject();
        emailObject.addProperty("type", "other");
        emailObject.addProperty("value", email);

        emails.add(emailObject);

        requestBody.add("emails", emails);

        requestBody.addProperty("first_name", AppSession.getInstance().getFirstName());
        requestBody.addProperty("last_name", AppSession.getInstance().getLastName());
        requestBody.addProperty("external_id", AppSession.getInstance().getUserId());

        return requestBody;
    }

    public static String getSubmitCaseUrl() {
        return HELPDESK_API_BASE_URL + "cases";
    }

    /**
     * artistStub is always read; eventStub may be null, in which case only artist fields and the
     * fan-count bucket are added.
     */
    public static JsonObject getReportEventCaseBody(ArtistStub artistStub, EventStub eventStub, HelpdeskCase helpdeskCase, Context context) {
        JsonObject requestBody = getCommonJsonBody(helpdeskCase);

        JsonObject customFields = getBaseCustomFieldsJsonObject(context);
        customFields.addProperty("artist_id", artistStub.getId());

        if (eventStub != null) {
            customFields.addProperty("event_id", eventStub.getId());
            // artist_event_id is taken from the event stub's own artist id, not from artistStub,
            // so both ids are sent.
            customFields.addProperty("artist_event_id", eventStub.getArtistId());
            // The event link puts the event id into the %s slot of a fixed page format.
            customFields.addProperty("event_link", String.format("http://www.events.example/artist_events/%s?came_from=206", eventStub.getId()));
        }

        // The bucket label comes from the artist's tracker count, e.g. 12,000 gives "Between 10k
        // and 50k".
        addBiggestFanCount(customFields, artistStub.getTrackerCount());

        requestBody.add("custom_fields", customFields);


        return requestBody;
    }

    /**
     * Feed-item case: the common body plus base custom fields and the activity id, with no
     * fan-count bucket.
     */
    public static JsonObject getReportFeedItemCaseBody(int mActivityId, HelpdeskCase helpdeskCase, Context context) {
        JsonObject requestBody = getCommonJsonBody(helpdeskCase);

        JsonObject customFields = getBaseCustomFieldsJsonObject(context);
        customFields.addProperty("activity_id", mActivityId);

        requestBody.add("custom_fields", customFields);

        return requestBody;
    }

    /**
     * Ticket case: ticket is read without a null check, so a ticket is required here; artist id
     * and tracker count come in as plain numbers.
     */
    public static JsonObject getReportTicketCaseBody(int artistId, int trackerCount, Ticket ticket, HelpdeskCase helpdeskCase, Context context) {
        JsonObject requestBody = getCommonJsonBody(helpdeskCase);

        JsonObject customFields = getBaseCustomFieldsJsonObject(context);
        customFields.addProperty("artist_id", artistId);

        customFields.addProperty("event_id", ticket.getEventId());
        customFields.addProperty("ticket_seller_id", ticket.getId());
        customFields.addProperty("ticket_external_event_id", ticket.getExternalEventId());
        customFields.addProperty("ticket_url", ticket.getUrl());
        customFields.addProperty("event_link", String.format("http://www.events.example/artist_events/%s?came_from=206", ticket.getEventId()));

        addBiggestFanCount(customFields, trackerCount);

        requestBody.add("custom_fields", customFields);


        return requestBody;
    }

    /**
     * Custom fields shared by every case body; if the package lookup throws, the version field is
     * left out and the other fields are still returned.
     */
    private static JsonObject getBaseCustomFieldsJsonObject(Context context) {
        JsonObject customFields = new JsonObject();
        customFields.addProperty("artist_fan_other", "Fan");
        customFields.addProperty("fb_or_mobile", "Mobile");
        customFields.addProperty("ios_or_android", "Android");
        try {
            // The app's version name is read from its own package info; flag 0 requests no extra
            // details.
            customFields.addProperty("bit_mobile_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        // The platform API level is sent as a number, not as a release name.
        customFields.addProperty("phone_os_version", Build.VERSION.SDK_INT);
        return customFields;
    }

    /**
     * Each bound is an exclusive upper limit: 999 gives "Less than 1k", 1,000 gives "Between 1k
     * and 10k", 999,999 gives "Between 500k and 1mm" and 1,000,000 gives "Over 1mm"; negative
     * counts fall into the lowest bucket.
     */
    private static void addBiggestFanCount(JsonObject customFields, int trackerCount) {
        String artistFanCountRange;
        if (trackerCount < 1000) {
            artistFanCountRange = "Less than 1k";
        } else if (trackerCount < 10000) {
            artistFanCountRange = "Between 1k and 10k";
        } else if (trackerCount < 50000) {
            artistFanCountRange = "Between 10k and 50k";
        } else if (trackerCount < 100000) {
            artistFanCountRange = "Between 50k and 100k";
        } else if (trackerCount < 500000) {
            artistFanCountRange = "Between 100k and 500k";
        } else if (trackerCount < 1000000) {
            artistFanCountRange = "Between 500k and 1mm";
        } else {
            artistFanCountRange = "Over 1mm";
        }
        customFields.addProperty("biggest_artist_fan_count", artistFanCountRange);
    }

    /**
     * Fields shared by every case body: new status, the email type, and the customer linked by an
     * href built from the case's customer id. An inbound, received message is included, from the
     * user's email to the fixed support address, carrying the case subject and message.
     */
    private static JsonObject getCommonJsonBody(HelpdeskCase helpdeskCase) {
        // build common request body
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("type", "email");
        requestBody.addProperty("subject", helpdeskCase.getSubject());
        requestBody.addProperty("priority", helpdeskCase.getPriority());
        // The labels array is sent as a single string produced by DateUtils.join, not as a JSON
        // array.
        requestBody.addProperty("labels", DateUtils.join(helpdeskCase.getLabels()));
        requestBody.addProperty("status", "new");

        JsonObject customerObject = new JsonObject();
        // The href path is built from the case's customer id, so the case must hold the id from
        // fetchId or the link points at the wrong customer.
        customerObject.addProperty("href", "/api/v2/customers/" + helpdeskCase.getCustomerId());
        customerObject.addProperty("class", "customer");

        JsonObject links = new JsonObject();
        links.add("customer", customerObject);
        requestBody.add("_links", links);

        String email;
        if (AppSession.getInstance().getUser().hasEmail()) {
            email = AppSession.getInstance().getEmail();
        } else {
            // no email, build test email
            email = String.format(HELPDESK_EMAIL_FORMAT, AppSession.getInstance().getUserId());
        }

        JsonObject message = new JsonObject();
        message.addProperty("direction", "in");
        message.addProperty("status", "received");
        message.addProperty("from", email);
        message.addProperty("to", "support@support.example");
        message.addProperty("subject", helpdeskCase.getSubject());
        message.addProperty("body", helpdeskCase.getMessage());

        requestBody.add("message", message);
        return requestBody;
    }

    /**
     * Plain-text body for flagging an event: subject and message sections appear only when not
     * null, and the artist and event lines only when eventStub is given. The user and labels lines
     * are always written.
     */
    public static Intent getFlagEventEmailIntent(HelpdeskCase helpdeskCase, EventStub eventStub) {
        StringBuilder builder = new StringBuilder();
        if (helpdeskCase.getSubject() != null){
            builder.append("Subject - ").append(helpdeskCase.getSubject()).append("\n\n");
        }
        builder.append("User - ").append(helpdeskCase.getCustomerId()).append("\n");

        if (eventStub != null) {
            // Artist name and id come from the event stub's artist stub, not from a separate
            // argument.
            builder.append("Artist - ").append(eventStub.getArtistStub().getName()).append(" ").append(eventStub.getArtistStub().getId()).append("\n");
            builder.append("Event - ").append(eventStub.getId()).append("\n\n");
        }

        builder.append("Labels - ").append(DateUtils.join(helpdeskCase.getLabels())).append("\n\n");

        if (helpdeskCase.getMessage() != null) {
            builder.append("Message").append("\n").append(helpdeskCase.getMessage()).append("\n");
        }

        return buildIntent(helpdeskCase.getSubject(), builder.toString());
    }

    /**
     * Same layout as the flag-event text, with an artist line in place of the event section when
     * artistStub is given.
     */
    public static Intent getReportMissingEventEmailIntent(HelpdeskCase helpdeskCase, ArtistStub artistStub) {
        StringBuilder builder = new StringBuilder();
        if (helpdeskCase.getSubject() != null){
            builder.append("Subject - ").append(helpdeskCase.getSubject()).append("\n\n");
        }
        builder.append("User - ").append(helpdeskCase.getCustomerId()).append("\n");

        if (artistStub != null) {
            builder.append("Artist - ").append(artistStub.getName()).append(" ").append(artistStub.getId()).append("\n\n");
        }

        builder.append("Labels - ").append(DateUtils.join(helpdeskCase.getLabels())).append("\n\n");

        if (helpdeskCase.getMessage() != null) {
            builder.append("Message").append("\n").append(helpdeskCase.getMessage()).append("\n");
        }

        return buildIntent(helpdeskCase.getSubject(), builder.toString());
    }

    /**
     * Same layout, with the feed item's id as the only item detail.
     */
    public static Intent getReportFeedItemEmailIntent(HelpdeskCase helpdeskCase, ActivityFeedItem activityFeedItem) {
        StringBuilder builder = new StringBuilder();
        if (helpdeskCase.getSubject() != null){
            builder.append("Subject - ").append(helpdeskCase.getSubject()).append("\n\n");
        }
        builder.append("User - ").append(helpdeskCase.getCustomerId()).append("\n");

        if (activityFeedItem != null) {
            builder.append("Feed Item - ").append(activityFeedItem.getId()).append("\n\n");
        }

        builder.append("Labels - ").append(DateUtils.join(helpdeskCase.getLabels())).append("\n\n");

        if (helpdeskCase.getMessage() != null) {
            builder.append("Message").append("\n").append(helpdeskCase.getMessage()).append("\n");
        }

        return buildIntent(helpdeskCase.getSubject(), builder.toString());
    }

    /**
     * Same layout, with the ticket's id, optional external event id and event id as the item
     * section.
     */
    public static Intent getReportTicketEmailIntent(HelpdeskCase helpdeskCase, Ticket ticket) {
        StringBuilder builder = new StringBuilder();
        if (helpdeskCase.getSubject() != null){
            builder.append("Subject - ").append(helpdeskCase.getSubject()).append("\n\n");
        }
        builder.append("User - ").append(helpdeskCase.getCustomerId()).append("\n");

        if (ticket != null) {
            builder.append("Ticket ID - ").append(ticket.getId()).append("\n");
            // The external event id line appears only when the ticket has one, so tickets without
            // it get two detail lines instead of three.
            if (ticket.getExternalEventId() != null) {
                builder.append("Ticket External Event Id - ").append(ticket.getExternalEventId()).append("\n");
            }
            builder.append("Event ID - ").append(ticket.getEventId()).append("\n\n");
        }

        builder.append("Labels - ").append(DateUtils.join(helpdeskCase.getLabels())).append("\n\n");

        if (helpdeskCase.getMessage() != null) {
            builder.append("Message").append("\n").append(helpdeskCase.getMessage()).append("\n");
        }

        return buildIntent(helpdeskCase.getSubject(), builder.toString());
    }

    /**
     * ACTION_SEND intent to the fixed support mailbox with the subject and body as extras; the
     * subject extra is null when the case has no subject.
     */
    private static Intent buildIntent(String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support_android@support.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    /**
     * If the id has already been fetched, the listener is called immediately, triggering
     * onHelpdeskIdFetched.
     * Otherwise, the async network request will be dispatched.
     *
     * @param onIdFetchedListener used to call back when we have the id
     */
    public void fetchId(ApiResponse context, OnHelpdeskIdFetchedListener onIdFetchedListener) {
        // set our listener for when we have fetched the id
        mIdFetchedListener = onIdFetchedListener;

        // fetch the id
        fetchId(context);
    }

    /**
     * Keeps the context for the create step, which runs later from a callback; a positive saved id
     * skips all network calls.
     */
    private void fetchId(ApiResponse context) {
        mVolleyContext = context;

        // Create new api client for the helpdesk requests
        ApiClient apiClient = new ApiClient(mVolleyContext);

        Logger.logMessage("Fetching Id");

        // check if saved locally
        if (AppSession.getInstance().getHelpdeskId() > 0) {
            // have a saved id, call id fetched listener
            if (mIdFetchedListener != null) {
                // The saved id is reported with a null error, the same as a fresh successful
                // fetch.
                mIdFetchedListener.onHelpdeskIdFetched(AppSession.getInstance().getHelpdeskId(), null);
            } else {
                Logger.logException(new NullPointerException("No Id Fetched Listener"));
            }
            // Returns here so a saved id never triggers a search or a create.
            return;
        }

        // don't have a saved id, fetch id
        apiClient.get(new ResponseListener<JsonObject>() {
            // A search hit with a positive id goes straight to the listener; an empty or
            // unparseable result falls through to creating a customer.
            @Override
            public void onResponse(JsonObject idResponse) {
                // parse the response and save to preferences
                int id = parseCurrentIdResponseAndSaveIdToPrefs(idResponse);
                Logger.logMessage("Fetch Id Response", id);

                // determine if successful
                if (id > 0 && mIdFetchedListener != null) {
                    // successfully got the id, notify listener
                    mIdFetchedListener.onHelpdeskIdFetched(id, null);
                } else {
                    // no usable id, so create user
                    createHelpdeskId(mVolleyContext);
                }
            }

            // callback for error fetching the id
            @Override
            public void onErrorResponse(VolleyError error) {
                // the id was not able to be fetched, try to create a new user
                Logger.logMessage("Error fetching Helpdesk Id", error);
                // A failed search also falls back to creating a customer, so a search error never
                // reaches the listener by itself.
                createHelpdeskId(mVolleyContext);
            }
        });
    }

    /**
     * Creates a new user in helpdesk
     *
     * @param context context
     */
    private void createHelpdeskId(ApiResponse context) {
        // do we have a context?
        Logger.logMessage("Creating Id");
        // With a null context nothing is sent and the listener gets no callback at all.
        if (context != null) {
            // create new user in helpdesk
            ApiClient apiClient = new ApiClient(context);
            apiClient.post(new ResponseListener<JsonObject>() {
                // A create response without a positive id is reported as -1 with a VolleyError
                // carrying the parsed value, e.g. "Id was not greater than 0, -1".
                @Override
                public void onResponse(JsonObject idResponse) {
                    // successfully created new user in helpdesk, get their newly created id
                    int id = parseNewIdResponseAndSaveToPrefs(idResponse);
                    Logger.logMessage("Create Id Response", id);

                    // did we get an id response?
                    if (id > 0 && mIdFetchedListener != null) {
                        // trigger listener
                        mIdFetchedListener.onHelpdeskIdFetched(id, null);
                    } else {
                        if (mIdFetchedListener != null) {
                            Logger.logMessage("Error creating new helpdesk user");
                            // an error occurred creating the user, notify the id fetched listener
                            mIdFetchedListener.onHelpdeskIdFetched(-1,
                                    new VolleyError("Id was not greater than 0, " + String.valueOf(id)));
                        } else {
                            Logger.logException(new NullPointerException("No Id Fetched Listener"));
                        }

                    }

                }

                // error callback for creating a new user in helpdesk failing
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure during creation passes the original error to the listener
                    // with id -1.
                    Logger.logMessage("An error occurred creating helpdesk user", error);
                    // an error occurred creating the user, notify the id fetched listener
                    if (mIdFetchedListener != null) {
                        mIdFetchedListener.onHelpdeskIdFetched(-1, error);
                    } else {
                        Logger.logException(new NullPointerException("No Id Fetched Listener"));
                    }
                }
            });
        } else {
            Logger.logMessage("Context is null, this is bad");
        }
    }
}
