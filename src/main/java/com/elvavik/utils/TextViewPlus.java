package com.elvavik.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.elvavik.R;

/**
 * This class is an "upgraded" textview that can be used to display custom fonts from the assets
 * folder of the application, as well as custom shadows.
 * 
 */
public class TextViewPlus extends TextView {
 
    public TextViewPlus(Context context) {
    	super(context);
    	// A selected state lets marquee ellipsizing scroll without focus.
    	setSelected(true);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The no-suggestions flag is added to whatever input type the attributes set.
        setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setSelected(true);
        // Each helper reads its own index of the TextViewPlus styleable: 0 for the shadow style, 1
        // for the font.
        setCustomShadow(context,attrs);
        setCustomFont(context,attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setInputType(this.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setSelected(true);
        setCustomShadow(context,attrs);
        setCustomFont(context,attrs);
    }
 
    /**
     * This method is called by constructors only. It paints the textview depending on the 
     * custom (and non-standard) shadowStyle attribute we added to the layout
     * @param ctx
     * @param attrs
     */
    private void setCustomShadow (Context ctx, AttributeSet attrs) {
    	TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String shadowName = typedArray.getString(0);
        setCustomShadow(ctx,shadowName);
        typedArray.recycle();
    }
    
    /**
     * This method will allow programmaticaly to switch the textview shadow style
     * @param ctx
     * @param custom
     * @return
     */
	public boolean setCustomShadow(Context ctx, String custom) {
    	// Null returns false; an unknown name leaves the shadow unchanged but still returns true.
    	if (custom == null) return false;
    	else {
    		if (custom.equals("top_bar")) {
				this.setShadowLayer(1, 0, -1, Color.BLACK);
			}
			else if (custom.equals("title_bar")) {
				this.setShadowLayer(1, 0, 1, Color.GRAY);
			}
			else if (custom.equals("bubble")) {
				this.setShadowLayer(1, 0, 1, Color.WHITE);
			}
			else if (custom.equals("setup_body")) {
				this.setShadowLayer(1, 0, (float)1.5, Color.parseColor("#006C7B"));
			}
			else if (custom.equals("none")) {
				// A radius of 0 removes the shadow.
				this.setShadowLayer(0,0,0,Color.WHITE);
			}
    	}
    	return true;
    }
	
	/**
	 * This method is called by constructors only. It sets the textview's font to the font
	 * from the asset folder specified through our custom "customFont" argument that we added
	 * to the layout.
	 * @param ctx
	 * @param attrs
	 */
	private void setCustomFont(Context ctx, AttributeSet attrs) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String customFont = typedArray.getString(1);
        setCustomFont(ctx, customFont);
        typedArray.recycle();
    }
 
    /**
     * Setter for the font the textview should use. Can be called manually at anytime.
     * @param ctx
     * @param asset
     * @return
     */
	public boolean setCustomFont(Context ctx, String asset) {
    	// Null returns false; a font that fails to load is logged, returns false, and the typeface
    	// stays unchanged.
    	if (asset == null) return false;
    	else {
    		Typeface tf = null;
    		try {
    			tf = Typeface.createFromAsset(ctx.getAssets(), asset);
    		} catch (Exception e) {
    			Log.e(TAG, "Could not get typeface: "+e.getMessage());
                return false;
    		}
    		setTypeface(tf);
    	}
    	return true;
    } 
 
    private static final String TAG = "TextView";
}
