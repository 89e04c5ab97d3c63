/*
 * Builds a square share image from a remote picture and can hand a bitmap to another app. A caller
 * sets the URL, captions and listener through the chained setters and then calls render. render
 * loads the picture asynchronously, crops and scales it to 750 by 750, and paints a top gradient
 * behind the logo and a bottom gradient with the caption and footer. It draws the logo last and
 * delivers the result to the listener. The canvas and image fields are shared state, and the draw
 * methods work only after render has set them.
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
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.elvavik.R;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ShareImageBuilder {

    public Context context;
    public String imageUrl;
    public String caption;
    public String footer;
    public ShareImageListener listener;
    public Canvas canvas;
    public Bitmap image;
    /**
     * Two-stop colors, filled in the constructor; the bottom pair is the top pair reversed, so
     * both bands show the end color at the outer edge of the image and the start color toward the
     * middle.
     */
    public int[] topGradientColors;
    public int[] bottomGradientColors;


    public static ShareImageBuilder create(Context context) {
        return new ShareImageBuilder(context);
    }

    public ShareImageBuilder(Context context) {
        this.context = context;
        topGradientColors = new int[2];
        topGradientColors[0] = ContextCompat.getColor(context, R.color.end_gradient);
        topGradientColors[1] = ContextCompat.getColor(context, R.color.start_gradient);
        bottomGradientColors = new int[2];
        bottomGradientColors[0] = ContextCompat.getColor(context, R.color.start_gradient);
        bottomGradientColors[1] = ContextCompat.getColor(context, R.color.end_gradient);
    }

    public ShareImageBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareImageBuilder setCaptions(String caption, String footer) {
        this.caption = caption;
        this.footer = footer;
        return this;
    }

    public ShareImageBuilder setListener(ShareImageListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The setters must come first: imageUrl is read now, and the other fields when the load
     * finishes. The gradients go down before the text and the logo is drawn last so it sits on
     * top. Any exception is reported and sent to onError when a listener is set.
     */
    public void render() {
        ImageLoader2.from(context).load(imageUrl).intoCallback(loaded -> {
                Bitmap bitmap = (Bitmap) loaded;
                try {
                    image = cropToSquare(bitmap, 750, 750);
                    canvas = new Canvas(image);
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.bit_logo);
                    // Sized from the logo so the logo, drawn at y 20, has 20 pixels of gradient
                    // above and below it.
                    drawTopGradient(logo.getHeight());
                    drawCaptions();
                    canvas.drawBitmap(logo, 20, 20, null);
                    if (listener != null) {
                        listener.onImageReady(image);
                    } else {
                        // Throwing routes a missing listener into the catch, where it can only be
                        // reported because there is no onError to call.
                        throw new NullPointerException("missing listener");
                    }

                } catch (Exception e) {
                    Log2.reportException(e);
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
                return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Draws the footer on one line and the caption on one or two lines from the bottom up, over a
     * bottom gradient whose height is derived from the text. Any exception is reported and drawing
     * stops at that point.
     */
    public final void drawCaptions() {
        try {
            Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
            captionPaint.setColor(Color.WHITE);
            captionPaint.setAntiAlias(true);
            captionPaint.setTextSize(context.getResources().getDimension(R.dimen.instagram_subtitle_text_size));

            Paint captionPaintMainRow = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
            captionPaintMainRow.setColor(Color.WHITE);
            captionPaintMainRow.setAntiAlias(true);
            captionPaintMainRow.setTextSize(context.getResources().getDimension(R.dimen.instagram_title_text_size));

            Rect bounds = new Rect();
            captionPaint.getTextBounds("T", 0, 1, bounds);
            // Height of a capital T in the footer paint, used as the footer line height.
            int dateHeight = bounds.height();

            int margin = (int) context.getResources().getDimension(R.dimen.eight_dp);
            int captionHeight;

            float widthCaption = captionPaintMainRow.measureText(caption);
            // Wrapping limit in pixels for caption lines.
            int maxTextWidth = 698;
            int breakIndex = caption.length();
            String captionTemp = caption;
            float widthValue = widthCaption;
            boolean twoRows = false;


            // Cuts the caption back at its last space until the remainder fits, so breakIndex ends
            // at the space where the first line stops; for "aa bb cc" it tries "aa bb", then "aa",
            // stopping at the first that fits.
            while (widthValue > maxTextWidth) {
                breakIndex = captionTemp.lastIndexOf(" ");
                captionTemp = captionTemp.substring(0, breakIndex);
                widthValue = captionPaintMainRow.measureText(captionTemp, 0, breakIndex);
            }

            // A changed breakIndex means the caption was too wide. The newline goes before the
            // break space, which stays at the start of the second line and is trimmed when drawn.
            if (breakIndex != caption.length()) {
                StringBuilder builder = new StringBuilder(caption);
                builder.insert(breakIndex, "\n");
                caption = builder.toString();
                String[] lines = caption.split("\n");
                String second = lines[1];
                float secondLineWidth = captionPaintMainRow.measureText(second);
                int leftToCut = second.length();
                // Each pass keeps one character fewer of the original second line and appends
                // "..."; for "abcdef" it tries "abcde...", then "abcd...", and so on until it
                // fits.
                while (secondLineWidth > maxTextWidth) {
                    leftToCut = leftToCut -1;
                    second = second.substring(0, leftToCut);
                    second = new StringBuilder(second).append("...").toString();
                    secondLineWidth = captionPaintMainRow.measureText(second, 0, second.length());
                }
                // The caption is rebuilt only when the second line was shortened.
                if (!second.equals(lines[1])) {
                    caption = lines[0] + "\n" + second;
                }
                twoRows = true;
            }
            captionPaintMainRow.getTextBounds("T", 0, 1, bounds);

            captionHeight = bounds.height();
            int lineHeight = captionHeight;
            // Two rows stack two line heights plus half a margin between them.
            if (twoRows) {
                captionHeight = captionHeight * 2;
                captionHeight += (margin / 2);
            }
            // With footer height 20, margin 8 and one 30-pixel row this gives 78, which
            // drawBottomGradient stretches to 109; two rows make the caption 64 and the band 156.
            int gradientHeight = dateHeight + 20 + margin + captionHeight;
            drawBottomGradient(gradientHeight);

            // Baselines are measured up from the bottom edge: on a 750-pixel canvas with footer
            // height 20, the footer sits at 720 and a single caption row at 692.
            canvas.drawText(footer, 20, canvas.getHeight() - 20 - dateHeight / 2, captionPaint);
            if (twoRows) {
                String[] lines = caption.split("\n");
                canvas.drawText(lines[1].trim(), 20, canvas.getHeight() - 20 - dateHeight - dateHeight / 2 - margin, captionPaintMainRow);
                // The first line goes one line height plus half a margin above the second.
                canvas.drawText(lines[0].trim(), 20, canvas.getHeight() - 20 - dateHeight - dateHeight / 2 - margin - lineHeight - (margin / 2), captionPaintMainRow);
            } else {
                canvas.drawText(caption, 20, canvas.getHeight() - 20 - dateHeight - dateHeight / 2 - margin, captionPaintMainRow);
            }
        } catch (Exception e) {
            Log2.reportException(e);
        }
    }

    /**
     * Returns a copy of bitmap scaled so its shorter side matches the target and cut to a square,
     * or null if any step throws. The pixels are first copied through a memory-mapped temp file
     * into a new bitmap of the same config.
     */
    public Bitmap cropToSquare(Bitmap bitmap, int width, int height) {
        try {
            File file = File.createTempFile("temp.tmp", null, context.getCacheDir());
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();
            Bitmap.Config config = bitmap.getConfig();
            java.nio.channels.FileChannel channel = out.getChannel();
            // The mapping must hold every row including its padding, so its size is rowBytes times
            // height.
            int byteSize = bitmap.getRowBytes() * imgHeight;
            MappedByteBuffer mBuffer = channel.map(java.nio.channels.FileChannel.MapMode.READ_WRITE, 0, byteSize);
            bitmap.copyPixelsToBuffer(mBuffer);
            Bitmap copy = Bitmap.createBitmap(imgWidth, imgHeight, config);
            ((Buffer) mBuffer).position(0);
            copy.copyPixelsFromBuffer(mBuffer);
            channel.close();
            out.close();
            file.delete();

            float scaleX = width / (float) imgWidth;
            float scaleY = height / (float) imgHeight;
            // The larger scale makes the image cover the target on both axes.
            float scale = Math.max(scaleX, scaleY);

            // Create a matrix for the scaling and add the scaling data
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // Calculate the translation
            float dx = 0;
            // Only wider-than-tall images are shifted. Scaling 1500 by 1000 to 750 gives scale
            // 0.75, dx -187.5 and startX 250, so the 1000-pixel square from x 250 becomes a
            // centered 750 by 750 result. A taller image keeps dx 0 and is cropped from the top.
            if (scaleX < scaleY) {
                float scaledWidth = copy.getWidth() * scale;
                dx = (scaledWidth - imgWidth) / 2;
                matrix.postTranslate(-dx, 0);
            }
            int minSize = Math.min(imgWidth, imgHeight);
            int startX = dx != 0 ? (int) Math.abs(dx / scale) : 0;
            return Bitmap.createBitmap(copy, startX, 0, minSize, minSize, matrix,
                    true);
        } catch (Exception e) {
            Log2.reportException(e);
        }
        return null;
    }

    public final void drawBottomGradient(int height) {
        // At 1.4 times the text height the band reaches above the caption.
        int gradientHeight = (int) (1.4f * height);
        Paint gradientPaint = new Paint();
        Shader topShader = new LinearGradient(0, canvas.getHeight() - gradientHeight, 0, canvas.getHeight(), bottomGradientColors, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(topShader);
        canvas.drawRect(0, canvas.getHeight() - gradientHeight, canvas.getWidth(), canvas.getHeight(), gradientPaint);
    }

    public final void drawTopGradient(int logoHeight) {
        final int height = logoHeight + 40;
        Paint gradientPaint = new Paint();
        Shader topShader = new LinearGradient(0, 0, 0, height, topGradientColors, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(topShader);
        canvas.drawRect(0, 0, canvas.getWidth(), height, gradientPaint);
    }


    public interface ShareImageListener {
        void onImageReady(Bitmap image);

        void onError(Exception e);
    }

    /**
     * Logs the call and starts the activity; a null intent is ignored.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Writes the image to a fixed file under external storage, overwritten on each share, then
     * offers it to the app named by setPackage through a chooser. The FileProvider authority must
     * match the one the app declares, and the receiver is granted read permission on the URI.
     * Failures are only reported.
     */
    public static void shareToInstagram(Context context, Bitmap image) {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Elvavik");
            if (!file.exists()) {
                file.mkdirs();
            }
            File outputFile = new File(file, "instagram.png");
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            // PNG is lossless, so the quality value is ignored.
            image.compress(Bitmap.CompressFormat.PNG, 85, outputStream);
            outputStream.flush();
            outputStream.close();

            Uri uri = FileProvider.getUriForFile(context, "com.elvavik.fileprovider", outputFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.instagram.android");
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityChecked(context, Intent.createChooser(intent, context.getString(R.string.share)));
        } catch (Exception e) {
            Log2.reportException(e);
        }
    }
}
