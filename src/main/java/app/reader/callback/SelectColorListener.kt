/*
 * Receives the chosen selection color as an int.
 */
package app.reader.callback

interface SelectColorListener {
    fun setSelectColor(color: Int)
}
