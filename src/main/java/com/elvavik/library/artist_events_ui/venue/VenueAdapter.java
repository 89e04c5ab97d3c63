/*
 * Builds the venue screen as one flat list of typed rows for a RecyclerView. setVenue turns a
 * VenueDetail into VenueListItem entries, getItemViewType exposes each entry's type constant,
 * onCreateViewHolder picks a holder class for that type and onBindViewHolder fills it from the
 * entry at the same position. Event, info and details holders report taps through one shared
 * OnItemClickListener, which looks up the tapped entry by adapter position and forwards it to the
 * VenueListener set with setListener. Until setVenue runs, the list holds a single placeholder
 * row, and info rows read the venue field that setVenue stores.
 */
package com.elvavik.library.artist_events_ui.venue;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.LocationLatLong;
import com.elvavik.library.core.model.TypedListItem;
import com.elvavik.library.core.model.venue.VenueDetail;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.screen.settings.HeaderViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppUtils;
import unnamed.DateRangeFormatter;
import unnamed.ExternalLinkMapper;
import unnamed.ImageLoader2;
import unnamed.LinkHighlightMovementMethod;
import unnamed.ListUtils;
import unnamed.Log2;
import unnamed.OnItemClickListener;
import unnamed.PlaceholderViewHolder;
import unnamed.Placeholders;
import unnamed.SpacerViewHolder;
import unnamed.VenueInfoBinding;
import unnamed.ViewUtils;
import unnamed.WebFragment;
import unnamed.WebViewTarget;

public class VenueAdapter extends RecyclerView.Adapter {
    /**
     * The venue last passed to setVenue. onBindViewHolder reads its id and isNiva flag for the
     * info row, so it must stay in step with the rows built from it in items.
     */
    private VenueDetail venue;
    /**
     * Rows in display order. RecyclerView position i is items.get(i), and getItemCount,
     * getItemViewType, onBindViewHolder and the click listener all index into this list directly.
     */
    private List<VenueListItem> items = new ArrayList<>();
    /**
     * Receives every user action from the list. It may be null: the click listener and the
     * info-row action check it at tap time and drop the tap if it is unset.
     */
    private VenueListener listener;

    private Context context;

    /**
     * The adapter starts with exactly one PLACEHOLDER row, so the list shows the placeholder
     * layout before any venue data arrives.
     */
    public VenueAdapter(Context context) {
        super();
        this.context = context;
        // hard-coded placeholder to show immediately before actual venue item
        items.add(new VenueListItem(VenueListItem.PLACEHOLDER));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns one of the VenueListItem type constants, which onCreateViewHolder switches on to
        // choose a holder.
        return items.get(position).getType();
    }

    /**
     * Rebuilds the row list from scratch in a fixed order. A location header and info row are
     * added only when the street address is non-empty. A header and about row are added only when
     * the description is non-empty. A carousel row is added when there are media links. Then come
     * an events header and one EVENT row per event, or a single FILLER_ITEM when there are none.
     * Example: a venue with an address and two events but no description or media gives HEADER,
     * VENUE_ITEM, HEADER, EVENT, EVENT.
     */
    public void setVenue(VenueDetail venue) {
        this.venue = venue;
        // Clearing also drops the constructor's placeholder row. A null venue therefore leaves the
        // list completely empty.
        items.clear();

        if (venue != null) {
            if (!TextUtils.isEmpty(venue.getStreetAddress())) {
                VenueListItem header = new VenueListItem(VenueListItem.HEADER);
                header.setTitle(context.getString(R.string.venue_location_header));
                items.add(header);

                String address = venue.getStreetAddress();
                // Example: street "12 Main St" with location "Oslo" becomes "12 Main St, Oslo".
                // With an empty location the street address is used alone.
                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(venue.getLocation())) {
                    address += ", " + venue.getLocation();
                }
                // The coordinates are paired with the composed address. The info holder shows that
                // address, and the same object is handed to onLocationClick when the row is
                // tapped.
                LocationLatLong location = new LocationLatLong(venue.getLatitude(), venue.getLongitude(),address);
                VenueListItem venueInfoItem = new VenueListItem(VenueListItem.VENUE_ITEM);
                venueInfoItem.setName(venue.getName());
                venueInfoItem.setLocation(location);
                venueInfoItem.setPremium(venue.isPremium());
                items.add(venueInfoItem);
            }

            if (!TextUtils.isEmpty(venue.getDescription())) {
                VenueListItem header = new VenueListItem(VenueListItem.HEADER);
                // The about header is the string resource followed by a space and the venue name.
                header.setTitle(context.getString(R.string.venue_about_header) + " " + venue.getName());
                items.add(header);

                if (venue.getDescription() != null) {
                    VenueListItem description = new VenueListItem(VenueListItem.ABOUT_ITEM);
                    description.setDescription(venue.getDescription());
                    // Each detail is turned into text here, so the details holder only handles
                    // strings. It hides a detail row only when the string it receives is empty.
                    description.setVenueType(String.valueOf(venue.getType()));
                    description.setCapacity(String.valueOf(venue.getCapacity()));
                    description.setAgeRequirement(String.valueOf(venue.getAgeRequirement()));
                    items.add(description);
                }
            }

            if (!ListUtils.isNullOrEmpty(venue.getMediaLinks())) {
                // Media links are converted by ExternalLinkMapper before being stored. The
                // carousel holder receives this converted list.
                List mediaLinks = ExternalLinkMapper.toExternalLinks(venue.getMediaLinks());
                VenueListItem mediaCarouselItem = new VenueListItem(VenueListItem.MEDIA_CAROUSEL_ITEM);
                mediaCarouselItem.setMediaLinks(mediaLinks);
                items.add(mediaCarouselItem);
            }

            if (!ListUtils.isNullOrEmpty(venue.getEvents())) {
                VenueListItem header = new VenueListItem(VenueListItem.HEADER);
                header.setTitle(context.getString(R.string.venue_events_header));
                items.add(header);

                for (EventStub event : venue.getEvents()) {
                    VenueListItem item = new VenueListItem(VenueListItem.EVENT);
                    item.setItem(event);
                    items.add(item);
                }
            } else {
                // With no events, a single filler row ends the list in place of the events header
                // and event rows.
                VenueListItem placeholderItem = new VenueListItem(VenueListItem.FILLER_ITEM);
                items.add(placeholderItem);
            }
        }

        // A full data-set change is signalled because every row may have been replaced.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).setTitle(items.get(position).getTitle());
        } else if (holder instanceof VenueEventHolder) {
            ((VenueEventHolder) holder).bind((EventStub) items.get(position).getItem());
        } else if (holder instanceof VenueInfoHolder) {
            ((VenueInfoHolder) holder).bind(items.get(position).getName(), items.get(position).getLocation(), venue.getId(), items.get(position).isPremium(), venue.isNiva(), () -> {
                if (listener != null) {
                    listener.onSignupClick();
                }
            });
        } else if (holder instanceof VenueDetailsHolder) {
            ((VenueDetailsHolder) holder).bind(items.get(position).getDescription(), items.get(position).getVenueType(), items.get(position).getCapacity(), items.get(position).getAgeRequirement());
        } else if (holder instanceof VenueCarouselHolder) {
            ((VenueCarouselHolder) holder).setItems(items.get(position).getMediaLinks(), 0, 0);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case VenueListItem.EVENT:
                viewHolder = VenueEventHolder.create(parent).setClickListener(clickListener);
                break;
            case VenueListItem.HEADER:
                viewHolder = HeaderViewHolder.create(parent);
                break;
            case VenueListItem.LOADING_ITEM:
                viewHolder = SpacerViewHolder.create(parent);
                break;
            case VenueListItem.PLACEHOLDER:
                viewHolder = new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.placeholder_venue, parent, false));
                break;
            case VenueListItem.VENUE_ITEM:
                viewHolder = VenueInfoHolder.create(parent).setClickListener(clickListener);
                break;
            case VenueListItem.FILLER_ITEM:
                viewHolder = new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filler_venue_layout, parent, false));
                break;
            case VenueListItem.ABOUT_ITEM:
                viewHolder = VenueDetailsHolder.create(parent).setClickListener(clickListener);
                break;
            case VenueListItem.MEDIA_CAROUSEL_ITEM:
                // The carousel holder captures the listener value current at creation, so it does
                // not see a listener set later through setListener.
                viewHolder = VenueCarouselHolder.Companion.create(parent, listener);
                break;
            default:
                // An unknown view type only logs a warning, and no holder is built for it.
                Log2.logWarning("no view holder for view type ", viewType);
                viewHolder = null;
                break;
        }
        return viewHolder;
    }

    public void setListener(VenueListener listener) {
        // Both the shared click listener and the info-row action read this field when a tap
        // happens, not when rows are bound.
        this.listener = listener;
    }

    /**
     * Shared by the event, info and details holders. It maps an adapter position back to its row
     * and calls the VenueListener method for that row type: onEventClick, onLocationClick or
     * onDescriptionClick. Rows with a null payload, and types without a click action such as
     * headers and filler, are ignored.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(int position) {
            if (listener != null) {
                VenueListItem item = items.get(position);
                if (item.getType() == VenueListItem.EVENT) {
                    if (item.getItem() != null) {
                        listener.onEventClick((EventStub) item.getItem());
                    }
                } else if (item.getType() == VenueListItem.VENUE_ITEM) {
                    if (item.getLocation() != null) {
                        listener.onLocationClick(item.getLocation());
                    }
                } else if (item.getType() == VenueListItem.ABOUT_ITEM) {
                    if (item.getDescription() != null) {
                        listener.onDescriptionClick(item.getDescription());
                    }
                }
            }
        }

        @Override
        public void openWebView(WebViewTarget url) {
            // The target is cast to WebFragment, which is the type VenueInfoHolder's signup button
            // passes here.
            listener.onOpenWebView((WebFragment) url);
        }
    };

    /**
     * One row of the venue list. Its type decides which fields are filled: VENUE_ITEM uses name,
     * location and premium. ABOUT_ITEM uses description, venue type, capacity and age requirement.
     * MEDIA_CAROUSEL_ITEM uses mediaLinks. EVENT keeps its EventStub in the base item, and HEADER
     * keeps its title there.
     */
    public static final class VenueListItem extends TypedListItem {
        /**
         * These values are distinct keys for getItemViewType and onCreateViewHolder. Their numeric
         * order does not set the order of rows on screen.
         */
        public static final int EVENT = 1;
        public static final int HEADER = 2;
        public static final int LOADING_ITEM = 3;
        public static final int PLACEHOLDER = 4;
        public static final int FILLER_ITEM = 6;
        public static final int VENUE_ITEM = 5;
        public static final int ABOUT_ITEM = 7;
        public static final int MEDIA_CAROUSEL_ITEM = 8;

        private String name;
        private LocationLatLong location;
        private String description;
        /**
         * Set only on VENUE_ITEM rows, and isPremium is read only for those rows in
         * onBindViewHolder.
         */
        private Boolean premium;
        private String capacity;
        private String ageRequirement;
        private String venueType;
        private List mediaLinks;

        public VenueListItem(int type) {
            super(type);
        }

        public LocationLatLong getLocation() {
            return location;
        }

        @Override
        public int getType() {
            return super.getType();
        }

        public String getDescription() {
            return description;
        }
        public List getMediaLinks() { return mediaLinks; }

        public String getName() {
            return name;
        }

        public boolean isPremium() {
            return premium;
        }

        public void setLocation(LocationLatLong location) {
            this.location = location;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMediaLinks(List mediaLinks) { this.mediaLinks = mediaLinks; }


        public void setPremium(Boolean isPremium) {
            premium = isPremium;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCapacity() {
            return capacity;
        }

        public String getAgeRequirement() {
            return ageRequirement;
        }

        public String getVenueType() {
            return venueType;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public void setAgeRequirement(String ageRequirement) {
            this.ageRequirement = ageRequirement;
        }

        public void setVenueType(String venueType) {
            this.venueType = venueType;
        }
    }

    /**
     * Event row that shows the start date split into weekday, month and day of month, along with
     * the artist name, an optional title and a thumbnail photo.
     */
    public static class VenueEventHolder extends RecyclerView.ViewHolder {
        private TextView artistName, title, dayOfWeek, dayOfMonth, month;
        private ImageView image;
        private CardView card;

        public static VenueEventHolder create(ViewGroup parent) {
            return new VenueEventHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_venue_event_layout, parent, false));
        }

        public VenueEventHolder(View itemView) {
            super(itemView);
            artistName = itemView.findViewById(R.id.event_other_list_headliners);
            title = itemView.findViewById(R.id.event_other_list_no_headliners);
            dayOfWeek = itemView.findViewById(R.id.event_other_list_show_day_week);
            dayOfMonth = itemView.findViewById(R.id.event_other_list_show_day_month);
            month = itemView.findViewById(R.id.event_other_list_show_month);
            card = itemView.findViewById(R.id.event_other_list_card);
            image = itemView.findViewById(R.id.event_other_list_photo);
            // The photo is made non-clickable so that taps on it are left to the row's click
            // listener.
            image.setClickable(false);
        }

        /**
         * Each date part uses a fresh SimpleDateFormat set to the chosen zone. That format, the
         * event's start time and the event's own zone string go to AppUtils.formatDateWithFormat.
         * Example with an English locale: "EE" gives "Fri", "MMM" gives "Jun" and "dd" gives "07",
         * zero-padded to two digits.
         */
        public void bind(EventStub event) {
            // streaming events are shown in the device time zone
            TimeZone tz = event.isStreamingEvent() ?
                    TimeZone.getDefault() : DateRangeFormatter.getTimeZoneOrDefault(event.getTimezone());

            SimpleDateFormat sdf = new SimpleDateFormat("EE", Locale.getDefault());
            sdf.setTimeZone(tz);
            dayOfWeek.setText(AppUtils.formatDateWithFormat(event.getStartsAt(), event.getTimezone(), sdf));
            sdf = new SimpleDateFormat("MMM", Locale.getDefault());
            sdf.setTimeZone(tz);
            month.setText(AppUtils.formatDateWithFormat(event.getStartsAt(), event.getTimezone(), sdf));
            sdf = new SimpleDateFormat("dd", Locale.getDefault());
            sdf.setTimeZone(tz);
            dayOfMonth.setText(AppUtils.formatDateWithFormat(event.getStartsAt(), event.getTimezone(), sdf));

            artistName.setText(event.getArtistName());

            // An empty title hides the title view instead of leaving a blank line, which matters
            // when a holder is recycled from an event that had a title.
            if (!TextUtils.isEmpty(event.getTitle())) {
                title.setVisibility(View.VISIBLE);
                title.setText(event.getTitle());
            } else {
                title.setVisibility(View.GONE);
            }

            // The thumbnail address is built from the event's image id, and the default
            // placeholder is shown in the image view.
            ImageLoader2.newBuilder(itemView.getContext())
                    .load(String.format("https://photos.showfinder.example/thumb/%s.jpeg", event.getImageId()))
                    .placeholder(Placeholders.defaultImage())
                    .into(image);
        }

        /**
         * Returns this so onCreateViewHolder can chain the call. getAdapterPosition is read at tap
         * time, so the position reported matches where the row currently sits.
         */
        public VenueEventHolder setClickListener(OnItemClickListener clickListener) {
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(getAdapterPosition());
                }
            });
            return this;
        }
    }

    /**
     * Details row that shows the venue description, with an expand icon when it runs past two
     * lines, and up to three optional rows for venue type, capacity and age requirement.
     */
    public static class VenueDetailsHolder extends RecyclerView.ViewHolder {
        private Context context;
        private LinearLayout labelRow, valueRow, countRow;
        private TextView title, labelView, valueView, countView;
        private ImageView expandIcon;
        private OnItemClickListener clickListener;

        public static VenueDetailsHolder create(ViewGroup parent) {
            return new VenueDetailsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_venue_description_layout, parent, false));
        }

        public VenueDetailsHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            title = itemView.findViewById(R.id.venue_description_view);
            expandIcon = itemView.findViewById(R.id.venue_description_expand_icon);
            labelRow = itemView.findViewById(R.id.detail_label_row);
            valueRow = itemView.findViewById(R.id.detail_value_row);
            countRow = itemView.findViewById(R.id.detail_count_row);
            labelView = itemView.findViewById(R.id.venue_detail_label_view);
            valueView = itemView.findViewById(R.id.venue_detail_value_view);
            countView = itemView.findViewById(R.id.venue_detail_count_view);
        }

        public void bind(String description, String venueType, String capacity, String ageRequirement) {
            if (description != null) {
                title.setText(description);
                // Turns URLs, emails and phone numbers in the description into tappable links. The
                // movement method set in setClickListener handles taps on them.
                Linkify.addLinks(title, Linkify.ALL);
            }
            // The line count is only known after the text has been laid out. Posting defers the
            // check until then; checked immediately, the count could still be zero.
            title.post(() -> {
                // Example: a description laid out on three lines shows the expand icon and makes
                // both the text and the row report taps, which leads to onDescriptionClick with
                // the full text. A two-line description hides the icon.
                if (title.getLineCount() > 2) {
                    expandIcon.setVisibility(View.VISIBLE);
                    View.OnClickListener listener = (v) -> {
                        if (clickListener != null) {
                            clickListener.onClick(getAdapterPosition());
                        }
                    };
                    title.setOnClickListener(listener);
                    itemView.setOnClickListener(listener);
                } else {
                    expandIcon.setVisibility(View.GONE);
                }

            });
            if (!TextUtils.isEmpty(venueType)) {
                labelRow.setVisibility(View.VISIBLE);
                // The raw venue-type string is mapped to a string resource by ExternalLinkMapper
                // before it is shown.
                labelView.setText(context.getString(ExternalLinkMapper.getVenueLabelRes(venueType)));
            } else {
                labelRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(capacity)) {
                valueRow.setVisibility(View.VISIBLE);
                valueView.setText(capacity);
            } else {
                valueRow.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(ageRequirement)) {
                countRow.setVisibility(View.VISIBLE);
                // Example: an age requirement of "18" is shown as "18+".
                countView.setText(ageRequirement + "+");
            } else {
                countRow.setVisibility(View.GONE);
            }
        }

        public VenueDetailsHolder setClickListener(OnItemClickListener clickListener) {
            // The stored listener is read by the click handler that bind installs after layout, so
            // it only has to be set before a tap happens.
            this.clickListener = clickListener;
            title.setMovementMethod(LinkHighlightMovementMethod.getInstance());
            return this;
        }
    }

    /**
     * Info row that shows the venue name and address, plus the sign-up button, the action view or
     * neither, depending on the venue's flags.
     */
    public static class VenueInfoHolder extends RecyclerView.ViewHolder {
        private VenueInfoBinding binding;
        private OnItemClickListener clickListener;

        public static VenueInfoHolder create(ViewGroup parent) {
            return new VenueInfoHolder(VenueInfoBinding
                    .inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        public VenueInfoHolder(VenueInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setClickable(true);
        }

        public void bind(String name, LocationLatLong location, int venueId, Boolean isPremium, Boolean isNiva, Runnable action) {
            // A null name hides the name view, so the row keeps no stale name from a recycled
            // holder.
            if (name != null) {
                binding.nameView.setText(name);
            } else {
                binding.nameView.setVisibility(View.GONE);
            }

            if (location != null && location.getLocationName() != null) {
                binding.locationView.setTextColor(itemView.getResources().getColor(R.color.primary_blue_colorized));
                binding.locationView.setText(location.getLocationName());
            } else {
                // With no location name the text is blanked, so a recycled holder does not keep a
                // previous address.
                binding.locationView.setText("");
            }

            // Choosing the button: isNiva true shows only the action view. Otherwise isPremium
            // true shows neither. Otherwise only the sign-up button is shown. Null flags count as
            // false, so isNiva null with isPremium false shows the sign-up button.
            if (Boolean.TRUE.equals(isNiva)) {
                binding.signupButton.setVisibility(View.GONE);
                binding.actionView.setVisibility(View.VISIBLE);
            } else if (Boolean.TRUE.equals(isPremium)) {
                binding.signupButton.setVisibility(View.GONE);
                binding.actionView.setVisibility(View.GONE);
            } else {
                binding.signupButton.setVisibility(View.VISIBLE);
                binding.actionView.setVisibility(View.GONE);
            }

            binding.extraView.setVisibility(View.GONE);

            binding.signupButton.setOnClickListener(v -> {
                AppPreferences appPrefs = AppPreferences.peekInstance();
                // The sign-up page opens only for a positive venue id. It is built from the id and
                // values read from AppPreferences, and it reaches the VenueListener through the
                // adapter's openWebView.
                if (venueId > 0) {
                    String venueUrl = String.format(Locale.US, "https://venues.showfinder.example/signup?venue_id=%d&came_from=%d&utm_source=%s&utm_medium=%s&utm_campaign=%s",
                            venueId,
                            appPrefs.getMaxFileNameLength(260),
                            "showfinder", "mobile_app", appPrefs.getCampaignName());
                    if (clickListener != null) {
                        clickListener.openWebView(WebFragment.newInstance(venueUrl));
                    }
                }
            });
            // Taps on the action view go through ViewUtils.setThrottledClickListener with 600 ms.
            // The lambda returns a value because the callback type requires one.
            ViewUtils.setThrottledClickListener(binding.actionView, 600L, (view) -> {
                if (action != null) {
                    action.run();
                }
                return null;
            });
        }

        public VenueInfoHolder setClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
            // Row taps report the current adapter position, which the shared listener turns into
            // onLocationClick.
            itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(getAdapterPosition());
                }
            });
            return this;
        }
    }

    /**
     * Callbacks from the venue list to its host. onPairSelected comes from the media carousel, and
     * the rest come from the adapter's rows and holders.
     */
    public interface VenueListener {
        void onEventClick(EventStub event);
        void onOpenWebView(WebFragment venueUrl);
        void onLocationClick(LocationLatLong location);
        void onDescriptionClick(String description);
        void onSignupClick();
        void onPairSelected(String src, String trg);
    }
}
