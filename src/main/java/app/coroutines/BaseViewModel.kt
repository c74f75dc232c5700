/*
 * An open ViewModel subclass, adding nothing, that the app's view models extend.
 */
package app.coroutines

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
