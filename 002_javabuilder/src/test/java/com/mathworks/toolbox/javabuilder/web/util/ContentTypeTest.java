/*
 * Checks that ContentType.fromExtension takes the text after the last dot of a file name or bare
 * extension, as with "a.b.jpg", and maps it case-sensitively to a MIME type. An unknown extension
 * gives null, and null or a name with no dot gives IllegalArgumentException.
 */
package com.mathworks.toolbox.javabuilder.web.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ContentTypeTest {
    @Test
    void fromExtension() {
        String[][] known = { { ".bmp", "image/bmp" }, { ".gif", "image/gif" }, { ".htm", "text/html" }, { "page.html", "text/html" },
                { ".jpe", "image/jpeg" }, { ".jpeg", "image/jpeg" }, { "a.b.jpg", "image/jpeg" }, { ".js", "application/javascript" },
                { ".jsm", "application/javascript" }, { "logo.png", "image/png" }, { ".txt", "text/plain" } };
        for (String[] k : known) {
            assertEquals(k[1], ContentType.fromExtension(k[0]).getName(), k[0]);
        }
        assertSame(ContentType.PNG, ContentType.fromExtension(".png"));
        assertNull(ContentType.fromExtension("logo.PNG"));
        assertNull(ContentType.fromExtension("archive.zip"));
        assertThrows(IllegalArgumentException.class, () -> ContentType.fromExtension(null));
        assertThrows(IllegalArgumentException.class, () -> ContentType.fromExtension("README"));
    }
}
