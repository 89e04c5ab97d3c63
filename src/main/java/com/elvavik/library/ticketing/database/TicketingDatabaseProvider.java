/*
 * Empty public class; it declares no fields, constructors or methods.
 */
package com.elvavik.library.ticketing.database;

public class TicketingDatabaseProvider {
}
