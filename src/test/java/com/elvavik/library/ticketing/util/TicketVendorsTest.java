/*
 * Checks TicketVendors' predicates on fixed strings: external event ids match a
 * Ticketmaster-family name anywhere in the string, vendor names must match whole, and null counts
 * as no vendor.
 */
package com.elvavik.library.ticketing.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The vendor rules that decide which purchase flow a ticket and a past purchase take. */
public class TicketVendorsTest {

    @Test
    public void externalEventIdMatchesTicketmasterFamilyBySubstring() {
        assertTrue(TicketVendors.isExternalEventIdTicketmasterOwned("livenation:12345"));
        assertFalse(TicketVendors.isExternalEventIdTicketmasterOwned("eventbrite:12345"));
        assertFalse(TicketVendors.isExternalEventIdTicketmasterOwned("Ticketmaster:1"));
    }

    @Test
    public void vendorMatchesExactlyAndNullIsNoVendor() {
        assertTrue(TicketVendors.isVendorTicketmasterOwned("ticketweb"));
        // A suffix breaks the match, so vendor names are compared whole, not by prefix.
        assertFalse(TicketVendors.isVendorTicketmasterOwned("ticketweb-us"));
        assertFalse(TicketVendors.isVendorTicketmasterOwned(null));
        assertTrue(TicketVendors.isVendorElvavik("elvavik"));
        assertFalse(TicketVendors.isVendorElvavik(null));
    }
}
