/*
 * Models the header's primary button state as a closed set of subclasses. Seven modes carry no
 * data and are used through their INSTANCE singletons. CustomLabel and SellerLogo carry strings
 * and define value equality, hashing and toString. resolvePrimaryButtonMode produces these values.
 * The header click handler tests data modes with instanceof and fixed modes by equality with
 * INSTANCE.
 */
package com.elvavik.library.festivals.view;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PrimaryButtonMode {

    /**
     * The marker is ignored; subclasses pass null and get the same result as the no-argument
     * constructor.
     */
    public PrimaryButtonMode(DefaultConstructorMarker marker) {
        this();
    }

    public PrimaryButtonMode() {
    }

    /**
     * Fixed modes keep Object's equals, so only the INSTANCE object passes checks such as
     * areEqual(mode, Cancelled.INSTANCE); a newly constructed Cancelled would not.
     */
    public static final class Cancelled extends PrimaryButtonMode {

        public static final PrimaryButtonMode.Cancelled INSTANCE = new PrimaryButtonMode.Cancelled();


        public Cancelled() {
            super(null);
        }
    }

    /**
     * Two CustomLabel values are equal when their labels are equal, null labels included. The
     * label is the ticket type shown on the button.
     */
    public static final class CustomLabel extends PrimaryButtonMode {

        public final String label;

        public final String getLabel() {
            return this.label;
        }

        public CustomLabel(String label) {
            super(null);
            this.label = label;
        }

        @Override
        public java.lang.String toString() {
            return "CustomLabel(label=" + this.label + ")";
        }

        @Override
        public int hashCode() {
            String label = this.label;
            // A null label hashes to 0, consistent with equals treating two null labels as equal.
            return label != null ? label.hashCode() : 0;
        }

        @Override
        public boolean equals(java.lang.Object me) {
            if (this == me) {
                return true;
            } else if (!(me instanceof PrimaryButtonMode.CustomLabel)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.label, ((PrimaryButtonMode.CustomLabel)me).label);
            }
        }
    }

    public static final class Live extends PrimaryButtonMode {

        public static final PrimaryButtonMode.Live INSTANCE = new PrimaryButtonMode.Live();


        public Live() {
            super(null);
        }
    }

    public static final class Follow extends PrimaryButtonMode {

        public static final PrimaryButtonMode.Follow INSTANCE = new PrimaryButtonMode.Follow();


        public Follow() {
            super(null);
        }
    }

    public static final class Free extends PrimaryButtonMode {

        public static final PrimaryButtonMode.Free INSTANCE = new PrimaryButtonMode.Free();


        public Free() {
            super(null);
        }
    }

    public static final class Expired extends PrimaryButtonMode {

        public static final PrimaryButtonMode.Expired INSTANCE = new PrimaryButtonMode.Expired();


        public Expired() {
            super(null);
        }
    }

    public static final class SoldOut extends PrimaryButtonMode {

        public static final PrimaryButtonMode.SoldOut INSTANCE = new PrimaryButtonMode.SoldOut();


        public SoldOut() {
            super(null);
        }
    }

    /**
     * Button showing a ticket vendor's logo and colour; equality and hashing cover all three
     * fields.
     */
    public static final class SellerLogo extends PrimaryButtonMode {

        public final String logoUrl;

        public final String logoColor;

        public final String type;

        public final String getLogoColor() {
            return this.logoColor;
        }

        public final String getLogoUrl() {
            return this.logoUrl;
        }

        public final String getType() {
            return this.type;
        }

        public SellerLogo(String logoUrl, String logoColor, String type) {
            super(null);
            this.logoUrl = logoUrl;
            this.logoColor = logoColor;
            this.type = type;
        }

        @Override
        public java.lang.String toString() {
            return "SellerLogo(logoUrl=" + this.logoUrl + ", logoColor=" + this.logoColor + ", type=" + this.type + ")";
        }

        @Override
        public int hashCode() {
            // logoUrl and logoColor must be non-null or this throws NullPointerException; only
            // type is null-safe. The hash is (url*31 + color)*31 + type, e.g. field hashes 1, 2
            // and 3 give (31+2)*31+3 = 1026.
            int result = (this.logoUrl.hashCode() * 31 + this.logoColor.hashCode()) * 31;
            String type = this.type;
            return result + (type != null ? type.hashCode() : 0);
        }

        @Override
        public boolean equals(java.lang.Object me) {
            if (this == me) {
                return true;
            } else if (!(me instanceof PrimaryButtonMode.SellerLogo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.logoUrl, ((PrimaryButtonMode.SellerLogo)me).logoUrl)) {
                return false;
            } else if (!Intrinsics.areEqual(this.logoColor, ((PrimaryButtonMode.SellerLogo)me).logoColor)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.type, ((PrimaryButtonMode.SellerLogo)me).type);
            }
        }
    }

    public static final class WatchLive extends PrimaryButtonMode {

        public static final PrimaryButtonMode.WatchLive INSTANCE = new PrimaryButtonMode.WatchLive();


        public WatchLive() {
            super(null);
        }
    }
}
