/*
 * Declares a contract with fifteen read-only DependencyProvider properties, source1 through
 * source15. An implementer must supply every one of them, and nothing here orders or combines
 * them.
 */
package unnamed

interface EndpointSet {
    val source1: DependencyProvider
    val source2: DependencyProvider
    val source3: DependencyProvider
    val source4: DependencyProvider
    val source5: DependencyProvider
    val source6: DependencyProvider
    val source7: DependencyProvider
    val source8: DependencyProvider
    val source9: DependencyProvider
    val source10: DependencyProvider
    val source11: DependencyProvider
    val source12: DependencyProvider
    val source13: DependencyProvider
    val source14: DependencyProvider
    val source15: DependencyProvider

}
