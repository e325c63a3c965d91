/*
 * Runs the SessionManager from Koin against a local HTTP server whose /token path always grants a
 * session and whose other paths always answer 401. It checks that a GET and then a POST each still
 * reach their handler with the 401.
 */
package ls.co.ace.acecommon.session

import com.sun.net.httpserver.HttpServer
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class SalesForceSessionManagerTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aRequestRefusedAgainAfterANewLoginReachesItsHandler() {
        // A backend whose token endpoint grants sessions that its API never accepts.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Port 0 lets the system pick a free port; base carries the real one, and the login
        // answer's instance_url sends the API calls back to this server.
        val base = "http://127.0.0.1:${server.address.port}"
        server.createContext("/") { exchange ->
            val login = exchange.requestURI.path == "/token"
            val body = (if (login) """{"instance_url":"$base","access_token":"t","token_type":"Bearer"}"""
                else """{"code":"invalid_session"}""").toByteArray()
            exchange.sendResponseHeaders(if (login) 200 else 401, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val session = GlobalContext.get().get<SessionManager>().apply { setOAuthTokenUrl("$base/token") }
            val statuses = mutableListOf<Int>()
            session.doGet("ACEConnectMain", null, null) { _, response, _ -> statuses += response.statusCode }
            // The main looper is pumped until the GET's handler has run, so the POST starts only
            // after it.
            waitUntil { statuses.size == 1 }
            session.doPost("ACEConnectTask", null, JSONObject()) { _, response, _ -> statuses += response.statusCode }
            waitUntil { statuses.size == 2 }
            assertEquals(listOf(401, 401), statuses)
        } finally {
            server.stop(0)
        }
    }
}
