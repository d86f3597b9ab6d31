// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;

/**
 * One family of endpoints (one remote API). Add a class implementing this and name it in
 * {@link StubServer#APIS}; nothing else needs to change.
 */
public interface Api {

    /** True if this family answers for the host (lower case, port stripped). */
    boolean answers(String host);

    /**
     * Answers the request and returns true, or returns false without sending anything when the
     * path is not one of this family's; the server then tries the next family, then the media
     * fallback (images, videos, apks), then answers 404.
     */
    boolean handle(Req req) throws IOException;
}
