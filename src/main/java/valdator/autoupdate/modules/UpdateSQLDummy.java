/*
 * Update module whose runUpdate does nothing, so applying it only advances the module's stored
 * version number.
 */
package valdator.autoupdate.modules;

import valdator.autoupdate.common.DatabaseTools;
import valdator.autoupdate.common.UpdateModuleInterface;

public class UpdateSQLDummy implements UpdateModuleInterface
{

    public void runUpdate(DatabaseTools dbTools, String deployPath) throws Exception
    {
    }

}
