package app.binding

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.R as AppCompatR
import app.device.AppContext
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Every binding class in the build inflates its layout through its own inflate, finding each view it binds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingInflationTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(AppCompatR.style.Theme_AppCompat_Light_NoActionBar)
        AppContext.init(app) // as UtilsInit does at start: some views read their colours through it
        val inflater = LayoutInflater.from(app)
        val classes = File("target/classes")
        val bindings = classes.walk().filter { it.name.endsWith("Binding.class") }
            .map { Class.forName(it.relativeTo(classes).path.removeSuffix(".class").replace('/', '.')) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) && !it.isInterface }
            .toList()
        assertTrue(bindings.size > 100)
        val failed = bindings.mapNotNull { type ->
            runCatching {
                // a <merge> layout's binding inflates into the parent it is given
                val binding = runCatching {
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                }.map { it.invoke(null, inflater, FrameLayout(app), false) }.getOrElse {
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, FrameLayout(app))
                }
                (binding as ViewBinding).root
            }.exceptionOrNull()?.let { "${type.name}: ${(it.cause ?: it)}" }
        }
        assertEquals("", failed.joinToString("\n"))
    }
}
