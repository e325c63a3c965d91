/*
 * Enumerates six result codes for a task creation, from a created task to network or access
 * failures.
 */
package ls.co.ace.aceloyaltyapp.api.model

enum class CreateSalesforceTaskResultCode {
    TASK_CREATED,
    TASK_CREATION_FAILED,
    TASK_ALREADY_CREATED,
    SERVICE_UNAVAILABLE,
    NETWORK_ERROR,
    FORBIDDEN,
}
