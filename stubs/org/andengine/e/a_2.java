// Stand-in for AndEngine: IGameInterface (org.andengine.ui.IGameInterface), the engine callbacks a game activity implements, with their callback types.
package org.andengine.e;

import java.io.IOException;

public interface a_2 {
	/** Stand-in for IGameInterface.OnCreateResourcesCallback. */
	interface a_3 {
		/** onCreateResourcesFinished */
		void a();
	}

	/** Stand-in for IGameInterface.OnCreateSceneCallback. */
	interface b {
		/** onCreateSceneFinished */
		void a(org.andengine.c.d.e scene);
	}

	/** Stand-in for IGameInterface.OnPopulateSceneCallback. */
	interface c {
		/** onPopulateSceneFinished */
		void a();
	}

	/** onCreateEngineOptions */
	org.andengine.b.c.c a();

	/** onCreateResources */
	void a(a_3 resourcesCallback) throws IOException;

	/** onCreateScene */
	void a(b sceneCallback) throws IOException;

	/** onPopulateScene */
	void a(org.andengine.c.d.e scene, c populateCallback) throws IOException;
}
