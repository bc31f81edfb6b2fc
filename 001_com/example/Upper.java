import com.ibm.cics.server.CommAreaHolder;

/**
 * A transaction program: gives back its commarea in upper case.
 */
public class Upper {
    public static void main(CommAreaHolder commarea) {
        commarea.value = new String(commarea.value).toUpperCase().getBytes();
    }
}
