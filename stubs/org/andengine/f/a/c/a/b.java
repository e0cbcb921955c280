// Stand-in for AndEngine: IInputStreamOpener (org.andengine.util.adt.io.in.IInputStreamOpener), opens the stream a texture is read from.
package org.andengine.f.a.c.a;

import java.io.IOException;
import java.io.InputStream;

public interface b {
	/** open */
	InputStream a() throws IOException;
}
