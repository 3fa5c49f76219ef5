/*
 * Builds a menu of options for one task (map, data and analytical queries, plus WhatsApp and
 * execute entries on the task list screen) and shows it. Each option's visibility comes from the
 * system parameters, or from the chosen activity type's flags when tasks are grouped by activity
 * type. doAction fills the shared options list through buildOptionAdapter, then either opens a
 * bottom sheet with that list or passes the adapter to result. Entries are only ever appended to
 * options, so each builder call adds more.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.cyvavik.umovandroid.R
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter
import com.cyvavik.umovandroid.model.ActivityType
import com.cyvavik.umovandroid.model.Location
import com.cyvavik.umovandroid.model.SimpleOptionModel
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.model.Task
import com.cyvavik.umovandroid.service.ActivityTypeService
import com.cyvavik.umovandroid.service.LanguageService
import com.cyvavik.umovandroid.service.LocationService
import com.cyvavik.umovandroid.service.SystemParametersService
import com.cyvavik.umovandroid.view.BottomSheetDialogMenuFragment
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks

class ActionShowMapDataLocationTaskAndAnaliticalQueryOption(
    val currentActivity: Activity,
    val task: Task,
    var activityType: ActivityType?,
    val isShowMoreOptionsIcon: Boolean
) : LinkedAction(currentActivity) {

    /**
     * Initializers and init blocks run in declaration order, so this must stay above the init
     * block that reads it.
     */
    val systemParameters: SystemParameters = SystemParametersService(activity).systemParameters
    val locationService = LocationService(activity)
    /**
     * Shared by buildOptionAdapter, buildExtraOptions and buildOptionModel, and only ever appended
     * to.
     */
    var options: ArrayList<SimpleOptionModel> = arrayListOf()

    init {
        // Replaces the constructor value only when grouping is on and no type was given. Otherwise
        // it keeps the passed value, which may still be null.
        activityType = fetchActivityTypeIfNecessary()
    }

    /**
     * With grouping on and activityType null, this takes the first filtered type, or null if the
     * task has none.
     */
    private fun fetchActivityTypeIfNecessary() = if (systemParameters.isGroupsTasksByActivityType && activityType == null) {
        getActivityTypes().takeIf { it.isNotEmpty() }?.get(0)
    } else {
        activityType
    }

    private fun getActivityTypes(): List<ActivityType> {
        // The !! throws if the service returns a null queryResult.
        val activityTypes = ActivityTypeService(currentActivity).retrieveAllActivityTypeFromTask(task.id.toString()).queryResult!!
        val activityTypesToBeShown = arrayListOf<ActivityType>()

        for (activityType in activityTypes) {
            // Keeps types that are not flagged isStructuralFunctionMenuLateral and that enable at
            // least one of the three menu options.
            val isShowTypeActivity = !activityType.isStructuralFunctionMenuLateral && (
                    activityType.isShowHeaderDataLocationAndTask ||
                            activityType.isShowMapOptionInTask ||
                            activityType.isShowAnaliticalQueryOptionInTask)

            if (isShowTypeActivity) {
                activityTypesToBeShown.add(activityType)
            }
        }

        // If no type qualifies, the unfiltered list is returned. For example, when every type is
        // lateral, the task's first type is used anyway.
        return activityTypesToBeShown.takeIf { it.isNotEmpty() } ?: activityTypes
    }

    /**
     * With grouping on and no activity type resolved, the map option is hidden.
     */
    private fun showMapOption() = if (systemParameters.isGroupsTasksByActivityType) {
        activityType?.isShowMapOptionInTask ?: false
    } else {
        systemParameters.isShowMapOptionInTask
    }

    /**
     * Both entries get the same ActionValidationsBeforeSelectTask. Because this runs after
     * buildOptionAdapter, they come after map, data and queries in the list.
     */
    fun buildExtraOptions() {
        if (task.isMustShowWhatsAppActivityTaskIcon) {
            val description = LanguageService.getValue(activity, "WhatsApp")
            buildOptionModel(
                description,
                R.drawable.ic_whatsapp_white_24dp,
                ActionValidationsBeforeSelectTask(activity, activityType, ActionValidationsBeforeSelectTask.MODE_EXECUTE_FROM_TASK_LIST, task.id)
            )
        }

        val description = LanguageService.getValue(activity, "task.action.execute")
        buildOptionModel(
            description,
            R.drawable.ic_assignment_white_24dp,
            ActionValidationsBeforeSelectTask(activity, activityType, ActionValidationsBeforeSelectTask.MODE_EXECUTE_FROM_TASK_LIST, task.id)
        )
    }

    /**
     * The Location carries only the task's location description.
     */
    fun buildLocation() = Location().also {
        it.description = task.locationDescription
    }

    fun buildOptionAdapter(): SimpleOptionAdapter {
        // Options are appended in the order map, data, queries.
        if (showMapOptionWhenHasGeoocordinate()) {
            val description = LanguageService.getValue(activity, "general.map")
            buildOptionModel(
                description,
                R.drawable.ic_pin_response_24dp,
                ActionShowGeoCoordinatesOrAddressOnMap(activity, task)
            )
        }

        if (showDataOption()) {
            val description = LanguageService.getValue(activity, "general.data")
            buildOptionModel(
                description,
                R.drawable.ic_details_white_24dp,
                ActionViewTaskData(activity, task)
            )
        }

        if (showAnaliticalQueryOption()) {
            val description = LanguageService.getValue(activity, "menu.queries")
            buildOptionModel(
                description,
                R.drawable.ic_analytical_query_24dp,
                ActionShowAnalyticalQuery(activity, buildLocation())
            )
        }

        return SimpleOptionAdapter(activity, options)
    }

    fun buildOptionModel(title: String, resourceImageId: Int, actionToExecute: LinkedAction) {
        val optionModel = SimpleOptionModel()
        optionModel.description = title
        optionModel.resourceImageId = resourceImageId
        optionModel.action = actionToExecute
        options.add(optionModel)
    }

    override fun doAction() {
        showMapDataLocationTaskAndAnalicalQueryOptions()
    }

    override fun undoAction() {}

    override fun saveStateForRestore() {}

    /**
     * Follows the same rule as showMapOption: the activity type's flag when grouping, or false if
     * there is no type.
     */
    fun showAnaliticalQueryOption() = if (systemParameters.isGroupsTasksByActivityType) {
            activityType?.isShowAnaliticalQueryOptionInTask ?: false
        } else {
            systemParameters.isShowAnaliticalQueryOptionInTask
        }

    fun showDataOption() = if (systemParameters.isGroupsTasksByActivityType) {
            activityType?.isShowHeaderDataLocationAndTask ?: false
        } else {
            systemParameters.isShowHeaderDataLocationAndTask
        }

    fun showMapDataLocationTaskAndAnalicalQueryOptions() {
        val optionAdapter = buildOptionAdapter()
        // The count is checked before buildExtraOptions runs. If no map, data or query option
        // exists, nothing is shown, even where WhatsApp or execute would apply.
        if (optionAdapter.itemCount > 0) {
            if (isShowMoreOptionsIcon) {
                if (activity is ActivityTasks) {
                    buildExtraOptions()
                }
                val bottomSheetDialogFragment = BottomSheetDialogMenuFragment(activity, task)
                bottomSheetDialogFragment.itemList = options
                // The cast throws if the activity is not an AppCompatActivity.
                bottomSheetDialogFragment.show((activity as AppCompatActivity).supportFragmentManager, null)
            } else {
                // Without the more-options icon, the extra options are never added and the adapter
                // goes to result with the task's location description.
                result.setSimpleOptionAdapter(optionAdapter, task.locationDescription, true)
            }
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a task with no coordinate never gets the
     * map option.
     */
    fun showMapOptionWhenHasGeoocordinate() = if (this.showMapOption()) {
        TextUtils.isEmpty(task.geoCoordinateFromLocation).not()
    } else {
        false
    }
}
