/*
 * Walks the photo step of finalizing an activity through Robolectric with native graphics, so
 * pictures decode into real bitmaps. setUp starts the stub server and sets every activity_task row
 * to ask for one to two photos with the tips Front and Back. It then executes the fixture's task
 * and answers its Notes field. Screens are chained by hand. open builds the screen an intent names
 * after checking its class. finishInto hands a finished screen's result code and data back to the
 * screen that started it.
 */
package com.cyvavik.umovandroid.view;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static com.cyvavik.umovandroid.AppTestSupport.waitForMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionPhotoFlow;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import stubserver.StubServer;

/**
 * The photo step of finalizing an activity that asks for photos: the screen before each photo,
 * the camera, the confirmation and the photo list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPrePhotoNewTest {

	private StubServer server;
	private TestActivity activity;
	private TaskExecutionFixture fixture;
	private ActivityHistorical execution;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		fixture = new TaskExecutionFixture(activity, "2024-01-01 08:00:00");
		// The UPDATE has no WHERE clause, so every activity_task row changes. Each row takes a
		// minimum of 1 photo and a maximum of 2, and its tips split into Front, then Back.
		DataBaseManager.getInstance(activity).getDatabase().execSQL(
				"UPDATE activity_task SET takePhotos = 1, photosMinCount = 1, photosMaxCount = 2, photoTips = 'Front;Back'");
		execution = fixture.execute();
		fixture.answer(execution, fixture.visitId, fixture.visitDataId, fixture.notesId, "Notes", "All fine");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen the intent opens, built as Android would. */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails at once if the intent starts a different screen than the one the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen finishes and hands its result to the one that started it. */
	private static void finishInto(Activity finished, Activity caller) {
		assertTrue(finished.isFinishing());
		// Separately built activities do not pass results to each other on their own. The caller
		// therefore receives the finished screen's original intent, result code and result data
		// directly.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	@Test
	public void finalizingTakesTheMandatoryPhotoThroughTheCameraThenFinishesTheExecution() throws Exception {
		new ActionFinalizeActivityTask1PrePhotos(activity).execute();
		ActivityPrePhotoNew prePhoto = open(ActivityPrePhotoNew.class, startedBy(activity));
		// With a minimum of 1, a maximum of 2 and nothing taken yet, the banner shows 0 and the
		// first tip, Front, is asked for.
		assertEquals("0 photos taken (min. 1 max. 2)", ((TextView) prePhoto.findViewById(R.id.banner)).getText().toString());
		assertEquals("[ Front ]", ((TextView) prePhoto.findViewById(R.id.current_photo_tip)).getText().toString());
		// The mandatory photo missing: no finalize yet
		assertEquals(View.GONE, prePhoto.findViewById(R.id.activity_prephoto_btnFinalizeActivityTask).getVisibility());

		prePhoto.findViewById(R.id.activity_prephoto_capturephoto).performClick();
		ActivityCamera camera = open(ActivityCamera.class, startedBy(prePhoto));
		camera.findViewById(R.id.flashButton).performClick();
		camera.findViewById(R.id.takePictureButton).performClick();
		ActivityConfirmPhoto firstShot = open(ActivityConfirmPhoto.class, startedBy(camera));
		// Retake: the camera stays open
		firstShot.findViewById(R.id.activity_confirm_photo_retake).performClick();
		// The retake result goes back to the camera, which must stay open for a new shot.
		finishInto(firstShot, camera);
		assertFalse(camera.isFinishing());

		// Fingers moving 500 px apart: the most zoom
		assertTrue(camera.onScale(new ScaleGestureDetector(camera, camera) {
			// These overrides make the detector report a 100 px to 600 px spread without any touch
			// events.
			public float getPreviousSpan() {
				return 100;
			}

			public float getCurrentSpan() {
				return 600;
			}
		}));
		camera.findViewById(R.id.takePictureButton).performClick();
		ActivityConfirmPhoto secondShot = open(ActivityConfirmPhoto.class, startedBy(camera));
		secondShot.findViewById(R.id.activity_confirm_photo_confirm).performClick();
		finishInto(secondShot, camera);
		// Results are delivered in order: the confirmation to the camera, then the camera to the
		// pre-photo screen, which then starts the photo list.
		finishInto(camera, prePhoto);

		ActivityPhotoHistoricalListNew list = open(ActivityPhotoHistoricalListNew.class, startedBy(prePhoto));
		// The single kept photo is numbered 1 and described by the tip it was taken for, Front.
		List<MediaHistorical> photos = new MediaHistoricalService(activity).getPhotosHistoricals();
		assertEquals(1, photos.size());
		assertEquals(1, photos.get(0).getNumber());
		assertEquals("Front", photos.get(0).getDescription());
		// The camera's 2048x1536 picture, at the medium picture size
		Bitmap kept = BitmapFactory.decodeFile(photos.get(0).getFileNameWithPath());
		// At the medium size the longest side goes from 2048 to 1024. The 1536 side scales by the
		// same half, to 768.
		assertEquals(1024, kept.getWidth());
		assertEquals(768, kept.getHeight());
		// The zoomed-in middle of the stand-in's picture
		assertTrue(Color.red(kept.getPixel(300, 384)) > 240 && Color.blue(kept.getPixel(300, 384)) > 240);

		shadowOf(list).clickMenuItem(R.id.photoTips_menu_finalize_activity);
		waitForMessage("Finalize the activity Inspection?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing the execution is confirmed by polling the stored execution until it reads as
		// finished.
		waitFor(() -> new ActivityHistoricalService(activity).retrieveById(execution.getId()).getFirstElementFromQueryResult().isFinished());
	}

	@Test
	public void thePhotoStepAsksForTheFirstNumberNotTakenWithItsTipAndListsThePhotosOnceAllAreTaken() throws Exception {
		// Saving photo 1 for Front directly means one photo is taken, which already meets the
		// minimum of one.
		TaskExecutionManager.getInstance().setCurrentPhotoTip("Front");
		new MediaHistoricalService(activity).savePhoto(new byte[]{1}, 1, "Front");

		new ActionPhotoFlow(activity).execute();
		// Photos were taken: their list
		open(ActivityPhotoHistoricalListNew.class, startedBy(activity));
		// Managing tips asks for the first number not taken, 2, with the next tip, Back. Finalize
		// shows because the minimum of one is met.
		new com.cyvavik.umovandroid.action.ActionManagePhotoTips(activity, false, false).execute();
		ActivityPrePhotoNew prePhoto = open(ActivityPrePhotoNew.class, startedBy(activity));
		assertEquals(2, PhotoManager.getInstance(activity).getPhotoNumber());
		assertEquals("[ Back ]", ((TextView) prePhoto.findViewById(R.id.current_photo_tip)).getText().toString());
		assertEquals(View.VISIBLE, prePhoto.findViewById(R.id.activity_prephoto_btnFinalizeActivityTask).getVisibility());

		// Photo 2 reaches the maximum of two, so managing tips now opens the photo list instead of
		// the pre-photo screen.
		new MediaHistoricalService(activity).savePhoto(new byte[]{2}, 2, "Back");
		new com.cyvavik.umovandroid.action.ActionManagePhotoTips(activity, false, false).execute();
		open(ActivityPhotoHistoricalListNew.class, startedBy(activity));
	}

	@Test
	public void thePictureSizeScalesTheLongestSideAndKeepsTheOriginal() {
		MediaHistoricalService service = new MediaHistoricalService(activity);
		Bitmap picture = Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888);
		// Each size fixes the longest side. Size 1 gives 640 for the 2048 side, and size 2 gives
		// 1024, which takes the 1536 side to 768. Size 3 gives 1600, and size 4 keeps the original
		// 2048.
		assertEquals(640, service.resize(picture, 1).getWidth());
		assertEquals(768, service.resize(picture, 2).getHeight());
		assertEquals(1600, service.resize(picture, 3).getWidth());
		assertEquals(2048, service.resize(picture, 4).getWidth());
		Bitmap small = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		// A 300x400 picture, already under 640, keeps its 400 longest side at size 1, so a small
		// picture is not enlarged.
		assertEquals(400, service.resize(small, 1).getHeight());
	}
}
