package com.torbedor.router.api;

/**
 * Router loads TorbedorRouterMapping_ classes from plugins reflectively and casts them to this.
 */
public abstract interface RouteMapping {
    public abstract void map();
}
