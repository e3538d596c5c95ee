/*
 * Sealed root of billing states, so subclasses must sit in this package and module.
 */
package app.billing2

sealed class BillingState {
}
