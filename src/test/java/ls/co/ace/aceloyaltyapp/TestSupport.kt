package ls.co.ace.aceloyaltyapp

import android.os.Looper
import backend.BackendStub
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A fresh backend stand-in for each test, on the port the app's oauth_token_url setting names.
 * Koin, started by AceLoyaltyApp in each test's Application, is stopped afterwards.
 */
class BackendRule : ExternalResource() {
    lateinit var stub: BackendStub

    override fun before() {
        // after() does not run when before() fails: Koin must not outlive this test then either.
        stub = runCatching { BackendStub.start(PORT, File("stubs/backend")) }
            .onFailure { stopKoin() }.getOrThrow()
    }

    override fun after() {
        stopKoin()
        stub.stop()
    }

    companion object {
        const val PORT = 18080
    }
}

/** Runs the main looper until [done] holds; Fuel answers on its own threads and posts to it. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
