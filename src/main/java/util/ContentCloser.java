package util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public abstract class ContentCloser {

    /**
     * Closes the content stream of the given body if it is streaming.
     * 
     * @param response the body, may be null
     * @throws IOException if closing the stream fails
     */
    public static void closeContent(HttpEntity response) throws IOException {
	// A null body is ignored.
	if (response == null) {
	    return;
	}
	// Only streaming bodies have their content closed. A null stream is skipped, and any
	// IOException from close is passed to the caller.
	if (response.isStreaming()) {
	    InputStream istream = response.getContent();
	    if (istream != null) {
		istream.close();
	    }
	}
    }

}
