/*
 * Builds DateListAdapter directly from JSON occurrences and a JSON event, binds one row at a time
 * through getView with no convertView and no parent, and checks the row's date, time, note and
 * action button. Every adapter is created with occurrences enabled; only the category, the
 * reservable flag and the event change. The listener copies its five arguments into clicked in
 * order, so the click test compares the item by identity and the other four arguments as a list.
 * The cases cover hiding the button by category, reserve and cancel without enrollment, enrollment
 * gating by subscription status and seats left, and reminders for events that are not reservable.
 */
package com.quadazo.harvestgreenapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadazo.harvestgreenapp.R;
import com.quadazo.harvestgreenapp.model.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateListAdapterTest {

    /**
     * An empty event parses with is_enrollment_required false and a null relationship.
     */
    private static final String OPEN_EVENT = "{}";
    private static final String TIMED = "\"date\":\"2026-03-05\",\"time\":\"14:00\",\"closeTime\":\"16:30\"";

    private final Gson gson = new Gson();
    private final List<Object> clicked = new ArrayList<>();

    private DateListAdapter adapter(String category, boolean reservable, String eventJson, String... occurrences) {
        ArrayList<Event.Occurrence> items = new ArrayList<>();
        for (String occurrence : occurrences) {
            items.add(gson.fromJson(occurrence, Event.Occurrence.class));
        }
        // Element 0 of clicked is the item and elements 1 to 4 are position, isEnrollment,
        // isInterested and buttonText.
        DateListAdapter.OnReserveClick listener = (item, position, isEnrollment, isInterested, buttonText) ->
                clicked.addAll(Arrays.asList(item, position, isEnrollment, isInterested, buttonText));
        return new DateListAdapter(RuntimeEnvironment.getApplication(), items, listener, true, reservable,
                category, gson.fromJson(eventJson, Event.class));
    }

    private View row(String category, boolean reservable, String eventJson, String occurrence) {
        return adapter(category, reservable, eventJson, occurrence).getView(0, null, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertButton(String label, boolean enabled, View row) {
        TextView button = row.findViewById(R.id.row_tv_reserve);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(label, button.getText().toString());
        // The message names the label, so a failure shows which button state had the wrong enabled
        // flag.
        assertEquals(label + " enabled", enabled, button.isEnabled());
    }

    @Test
    public void bindsDateTimeAndNote() {
        DateListAdapter adapter = adapter("single", true, OPEN_EVENT,
                "{" + TIMED + ",\"note\":\"Bring gloves\",\"relationship\":{}}",
                "{\"date\":\"2026-03-05\",\"note\":\"\",\"relationship\":{}}");

        View timed = adapter.getView(0, null, null);
        assertEquals("Mar 05,2026", text(timed, R.id.row_tv_date));
        assertEquals("2:00 PM - 4:30 PM", text(timed, R.id.row_tv_time));
        assertEquals("Bring gloves", text(timed, R.id.row_tv_custom_text));
        assertEquals(View.VISIBLE, timed.findViewById(R.id.row_tv_custom_text).getVisibility());

        // This occurrence has a date but neither time nor closeTime, and the row is expected to
        // show "-" as its date; its empty note is expected to hide the note view.
        View untimed = adapter.getView(1, null, null);
        assertEquals("-", text(untimed, R.id.row_tv_date));
        assertEquals(View.GONE, untimed.findViewById(R.id.row_tv_custom_text).getVisibility());
    }

    @Test
    public void buttonHiddenForMultidayAndEmptyCategory() {
        String occurrence = "{" + TIMED + ",\"relationship\":{}}";
        // The button is expected to be hidden for a "multiday" category and for an empty category,
        // even when the event is reservable.
        assertEquals(View.GONE, row("multiday", true, OPEN_EVENT, occurrence).findViewById(R.id.row_tv_reserve).getVisibility());
        assertEquals(View.GONE, row("", true, OPEN_EVENT, occurrence).findViewById(R.id.row_tv_reserve).getVisibility());
    }

    @Test
    public void reservableWithoutEnrollment() {
        assertButton("Reserve", true, row("single", true, OPEN_EVENT, "{\"relationship\":{}}"));
        assertButton("Cancel", true, row("single", true, OPEN_EVENT, "{\"relationship\":{\"isReserved\":true}}"));
        assertButton("Cancel", true, row("single", true, OPEN_EVENT, "{\"relationship\":{\"waitListed\":true}}"));
        // An occurrence with reservation set to false is expected to show a disabled "Reservation
        // Not Required" even though the user is already reserved.
        assertButton("Reservation Not Required", false,
                row("single", true, OPEN_EVENT, "{\"reservation\":false,\"relationship\":{\"isReserved\":true}}"));
    }

    @Test
    public void enrollmentRequired() {
        String noSubscription = "{\"is_enrollment_required\":true,\"relationship\":{\"subscriptionStatus\":\"\"}}";
        // The event status "Active" is capitalised while the occurrence statuses use "active".
        String active = "{\"is_enrollment_required\":true,\"relationship\":{\"subscriptionStatus\":\"Active\"}}";

        assertButton("Enrollment Required", false,
                row("single", true, noSubscription, "{\"relationship\":{\"subscriptionStatus\":\"\"}}"));
        // With an active subscription the label stays Reserve, but the button is expected to be
        // disabled when no reservations are left (0) and enabled with 3 left.
        assertButton("Reserve", false,
                row("single", true, active, "{\"reservationsLeft\":0,\"relationship\":{\"subscriptionStatus\":\"active\"}}"));
        assertButton("Reserve", true,
                row("single", true, active, "{\"reservationsLeft\":3,\"relationship\":{\"subscriptionStatus\":\"active\"}}"));
        // When enrollment is required, a reserved occurrence is expected to show Cancel disabled.
        assertButton("Cancel", false,
                row("single", true, active, "{\"reservationsLeft\":3,\"relationship\":{\"subscriptionStatus\":\"active\",\"isReserved\":true}}"));
        assertButton("Enrollment Required", false,
                row("single", true, noSubscription, "{\"relationship\":{\"subscriptionStatus\":\"pending\"}}"));
        // Here the event relationship has no status and the occurrence says "active", which is
        // expected to be enough to enable Reserve.
        assertButton("Reserve", true, row("single", true, "{\"is_enrollment_required\":true,\"relationship\":{}}",
                "{\"reservationsLeft\":3,\"relationship\":{\"subscriptionStatus\":\"active\"}}"));
        // An event status of "pending" with an empty occurrence relationship is expected to give
        // the disabled "Enrollment Required" label.
        assertButton("Enrollment Required", false, row("single", true,
                "{\"is_enrollment_required\":true,\"relationship\":{\"subscriptionStatus\":\"pending\"}}", "{\"relationship\":{}}"));
        // An occurrence with no relationship object at all, under an active event, is expected to
        // leave Reserve disabled.
        assertButton("Reserve", false, row("single", true, active, "{\"reservationsLeft\":3}"));
    }

    @Test
    public void reminderForNonReservableEvent() {
        assertButton("Set Reminder", true, row("single", false, OPEN_EVENT, "{}"));
        assertButton("Set Reminder", true, row("single", false, OPEN_EVENT, "{\"relationship\":{\"subscriptionStatus\":\"going\"}}"));
        // Only the status "Interested" switches the label to "Remove Reminder"; a different status
        // such as "going" keeps "Set Reminder".
        assertButton("Remove Reminder", true,
                row("single", false, OPEN_EVENT, "{\"relationship\":{\"subscriptionStatus\":\"Interested\"}}"));
    }

    @Test
    public void clickHandsItemPositionFlagsAndLabel() {
        // The second occurrence uses lowercase "interested", and the clicks below expect it to
        // bind "Remove Reminder" all the same.
        DateListAdapter adapter = adapter("single", false, OPEN_EVENT,
                "{\"relationship\":{}}", "{\"relationship\":{\"subscriptionStatus\":\"interested\"}}");

        adapter.getView(0, null, null).findViewById(R.id.row_tv_reserve).performClick();
        assertSame(adapter.getItem(0), clicked.get(0));
        // On a reminder row isEnrollment is true and isInterested is the state the tap asks for:
        // true from Set Reminder on row 0, false from Remove Reminder on row 1.
        assertEquals(Arrays.asList(0, true, true, "Set Reminder"), clicked.subList(1, 5));

        clicked.clear();
        adapter.getView(1, null, null).findViewById(R.id.row_tv_reserve).performClick();
        assertSame(adapter.getItem(1), clicked.get(0));
        assertEquals(Arrays.asList(1, true, false, "Remove Reminder"), clicked.subList(1, 5));

        DateListAdapter reservable = adapter("single", true, OPEN_EVENT, "{\"relationship\":{\"isReserved\":true}}", "{}");
        // Row 0's view, bound as Cancel, is passed in as convertView for row 1, so the click must
        // report row 1's item, position 1 and label "Reserve" rather than anything left from row
        // 0.
        View recycled = reservable.getView(1, reservable.getView(0, null, null), null);
        clicked.clear();
        recycled.findViewById(R.id.row_tv_reserve).performClick();
        assertSame(reservable.getItem(1), clicked.get(0));
        assertEquals(Arrays.asList(1, false, true, "Reserve"), clicked.subList(1, 5));
    }
}
