/*
 * Renders an event card. bind fills the title, city, date and artwork through bindHeader, and
 * shows a lineup line only when the event name does not already contain the followed artist. bind
 * also sets a root click handler that collects the info sections and opens showDetailsDialog.
 * bindHeader can also be called alone to fill just the header fields. The activity supplies the
 * image loader, analytics and startActivity; when it is null, no artwork loads and map taps do
 * nothing.
 */
package com.elvavik.ticketmaster.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.activity.BaseActivity;
import com.elvavik.image.ImageDisplayOptions;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.elvavik.ticketmaster.model.EventSection;
import com.elvavik.ticketmaster.model.TicketmasterEvent;

import java.util.ArrayList;

/**
 * View used for showing various information about a ticket event.
 */
public class TicketInfoView extends RelativeLayout {

    private ImageView artworkImage;
    private ImageView mapView;
    private TextView titleView;
    private TextView lineupView;
    private TextView locationView;
    private TextView dateView;
    private View rootView;

    public TicketInfoView(Context context) {
        super(context);
        initViews();
    }

    public TicketInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TicketInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every field comes from the inflated layout. setElevation is guarded because the method
     * exists only from API 21.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticket_info_view, this, true);
        artworkImage = (ImageView) findViewById(R.id.wtiv_image);
        mapView = (ImageView) findViewById(R.id.wtiv_map);
        titleView = (TextView) findViewById(R.id.wtiv_title_text);
        lineupView = (TextView) findViewById(R.id.wtiv_lineup);
        locationView = (TextView) findViewById(R.id.wtiv_location_text);
        dateView = (TextView) findViewById(R.id.wtiv_date_text);
        rootView = findViewById(R.id.wtiv_root);

        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(getResources().getDimension(R.dimen.list_item_elevation));
        }
    }

    /**
     * artistName, the event name, the venue and the venue location are all dereferenced without
     * checks, so none of them may be null.
     */
    public void bind(final TicketmasterEvent event, final BaseActivity activity, String artistName, final Intent mapIntent) {
        Logger.log("Checking if artist is in lineup", artistName);
        String lowerCase = artistName.toLowerCase();

        // If the event title already names the artist, hide the lineup. Otherwise, show all the artists.
        if (event.getName().toLowerCase().contains(lowerCase)) {
            lineupView.setVisibility(GONE);
            // Changing the layout params in place does not resize the artwork by itself; the
            // requestLayout call after the branch applies the new height.
            artworkImage.getLayoutParams().height = (int) getResources().getDimension(R.dimen.widget_ticket_info_height);
        } else {
            lineupView.setVisibility(VISIBLE);
            artworkImage.getLayoutParams().height = (int) getResources().getDimension(R.dimen.widget_ticket_info_height_with_lineup);

            // Comma separated lineup, with the artist moved right after the first entry
            StringBuilder stringBuilder = new StringBuilder();
            boolean isFollowedArtistInLineup = false;

            // Trace for lineup [X, A, Y] with artist A: index 0 appends X, then ", A" because A is
            // listed and is not first, and sets the flag. A is then skipped at index 1 and Y
            // appended, giving "X, A, Y". For [A, X] the flag never sets and the result is "A, X".
            // contains() is case-sensitive, so an artist listed with different casing stays in
            // place. An empty lineup gives an empty string.
            for (int itemNumber = 0; itemNumber < event.getLineup().size(); itemNumber++) {
                if (itemNumber == 0) {
                    stringBuilder.append(event.getLineup().get(itemNumber));

                    if (!isFollowedArtistInLineup) {
                        if (event.getLineup().contains(artistName) && !event.getLineup().get(itemNumber).equalsIgnoreCase(artistName)) {
                            isFollowedArtistInLineup = true;
                            stringBuilder.append(", ").append(artistName);
                        }
                    }
                } else {
                    if (isFollowedArtistInLineup) {
                        if (!event.getLineup().get(itemNumber).equalsIgnoreCase(artistName)) {
                            stringBuilder.append(", ").append(event.getLineup().get(itemNumber));
                        }
                    } else {
                        stringBuilder.append(", ").append(event.getLineup().get(itemNumber));
                    }
                }
            }

            lineupView.setText(stringBuilder.toString());
        }

        requestLayout();

        // Formatted in the venue's time zone and captured by the click listener, so the dialog
        // shows the same date string as the card.
        final String dateString = DateUtils.formatDate(event.getDate(), "MMM dd - h:mm a", event.getVenue().getLocation().getTimeZone());
        bindHeader(activity, event.getName(), event.getVenue().getCity(), dateString, event.getImageUrl(), mapIntent);

        // Replaces any earlier root listener, so rebinding a reused view points clicks at the new
        // event. The info sections are read at click time, not at bind time.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String locationString = event.getVenue().getName() + " - " + event.getVenue().getCity();

                String eventGeneralInfo = null;
                String webInfo = null;

                // A null section list or a null section type is skipped, and types other than
                // these two are ignored. If two sections share a type, the later one wins.
                if (event.getInfoSections() != null) {
                    for (EventSection eventSection : event.getInfoSections()) {
                        if (eventSection.getType() != null) {
                            switch (eventSection.getType()) {
                                case "eventgeneralinfo":
                                    eventGeneralInfo = eventSection.getText();
                                    break;
                                case "webinfo":
                                    webInfo = eventSection.getText();
                                    break;
                            }
                        }
                    }
                }

                // Passes the raw lineup list, not the reordered string shown on the card.
                showDetailsDialog(activity, event.getImageUrl(), event.getName(), dateString, locationString, event.getLineup(), eventGeneralInfo, webInfo);
            }
        });
    }

    /**
     * The map icon appears only for a non-null mapIntent. A tap tracks the click in analytics
     * first, then starts the intent.
     */
    public void bindHeader(final BaseActivity activity, String title, String location, String date, String imageUrl, final Intent mapIntent) {
        titleView.setText(title);
        locationView.setText(location);
        dateView.setText(date);

        if (activity != null){
            // With a null activity nothing is loaded, and the image view keeps whatever it showed
            // before.
            activity.getImageLoader().displayImage(imageUrl, artworkImage, ImageDisplayOptions.create(getContext()), null);
        }

        if (mapIntent != null) {
            mapView.setVisibility(View.VISIBLE);
            mapView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null){
                        activity.getAnalyticsHelper().trackEvent("Button Click", "Map");
                        activity.startActivity(mapIntent);
                    }
                }
            });
        } else {
            mapView.setVisibility(View.GONE);
        }
    }

    /**
     * artists must not be null, because its size is read in the loop. A null webInfo or
     * generalInfo hides that row.
     */
    public void showDetailsDialog(BaseActivity activity, String imageUrl, String title, String date, String place, ArrayList<String> artists, String generalInfo, String webInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        android.view.LayoutInflater inflater = LayoutInflater.from(getContext());
        builder.setView(inflater.inflate(R.layout.dialog_ticket_info_view, null));

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog's content views exist only after show() has built the dialog, so every
        // findViewById on the dialog must come after this call.
        AlertDialog dialog = builder.show();
        ImageView artworkImage = (ImageView) dialog.findViewById(R.id.dtiv_image);
        TextView ticketTitle = (TextView) dialog.findViewById(R.id.dtiv_title);
        TextView ticketDate = (TextView) dialog.findViewById(R.id.dtiv_date);
        TextView ticketLocation = (TextView) dialog.findViewById(R.id.dtiv_location);
        TextView ticketLineup = (TextView) dialog.findViewById(R.id.dtiv_lineup);
        TextView ticketWebInfo = (TextView) dialog.findViewById(R.id.dtiv_web_info);
        TextView ticketGeneralInfo = (TextView) dialog.findViewById(R.id.dtiv_event_general_info);

        if (activity != null) {
            activity.getImageLoader().displayImage(imageUrl, artworkImage, ImageDisplayOptions.create(getContext()), null);
        }

        ticketTitle.setText(title);
        ticketDate.setText(date);
        ticketLocation.setText(place);

        ticketWebInfo.setText(webInfo);
        ticketGeneralInfo.setText(generalInfo);
        if (webInfo == null) {
            ticketWebInfo.setVisibility(GONE);
        }
        if (generalInfo == null) {
            ticketGeneralInfo.setVisibility(GONE);
        }

        // Format: "featuring A, B, C, and D"
        StringBuilder lineupBuilder = new StringBuilder(getContext().getString(R.string.featuring));
        lineupBuilder.append(" ");
        String comma = getContext().getString(R.string.comma);
        String and = getContext().getString(R.string.and);
        // A separator goes before every entry except the first, and the last of two or more
        // entries also gets the "and" word. With two artists A and B, the text is the featuring
        // prefix, then "A", the comma string, then the "and" string before "B". One artist gets
        // just the prefix and the name; an empty list leaves the prefix and a trailing space.
        for (int artistIndex = 0; artistIndex < artists.size(); artistIndex++){
            if (artistIndex != 0){
                lineupBuilder.append(comma).append(" ");
            }
            if (artistIndex > 0 && artistIndex == artists.size() -1){
                lineupBuilder.append(and).append(" ");
            }
            lineupBuilder.append(artists.get(artistIndex));
        }

        ticketLineup.setText(lineupBuilder.toString());
        // Lets a tap outside the dialog dismiss it, in addition to the OK button.
        dialog.setCanceledOnTouchOutside(true);
    }
}
