/*
 * Single-method interface mapping a FactoryInput to a FactoryResult, so a lambda can implement it.
 */
package unnamed;

@FunctionalInterface
public interface ResultFactory {
    FactoryResult create(FactoryInput param);
}
