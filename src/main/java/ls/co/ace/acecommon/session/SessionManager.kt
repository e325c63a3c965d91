/*
 * Defines how callers send JSON requests relative to a session's API base path without handling
 * authentication themselves. Each call completes asynchronously through a handler that receives
 * Fuel's request, response and a result holding either parsed JSON or an error. POST accepts a raw
 * string, a JSONArray or a JSONObject, and setOAuthTokenUrl changes the login endpoint.
 */
package ls.co.ace.acecommon.session

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result

import org.json.JSONArray
import org.json.JSONObject

interface SessionManager {
    fun doGet(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        parameters: List<Pair<String, Any?>>?,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    )

    fun doPost(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        jsonString: String,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    )

    fun doPost(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        body: JSONArray,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    )

    fun doPost(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        body: JSONObject,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    )

    fun setOAuthTokenUrl(oAuthTokenUrl: String)
}
