/*
 * Checks the UI kit's DataBinderMapperImpl by inflating its layouts with a themed LayoutInflater
 * and asking the mapper for each binding. One test walks every sb_ id in LayoutIds by reflection,
 * and one checks how the root view's tag is validated. The last binds a file message to the photo
 * view layout and runs its pending bindings.
 */
package com.cyvavik.umovandroid.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.ViewDataBinding;

import com.cyvavik.umovandroid.R;
import com.sendbird.uikit.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.databinding.FileImageViewerStatusBinding;
import app.resources.BindingVariables;
import app.resources.LayoutIds;

/** The UI kit's binding mapper: each layout it lists gets its binding, after the root tag check. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

	/**
	 * The chat light theme is applied so that the kit's layouts, which use theme attributes, can
	 * inflate.
	 */
	private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.ChatLightTheme));
	private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();

	@Test
	public void everyListedLayoutGetsItsBindingAndAnUnknownOneNone() throws Exception {
		int mapped = 0;
		// Each public static field of LayoutIds whose name starts with sb_ is a layout id;
		// getInt(null) reads a static field without an instance.
		for (Field field : LayoutIds.class.getFields()) {
			if (!field.getName().startsWith("sb_")) {
				continue;
			}
			View root = inflater.inflate(field.getInt(null), null, false);
			ViewDataBinding binding = mapper.getDataBinder(null, root, field.getInt(null));
			assertNotNull(field.getName(), binding);
			// Each binding wraps the very view that was passed in, not a new inflation.
			assertSame(root, binding.getRoot());
			mapped++;
		}
		// 76 is the number of sb_ layouts the test expects, so adding or removing a layout changes
		// this count.
		assertEquals(76, mapped);
		// A layout outside the kit's list gives null rather than an exception.
		assertNull(mapper.getDataBinder(null, inflater.inflate(R.layout.activity_chat, null, false), R.layout.activity_chat));
		// The first dependency is the data binding library's base adapters mapper.
		assertTrue(mapper.collectDependencies().get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
	}

	@Test
	public void aRootWithoutTheLayoutsTagIsRefused() {
		View root = inflater.inflate(R.layout.sb_view_toast, null, false);
		// A tag belonging to another layout is refused, and the message gives the layout's name
		// and the tag received.
		root.setTag("layout/sb_view_dialog_0");
		try {
			mapper.getDataBinder(null, root, LayoutIds.sb_view_toast);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("The tag for sb_view_toast is invalid. Received: layout/sb_view_dialog_0", e.getMessage());
		}
		// With no tag at all, the message is "view must have a tag".
		root.setTag(null);
		try {
			mapper.getDataBinder(null, root, LayoutIds.sb_view_toast);
			fail();
		} catch (RuntimeException e) {
			assertEquals("view must have a tag", e.getMessage());
		}
		root.setTag("layout/sb_view_toast_0");
		// The overload that takes an array of roots gives null for this layout, even with the
		// right tag.
		assertNull(mapper.getDataBinder(null, new View[] {root}, LayoutIds.sb_view_toast));
	}

	@Test
	public void aBoundMessageShowsWhenItsBindingsRun() throws Exception {
		View root = inflater.inflate(R.layout.sb_fragment_photo_view, null, false);
		FileImageViewerStatusBinding binding = (FileImageViewerStatusBinding) mapper.getDataBinder(null, root, LayoutIds.sb_fragment_photo_view);
		// Gson reads the lenient single-quoted JSON into a FileMessage that has only a creation
		// time and a sender.
		com.sendbird.android.FileMessage message = new com.google.gson.Gson().fromJson(
				"{'createdAt': 0, 'sender': {'userId': 'dispatch', 'nickname': 'Dispatch desk'}}", com.sendbird.android.FileMessage.class);
		// setVariable returns true, meaning the binding accepted a variable with this id.
		assertTrue(binding.setVariable(BindingVariables.message, message));
		// Idling the main looper runs the pending bindings; until then the text views are still
		// empty.
		ShadowLooper.idleMainLooper();
		assertEquals("Dispatch desk", binding.fileNameText.getText().toString());
		// The size text is whatever ValueFormatter gives for 0 with this context.
		assertEquals(app.util.ValueFormatter.format(root.getContext(), 0), binding.fileSizeText.getText().toString());
	}
}
