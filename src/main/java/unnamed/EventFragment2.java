/*
 * Relays each lifecycle and result callback to a NaviEmitter, so listeners added through
 * addListener observe them as events. Attach, create, start, resume, save-state, activity-result
 * and view-restored callbacks run super first and then emit. Pause, stop, destroy-view, destroy
 * and detach emit first and then call super, so listeners run before the framework tears down.
 * onCreateView and onViewCreated also emit before super. Listener registration, removal and
 * handlesEvents delegate directly to the emitter, which holds all listener state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.trello.navi2.Event;
import com.trello.navi2.Listener;
import com.trello.navi2.NaviComponent;
import com.trello.navi2.internal.NaviEmitter;

/**
 * {@link Fragment} that forwards its lifecycle callbacks to a {@link NaviEmitter}.
 */
public abstract class EventFragment2 extends Fragment implements NaviComponent {

    /**
     * One emitter per fragment instance, made with the fragment-specific factory in the
     * constructor.
     */
    private final NaviEmitter base;

    public EventFragment2() {
        this.base = NaviEmitter.createFragmentEmitter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        base.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        base.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        base.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        // In AndroidX, super.onAttach(Context) calls onAttach(Activity) when the host is an
        // Activity, so a single attach emits the Activity event before the Context event.
        super.onAttach(context);
        base.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        base.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the saved state reaches the emitter; the inflater and container are not passed on.
        base.onCreateView(savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        base.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        base.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        base.onDetach();
        super.onDetach();
    }

    @Override
    public void onPause() {
        base.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        base.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        base.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Emitting after super lets listeners add entries to a Bundle the framework has already
        // filled.
        super.onSaveInstanceState(outState);
        base.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        base.onStart();
    }

    @Override
    public void onStop() {
        base.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        base.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        base.onViewStateRestored(savedInstanceState);
    }

    @Override
    public final <T> void addListener(Event<T> event, Listener<T> listener) {
        base.addListener(event, listener);
    }

    @Override
    public final <T> void removeListener(Listener<T> listener) {
        base.removeListener(listener);
    }

    public final boolean handlesEvents(Event... events) {
        return base.handlesEvents(events);
    }
}
