package com.torbedor.router.api;

/**
 * A route path that no route map registered.
 */
public class NoRouteFoundException extends RuntimeException {
}
