package com.dravinor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsHomeFilledFromTheServer() {
        String text = screen.launch().text();
        assertTrue(text, text.startsWith("[MainActivity]\n  Home\n"));
        // featured Portrait wallpaper of the data file, and the Latest and Popular rows
        assertTrue(text, text.contains("  Latest\n") && text.contains("  Popular\n") && text.contains("(Nature)"));
    }
}
