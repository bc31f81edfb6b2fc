package com.sun.emp.mtp.admin.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * The Config File class provides the properties common to encoding/decoding XML
 * config files.  Access to the file is guarded by shared or exclusive file locks.
 */
public class ConfigFile
	{
	private String		fileName;
	private String		instanceString;
	private String		defaultString;
	
	private RandomAccessFile	raf;
	private FileLock			lock;
	/**
	 * Zero until the first read, so the first take of a lock always reads the file.
	 */
	private long				lastReadTime = 0L;

	/**
	 * Cached root, handed out again while the file is seen as unchanged.
	 */
	private Object				def;		// Cfg hierarchy root object
	
	/**
	 * Construct a ConfigFile object with the given parameters.
	 * @param fileName The file name
	 * @param newInstanceString New instance string (for JAXBContext.newInstance())
	 * @param newDefaultString Default (template) filename
	 */
	public ConfigFile(String fileName, String newInstanceString, String newDefaultString)
		throws ConfigFileException
		{
		this.fileName = fileName;
		instanceString = newInstanceString;
		defaultString = newDefaultString;
		
		//  Make sure the file exists otherwise seed it from the default
		
		File f = new File(fileName);
		if (!f.exists()) 
			{
			createDefaultFile();
			}
		}

	/*
	** Public Interface
	*/
	public String getFileName()
		{
		return fileName;
		}

	/**
	 * Each take must be released before the next one; a second take without release throws.
	 */
	public Object takeSharedLock()
		throws ConfigFileException
		{
		lockShared();
		readIfChanged();
		return def;
		}

	/**
	 * Reads the file again when it has changed; a failed read unlocks before it is thrown.
	 */
	private void readIfChanged()
		throws ConfigFileException
		{
		try
			{
			if (hasBeenChanged())
				{
				def = read();
				}
			}
		catch (ConfigFileException e)
			{
			unlock();
			throw e;
			}
		}

	public void releaseSharedLock()
		throws ConfigFileException
		{
		unlock();
		}

	public Object takeExclusiveLock()
		throws ConfigFileException
		{
		lockExclusive();
		readIfChanged();
		return def;
		}


	/**
	 * A null def just releases; otherwise def is written while the exclusive lock is still held,
	 * then unlocked.
	 */
	public void releaseExclusiveLock(Object def)
		throws ConfigFileException
		{
		try
			{
			if (def != null)
				{
				write(def);
				}
			}
		finally
			{
			unlock();
			}
		}
		
	/**
	 * Lock the config file for reading.
	 */
	private void lockShared()
		throws ConfigFileException
		{
		// Only one lock at a time per ConfigFile object.
		if (lock != null) 
			throw new ConfigFileException("ConfigFile.lockShared(): file already locked");
		try
			{
			raf = new RandomAccessFile(fileName, "r");

			FileChannel chnl = raf.getChannel();
			// A shared lock needs a channel open for reading; the range up to Long.MAX_VALUE
			// covers the whole file however it grows.
			lock = chnl.lock(0, Long.MAX_VALUE, true);
			}
		catch (java.io.FileNotFoundException e)
			{
			throw new ConfigFileException("Could not locate XML file for locking", e);
			}
		catch (java.io.IOException e)
			{
			throw new ConfigFileException("Error accessing XML file", e);
			}
		}
		
	/**
	 * Lock the config file for writing.  While we still hold the lock
	 * the config file itself (the object member variable) can be modified.
	 */
	private void lockExclusive()
		throws ConfigFileException
		{
		if (lock != null) 
			throw new ConfigFileException("ConfigFile.lockExclusive(): file already locked");
		try
			{
			raf = new RandomAccessFile(fileName, "rw");

			FileChannel chnl = raf.getChannel();
			// An exclusive lock needs write access, hence "rw".
			lock = chnl.lock();
			}
		catch (java.io.FileNotFoundException e)
			{
			throw new ConfigFileException("Could not locate XML file for locking", e);
			}
		catch (java.io.IOException e)
			{
			throw new ConfigFileException("Error accessing XML file", e);
			}
		}
		
	/**
	 * Read the config file.  Must be called within the context of the lock.
	 * @return Root object in the XML hierarchy
	 */
	private Object read()
		throws ConfigFileException
		{
		Object newDef = null;		// Config hierarchy root object

		try
			{
			// The wrapper starts at offset 0; closing it leaves raf and its lock open.
			RandomAccessFileInputStream inp1 = new RandomAccessFileInputStream(raf);
			BufferedInputStream inp2 = new BufferedInputStream(inp1);

			JAXBContext jc = JAXBContext.newInstance(instanceString, getClass().getClassLoader());
			Unmarshaller u = jc.createUnmarshaller();
			newDef = u.unmarshal(inp2);

			inp2.close();
			inp1.close();
			
			//  Record the time of this read
			
			lastReadTime = System.currentTimeMillis();
			}
			
		catch (javax.xml.bind.JAXBException e)
			{
			throw new ConfigFileException("JAXB error", e);
			}
		catch (FileNotFoundException e)
			{
			throw new ConfigFileException("Could not locate XML file", e);
			}
		catch (IOException e)
			{
			throw new ConfigFileException("Error accessing XML file", e);
			}

		return newDef;
		}
		
	/**
	 * Write the config file.  Must be called within the context of the lock.
	 * @param def Root object in the XML hierarchy
	 */
	private void write(Object def)
		throws ConfigFileException
		{
		try
			{
			// Closing this stream truncates the file at the end of the new XML and forces it to
			// disk.
			RandomAccessFileOutputStream o1 = new RandomAccessFileOutputStream(raf);
			BufferedOutputStream o2 = new BufferedOutputStream(o1);

			JAXBContext jc = JAXBContext.newInstance(instanceString, getClass().getClassLoader());
			Marshaller ma = jc.createMarshaller();
			ma.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			ma.marshal(def, o2);

			// Closing o2 also closes o1; o1's second close does nothing.
			o2.close();
			o1.close();
			
			// The write counts as a read for hasBeenChanged.
			lastReadTime = System.currentTimeMillis();
			}
			
		catch (javax.xml.bind.JAXBException e)
			{
			throw new ConfigFileException("JAXB error", e);
			}
		catch (FileNotFoundException e)
			{
			throw new ConfigFileException("Could not locate XML file", e);
			}
		catch (IOException e)
			{
			throw new ConfigFileException("Error accessing XML file", e);
			}
		}

	/**
	 * Returns true if the config file has been modified since the last read or write operation.
	 * @return Configuration file has been changed
	 */
	private boolean hasBeenChanged()
		{
		boolean stat = false;
		File f = new File(fileName);
		long lastMod = f.lastModified();
		// True unless the file was modified more than 1001 ms before the last read or write.
		// Example: read at T and modified at T-500 still counts as changed.
		if ((lastMod + 1001) > lastReadTime) 
			{
			stat = true;
			}
		return stat;
		}

	/**
	 * Unlock the last file locked with either of the lock methods and reset state.
	 */
	private void unlock()
		throws ConfigFileException
		{
		try
			{
			// Closing the file also releases the lock held on its channel. A take that failed
			// has already unlocked, so the caller's release then finds no file.
			if (raf != null)
				raf.close();
			}
		catch (java.io.IOException e)
			{
			throw new ConfigFileException("Error accessing XML file", e);
			}
		finally
			{
			// In finally so a failed close still lets the next lock proceed.
			lock = null;
			raf = null;
			}
		}

	/*
	** Miscellaneous support methods
	*/
	/**
	 * Creates a new config file based on a 'template' XML file.  Used
	 * when the config file does not exist.
	 */
	private void createDefaultFile()
		throws ConfigFileException
		{
		try
			{
			// defaultString is a classpath resource path; the template is parsed and rewritten,
			// formatted, to fileName.
			InputStream fs = getClass().getResourceAsStream(defaultString);

			BufferedInputStream inp1 = new BufferedInputStream(fs);
			JAXBContext jc;
			Object tmpDef;
			try
				{
				jc = JAXBContext.newInstance(instanceString, getClass().getClassLoader());
				Unmarshaller u = jc.createUnmarshaller();
				tmpDef = u.unmarshal(fs);
				}
			finally
				{
				inp1.close();
				fs.close();
				}
			
			FileOutputStream outp1 = new FileOutputStream(fileName);
			BufferedOutputStream outp2 = new BufferedOutputStream(outp1);
			try
				{
				Marshaller ma = jc.createMarshaller();
				ma.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
				ma.marshal(tmpDef, outp2);
				}
			finally
				{
				outp2.close();
				outp1.close();
				}
			}
		catch (javax.xml.bind.JAXBException e)
			{
			throw new ConfigFileException("JAXB error", e);
			}
		catch (FileNotFoundException e)
			{
			throw new ConfigFileException("Could not locate XML file", e);
			}
		catch (IOException e)
			{
			throw new ConfigFileException("Could not write XML file", e);
			}
		}
	}
