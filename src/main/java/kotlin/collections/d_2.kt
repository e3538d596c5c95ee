/*
 * Abstract collection base whose subclasses must supply both add and size.
 */
package kotlin.collections

import java.util.AbstractCollection

public abstract class d_2<E> protected constructor() : AbstractCollection<E>() {

    public abstract override fun add(element: E): Boolean

    abstract override val size: Int
}
