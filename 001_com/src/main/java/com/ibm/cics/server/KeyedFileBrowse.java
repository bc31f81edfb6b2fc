package com.ibm.cics.server;

import com.sun.emp.mtp.jcics.NotImplementedException;

/**
 * Class for CICS KSDS browse object.
 */

public class KeyedFileBrowse extends FileBrowse
{

    /**
     * Package-private, so browse objects can only be created by classes in this package.
     */
    KeyedFileBrowse()
    {
    }

    /**
     * Browse key; get data.
     */

    public void
    next(byte[]          key,  //name of key to read
         RecordHolder    data, //place to put data read from key
         KeyHolder       rkey) //receives data key of matching data record
        throws FileDisabledException
              ,DuplicateKeyException
              ,EndOfFileException
              ,FileNotFoundException
              ,LogicException
              ,InvalidRequestException
              ,IOErrorException
              ,ISCInvalidRequestException
              ,LengthErrorException
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,NotOpenException
              ,InvalidSystemIdException
    {

       // Throws the unchecked NotImplementedException before reading any argument, so a null key
       // or holder causes no NullPointerException here.
       throw new NotImplementedException();

    }


    /**
     * Read next key; get data.
     */

    public void
    next(RecordHolder    data, //place to put data read from key
         KeyHolder       rkey) //receives data key of matching data record
        throws FileDisabledException
              ,DuplicateKeyException
              ,EndOfFileException
              ,FileNotFoundException
              ,LogicException
              ,InvalidRequestException
              ,IOErrorException
              ,ISCInvalidRequestException
              ,LengthErrorException  
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,NotOpenException
              ,InvalidSystemIdException
    {

       // Same as the keyed form, but with no starting key. The holders are left unchanged because
       // the call throws first.
       throw new NotImplementedException();

    }


    /**
     * Read previous key; get data.
     */

    public void
    previous(byte[]          key,  //name of key to read
             RecordHolder    data, //place to put data read from key
             KeyHolder       rkey) //receives data key of matching data record
        throws FileDisabledException
              ,DuplicateKeyException
              ,EndOfFileException
              ,FileNotFoundException
              ,LogicException
              ,InvalidRequestException
              ,IOErrorException
              ,ISCInvalidRequestException
              ,LengthErrorException  
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,NotOpenException
              ,InvalidSystemIdException
    {

        // The throws clause is part of the signature, so callers must still catch or declare these
        // checked exceptions. The body only ever raises the unchecked NotImplementedException.
        throw new NotImplementedException();

    }


    /**
     * Read previous key; get data.
     */

    public void
    previous(RecordHolder    data, //place to put data read from key
             KeyHolder       rkey) //receives data key of matching data record
        throws FileDisabledException
              ,DuplicateKeyException
              ,EndOfFileException
              ,FileNotFoundException
              ,LogicException
              ,InvalidRequestException
              ,IOErrorException
              ,ISCInvalidRequestException
              ,LengthErrorException  
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,NotOpenException
              ,InvalidSystemIdException
    {

        // Throws before either holder is touched, so rkey.value and data.value keep whatever the
        // caller put there.
        throw new NotImplementedException();

    }


    /**
     * Reset to browse to start from the specified key.
     */

    public void
    reset(byte[] key) //name of key to read
        throws FileDisabledException
              ,FileNotFoundException
              ,LogicException
              ,InvalidRequestException
              ,IOErrorException
              ,ISCInvalidRequestException
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,NotOpenException
              ,InvalidSystemIdException
    {

        // Every reset overload throws NotImplementedException whatever the key. An empty or null
        // array behaves the same as a real key.
        throw new NotImplementedException();

    }


    /**
     * Reset to browse using the specified search type.
     */

    public void
    reset(byte[]     key   //name of key to read
         ,SearchType stype) //search type
        throws FileDisabledException
              ,FileNotFoundException
              ,LogicException
              ,InvalidRequestException
              ,IOErrorException
              ,ISCInvalidRequestException
              ,NotAuthorisedException
              ,RecordNotFoundException
              ,NotOpenException
              ,InvalidSystemIdException
    {

        // stype is not inspected; a null SearchType gives the same result as any other value.
        throw new NotImplementedException();

    }


    /**
     * Reset to browse using the specified key, and lock it when read.
     */

    public void
    reset(byte[]   key  //name of key to read
         ,boolean  lock) //should record be locked
       throws FileDisabledException
             ,FileNotFoundException
             ,LogicException
             ,InvalidRequestException
             ,IOErrorException
             ,ISCInvalidRequestException
             ,NotAuthorisedException
             ,RecordNotFoundException
             ,NotOpenException
             ,InvalidSystemIdException
    {

        // The lock flag has no effect because the call throws before it is read.
        throw new NotImplementedException();

    }


    /**
     * Reset to browse using the specified key and give specified search type. Lock
     * it when read.
     */

    public void
    reset(byte[]     key  //name of key to read
         ,boolean    lock  //should record be locked
         ,SearchType stype) //search type
       throws FileDisabledException
             ,FileNotFoundException
             ,LogicException
             ,InvalidRequestException
             ,IOErrorException
             ,ISCInvalidRequestException
             ,NotAuthorisedException
             ,RecordNotFoundException
             ,NotOpenException
             ,InvalidSystemIdException
    {

        // This has the most arguments of the reset overloads and fails the same way as the others.
        // Nothing is stored between calls, so a later next or previous gets no position from it.
        throw new NotImplementedException();

    }


}
//end of KeyedFileBrowse.java
