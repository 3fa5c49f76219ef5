package com.cyvavik.umovandroid.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cyvavik.umovandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ThemeManager.Theme;
import app.session.StateStore;

/** The chat's themes, and the state its channel screen keeps. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAndStateTest {

	@Test
	public void eachThemeGivesItsOwnStyleAndColours() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(R.style.ChatLightTheme, Theme.Light.getBackgroundColor());
		assertEquals(context.getColor(R.color.chat_light_primary), Theme.Light.getPrimaryColors(context).getDefaultColor());
		assertEquals(context.getColor(R.color.chat_light_secondary), Theme.Light.getSecondaryColors(context).getDefaultColor());
		assertEquals(context.getColor(R.color.chat_light_accent), Theme.Light.getAccentColors(context).getDefaultColor());
		assertEquals(R.style.ChatDarkTheme, Theme.Dark.getBackgroundColor());
		assertEquals(context.getColor(R.color.chat_dark_primary), Theme.Dark.getPrimaryColors(context).getDefaultColor());
		assertEquals(context.getColor(R.color.chat_dark_secondary), Theme.Dark.getSecondaryColors(context).getDefaultColor());
		assertEquals(context.getColor(R.color.chat_dark_accent), Theme.Dark.getAccentColors(context).getDefaultColor());
	}

	@Test
	public void theStateStoreKeepsKey109Alone() {
		StateStore store = new StateStore("task-101");
		store.setValue(109, "kept");
		store.setValue(5, "dropped");
		assertEquals("kept", store.getValue(109));
		assertNull(store.getValue(5));
		assertEquals("task-101", store.getStore().getChannelUrl());
	}
}
