/*
 * Hands out ids from a process-wide block of 200 under a class-level lock. When the pool is empty,
 * the current value of the ROI_SEQUENCE entity sets the block end. For example, 1200 sets
 * mySequenceId to 1000, so calls return 1001 through 1200 and then reload.
 */
package valdator.roi.ejb.common;

import valdator.roi.ejb.interfaces.home.RoiSequenceIdEntityHome;
import valdator.roi.ejb.interfaces.remote.RoiSequenceIdEntityRemote;

public class SequenceIdController {

  static public long mySequenceId = 0;
  static public long mySequencePool = 0;
  static public SequenceIdController sequenceIdController = null;

  public synchronized static SequenceIdController getInstance() {
    if (sequenceIdController == null) {
      sequenceIdController = new SequenceIdController();
    }
    return sequenceIdController;
  }

  public synchronized static Long getSequenceId() throws Exception {
    Long sequenceId = null;
    try {
      // Zero or negative means the block is used up or was never loaded.
      if (mySequencePool <= 0) {

        RoiSequenceIdEntityHome rsieh = (RoiSequenceIdEntityHome) EJBHomeHolder.
            getHome("ejb/RoiSequenceIdEntity");

        long blockCount = 200;

        DbRoiSequencePrimaryKey pk = new DbRoiSequencePrimaryKey();
        pk.setSequnceIdentifier("ROI_SEQUENCE");
        RoiSequenceIdEntityRemote sequenceRemote = rsieh.findByPrimaryKey(pk);

        mySequenceId = sequenceRemote.getSequenceId() - blockCount;
        mySequencePool = blockCount;
      }
      // Pre-increment, so the first id of a block is one above the start.
      mySequenceId = mySequenceId + 1;
      mySequencePool = mySequencePool - 1;
      sequenceId = new Long(mySequenceId);

    }
    catch (Exception e) {
      ExceptionUtils.handleException(e);
    }
    return sequenceId;
  }
}
