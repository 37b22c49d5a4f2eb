/*
 * Command-line client that sends one stop or convert request to a converter server and prints the
 * reply. The request is a serialized DocumentFilterInfoBean written over a socket. The reply is
 * read back as a DocumentFilterInfoBean and its error code and message go to standard error. main
 * checks the argument count and prints usage or runs the client. The constructor takes address and
 * port, then startConversion builds the bean, sends it and reads the reply through a stream
 * limited to java.lang classes and the bean's class chain.
 */
package valdator.roi.lucene.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class DocumentFilterClient {


	private String serverAddress  = null;
	  private int serverPort  = 0;

	  private String inputFile  = null;
	  private String outputFile = null;
	  private String filterName = null;

	  /**
	   * Expects args[1] as host and args[2] as port; a non-numeric port throws
	   * NumberFormatException, which main catches and prints.
	   */
	  public DocumentFilterClient(String[] args) {
	    serverAddress  = args[1];
	    serverPort     = Integer.parseInt(args[2]);
	  }


	  public void startConversion(String[] args) {
	    try {
	      DocumentFilterInfoBean filterInfo = new DocumentFilterInfoBean();

	      // Any command other than "-stop" is treated as a convert request here, so main is what
	      // rejects unknown commands.
	      if (args[0].equals("-stop")) {
	        // StopCommand
	        filterInfo.setCommand(DocumentFilterInfoBean.STOP_CMD);
	      } else {
	        // Convert
	        filterInfo.setCommand(DocumentFilterInfoBean.CONVERT_CMD);

	        this.inputFile  = args[3];
	        // Backslashes become forward slashes, e.g. C:\docs\a.sxw is sent as C:/docs/a.sxw; the
	        // output path gets the same treatment below.
	        this.inputFile  = this.inputFile.replace('\\', '/');

	        this.outputFile = args[4];
	        this.outputFile = this.outputFile.replace('\\', '/');

	        this.filterName = args[5];

	        // Hidden defaults to "true"; when args[6] is absent the array access throws, the catch
	        // swallows it and the default stays.
	        filterInfo.setHidden("true");
	        try {
	          filterInfo.setHidden(args[6]);
	        } catch(Exception e) {
	          // just no value
	        }

	        filterInfo.setSourceFile(this.inputFile);
	        filterInfo.setDestinationFile(this.outputFile);
	        filterInfo.setFilterName(this.filterName);
	      }
	      // The socket is opened only after the bean is fully built, so argument errors above
	      // never reach the server.
	      Socket socket = new Socket(serverAddress, serverPort);

	      // send command to converter
	      ObjectOutputStream objectOutput = new ObjectOutputStream(socket.getOutputStream());
	      objectOutput.writeObject(filterInfo);

	      // wait for answer
	      ObjectInputStream objectInput = createResponseStream(socket.getInputStream());
	      // If the server replies with an allowed java.lang object such as a String, this cast
	      // throws ClassCastException and the outer catch prints it.
	      DocumentFilterInfoBean filterInfoResponse  = (DocumentFilterInfoBean)objectInput.readObject();

	      // Code and message are printed on every reply, whether the server reports success or
	      // failure.
	      System.err.println("Error-Code: " + filterInfoResponse.getErrorCode());
	      System.err.println("Error-Message: " + filterInfoResponse.getErrorMessage());
	    }
	    catch (Exception e) {
	      e.printStackTrace(System.err);
	    }
	  }

	  private static ObjectInputStream createResponseStream(InputStream in) throws IOException {
	    return new ObjectInputStream(in) {
	      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	        String name = desc.getName();
	        // Accepts only classes directly in java.lang, e.g. java.lang.Integer passes but
	        // java.lang.reflect.Proxy fails because another dot follows the prefix.
	        boolean langClass = name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0;
	        if (!langClass && !isResponseClass(name)) {
	          throw new InvalidClassException(name, "Unexpected class in converter response");
	        }
	        return super.resolveClass(desc);
	      }
	    };
	  }

	  /**
	   * Compares binary names against DocumentFilterInfoBean and each superclass up to
	   * java.lang.Object.
	   */
	  private static boolean isResponseClass(String name) {
	    for (Class<?> c = DocumentFilterInfoBean.class; c != null; c = c.getSuperclass()) {
	      if (c.getName().equals(name)) {
	        return true;
	      }
	    }
	    return false;
	  }

	  
	  public static void main(String[] args) {
		    try {
		      // No arguments means usage is shown.
		      boolean showUsage = (args.length == 0);

		      int len = args.length;
		      System.err.print("DocumentFilterClient ");
		      for (int i=0; i<len; i++) {
		        System.err.print(args[i] + " ");
		      }
		      System.err.println("");

		      if (args.length > 0) {
		        String cmd = args[0];

		        // -stop needs command, address and port (3 args); -convert additionally needs
		        // input, output and filter name (6 args), with Hidden optional.
		        if (cmd.equals("-stop")) {
		          if (args.length < 3) {
		            showUsage = true;
		          }
		        } else if (cmd.equals("-convert")) {
		          if (args.length < 6) {
		            showUsage = true;
		          }
		        } else {
		          showUsage = true;
		        }
		      }

		      if (showUsage) {
		        System.err.println("Usage: DocumentFilterClient <-stop/-convert> <DocumentServer-Address> <DocumentServer-Port> [Input-File] [Output-File] [Filter-Name] <[Hidden]>");

		        System.err.println("Available Filternames: ");
		        System.err.println("StarOffice XML (Writer)");
		        System.err.println("StarOffice XML (Calc)");
		        System.err.println("StarOffice XML (Impress)");
		        System.err.println("StarOffice XML (Draw)");

		      } else {
		        DocumentFilterClient filterClient = new DocumentFilterClient(args);
		        filterClient.startConversion(args);
		      }
		    }
		    catch (Exception e) {
		      e.printStackTrace(System.err);
		    }
		  }
}
