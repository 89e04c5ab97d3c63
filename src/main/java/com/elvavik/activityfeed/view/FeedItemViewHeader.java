/*
 * A RelativeLayout header for a feed item that shows an avatar, one styled text block and an
 * options popup menu. initViews runs from the constructor and sets up the paint, colors, child
 * views and menu items that every other method uses. updateText rebuilds the whole text each time
 * the name, format or timestamp changes: the name is bold and clickable, formatted arguments are
 * bold, colored and clickable, and the timestamp is smaller and colored. setInitialState decides
 * which menu items show through setMenuOptions, setOptions can only hide items further, and all
 * clicks go to the two listener interfaces at the bottom.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.preference.AppPreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.FeedItemOptions;
import unnamed.ImageLoader2;
import unnamed.Log2;
import com.elvavik.R;
import unnamed.TypefaceLoader;

public class FeedItemViewHeader extends RelativeLayout {
    public String tag = FeedItemViewHeader.class.getSimpleName();

    public String name;
    public String timestamp;

    public MenuItem firstItem;
    public MenuItem secondItem;
    public MenuItem thirdItem;
    public FeedItemHeaderClickListener headerClickListener;
    public FeedMenuItemClickListener menuClickListener;

    public String format;
    public Object[] formatArgs;

    /**
     * Screen width minus the avatar, the menu button and three gap margins, e.g. 1080 - 120 - 96 -
     * 3 * 24 = 792 pixels; updateText compares it with the measured text width.
     */
    public int availableWidth;
    public int nameColor;
    public int timestampColor;
    public int argColor;
    public int timestampTextSize;

    /**
     * Used only to measure text in updateText, so its typeface and large size should match the
     * title TextView for the line-break choice to be accurate.
     */
    public Paint paint;
    public ImageView avatarView;
    public ImageView menuButton;
    public TextView textView;
    public PopupMenu popupMenu;

    public FeedItemViewHeader(Context context, AttributeSet attrs) {
        this (context, attrs, 0);
    }

    public FeedItemViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.btn_feed_item_header, this, true);
        paint = new Paint();
        Typeface tf = TypefaceLoader.load(getContext(), R.font.default_font, Typeface.DEFAULT);
        paint.setTypeface(tf);
        paint.setTextSize((int) getResources().getDimension(R.dimen.btn_text_large));
        nameColor = ContextCompat.getColor(getContext(), R.color.btn_block);
        timestampColor = ContextCompat.getColor(getContext(), R.color.btn_gray_d);
        argColor = ContextCompat.getColor(getContext(), R.color.btn_gray_5);
        timestampTextSize = (int) getResources().getDimension(R.dimen.btn_text_medium);
        // The layout must hold a CircleImageView under this id, otherwise the cast throws
        // ClassCastException.
        avatarView = (CircleImageView) findViewById(R.id.feed_item_header_avatar);
        textView = (TextView) findViewById(R.id.feed_item_header_title);
        menuButton = (ImageView) findViewById(R.id.feed_item_header_menu_button);
        View anchor = findViewById(R.id.feed_item_header_menu_anchor);
        popupMenu = new PopupMenu(getContext(), anchor);
        popupMenu.inflate(R.menu.menu_feed_options);
        firstItem = popupMenu.getMenu().findItem(R.id.menu_shortcut_item);
        secondItem = popupMenu.getMenu().findItem(R.id.menu_hide_similar_item);
        thirdItem = popupMenu.getMenu().findItem(R.id.menu_follow_artist_item);
        // Replaces any id given to this view in XML.
        setId(R.id.feed_item_header);

        avatarView.setOnClickListener(v -> {
            if (headerClickListener != null) {
                headerClickListener.onNameClick();
            }
        });

        // These are the widths from the inflated layout params, so they are pixel sizes only when
        // the layout gives fixed widths; MATCH_PARENT and WRAP_CONTENT are negative constants.
        int avatarViewWidth = avatarView.getLayoutParams().width;
        int menuButtonWidth = menuButton.getLayoutParams().width;

        int buttonMargin = (int) getResources().getDimension(R.dimen.btn_gap_m);
        availableWidth = getResources().getDisplayMetrics().widthPixels - avatarViewWidth - menuButtonWidth - buttonMargin * 3;
    }

    public final void updateText() {
        StringBuilder builder = new StringBuilder();

        // Holds the start and end of the name span; the name always starts at 0, and a null name
        // is appended as the text null.
        int[] nameArgs = new int[]{0, 0};
        nameArgs[0] = 0;
        builder.append(name);
        nameArgs[1] = builder.length();
        builder.append(" ");

        List<int[]> argsRanges = new ArrayList<>();
        String actionDescription = format;
        if (this.formatArgs != null && this.formatArgs.length > 0) {
            // Matches a percent sign, an optional single digit 1 to 9 with a dollar sign, and a
            // letter, such as %s or %2$s; placeholders with flags or widths such as %5d are not
            // matched.
            Pattern pattern = Pattern.compile("%([1-9]\\$)?[A-Za-z]");
            int position = 0;
            int ordinary = 0;

            // Finds placeholders left to right; setting position to -1 ends the loop once no match
            // is left.
            while (position >= 0){
                Matcher matcher = pattern.matcher(actionDescription);
                if (matcher.find(position)){
                    // Each range holds the placeholder start, its end, and the formatArgs index it
                    // prints.
                    int[] range = new int[]{matcher.start(), 0, 0};
                    String explicitIndex = matcher.group(1);
                    // An explicit index such as 2$ gives '2' - '1' = 1; otherwise the next
                    // ordinary index is used, and explicit placeholders do not advance that
                    // counter.
                    range[2] = explicitIndex != null ? explicitIndex.charAt(0) - '1' : ordinary++;
                    position = matcher.end();
                    range[1] = position;
                    argsRanges.add(range);
                }else{
                    position = -1;
                }
            }

            // Turn placeholder ranges into ranges of the formatted arguments,
            // shifting each following range by the change in length.
            for (int i = 0; i < argsRanges.size(); i++) {
                // Example with format "%s liked %s" and args "Ann", "song": ranges start as
                // [0,2,0] and [9,11,1]; the first change is 3 - 2 = 1, so the second start becomes
                // 10, and the ends become 3 and 14, matching "Ann liked song".
                int[] range = argsRanges.get(i);
                if (i < argsRanges.size() - 1) {
                    int diff = range[1] - range[0];
                    // Assumes each placeholder prints its argument exactly as String.valueOf does.
                    // Each placeholder is paired with the formatArgs entry it references, so
                    // every referenced index must exist in formatArgs.
                    int newDiff = String.valueOf(this.formatArgs[range[2]]).length();
                    int change = newDiff - diff;

                    int[] nextRange = argsRanges.get(i+1);
                    nextRange[0] += change;
                }
                // The end is derived from the shifted start plus the printed length of the
                // argument.
                range[1] = range[0] + String.valueOf(this.formatArgs[range[2]]).length();
            }
            // Only this call produces the visible text; without arguments the format is shown
            // literally, percent signs included.
            actionDescription = String.format(format, formatArgs);
        }

        // Moves argument ranges past the name and its following space, e.g. by 4 for the name
        // "Ann".
        for (int[] range : argsRanges) {
            range[0] += builder.length();
            range[1] += builder.length();
        }

        builder.append(actionDescription);

        int[] timestampRange = new int[]{nameArgs[1] + 1, builder.length()};
        String localizedString = builder.toString();
        // Measures name and description only, before any timestamp is added.
        float measuredWidth = paint.measureText(localizedString);
        if (!TextUtils.isEmpty(timestamp)) {
            // Text that fits the available width gets the timestamp on its own line
            builder.append(availableWidth < measuredWidth ? " " : "\n");
            builder.append(timestamp);
        }

        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), nameArgs[0], nameArgs[1], 0);
        spannableString.setSpan(new ForegroundColorSpan(nameColor), nameArgs[0], nameArgs[1], 0);
        // Clicks on this span arrive only because LinkMovementMethod is set on the TextView below;
        // updateDrawState drops the default link underline.
        ClickableSpan nameSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (headerClickListener != null) {
                    headerClickListener.onNameClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(nameSpan, nameArgs[0], nameArgs[1], 0);

        if (!TextUtils.isEmpty(timestamp)) {
            // The old end marks the text length before the timestamp, and +1 skips the single
            // space or newline separator.
            timestampRange = new int[]{timestampRange[1] + 1, builder.length()};
            spannableString.setSpan(new ForegroundColorSpan(timestampColor), timestampRange[0], timestampRange[1], 0);
            spannableString.setSpan(new AbsoluteSizeSpan(timestampTextSize), timestampRange[0], timestampRange[1], 0);
        }
        for (int i = 0; i < argsRanges.size(); i++) {
            int[] range = argsRanges.get(i);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], 0);
            // Copies i for the lambda; the listener gets the placeholder order in the format, not
            // the formatArgs index, so with "%2$s %1$s" the first argument shown reports 0.
            int index = i;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (headerClickListener != null) {
                        headerClickListener.onArgClick(index);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, range[0], range[1], 0);
            spannableString.setSpan(new ForegroundColorSpan(argColor), range[0], range[1], 0);
        }
        textView.setText(spannableString);
        // Without this movement method the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Stores the format and arguments and re-renders straight away; with no arguments the format
     * is shown without formatting.
     */
    public void setFormat(String format, String... formatArgs) {
        this.format = format;
        this.formatArgs = formatArgs;
        updateText();
    }

    /**
     * Sets both item visibility and all click listeners, so the menu button does nothing until
     * this runs; calling it again replaces the listeners.
     */
    public void setMenuOptions(boolean showShortcutOption, boolean showHideSimilarOption, boolean showFollowOrganizationOption) {
        firstItem.setVisible(showShortcutOption);
        secondItem.setVisible(showHideSimilarOption);

        thirdItem.setVisible(showFollowOrganizationOption);
        menuButton.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuButtonClick();
            }

            // The menu listener is told about every button tap, but the popup opens only when at
            // least one item is visible.
            if (popupMenu.getMenu().hasVisibleItems()) {
                Log2.logWarning(tag, firstItem.isVisible());
                Log2.logWarning(tag, secondItem.isVisible());
                Log2.logWarning(tag, thirdItem.isVisible());
                popupMenu.show();
            }
        });

        firstItem.setOnMenuItemClickListener(item -> {
            if (menuClickListener != null) {
                menuClickListener.onFirstItemClick();
            }
            return true;
        });

        secondItem.setOnMenuItemClickListener(item -> {
            if (menuClickListener != null) {
                menuClickListener.onSecondItemClick();
            }
            return true;
        });

        thirdItem.setOnMenuItemClickListener(item -> {
            if (menuClickListener != null) {
                menuClickListener.onThirdItemClick();
            }
            // Unlike the first two items, this one returns false, so the click is not reported as
            // handled.
            return false;
        });
    }

    public void setFeedItemHeaderClickListener(FeedItemHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setFeedMenuItemClickListener(FeedMenuItemClickListener listener) {
        menuClickListener = listener;
    }

    /**
     * Resolves the poster id from the actor's user first, then the actor's artist, else 0; any
     * exception while reading them also gives 0.
     */
    public void setInitialState(FeedItemInterface itemInterface) {
        int posterId;
        try {
            if(itemInterface.getActor().getUser() != null) {
                posterId = itemInterface.getActor().getUser().getId();
            } else if(itemInterface.getActor().getArtist() != null) {
                posterId = itemInterface.getActor().getArtist().getId();
            } else {
                posterId = 0;
            }
        }catch (Exception e){
            posterId = 0;
        }

        boolean isPostedByCurrentUser = AppPreferences.peekInstance().getUserId() == posterId;
        boolean isArtistPost = itemInterface.getActor().getArtist() != null;

        // Own posts hide the shortcut item and show the hide-similar item, other posts the
        // reverse; the follow item shows only for artist posts.
        setMenuOptions(!isPostedByCurrentUser, isPostedByCurrentUser, isArtistPost);
    }

    public void setDescription(String description) {
        // Passes no arguments, so the description is shown without placeholder parsing or
        // formatting.
        setFormat(description);
    }

    public void setName(String name) {
        this.name = name;
        updateText();
    }

    /**
     * Each item stays visible only if it already was and the options allow it, so this must run
     * after setMenuOptions to have effect; null options change nothing.
     */
    public void setOptions(FeedItemOptions options) {
        if (options != null) {
            firstItem.setVisible(firstItem.isVisible() && options.canShowFirstItem());
            secondItem.setVisible(secondItem.isVisible() && options.canShowSecondItem());
            thirdItem.setVisible(thirdItem.isVisible() && options.canShowThirdItem());
        }
    }

    public void hideMenuButton() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        menuButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the image into the avatar with center crop, using the default header drawable as
     * placeholder and the default organization image as error drawable.
     */
    public void setPosterImage(String imageUrl) {
        ImageLoader2.newBuilder(avatarView.getContext())
                .load(imageUrl)
                .enableCenterCrop()
                .setPlaceholderResId(R.drawable.default_header)
                .setErrorResId(R.drawable.default_org_image)
                .into(avatarView);

    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        updateText();
    }

    /**
     * onArgClick receives the order of the clicked placeholder within the format string.
     */
    public interface FeedItemHeaderClickListener {
        void onNameClick();
        void onArgClick(int position);
    }

    public interface FeedMenuItemClickListener {
        void onFirstItemClick();
        void onSecondItemClick();
        void onThirdItemClick();
        void onMenuButtonClick();
    }
}
