/*
 * Builds the Dagger object graph from DoublemillModule at process start. The static inject method
 * fills an object's @Inject fields from that graph.
 */
package com.elridor.doublemill;

import android.app.Application;

import dagger.ObjectGraph;

public class DoublemillApplication extends Application {

	private static ObjectGraph graph;

	@Override
	public void onCreate() {
		super.onCreate();
		graph = ObjectGraph.create(new DoublemillModule(getApplicationContext()));
	}

	public static <T> void inject(T object) {
		graph.inject(object);
	}
}
