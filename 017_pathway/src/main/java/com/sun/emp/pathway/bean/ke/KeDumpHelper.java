/*
 * Prints section headings for dumps: two fill characters, a space, the message and a space, padded
 * with fill to 80 columns.
 */
package com.sun.emp.pathway.bean.ke;

import java.io.PrintWriter;

public class KeDumpHelper
{

    private KeDumpHelper()
    {
    }

    public static void title(PrintWriter writer, String msg)
    {
        title(writer, msg, '-');
    }

    public static void title(PrintWriter writer, String msg, char fill)
    {
        int len = msg.length();
        writer.print(fill);
        writer.print(fill);
        writer.print(' ');
        writer.print(msg);
        writer.print(' ');
        // Adds the four framing characters; e.g. a 25-character message uses 29 columns and gets
        // 51 fill characters. A message of 76 or more characters gets no padding and runs past 80.
        len += 4;
        for (int i = len; i < DUMP_WIDTH; i++)
            writer.print(fill);
        writer.println();
    }

    private static final int DUMP_WIDTH = 80;
}
