/*
 * Empty marker interface; implementers share only this type, with no methods.
 */
package unnamed;

public interface Action {

}
