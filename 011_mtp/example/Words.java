import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

/**
 * A message listener that the bridge loads from KIXPROGS: prints each text message with the
 * number of words in it.
 */
public class Words implements MessageListener {
    public void onMessage(Message message) {
        try {
            String text = ((TextMessage) message).getText();
            System.out.println("\"" + text + "\": " + (text.trim().isEmpty() ? 0 : text.trim().split("\\s+").length) + " words");
        } catch (JMSException e) {
            throw new RuntimeException(e);
        }
    }
}
