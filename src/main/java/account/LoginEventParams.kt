/*
 * Wraps one position string, with data-class equality and copy.
 */
package account

data class LoginEventParams(
    val position: String
)
