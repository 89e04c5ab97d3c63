/*
 * Draws title rows for a sectioned list. createHolder inflates search_section_title into a
 * TitleViewHolder whatever the display type, and bindHolder fills it from a SectionTitle or
 * SubsectionTitle item. Section titles carry a subtitle and a visibility flag; subsection titles
 * always show and have no subtitle.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.screen.search.model.SearchSection;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Renderer of a section's title row (type code 300, with its subtitle) and of a subsection's title
 * (200). A hidden title takes no room.
 */
public final class SectionTitleRenderer extends SearchSectionRenderer {

    @Override
    public RecyclerView.ViewHolder createHolder(ViewGroup parent, SearchSection.Display displayType, Function1 itemClickListener) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_title, parent, false));
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, SectionItem sectionItem, SearchSection.Display display, List<Object> payloads) {
        // Any holder passed here must have come from createHolder, or the cast fails.
        TitleViewHolder titleHolder = (TitleViewHolder) holder;
        if (sectionItem instanceof SectionItem.SectionTitle) {
            SectionItem.SectionTitle title = (SectionItem.SectionTitle) sectionItem;
            titleHolder.bind(title.sectionTitle, title.sectionSubtitle, title.isVisible);
        } else if (sectionItem instanceof SectionItem.SubsectionTitle) {
            // A subsection title is always visible and passes a null subtitle; an item of any
            // other type leaves the holder as it was.
            titleHolder.bind(((SectionItem.SubsectionTitle) sectionItem).title, null, true);
        }
    }

    public static final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.sectionTitleText);
            subtitle = view.findViewById(R.id.sectionSubtitleText);
        }

        public void bind(String titleText, String subtitleText, boolean visible) {
            // Hides the whole row when visible is false; the texts are set either way.
            ViewUtils.setViewGone(itemView, !visible);
            title.setText(titleText);
            ViewUtils.setTextOrHide(subtitle, subtitleText);
        }
    }
}
