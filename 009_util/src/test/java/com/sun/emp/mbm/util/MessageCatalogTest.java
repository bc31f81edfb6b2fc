package com.sun.emp.mbm.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The job editor's message catalog, which Log reads its messages from. */
public class MessageCatalogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aCatalogNamedWithoutLeadingSeparatorIsReadFromTheWorkingDirectory() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "msgs.properties").toPath(), "E1=Cannot open {0}\n".getBytes());
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.getPath());
        try {
            assertEquals("Cannot open a.jcl", new MessageCatalog("msgs").getMessage("E1", new Object[] {"a.jcl"}));
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }
}
