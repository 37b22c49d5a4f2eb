package valdator.roiwebui.pagecontrol.common;

import valdator.commons.xml.XMLUtils;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the parts of a mask configuration that edit and view masks share.
 */
public class MaskParserHelper
{
  /**
   * Adds the name of each "Mask" child of a "BelongsToMasks" node to the list, in order.
   */
  public static void processBelongsToMask( Node node, ArrayList belongsToMasks )
  {
    XMLUtils xu = new XMLUtils();
    NodeList nodeList = node.getChildNodes();
    int len = nodeList.getLength();
    for ( int i = 0; i < len; i++ )
    {
      Node xmeSub = nodeList.item( i );
      if ( xmeSub.getNodeName().equals( "Mask" ) )
      {
        belongsToMasks.add( xu.getValueFromNode( xmeSub ) );
      }
    }
  }
}
