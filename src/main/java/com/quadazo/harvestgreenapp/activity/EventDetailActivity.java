package com.quadazo.harvestgreenapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.quadazo.harvestgreenapp.R;
import com.quadazo.harvestgreenapp.adapter.DateListAdapter;
import com.quadazo.harvestgreenapp.model.Event;

/**
 * Shows an event's dates, each with its reserve / reminder button. Opened with the event as JSON
 * in the extra {@link #EXTRA_EVENT}.
 */
public class EventDetailActivity extends Activity implements DateListAdapter.OnReserveClick {

    public static final String EXTRA_EVENT = "event";

    private DateListAdapter dateListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Event event = new Gson().fromJson(getIntent().getStringExtra(EXTRA_EVENT), Event.class);

        ListView listView = new ListView(this);
        dateListAdapter = new DateListAdapter(this, event.occurrences, this, event.is_occurrence_enabled, event.is_reservable, event.category, event);
        listView.setAdapter(dateListAdapter);
        setContentView(listView);
    }

    /**
     * Applies the tapped action to the occurrence and binds the rows again, so the button shows
     * what the adapter's rules make of the new state.
     */
    @Override
    public void onReserve(Event.Occurrence item, int position, boolean isEnrollment, boolean isInterested, String buttonText) {
        if (item.getRelationship() == null) {
            item.setRelationship(new Event.Relationship());
        }
        Event.Relationship relationship = item.getRelationship();
        if (isEnrollment) {
            relationship.subscriptionStatus = isInterested ? getString(R.string.interested) : "";
        } else if (buttonText.equals(getString(R.string.str_reserve))) {
            relationship.isReserved = true;
        } else if (buttonText.equals(getString(R.string.str_cancel))) {
            relationship.isReserved = false;
            relationship.waitListed = false;
        }
        dateListAdapter.notifyDataSetChanged();
    }
}
