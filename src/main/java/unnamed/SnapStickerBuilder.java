/*
 * Renders a 980 by 560 sticker bitmap and shares it to Snapchat. Callers set artist name, image
 * URL, venue name and listener through the chained setters, then call load. load fetches the image
 * through ImageLoader2 and, in its callback, draws the layers onto one canvas in a fixed order
 * before handing the bitmap to the listener. The static stickerWidth and stickerHeight are written
 * by load and read by shareToSnapchat, which saves the bitmap to external storage and sends it
 * through the SnapShareApi. The sizes therefore stay zero until some instance has run load.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class SnapStickerBuilder {
    /**
     * Shared by every instance: the most recent load call sets both, and shareToSnapchat reads
     * them.
     */
    public static int stickerHeight;
    public static int stickerWidth;
    /**
     * Set by drawImage from the cropped photo and read by drawGoingText to place its text; null
     * when the crop failed.
     */
    public Bitmap artistImage;
    public String artistName;
    public Canvas canvas;
    public Context context;
    public int[] gradientColors;
    public String imageUrl;
    public RenderListener listener;
    public Bitmap result;
    public String venueName;

    public interface RenderListener {
        void onError(Exception exc);

        void onRendered(Bitmap bitmap);
    }

    /**
     * Any failure while writing the file or building the share goes to Log2.reportException,
     * except StickerSizeException, which is only printed.
     */
    public static void shareToSnapchat(final BaseActivity baseActivity, final SnapShareApi shareApi, Bitmap bitmap) {
        try {
            File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ConcertApp");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The name and folder are fixed, so each share overwrites the previous image.
            File imageFile = new File(directory, "snapchat.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setPackage("com.snapchat.android");
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            StickerMediaFactory snapContextFactory = SnapCreativeEntry.mediaFactory(baseActivity.getBaseContext());
            try {
                StickerItem sticker = snapContextFactory.stickerFromFile(imageFile);
                sticker.setWidth(stickerWidth);
                sticker.setHeight(stickerHeight);
                // Places the sticker at 0.5 horizontally and 0.65 vertically, with the pixel size
                // taken from the static fields.
                sticker.setPosX(0.5f);
                sticker.setPosY(0.65f);
                SnapShareContent content = new CameraShareContent();
                content.setAttachmentUrl("https://www.concertapp.example/");
                content.setSticker(sticker);
                shareApi.send(content);
            } catch (StickerSizeException e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            Log2.reportException(e2);
        }
    }

    public SnapStickerBuilder(Context context) {
        this.context = context;
        this.gradientColors = new int[2];
        this.gradientColors[0] = ContextCompat.getColor(context, R.color.bit_teal);
        this.gradientColors[1] = ContextCompat.getColor(this.context, R.color.pink);
    }

    public static SnapStickerBuilder create(Context context) {
        return new SnapStickerBuilder(context);
    }

    public SnapStickerBuilder setArtistName(String artistName) {
        this.artistName = artistName;
        return this;
    }

    public SnapStickerBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public SnapStickerBuilder setListener(RenderListener renderListener) {
        this.listener = renderListener;
        return this;
    }

    public SnapStickerBuilder setVenueName(String venueName) {
        this.venueName = venueName;
        return this;
    }

    /**
     * Draw order matters: the background goes first so later layers paint over it, and drawImage
     * must run before drawGoingText because drawGoingText reads artistImage.
     */
    public void load() {
        // 245 by 140 dp has the same 7:4 ratio as the 980 by 560 bitmap drawn below.
        stickerWidth = dpToPx(245);
        stickerHeight = dpToPx(140);
        ImageLoader2.from(this.context).load(this.imageUrl).intoCallback(loaded -> {
            Bitmap bitmap = (Bitmap) loaded;
            try {
                SnapStickerBuilder.this.result = Bitmap.createBitmap(980, 560, Bitmap.Config.ARGB_8888);
                SnapStickerBuilder.this.canvas = new Canvas(SnapStickerBuilder.this.result);
                SnapStickerBuilder.this.drawBackground();
                SnapStickerBuilder.this.drawImage(bitmap);
                SnapStickerBuilder.this.drawGoingText();
                SnapStickerBuilder.this.drawArtistName();
                SnapStickerBuilder.this.drawVenue();
                // Throwing here lands in the catch below, so a missing listener is only reported,
                // since onError has no one to call.
                if (SnapStickerBuilder.this.listener == null) {
                    throw new NullPointerException("missing listener");
                }
                SnapStickerBuilder.this.listener.onRendered(SnapStickerBuilder.this.result);
            } catch (Exception e) {
                Log2.reportException(e);
                if (SnapStickerBuilder.this.listener != null) {
                    SnapStickerBuilder.this.listener.onError(e);
                }
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * The gradient runs corner to corner across the whole canvas, but both rects start at y 50.
     * This leaves a transparent 50 px strip at the top that the artist photo overlaps. The 5 px
     * white stroke is centred on the rect edges, so part of it falls outside the canvas.
     */
    public final void drawBackground() {
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0.0f, 0.0f, this.canvas.getWidth(), this.canvas.getHeight(), this.gradientColors, null, Shader.TileMode.MIRROR));
        Canvas canvas = this.canvas;
        canvas.drawRect(0.0f, 50.0f, canvas.getWidth(), this.canvas.getHeight(), paint);
        Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(Color.WHITE);
        paint2.setStrokeWidth(5.0f);
        Canvas canvas2 = this.canvas;
        canvas2.drawRect(0.0f, 50.0f, canvas2.getWidth(), this.canvas.getHeight(), paint2);
    }

    /**
     * Draws the 250 by 250 crop at x 50, y 0, so its top 50 px rise above the background; if the
     * crop fails nothing is drawn and artistImage becomes null.
     */
    public final void drawImage(Bitmap bitmap) {
        Bitmap cropped = centerCrop(bitmap, 250, 250);
        this.artistImage = cropped;
        Canvas canvas = this.canvas;
        if (cropped != null) {
            canvas.drawBitmap(cropped, 50.0f, 0.0f, (Paint) null);
        }
    }

    public final void drawGoingText() {
        Paint textPaint = createTextPaint(R.dimen.snapchat_going_text_size);
        String string = this.context.getString(R.string.snap_sticker_going);
        Bitmap image = this.artistImage;
        // Beside the photo, the text starts 90 px past its right edge, which gives x 340 for a 250
        // px crop. Without a photo the text is centred: 300 px of text gives (980 - 300) / 2 =
        // 340.
        int width = image != null ? image.getWidth() + 90 : (int) ((this.canvas.getWidth() - textPaint.measureText(string)) / 2.0f);
        this.canvas.drawText(string, width, 225.0f, textPaint);
    }

    public final void drawArtistName() {
        TextPaint textPaint = createTextPaint(R.dimen.snapchat_artist_text_size);
        // Ellipsized to the canvas width minus 40, which is 940 px, then centred with its baseline
        // at 560 / 2 + 100 = 380.
        String string = TextUtils.ellipsize(this.artistName, textPaint, this.canvas.getWidth() - 40, TextUtils.TruncateAt.END).toString();
        int width = (int) ((this.canvas.getWidth() - textPaint.measureText(string)) / 2.0f);
        this.canvas.drawText(string, width, (this.canvas.getHeight() / 2) + 100, textPaint);
    }

    public final void drawVenue() {
        int iconOffset;
        TextPaint textPaint = createTextPaint(R.dimen.snapchat_venue_text_size);
        Bitmap icon = centerCrop(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bit_icon_white), 50, 50);
        int height = this.canvas.getHeight();
        if (icon != null) {
            iconOffset = icon.getWidth() + 20;
        } else {
            iconOffset = 50 + 20;
        }
        // Leaves room for the icon offset, which is the icon width plus a 20 px gap (70 for a 50
        // px icon or the fallback), and 20 px more: 980 - 70 - 20 = 890 px of text.
        String string = TextUtils.ellipsize(this.venueName, textPaint, (this.canvas.getWidth() - iconOffset) - 20, TextUtils.TruncateAt.END).toString();
        int groupWidth = iconOffset + ((int) textPaint.measureText(string));
        // Centres icon and text as one group: 400 px of text gives (980 - 470) / 2 = 255, with the
        // icon top at y 460 and the text baseline at y 510.
        int width = (this.canvas.getWidth() - groupWidth) / 2;
        this.canvas.drawBitmap(icon, width, height - 100, (Paint) null);
        this.canvas.drawText(string, width + iconOffset, height - 50, textPaint);
    }

    // Copies the pixels through a memory-mapped temp file, then scales and crops them to a square.
    public final Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        try {
            File tempFile = File.createTempFile("temp.tmp", null, this.context.getCacheDir());
            RandomAccessFile randomAccessFile = new RandomAccessFile(tempFile, "rw");
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            Bitmap.Config config = bitmap.getConfig();
            FileChannel channel = randomAccessFile.getChannel();
            // Maps rowBytes times height bytes, enough for every row including any row padding, so
            // copyPixelsToBuffer fits.
            MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0L, bitmap.getRowBytes() * bitmapHeight);
            bitmap.copyPixelsToBuffer(buffer);
            Bitmap copy = Bitmap.createBitmap(bitmapWidth, bitmapHeight, config);
            ((Buffer) buffer).position(0);
            copy.copyPixelsFromBuffer(buffer);
            channel.close();
            randomAccessFile.close();
            tempFile.delete();
            float bitmapWidthF = bitmapWidth;
            float widthScale = width / bitmapWidthF;
            float targetHeight = height;
            float heightScale = targetHeight / bitmapHeight;
            // The larger scale makes both sides reach at least the target size, so the crop covers
            // it fully.
            float scale = Math.max(widthScale, heightScale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            float widthBitmap = 0.0f;
            // Only a wider source is shifted. A 500 by 400 source gives scales 0.5 and 0.625, so
            // scale is 0.625, the offset is (312.5 - 250) / 2 = 31.25 and the source x is 31.25 /
            // 0.625 = 50.
            if (widthScale < heightScale) {
                widthBitmap = ((copy.getWidth() * scale) - width) / 2.0f;
                matrix.postTranslate(-widthBitmap, 0.0f);
            }
            // The source square has side min(500, 400) = 400 and starts at x 50; scaled by 0.625
            // it becomes 250 by 250. For a taller source x stays 0, and the top square is kept.
            int side = Math.min(bitmapWidth, bitmapHeight);
            return Bitmap.createBitmap(copy, (int) Math.abs(widthBitmap / scale), 0, side, side, matrix, true);
        } catch (Exception e) {
            Log2.reportException(e);
            return null;
        }
    }

    public final int dpToPx(int dp) {
        // The result is truncated, so 245 dp at density 2.0 gives 490 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
    }

    /**
     * Text size comes from a dimension resource in pixels; TypefaceLoader gets Typeface.DEFAULT as
     * its last argument.
     */
    public final TextPaint createTextPaint(int textSizeRes) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(this.context.getResources().getDimension(textSizeRes));
        textPaint.setTypeface(TypefaceLoader.load(this.context, R.font.bebas_neue_regular, Typeface.DEFAULT));
        return textPaint;
    }
}
