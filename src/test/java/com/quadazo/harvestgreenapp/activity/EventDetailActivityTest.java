/*
 * Drives EventDetailActivity under Robolectric from a JSON event extra and checks the rows its
 * ListView binds. start builds and sets up the activity, then takes the ListView that onCreate
 * passed to setContentView. layOut forces a layout so the list has child rows to read. tap clicks
 * a row's button, which runs onReserve and notifyDataSetChanged, then lays the list out again
 * before reading the label.
 */
package com.quadazo.harvestgreenapp.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quadazo.harvestgreenapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDetailActivityTest {

    private static ListView start(String eventJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra(EventDetailActivity.EXTRA_EVENT, eventJson);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // setContentView puts the ListView as the only child of the android.R.id.content
        // container, so child 0 is the list.
        return layOut((ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static ListView layOut(ListView list) {
        // A ListView creates its row views only during layout; the 480 by 800 bounds leave room
        // for every row these events produce.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static TextView view(ListView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static String tap(ListView list, int row) {
        view(list, row, R.id.row_tv_reserve).performClick();
        // notifyDataSetChanged does not rebind the visible rows by itself, so the second layOut is
        // what makes the new label readable.
        return view(layOut(list), row, R.id.row_tv_reserve).getText().toString();
    }

    @Test
    public void showsDatesAndActsOnTheRowButton() {
        ListView list = start("{\"category\":\"single\",\"is_reservable\":true,\"occurrences\":["
                + "{\"date\":\"2026-03-05\",\"time\":\"14:00\",\"closeTime\":\"16:30\",\"relationship\":{}},"
                + "{\"date\":\"2026-03-06\",\"time\":\"09:00\",\"closeTime\":\"11:00\",\"relationship\":{\"isReserved\":true}}]}");
        assertEquals(2, list.getChildCount());
        assertEquals("Mar 05,2026", view(list, 0, R.id.row_tv_date).getText().toString());
        assertEquals("9:00 AM - 11:00 AM", view(list, 1, R.id.row_tv_time).getText().toString());
        assertEquals("Reserve", view(list, 0, R.id.row_tv_reserve).getText().toString());
        assertEquals("Cancel", view(list, 1, R.id.row_tv_reserve).getText().toString());

        // Row 0 starts unreserved, so its first tap sets isReserved and shows Cancel, and the
        // second tap clears it again; row 1 starts reserved, so one tap gives Reserve.
        assertEquals("Cancel", tap(list, 0));
        assertEquals("Reserve", tap(list, 0));
        assertEquals("Reserve", tap(list, 1));

        // No is_reservable key leaves it false, so the rows take the reminder path, where a tap
        // toggles subscriptionStatus through the enrollment branch of onReserve; the second
        // occurrence has no fields and no relationship at all.
        ListView reminders = start("{\"category\":\"single\",\"occurrences\":[{\"date\":\"2026-03-05\"},{}]}");
        assertEquals("Remove Reminder", tap(reminders, 0));
        assertEquals("Set Reminder", tap(reminders, 0));
        assertEquals("Set Reminder", view(reminders, 1, R.id.row_tv_reserve).getText().toString());
    }
}
