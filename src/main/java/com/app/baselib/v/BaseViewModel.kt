package com.app.baselib.v

import androidx.lifecycle.ViewModel

/** Base of the app's view models; requests run in their viewModelScope. */
abstract class BaseViewModel : ViewModel()
