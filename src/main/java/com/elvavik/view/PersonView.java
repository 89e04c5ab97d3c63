/*
 * Person tile showing a name above an image, in one of four variants chosen by an int type.
 * Constructors that take no type use REGULAR, including the AttributeSet ones used for XML
 * inflation, so other variants can only be chosen from code. The type only resizes or hides
 * children right after inflation. Images are loaded through a BaseActivity helper with a
 * placeholder drawable.
 */
package com.elvavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;

public class PersonView extends LinearLayout
{
    /**
     * Type codes for the constructor; any value other than CLOUD, LIST or FRIEND_LIST gets the
     * inflated layout unchanged, like REGULAR.
     */
    public static final int REGULAR = 0;
    public static final int CLOUD = 1;
    public static final int LIST = 2;
    public static final int FRIEND_LIST = 3;

    private TextView  mName;
    private ImageView mImage;

    public PersonView(Context context) {
        this(context, REGULAR);
    }

    public PersonView(Context context, int type) {
        this(context, type, null);
    }

    public PersonView(Context context, AttributeSet attrs) {
        this(context, REGULAR, attrs, 0);
    }

    public PersonView(Context context, int type, AttributeSet attrs) {
        this(context, type, attrs, 0);
    }

    public PersonView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, REGULAR, attrs, defStyleAttr);
    }

    public PersonView(Context context, int type, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(type);
    }

    /**
     * Layout params are edited in place during construction, before the first layout pass, so the
     * new sizes apply without a separate relayout request.
     */
    private void inflateLayout(int type) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_person, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mName = (TextView) findViewById(R.id.wp_name);
        mImage = (ImageView) findViewById(R.id.wp_image);

        // CLOUD squares the image to the cloud dimension and holds the name to the same width, so
        // the tile is no wider than its image.
        if (type == CLOUD) {
            int size = (int) getResources().getDimension(R.dimen.cloud_person_image_size);
            mName.getLayoutParams().width = size;
            mImage.getLayoutParams().width = size;
            mImage.getLayoutParams().height = size;
        }
        else if (type == LIST || type == FRIEND_LIST) {
            mName.setVisibility(GONE);
            int size = (int) getResources().getDimension(R.dimen.list_person_image_size);
            mImage.getLayoutParams().width = size;
            mImage.getLayoutParams().height = size;
        }
    }

    public void setName(String name) {
        setName(name, false);
    }

    /**
     * Both branches set a color, teal for friends and black otherwise, so a reused view never
     * keeps the previous person's color.
     */
    public void setName(String name, boolean friend) {
        mName.setText(name);
        mName.setTextColor(friend ? getResources().getColor(R.color.bit_teal) : getResources().getColor(android.R.color.black));
    }

    public void setImage(BaseActivity context, String imageUri) {
        context.displayPersonImage(imageUri, R.drawable.user_placeholder, mImage);
    }

    public void setDefaultImage(BaseActivity context) {
        context.displayPersonImage(R.drawable.user_placeholder, mImage);
    }
}
