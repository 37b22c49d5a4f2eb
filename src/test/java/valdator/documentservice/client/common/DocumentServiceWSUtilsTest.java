package valdator.documentservice.client.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class DocumentServiceWSUtilsTest {

  @Test
  void generateFormDocumentThrowsWhenTheServiceAnswersNoOutputFile() throws Exception {
    // a document service whose calls all fail: every request is answered with a plain text
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      exchange.getRequestBody().readAllBytes();
      byte[] answer = "/tmp/upload".getBytes();
      exchange.sendResponseHeaders(200, answer.length);
      exchange.getResponseBody().write(answer);
      exchange.close();
    });
    server.start();
    try {
      DocumentServiceWSUtils wsUtils = new DocumentServiceWSUtils("user", "password", "session",
          "http://localhost:" + server.getAddress().getPort());
      File outputFile = new File("target/formLetterTest.sxw");
      Exception e = assertThrows(Exception.class, () -> wsUtils.generateFormDocument(null, "DEFAULTSERVER", new Hashtable(),
          new ByteArrayInputStream("template".getBytes()), 8, outputFile));
      assertEquals("Conversion failed", e.getMessage());
    }
    finally {
      server.stop(0);
    }
  }
}
