package ls.co.ace.acecommon

/**
 * Keys of the values kept in the default shared preferences.
 */
object SharedPreferencesKeys {
    const val CURRENT_CUSTOMER_ID = "currentCustomerId"
    const val CURRENT_CUSTOMER_UNIQUE_NO = "currentCustomerUniqueNumber"
    const val AUTHTOKEN = "authToken"
    const val TOKEN_LAST_UPLOAD_DATE = "tokenLastUploadDate"
    const val FACTORY_NEVER_ASK_LOCATION_PERMISSION = "factoryNeverAskLocationPermission"
}
