package com.ibm.cics.server;

/**
 * Bit definitions for the classes of trace, used as indexes in the BitSets
 * passed to the trace methods of the Region class.
 */

public interface RegionTraceBits
{

        /**
         * EI tracing bit.
         */

        public static final int EI=0;

        /**
         * System tracing bit.
         */

        public static final int SYSTEM=1;

        /**
         * Application tracing bit.
         */

        public static final int USER=2;

        //Number of trace bits defined above
        public static final int NUMBER_OF_BITS=3;

}
//end of RegionTraceBits.java
