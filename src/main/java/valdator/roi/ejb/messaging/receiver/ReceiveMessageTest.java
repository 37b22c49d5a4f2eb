/*
 * Subscribes to a JMS topic and keeps the process running so that messages can arrive. The
 * constructor looks up the connection factory and topic through EJBHomeHolder, registers itself as
 * the listener, starts the connection, and then starts a WaitThread that only sleeps. onMessage
 * reads the text of each delivered message.
 */
package valdator.roi.ejb.messaging.receiver;

import valdator.roi.ejb.common.EJBHomeHolder;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;

public class ReceiveMessageTest
   implements MessageListener
{

   public ReceiveMessageTest()
   {
      try
      {
         TopicConnectionFactory factory = (TopicConnectionFactory) EJBHomeHolder.getHome("java:/ConnectionFactory");
         Topic topic = (Topic) EJBHomeHolder.getHome("topic/eventAgentTopic");

         TopicConnection connect = factory.createTopicConnection();
         // The session is non-transacted with automatic acknowledgement, so each message is
         // acknowledged once onMessage returns normally.
         TopicSession session = connect.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
         TopicSubscriber subscriber = session.createSubscriber(topic);

         // The listener is registered before start(), because delivery only begins once the
         // connection has been started.
         subscriber.setMessageListener(this);
         connect.start();

         // When built from main, the thread inherits non-daemon status, so the JVM stays alive
         // after main returns.
         WaitThread wt = new WaitThread(this);
         wt.start();
      }
      catch (Exception e)
      {
         e.printStackTrace(System.err);
      }
   }

   @Override
   public void onMessage(Message msg)
   {
      try
      {
         TextMessage textMsg = (TextMessage) msg;
         @SuppressWarnings("unused")
         String text = textMsg.getText();
      }
      catch (JMSException jmsE)
      {
         jmsE.printStackTrace();
      }
   }

   /**
    * Programm-Main-Methode
    * @param args - String Array
    * @throws Exception - Exception
    */
   public static void main(String args[])
      throws Exception
   {
      @SuppressWarnings("unused")
      ReceiveMessageTest receiver = new ReceiveMessageTest();
   }

   public static class WaitThread
      extends Thread
   {

      private final ReceiveMessageTest receiver;

      public WaitThread(ReceiveMessageTest receiver)
      {
         this.receiver = receiver;
      }

      @Override
      public void run()
      {
         try
         {
            while (true)
            {
               // The thread sleeps in five-second steps with no end; an interrupt ends it through
               // the catch below.
               sleep(5000);
            }
         }
         catch (Exception e) // NOSONAR
         {
            return;
         }
      }
   }
}
