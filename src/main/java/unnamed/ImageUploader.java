package unnamed;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Puts a file into the app's storage bucket (S3's REST form: an HTTP PUT to the object's URL) and
 * tells where it went. Photos (profile photo, posts, concert ratings) go under "Android/" and the
 * caller gets the object's public URL; music-profile uploads go under the provider's name and the
 * caller gets the object's id. Any failure gives null.
 */
public final class ImageUploader {
    static final String STORAGE_URL = "https://s3.amazonaws.com/bit-artist-photos/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ImageUploader() {
    }

    public static String upload(File file) {
        String key = String.format("Android/%s.jpeg", UUID.randomUUID());
        return put(key, file, "image/jpeg") ? STORAGE_URL + key : null;
    }

    public static String upload(String providerName, File file) {
        String id = UUID.randomUUID().toString();
        return put(providerName + "/" + id + ".json", file, "application/json") ? id : null;
    }

    public static String uploadFile(String providerName, File file) {
        return upload(providerName, file);
    }

    private static boolean put(String key, File file, String contentType) {
        if (file == null || !file.exists()) {
            return false;
        }
        Request request = new Request.Builder()
                .url(STORAGE_URL + key)
                .put(RequestBody.create(file, MediaType.get(contentType)))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            Log2.reportException(e);
            return false;
        }
    }
}
