/*
 * Empty class with only a no-argument constructor and no behaviour.
 */
package valdator.roi.lucene.ejb.common;

public class TestDbDirectory {

  public TestDbDirectory() {
    super();
  }
  
}
