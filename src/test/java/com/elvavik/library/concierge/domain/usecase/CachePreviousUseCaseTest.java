package com.elvavik.library.concierge.domain.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.FeedItem;

/**
 * The concierge chat keeps its rows when the screen closes and shows them again when it opens:
 * each row comes back as the same kind of row, and a cleared cache gives no rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CachePreviousUseCaseTest {

    @Test
    public void savedRowsComeBackAsTheSameRows() {
        List<FeedItem> rows = Arrays.asList(
                new FeedItem.TextItem("m1", "Here is what I found"),
                new FeedItem.UserMessageItem("Any jazz tonight?"),
                new FeedItem.SimilarArtistsItem(Collections.singletonList("Who else plays?")),
                FeedItem.EndMarkerItem.INSTANCE);

        new SaveCachePreviousUseCase().saveList(rows);
        assertEquals(rows, new GetCachePreviousUseCase().loadList());

        new SaveCachePreviousUseCase().saveList(null);
        assertNull(new GetCachePreviousUseCase().loadList());
    }
}
