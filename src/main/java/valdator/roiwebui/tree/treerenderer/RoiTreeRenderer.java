/*
 * Base renderer for the web UI trees. renderTreeEntry writes one node as a line of HTML into a
 * shared StringBuffer, in this order: indent spacer, plus/minus toggle, node icon, then a
 * JavaScript link around the node's label. Subclasses supply getIcon, while getUrl and
 * getStyleSheet give the link target and the base of the CSS class. All image paths point at
 * /roiwebui/imageservlet/, and values placed in the link pass through two local encoders, one for
 * HTML attributes and one for JavaScript strings inside an attribute.
 */
package valdator.roiwebui.tree.treerenderer;

import valdator.commons.string.StringUtils;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.tree.common.TreeIcon;
import valdator.webcomponents.tree.common.TreeSessionBean;
import valdator.webcomponents.tree.common.TreeUrl;
import valdator.webcomponents.tree.treenode.TreeNode;
import valdator.webcomponents.tree.treerenderer.BaseTreeRenderer;

import javax.servlet.http.HttpServletRequest;

public class RoiTreeRenderer extends BaseTreeRenderer
{
    
    
    public RoiTreeRenderer( WebContext webContext )
    {
        super( webContext );
    }
    
    /**
     * options for the node link
     */
    public TreeUrl getUrl() throws Exception
    {
        // An empty url and target are returned, so the generated link passes two empty strings to
        // treeClickFromTree.
        TreeUrl tUrl = new TreeUrl();
        tUrl.setUrl( "" );
        tUrl.setTarget( "" );
        return tUrl;
    }
    
    /**
     * Returning null makes generateNodeImage fall back to the folder.gif servlet image; the
     * subclasses in this package override this method.
     */
    public TreeIcon getIcon()
    {
        return null;
    }
    
    /**
     * Base CSS class for the node link, which renderTreeEntry extends with suffixes.
     */
    public String getStyleSheet()
    {
        return "node";
    }
    
    /*
     * Render a tree entry
     */
    public void renderTreeEntry( boolean isSelected, String parentId, int depth, int offset, String startFolderId, StringBuffer html, boolean isOpen,
                                 TreeSessionBean treeSessionBean, HttpServletRequest request )
    {
        // An exception at any step is caught and discarded at the end of the method, and whatever
        // was already appended stays in html.
        try
        {
            // The spacer appended after nobr is depth * 18 + offset pixels wide; for example,
            // depth 2 and offset 4 give 40, one 18-pixel step per level to match the toggle image
            // width.
            html.append( "<nobr>" );
            
            /*
             * Indent according to depth, then the plus/minus button
             */
            html.append( "<img align=\"top\" src=\"/roiwebui/imageservlet/empty.gif\" height=1 width=\"" + ( depth * 18 + offset ) + "\">" );
            // The start folder gets no toggle, only a non-breaking space and a 1x1 spacer, so the
            // top entry cannot be collapsed from its own line.
            if ( !treeNode.getId().equals( startFolderId ) )
            {
                generatePlusMinusButton( treeNode, html, isOpen );
            }
            else
            {
                html.append( "&nbsp;<img class=\"imgClass\" align=\"middle\" src=\"/roiwebui/imageservlet/empty.gif\" height=1 width=1>" );
            }
            String suffix = isSelected ? "_selected" : "";
            
            /*
             * Generate link to navigate to objects
             */
            String url = getUrl() == null ? null : getUrl().getUrl();
            // getUrl is called again for each value, and the base version builds a new TreeUrl on
            // each call; a null result puts the text null into the link through
            // escapeJsInAttribute.
            String target = getUrl() == null ? null : getUrl().getTarget();
            String nodeStyle = getStyleSheet();
            // The icon is written before the link, so it sits between the toggle and the label.
            generateNodeImage( treeNode, html );
            
            new StringUtils();
            // nid is the plain node id passed to treeClickFromTree, while the chain id names the
            // anchor and is passed as the last string argument. Each value is encoded for where it
            // lands: the anchor name with escapeAttribute and the JavaScript arguments with
            // escapeJsInAttribute.
            String nid = treeNode.getId();
            
            // Nodes without sub items get _gray after any _selected, so a selected leaf uses class
            // node_selected_gray and an unselected leaf uses node_gray.
            suffix = treeNode.hasSubItems() ? suffix : suffix + "_gray";
            // generate opening java script
            html.append( "<a name=\"" + escapeAttribute( treeNode.getChainId() ) + "\"" + "href=\"JavaScript:" + "treeClickFromTree('"
                            + escapeJsInAttribute( url ) + "','" + escapeJsInAttribute( target ) + "',"
                            + "escape('" + escapeJsInAttribute( nid ) + "'),'" + escapeJsInAttribute( startFolderId ) + "','"
                            + escapeJsInAttribute( treeNode.getChainId() ) + "', "
                            + "false" + ")\" " +
                            "class=\"" + nodeStyle + suffix + "\">" );
            // The label is appended exactly as getLabel returns it and passes through neither
            // encoder, so it has to be ready-made HTML.
            String nodeLabel = treeNode.getLabel( startFolderId, request );
            // Each entry ends with a br tag and blank lines, so entries stack one per line.
            html.append( nodeLabel + "</a></nobr><br>\n\n" );
            
        }
        catch ( Exception e )
        {
        }
    }
    
    /*
     * Generate plus/minus button image and construct URL
     */
    private void generatePlusMinusButton( TreeNode treeNode, StringBuffer html, boolean isOpen ) throws Exception
    {
        // With these defaults, a node without sub folders gets a blank 18x18 image and no link,
        // which keeps its icon and label lined up with nodes that have a toggle.
        String btn = "/roiwebui/imageservlet/empty.gif";
        String lnkST = "", lnkET = "";
        
        // Only nodes with sub folders get a clickable toggle; isOpen picks the minus image for an
        // expanded node and the plus image for a collapsed one.
        if ( treeNode.hasSubFolders() )
        {
            if ( isOpen )
                btn = "/roiwebui/imageservlet/btnMinus.gif";
            else
                btn = "/roiwebui/imageservlet/btnPlus.gif";
            String nid = treeNode.getChainId();
            // The toggle passes the chain id to openCloseTree, not the plain id that the label
            // link uses.
            lnkST = "<a href=\"JavaScript:openCloseTree(escape('" + escapeJsInAttribute( nid ) + "'));\">";
            lnkET = "</a>";
        }
        html.append( lnkST );
        html.append( "<img align=\"top\" border=0 width=18 height=18 src=\"" + btn + "\">" );
        html.append( "<img align=\"bottom\" src=\"/roiwebui/imageservlet/empty.gif\" border=\"0\" width=\"1\" height=\"13\">" );
        html.append( lnkET );
    }
    
    /*
     * Generate the node's icon, the folder icon if none is configured
     */
    private void generateNodeImage( TreeNode treeNode, StringBuffer html ) throws Exception
    {
        treeNode.getTreeRenderer();
        // getIcon is called twice, and the subclasses build a new TreeIcon on each call; a
        // returned name such as base.gif becomes /roiwebui/imageservlet/base.gif.
        String imgUrl = getIcon() == null ? "/roiwebui/imageservlet/folder.gif" : "/roiwebui/imageservlet/" + getIcon().getImageUrl();
        
        html.append( "<img align=\"top\" class=\"imgClass\" width=18 height=18 src=\"" + imgUrl + "\">" );
    }
    
    /*
     * Encode a value for a single-quoted JavaScript string inside a javascript: link attribute
     */
    private static String escapeJsInAttribute( String value )
    {
        // String.valueOf turns null into the text null, so a null input gives the four characters
        // null rather than an error.
        String s = String.valueOf( value );
        StringBuilder sb = new StringBuilder( s.length() );
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            // Control characters, non-ASCII characters and the listed quote, markup and percent
            // characters become a backslash, u and four hex digits; for example, an apostrophe
            // (0x27) becomes backslash-u-0027, so the HTML attribute never holds a raw quote.
            if ( c < 0x20 || c > 0x7e || "\\'\"<>&%".indexOf( c ) >= 0 )
                sb.append( String.format( "\\u%04x", ( int ) c ) );
            else
                sb.append( c );
        }
        return sb.toString();
    }
    
    /*
     * Encode a value for an HTML attribute
     */
    private static String escapeAttribute( String value )
    {
        // As in escapeJsInAttribute, a null value becomes the text null.
        String s = String.valueOf( value );
        StringBuilder sb = new StringBuilder( s.length() );
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            // The five characters that can close a single- or double-quoted attribute or open
            // markup are replaced by entities; for example, a"b becomes a&quot;b, and every other
            // character is copied unchanged.
            switch ( c )
            {
                case '&': sb.append( "&amp;" ); break;
                case '<': sb.append( "&lt;" ); break;
                case '>': sb.append( "&gt;" ); break;
                case '"': sb.append( "&quot;" ); break;
                case '\'': sb.append( "&#39;" ); break;
                default: sb.append( c );
            }
        }
        return sb.toString();
    }
}
