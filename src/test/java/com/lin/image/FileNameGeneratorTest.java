/*
 * Checks that date-like text with spaces and colons becomes a lowercase hex name ending in .jpg,
 * and that the same text always gives the same name.
 */
package com.lin.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileNameGeneratorTest
{
    @Test
    public void dateTextGivesOneSafeJpegNamePerText()
    {
        FileNameGenerator generator = FileNameGenerator.getInstance();
        String name = generator.generate("Thu Dec 17 21:39:34 UTC 2026");
        assertTrue(name.matches("[0-9a-f]+\\.jpg"));
        assertEquals(name, generator.generate("Thu Dec 17 21:39:34 UTC 2026"));
        // Texts one second apart must give different names.
        assertNotEquals(name, generator.generate("Thu Dec 17 21:39:35 UTC 2026"));
    }
}
