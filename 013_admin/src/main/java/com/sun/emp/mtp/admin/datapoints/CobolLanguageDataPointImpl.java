package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.LanguageConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;

/**
 * CobolLanguageDataPointImpl is the DataPoint subclass
 * which will provide all of the configuration-related
 * runtime properties of a COBOL LanguageConfig (though
 * this DataPoint does not need to contain any monitor
 * data, so the super class implementation for monitor
 * refresh will be adequate).
 *
 */
public class CobolLanguageDataPointImpl
    extends DataPointImpl
{
    public CobolLanguageDataPointImpl(String name)
        throws RemoteException
    {
        this.config = new LanguageConfig();
        this.config.name = name;

        // The native initialize gets the object only after the name is set.
        this.initialize( (LanguageConfig)this.config );

        DataPointImplManager.getInstance().register( "Languages.COBOL", this );
    }

    public Data getConfig()
    {
        // The version lookup must follow the native refresh because it reads files under the
        // returned location.
        Data data = this.internalRefresh( (LanguageConfig)this.config );
        this.getCobolVersion( (LanguageConfig)data );
        return data;
    }

    /**
     * Attempt to open and read the COBOL version file.
     * Set the version to the string "unknown" if unable
     * to do any of the following, otherwise the version
     * will be read from the first line of the file and
     * stored in the given configuration data.
     */
    private void getCobolVersion( LanguageConfig config )
    {
        // etc/cobver under the location is tried first, then cobver directly in it. If location is
        // null, File resolves the name against the working directory.
        File fp = new File( config.location, "etc/cobver" );
        if ( fp.exists() == false )
        {
            fp = new File( config.location, "cobver" );
        }
        
        // This is assigned first, so a missing file or an IOException leaves the version as
        // "unknown". An empty file makes readLine return null, and version becomes null.
        config.version = "unknown";
        if ( fp.exists() )
        {
            FileReader     fr = null;
            BufferedReader br = null;
            try
            {
                fr = new FileReader( fp );
                br = new BufferedReader( fr );
                config.version = br.readLine();
            }
            catch ( IOException ioe )
            {
            }
            finally
            {
                // Closing br also closes fr. fr is still closed on its own for the case where the
                // BufferedReader was never built.
                if ( br != null )
                {
                    try { br.close(); }
                    catch ( IOException ioe ) {}
                }

                if ( fr != null )
                {
                    try { fr.close(); }
                    catch ( IOException ioe ) {}
                }
            }
        }
    }

    private native Data internalRefresh( LanguageConfig data );
    private native void initialize( LanguageConfig data );
}
