/*
 * Converts a DOM element holding Parameter children into a ParameterBean backed by a Hashtable of
 * name-to-value strings. processParameters creates the table, parseParameters selects the direct
 * Parameter children, and parseParameter reads each one's Name and Value text into the table.
 */
package valdator.roiwebui.pagecontrol.common;

import valdator.commons.xml.XMLUtils;
import valdator.roiwebui.pagecontrol.beans.ParameterBean;

import java.util.Hashtable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParameterParserHelper
{
  public static ParameterBean processParameters( Node node )
  {
    Hashtable paramHash = new Hashtable();
    parseParameters( node, paramHash );
    ParameterBean pcb = new ParameterBean();
    pcb.setParameterHash( paramHash );
    return pcb;
  }

  private static void parseParameters( Node subNode, Hashtable params )
  {
    XMLUtils xu = new XMLUtils();
    NodeList nodeList = subNode.getChildNodes();
    int len = nodeList.getLength();
    for( int i=0; i< len; i++ )
    {
      Node xmeSub = nodeList.item( i );
      if ( xmeSub.getNodeName().equals( "Parameter" ) )
      {
        parseParameter( xmeSub, params );
      }
    }
  }

  private static void parseParameter( Node subNode, Hashtable params )
  {
    XMLUtils xu = new XMLUtils();
    String name = null;
    String value = null;
    NodeList nodeList = subNode.getChildNodes();
    int len = nodeList.getLength();
    for (int i = 0; i < len; i++)
    {
      Node xmeSub = nodeList.item(i);
      if (xmeSub.getNodeName().equals("Name"))
        name = xu.getValueFromNode(xmeSub);
      else if (xmeSub.getNodeName().equals("Value"))
        value = xu.getValueFromNode(xmeSub);
    }
    // Hashtable accepts no null key or value, so a Parameter lacking a Name or Value child throws
    // NullPointerException here; a repeated name overwrites the earlier value.
    params.put( name, value );
  }
}
