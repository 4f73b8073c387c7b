/*
 * Holds the footer row of a paged list and maps a Paging LoadState onto it. Loading shows a
 * progress bar, and Error shows a message with a retry button. The retry button calls the callback
 * passed to the constructor. For a 4xx response the message text comes from the error body when
 * that body parses, otherwise it is a generic string.
 */
package ch.mitaza.android.presentation.customviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

import ch.mitaza.android.R
import ch.mitaza.android.networking.models.GenericResponseNM

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.newrelic.agent.android.instrumentation.Instrumented

import retrofit2.HttpException

@Instrumented
class NetworkStateItemViewHolder(parent: ViewGroup, private val retryCallback: () -> Unit) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.paging_loading_error, parent, false)) {

    private val resources = parent.resources
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val tvErrorMessage: TextView = itemView.findViewById(R.id.tv_error_message)
    private val btnRetry: Button = itemView.findViewById<Button>(R.id.btn_retry).apply {
        setOnClickListener { retryCallback() }
    }

    /**
     * NotLoading hides all three views and sets the message text to null.
     */
    fun bindTo(loadState: LoadState) {
        val isError = loadState is LoadState.Error
        val message = if (isError) {
            when (val error = (loadState as LoadState.Error).error) {
                is HttpException -> {
                    // Client errors (4xx) carry a server message in the error body
                    if (error.code() / 100 == 4) {
                        // For a 4xx code such as 404 (404 / 100 == 4), the body is parsed as
                        // GenericResponseNM. A body that fails to parse yields null and so the
                        // generic message, as does a missing body or a missing message field.
                        val errorBody: GenericResponseNM? = try {
                            Gson().fromJson(error.response()?.errorBody()?.string(), GenericResponseNM::class.java)
                        } catch (e: JsonParseException) {
                            null
                        }
                        errorBody?.message ?: resources.getString(R.string.generic_error_message)
                    } else {
                        resources.getString(R.string.generic_error_message)
                    }
                }
                else -> resources.getString(R.string.generic_error_message)
            }
        } else {
            null
        }
        // Only Loading shows the progress bar, while Error shows the message and the retry button
        // instead.
        progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        tvErrorMessage.visibility = if (isError) View.VISIBLE else View.GONE
        tvErrorMessage.text = message
        btnRetry.visibility = if (isError) View.VISIBLE else View.GONE
    }
}
