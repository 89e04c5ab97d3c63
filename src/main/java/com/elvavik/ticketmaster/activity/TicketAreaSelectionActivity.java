/*
 * Lets the user choose a seating area within one area group of an event, showing the venue map
 * above a list of available areas. The caller must supply the event, the group's index, the
 * available areas and the current ticket selection. Picking an area finishes with result code 39
 * and the area. Asking to change group finishes with 40 and the current group's index.
 */
package com.elvavik.ticketmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.image.ImageDisplayOptions;
import com.elvavik.ticketmaster.adapter.TicketAreaAdapter;
import com.elvavik.ticketmaster.model.TicketArea;
import com.elvavik.ticketmaster.model.TicketAreaGroup;
import com.elvavik.ticketmaster.model.TicketPrice;
import com.elvavik.ticketmaster.model.TicketSelection;
import com.elvavik.ticketmaster.model.TicketmasterEvent;

import java.util.ArrayList;

public class TicketAreaSelectionActivity extends BaseActivity {

    private TicketmasterEvent event;
    private TicketAreaGroup areaGroup;
    private TicketPrice selectedPrice;
    private ArrayList<TicketArea> availableAreas;
    private TicketSelection selectedTicket;

    @Override
    protected String getAnalyticsScreenName() {
        return "Ticketmaster Purchase Flow - Area Selection Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return event.getName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ticketmaster_area_selection;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        event = getIntent().getParcelableExtra("ticketmaster_event");
        if (event == null) {
            throw new NullPointerException("missing the event parcelable");
        }

        // The value -1 marks an absent index; the group is then looked up by position in the
        // event's area groups.
        int areaGroupIndex = getIntent().getIntExtra("area_group_index", -1);
        if (areaGroupIndex < 0) {
            throw new NullPointerException("missing the area group index parcelable");
        }
        areaGroup = event.getAreaGroups().get(areaGroupIndex);

        // The selected price is optional and goes to the adapter as is, possibly null.
        selectedPrice = getIntent().getParcelableExtra("selected_price");

        availableAreas = getIntent().getParcelableArrayListExtra("available_areas");
        if (availableAreas == null) {
            throw new NullPointerException("missing the available areas");
        }

        selectedTicket = getIntent().getParcelableExtra("selected_ticket");
        if (selectedTicket == null) {
            throw new NullPointerException("missing selected ticket");
        }
    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {
        final RecyclerView rvAreas = (RecyclerView) findViewById(R.id.atas_area_list);
        final ImageView map = (ImageView) findViewById(R.id.atas_map);
        // Caps the map at half the screen height so the list below stays visible.
        map.setMaxHeight(getScreenSize().y / 2);

        // The map is hidden when the event has no venue map or the map has no image URL.
        if (event.getVenueMap() == null || event.getVenueMap().getImageUrl() == null) {
            map.setVisibility(View.GONE);
        } else {
            getImageLoader().displayImage(event.getVenueMap().getImageUrl(), map,
                    ImageDisplayOptions.build(getHostContext()), null);
        }

        rvAreas.setLayoutManager(new LinearLayoutManager(this));
        final TicketAreaAdapter adapter = new TicketAreaAdapter(this, availableAreas, selectedPrice,
                event, selectedTicket);
        adapter.setOnAreaSelectedListener(new TicketAreaAdapter.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(TicketArea area) {
                Intent backIntent = new Intent();
                backIntent.putExtra("selected_area", area);
                setResult(39, backIntent);
                finish();
            }

            @Override
            public void onChangeAreaGroup() {
                Intent backIntent = new Intent();
                // The index is recomputed from the event's group list rather than reusing the one
                // received.
                backIntent.putExtra("area_group_index", event.getAreaGroups().indexOf(areaGroup));
                setResult(40, backIntent);
                finish();
            }
        });
        rvAreas.setAdapter(adapter);
        ((TextView) findViewById(R.id.tt_title)).setText(getToolbarTitle());
    }
}
