package com.sun.emp.mbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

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

    @Test
    public void aCatalogLoadedByAnApplicationClassLoaderReadsItsMessages() throws Exception {
        // the catalog's classes reach the program through a class loader of its own, not the class path
        String classes = new File(MessageCatalog.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        assertEquals("No FileMap selected. J1", probe(classes));
    }

    @Test
    public void aCatalogInAJarInAFolderWithABlankReadsItsMessages() throws Exception {
        File jar = new File(tmp.newFolder("my dir"), "util.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            for (String entry : new String[] {"com/sun/emp/mbm/util/MessageCatalog.class", "com/sun/emp/mbm/messageFile.properties"}) {
                out.putNextEntry(new JarEntry(entry));
                out.write(MessageCatalog.class.getResourceAsStream("/" + entry).readAllBytes());
            }
        }
        // the copy that the catalog leaves in the working directory needs the folders that Log makes
        String out = probe(jar.getPath());
        assertTrue(out, out.endsWith("No FileMap selected. J1"));
    }

    /** Runs Probe in a child JVM with a working directory of its own, and returns what it prints. */
    private String probe(String classes) throws Exception {
        String java = new File(System.getProperty("java.home"), "bin/java").getPath();
        String probeClasses = new File(Probe.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        Process p = new ProcessBuilder(java, "-cp", probeClasses, Probe.class.getName(), classes)
            .directory(tmp.newFolder()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** Loads the catalog from the classes folder or jar given, through a class loader of its own. */
    public static class Probe {
        public static void main(String[] args) throws Exception {
            ClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, null);
            Class<?> c = loader.loadClass("com.sun.emp.mbm.util.MessageCatalog");
            Constructor<?> make = c.getDeclaredConstructor(String.class);
            make.setAccessible(true);
            Method get = c.getMethod("getMessage", String.class, Object[].class);
            get.setAccessible(true);
            System.out.print(get.invoke(make.newInstance("/com/sun/emp/mbm/messageFile"), "E00009", new Object[] {"J1"}));
        }
    }
}
