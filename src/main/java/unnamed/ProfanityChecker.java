/*
 * Username checks: checkUsername runs length, profanity, punctuation and emoji tests in that order
 * and returns the first failure or Valid. The profanity test reloads a bundled asset of SHA-1
 * hashes on every call and compares each word of the lowercased name against it; a missing or
 * misshapen asset counts as no profanity. isNetworkAvailable stands apart and reports whether the
 * active network has validated internet access.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class ProfanityChecker {
    public static final ProfanityChecker INSTANCE;

    static {
        INSTANCE = new ProfanityChecker();
    }

    public final boolean hasEmoji(String username) {
        Objects.requireNonNull(username);
        // Any char typed as a symbol or as a surrogate half counts, so every non-BMP character is
        // caught here.
        for(int i = 0; i < username.length(); i++) {
            int type = Character.getType(username.charAt(i));
            if(type == Character.OTHER_SYMBOL || type == Character.SURROGATE) {
                return true;
            }
        }

        // Check whole code points, so symbols outside the BMP are seen as symbols too
        for(int i = 0; i < username.length(); i += Character.charCount(username.codePointAt(i))) {
            int codePoint = username.codePointAt(i);
            if(Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                return true;
            }
        }

        return false;
    }

    public final boolean isNetworkAvailable(Context context) {
        Objects.requireNonNull(context);
        Object systemService = context.getSystemService("connectivity");
        Objects.requireNonNull(systemService);
        ConnectivityManager connectivityManager = (ConnectivityManager)systemService;
        Network network = connectivityManager.getActiveNetwork();
        if(network == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        if(networkCapabilities == null) {
            return false;
        }
        // Both are needed: a network can offer internet before the system has validated it.
        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public final boolean isProfanity(String word, Context context) {
        Objects.requireNonNull(word);
        Objects.requireNonNull(context);

        byte[] dat;
        // Read errors are swallowed and treated as clean input.
        try(InputStream inputStream = context.getAssets().open("profanity_hashes.bin")) {
            dat = StreamBytes.readBytes(inputStream);
        }
        catch(Exception ignored) {
            return false;
        }

        // The asset is a flat list of 20-byte SHA-1 hashes
        if(dat.length % 20 > 0) {
            return false;
        }

        // An asset of 60 bytes gives three hashes taken at offsets 0, 20 and 40.
        HashSet hashes = new HashSet(dat.length / 20);
        for(int start = 0; start < dat.length; start += 20) {
            hashes.add(ArrayRanges.copyOfRange(dat, start, start + 20));
        }

        String lowered = word.toLowerCase(Locale.ROOT);
        Objects.requireNonNull(lowered);
        ArrayList list = new ArrayList();
        // "Bad_Word1" becomes "bad_word1" and splits into "bad" and "word1"; empty pieces from
        // leading separators are dropped.
        Iterable parts = (new RegexMatcher("[^a-z0-9]+")).split(lowered, 0);
        for(Object entry : parts) {
            if(((String)entry).length() > 0) {
                list.add(entry);
            }
        }

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-1");
        }
        catch(NoSuchAlgorithmException ex) {
            throw sneakyThrow(ex);
        }

        Iterator listIter = list.iterator();
        while(listIter.hasNext()) {
            String entry = (String)listIter.next();
            // Each digest call also resets the digest, so one instance serves every word.
            byte[] digest = md.digest(entry.getBytes(Charsets.DEFAULT));
            if(hashes.isEmpty()) {
                continue;
            }

            // Arrays hash by identity, so set lookup cannot match contents; each stored hash is
            // compared byte by byte instead.
            for(Object hash : hashes) {
                if(Arrays.equals((byte[])hash, digest)) {
                    return true;
                }
            }
        }

        return false;
    }

    public final Result3 checkUsername(String username, Context context) {
        Objects.requireNonNull(username);
        Objects.requireNonNull(context);
        // Length is checked first, so "ab" fails as TooShort and a 21-character name as TooLong
        // before the asset is read.
        return username.length() < 3 ? new Result3.Failure(ErrorState.TooShort.INSTANCE) : (username.length() > 20 ? new Result3.Failure(ErrorState.TooLong.INSTANCE) : (this.isProfanity(username, context) ? new Result3.Failure(ErrorState.Profanity.INSTANCE) : (new RegexMatcher("\\p{Punct}").containsMatchIn(username) ? new Result3.Failure(ErrorState.Punctuation.INSTANCE) : (this.hasEmoji(username) ? new Result3.Failure(ErrorState.Emoji.INSTANCE) : Result3.Valid.INSTANCE))));
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The call site writes throw sneakyThrow(ex), so the compiler sees the path end; the
        // method itself never returns.
        throw (T) thrown;
    }
}
