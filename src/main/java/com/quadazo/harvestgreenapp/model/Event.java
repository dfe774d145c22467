package com.quadazo.harvestgreenapp.model;

import java.util.ArrayList;

/**
 * An event as the app receives it in JSON. Fields are named as their JSON keys so that Gson
 * fills them directly.
 */
public class Event {

    public String category;
    public boolean is_reservable;
    public boolean is_occurrence_enabled;
    public boolean is_enrollment_required;
    public Relationship relationship;
    public ArrayList<Occurrence> occurrences;

    /**
     * The user's standing towards an event or one of its occurrences.
     */
    public static class Relationship {
        public String subscriptionStatus;
        public boolean isCanceled;
        public boolean isReserved;
        public boolean waitListed;

        public boolean getIsReserved() {
            return isReserved;
        }

        public boolean getWaitListed() {
            return waitListed;
        }
    }

    /**
     * One date of an event. The reserved, enrollment and interested flags are not part of the
     * JSON: DateListAdapter writes them while binding the row and hands them to its listener.
     */
    public static class Occurrence {
        private String date;
        private String time;
        private String closeTime;
        private String note;
        private Boolean reservation;
        private int reservationsLeft;
        private Relationship relationship;

        private boolean reserved;
        private boolean enrollment;
        private boolean interested;

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getNote() {
            return note;
        }

        public Boolean isReservation() {
            return reservation;
        }

        public int getReservationsLeft() {
            return reservationsLeft;
        }

        public Relationship getRelationship() {
            return relationship;
        }

        public void setRelationship(Relationship relationship) {
            this.relationship = relationship;
        }

        public void setReserved(boolean reserved) {
            this.reserved = reserved;
        }

        public boolean isEnrollment() {
            return enrollment;
        }

        public void setEnrollment(boolean enrollment) {
            this.enrollment = enrollment;
        }

        public boolean isInterested() {
            return interested;
        }

        public void setInterested(boolean interested) {
            this.interested = interested;
        }
    }
}
