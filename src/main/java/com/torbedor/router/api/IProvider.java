package com.torbedor.router.api;

/**
 * Marker for the service classes that Router.addProvider registers and Router.getProvider
 * instantiates by their no-arg constructor.
 */
public interface IProvider {
}
