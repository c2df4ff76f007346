/*
 * Checks that a SiteMap, with its SiteServer and Resource lists, and a FilePayload survive a Java
 * serialization round trip with every asserted field intact. A shared helper writes each value to
 * bytes and reads back a fresh copy.
 */
package io.norletra;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.LocalDateTime;
import java.util.Collections;

import io.norletra.command.FilePayload;
import io.norletra.content.Resource;
import io.norletra.content.SiteMap;
import io.norletra.content.SiteServer;
import org.junit.Test;

public class SerializationTest {

    /**
     * Closing the output stream flushes it before its bytes are read back, and the unchecked cast
     * lets each caller assign the copy to its own type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void siteMapComesBackWithItsServersAndResources() throws Exception {
        SiteMap map = roundTrip(new SiteMap("example.org",
                Collections.singletonList(new SiteServer("web", "https", 443)),
                Collections.singletonList(new Resource("/", "page", Collections.singletonMap("title", "Home")))));

        // The id is never passed to the constructor, so this checks that a value SiteMap sets
        // itself survives the copy.
        assertEquals("site-map", map.getId());
        assertEquals("example.org", map.getDomain());
        SiteServer server = map.getServers().get(0);
        // Joining name, schema and port into one string checks all three in a single assertion.
        assertEquals("web https 443", server.getName() + " " + server.getSchema() + " " + server.getPort());
        Resource resource = map.getResources().get(0);
        assertEquals("/ page Home", resource.getLocation() + " " + resource.getTemplateId() + " "
                + resource.getContentMapping().get("title"));
    }

    @Test
    public void filePayloadComesBackWithItsTimestampAndData() throws Exception {
        // LocalDateTime equality is exact to the nanosecond, so the timestamp must come back
        // unchanged.
        LocalDateTime now = LocalDateTime.now();
        FilePayload payload = roundTrip(new FilePayload(now, "aGVsbG8="));

        assertEquals(now, payload.getTimestamp());
        // The data stays base64 text, and the test compares that string, not decoded bytes.
        assertEquals("aGVsbG8=", payload.getBase64data());
    }
}
