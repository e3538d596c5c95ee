package app.concurrent

import java.lang.reflect.Constructor

/**
 * Gives, for an exception class, a function that makes a new exception of that class around a cause,
 * keeping the cause's message.
 */
internal abstract class ExceptionMapperBase {
    abstract operator fun get(cls: Class<out Throwable>): (Throwable) -> Throwable
}

/**
 * Picks the first public constructor of [type] that can carry a cause: (String, Throwable), (Throwable),
 * (String) or () — the last two with initCause. A class with none of them, or one whose constructor
 * fails, hands back the cause itself.
 */
internal fun createConstructor(type: Class<out Throwable>): (Throwable) -> Throwable {
    val byParameters = type.constructors.associateBy { it.parameterTypes.toList() }
    val withMessageAndCause = byParameters[listOf(String::class.java, Throwable::class.java)]
    if (withMessageAndCause != null) return safe(withMessageAndCause) { e -> arrayOf(e.message, e) }
    val withCause = byParameters[listOf(Throwable::class.java)]
    if (withCause != null) return safe(withCause) { e -> arrayOf(e) }
    val withMessage = byParameters[listOf(String::class.java)]
    if (withMessage != null) return safe(withMessage, initCause = true) { e -> arrayOf(e.message) }
    val plain = byParameters[emptyList()]
    if (plain != null) return safe(plain, initCause = true) { emptyArray() }
    return { e -> e }
}

private fun safe(
    constructor: Constructor<*>,
    initCause: Boolean = false,
    arguments: (Throwable) -> Array<Any?>
): (Throwable) -> Throwable = { e ->
    try {
        val made = constructor.newInstance(*arguments(e)) as Throwable
        if (initCause) made.initCause(e)
        made
    } catch (_: Throwable) {
        e
    }
}
