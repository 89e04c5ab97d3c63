/*
 * Declares an annotation without elements; without @Retention it defaults to class retention.
 */
package unnamed;

public @interface Flag {
}
