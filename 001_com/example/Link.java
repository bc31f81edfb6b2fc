import com.ibm.cics.server.Program;

/**
 * Links to the program named by the first argument with the second argument as its commarea,
 * and prints the commarea that the program gives back.
 */
public class Link {
    public static void main(String[] args) throws Exception {
        Program program = new Program();
        program.setName(args[0]);
        byte[] commarea = args[1].getBytes();
        program.link(commarea);
        System.out.println(new String(commarea));
    }
}
