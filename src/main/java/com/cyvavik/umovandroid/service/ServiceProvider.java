package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Hands out the app's services by class: each is built with the context it is given.
 */
public class ServiceProvider {

	private final Context context;

	public ServiceProvider(Context context) {
		this.context = context;
	}

	public <T> T getService(Class<T> serviceClass) {
		try {
			return serviceClass.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No service " + serviceClass.getName(), e);
		}
	}
}
