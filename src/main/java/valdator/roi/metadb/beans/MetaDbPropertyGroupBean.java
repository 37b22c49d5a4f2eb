/*
 * A property bean subtype that adds nothing to the inherited state.
 */
package valdator.roi.metadb.beans;

public class MetaDbPropertyGroupBean extends MetaDbPropertyBean {
   public MetaDbPropertyGroupBean() {
      super();
   }
}
