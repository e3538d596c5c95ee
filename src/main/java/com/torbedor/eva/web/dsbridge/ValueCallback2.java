/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.torbedor.eva.web.dsbridge;

public interface ValueCallback2<T> {
	
    void onValue(T value);
    
}
