/*
 * Checks that a key file round-trips: writeKeyFile generates a key and stores the encrypted user
 * and admin passwords in a temporary folder, and each test loads that file into a fresh
 * SecurityPasswordKey, expecting the passwords back when the file is intact and an
 * InvalidKeyException or IOException after one byte is changed.
 */
package com.sun.emp.security.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.InvalidKeyException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityPasswordKeyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String writeKeyFile() throws Exception {
	String file = new File(tmp.getRoot(), "keyfile").getPath();
	SecurityPasswordKey key = new SecurityPasswordKey();
	key.generateNewSecurityKey();
	key.writeKeyAndEncryptedPasswordsToFile(key.getEncryptedString("user-pw"),
		key.getEncryptedString("admin-pw"), file);
	return file;
    }

    @Test
    public void keyFileReadsBackThePasswords() throws Exception {
	SecurityPasswordKey reader = new SecurityPasswordKey();
	// A separate instance does the reading, so the passwords must come from the file, not from the
	// writer's state.
	reader.loadObjectsFromFile(writeKeyFile());
	assertEquals("user-pw", reader.getDecryptedUserPassword());
	assertEquals("admin-pw", reader.getDecryptedAdminPassword());
    }

    @Test
    public void damagedKeyFileIsRefused() throws Exception {
	String file = writeKeyFile();
	RandomAccessFile raf = new RandomAccessFile(file, "rw");
	// Seeking five bytes before the end keeps the write inside the file, so it overwrites a byte
	// instead of appending one.
	raf.seek(raf.length() - 5);
	raf.write('#');
	raf.close();
	try {
	    new SecurityPasswordKey().loadObjectsFromFile(file);
	    fail("a damaged key file was accepted");
	} catch (InvalidKeyException | IOException expected) {
	}
    }
}
