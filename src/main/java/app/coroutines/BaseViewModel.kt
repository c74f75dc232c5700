package app.coroutines

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()

/** Posts the value; safe from the IO threads that call it. */
fun <T> MutableLiveData<T>.j(value: T) = postValue(value)
