package app.vip.ui

/**
 * The header row above the coin packs on the VIP page; it carries no data of its own.
 */
class VipHeaderItem
