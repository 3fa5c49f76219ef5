/*
 * Shows a dialog for picking the task and location search fields. doAction loads the field list
 * from SearchTaskAndLocationFieldsService and builds the adapter on the calling thread, then on
 * the UI thread inflates the layout, colours the title and apply button with the theme's primary
 * colour, binds the list to a RecyclerView and shows the dialog. The apply button runs
 * ActionSaveSearchTaskAndLocationFields with the same list instance given to the adapter and with
 * the dialog, both read from fields at click time.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.adapter.SearchTaskAndLocationFieldsAdapter;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.List;

public class ActionShowSearchTaskAndLocationFields extends LinkedAction {

    /**
     * Field initializers run after the super(activity) call, so getActivity() is already set here.
     */
    private final CustomTheme customTheme = new CustomThemeService(getActivity()).getCustomTheme();
    /**
     * Assigned in showFields; the apply listener reads it only when clicked, by which time the
     * dialog exists.
     */
    private Dialog dialog;
    private List<SearchTaskAndLocationField> searchTaskAndLocationFields;

    public ActionShowSearchTaskAndLocationFields(Activity activity) {
        super(activity);
    }

    private void addFields(View view, SearchTaskAndLocationFieldsAdapter adapter) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void manageApplySettingsAdditional(View view) {
        Button applySettings = view.findViewById(R.id.button_apply_settings);
        applySettings.setText(getActivity().getString(R.string.set));
        // The button background comes from the painted drawable, so it follows the theme colour
        // instead of the layout's own.
        setPaintedDrawable(applySettings);
        applySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ActionSaveSearchTaskAndLocationFields(getActivity(), searchTaskAndLocationFields, dialog).execute();
            }
        });

    }

    private void setPaintedDrawable(Button button) {
        Drawable drawable = ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.button_custom_button_additional, null);
        // SRC_ATOP tints the drawable with the primary colour while keeping its shape and
        // transparency.
        drawable.setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        button.setBackground(drawable);
    }

    private void setTitle(View view) {
        TextView textViewTitle = view.findViewById(R.id.text_view_title);
        textViewTitle.setText(getActivity().getString(R.string.adjust));
        textViewTitle.setTextColor(customTheme.getComponentsPrimaryColor());
    }

    private void showFields(View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogSearchFields);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // Requested before show so the dialog displays without a title bar; the title comes from
        // the layout's own TextView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public void doAction() {
        // The list is kept in a field because the apply listener hands this same instance to the
        // save action.
        searchTaskAndLocationFields = new SearchTaskAndLocationFieldsService(getActivity()).loadSearchTaskAndLocationFields();
        SearchTaskAndLocationFieldsAdapter adapter = new SearchTaskAndLocationFieldsAdapter(searchTaskAndLocationFields);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                // Inflated without a parent because the dialog builder supplies the container.
                View view = inflater.inflate(R.layout.dialog_search_task_and_location_fields, null);
                setTitle(view);
                addFields(view, adapter);
                manageApplySettingsAdditional(view);
                showFields(view);
            }
        });
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
