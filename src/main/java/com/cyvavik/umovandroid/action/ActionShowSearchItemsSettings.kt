/*
 * Builds and shows a popup that sets how items are searched in the current section. It offers
 * checkboxes for alternative id and description, a list of custom fields, an additional-search
 * choice and an apply button. doAction first clears the shared pending list. Then, on the UI
 * thread, it inflates the layout, wires each part and finally creates and shows the dialog.
 * Checkbox toggles collect SearchItemsSettings objects in the companion list. Apply hands that
 * list, the additional-search answer and the dialog to ActionSaveSearchItemsSettings.
 */
package com.cyvavik.umovandroid.action

import android.app.Activity
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvavik.umovandroid.R
import com.cyvavik.umovandroid.adapter.SearchItemsSettingsCustomFieldsListAdapter
import com.cyvavik.umovandroid.component.TTUniqueListNew
import com.cyvavik.umovandroid.lib.theme.CustomTheme
import com.cyvavik.umovandroid.lib.vo.CustomField
import com.cyvavik.umovandroid.lib.vo.SimpleModel
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.MobileParameters
import com.cyvavik.umovandroid.model.SearchItemsSettings
import com.cyvavik.umovandroid.service.CustomFieldService
import com.cyvavik.umovandroid.service.CustomThemeService
import com.cyvavik.umovandroid.service.MobileParametersService
import com.cyvavik.umovandroid.service.SearchItemsSettingsService

class ActionShowSearchItemsSettings (val currentActivity: Activity) : LinkedAction(currentActivity) {

    val customTheme: CustomTheme = CustomThemeService(currentActivity).customTheme
    val customFieldService : CustomFieldService = CustomFieldService(currentActivity)
    val searchItemsSettingsService : SearchItemsSettingsService = SearchItemsSettingsService(currentActivity)
    /**
     * Loaded once at construction for the current section id. The checkbox listeners and the
     * custom-field adapter receive these same objects, so a toggle changes them in place.
     */
    var searchItemsSetttingsBySectionId: List<SearchItemsSettings> = searchItemsSettingsService.retrieveBySectionId(TaskExecutionManager.getInstance().currentSection.id)
    lateinit  var searchItemsSettingsCustomFieldListAdapter: SearchItemsSettingsCustomFieldsListAdapter
    var mobileParameters: MobileParameters = MobileParametersService(currentActivity).mobileParameters
    /**
     * Assigned only in showSettings. The apply button's listener reads it when clicked, which can
     * only happen after the dialog is shown.
     */
    lateinit var dialog: AlertDialog
    /**
     * Stays null when the section's additionalItemsSearch is not 0. In that case the answer passed
     * on apply is an empty string.
     */
    var additionalSearch: TTUniqueListNew? = null

    /**
     * Shared by every instance and cleared when the popup opens, so changes left unapplied are
     * dropped. Each checkbox toggle appends an entry, so the same record can appear more than once.
     */
    companion object{
        // Settings changed in the popup, waiting to be saved
        val searchItemsSettingsToUpdate : ArrayList<SearchItemsSettings> = ArrayList()
    }

    /**
     * Returns the first stored row with that record id, or null. A null result makes toggles
     * create new settings objects instead of editing stored ones.
     */
    fun getElementToSearchItemsSettingsByRecordId(recordId: String): SearchItemsSettings? {
        return searchItemsSetttingsBySectionId.firstOrNull { it.recordId.equals(recordId) }
    }

    /**
     * Builds a non-custom-field setting bound to the current section. It is used only when no
     * stored row exists for the record id.
     */
    private fun createSearchItemsSettings(recordId : String, valueToConsult : Boolean): SearchItemsSettings{
        val aSearchItemsSettings = SearchItemsSettings()
        aSearchItemsSettings.recordId = recordId
        aSearchItemsSettings.toConsult = valueToConsult
        aSearchItemsSettings.customField = false
        aSearchItemsSettings.sectionId = TaskExecutionManager.getInstance().currentSection.id
        return aSearchItemsSettings
    }

    /**
     * For example, a null list gives "", a list whose answer is empty gives "0", and any other
     * answer is returned unchanged.
     */
    private fun getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(additionalSearchList: TTUniqueListNew?): String{
        var answer : String? = ""
        if (additionalSearchList != null) {
            answer = additionalSearchList.getAnswer()
            if (TextUtils.isEmpty(answer)){
               answer = "0"
            }
        }
        return answer!!
    }

    private fun loadAnswerForAdditionalSearch(){

        // Codes 0 to 5 map to the same labels, in the same order, as the options built in
        // manageAdditionalSearchOptions, so the preselected id and text agree. Any other code gets
        // an empty label.
        val valueAsString: String = when (mobileParameters.additionalSearchTypeByItems) {
            0 -> activity.resources.getString(R.string.dont_use)
            1 -> activity.resources.getString(R.string.just_items_with_quantity_less_than_zero)
            2 -> activity.resources.getString(R.string.just_items_with_point_of_order_equals_to_zero)
            3 -> activity.resources.getString(R.string.just_items_with_quantity_less_than_one)
            4 -> activity.resources.getString(R.string.just_items_with_quantity_less_than_or_equal_to_zero)
            5 -> activity.resources.getString(R.string.just_items_with_point_of_order_equals_or_less_to_zero)
            else -> {""}
        }

        // Must run after additionalSearch is constructed. It is called only from
        // manageAdditionalSearchOptions.
        this.additionalSearch!!.setAnswerWithoutSectionField(mobileParameters.additionalSearchTypeByItems,valueAsString)
    }

    private fun manageAdditionalSearchOptions(view: View){
        val linearLayoutAdditionalSearch = view.findViewById<View>(R.id.linearLayout_additionalSearch) as LinearLayout
        // The additional-search choice appears only when the section's additionalItemsSearch is 0.
        // Otherwise its container is hidden.
        if (TaskExecutionManager.getInstance().currentSection.additionalItemsSearch == 0) {
            var values : ArrayList<SimpleModel> = ArrayList()
            // The option ids "0" to "5" match the parameter codes mapped in
            // loadAnswerForAdditionalSearch.
            values.add(SimpleModel("0",activity.resources.getString(R.string.dont_use),""))
            values.add(SimpleModel("1",activity.resources.getString(R.string.just_items_with_quantity_less_than_zero),""))
            values.add(SimpleModel("2",activity.resources.getString(R.string.just_items_with_point_of_order_equals_to_zero),""))
            values.add(SimpleModel("3",activity.resources.getString(R.string.just_items_with_quantity_less_than_one),""))
            values.add(SimpleModel("4",activity.resources.getString(R.string.just_items_with_quantity_less_than_or_equal_to_zero),""))
            values.add(SimpleModel("5",activity.resources.getString(R.string.just_items_with_point_of_order_equals_or_less_to_zero),""))
            additionalSearch = TTUniqueListNew(activity.resources.getString(R.string.additional_search),activity,values,null,true,false)
            // Preselects the stored parameter before the view is created from the list.
            loadAnswerForAdditionalSearch()
            linearLayoutAdditionalSearch.addView(additionalSearch!!.createView(activity,false))
        } else {
            linearLayoutAdditionalSearch.visibility = View.GONE
        }
    }

    private fun manageApplySettingsAdditional(view: View){
        val buttonApplySettingsAdditional: Button = view.findViewById<View>(R.id.btnSave_additionalSearch) as Button
        buttonApplySettingsAdditional.text = currentActivity.resources.getString(R.string.apply_settings)
        setPaintedDrawable(buttonApplySettingsAdditional)
        // The pending list is passed by reference, so it holds every toggle made up to the click.
        // The answer is computed at click time, not when the listener is set.
        buttonApplySettingsAdditional.setOnClickListener{  ActionSaveSearchItemsSettings(activity,searchItemsSettingsToUpdate,getAnswerWhenValueEmptyReturnZeroOrReturnAnswer(additionalSearch),dialog).execute()   }
    }

    private fun manageCheckBoxesCustomFields(view: View){
        val recyclerViewCustomFieldsList = view.findViewById<View>(R.id.recyclerViewCustomFields) as RecyclerView
        val context = recyclerViewCustomFieldsList.context
        recyclerViewCustomFieldsList.layoutManager = LinearLayoutManager(context)
        // Fetches the custom fields of the item entity that are allowed to be viewed. The adapter
        // also receives the section's stored settings.
        val searchItemsSettingsCustomFields: List<CustomField> = customFieldService.retrieveByEntityTypeItemAndAlowedToViewTrue()
        searchItemsSettingsCustomFieldListAdapter = SearchItemsSettingsCustomFieldsListAdapter(activity,
            searchItemsSettingsCustomFields,
            searchItemsSetttingsBySectionId)
        recyclerViewCustomFieldsList.adapter = searchItemsSettingsCustomFieldListAdapter
        // The adapter is attached even when the list is hidden.
        if (mustHideFields()){
            recyclerViewCustomFieldsList.visibility = View.GONE
        }

    }

    private fun mustHideFields() : Boolean{
        val section = (TaskExecutionManager.getInstance().currentSection)
        // Search modes 2, 3 and 4 hide the field choices; any other mode shows them.
        return section.itemSearchMode == 3 || section.itemSearchMode == 2 || section.itemSearchMode == 4
    }

    private fun manageCheckBoxesIdAlternativeAndDescription(view: View?){
        val checkBoxAlternativeId = view?.findViewById<View>(R.id.checkBoxAlternativeId) as CheckBox?
        val checkBoxDescription = view?.findViewById<View>(R.id.checkBoxDescription) as CheckBox?
        val alternativeIdSettings = getElementToSearchItemsSettingsByRecordId(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID)
        val descriptionSettings = getElementToSearchItemsSettingsByRecordId(SearchItemsSettings.DESCRIPTION_RECORD_ID)
        checkBoxAlternativeId?.text = activity.resources.getString(R.string.alternative_id)
        checkBoxDescription?.text = activity.resources.getString(R.string.description)
        // A record with no stored row starts unchecked.
        checkBoxAlternativeId?.isChecked = alternativeIdSettings?.toConsult?:false
        checkBoxDescription?.isChecked = descriptionSettings?.toConsult?:false
        // Listeners are attached after the initial checked state is set, so loading the state adds
        // nothing to the pending list. The !! requires the layout to contain both checkboxes.
        onCheckedIdAlternativeOrDescription(checkBoxAlternativeId!!,alternativeIdSettings)
        onCheckedIdAlternativeOrDescription(checkBoxDescription!!,descriptionSettings)

        // Hidden checkboxes keep their listeners and initial state; only their visibility changes.
        if (mustHideFields()){
            (view!!.findViewById<View>(R.id.divider2) as View).visibility = View.GONE
            checkBoxAlternativeId.visibility = View.GONE
            checkBoxDescription.visibility = View.GONE
        }

    }

    private fun onCheckedIdAlternativeOrDescription(checkBox: CheckBox, searchItemsSettings : SearchItemsSettings?){

        // Each toggle appends one entry. With no stored row, a new object is created on every
        // toggle. For example, checking then unchecking adds two entries, true then false, with
        // the latest last.
        checkBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            if (searchItemsSettings == null){
                when (checkBox.id) {
                    R.id.checkBoxAlternativeId -> {
                        searchItemsSettingsToUpdate.add(createSearchItemsSettings(SearchItemsSettings.ALTERNATIVE_ID_RECORD_ID, isChecked))
                    }
                    R.id.checkBoxDescription -> {
                        searchItemsSettingsToUpdate.add(createSearchItemsSettings(SearchItemsSettings.DESCRIPTION_RECORD_ID, isChecked))
                    }
                }
            } else {
                // Mutates the shared stored object, so the same instance can appear several times
                // in the pending list, always carrying the latest value.
                searchItemsSettings.toConsult = isChecked
                searchItemsSettingsToUpdate.add(searchItemsSettings)
            }
        }
    }

    /**
     * Tints the common rectangle drawable with the theme's primary color. SRC_ATOP keeps the
     * drawable's own shape and transparency.
     */
    private fun setPaintedDrawable(button: Button){
        (ResourcesCompat.getDrawable(activity.resources, R.drawable.ic_button_rect_common, null)).also {
            it!!.setColorFilter(customTheme.componentsPrimaryColor, PorterDuff.Mode.SRC_ATOP)
            button.background = it
        }
    }

    private fun setTitle(view: View){
        val textViewTitle = view.findViewById<View>(R.id.textViewTitle) as TextView
        textViewTitle.text = activity.resources.getString(R.string.configure_item_search)
        // Colors the title with the same theme color used for the apply button.
        textViewTitle.setTextColor(customTheme.componentsPrimaryColor)
    }

    private fun showSettings(view: View) {
        val builder = AlertDialog.Builder(currentActivity, R.style.AlertDialogThemeSearchItemsSettings)
        builder.setView(view)
        dialog = builder.create()
        dialog.setCanceledOnTouchOutside(true)
        // Removes the window title; it is requested before show, while the window is not yet
        // displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
    }

    private fun showPopupOfConfiguration(){
        // All view inflation and wiring run on the UI thread, whatever thread calls doAction.
        currentActivity.runOnUiThread{
            val view = currentActivity.layoutInflater.inflate(R.layout.edit_search_items_settings, null)
            setTitle(view)
            manageCheckBoxesIdAlternativeAndDescription(view)
            manageCheckBoxesCustomFields(view)
            manageAdditionalSearchOptions(view)
            manageApplySettingsAdditional(view)
            // Runs last, so the dialog field is assigned only after every part of the view is
            // wired.
            showSettings(view)
        }
    }

    override fun doAction() {
        // Cleared before building the popup, so entries from an earlier popup are not saved with
        // this one.
        searchItemsSettingsToUpdate.clear()
        showPopupOfConfiguration()
    }

    override fun undoAction() {

    }

    override fun saveStateForRestore() {

    }

}
