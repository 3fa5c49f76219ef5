/*
 * Checks how the fields page draws media fields and how the external connector fills its lists,
 * against a StubServer started before each test and stopped after it. setUp builds a host activity
 * and a TaskExecutionFixture, then inserts one section and one item, and every field and answer
 * here hangs off them. field() adds field rows to that section. showPage() puts the section and
 * item on the shared TaskExecutionManager, runs ActionShowFields and builds the ActivityFields
 * screen that the action started. mediaOf() then picks a field's media view out of the page. The
 * last test calls the connector's response parser directly, with no screen.
 */
package com.cyvavik.umovandroid.component.multimedia;

import static com.cyvavik.umovandroid.AppTestSupport.startedBy;
import static com.cyvavik.umovandroid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.AppTestSupport;
import com.cyvavik.umovandroid.AppTestSupport.TestActivity;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.TaskExecutionFixture;
import com.cyvavik.umovandroid.action.ActionShowFields;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.multimediaexternalconnector.ResponseReaderRules;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.MultimediaExternalConnectorService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The multimedia fields and the external connector on the fields page, their media and data
 * served by the server stand-in (workspace plant).
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaFieldsTest {

	/**
	 * Media links and the connector URI both carry port 8787 as a literal, while the server is
	 * started on StubServer.portFromSettings(), so the settings must name that same port.
	 */
	private static final String MEDIA = "http://127.0.0.1:8787/media/plant/";
	private StubServer server;
	private TestActivity activity;
	private TaskExecutionFixture fixture;
	/**
	 * Row ids from setUp: each field row gets sectionId, and each answer uses both ids.
	 */
	private long sectionId;
	private long itemId;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server built from StubServer.DATA_FILE, so data the server keeps
		// does not carry over to the next test.
		server = new StubServer(new File(StubServer.DATA_FILE));
		server.start(StubServer.portFromSettings());
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The fixture gets a fixed time string, so the times it stores are the same on every run.
		fixture = new TaskExecutionFixture(activity, "2024-01-02 09:00:00");
		// insert takes a table name, then column and value pairs, and returns the new row's id.
		sectionId = fixture.insert("section", "description", "Media", "activityTaskId", fixture.activityTaskId);
		itemId = fixture.insert("item", "description", "Plant", "sectionId", sectionId);
	}

	@After
	public void tearDown() {
		// Stopping the server frees the port for the next test's server.
		server.stop();
	}

	/**
	 * Builds the column and value list of a field row. The four fixed pairs fill slots 0 to 7,
	 * copyOf pads the array to 8 plus the extras, and arraycopy writes the extras from slot 8 on.
	 * For example, field("Front", "MM", 1, "listData", url) gives a 10-slot array that ends with
	 * listData and url.
	 */
	private long field(String description, String fieldType, int page, Object... columnsAndValues) {
		Object[] columns = java.util.Arrays.copyOf(new Object[]{"description", description, "fieldType", fieldType, "page", page, "sectionId", sectionId},
				8 + columnsAndValues.length);
		System.arraycopy(columnsAndValues, 0, columns, 8, columnsAndValues.length);
		return fixture.insert("field", columns);
	}

	/** The page of the section's fields, as executing its item opens it. */
	private LinearLayout showPage(ActivityHistorical activityHistorical, int page) throws Exception {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// The section and item are set before the action runs, because the action reads the
		// current section from the manager.
		manager.setCurrentSection(new SectionService(activity).retrieveById(sectionId).getFirstElementFromQueryResult());
		manager.setCurrentItem(new ItemService(activity).retrieveById(itemId).getFirstElementFromQueryResult());
		// page selects which of the section's fields are shown. Fields on other pages are left
		// out.
		new ActionShowFields(activity, page, ActionShowFields.MODE_GOING_FORWARD, false, manager.getCurrentSection()).execute();
		// startedBy returns the intent that the action started from the host activity. Building
		// ActivityFields from it draws the page as the app would.
		ActivityFields fields = Robolectric.buildActivity(ActivityFields.class, startedBy(activity)).setup().get();
		// The container's children are the shown fields' views, in order, which is what mediaOf
		// indexes by.
		return fields.findViewById(R.id.activityFieldsContainer);
	}

	/**
	 * Takes the first child of the multimedia container of the index-th field view and casts it.
	 * If the field drew a different kind of view, the cast throws ClassCastException.
	 */
	private static <T> T mediaOf(LinearLayout page, int index, Class<T> type) {
		return type.cast(((LinearLayout) page.getChildAt(index).findViewById(R.id.multimedia_container)).getChildAt(0));
	}

	@Test
	public void imageCarouselAndWebPagesShowWhatTheirLinksPointAt() throws Exception {
		field("Front", "MM", 1, "listData", MEDIA + "front.png");
		// Links in listData are split on ';'. This field gets one image per link, so its gallery
		// holds two.
		field("Gallery", "MC", 1, "listData", MEDIA + "hall.png;" + MEDIA + "yard.png");
		field("Page", "MM", 1, "listData", MEDIA + "plant.html");
		// With no listData, this field's view is hidden, as checked at index 3.
		field("No links", "MM", 1);
		// With subType H, the page's HTML is fetched and handed to the WebView as data, and is not
		// loaded by URL.
		field("Static page", "MM", 1, "listData", MEDIA + "plant.html", "subType", "H");
		LinearLayout page = showPage(fixture.execute(), 1);

		ImageView front = mediaOf(page, 0, ImageView.class);
		// The HorizontalScrollView holds one LinearLayout, which holds an ImageView for each link.
		LinearLayout gallery = (LinearLayout) mediaOf(page, 1, HorizontalScrollView.class).getChildAt(0);
		// The image loader hands its images over in batches, after a delay of the app's clock
		waitFor(() -> {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			// Waiting for gallery child 1, the last of two images, as well as the front image,
			// covers both kinds of image field.
			return front.getDrawable() != null && ((ImageView) gallery.getChildAt(1)).getDrawable() != null;
		});
		assertEquals(2, gallery.getChildCount());
		// A plain page field loads its link by URL, so the shadow records the link itself.
		assertEquals(MEDIA + "plant.html", shadowOf(mediaOf(page, 2, WebView.class)).getLastLoadedUrl());
		assertEquals(android.view.View.GONE, page.getChildAt(3).getVisibility());
		WebView staticPage = mediaOf(page, 4, WebView.class);
		// The HTML arrives asynchronously, so the test polls until loadDataWithBaseURL has been
		// called. It then looks for the page's heading in the data.
		waitFor(() -> shadowOf(staticPage).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(staticPage).getLastLoadDataWithBaseURL().data.contains("<h1>The plant at Rua Nova 5</h1>"));
	}

	@Test
	public void pdfIsHandedToTheAppThatViewsItAndXmlShowsItsText() throws Exception {
		field("Layout", "MP", 1, "listData", MEDIA + "layout.pdf");
		field("Meters", "MX", 1, "listData", MEDIA + "meters.xml");
		LinearLayout page = showPage(fixture.execute(), 1);

		// Index 0 is the PDF field, drawn as a Button, and index 1 is the XML field, whose
		// TextView shows the fetched text.
		TextView meters = mediaOf(page, 1, TextView.class);
		waitFor(() -> meters.getText().toString().contains("<meter id=\"M-2\" area=\"yard\">87.0</meter>"));
		// Clicking the PDF button starts a view intent from the ActivityFields screen, reached
		// through the page's context.
		mediaOf(page, 0, android.widget.Button.class).performClick();
		Intent view = startedBy((android.app.Activity) page.getContext());
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Only the end of the data path is checked, so the intent may point at a local copy of
		// layout.pdf.
		assertTrue(view.getData().getPath().endsWith("/layout.pdf"));
	}

	@Test
	public void connectorLoadsTheListsOfItsPageWithTheAnswerItSendsAndTheAuthorizationItIsSet() throws Exception {
		// BASIC authorization carries a user name and password in the settings. The catalog
		// answers one part for area yard.
		ListView options = connectorListOfTheYard("{type: 'BASIC', username: 'plant-api', password: 's3cret'}");
		assertEquals(1, options.getCount());
		assertEquals("Tank lid", String.valueOf(options.getItemAtPosition(0)));
	}

	@Test
	public void connectorAuthorizedByTheAppsServerSendsTheCodeItGivesForTheAgentsToken() throws Exception {
		// PROXY authorization carries no credentials of its own. It depends on the token stored by
		// logIn, and without that login the list would not come back the same.
		AppTestSupport.logIn(activity, "plant", "ana", "ana123");
		assertEquals("Tank lid", String.valueOf(connectorListOfTheYard("{type: 'PROXY'}").getItemAtPosition(0)));
	}

	@Test
	public void connectorBodyTakesAnAnswerHoldingALessThanSign() {
		long areaId = field("Area", "A", 1, "alternativeId", "area");
		// The answer "<a" starts like a placeholder on purpose. It checks that the replaced value
		// is not itself read as one.
		fixture.answer(fixture.execute(), sectionId, itemId, areaId, "Area", "<a");
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		manager.setCurrentSection(new SectionService(activity).retrieveById(sectionId).getFirstElementFromQueryResult());
		manager.setCurrentItem(new ItemService(activity).retrieveById(itemId).getFirstElementFromQueryResult());
		// "<area>" names the field whose alternativeId is "area", and the answer replaces it,
		// angle brackets included, inside the JSON string.
		assertEquals("{\"area\": \"<a\"}", new MultimediaExternalConnectorService(activity, manager).replaceValuesOnJsonBodyRequest("{\"area\": \"<area>\"}"));
	}

	/** The list a connector of the stand-in's parts catalog, with this authorization, fills for area yard. */
	private ListView connectorListOfTheYard(String authorization) throws Exception {
		// This field's alternativeId "area" is what the "<area>" placeholder of the request body
		// is matched against.
		long areaId = field("Area", "A", 1, "alternativeId", "area");
		// The authorization object is spliced in as it stands, so each caller chooses BASIC or
		// PROXY.
		String settings = "{uri: 'http://127.0.0.1:8787/connector/plant', contentType: 'application/json', authorization: " + authorization + "}";
		// The connector field is on page 2. Its rules read the list at catalog.parts and give it
		// to the field whose alternativeId is 'part', taking each element's code as the
		// alternative id and its name as the description.
		field("Catalog", "ME", 2, "acceptNull", 1, "additionalSettings", settings, "jsonBodyRequest", "{\"area\": \"<area>\"}",
				"jsonResponseReaderRules", "{sectionFields: [{sectionFieldAlternativeId: 'part', listElementsPath: [{attributeName: 'catalog'},"
						+ " {attributeName: 'parts'}], listAlternativeIdAttributeName: 'code', listDescriptionAttributeName: 'name'}]}");
		// The list field that receives the parts. Its alternativeId matches
		// sectionFieldAlternativeId in the rules.
		field("Part", "L", 2, "listData", "Z", "alternativeId", "part");
		ActivityHistorical activityHistorical = fixture.execute();
		// The area is answered before page 2 is shown, so the body the connector sends carries
		// "yard".
		fixture.answer(activityHistorical, sectionId, itemId, areaId, "Area", "yard");
		LinearLayout page = showPage(activityHistorical, 2);

		// Pressing the list button opens a dialog. The connector's answer arrives asynchronously,
		// so the test polls until the dialog and its ListView exist.
		page.findViewById(R.id.button_list).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems) != null);
		return ShadowDialog.getLatestDialog().findViewById(R.id.listViewItems);
	}

	@Test
	public void connectorReadsListsAndValuesAlongTheRulesPathsAndTellsWhatItCannotRead() {
		MultimediaExternalConnectorService service = new MultimediaExternalConnectorService(activity, TaskExecutionManager.getInstance());
		// The rules use unquoted names and single quotes, which Gson's default parsing accepts.
		// The second rule's path ends at a plain value and has no list attribute names.
		ResponseReaderRules rules = new Gson().fromJson("{sectionFields: ["
				+ "{sectionFieldAlternativeId: 'part', listElementsPath: [{attributeName: 'catalog'}, {attributeName: 'parts'}],"
				+ " listAlternativeIdAttributeName: 'code', listDescriptionAttributeName: 'name'},"
				+ "{sectionFieldAlternativeId: 'area', listElementsPath: [{attributeName: 'catalog'}, {attributeName: 'area'}]}]}", ResponseReaderRules.class);

		GeneralStatusMessageAndData result = new GeneralStatusMessageAndData();
		// The string 'not an object' between the two parts is skipped and the order is kept, so
		// two parts come back and P-20 is at index 1. The area path ends at the string 'hall',
		// which becomes one model with that description.
		Map<String, List<SimpleModel>> data = service.processResponseAndGetData(result,
				"{catalog: {area: 'hall', parts: [{code: 'V-10', name: 'Valve'}, 'not an object', {code: 'P-20', name: 'Seal'}]}}", rules);
		assertEquals(2, data.get("part").size());
		assertEquals("P-20", data.get("part").get(1).getAlternativeId());
		assertEquals("Seal", data.get("part").get(1).getDescription());
		assertEquals("hall", data.get("area").get(0).getDescription());
		assertNull(result.getMessage());

		// A numeric code gives no data. The message starts with the create-data error text, and
		// more text may follow it.
		assertNull(service.processResponseAndGetData(result, "{catalog: {parts: [{code: 10, name: 'Valve'}]}}", rules));
		assertTrue(result.getMessage().startsWith(activity.getString(R.string.multimedia_connector_in_wrong_format_error_to_create_data)));

		// A top-level array and text that is not JSON both give null. Only the second call's
		// message is checked, and it is the wrong-format response text.
		assertNull(service.processResponseAndGetData(result, "[1, 2]", rules));
		assertNull(service.processResponseAndGetData(result, "not json {", rules));
		assertEquals(activity.getString(R.string.multimedia_connector_in_wrong_format_response), result.getMessage());
	}
}
