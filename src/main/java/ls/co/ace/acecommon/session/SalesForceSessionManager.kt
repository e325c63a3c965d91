/*
 * Sends JSON GET and POST requests to an API whose base path and authorization header come from a
 * JWT-bearer OAuth login, keeping both in StringPreferenceDelegate-backed properties. Each request
 * first checks isLoggedIn; if either value is missing, doLogin signs a short-lived RS256 JWT,
 * posts it to the token URL, stores the returned base path and "tokenType accessToken" header, and
 * the request is then replayed. An answer of 401 triggers one more login and a single retry.
 * Because FuelManager.instance.basePath is shared by all Fuel calls, each request sets it from the
 * stored base path just before sending.
 */
package ls.co.ace.acecommon.session

import android.content.Context
import android.util.Base64
import android.util.Log

import androidx.core.os.ConfigurationCompat

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.httpPost
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.fuel.json.responseJson
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.getAs

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm

import java.net.HttpURLConnection
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Date

import ls.co.ace.acecommon.util.LogUtil
import ls.co.ace.acecommon.util.StringPreferenceDelegate

import org.json.JSONArray
import org.json.JSONObject

class SalesForceSessionManager(
    private val context: Context,
    defaultOAuthTokenUrl: String,
    private val jwtIssuer: String,
    private val jwtAudience: String,
    private val jwtPrivateKey: String,
    private val jwtSubject: String,
    private val userAgentInfo: UserAgentInfo,
) : SessionManager {

    /**
     * isLoggedIn needs both authHeaderPref and basePathPref non-null; doLogin clears both before
     * it tries, so a failed login leaves the manager logged out and the next request starts a new
     * login.
     */
    private var authHeaderPref: String? by StringPreferenceDelegate(context, "sessionAuthHeader")
    private var basePathPref: String? by StringPreferenceDelegate(context, "sessionBasePath")
    private var oAuthTokenUrlPref: String? by StringPreferenceDelegate(context, "oAuthTokenUrl")

    /**
     * When nothing is stored this starts empty, and init then replaces it with the constructor
     * default and stores that default, so later instances read it back.
     */
    private var oAuthTokenUrl: String = oAuthTokenUrlPref ?: ""

    init {
        if (oAuthTokenUrl == "") {
            oAuthTokenUrl = defaultOAuthTokenUrl
            oAuthTokenUrlPref = defaultOAuthTokenUrl
        }
    }

    /**
     * When logged out, this logs in and then calls itself again; a successful login sets both
     * session values, so the second call takes the request branch instead of looping. On login
     * failure the handler receives the login's request and response with a Failure wrapping a bare
     * Exception, not anything from the GET.
     */
    override fun doGet(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        parameters: List<Pair<String, Any?>>?,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    ) {
        LogUtil.d("ALA", "Requesting: $relativeURL")
        if (!isLoggedIn()) {
            doLogin { request, response, didSucceed ->
                if (didSucceed) {
                    doGet(relativeURL, customHeaders, parameters, handler)
                } else {
                    handler(
                        request,
                        response,
                        Result.Failure(FuelError.wrap(Exception()))
                    )
                }
            }
        } else {
            LogUtil.d("ALA", "Requesting2: $relativeURL")
            // Fuel.get resolves relativeURL against this global base path, which another login or
            // client may have changed since the session was stored.
            FuelManager.instance.basePath = basePathPref
            Fuel.get(relativeURL, parameters)
                .header(getHeaders(customHeaders))
                .responseJson { request, response, result ->
                    // An expired session answers 401: log in again and retry the request once;
                    // the retry's answer, even another 401, goes to the handler.
                    if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        doLogin { loginRequest, loginResponse, didSucceed ->
                            if (didSucceed) {
                                FuelManager.instance.basePath = basePathPref
                                Fuel.get(relativeURL, parameters).header(getHeaders(customHeaders))
                                    .responseJson(handler)
                            } else {
                                // When the re-login fails, the handler gets the login's request
                                // and response but the original 401 result.
                                handler(loginRequest, loginResponse, result)
                            }
                        }
                    } else {
                        handler(request, response, result)
                    }
                }
        }
    }

    /**
     * Serializes the array and delegates to the string overload, which does the login and retry
     * handling.
     */
    override fun doPost(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        body: JSONArray,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    ) {
        val jsonString = body.toString()
        doPost(relativeURL, customHeaders, jsonString, handler)
    }

    /**
     * Serializes the object and delegates to the string overload, which does the login and retry
     * handling.
     */
    override fun doPost(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        body: JSONObject,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    ) {
        val jsonString = body.toString()
        doPost(relativeURL, customHeaders, jsonString, handler)
    }

    /**
     * Only a different URL has an effect: it is stored and the auth header cleared, so isLoggedIn
     * turns false and the next request logs in against the new URL. Setting the same URL twice
     * keeps the current session. basePathPref stays until that next login replaces it.
     */
    override fun setOAuthTokenUrl(oAuthTokenUrl: String) {
        if (this.oAuthTokenUrl != oAuthTokenUrl) {
            this.oAuthTokenUrl = oAuthTokenUrl
            oAuthTokenUrlPref = oAuthTokenUrl
            authHeaderPref = null
        }
    }

    /**
     * Follows the same steps as doGet, with the body sent as UTF-8; the 401 retry resends the same
     * string.
     */
    override fun doPost(
        relativeURL: String,
        customHeaders: Map<String, String>?,
        jsonString: String,
        handler: (Request, Response, Result<FuelJson, FuelError>) -> Unit
    ) {
        LogUtil.d("ALA", "Requesting POST: $relativeURL")
        if (!isLoggedIn()) {
            doLogin { request, response, didSucceed ->
                LogUtil.d("ALA", "Requesting POST didSucceed: $didSucceed")
                if (didSucceed) {
                    doPost(relativeURL, customHeaders, jsonString, handler)
                } else {
                    handler(
                        request,
                        response,
                        Result.Failure(FuelError.wrap(Exception()))
                    )
                }
            }
        } else {
            LogUtil.d("ALA", "Requesting2 POST: $relativeURL")
            FuelManager.instance.basePath = basePathPref
            Fuel.post(relativeURL)
                .header(getHeaders(customHeaders))
                .body(jsonString, Charsets.UTF_8)
                .responseJson { request, response, result ->
                    if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        doLogin { loginRequest, loginResponse, didSucceed ->
                            if (didSucceed) {
                                FuelManager.instance.basePath = basePathPref
                                Fuel.post(relativeURL).header(getHeaders(customHeaders))
                                    .body(jsonString, Charsets.UTF_8).responseJson(handler)
                            } else {
                                handler(loginRequest, loginResponse, result)
                            }
                        }
                    } else {
                        handler(request, response, result)
                    }
                }
        }
    }

    /**
     * Reports only success or failure to the handler; callers read the new session from the stored
     * properties.
     */
    private fun doLogin(handler: (Request, Response, Boolean) -> Unit) {
        // Cleared first, so isLoggedIn stays false from here on unless the success branch below
        // stores new values.
        authHeaderPref = null
        basePathPref = null

        LogUtil.d("ALA", "Starting login: $oAuthTokenUrl")
        val jwt = makeJWT()
        val parameters = listOf(
            "grant_type" to "urn:ietf:params:oauth:grant-type:jwt-bearer",
            "assertion" to jwt
        )

        // The token request carries only a User-Agent header, not getHeaders, because no
        // Authorization value exists yet; the grant type and signed assertion go as form
        // parameters.
        oAuthTokenUrl.httpPost(parameters)
            .header("User-Agent" to getUserAgent())
            .responseJson { request, response, result ->
                when (result) {
                    is Result.Failure -> {
                        val error = result.getAs<FuelError>()
                        LogUtil.e("ALA", "Login failed. Error: $error")
                        handler(request, response, false)
                    }
                    is Result.Success -> {
                        val json = result.getAs<FuelJson>()
                        if (json != null) {
                            val jsonObject = json.obj()
                            // All three fields are required; org.json's getString throws when a
                            // key is missing, in which case the handler is not called.
                            val instanceUrl = jsonObject.getString("instance_url")
                            val accessToken = jsonObject.getString("access_token")
                            val tokenType = jsonObject.getString("token_type")
                            LogUtil.d("ALA", "Success, authorized for: $instanceUrl")
                            // An instance_url of X becomes X/services/apexrest, and every relative
                            // request path is resolved against it.
                            val apiBasePath = "$instanceUrl/services/apexrest"
                            basePathPref = apiBasePath
                            FuelManager.instance.basePath = apiBasePath
                            // A token_type of "Bearer" and an access_token of "abc" give the
                            // header value "Bearer abc".
                            authHeaderPref = "$tokenType $accessToken"

                            LogUtil.d("ALA", tokenType)

                            handler(request, response, true)
                        } else {
                            LogUtil.e("ALA", "No JSON in response!")
                            handler(request, response, false)
                        }
                    }
                }
            }
    }

    /**
     * jwtPrivateKey must be Base64 text of a PKCS#8-encoded RSA private key; a bad value makes
     * decoding or generatePrivate throw before any network call.
     */
    private fun makeJWT(): String {
        val header = hashMapOf<String, Any>("alg" to "RS256")

        val decoded = Base64.decode(jwtPrivateKey, Base64.DEFAULT)
        val keySpec = PKCS8EncodedKeySpec(decoded)
        val kf = KeyFactory.getInstance("RSA")
        val key = kf.generatePrivate(keySpec)

        // The expiry is 5 * 60 * 1000 = 300,000 ms after signing, so each login builds a new token
        // that is valid for five minutes.
        return Jwts.builder()
            .setIssuer(jwtIssuer)
            .setSubject(jwtSubject)
            .setAudience(jwtAudience)
            .setExpiration(Date(System.currentTimeMillis() + (5 * 60 * 1000)))
            .setHeader(header)
            .signWith(SignatureAlgorithm.RS256, key)
            .compact()
    }

    /**
     * Custom headers are added last, so one with the same name, such as Content-Type, overrides
     * the default; without a session the Authorization header is sent empty.
     */
    private fun getHeaders(
        customHeaders: Map<String, String>? = null
    ): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Authorization"] = authHeaderPref ?: ""
        headers["User-Agent"] = getUserAgent()
        headers["Accept-Language"] = getAcceptLanguage()
        headers["Accept-Encoding"] = "gzip"
        headers["Content-Type"] = "application/json"
        customHeaders?.let { headers.putAll(it) }
        return headers
    }

    /**
     * Gives three name/version pairs separated by spaces: app, then operating system, then brand
     * and model.
     */
    private fun getUserAgent(): String {
        val userAgent = "${userAgentInfo.appName}/${userAgentInfo.appVersion} " +
                "${userAgentInfo.osName}/${userAgentInfo.osVersion} " +
                "${userAgentInfo.brand}/${userAgentInfo.model}"
        Log.d("ALA", "User-Agent: $userAgent")
        return userAgent
    }

    /**
     * Uses the first configured locale; the !! throws if the locale list is empty. A locale with
     * language en and country US gives "en-US".
     */
    private fun getAcceptLanguage(): String {
        val locales = ConfigurationCompat.getLocales(context.resources.configuration)
        val primaryLocale = locales[0]!!
        val language = primaryLocale.language
        val country = primaryLocale.country
        val acceptLanguage = "$language-$country"
        Log.d("ALA", "Accept-Language: $acceptLanguage")
        return acceptLanguage
    }

    /**
     * Both values are set together by a successful doLogin and cleared together at the start of
     * each login.
     */
    private fun isLoggedIn() =
        authHeaderPref != null && basePathPref != null
}
