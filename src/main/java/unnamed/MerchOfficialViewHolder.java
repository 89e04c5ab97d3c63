/*
 * Shows a horizontally scrolling list of merch items under a title. Companion.create inflates
 * MerchSectionBinding for the parent and wraps it. bind fills the list from a
 * MerchOfficialResponse, sets the title from the marketplace and mbid, and hides or shows the
 * divider. Tapping an item opens its product URL through LinkOpener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.MerchItem;
import com.elvavik.library.core.model.MerchOfficialResponse;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class MerchOfficialViewHolder extends RecyclerView.ViewHolder {

    public static final Companion COMPANION = new Companion(null);

    public static final int STABILITY;

    public final MerchSectionBinding binding;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final MerchOfficialViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // requireNonNull turns a null binding from inflate into a NullPointerException here.
            return new MerchOfficialViewHolder(Objects.requireNonNull(MerchSectionBinding.inflate(inflater, parent, false)));
        }

        public Companion() {
        }
    }

    static {
        STABILITY = 8;
    }

    public MerchOfficialViewHolder(MerchSectionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * A new adapter and layout manager are set on each call, so rebinding a recycled holder
     * replaces the previous list.
     */
    public final void bind(MerchOfficialResponse data, String mbid) {
        Context context = this.itemView.getContext();
        BaseItemAdapter stickyAdapter = new MerchItemAdapter();
        stickyAdapter.setItemClickListener((item, position) -> openProductUrl(context, (MerchItem) item, position));
        List items = data.getItems();
        stickyAdapter.setItems(items, false, false);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means items are not laid out
        // in reverse.
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
        this.binding.recyclerView.setHasFixedSize(false);
        this.binding.recyclerView.setAdapter(stickyAdapter);
        // 1 when there is no marketplace or it mentions amazon
        int marketPlace = 1;
        if (data.getMarketPlace() != null) {
            String marketPlace2 = data.getMarketPlace();
            // The match is case-sensitive, so a marketplace of "Amazon" gives 0.
            marketPlace = StringsKt.contains(marketPlace2, "amazon", false) ? 1 : 0;
        }
        // When a marketplace names another store, or mbid is null, the title is the merchTitle
        // string. Otherwise it is mbid, a space and the merchSuffix string in lower case.
        String strTrim = (marketPlace == 0 || mbid == null) ? context.getString(R.string.merchTitle) : ((Object) mbid) + " " + context.getString(R.string.merchSuffix).toLowerCase(Locale.ROOT);
        TextView textView = this.binding.title;
        String string = StringsKt.trim((CharSequence) strTrim).toString();
        // Capitalizes only the first character of the trimmed title, using Locale.ROOT. For
        // example, " abc Shop" becomes "Abc Shop", and an empty title is left empty.
        if (string.length() > 0) {
            String upperCase = String.valueOf(string.charAt(0)).toUpperCase(Locale.ROOT);
            string = upperCase + string.substring(1);
        }
        textView.setText(string);
        View view = this.binding.divider;
        // The divider is hidden only when a marketplace is present and does not contain "amazon".
        view.setVisibility(marketPlace == 0 ? View.GONE : View.VISIBLE);
    }

    public static void openProductUrl(Context context, MerchItem merchItem, int i) {
        LinkOpener.openUrl(context, merchItem.getProductUrl());
    }
}
