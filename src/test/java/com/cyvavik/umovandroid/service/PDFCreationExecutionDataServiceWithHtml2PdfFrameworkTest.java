/*
 * Writes the PDF summary of one execution and checks both its sharing and its text. The fixture
 * gives the execution. The test adds an agent, a system parameter row and two answers: one marked
 * to show at check data and one not. The service gets the sections conference and must start a
 * chooser around an ACTION_SEND of Resumo.pdf. The file is then read from the external documents
 * folder with iText, and its first page must hold the expected names and the shown answer but not
 * the hidden one. A null conference returns false.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/**
 * The PDF summary of an execution: written with the task, agent and answers, and handed to a
 * share chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFCreationExecutionDataServiceWithHtml2PdfFrameworkTest {

	/** FileProvider keeps the folders of this test's app for its authority: the next test's app has others. */
	@After
	public void forgetTheFileProviderFolders() throws Exception {
		// sCache is a private static field of FileProvider, so it is reached by reflection, and
		// get(null) reads it with no instance.
		java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
	}

	@Test
	public void writesTheSummaryWithTheAnswersShownAtCheckDataAndSharesItOrReturnsFalseOnAFailure() throws Exception {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		TaskExecutionFixture fixture = new TaskExecutionFixture(activity, "2024-01-01 08:00:00");
		ActivityHistorical execution = fixture.execute();
		// The agent's name and the application description are inserted because both must appear
		// in the PDF text.
		fixture.insert("agent", "login", "maria", "name", "Maria Lima", "workspace", "acme");
		fixture.insert("system_parameters", "applicationDescription", "Acme Field Service");
		// fieldShowAtCheckData 1 puts this answer in the summary, as "Serial number: SN-12345".
		fixture.insert("field_historical", "activityHistoricalId", execution.getId(), "sectionId", fixture.equipmentId, "itemId", fixture.pumpId,
				"fieldId", fixture.serialNumberId, "fieldType", "A", "fieldDescription", "Serial number", "value", "SN-12345", "fieldShowAtCheckData", 1);
		long hiddenId = fixture.insert("field", "description", "Inner code", "sectionId", fixture.equipmentId, "fieldType", "A", "page", 1);
		fixture.insert("field_historical", "activityHistoricalId", execution.getId(), "sectionId", fixture.equipmentId, "itemId", fixture.pumpId,
				"fieldId", hiddenId, "fieldType", "A", "fieldDescription", "Inner code", "value", "X-1", "fieldShowAtCheckData", 0);

		PDFCreationExecutionDataServiceWithHtml2PdfFramework service = new PDFCreationExecutionDataServiceWithHtml2PdfFramework();
		// The conference is built from the execution's id and the manager's current sections, and
		// the service returns true when the PDF was written and shared.
		assertTrue(service.convertHtmlToPdf(activity, new SectionsAndConferenceService(activity, execution.getId(),
				TaskExecutionManager.getInstance().getCurrentSections(), false).getSectionsConference()));

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real share intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Resumo.pdf", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

		// Opens the file under the same name as the shared URI's last segment, in the app's
		// external Documents folder.
		File pdf = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Resumo.pdf");
		String text;
		// try-with-resources closes the reader and document even if extraction throws.
		try (PdfDocument document = new PdfDocument(new PdfReader(pdf))) {
			text = PdfTextExtractor.getTextFromPage(document.getFirstPage());
		}
		// The task, activity, section and item names come from the fixture's data, and the first
		// two strings come from the rows inserted above.
		for (String expected : new String[]{"Acme Field Service", "Maria Lima", "Inspection", "Equipment", "Pump", "Serial number: SN-12345"}) {
			assertTrue(expected + " in " + text, text.contains(expected));
		}
		assertFalse(text.contains("Inner code"));

		assertFalse(service.convertHtmlToPdf(activity, null));
	}
}
