/*
 * Checks that ZipString.json2ZipString gives Base64 text of a zip whose first entry is named 0,
 * that zipString2Json brings back the same JSON, and that both return null for null.
 */
package com.melretra.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/** JSON text zipped into one entry "0" and carried as Base64 text. */
public class ZipStringTest {

    @Test
    public void jsonSurvivesTheZippedText() throws Exception {
        String json = "{\"uid\":\"10001\",\"items\":[1,2,3],\"name\":\"ab cd\"}";
        String zipped = ZipString.json2ZipString(json);
        // The text is opened with the JDK's own Base64 decoder and ZipInputStream, so the format
        // is checked independently of ZipString.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(java.util.Base64.getDecoder().decode(zipped)));
        assertEquals("0", zip.getNextEntry().getName());
        assertEquals(json, ZipString.zipString2Json(zipped));
        assertNull(ZipString.json2ZipString(null));
        assertNull(ZipString.zipString2Json(null));
    }
}
