/*
 * Models an event's RSVP situation as one of several immutable nested subclasses of an abstract
 * base. Three subclasses carry an int status and compare by value. NoRsvp and Cleared hold no data
 * and are used through their shared instance fields. ViewPurchases wraps a list and compares by
 * that list's contents.
 */
package com.elvavik.library.artist_events_ui.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * RSVP states of an event.
 */
public abstract class EventRsvpState {

    /**
     * NoRsvp does not override equals, so equality is identity. Code that compares states should
     * use instance, because a separately constructed NoRsvp would not equal it.
     */
    public static final class NoRsvp extends EventRsvpState {
        public static final NoRsvp instance = new NoRsvp();
    }

    public static final class Reminder extends EventRsvpState {

        public final int rsvpStatus;

        public Reminder(int rsvpStatus) {
            this.rsvpStatus = rsvpStatus;
        }

        public int getRsvpStatus() {
            return rsvpStatus;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            // The instanceof test also rejects null and the other status-carrying classes. So
            // Reminder(2) never equals Went(2) or Interested(2), even though all three hash to 2.
            if (!(o instanceof Reminder)) return false;

            Reminder reminder = (Reminder) o;

            return rsvpStatus == reminder.rsvpStatus;
        }

        @Override
        public int hashCode() {
            // Returning the status itself keeps equal objects hashing equal, because equality
            // looks only at this one field.
            return rsvpStatus;
        }

        @Override
        public String toString() {
            return "Reminder(" +
                    "rsvpStatus=" + rsvpStatus +
                    ')';
        }
    }

    public static final class Went extends EventRsvpState {

        public final int rsvpStatus;

        public Went(int rsvpStatus) {
            this.rsvpStatus = rsvpStatus;
        }

        public int getRsvpStatus() {
            return rsvpStatus;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof Went)) return false;

            Went went = (Went) o;

            return rsvpStatus == went.rsvpStatus;
        }

        @Override
        public int hashCode() {
            return rsvpStatus;
        }

        @Override
        public String toString() {
            return "Went(" +
                    "rsvpStatus=" + rsvpStatus +
                    ')';
        }
    }

    /**
     * Like NoRsvp, Cleared relies on identity equality through the shared instance.
     */
    public static final class Cleared extends EventRsvpState {
        public static final Cleared instance = new Cleared();
    }

    public static final class Interested extends EventRsvpState {

        public final int rsvpStatus;

        public Interested(int rsvpStatus) {
            this.rsvpStatus = rsvpStatus;
        }

        public int getRsvpStatus() {
            return rsvpStatus;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof Interested)) return false;

            Interested that = (Interested) o;

            return rsvpStatus == that.rsvpStatus;
        }

        @Override
        public int hashCode() {
            return rsvpStatus;
        }

        @Override
        public String toString() {
            return "Interested(" +
                    "rsvpStatus=" + rsvpStatus +
                    ')';
        }
    }

    public static final class ViewPurchases extends EventRsvpState {

        /**
         * The field holds the caller's list reference as given, so changing that list after
         * construction changes how this state compares and hashes.
         */
        public final List<?> purchases;

        public ViewPurchases(@NonNull List<?> purchases) {
            this.purchases = purchases;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof ViewPurchases)) return false;

            ViewPurchases that = (ViewPurchases) o;

            // For standard List implementations this compares elements pairwise in order. Two
            // states with the same purchases in a different order are therefore not equal.
            return purchases.equals(that.purchases);
        }

        @Override
        public int hashCode() {
            return purchases.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "ViewPurchases(" +
                    "purchases=" + purchases +
                    ')';
        }
    }

}
