/*
 * Builds the list area of a page and the pull-down menu that goes with it. Item lists and list
 * navigation take their page size from the session attribute "MaxListCount" and hand the work to
 * the superclass; each loaded entry with a DefaultDisplayController then gets an area-name
 * configurator. The menu tree is built once per area from the sorted entries of a start folder. It
 * recurses into sub-entries, flattens groups into their parent menu, and drops entries that fail
 * the access identifier or client-integration checks. The result is cached in the session under
 * "PullDownCache." plus the area name, and later requests get a fresh copy of that tree whose
 * folder rights are checked again for the current folder. Smaller helpers find an object's start
 * position in the list, derive the parent chain id and add an ACL header column for admins.
 */
package valdator.roiwebui.list.loadhelper;

import valdator.roi.ejb.client.beans.FolderObjectClientBean;
import valdator.roi.ejb.client.beans.GlobalObjectClientBean;
import valdator.roi.ejb.common.SessionController;
import valdator.roi.ejb.common.SortSpecification;
import valdator.roiwebui.common.ParameterAccessIdentifierHelper;
import valdator.roiwebui.common.RoiWebUIHelper;
import valdator.roiwebui.common.WebHelper;
import valdator.roiwebui.ejb.client.beans.MenuEntryClientBean;
import valdator.roiwebui.ejb.client.beans.MenuEntryMainClientBean;
import valdator.roiwebui.ejb.client.beans.MenuGroupClientBean;
import valdator.roiwebui.ejb.client.beans.PullDownMenuEntryMainClientBean;
import valdator.roiwebui.ejb.client.beans.PullDownMenuSeperatorClientBean;
import valdator.roiwebui.list.actionforms.BaseListActionForm;
import valdator.roiwebui.list.actionforms.BaseListHolderActionForm;
import valdator.roiwebui.list.displaycontroller.DefaultDisplayController;
import valdator.roiwebui.pagecontrol.beans.ParameterControlBean;
import valdator.roiwebui.pagecontrol.xmlcontroller.AreaNameControllerConfigurator;
import valdator.roiwebui.pagecontrol.xmlcontroller.ParameterControllerConfigurator;
import valdator.webcomponents.common.PathHolder;
import valdator.webcomponents.common.WebContext;
import valdator.webcomponents.common.WebSessionHelper;
import valdator.webcomponents.filelist.actionforms.ListActionForm;
import valdator.webcomponents.filelist.common.ListArrayList;
import valdator.webcomponents.filelist.common.ListHeaderBean;
import valdator.webcomponents.filelist.common.ListHeaderTitleBean;
import valdator.webcomponents.filelist.common.ListHolderHelper;
import valdator.webcomponents.filelist.common.ListItemContainer;
import valdator.webcomponents.filelist.common.ListNavigationBean;
import valdator.webcomponents.filelist.entrybeans.ListEntryBean;
import valdator.webcomponents.filelist.loadhelper.FileListLoadHelper;
import valdator.webcomponents.pulldownmenu.common.PullDownMainMenuBean;
import valdator.webcomponents.pulldownmenu.common.PullDownMenuBean;
import valdator.webcomponents.pulldownmenu.common.PullDownMenuItemBean;
import valdator.webcomponents.pulldownmenu.common.PullDownSubMenuBean;

import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

/**
 * Basisklasse zum Befüllen des ROI-Listenbereiches
 */
public class BaseListLoadHelper extends FileListLoadHelper
{
  /**
   * Counter behind the sub-menu ids "menu_1", "menu_2" and so on. It grows by one for each
   * sub-menu that generateSubMenus creates and is never reset, so ids are unique only within one
   * helper instance.
   */
  private int menuId = 1;

  /**
   * Konstruktor.
   *
   * @param webContext  des Containers
   * @param request     Servletrequest
   */
  public BaseListLoadHelper( WebContext webContext, HttpServletRequest request )
  {
    super( webContext, request );
  }

  /**
   * @see valdator.webcomponents.filelist.loadhelper.FileListLoadHelper#getItemList(String, ListItemContainer[], int)
   */
  public ArrayList getItemList( String chainId, ListItemContainer[] itemContainer, int startPos ) throws Exception
  {
    // The page size is stored in the session as a String. A missing or non-numeric value makes
    // Integer.valueOf throw NumberFormatException, so the list is not loaded.
    int mlc = Integer.valueOf( ( String ) webContext.getHttpSession().getAttribute( "MaxListCount" ) ).intValue();
    ArrayList al = super.getItemList( chainId, itemContainer, startPos, mlc );
    // Runs after loading so that every returned entry already has its display controller
    // configured.
    setAreaNameControllerConfigurator( al );
    return al;
  }

  /**
   * @see valdator.webcomponents.filelist.loadhelper.FileListLoadHelper#createListNavigation(int, int, int,
   *      valdator.webcomponents.filelist.actionforms.ListActionForm)
   */
  public ListNavigationBean createListNavigation( int startPos, int itemCount, ListActionForm listForm )
      throws Exception
  {
    int mlc = Integer.valueOf( ( String ) webContext.getHttpSession().getAttribute( "MaxListCount" ) ).intValue();

    // The superclass overload takes the page size before the item count, so the order of the
    // arguments here matters.
    return super.createListNavigation( startPos, mlc, itemCount, listForm );
  }

  /**
   * Erzeugt rekursiv ein Untermenü aus den Einträgen des übergebenen Menüeintrags und fügt es allMenus hinzu.
   *
   * @param entryBean Hauptmenüeintrag oder null
   * @param mainEntry Menüeintrag, falls entryBean null ist
   * @param allMenus Liste aller erzeugten Untermenüs
   * @param request Servletrequest
   * @param actualFolder aktueller Ordner für die Rechteprüfung
   * @param menuPosOffset Versatz der Menüpositionen
   * @return das Untermenü oder null, wenn keine Einträge vorhanden sind
   */
  private PullDownSubMenuBean generateSubMenus( MenuEntryMainClientBean entryBean, MenuEntryClientBean mainEntry,
      ArrayList allMenus, HttpServletRequest request, GlobalObjectClientBean actualFolder, int menuPosOffset )
      throws Exception
  {
    System.err.println( "Start Menu" );

    // A new helper and configurator are built on each recursive call, one pair per menu level.
    ParameterAccessIdentifierHelper accessIdentHelper = ParameterAccessIdentifierHelper.getInstance( request );
    ParameterControllerConfigurator configurator = new ParameterControllerConfigurator( request );

    // Stays null when both entryBean and mainEntry are null. The method then returns null without
    // using up a menu id.
    GlobalObjectClientBean[] subMenuItems = null;
    if ( entryBean != null )
    {
      // Sorts the child entries by SORTORDER, ascending, before they are read. Menu order and
      // positions depend on this sort.
      SortSpecification sortSpec = new SortSpecification( new String[]
      { MenuEntryClientBean.CLASS_NAME }, new String[]
      { "SORTORDER" }, new int[]
      { SortSpecification.SORTORDER_ASCENDING } );
      entryBean.setSortSpecification( sortSpec );

      subMenuItems = entryBean.getItems();

    }
    else if ( mainEntry != null )
    {
      // Uses the same ascending SORTORDER sort as the main-entry branch, so nested menus keep
      // their configured order.
      SortSpecification sortSpec = new SortSpecification( new String[]
      { MenuEntryClientBean.CLASS_NAME }, new String[]
      { "SORTORDER" }, new int[]
      { SortSpecification.SORTORDER_ASCENDING } );
      mainEntry.setSortSpecification( sortSpec );

      subMenuItems = mainEntry.getItems();
    }

    ArrayList alItems = new ArrayList();
    PullDownSubMenuBean pdsmb = null;

    if ( subMenuItems != null )
    {
      int len = subMenuItems.length;

      // The id is taken before the children are processed, so a menu always gets a lower number
      // than the sub-menus nested in it. For example, a main menu gets menu_1 and the sub-menu of
      // its first entry that has children gets menu_2.
      pdsmb = new PullDownSubMenuBean();
      pdsmb.setMenuId( "menu_" + menuId );
      System.err.println( "id: menu_" + menuId );
      menuId++;

      // Menüeinträge ab hier
      ArrayList alSub = new ArrayList();
      // Counts the entries actually kept at this level, with a flattened group counting as one. An
      // item's position is iPos plus menuPosOffset.
      int iPos = 0;
      for ( int i = 0; i < len; i++ )
      {
        // Group entries become no menu of their own. Their visible items are copied straight into
        // this menu, and the group's recursive call gets the current position as its offset so
        // that numbering carries on.
        if ( subMenuItems[i] instanceof MenuGroupClientBean )
        {
          // Einträge einer Menügruppe werden direkt in dieses Menü übernommen
          MenuEntryClientBean mecb = ( MenuEntryClientBean ) subMenuItems[i];
          // If a group has no items, subSubMenu is null and the group adds nothing to this menu.
          PullDownSubMenuBean subSubMenu = generateSubMenus( null, mecb, allMenus, request, actualFolder, iPos
              + menuPosOffset );
          ArrayList ssmAl = subSubMenu != null ? subSubMenu.getMenuItems() : null;
          if ( ssmAl != null )
          {
            int alSize = ssmAl.size();
            // Each item is 19 pixels tall. A group of three items adds two rows here, because the
            // group itself takes one slot. The height set after the loop recomputes it from the final
            // item count.
            pdsmb.setMenuHeight( pdsmb.getMenuHeight() + ( alSize - 1 ) * 19 );
            for ( int k = 0; k < alSize; k++ )
            {
              alSub.add( ssmAl.get( k ) );
              menuPosOffset++;
            }
            iPos++;
            // Net effect of a group with n items: the offset grows by n-1 and iPos by 1, so the
            // next item follows the group. Example: with iPos 2 and offset 0, a group of three
            // items takes positions 2, 3 and 4; afterwards iPos is 3 and the offset is 2, so the
            // next item gets position 5.
            menuPosOffset--;

          }
        }
        else
        {
          PullDownMenuItemBean pdmi = new PullDownMenuItemBean();
          MenuEntryClientBean mecb = ( MenuEntryClientBean ) subMenuItems[i];

          String identifier = mecb.getParameterIdentifier();
          // Besides returning whether the item is active, this stores any "FolderAccess" value in
          // pdmi so that updatePulldownSubMenuAccess can check it again later.
          boolean isActive = checkMenuItemAccess( identifier, request, actualFolder, pdmi );
          pdmi.setIsActive( isActive );

          boolean menuIsValid = true;

          if ( mecb instanceof PullDownMenuSeperatorClientBean )
          {
            pdmi.setIsSeperator( true );

            // keine zwei Trenner hintereinander
            if ( alSub.size() > 0 )
            {
              // The last item in alSub may come from a flattened group. Those are
              // PullDownMenuItemBeans too, because this method only ever adds item beans to alSub.
              PullDownMenuItemBean o = ( PullDownMenuItemBean ) alSub.get( alSub.size() - 1 );
              if ( o.isIsSeperator() )
              {
                menuIsValid = false;
              }
            }
          }
          else
          {
            pdmi.setIsSeperator( false );
          }
          // The position is set before the visibility checks. An item that is then dropped does
          // not advance iPos, so the next kept item reuses that position and no gap appears.
          pdmi.setMenuPos( iPos + menuPosOffset );
          pdmi.setMenuTextKey( mecb.getTextKey() );
          pdmi.setParameterIdentifier( identifier );

          // Nested menus start numbering at offset 0, unlike groups, which continue the parent's
          // numbering.
          PullDownSubMenuBean subSubMenu = generateSubMenus( null, mecb, allMenus, request, actualFolder, 0 );
          if ( subSubMenu != null )
          {
            // If the nested menu exists but is empty, the entry is hidden. That empty sub-menu has
            // still been added to allMenus and has used up a menu id.
            if ( subSubMenu.getMenuItems() == null || subSubMenu.getMenuItems().size() == 0 )
            {
              menuIsValid = false;
            }
            else
            {
              pdmi.setSubMenu( subSubMenu );
            }
          }

          ParameterControlBean parameterBean = null;
          if ( identifier != null )
          {
            try
            {
              // A failed lookup is ignored and leaves parameterBean null. The item then has no
              // access identifier and counts as allowed by the check below.
              parameterBean = configurator.getParameterControlBean( identifier );
            }
            catch ( Exception e )
            {
            }
          }

          String accessIdent = null;
          if ( parameterBean != null )
          {
            accessIdent = parameterBean.getParameterAccessIdentifier();
          }

          // ------- bei ClientIntegation abfragen ----------
          boolean clientIntegration = true;
          boolean showMenuEntry = menuIsValid;

          if ( menuIsValid )
          {
            try
            {
              // When parameterBean is null, this line throws and the catch leaves
              // clientIntegration true. A missing "ClientIntegration" key has the same result.
              if ( parameterBean.getParameters().containsKey( "ClientIntegration" ) )
              {
                // new Boolean(String) is true only for "true" in any letter case. Any other value,
                // including an empty one, turns the entry off inside a client.
                clientIntegration = new Boolean( ( String ) parameterBean.getParameters().get(
                    "ClientIntegration" ) );
              }
            }
            catch ( Exception e )
            {
            }

            boolean inClient = false;
            // Only the presence of the session attribute matters. Its value is never read.
            if ( WebSessionHelper.getSession( request ).getAttribute( "ClientIntegration" ) != null )
            {
              inClient = true;
            }

            // wenn nicht in Client dann ClientIntegration immer true
            // wenn in Client dann clientIntegration von der Funktion
            if ( inClient && !clientIntegration )
            {
              showMenuEntry = false;
            }
          }

          // The entry is kept only if it is still valid and either needs no access identifier or
          // the current user's helper has that identifier.
          if ( showMenuEntry && ( accessIdent == null || accessIdentHelper.getHasIdentifier( accessIdent ) ) )
          {
            iPos++;
            alSub.add( pdmi );
          }
        }
      }
      // Replaces the running height built up by the group adjustments with 19 pixels per final
      // item. For example, 5 items give a height of 95.
      pdsmb.setMenuHeight( alSub.size() * 19 );
      pdsmb.setMenuItems( alSub );
      pdsmb.setMenuWidth( 140 );

      System.err.println( "Adding SubMenu: " + pdsmb );
      // A sub-menu is added after all of its nested menus, so allMenus lists children before their
      // parent.
      allMenus.add( pdsmb );

      alItems.add( pdsmb );
    }
    // Returns null only when no child array was read. An array that has entries but where none
    // pass the checks still gives a sub-menu with an empty item list.
    return pdsmb;
  }

  /**
   * Erzeugt ein Pulldownmenü, legt es im Session-Cache ab und setzt es in der ActionForm.<br>
   *
   * @param request Servletrequest
   * @param listForm ActionForm
   * @param areaName Name des Bereiches
   * @param actualFolder aktueller Ordner
   */
  public void createPullDownMenu( HttpServletRequest request, BaseListActionForm listForm, String areaName,
      GlobalObjectClientBean actualFolder ) throws Exception
  {
    SessionController sessionController = ( SessionController ) WebSessionHelper.getSessionController( request );

    // A cached tree for this area name is reused, so the folder structure is read only on the
    // first request for each area in a session.
    PullDownMenuBean pdmb = ( PullDownMenuBean ) WebHelper.getSession( request ).getAttribute(
        "PullDownCache." + areaName );
    if ( pdmb != null )
    {
      // The session keeps the original tree. Each request works on a copy whose rights were
      // checked for actualFolder, so one folder's result never changes the cache.
      pdmb = updatePulldownMenuAccess( pdmb, actualFolder );
    }
    else
    {
      RoiWebUIHelper roiWebHelper = new RoiWebUIHelper();

      if ( areaName == null && actualFolder != null )
      {
        // Runs only on a cache miss with no area name; the cast requires actualFolder to be a
        // FolderObjectClientBean.
        areaName = ( ( FolderObjectClientBean ) actualFolder ).getAreaName();
      }

      FolderObjectClientBean folder = roiWebHelper.getPullDownMenuStartFolder( request, areaName );

      SortSpecification sortSpec = new SortSpecification( new String[]
      { MenuEntryMainClientBean.CLASS_NAME }, new String[]
      { "SORTORDER" }, new int[]
      { SortSpecification.SORTORDER_ASCENDING } );
      folder.setSortSpecification( sortSpec );
      GlobalObjectClientBean[] mainMenus = folder.getItems();
      int len = mainMenus.length;

      ArrayList alMain = new ArrayList();
      ArrayList allMenus = new ArrayList();
      int mmPos = 0;

      for ( int i = 0; i < len; i++ )
      {
        // Only PullDownMenuEntryMainClientBean items become main menus. Other items are skipped
        // and do not advance mmPos.
        if ( mainMenus[i] instanceof PullDownMenuEntryMainClientBean )
        {

          PullDownMainMenuBean pdmMain = new PullDownMainMenuBean();

          PullDownMenuEntryMainClientBean mainEntry = ( PullDownMenuEntryMainClientBean ) mainMenus[i];
          pdmMain.setMenuTextKey( mainEntry.getTextKey() );

          PullDownSubMenuBean pdsmb = generateSubMenus( mainEntry, null, allMenus, request, actualFolder, 0 );

          pdmMain.setSubMenu( pdsmb );
          // Each main menu sits 87 pixels further along, plus 1. For example, the third main menu
          // (mmPos 2) gets 2 * 87 + 1 = 175.
          pdmMain.setSubMenuPos( mmPos * 87 + 1 );

          alMain.add( pdmMain );
          mmPos++;
        }
      }
      // Session-Cache erzeugen
      pdmb = new PullDownMenuBean();
      pdmb.setMainMenus( alMain );
      pdmb.setMenuPosX( 0 );
      pdmb.setMenuPosY( 0 );
      pdmb.setAllMenus( allMenus );
      // Stored under the area name after it may have been derived from the folder on a cache miss.
      WebHelper.getSession( request ).setAttribute( "PullDownCache." + areaName, pdmb );
    }
    listForm.setMenuBean( pdmb );
  }

  /**
   * Erzeugt eine Kopie des gecachten Menüs mit für den aktuellen Ordner neu geprüften Rechten.
   *
   * @param pdmb gecachtes Menü
   * @param actualFolder aktueller Ordner
   * @return neues Menü
   */
  private PullDownMenuBean updatePulldownMenuAccess( PullDownMenuBean pdmb, GlobalObjectClientBean actualFolder )
      throws Exception
  {
    // Rebuilds the whole tree and a fresh allMenus list, and leaves the cached bean untouched.
    ArrayList mainMenus = pdmb.getMainMenus();
    ArrayList newMainMenus = new ArrayList();
    ArrayList allMenus = new ArrayList();

    if ( mainMenus != null )
    {

      int len = mainMenus.size();
      for ( int i = 0; i < len; i++ )
      {
        PullDownMainMenuBean mainMenu = ( PullDownMainMenuBean ) mainMenus.get( i );

        PullDownMainMenuBean newMainMenu = new PullDownMainMenuBean();

        newMainMenu.setMenuTextKey( mainMenu.getMenuTextKey() );
        newMainMenu.setSubMenuPos( mainMenu.getSubMenuPos() );
        // Text key and sub-menu position are copied as they are; only the active flags of items
        // inside the sub-menu are checked again.
        newMainMenu.setSubMenu( updatePulldownSubMenuAccess( allMenus, mainMenu.getSubMenu(), actualFolder ) );

        newMainMenus.add( newMainMenu );
      }

    }
    PullDownMenuBean newPdmb = new PullDownMenuBean();
    newPdmb.setMainMenus( newMainMenus );
    newPdmb.setMenuPosX( 0 );
    newPdmb.setMenuPosY( 0 );
    newPdmb.setAllMenus( allMenus );

    return newPdmb;
  }

  /**
   * Copies one sub-menu recursively, checking the active flag of each item again for actualFolder,
   * and adds every copied sub-menu to allMenus. Returns null for a null input.
   */
  private PullDownSubMenuBean updatePulldownSubMenuAccess( ArrayList allMenus, PullDownSubMenuBean subMenuBean,
      GlobalObjectClientBean actualFolder ) throws Exception
  {
    PullDownSubMenuBean newSubMenuBean = null;
    if ( subMenuBean != null )
    {
      newSubMenuBean = new PullDownSubMenuBean();
      newSubMenuBean.setMenuHeight( subMenuBean.getMenuHeight() );
      newSubMenuBean.setMenuId( subMenuBean.getMenuId() );
      newSubMenuBean.setMenuWidth( subMenuBean.getMenuWidth() );

      // When the source has no item list, the copy keeps size and id but gets no item list either.
      ArrayList menuItems = subMenuBean.getMenuItems();
      if ( menuItems != null )
      {
        ArrayList newMenuItems = new ArrayList();
        newSubMenuBean.setMenuItems( newMenuItems );

        int len = menuItems.size();
        for ( int i = 0; i < len; i++ )
        {
          Object menuObject = menuItems.get( i );
          if ( menuObject instanceof PullDownMenuItemBean )
          {
            PullDownMenuItemBean menuItemBean = ( PullDownMenuItemBean ) menuObject;
            PullDownMenuItemBean newMenuItemBean = new PullDownMenuItemBean();
            newMenuItemBean.setFolderAccess( menuItemBean.getFolderAccess() );

            // Items without a folder-access value keep the flag stored when the menu was first
            // built; items with one are checked again.
            newMenuItemBean.setIsActive( checkEffectiveAccess( menuItemBean.getFolderAccess(), actualFolder,
                menuItemBean.isIsActive() ) );

            newMenuItemBean.setIsSeperator( menuItemBean.isIsSeperator() );

            newMenuItemBean.setMenuPos( menuItemBean.getMenuPos() );
            newMenuItemBean.setMenuTextKey( menuItemBean.getMenuTextKey() );
            newMenuItemBean.setParameterIdentifier( menuItemBean.getParameterIdentifier() );
            newMenuItemBean.setSubMenu( updatePulldownSubMenuAccess( allMenus, menuItemBean.getSubMenu(),
                actualFolder ) );

            newMenuItems.add( newMenuItemBean );
          }
          else
          {
            // Any entry that is not an item bean is treated as a nested sub-menu and copied
            // recursively.
            PullDownSubMenuBean menuItemBean = ( PullDownSubMenuBean ) menuObject;
            newMenuItems.add( updatePulldownSubMenuAccess( allMenus, menuItemBean, actualFolder ) );

          }
        }
      }

    }
    if ( newSubMenuBean != null )
    {
      // Added after its children, in the same child-before-parent order that generateSubMenus
      // uses.
      allMenus.add( newSubMenuBean );
    }
    return newSubMenuBean;
  }

  /**
   * Prüft anhand des Parameters "FolderAccess" die Rechte des Menüpunktes auf dem aktuellen Ordner.
   *
   * @param identifier Parameteridentifier des Menüpunktes
   * @param request Servletrequest
   * @param actualFolder aktueller Ordner
   * @param pdmi Menüpunkt, in dem der FolderAccess gesetzt wird
   * @return true, wenn der Menüpunkt aktiv ist
   */
  private boolean checkMenuItemAccess( String identifier, HttpServletRequest request,
      GlobalObjectClientBean actualFolder, PullDownMenuItemBean pdmi )
  {
    // Defaults to active. Without a folder, or when the lookup or access check throws, the item
    // stays active.
    boolean isActive = true;
    try
    {
      if ( actualFolder != null )
      {
        ParameterControllerConfigurator configurator = new ParameterControllerConfigurator( request );

        ParameterControlBean parameterBean = configurator.getParameterControlBean( identifier );
        if ( parameterBean != null )
        {
          String folderAccess = ( String ) parameterBean.getParameters().get( "FolderAccess" );
          if ( folderAccess != null )
          {
            // Stored only when there is a folder and a value, so the later copy can repeat this
            // check.
            pdmi.setFolderAccess( folderAccess );
            isActive = checkEffectiveAccess( folderAccess, actualFolder, isActive );
          }
        }
      }
    }
    catch ( Exception e )
    {
    }
    return isActive;
  }

  /**
   * Only "AddItem" and "RemoveItem" lead to a rights check, with 16384L and 32768L respectively.
   * Any other value, or null, returns the passed-in isActive unchanged.
   */
  private boolean checkEffectiveAccess( String folderAccess, GlobalObjectClientBean actualFolder, boolean isActive )
      throws Exception
  {
    if ( folderAccess != null )
    {
      if ( folderAccess.equals( "AddItem" ) )
      {
        System.err.println( "Checking Access: AddItem" );
        // This access-check call requires actualFolder to be non-null whenever such a value is
        // present.
        isActive = actualFolder.checkEffectiveAccess( 16384L );
      }
      else if ( folderAccess.equals( "RemoveItem" ) )
      {
        System.err.println( "Checking Access: RemoveItem" );
        isActive = actualFolder.checkEffectiveAccess( 32768L );
      }
    }
    return isActive;
  }

  /**
   * Sorgt dafür, dass bei mehrfachem Klick auf einen Menüpunkt nicht mehrere Eintrage unten dran
   * gehängt werden. <br>
   *
   * @param request Servletrequest
   * @param newForm ActionForm
   * @param form Holder-ActionForm
   * @return Actionform im Session oder neu <br>
   */
  public BaseListActionForm getSessionActionForm( HttpServletRequest request, BaseListActionForm newForm,
      ActionForm form )
  {
    BaseListActionForm retListForm = null;
    // The cast requires form to be a BaseListHolderActionForm. Otherwise a ClassCastException ends
    // the call.
    BaseListHolderActionForm listHolderActionForm = ( BaseListHolderActionForm ) form;

    ListHolderHelper listHolderHelper = new ListHolderHelper( request );
    retListForm = ( BaseListActionForm ) listHolderHelper.getSessionActionForm( listHolderActionForm, newForm );
    // Copies the holder's current values into whichever form was returned, whether it came from
    // the session or was newForm.
    listHolderActionForm.copyValues( retListForm );

    return retListForm;
  }

  /**
   * Ermittelt anhand der übergebenen objectId die Startposition in der Liste.<br>
   *
   * @param fileListForm
   *          Formularbeschreibung
   */
  public void findStartPosition( BaseListActionForm fileListForm )
  {
    String objectId = fileListForm.getObjectId();
    try
    {
      // "-1" marks that no object is selected, so the positions are left unchanged.
      if ( objectId != null && !objectId.equals( "-1" ) )
      {
        // A non-numeric object id, or a non-numeric entry id further on, throws here and is
        // ignored by the catch, leaving the positions as they were.
        long id = new Long( objectId ).longValue();
        ArrayList itemList = fileListForm.getItemList();
        int len = itemList.size();
        // Linear search in which the first match wins. For example, a match at index 7 sets the
        // start position, the navigate position and the list position to 7. If nothing matches,
        // nothing changes.
        for ( int i = 0; i < len; i++ )
        {
          ListEntryBean entryBean = ( ListEntryBean ) itemList.get( i );
          long cmpId = new Long( entryBean.getId() ).longValue();
          if ( cmpId == id )
          {
            fileListForm.getNavigationBean().setStartPosition( i );
            fileListForm.setNavigatePosition( i );
            ( ( ListArrayList ) fileListForm.getItemList() ).setPosition( i );
            break;
          }
        }
      }
    }
    catch ( Exception e )
    {
    }
  }

  /**
   * Ermittelt anhand der übergebenen chainId die parentChainId<br>
   * <br>
   *
   * @param fileListForm
   *          Formularbeschreibung
   */
  protected void handleParentChainId( BaseListActionForm fileListForm )
  {

    // ParentChainId ermitteln und setzen
    String chainId = fileListForm.getChainId();
    if ( chainId != null )
    {
      PathHolder pathHolder = PathHolder.getInstance( request );
      Vector chainIds = pathHolder.getChainIdsFromChainId( chainId );
      if ( chainIds != null )
      {
        // Vector.clone makes a shallow copy, so removing the last element does not change the
        // vector returned by the path holder.
        Vector newChainIds = ( Vector ) chainIds.clone();
        // A chain of only one element has no parent, and parentChainId is then left as it was. A
        // chain [a, b, c] gives the parent chain built from [a, b].
        if ( newChainIds.size() > 1 )
        {
          newChainIds.removeElementAt( newChainIds.size() - 1 );
          String newChainId = pathHolder.getPathChainId( newChainIds );
          fileListForm.setParentChainId( newChainId );
        }
      }
    }
  }

  /**
   * Erzeugt ACL-Spalte wenn benötigt.
   *
   * @param listForm listForm
   * @param alH ArrayList Headerbeans
   * @param headerBean ListHeaderBean
   */
  public static void createAdminListRows( BaseListActionForm listForm, ArrayList alH, ListHeaderBean headerBean )
  {
    String isAdmin = ( String ) listForm.getHttpSession().getAttribute( "isAdmin" );
    // Only the string "true", in any letter case, adds the column. A missing attribute or any
    // other value adds nothing.
    if ( isAdmin != null && isAdmin.equalsIgnoreCase( "true" ) )
    {
      // ACL
      alH.add( new ListHeaderTitleBean( headerBean, "acl", "VALDATOR.ROIWEBUI.PAI.HEADER.Acl", true, "60", "left",
          false ) );
    }
  }

  /**
   * Setzt in allen DefaultDisplayControllern der Liste den AreaNameControllerConfigurator.
   *
   * @param itemList Liste der ListEntryBeans
   */
  public void setAreaNameControllerConfigurator( ArrayList itemList )
  {
    // One configurator is shared by every entry in the list.
    AreaNameControllerConfigurator ancc = new AreaNameControllerConfigurator( request );

    int len = itemList.size();
    for ( int i = 0; i < len; i++ )
    {
      ListEntryBean be = ( ListEntryBean ) itemList.get( i );
      Object o = be.getDisplayController();
      // The instanceof check skips entries with other controller types, and entries with none.
      if ( o instanceof DefaultDisplayController )
      {
        DefaultDisplayController displayController = ( DefaultDisplayController ) o;
        displayController.setConfigurator( ancc );
      }
    }
  }

}
