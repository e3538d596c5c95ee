/*
 * Open AndroidViewModel base that gives subclasses the Application and adds no behaviour.
 */
package app.exposure

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class AppViewModel(application: Application) : AndroidViewModel(application)
