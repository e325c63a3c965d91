package ls.co.ace.aceloyaltyapp

import android.os.Looper
import backend.BackendStub
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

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

/** Logs in through the app's own UserManager against the stand-in and checks the customer is stored. */
fun logIn(stoveSerial: String, dateOfBirth: String) {
    val userManager = GlobalContext.get().get<UserManager>()
    var answered = false
    userManager.login(stoveSerial, dateOfBirth) { _, _, _ -> answered = true }
    waitUntil { answered }
    // No device token can be had here, so the result may say so; the customer is stored anyway.
    check(userManager.isLoggedIn()) { "not logged in" }
}

/** Starts MainActivity as the launcher does and runs past the splash screen's 500 ms. */
fun startApp(): ActivityController<MainActivity> {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    return controller
}
