package com.app.baselib.net

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.app.baselib.model.BaseResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One kind of server call and its latest outcome: [request] runs it, [observer] hears the data on
 * success or the message on failure, on the main thread while the owner is active.
 */
class ApiRequest<T> {

    /**
     * ok alone picks the callback; data may be null even when ok is true.
     */
    private class Outcome<T>(val ok: Boolean, val data: T?, val msg: String?)

    private val outcome = MutableLiveData<Outcome<T>>()

    /**
     * Runs [block] in [scope]. A response with code [BaseResponse.SUCCESS] publishes its data; any
     * other code publishes its msg; a thrown error (no network, bad JSON) publishes its message.
     */
    fun request(scope: CoroutineScope, block: suspend () -> BaseResponse<T>) {
        scope.launch {
            val result = try {
                val response = block()
                if (response.code == BaseResponse.SUCCESS) {
                    Outcome(true, response.data, null)
                } else {
                    Outcome<T>(false, null, response.msg)
                }
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled scope ends the coroutine without publishing an
                // error outcome.
                throw e
            } catch (e: Throwable) {
                Outcome<T>(false, null, e.message ?: e.toString())
            }
            // setValue works only on the main thread, so other threads use postValue. Of several
            // posts made before the main thread runs, only the last is delivered.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                outcome.value = result
            } else {
                outcome.postValue(result)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun observer(owner: LifecycleOwner, onSuccess: (T) -> Unit, onError: (String?) -> Unit) {
        outcome.observe(owner, Observer {
            // A new observer, or one becoming active again, first receives the latest stored
            // outcome. The cast is unchecked, so a success with null data passes null to
            // onSuccess.
            if (it.ok) onSuccess(it.data as T) else onError(it.msg)
        })
    }
}
