/*
 * Binds a list of event occurrences into rows that show a date, a time range, an optional note and
 * one action button. The button's label and enabled state come from the event category, the
 * reservable flag, the event's enrollment rule, and subscription or reservation state on both the
 * occurrence's and the event's relationship. While binding, getView also writes reserved,
 * enrollment and interested flags onto each occurrence. The click callback later hands those
 * flags, with the shown label, to the OnReserveClick given to the constructor. The occurrence list
 * is kept by reference, so getCount and getItem read whatever the caller holds when the list view
 * asks.
 */
package com.quadazo.harvestgreenapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadazo.harvestgreenapp.R;
import com.quadazo.harvestgreenapp.model.Event;
import com.quadazo.harvestgreenapp.utils.CommonUtils;

import java.util.ArrayList;

public class DateListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Supplies is_enrollment_required and the event-level relationship status, which are checked
     * together with each occurrence's own relationship; event.relationship is read without a null
     * check in the enrollment branch.
     */
    private final Event event;
    /**
     * Holds the holder of the row bound most recently; each getView call reassigns it before using
     * it, so it carries no state from one row to the next.
     */
    private ViewHolder holder;
    /**
     * Must not be null, because getCount and getItem call it directly.
     */
    private ArrayList<Event.Occurrence> dateModels;
    private OnReserveClick onReserveClick;
    /**
     * When true, rows follow the reservation and enrollment rules; when false, the button becomes
     * a reminder toggle.
     */
    private boolean isReservable = false;
    private boolean isOccuranceEnabled = false;
    /**
     * A null or empty value, or "multiday", hides the button on every row.
     */
    private final String eventCategory;

    public DateListAdapter(Context mContext, ArrayList<Event.Occurrence> dateModels, OnReserveClick onReserveClick, boolean isOccuranceEnabled, boolean isReservable, String eventCategory, Event event) {
        this.mContext = mContext;
        this.dateModels = dateModels;
        this.onReserveClick = onReserveClick;
        this.isOccuranceEnabled = isOccuranceEnabled;
        this.isReservable = isReservable;
        this.eventCategory = eventCategory;
        this.event = event;
    }

    @Override
    public int getCount() {
        return dateModels.size();
    }

    @Override
    public Event.Occurrence getItem(int i) {
        return dateModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than identifying an
        // occurrence.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated only when the list view offers no recycled one; the holder
            // caches the child lookups so later binds skip findViewById.
            if (convertView == null) {

                convertView = vi.inflate(R.layout.row_calander_data, null);

                holder = new ViewHolder();

                holder.tv_date = convertView.findViewById(R.id.row_tv_date);
                holder.tv_time = convertView.findViewById(R.id.row_tv_time);
                holder.row_calander_data_layout = convertView.findViewById(R.id.row_calander_data_layout);
                holder.tv_custom_text = convertView.findViewById(R.id.row_tv_custom_text);
                holder.tv_reserve = convertView.findViewById(R.id.row_tv_reserve);

                // Storing the holder as the tag lets the else branch recover it when this view
                // comes back recycled.
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so the click lambda below can capture this bind's occurrence.
            final Event.Occurrence item = getItem(position);

            if (item != null) {
                // A failure while formatting or showing the note is only logged, and the button
                // logic below still runs for the row.
                try {

                    // Time is shown only when date, start and close are all present, for example
                    // "14:00" and "16:30" become "2:00 PM - 4:30 PM". Otherwise the date text is
                    // set to "-" and the time is cleared.
                    if (!TextUtils.isEmpty(item.getDate()) && !TextUtils.isEmpty(item.getTime()) && !TextUtils.isEmpty(item.getCloseTime())) {
                        String output_date = CommonUtils.getStringFormat(item.getDate(), "yyyy-MM-dd", "MMM dd,yyyy");
                        String start_time = CommonUtils.getStringFormat(item.getTime(), "HH:mm", "h:mm a");
                        String end_time = CommonUtils.getStringFormat(item.getCloseTime(), "HH:mm", "h:mm a");

                        holder.tv_date.setText(output_date);
                        holder.tv_time.setText(String.format("%s - %s", start_time, end_time));
                    } else {
                        holder.tv_date.setText("-");
                        holder.tv_time.setText("");
                    }


                    // GONE rather than INVISIBLE, so a row without a note takes no space for it.
                    if (!TextUtils.isEmpty(item.getNote())) {
                        holder.tv_custom_text.setVisibility(View.VISIBLE);
                        holder.tv_custom_text.setText(item.getNote());
                    } else {
                        holder.tv_custom_text.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The button shows only for a non-empty category other than "multiday"; every
                // other case falls to the else branch that hides it.
                if (!TextUtils.isEmpty(eventCategory) && !eventCategory.equals("multiday")) {
                    holder.tv_reserve.setVisibility(View.VISIBLE);
                    if (isReservable) {
                        // With enrollment required, a reservation needs a subscription status.
                        // That status is checked on the event's relationship and on the
                        // occurrence's own relationship, and every comparison against a string
                        // resource ignores case.
                        if (event.is_enrollment_required) {
                            // No status anywhere means the user has not enrolled, so the disabled
                            // enrollment-required label is shown and the enrollment flag is set
                            // true.
                            if ((item.getRelationship() == null || TextUtils.isEmpty(item.getRelationship().subscriptionStatus)) && TextUtils.isEmpty(event.relationship.subscriptionStatus)) {
                                item.setReserved(false);
                                item.setEnrollment(true);
                                item.setInterested(true);
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.enrollment_requirec));
                                holder.tv_reserve.setEnabled(false);
                            } else if (mContext.getResources().getString(R.string.status_active).equalsIgnoreCase(event.relationship.subscriptionStatus) || (item.getRelationship() != null && mContext.getString(R.string.status_active).equalsIgnoreCase(item.getRelationship().subscriptionStatus))) {
                                // isReservation returns a Boolean; null counts as a reservation
                                // being needed, and only an explicit false shows the not-required
                                // label.
                                if (item.isReservation() != null && !item.isReservation()) {
                                    item.setReserved(true);
                                    item.setEnrollment(false);
                                    item.setInterested(true);
                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reservation_notRequired));
                                    holder.tv_reserve.setEnabled(false);
                                } else if (item.getRelationship() != null) {
                                    if (item.getRelationship().getIsReserved() && item.getRelationship().isCanceled) {
                                        holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                                        holder.tv_reserve.setEnabled(true);
                                        item.setEnrollment(false);
                                        item.setInterested(true);
                                    } else if (item.getRelationship().getIsReserved() && !item.getRelationship().isCanceled) {
                                        holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                                        holder.tv_reserve.setEnabled(false);
                                        item.setEnrollment(false);
                                        item.setInterested(true);
                                    } else if (!TextUtils.isEmpty(item.getRelationship().subscriptionStatus)) {
                                        if (item.getRelationship().subscriptionStatus.equalsIgnoreCase(mContext.getString(R.string.status_active))) {
                                            // With no seats left the button is disabled whatever
                                            // its label; for example a wait-listed occurrence with
                                            // 0 seats left shows a disabled Cancel.
                                            if (item.getReservationsLeft() == 0) {
                                                item.setReserved(false);
                                                item.setEnrollment(false);
                                                holder.tv_reserve.setEnabled(false);
                                                item.setInterested(true);
                                                if (!item.getRelationship().getIsReserved() && !item.getRelationship().getWaitListed()) {
                                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                                                } else {
                                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                                                }
                                            } else {
                                                // Seats remain, so the button is enabled and the
                                                // reserved flag set true: Reserve when not
                                                // wait-listed, Cancel when wait-listed.
                                                item.setReserved(true);
                                                item.setEnrollment(false);
                                                item.setInterested(true);
                                                holder.tv_reserve.setEnabled(true);
                                                if (!item.getRelationship().getIsReserved() && !item.getRelationship().getWaitListed()) {
                                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                                                } else {
                                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                                                }
                                            }

                                        } else {
                                            // The active status came from the event, while the
                                            // occurrence has its own non-active status, so Reserve
                                            // is shown but disabled.
                                            item.setReserved(false);
                                            item.setEnrollment(false);
                                            item.setInterested(true);
                                            holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                                            holder.tv_reserve.setEnabled(false);
                                        }
                                    } else if (item.getReservationsLeft() == 0) {
                                        item.setReserved(false);
                                        item.setEnrollment(false);
                                        holder.tv_reserve.setEnabled(false);
                                        item.setInterested(true);
                                        if (!item.getRelationship().getIsReserved() && !item.getRelationship().getWaitListed()) {
                                            holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                                        } else {
                                            holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                                        }
                                    } else if (!item.getRelationship().getIsReserved() && !item.getRelationship().getWaitListed()) {
                                        // This and the next branch set identical flags, so the
                                        // button label passed to the callback is the only thing
                                        // that tells Reserve from Cancel here.
                                        item.setReserved(true);
                                        item.setEnrollment(false);
                                        item.setInterested(true);
                                        holder.tv_reserve.setEnabled(true);
                                        holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                                    } else {
                                        item.setReserved(true);
                                        item.setEnrollment(false);
                                        item.setInterested(true);
                                        holder.tv_reserve.setEnabled(true);
                                        holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                                    }
                                } else {
                                    // The status is active but the occurrence has no relationship,
                                    // so Reserve is shown disabled.
                                    item.setReserved(false);
                                    item.setEnrollment(false);
                                    item.setInterested(true);
                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                                    holder.tv_reserve.setEnabled(false);
                                }
                            } else if (item.getRelationship() != null && mContext.getString(R.string.status_pending).equalsIgnoreCase(item.getRelationship().subscriptionStatus)) {
                                item.setReserved(false);
                                item.setEnrollment(false);
                                item.setInterested(true);
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.enrollment_requirec));
                                holder.tv_reserve.setEnabled(false);
                            } else if (item.getRelationship() != null && mContext.getString(R.string.status_cancelled).equalsIgnoreCase(item.getRelationship().subscriptionStatus)) {
                                item.setReserved(false);
                                item.setEnrollment(true);
                                item.setInterested(true);
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.enrollment_requirec));
                                holder.tv_reserve.setEnabled(false);
                            } else {
                                item.setReserved(false);
                                item.setEnrollment(true);
                                item.setInterested(true);
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.enrollment_requirec));
                                holder.tv_reserve.setEnabled(false);
                            }
                        } else {
                            // Without an enrollment rule, reservation defaults are applied first,
                            // and the not-required check runs afterwards so its label and disabled
                            // state win over Reserve or Cancel.
                            item.setReserved(true);
                            item.setEnrollment(false);
                            item.setInterested(true);
                            holder.tv_reserve.setEnabled(true);
                            // A missing relationship counts as neither reserved nor wait-listed,
                            // so Reserve is shown.
                            if (item.getRelationship() == null || (!item.getRelationship().getIsReserved() && !item.getRelationship().getWaitListed())) {
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reserve));
                            } else {
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_cancel));
                            }
                            if (item.isReservation() != null && !item.isReservation()) {
                                item.setReserved(true);
                                item.setEnrollment(false);
                                item.setInterested(true);
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_reservation_notRequired));
                                holder.tv_reserve.setEnabled(false);
                            }
                        }
                    } else {
                        // In the reminder flow, interested is false only when the occurrence
                        // status matches the "interested" resource, which shows Remove reminder;
                        // every other state, including a null relationship or a null or empty
                        // status, shows Set reminder with interested true.
                        if (item.getRelationship() != null) {
                            if (item.getRelationship().subscriptionStatus != null && !item.getRelationship().subscriptionStatus.equalsIgnoreCase("")) {
                                if (item.getRelationship().subscriptionStatus.equalsIgnoreCase(mContext.getString(R.string.interested))) {
                                    item.setReserved(false);
                                    item.setEnrollment(true);
                                    item.setInterested(false);
                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_remove_reminder));
                                    holder.tv_reserve.setEnabled(true);
                                } else {
                                    item.setReserved(false);
                                    item.setEnrollment(true);
                                    item.setInterested(true);
                                    holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_set_reminder));
                                    holder.tv_reserve.setEnabled(true);
                                }
                            } else {
                                item.setReserved(false);
                                item.setEnrollment(true);
                                item.setInterested(true);
                                holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_set_reminder));
                                holder.tv_reserve.setEnabled(true);
                            }
                        } else {
                            item.setReserved(false);
                            item.setEnrollment(true);
                            item.setInterested(true);
                            holder.tv_reserve.setText(mContext.getResources().getString(R.string.str_set_reminder));
                            holder.tv_reserve.setEnabled(true);
                        }
                    }
                } else {
                    // The listener below is still attached, but a GONE button cannot be tapped.
                    holder.tv_reserve.setVisibility(View.GONE);
                }
            }

            // The listener is set again on every bind, so a recycled row never keeps the previous
            // occurrence's item or position. It passes the flags this bind wrote onto the item and
            // the label now shown on the button.
            holder.tv_reserve.setOnClickListener(view -> onReserveClick.onReserve(item, position, item.isEnrollment(), item.isInterested(), ((TextView) view).getText().toString()));

        } catch (Exception e) {
            e.printStackTrace();
            // A row whose bind failed must not keep a listener for the occurrence it showed before.
            holder.tv_reserve.setOnClickListener(null);
        }

        // The row is returned even when binding threw, so the list always receives a view for the
        // position.
        return convertView;
    }

    /**
     * Receives the occurrence, its position, the enrollment and interested flags that getView last
     * wrote onto it, and the button text at the moment of the click.
     */
    public interface OnReserveClick {
        void onReserve(Event.Occurrence item, int position, boolean isEnrollment, boolean isInterested, String buttonText);
    }

    /**
     * Child views of one row, looked up once at inflation and kept as that row's tag.
     */
    private class ViewHolder {
        TextView tv_date;
        TextView tv_time;
        LinearLayout row_calander_data_layout;
        TextView tv_custom_text;
        TextView tv_reserve;
    }
}
