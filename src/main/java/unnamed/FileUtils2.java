/*
 * Helpers that move data between Uris, streams, bitmaps and files in app-private storage.
 * getFileFromUri returns a file-scheme path directly and copies content-scheme data into a
 * random-named file under filesDir/temp through createTempFile and copyStreamToTempFile.
 * saveBitmapToTempFile writes a JPEG into the same directory. readFileAsString and
 * writeStringToFile open files by name through the Context and report failures instead of
 * throwing. StreamUtils does the byte copying with a 4096-byte buffer and handles the charset.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public abstract class FileUtils2 {
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri.getScheme().equals("file")) {
            return new File(uri.getPath());
        }
        if (uri.getScheme().equals("content")) {
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                String extension = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(context.getContentResolver().getType(uri));
                // A failure while opening, resolving the type or copying is reported through Log2
                // and gives a null return.
                return copyStreamToTempFile(context, inputStream, extension);
            } catch (Exception exception) {
                Log2.reportException(exception);
                return null;
            }
        }
        // Any other scheme, such as http, is reported and yields null.
        ErrorReporter.report("uri is neither content or file scheme");
        return null;
    }

    public static File createTempFile(Context context, String str) throws IOException {
        File dir = new File(context.getFilesDir(), "temp");
        // The mkdir result is ignored; an existing directory is fine, and if the directory is
        // missing createTempFile throws IOException.
        dir.mkdir();
        // A random UUID prefix, random digits added by createTempFile, then the dotted extension;
        // for "jpg" the name looks like <uuid><digits>.jpg.
        return File.createTempFile(UUID.randomUUID().toString(), "." + str, dir);
    }

    public static File copyStreamToTempFile(Context context, InputStream inputStream, String str) throws IOException {
        File tempFile = createTempFile(context, str);
        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
        StreamUtils.copyAsInt(inputStream, fileOutputStream);
        // This method closes the input stream it was given, so callers must not reuse it.
        inputStream.close();
        fileOutputStream.close();
        return tempFile;
    }

    public static File saveBitmapToTempFile(Context context, Bitmap bitmap) throws IOException {
        File tempFile = createTempFile(context, "jpg");
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile));
        // Quality 90 on the 0–100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream);
        bufferedOutputStream.flush();
        bufferedOutputStream.close();
        return tempFile;
    }

    public static String readFileAsString(Context context, String filePath) {
        try (InputStream inputStream = context.openFileInput(filePath)) {
            // Decodes with the platform default charset, the same one writeStringToFile encodes
            // with.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    return stringBuilder.toString();
                }
                // readLine strips line terminators and none are added back, so a file holding
                // "a\nb" reads as "ab".
                stringBuilder.append(line);
            }
        } catch (Exception exception) {
            Log2.reportException(exception);
            return null;
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file. Text uses the default charset.
     * Returns false on any error.
     */
    public static boolean writeStringToFile(Context context, String filePath, Object value) {
        // toString runs before the try, so a null value throws NullPointerException instead of
        // returning false.
        String dataString = value.toString();
        try (OutputStream outputStream = context.openFileOutput(filePath, Context.MODE_PRIVATE)) {
            StreamUtils.writeString(dataString, outputStream);
            Log2.logObject("Wrote to " + filePath);
            return true;
        } catch (Exception exception) {
            Log2.reportException(exception);
            return false;
        }
    }

    public abstract static class StreamUtils {
        public static int copyAsInt(InputStream inputStream, OutputStream outputStream) throws IOException {
            long lengthOfCopy = copyAsLong(inputStream, outputStream);
            // Counts above Integer.MAX_VALUE return -1 even though every byte was copied; for
            // example, 3,000,000,000 bytes gives -1.
            if (lengthOfCopy > 2147483647L) {
                return -1;
            }
            return (int) lengthOfCopy;
        }

        public static long copyAsLong(InputStream inputStream, OutputStream outputStream) throws IOException {
            // A new 4096-byte buffer is allocated on each call.
            byte[] buffer = new byte[4096];
            return copyWithBuffer(inputStream, outputStream, buffer);
        }

        public static long copyWithBuffer(InputStream inputStream, OutputStream outputStream, byte[] buffer) throws IOException {
            long totalBytesRead = 0L;
            while (true) {
                // Loops until read returns -1 at end of stream, writing each chunk before the next
                // read; the total returned is the sum of bytes written.
                int byteCount = inputStream.read(buffer);
                if (-1 == byteCount) {
                    break;
                }
                outputStream.write(buffer, 0, byteCount);
                totalBytesRead += byteCount;
            }
            return totalBytesRead;
        }

        public static Charset charsetOrDefault(Charset charset) {
            return charset == null ? Charset.defaultCharset() : charset;
        }

        public static void writeString(String str, OutputStream outputStream) throws IOException {
            writeStringWithCharset(str, outputStream, Charset.defaultCharset());
        }

        public static void writeStringWithCharset(String str, OutputStream outputStream, Charset charset) throws IOException {
            // A null string writes nothing and raises no error.
            if (str != null) {
                outputStream.write(str.getBytes(charsetOrDefault(charset)));
            }
        }
    }
}
