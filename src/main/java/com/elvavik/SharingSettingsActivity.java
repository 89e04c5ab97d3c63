/*
 * Shows sharing settings in a list and sends each change to the server. The adapter reports a
 * toggle through updateSharingSetting with a field name and the new value, and
 * ApiClient.updateMeSetting sends it. The adapter is refreshed whether the request succeeds or
 * fails. On success the updated notifications are logged; on failure the error is logged and a
 * toast is shown.
 */
package com.elvavik;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.adapter.SharingSettingsAdapter;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.Me;
import com.elvavik.util.Logger;

public class SharingSettingsActivity extends BaseActivity implements SharingSettingsAdapter.OnSharingChangedListener {

    private SharingSettingsAdapter adapter;

    @Override
    protected String getScreenName() {
        return "Sharing Settings Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.sharing);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.as_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SharingSettingsAdapter(this);
        // The activity itself receives toggle changes from the adapter.
        adapter.setOnSharingChangedListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateSharingSetting(final String field, boolean isEnabled) {
        // field is final so the error callback can name the setting that failed in its log line.
        final ApiClient apiClient = new ApiClient(this);
        apiClient.updateMeSetting(field, isEnabled, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((Me) response);
            }

            public void handleResponse(Me me) {
                Logger.logValue("Me update response", me.getNotifications());
                // Logs the notifications returned by the server and then redraws the rows.
                adapter.refresh();
            }

            @Override
            public void onErrorResponse(s errorResponse) {
                Logger.logValue("Me Update error in updating field " + field, errorResponse.getMessage());
                Toast.makeText(SharingSettingsActivity.this,
                        getString(R.string.error_updating_settings),
                        Toast.LENGTH_LONG).show();
                // The list is refreshed after a failure too, right after the long toast.
                adapter.refresh();
            }
        });
    }
}
