/*
 * Lists the stored photo history for the current activity task through
 * PhotoHistoricalListAdapterNew and offers menu actions to add a photo or drawing, show the
 * entered data, or finish the activity. The back action and the add-photo item build the same
 * ActionManagePhotoTips. onPrepareOptionsMenu decides which items are visible by comparing
 * PhotoManager's photo counter with the current activity task's minimum and maximum photo counts.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionManagePhotoTips;
import com.cyvavik.umovandroid.adapter.PhotoHistoricalListAdapterNew;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityPhotoHistoricalListNew extends TTActionBarActivity {

	private void createList() {
		ListView listView = findViewById(R.id.activity_task_info_add_lv_drawing_list);

		// The adapter gets the historicals once, when the screen is created; the list is not
		// reloaded later.
		PhotoHistoricalListAdapterNew adapter = new PhotoHistoricalListAdapterNew(this,new MediaHistoricalService(this).getPhotosHistoricals());
		listView.setAdapter(adapter);
	}

	private void setBackAction(){
		// Back runs the same photo-tips action as the add-photo menu item.
		setBackAction(new ActionManagePhotoTips(this, true, false));
	}

	@Override
	public void onCreateBusiness(Bundle savedInstancesState) {
		setContentView(R.layout.activity_photo_historical_list_new);
		setBackAction();
		createList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_tips, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The base class handles the item first; true is returned whatever the item is.
		super.onOptionsItemSelected(menuItem);
		// Handle item selection
		switch (menuItem.getItemId()) {
			case R.id.photoTips_menu_add_photo:
				new ActionManagePhotoTips(this, true, false).executeSafety();
				break;
			case R.id.photoTips_menu_ShowData:
				ActionCheckData actionCheckData = new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false);
				// The bypass flag must be set before execute so the check-data action skips the
				// uncollected-activity validation.
				actionCheckData.setByPassActivityValidationUncollected(true);
				actionCheckData.execute();
				break;
			case R.id.photoTips_menu_finalize_activity:
				new ActionFinalizeActivityTask2PreConfirmation(this, false).execute();
				break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This service instance only supplies the finalize icon; the titles use the
		// customThemeService field.
		CustomThemeService themeService = new ServiceProvider(this).getService(CustomThemeService.class);

		MenuItem addPhoto = menu.findItem(R.id.photoTips_menu_add_photo);
		// The label joins the capture and draw texts with "/", since the item leads to both.
		addPhoto.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "listHistoricPictureActivity.action.capture") + "/" + LanguageService.getValue(this, "picture.action.draw")));
		// Hidden only when the counter equals the task's maximum; for example with a maximum of 5,
		// 4 photos show the item and 5 hide it.
		addPhoto.setVisible(PhotoManager.getInstance(this).getPhotoCounter() != TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount());

		MenuItem showData = menu.findItem(R.id.photoTips_menu_ShowData);
		showData.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.showSummaryOfInformedData")));
		// Shown once the minimum is reached; with a minimum of 2, one photo hides the item and two
		// show it.
		showData.setVisible(PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());

		MenuItem finalizeActivity = menu.findItem(R.id.photoTips_menu_finalize_activity);
		finalizeActivity.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
		finalizeActivity.setIcon(themeService.getDrawableIdByButtonsIconsGroup("icon_check"));
		// Same minimum rule as the show-data item, so both items appear together.
		finalizeActivity.setVisible(PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());

		return true;
	}
}
