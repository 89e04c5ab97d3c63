package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The local-storage music source's rules: tracks are counted per artist (the cursor is closed
 * after), and the "<unknown>" artist, in any case, is not a real artist.
 */
@RunWith(RobolectricTestRunner.class)
public class TopArtistsLoaderTest {

    @Test
    public void countsTracksPerArtistAndClosesTheCursor() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"artist"});
        cursor.addRow(new Object[]{"Low"});
        cursor.addRow(new Object[]{"Wire"});
        cursor.addRow(new Object[]{"Low"});
        cursor.addRow(new Object[]{null});

        Map counts = new TopArtistsLoader(null).countArtists(cursor);

        assertEquals(2, counts.get("Low"));
        assertEquals(1, counts.get("Wire"));
        assertEquals(1, counts.get(null));
        assertTrue(cursor.isClosed());
    }

    @Test
    public void unknownArtistIsRecognisedIgnoringCase() {
        assertTrue(TopArtistsLoader.isUnknown("<Unknown>"));
        assertEquals(false, TopArtistsLoader.isUnknown("Unknown Mortal Orchestra"));
    }
}
