package com.sun.emp.security.utilities;

import com.sun.emp.security.KeyfileIOException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The key file of the security repository: a generated secret key and the END USER and ADMIN
 * repository passwords encrypted with it. MakeAnAdministrator and UpdateKeyFile write it, and
 * DBConnectionManager reads it to open its pools. The same key encrypts the user passwords that
 * the repository stores.
 *
 * The file holds three serialized objects: the key, the encrypted end-user password and the
 * encrypted admin password.
 */
public class SecurityPasswordKey {

    /**
     * The same text must always give the same encrypted string, because the repository checks a
     * password by comparing the stored string with a fresh encryption of what the user typed.
     */
    private static final String CIPHER = "AES/ECB/PKCS5Padding";
    private static SecurityPasswordKey instance = null;

    private SecretKey _key = null;
    private String _encryptedUserPassword = null;
    private String _encryptedAdminPassword = null;

    public SecurityPasswordKey() throws KeyfileIOException {
	try {
	    Cipher.getInstance(CIPHER);
	} catch (GeneralSecurityException e) {
	    throw new KeyfileIOException("No cipher for the key file:" + e);
	}
    }

    public static synchronized SecurityPasswordKey getInstance() throws KeyfileIOException {
	if (instance == null) {
	    instance = new SecurityPasswordKey();
	}
	return instance;
    }

    /**
     * Returns the first character that a password may not hold (a quote, a blank, a control
     * character or one outside ASCII), or '0' when there is none.
     */
    public char checkPasswordForBogusChars(String password) {
	for (int i = 0; i < password.length(); i++) {
	    char c = password.charAt(i);
	    if (c <= ' ' || c > '~' || c == '\'' || c == '"') {
		return c;
	    }
	}
	return '0';
    }

    public boolean keyFileExists(String fileName) {
	return new File(fileName).exists();
    }

    public boolean keyFileReadable(String fileName) {
	return new File(fileName).canRead();
    }

    public void generateNewSecurityKey() throws GeneralSecurityException {
	KeyGenerator generator = KeyGenerator.getInstance("AES");
	generator.init(128);
	_key = generator.generateKey();
    }

    public String getEncryptedString(String text) throws GeneralSecurityException {
	Cipher cipher = Cipher.getInstance(CIPHER);
	cipher.init(Cipher.ENCRYPT_MODE, _key);
	return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private String getDecryptedString(String text) throws InvalidKeyException {
	try {
	    Cipher cipher = Cipher.getInstance(CIPHER);
	    cipher.init(Cipher.DECRYPT_MODE, _key);
	    return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	} catch (InvalidKeyException e) {
	    throw e;
	} catch (Exception e) {
	    throw new InvalidKeyException("The key file does not match its passwords:" + e);
	}
    }

    public String getDecryptedUserPassword() throws InvalidKeyException {
	return getDecryptedString(_encryptedUserPassword);
    }

    public String getDecryptedAdminPassword() throws InvalidKeyException {
	return getDecryptedString(_encryptedAdminPassword);
    }

    /**
     * Loads the key and the encrypted passwords, and refuses a file whose passwords the key can't
     * decrypt.
     */
    public void loadObjectsFromFile(String fileName) throws InvalidKeyException, IOException {
	FileInputStream fileIn = new FileInputStream(fileName);
	ObjectInputStream in;
	try {
	    in = new ObjectInputStream(fileIn);
	} catch (IOException e) {
	    fileIn.close();
	    throw e;
	}
	try {
	    _key = (SecretKey) in.readObject();
	    _encryptedUserPassword = (String) in.readObject();
	    _encryptedAdminPassword = (String) in.readObject();
	} catch (ClassNotFoundException | ClassCastException e) {
	    throw new InvalidKeyException("Not a key file:" + fileName);
	} finally {
	    in.close();
	}
	getDecryptedUserPassword();
	getDecryptedAdminPassword();
    }

    public void writeKeyAndEncryptedPasswordsToFile(String encryptedUserPassword,
	    String encryptedAdminPassword, String fileName) throws IOException {
	ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
	try {
	    out.writeObject(_key);
	    out.writeObject(encryptedUserPassword);
	    out.writeObject(encryptedAdminPassword);
	} finally {
	    out.close();
	}
	_encryptedUserPassword = encryptedUserPassword;
	_encryptedAdminPassword = encryptedAdminPassword;
    }
}
