/*
 * Resolves the current agent's attributes for expression evaluation, keyed by a string id, and
 * reports them as the PERSON custom-field entity type. getPersonFieldValue loads the agent through
 * AgentService, then walks a fixed chain of id checks to pair a localized label with the matching
 * agent value. Ids "1" to "10" map to the agent's ten custom fields, "11" to the app version, and
 * named ids to built-in attributes. Any other id goes to the custom field value service using the
 * agent's central id.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.LoginType;

public class PersonAttributeRetriever extends DefaultEntitiesAttributeRetriever {

    /**
     * Hands both arguments to the superclass; the lookup below reaches them again through
     * getContext() and getTaskExecutionManager().
     */
    public PersonAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);

    }

    @Override
    public CustomFieldEntityType getCustomFieldEntityType() {
        return CustomFieldEntityType.PERSON;
    }

    /**
     * The id must not be null, because every branch calls id.equals. Checks run top to bottom and
     * the first match wins. For example, "3" returns the label for key "person.customField3" with
     * getCustomField3(). "lastSituation" yields "1" when the agent is active to work and "0"
     * otherwise. "id" and "login" build values without a label; "login" takes the first element of
     * getLoginAndWorkspace().
     */
    public ExpressionValue getPersonFieldValue(String id) {
        // A new service is created and the agent is fetched again on every call; nothing is cached
        // between lookups.
        AgentService agentService = new AgentService(getContext());
        Agent agent = agentService.getCurrentAgent();
        // The key is built from the raw id before any branch runs, so it is looked up for every
        // id. Only ids "1" to "10" use it: "email" builds "person.customFieldemail", which is
        // never used.
        String customFieldLabel = LanguageService.getValue(getContext(), "person.customField" + id);
        if (id.equals("1"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField1());
        else if (id.equals("2"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField2());
        else if (id.equals("3"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField3());
        else if (id.equals("4"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField4());
        else if (id.equals("5"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField5());
        else if (id.equals("6"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField6());
        else if (id.equals("7"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField7());
        else if (id.equals("8"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField8());
        else if (id.equals("9"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField9());
        else if (id.equals("10"))
            return new ExpressionValue(customFieldLabel, agent.getCustomField10());
        else if (id.equals("11"))
            return new ExpressionValue(LanguageService.getValue(getContext(), "general.appVersion"), agent.getAppVersion());
        else if (id.equals("email"))
            return new ExpressionValue(LanguageService.getValue(getContext(), "agent.email"), agent.getEmail());
        else if (id.equals("name")) {
            // Visitor logins keep the name label but always get an empty value, whatever getName()
            // holds.
            if (agent.getLoginType() == LoginType.VISITOR)
                return new ExpressionValue(LanguageService.getValue(getContext(), "agent.name"), "");
            else
                return new ExpressionValue(LanguageService.getValue(getContext(), "agent.name"), agent.getName());
        } else if (id.equals("idiom"))
            return new ExpressionValue(LanguageService.getValue(getContext(), "agent.idiom"), getSystemParameters().getLocale());
        else if (id.equals("alternativeIdentifier"))
            return new ExpressionValue(LanguageService.getValue(getContext(), "agent.alternativeIdentifier"), agent.getAlternativeIdentifier());
        else if (id.equals("cellphoneIdd"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdCellphoneIDD), agent.getCellphoneIDD());
        else if (id.equals("cellphoneStd"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdCellphoneDDD), agent.getCellphoneDDD());
        else if (id.equals("cellphone"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdCellphone), agent.getCellphone());
        else if (id.equals("phoneIdd"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdIDD), agent.getIdd());
        else if (id.equals("phoneStd"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdDDD), agent.getDdd());
        else if (id.equals("phone"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdPhoneNumber), agent.getPhone());
        else if (id.equals("lastSituation"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdLastSituation), (!agent.isActiveToWork()) ? "0" : "1");
        else if (id.equals("lastDateSituation"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdLastDateSituation), agent.getLastDateSituation());
        else if (id.equals("lastHourSituation"))
            return new ExpressionValue(getContext().getResources().getString(R.string.mdHourSituation), agent.getLastHourSituation());
        else if (id.equals("geoCoordinate"))
            return new ExpressionValue(getContext().getResources().getString(R.string.fmtGeocoordinate), agent.getAddressGeocoordinate());
        else if (id.equals("id"))
            return new ExpressionValue(String.valueOf(agent.getCentralId()));
        else if (id.equals("login"))
            return new ExpressionValue(agent.getLoginAndWorkspace()[0]);
        else if (id.equals("icon")) {
            // TextUtils.isEmpty is true for both null and "", so an agent with either kind of
            // image URL gets an empty string value.
            if (TextUtils.isEmpty(agent.getUrlImageAgent()))
                return new ExpressionValue("");
            else {
                // A non-empty URL is wrapped in a SimpleModel, so the expression value carries a
                // model object instead of a plain string.
                SimpleModel fileModel = new SimpleModel(agent.getUrlImageAgent());

                return new ExpressionValue(fileModel);
            }
        } else {
            // This is the fallback for every unmatched id, including numeric ids above "11" such
            // as "12". The agent's central id, the raw id, a null, the task execution manager and
            // two false flags are passed to the service.
            return getCustomFieldValueService().retrieveExpressionValue(agent.getCentralId(), id, null, getTaskExecutionManager(), false, false);
        }
    }
}
