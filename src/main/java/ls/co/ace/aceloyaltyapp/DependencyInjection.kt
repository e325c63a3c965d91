/*
 * Declares how Koin builds each of the app's services and starts Koin with them. Every binding is
 * a single, so Koin builds it on first request and hands the same object to every later get(). A
 * get() inside a definition is resolved by the constructor's parameter type from these same
 * bindings, so their order in the module does not matter. startDependencyInjection must run before
 * anything injects, and starting Koin a second time without stopKoin in between fails.
 */
package ls.co.ace.aceloyaltyapp

import android.content.Context
import android.os.Build

import ls.co.ace.acecommon.accessory.ACEAOAAccessoryManager
import ls.co.ace.acecommon.accessory.ACEAccessoryManager
import ls.co.ace.acecommon.api.ACEApi
import ls.co.ace.acecommon.api.ACESalesForceApi
import ls.co.ace.acecommon.backend.credit.AMAStoveBackendCreditService
import ls.co.ace.acecommon.backend.credit.StoveBackendCreditService
import ls.co.ace.acecommon.backend.log.AMAStoveBackendLogService
import ls.co.ace.acecommon.backend.log.StoveBackendLogService
import ls.co.ace.acecommon.session.SalesForceSessionManager
import ls.co.ace.acecommon.session.SessionManager
import ls.co.ace.acecommon.session.UserAgentInfo
import ls.co.ace.acecommon.stove.StoveFileManager
import ls.co.ace.acecommon.stove.StoveFileManagerImpl
import ls.co.ace.aceloyaltyapp.api.ACEConnectManager
import ls.co.ace.aceloyaltyapp.api.ACEConnectManagerImpl
import ls.co.ace.aceloyaltyapp.api.NotificationMessagesManager
import ls.co.ace.aceloyaltyapp.api.UserManager
import ls.co.ace.aceloyaltyapp.api.UserManagerImpl
import ls.co.ace.aceloyaltyapp.database.AppDatabase

import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Every injected type is a single: the session and the accessory connection hold shared state.
 * The backend settings ship as string resources (backend_settings.xml).
 */
private val appModule = module {
    // The OAuth and JWT settings are read from string resources once, when the session is first
    // needed.
    single<SessionManager> {
        val context = androidContext()
        SalesForceSessionManager(
            context,
            context.getString(R.string.oauth_token_url),
            context.getString(R.string.jwt_issuer),
            context.getString(R.string.jwt_audience),
            context.getString(R.string.jwt_private_key),
            context.getString(R.string.jwt_subject),
            userAgentInfo(context)
        )
    }
    single<StoveBackendCreditService> { AMAStoveBackendCreditService(get()) }
    single<StoveBackendLogService> { AMAStoveBackendLogService(get()) }
    // ACESalesForceApi takes three bindings besides the context, each picked by its parameter
    // type.
    single<ACEApi> { ACESalesForceApi(androidContext(), get(), get(), get()) }
    single<UserManager> { UserManagerImpl(androidContext(), get()) }
    single<ACEConnectManager> { ACEConnectManagerImpl(get(), get()) }
    single { AppDatabase.getDatabase(androidContext()) }
    // The message DAO comes from the AppDatabase single, so the manager and the database share one
    // instance.
    single { get<AppDatabase>().pushNotificationMessages() }
    single { NotificationMessagesManager(androidContext(), get(), get(), get()) }
    single<ACEAccessoryManager> { ACEAOAAccessoryManager(androidContext()) }
    single<StoveFileManager> { StoveFileManagerImpl(androidContext()) }
}

/**
 * "appName/appVersion Android/osVersion brand/model" comes from the package and the device.
 */
private fun userAgentInfo(context: Context): UserAgentInfo {
    // Flags 0 asks for no extra package details; versionName can be null, which becomes an empty
    // string below.
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    return UserAgentInfo(
        appName = packageInfo.packageName,
        appVersion = packageInfo.versionName ?: "",
        osVersion = Build.VERSION.RELEASE,
        brand = Build.BRAND,
        model = Build.MODEL
    )
}

fun startDependencyInjection(context: Context) {
    startKoin {
        // androidContext() in the module's definitions returns the context given here.
        androidContext(context)
        modules(appModule)
    }
}
