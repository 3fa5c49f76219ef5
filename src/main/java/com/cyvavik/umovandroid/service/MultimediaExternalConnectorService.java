/*
 * Loads option data for an external-connector multimedia component from an HTTP service configured
 * on its field. connectAndLoadDataOnComponent parses the field's connection settings and response
 * reader rules from JSON, builds an authorization header and a request body, sends the request,
 * and turns the JSON response into lists of SimpleModel keyed by section field alternative id,
 * which it hands to the connector. Placeholders written as <alternativeId> in credentials and in
 * the body are filled from section field values of whatever activity historical, section and item
 * the TaskExecutionManager holds as current. Each step that fails writes its message into the
 * shared GeneralStatusMessageAndData and stops the flow, and ok is set only after the data reaches
 * the connector.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector.AdditionalSettingsExternalConnectorConnectionParameters;
import com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector.AuthorizationParameters;
import com.cyvavik.umovandroid.component.multimedia.TTMultimediaExternalConnector;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.ElementPath;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.ResponseReaderRules;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.SectionFields;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.umov.auth.client.model.LoginResponse;

public class MultimediaExternalConnectorService {

    /**
     * Used only to read localized message strings and to build the helper services and the
     * HttpConnector.
     */
    private final Context context;
    private final Gson jsonParser;
    /**
     * Looks up stored field values for placeholder substitution.
     */
    private final FieldHistoricalService fieldHistoricalService;
    /**
     * Source of the current activity historical, section and item ids that scope every placeholder
     * lookup.
     */
    private final TaskExecutionManager taskExecutionManager;
    private final AgentService agentService;
    private final AuthService authService;

    /**
     * The field, agent and auth services are created here from the same context, so each instance
     * of this service owns its own helpers.
     */
    public MultimediaExternalConnectorService(Context context, TaskExecutionManager taskExecutionManager) {
        this.context = context;
        this.fieldHistoricalService = new FieldHistoricalService(context);
        this.agentService = new AgentService(context);
        this.authService = new AuthService(context);
        this.taskExecutionManager = taskExecutionManager;
        this.jsonParser = new Gson();
    }

    /**
     * Parses the field's additional settings JSON into connection parameters. Gson returns null
     * for null or empty input, and both that case and a parse exception set the wrong-format
     * message and return null, which the caller treats as a stop signal.
     */
    private AdditionalSettingsExternalConnectorConnectionParameters getAdditionalSettingsExternalConnectorConnectionParameters(Field field, GeneralStatusMessageAndData result) {
        AdditionalSettingsExternalConnectorConnectionParameters additionalSettingsExternalConnectorConnectionParameters = null;
        try {
            additionalSettingsExternalConnectorConnectionParameters = jsonParser.fromJson(field.getAdditionalSettings(), AdditionalSettingsExternalConnectorConnectionParameters.class);
            if (additionalSettingsExternalConnectorConnectionParameters == null) {
                result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format));
            }
        } catch (Exception e) {
            result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format));
        }
        return additionalSettingsExternalConnectorConnectionParameters;
    }

    // A value written as <alternativeId> is read from the section field with that alternative id
    private String getAuthorizationFieldData(String valueFromAuthorization) {
        // Null and empty values both give "", so a missing username or password still produces a
        // token.
        if (!TextUtils.isEmpty(valueFromAuthorization)) {
            if (valueFromAuthorization.startsWith("<") && valueFromAuthorization.endsWith(">")) {
                // Takes the text between the first "<" and the first ">", so "<login>" looks up
                // the section field with alternative id "login".
                String sectionAlternativeId = valueFromAuthorization.substring(valueFromAuthorization.indexOf("<") + 1, valueFromAuthorization.indexOf(">"));
                return getValueFromSectionField(sectionAlternativeId);
            } else {
                return valueFromAuthorization;
            }
        } else {
            return "";
        }
    }

    /**
     * Builds an HTTP Basic header value from user and password. With user "user" and password "pw"
     * the string "user:pw" encodes to "dXNlcjpwdw==", giving "Basic dXNlcjpwdw==". NO_WRAP keeps
     * the Base64 output on one line, which a header value needs.
     */
    private String getBasicAuthorizationToken(AuthorizationParameters authorizationParameters) {
        String username = getAuthorizationFieldData(authorizationParameters.getUsername());
        String password = getAuthorizationFieldData(authorizationParameters.getPassword());

        String token = username + ":" + password;
        return "Basic " + Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Same parsing pattern as the connection settings: a null result or a parse exception sets the
     * reader-rules message and returns null so the request is never sent.
     */
    private ResponseReaderRules getResponseReaderRules(Field field, GeneralStatusMessageAndData result) {
        ResponseReaderRules responseReaderRules = null;
        try {
            responseReaderRules = jsonParser.fromJson(field.getJsonResponseReaderRules(), ResponseReaderRules.class);
            if (responseReaderRules == null) {
                result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format_response_reader_rules));
            }
        } catch (Exception e) {
            result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format_response_reader_rules));
        }
        return responseReaderRules;
    }

    /**
     * Reads the two attribute names configured on the rule from one list entry. A missing
     * attribute gives null, and a non-string value (Gson reads JSON numbers as Double) fails the
     * cast with an exception that processResponseAndGetData turns into an error message. The icon
     * path is always empty.
     */
    private SimpleModel getSimpleModelForListElement(LinkedTreeMap<?, ?> listElementData, SectionFields sectionFields) {
        String alternativeId = (String) listElementData.get(sectionFields.getListAlternativeIdAttributeName());
        String description = (String) listElementData.get(sectionFields.getListDescriptionAttributeName());
        String iconPath = "";
        return new SimpleModel(alternativeId, description, iconPath);
    }

    /**
     * Sends the current agent's stored third-party token with the Bearer scheme.
     */
    private String getThirdPartyAuthorizationToken() {
        Agent agent = agentService.getCurrentAgent();
        return "Bearer " + agent.getThirdPartyToken();
    }

    /**
     * Picks the header value by authorization type, checked in the order basic, third party,
     * platform login. No authorization block, or a type matching none of the three, gives "", and
     * the caller then sends no Authorization header.
     */
    private String getToken(AdditionalSettingsExternalConnectorConnectionParameters additionalSettingsExternalConnectorConnectionParameters) {
        AuthorizationParameters authorizationParameters = additionalSettingsExternalConnectorConnectionParameters.getAuthorization();
        if (authorizationParameters != null) {
            if (authorizationParameters.isBasicType()) {
                return getBasicAuthorizationToken(authorizationParameters);
            } else if (authorizationParameters.isThirdPartyType()) {
                return getThirdPartyAuthorizationToken();
            } else if (authorizationParameters.isUMovMeType()) {
                return getUMovMeAuthorizationToken();
            }
        }
        return "";
    }

    /**
     * Exchanges the current agent's token for an authorization code and returns it as is, with no
     * scheme prefix. A null response, a failed login or a null code gives "", so the request goes
     * out without an Authorization header.
     */
    private String getUMovMeAuthorizationToken() {
        Agent agent = agentService.getCurrentAgent();
        LoginResponse loginResponse = authService.getAuthorizationCodeForProxyConnector(agent.getToken());
        if (loginResponse != null && loginResponse.isSuccess() && loginResponse.getAuthorizationCode() != null) {
            return loginResponse.getAuthorizationCode();
        } else {
            return "";
        }
    }

    /**
     * Returns the value of the first stored field matching the current activity historical,
     * section, item, grouping duplicate item and the given alternative id, or "" when nothing
     * matches.
     */
    private String getValueFromSectionField(String sectionAlternativeId) {
        String fieldValue = "";
        long currentHistoricalId = taskExecutionManager.getCurrentActivityHistorical().getId();
        long currentSectionId = taskExecutionManager.getCurrentSection().getId();
        long currentItemId = taskExecutionManager.getCurrentItem().getId();
        long groupingDuplicateItemId = taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId();

        List<FieldHistorical> listFieldHistorical = fieldHistoricalService.retrieveBySectionItemAndFieldAlternativeId(
                currentHistoricalId,
                currentSectionId,
                currentItemId,
                groupingDuplicateItemId,
                sectionAlternativeId
        ).getQueryResult();

        if (!listFieldHistorical.isEmpty()) {
            fieldValue = listFieldHistorical.get(0).getValue();
        }
        return fieldValue;
    }

    /**
     * Builds a message such as "<connection error text> (404)", a blank line, the URL label and
     * the uri. A response code of zero or less, as when no response arrived, leaves out the
     * parenthesised code.
     */
    private void setErrorMessage(String uri, GeneralStatusMessageAndData result, HttpConnectorResult httpConnectorResult) {
        StringBuilder message = new StringBuilder(context.getString(R.string.URL_CONECTION_ERROR));
        if (httpConnectorResult.getResponseCode() > 0) {
            message.append(" (").append(httpConnectorResult.getResponseCode()).append(")");
        }
        message.append("\n\n").append(context.getString(R.string.URL_err)).append('\n').append(uri);
        result.setMessage(message.toString());
    }

    /**
     * Stops at the first step that returns null: settings, then reader rules, then the response
     * data. The message from that step stays in the result and ok stays false. The body
     * placeholders are replaced before connecting, so their section field lookups happen on this
     * call.
     */
    public GeneralStatusMessageAndData connectAndLoadDataOnComponent(TTMultimediaExternalConnector connector) {
        GeneralStatusMessageAndData result = new GeneralStatusMessageAndData();
        Field field = connector.getField();
        AdditionalSettingsExternalConnectorConnectionParameters additionalSettingsExternalConnectorConnectionParameters = getAdditionalSettingsExternalConnectorConnectionParameters(field, result);
        if (additionalSettingsExternalConnectorConnectionParameters != null) {
            ResponseReaderRules responseReaderRules = getResponseReaderRules(field, result);
            if (responseReaderRules != null) {
                HttpConnector httpConnector = new HttpConnector(context);
                String uri = additionalSettingsExternalConnectorConnectionParameters.getUri();
                String contentType = additionalSettingsExternalConnectorConnectionParameters.getContentType();
                String token = getToken(additionalSettingsExternalConnectorConnectionParameters);
                String encoding = additionalSettingsExternalConnectorConnectionParameters.getEncoding();
                String requestBody = replaceValuesOnJsonBodyRequest(field.getJsonBodyRequest());

                // Content-Type is always added, even when the settings give none, while the
                // Authorization header and the encoding are applied only when non-empty.
                httpConnector.addRequestProperty("Content-Type", contentType);
                if (!TextUtils.isEmpty(token))
                    httpConnector.addRequestProperty("Authorization", token);

                if (!TextUtils.isEmpty(encoding))
                    httpConnector.setEncoding(encoding);

                HttpConnectorResult httpConnectorResult = httpConnector.connect(uri, requestBody);
                if (httpConnectorResult.isSuccess()) {
                    // A null map means processResponseAndGetData could not build the data, so the
                    // connector keeps its previous data and ok stays false.
                    Map<String, List<SimpleModel>> dataMap = processResponseAndGetData(result, httpConnectorResult.getReceivedDataAsString(), responseReaderRules);
                    if (dataMap!= null) {
                        connector.setDataMap(dataMap);
                        result.setOk(true);
                    }
                } else {
                    setErrorMessage(uri, result, httpConnectorResult);
                }
            }
        }
        return result;
    }
    
    /**
     * Parses the response into Gson's generic tree, where objects become LinkedTreeMap, arrays
     * become lists, numbers become Double and strings stay String. Null input or a parse error
     * sets the wrong-response message and returns null.
     */
    public Object getJsonResponseAsObject(GeneralStatusMessageAndData result, String jsonData) {
        GsonBuilder parserBuilder = new GsonBuilder();
        Object objJsonResponse = null;
        try {
            objJsonResponse = parserBuilder.create().fromJson(jsonData, Object.class);
            if (objJsonResponse == null) {
                result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format_response));
            }
        } catch (Exception e) {
            result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format_response));
        }
        return objJsonResponse;
    }
    
    /**
     * Returns null when the response is not a LinkedTreeMap node or a value on it can't be read. For each rule, the first element on the
     * path that is not LinkedTreeMap ends the walk. A List gives one SimpleModel per LinkedTreeMap entry, and other
     * entries are skipped. Anything else gives a single model whose description is that value. A
     * path made only of LinkedTreeMap nodes adds no entry, and a later rule with the same alternative id
     * overwrites an earlier one.
     */
    public Map<String, List<SimpleModel>> processResponseAndGetData(GeneralStatusMessageAndData result, String jsonData, ResponseReaderRules responseReaderRules) {
        Object objJsonResponse = getJsonResponseAsObject(result, jsonData) ;
        Map<String, List<SimpleModel>> mapData = null;
        // A response whose top level is not a JSON object, such as an array, skips every rule and
        // leaves mapData null.
        if (objJsonResponse instanceof LinkedTreeMap) {
            LinkedTreeMap jsonResponse = (LinkedTreeMap) objJsonResponse;
            try {
                mapData = new HashMap<>();
                // Each rule walks its path from the root of the response. With path
                // ["data","items"], attribute names "id" and "name", and a response
                // {"data":{"items":[{"id":"1","name":"A"},5]}}, the rule gets one model
                // ("1","A",""), and the 5 is skipped.
                for (SectionFields sectionFields : responseReaderRules.getSectionFields()) {
                    // Walks down the element path until a list or a single value is found
                    LinkedTreeMap node = jsonResponse;
                    for (ElementPath elementPath : sectionFields.getListElementsPath()) {
                        Object objFinalElement = node.get(elementPath.getAttributeName());
                        if (objFinalElement instanceof LinkedTreeMap) {
                            node = (LinkedTreeMap) objFinalElement;
                        } else if (objFinalElement instanceof List) {
                            List<?> listElements = (List<?>) objFinalElement;
                            List<SimpleModel> listObjDataForSectionField = new ArrayList<>(listElements.size());
                            for (Object listElement : listElements) {
                                if (listElement instanceof LinkedTreeMap) {
                                    listObjDataForSectionField.add(getSimpleModelForListElement((LinkedTreeMap) listElement, sectionFields));
                                }
                            }
                            mapData.put(sectionFields.getSectionFieldAlternativeId(), listObjDataForSectionField);
                            break;
                        } else {
                            List<SimpleModel> listObjDataForSectionField = new ArrayList<>(1);
                            listObjDataForSectionField.add(new SimpleModel("", (String) objFinalElement, ""));
                            mapData.put(sectionFields.getSectionFieldAlternativeId(), listObjDataForSectionField);
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                // Like the other failures, no map is returned, only the message.
                mapData = null;
                result.setMessage(context.getString(R.string.multimedia_connector_in_wrong_format_error_to_create_data) + " (" + e.getMessage() + ")");
            }
        }
        return mapData;
    }

    // Replaces each <alternativeId> placeholder with the value of that section field
    public String replaceValuesOnJsonBodyRequest(String jsonBodyRequest) {
        String fieldValue;
        String fieldAlternativeId;
        // Each pass replaces the first placeholder, then recurses on the rest of the body, so a
        // value holding "<" is not read as a placeholder. With x = 5, '{"a":"<x>","b":"<x>"}'
        // becomes '{"a":"5","b":"5"}'. A "<" with no ">" after it makes substring throw, and a
        // null body throws at contains.
        if (jsonBodyRequest.contains("<")) {
            int placeholderStart = jsonBodyRequest.indexOf("<");
            // The closing ">" is searched from the "<" onward, so a ">" earlier in the body does
            // not end the placeholder.
            fieldAlternativeId = jsonBodyRequest.substring(placeholderStart + 1, jsonBodyRequest.indexOf(">", placeholderStart));
            fieldValue = getValueFromSectionField(fieldAlternativeId);
            // The rest of the body starts after the id plus its two brackets, so "<x>" skips three
            // characters.
            return jsonBodyRequest.substring(0, placeholderStart) + fieldValue
                    + replaceValuesOnJsonBodyRequest(jsonBodyRequest.substring(placeholderStart + fieldAlternativeId.length() + 2));
        }
        return jsonBodyRequest;
    }
}
