package com.sun.emp.mbm.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Support class for locking/unlocking files
 *
 */
public class JdLock
{
    /**
     * clients should never create a Jdlock without specifying
     * what file to lock.
     */
    private JdLock()
    {
        // The session file path is fixed here. A name set by jdSetSessionFilename only takes
        // effect when jdLockSession next builds a new instance, which happens only while no
        // session lock is held.
        _jdSessionFile = new File(_jdSessionFileName);
    }

    /**
     * Create a lock instance which can be used to lock the
     * specified file.
     *
     * @param inFile  the name of the file you are going to lock
     *                      or unlock.
     *
     * @exception FileNotFoundException if specified file
     *              doesn't exist.
     */
    public JdLock(String inFile)
    throws FileNotFoundException
    {
        // Only the target's existence is checked, and only once, here. No lock file is created
        // until jdLock is called.
        File exFile = new File(inFile);

        if (!exFile.exists())
        {
            throw new FileNotFoundException("File " +  inFile +
                    " Not Found");
        }

        // Each target gets its own lock file next to it. For example, "d:/temp/tpl" gives
        // "d:/temp/tpl_JEdit.lck".
        _jdLockFileName = inFile + "_JEdit.lck";
    }

    /**
     * Attempt to get the lock
     * @return true if lock was attained.
     */
    public boolean jdLock()
    {
        if (_jdLockFile != null)
        {
            return true;
        }

        _jdLockFile = new File(_jdLockFileName);

        try
        {
            // createNewFile succeeds only if the lock file did not already exist. A second
            // instance on the same target, even in this process, gets false. The result also
            // replaces any earlier _jdLocked value.
            if ((_jdLocked = _jdLockFile.createNewFile()))
            {
                // this ensures that even if not
                // explicitly unlocked, on close of
                // the application, the JVM will unlock
                // it for us
                _jdLockFile.deleteOnExit();
            }
            else
            {
                // Cleared so that jdUnlock never deletes a lock file that this instance did not
                // create.
                _jdLockFile = null;
            }
        }
        catch (java.io.IOException e)
        {
            _jdLockFile = null;
            System.err.println(e.toString());
        }

        return _jdLocked;
    }

    /**
     * Unlock the lock file.
     */
    public void jdUnlock()
    {
        // Deletes only a file this instance created. It is a no-op when the lock was never taken.
        if (_jdLockFile != null)
        {
            _jdLockFile.delete();
        }
        _jdLockFile = null;
    }

    /**
     * Set name of the session lock file
     * @param inFile   file that is being opened (session is the set of opened
     *                     files.
     */
    public static void jdSetSessionFilename(String inFile)
    {
        if (inFile != null)
        {
            // A null name keeps the previous session file name. For example, "a.txt" gives
            // "a.txt_JEdit.lck".
            _jdSessionFileName = inFile + "_JEdit.lck";
        }
    }

    /**
     * Get the session lock
     * @returns: true if session lock was attained, false otherwise.
     */
    public static boolean jdLockSession(String pid)
    {
        boolean held = (_jdSessionLock != null);
        if (_jdSessionLock == null)
        {
           // Building the instance refreshes _jdSessionFile from the current session file name.
           // Until this runs, _jdSessionFile is null.
           _jdSessionLock = new JdLock();
        }

        try
        {
            if (_jdSessionFile.createNewFile()) {
            // this ensures that even if not
             // explicitly unlocked, on close of
             // the application, the JVM will unlock
             // it for us
            _jdSessionFile.deleteOnExit();
                // With a null pid the session file is created empty.
                if (pid != null) {
                    FileWriter fw = new FileWriter(_jdSessionFile);
                    try {
                        fw.write(pid + "\n");
                    } finally {
                        fw.close();
                    }
                }
            return true;
            }
            else if (!held)
            {
                // Cleared so that the next attempt rebuilds the file path, and so that
                // jdUnLockSession leaves another holder's file alone.
                _jdSessionLock = null;
            }
        }
        catch (java.io.IOException e)
        {
            System.err.println(e.toString());
        }

        return false;
    }

    /**
     * Unlock the session lock (if we can).
     * @returns: boolean indicating whether or not the session was unlocked.
     */
    public static boolean jdUnLockSession()
    {
        // No session lock is held by this process, so there is nothing to delete and the call
        // reports success.
        if (_jdSessionLock == null)
        {

            return true;
        }

        // if we were able to delete the file
        // dereference the sessionLock
        if (_jdSessionFile.delete())
        {
            _jdSessionLock = null;
        }
        else
        {
            // The reference is kept so that a later call can retry the delete.
            return false;
        }

        return true;
    }

    /**
     * Are we locked?
     * @return true if we have a lock on the file
     */
    public boolean isLocked()
    {
        return _jdLocked;
    }

    /**
     * Get name of our lock file.
     *
     * @return name of lock file
     */
    public String getLockInfo()
    {
        return _jdLockFileName;
    }

    /**
     * Get name of our session lock file.
     *
     * @return name of session lock file
     */
    public static String getSessionLockInfo()
    {
        return _jdSessionFileName;
    }

    private String _jdLockFileName = null;
    private File   _jdLockFile = null;
    private boolean _jdLocked = false;
    private static  JdLock     _jdSessionLock = null;
    private static  File       _jdSessionFile = null;
    private static  String     _jdSessionFileName = "JEdit_Session.lck";

    /**
     * Test harness for JdLock class.
     */
    public static void main(String av[])
    {
        try
        {

            //---------------------------------------------------------
            // test session lock
            //---------------------------------------------------------
            System.out.println("First attempt to lock session\n");
            if (JdLock.jdLockSession("1"))
            {
                System.out.println("Session is locked!, Filename ='" +
                        JdLock.getSessionLockInfo() + "'\n");

                System.out.println("Second attempt to lock session\n");
                // The session file already exists from the first call, so this attempt is expected
                // to fail.
                if (JdLock.jdLockSession("2"))
                {
                    System.out.println("Second attempt: Session is locked!");
                }
                else
                {
                   System.out.println("Session already locked - Good :-)\n");
                }

                if (JdLock.jdUnLockSession())
                {
                    System.out.println("Session Unlocked\n");
                    // After a successful unlock the file is gone, so this attempt is expected to
                    // succeed.
                    if (JdLock.jdLockSession("3"))
                    {
                       System.out.println("Third attempt: Session is locked ;-)!");
                    }
                    else
                    {
                       System.out.println("Session already locked - Bad :-{\n");
                    }
                    JdLock.jdUnLockSession();
                }
                else
                {
                    System.out.println("Session did not Unlock - we have a problem!\n");
                }
            }

            //---------------------------------------------------
            // test regular file lock
            //---------------------------------------------------
            JdLock jl = new JdLock("d:/temp/tpl");

            if (jl.jdLock())
            {
                System.out.println("File tpl locked!\n");

                // A second instance on the same target must fail, because the first one's lock
                // file still exists.
                JdLock jl1 = new JdLock("d:/temp/tpl");

                if (jl1.jdLock())
                {
                    System.out.println("File tpl locked!\n");
                }
                else
                {
                   System.out.println("File tpl not locked, could already be locked!\n");
                }
            }
            else
            {
                System.out.println("File tpl was not locked!\n");
            }
        }
        catch (FileNotFoundException e)
        {
            System.err.println(e.toString());
        }
    }
}
