package unnamed

/**
 * Picks the payment token source for a vendor's payment system.
 */
interface PaymentSourceProvider<S, T> {
    fun get(paymentSystem: S): T
}
