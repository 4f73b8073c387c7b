/*
 * Lets an injected script pass WebView form fields to Kotlin during login. The script joins each
 * form's fields into one "name=value|" string and calls processFormData, which passes the id_token
 * value to onDataReceived only when the state field equals expectedState.
 */
package ch.mitaza.android.presentation.loginregister

import android.webkit.JavascriptInterface
import timber.log.Timber

class FormInterceptorInterface(
    private val expectedState: String,
    private val onDataReceived: OnDataReceived,
) {
    companion object {
        // Script that reads every form on the page and passes its fields to processFormData.
        // DO NOT MODIFY.
        val JS_TO_INJECT =
            "function parseForm(form){\n" +
                "    var values = '';\n" +
                "    for(var i=0 ; i< form.elements.length; i++){\n" +
                "        values += \n" +
                "            form.elements[i].name + \n" +
                "            '=' + \n" +
                "            form.elements[i].value + \n" +
                "            '|'\n" +
                "    }\n" +
                "    window.FormInterceptorInterface.processFormData(values);\n" +
                "}\n" +
                "\n" +
                "for(var i=0 ; i< document.forms.length ; i++){\n" +
                "    parseForm(document.forms[i]);\n" +
                "}"
    }

    @JavascriptInterface
    fun processFormData(formData: String) {
        Timber.d("********** Inside processFormData !!!")

        Timber.d("********** formData received")

        // For "code=c|state=s|id_token=t|", each field is the first part that starts with its
        // prefix, and substringAfter keeps all text after the first "="; if any of the three is
        // missing, the data is dropped.
        val parts = formData.split("|")
        val stateValue = parts.firstOrNull { it.startsWith("code") }
        val nonceValue = parts.firstOrNull { it.startsWith("state") }
        val idTokenValue = parts.firstOrNull { it.startsWith("id_token") }

        if (stateValue != null && nonceValue != null && idTokenValue != null) {
            val nonce = nonceValue.substringAfter("=")
            val code = stateValue.substringAfter("=")
            val idToken = idTokenValue.substringAfter("=")

            if (nonce == expectedState) {
                Timber.d("********** State -> $nonce")
                Timber.d("********** CODE received: ${code.isNotEmpty()}")
                Timber.d("********** ID_TOKEN received: ${idToken.isNotEmpty()}")

                onDataReceived.onTokenReceived(idToken)
            } else {
                Timber.e(nonce)
            }
        }
    }
}
