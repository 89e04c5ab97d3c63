/*
 * Base class for renderers that create and bind RecyclerView view holders for a search section's
 * display types. Callers use the final create and bind methods, which forward to the subclass's
 * createHolder and bindHolder. setSectionItem stores the owning SearchSectionAdapter and then
 * calls the onSectionItemBound hook, which does nothing by default. The clickable, full-width and
 * footer flags are final and set to true here, so a subclass changes them only by overriding their
 * getters.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SearchSectionRenderer {
    public static final Companion Companion = new Companion(null);
    public static final String TAG = SearchSectionRenderer.class.getSimpleName();
    /**
     * Stays 0 unless set from outside, since nothing in this class writes it; a subclass can
     * report a different count by overriding getColumnCount.
     */
    public int columnCount;
    /**
     * Set from outside through setListWidth and 0 until then.
     */
    public int listWidth;
    public SearchSectionAdapter sectionItem;
    public final boolean clickable;
    public final boolean fullWidth;
    public final boolean footerShown;

    public SearchSectionRenderer() {
        this.clickable = true;
        this.fullWidth = true;
        this.footerShown = true;
    }

    public abstract void bindHolder(RecyclerView.ViewHolder v, SectionItem sectionItem, SearchSection.Display display, List<Object> list);

    public abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, SearchSection.Display displayType, Function1 itemClickListener);

    public void onSectionItemBound(SearchSectionAdapter searchSectionAdapter) {
    }

    public final void bind(RecyclerView.ViewHolder viewHolder, SectionItem sectionItem, SearchSection.Display displayType, List<Object> payloads) {
        bindHolder(viewHolder, sectionItem, displayType, payloads);
    }

    public final RecyclerView.ViewHolder create(ViewGroup parent, SearchSection.Display displayType, Function1 itemClickListener) {
        return createHolder(parent, displayType, itemClickListener);
    }

    /**
     * Stores the adapter before calling the hook, so an override of onSectionItemBound can already
     * read it through getSectionItem.
     */
    public final void setSectionItem(SearchSectionAdapter searchSectionAdapter) {
        this.sectionItem = searchSectionAdapter;
        onSectionItemBound(searchSectionAdapter);
    }

    public final SearchSectionAdapter getSectionItem() {
        return this.sectionItem;
    }

    public boolean isFullWidth() {
        return this.fullWidth;
    }

    public final int getListWidth() {
        return this.listWidth;
    }

    public final void setListWidth(int listWidth) {
        this.listWidth = listWidth;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public boolean isFooterShown() {
        return this.footerShown;
    }

    public boolean isClickable() {
        return this.clickable;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
