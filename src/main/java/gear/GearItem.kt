package gear

/**
 * The header row above a group of recharge gears; gearType is the group's gear type (1, 3 or 5)
 * and picks its title.
 */
data class GearItem(val gearType: Int?)
