/*
 * Models notification settings rows as three immutable value types: a checkbox row with title,
 * subtitle, checked state and two tags; a tone row with title and subtitle; and a title-only row.
 * Constructors reject null strings. equals and hashCode cover every field, so items with equal
 * fields compare and hash alike. CheckboxItem also offers copy and a mask-driven copyDefault for
 * replacing some fields.
 */
package com.elvavik.activity.settings.notifications;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationSettingsItem {
    public NotificationSettingsItem() {
    }

    /**
     * The marker is ignored; every subclass here passes null.
     */
    public NotificationSettingsItem(DefaultConstructorMarker marker) {
        this();
    }

    public static final class CheckboxItem extends NotificationSettingsItem {
        public final String title;
        public final String subtitle;
        public final boolean checked;
        public final String category;
        public final String analyticTag;

        /**
         * notificationAnalyticCategory is stored as category. Each getClass() call throws
         * NullPointerException for a null string before any field is assigned.
         */
        public CheckboxItem(String title, String subtitle, boolean checked, String notificationAnalyticCategory, String analyticTag) {
            super(null);
            title.getClass();
            subtitle.getClass();
            notificationAnalyticCategory.getClass();
            analyticTag.getClass();
            this.title = title;
            this.subtitle = subtitle;
            this.checked = checked;
            this.category = notificationAnalyticCategory;
            this.analyticTag = analyticTag;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final boolean isChecked() {
            return this.checked;
        }

        public final String getCategory() {
            return this.category;
        }

        public final String getAnalyticTag() {
            return this.analyticTag;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CheckboxItem)) {
                return false;
            }
            CheckboxItem checkboxItem = (CheckboxItem) other;
            // Checks run over title, subtitle, checked, category and analyticTag in that order,
            // and the first mismatch returns false.
            return Intrinsics.areEqual(this.title, checkboxItem.title) && Intrinsics.areEqual(this.subtitle, checkboxItem.subtitle) && this.checked == checkboxItem.checked && Intrinsics.areEqual(this.category, checkboxItem.category) && Intrinsics.areEqual(this.analyticTag, checkboxItem.analyticTag);
        }

        public int hashCode() {
            // A 31-multiplier chain over the five fields in declaration order. Boolean.hashCode
            // gives 1231 for true and 1237 for false, so toggling checked alone changes the hash.
            return (((((((this.title.hashCode() * 31) + this.subtitle.hashCode()) * 31) + Boolean.hashCode(this.checked)) * 31) + this.category.hashCode()) * 31) + this.analyticTag.hashCode();
        }

        public String toString() {
            return "Checkbox(title=" + this.title + ", subtitle=" + this.subtitle + ", isChecked=" + this.checked + ", category=" + this.category + ", analyticTag=" + this.analyticTag + ")";
        }

        // Each set bit of the mask keeps this item's value for the matching field.
        public static CheckboxItem copyDefault(CheckboxItem checkboxItem, String title, String subtitle, boolean checked, String category, String analyticTag, int mask, Object unused) {
            // Example: mask 5 (1 | 4) keeps this item's title and checked state and takes
            // subtitle, category and analyticTag from the arguments. Mask 0 takes all five from
            // the arguments.
            if ((mask & 1) != 0) {
                title = checkboxItem.title;
            }
            if ((mask & 2) != 0) {
                subtitle = checkboxItem.subtitle;
            }
            if ((mask & 4) != 0) {
                checked = checkboxItem.checked;
            }
            if ((mask & 8) != 0) {
                category = checkboxItem.category;
            }
            if ((mask & 16) != 0) {
                analyticTag = checkboxItem.analyticTag;
            }
            // Goes through copy, so any null string that survives the mask still throws.
            return checkboxItem.copy(title, subtitle, checked, category, analyticTag);
        }

        /**
         * Returns a new item and leaves the receiver unchanged.
         */
        public final CheckboxItem copy(String title, String subtitle, boolean checked, String notificationAnalyticCategory, String analyticTag) {
            title.getClass();
            subtitle.getClass();
            notificationAnalyticCategory.getClass();
            analyticTag.getClass();
            return new CheckboxItem(title, subtitle, checked, notificationAnalyticCategory, analyticTag);
        }
    }

    public static final class ToneItem extends NotificationSettingsItem {
        public final String title;
        public final String subtitle;

        public ToneItem(String title, String subtitle) {
            super(null);
            title.getClass();
            subtitle.getClass();
            this.title = title;
            this.subtitle = subtitle;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ToneItem)) {
                return false;
            }
            ToneItem toneItem = (ToneItem) other;
            // Two tone items are equal only when both strings match. A TitleItem with the same
            // title is never equal, because of the instanceof check.
            return Intrinsics.areEqual(this.title, toneItem.title) && Intrinsics.areEqual(this.subtitle, toneItem.subtitle);
        }

        public int hashCode() {
            // Example: title "a" (hash 97) and subtitle "b" (hash 98) give 97 * 31 + 98 = 3105.
            // Swapping them gives 98 * 31 + 97 = 3135, so field order matters.
            return (this.title.hashCode() * 31) + this.subtitle.hashCode();
        }

        public String toString() {
            return "ToneItem(title=" + this.title + ", subtitle=" + this.subtitle + ")";
        }
    }

    public static final class TitleItem extends NotificationSettingsItem {
        public final String title;

        public TitleItem(String title) {
            super(null);
            title.getClass();
            this.title = title;
        }

        public final String getTitle() {
            return this.title;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TitleItem)) {
                return false;
            }
            TitleItem titleItem = (TitleItem) other;
            return Intrinsics.areEqual(this.title, titleItem.title);
        }

        public int hashCode() {
            // Uses only the title's hash, matching equals, which compares only the title.
            return this.title.hashCode();
        }

        public String toString() {
            return "TitleItem(title=" + this.title + ")";
        }
    }
}
