/*
 * Turns the Condition child elements of a DOM node into ConditionBean objects. processConditions
 * walks the direct children and has processCondition create one bean per Condition element, which
 * parseCondition fills from the ConditionHandler text and from a Parameters element handed to
 * ParameterParserHelper; other children are ignored.
 */
package valdator.roiwebui.pagecontrol.common;

import valdator.commons.xml.XMLUtils;
import valdator.roiwebui.pagecontrol.beans.ConditionBean;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConditionParserHelper
{
  /**
   * Only direct children named exactly "Condition" are read, and their beans are appended to the
   * caller's list in document order; a node without such children leaves the list unchanged.
   */
  public static void processConditions( Node node, ArrayList conditions )
  {
    ConditionBean cb = null;
    XMLUtils xu = new XMLUtils();
    NodeList nodeList = node.getChildNodes();
    int len = nodeList.getLength();
    for ( int i=0; i<len; i++ )
    {
      Node xmeSub = nodeList.item( i );
      if ( xmeSub.getNodeName().equals( "Condition" ) )
      {
        cb = processCondition( xmeSub );
        conditions.add( cb );
      }
    }
  }

  private static ConditionBean processCondition( Node node )
  {
    ConditionBean cb = new ConditionBean();
    parseCondition( node,  cb );
    return cb;
  }

  private static void parseCondition( Node subNode, ConditionBean cb )
  {
    XMLUtils xu = new XMLUtils();
    NodeList nodeList = subNode.getChildNodes();
    int len = nodeList.getLength();
    for (int i = 0; i < len; i++)
    {
      Node xmeSub = nodeList.item(i);
      // If a Condition holds several ConditionHandler or Parameters children, the last one read
      // wins because each setter call replaces the earlier value.
      if (xmeSub.getNodeName().equals("ConditionHandler"))
      {
        cb.setConditionHandler( xu.getValueFromNode( xmeSub ));
      }
      else if (xmeSub.getNodeName().equals("Parameters"))
      {
        cb.setParameterBean( ParameterParserHelper.processParameters( xmeSub ) );
      }
    }
  }

}
