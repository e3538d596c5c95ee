/*
 * Concrete ActivityContainer subclass that adds no behaviour of its own.
 */
package com.torbedor.router.api;

public class DefaultContainerActivity extends ActivityContainer {

}
