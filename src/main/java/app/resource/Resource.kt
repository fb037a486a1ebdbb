/*
 * Models one request as Loading, Success or Error. Loader turns a Retrofit call into one of these
 * states synchronously.
 */
package app.resource

import com.fensanix.sdk.network.retrofit.error.ErrorResponse
import com.squareup.moshi.Moshi
import retrofit2.Call

/**
 * The state of one request: loading, its body, or the error message.
 */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    data class Success<T>(val data: T) : Resource<T>()
    data class Error(val message: String) : Resource<Nothing>()

    /**
     * Runs a call; an error body is read as ErrorResponse and its violations become the message.
     */
    class Loader(moshi: Moshi) {
        private val errorAdapter = moshi.adapter(ErrorResponse::class.java)

        /**
         * execute() blocks the calling thread. Any exception, including one from a missing error
         * body or unparseable JSON failing a !! check, becomes an Error holding the exception
         * text.
         */
        fun <T> load(call: Call<T>): Resource<T> = try {
            val response = call.execute()
            if (response.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                Success(response.body() as T)
            } else {
                // Violation values are joined with ", ". For example, values "a" and "b" give "a,
                // b", and an empty map gives an empty message.
                Error(errorAdapter.fromJson(response.errorBody()!!.source())!!.violationList.values.joinToString())
            }
        } catch (e: Exception) {
            Error(e.toString())
        }
    }
}
