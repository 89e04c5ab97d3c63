/*
 * Declares the injection entry point through which CheckoutTicketsActivity receives its
 * dependencies.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets;

public interface CheckoutTicketsActivity_GeneratedInjector {
  void injectCheckoutTicketsActivity(CheckoutTicketsActivity checkoutTicketsActivity);
}
