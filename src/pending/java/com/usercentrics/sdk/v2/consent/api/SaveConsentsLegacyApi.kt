/*
 * Sends a consent decision to a GraphQL endpoint as a saveConsents mutation. saveConsents builds
 * the JSON body, with one consent record per service in the transfer object, adds headers carrying
 * a fresh request ID, and posts it to the legacy base URL given by the network resolver. The
 * response body is not read; the caller only learns whether the request succeeded or failed.
 */
package com.usercentrics.sdk.v2.consent.api

import com.usercentrics.sdk.core.hash.UUID
import com.usercentrics.sdk.core.json.JsonParser
import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.services.api.NetworkResolver
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData

internal class SaveConsentsLegacyApi(
    private val requests: HttpRequests,
    private val networkResolver: NetworkResolver,
    private val jsonParser: JsonParser
) : SaveConsentsApi {

    /**
     * UUID.random() runs on every call, so each post carries its own X-Request-ID.
     */
    private fun createGraphQLOptions(): Map<String, String> {
        return mapOf(
            "Accept" to "application/json",
            "Access-Control-Allow-Origin" to "*",
            "X-Request-ID" to UUID.random()
        )
    }

    /**
     * The dollar signs are escaped so that the GraphQL variable names reach the query text
     * literally; the consentString variable is always sent with both of its fields null.
     */
    private fun createSaveConsentsQuery(data: SaveConsentsData): GraphQLQueryMutation {
        return GraphQLQueryMutation(
            operationName = "saveConsents",
            query = "mutation saveConsents(\$consents: [NewCreateConsentInput], \$consentString: ConsentString) { saveConsents(consents: \$consents, consentString: \$consentString) { data { consentId } } }",
            variables = SaveConsentsVariables(
                consents = mapGraphQLConsents(data.dataTransferObject),
                consentString = ConsentString(null, null)
            )
        )
    }

    private fun createSaveConsentsQueryJson(data: SaveConsentsData): String {
        val queryMutation = createSaveConsentsQuery(data)
        return json.encodeToString(GraphQLQueryMutation.serializer(), queryMutation)
    }

    /**
     * Each service produces one record, and only the decision, service id, version and processor
     * id vary between records; for example, three services give three records with the same
     * action, language and group id, and an empty service list gives an empty consents array.
     */
    private fun mapGraphQLConsents(dataTransferObject: DataTransferObject): List<GraphQLConsent> {
        return dataTransferObject.services.map { service ->
            GraphQLConsent(
                action = dataTransferObject.consent.action.text,
                consentDateTime = dataTransferObject.applicationVersion,
                controllerId = dataTransferObject.settings.controllerId,
                isDecisionTrue = if (service.status) "1" else "0",
                optInServiceId = service.id,
                optInVersion = service.version,
                language = dataTransferObject.settings.language,
                processorId = service.processorId,
                consentString = "",
                optInServiceGroupId = dataTransferObject.settings.id,
                optInServiceGroupVersion = dataTransferObject.settings.version,
                type = dataTransferObject.consent.type.text
            )
        }
    }

    override fun saveConsents(
        consentsData: SaveConsentsData,
        acceptAll: Boolean,
        isFirstLayer: Boolean,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val data: String = createSaveConsentsQueryJson(consentsData)
        val headerParams = createGraphQLOptions()

        requests.post(
            url = networkResolver.saveConsentsLegacyBaseUrl(),
            data = data,
            headerParams = headerParams,
            success = {
                onSuccess()
            },
            error = onError
        )
    }
}
