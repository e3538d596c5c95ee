/*
 * Wraps a BraneToBrowserParam in a data class holding only that value.
 */
package braneto

data class BraneToData(val param: BraneToBrowserParam)
