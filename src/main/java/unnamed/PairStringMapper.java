/*
 * Function that combines two strings into one result string.
 */
package unnamed;

public interface PairStringMapper {
    String apply(String first, String second);
}
