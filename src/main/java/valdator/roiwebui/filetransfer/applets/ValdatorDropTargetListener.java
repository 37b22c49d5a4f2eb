/*
 * Handles drops onto the applet's drop zone: each dropped file becomes a row of the given table
 * model holding its absolute path and its size in kilobytes. Only dragOver and drop act, and both
 * accept a copy. Drop reads the transfer data for each offered flavor in turn, adding rows for
 * file lists and printing byte-stream data line by line to standard output.
 */
package valdator.roiwebui.filetransfer.applets;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.table.DefaultTableModel;

/**
 * Listener for files draged into the Drop-ZONE of the applet.
 *
 */
public class ValdatorDropTargetListener implements DropTargetListener {
    private DefaultTableModel tableModel = null;
    /**
     * When true, directories in a dropped list get no row, though they still mark the drop as
     * accepted.
     */
    private boolean filesOnly = false;
    
    public ValdatorDropTargetListener(DefaultTableModel tableModel,boolean filesOnly) {
        this.tableModel = tableModel;
        this.filesOnly = filesOnly;
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }
    public void dragExit(DropTargetEvent dte) {
    }
    public void dragOver(DropTargetDragEvent dtde) {
        dtde.acceptDrag(DnDConstants.ACTION_COPY);
    }
    public void drop(DropTargetDropEvent dtde) {
     // The drop is accepted as a copy before the data is read.
     dtde.acceptDrop(DnDConstants.ACTION_COPY);
     boolean accept = false;
     DataFlavor[] df = dtde.getCurrentDataFlavors();
     if (df != null) {
        int len = df.length;
        for (int i = 0; i < len; i++) {
            Transferable ta = dtde.getTransferable();
            try {
                
                Object obj = ta.getTransferData(df[i]);
                if (obj instanceof java.util.List) {
                    java.util.List lst = (java.util.List)obj;
                    Object[] oArr = lst.toArray();
                    int len1 = oArr.length;
                    for (int j = 0; j < len1; j++) {
                        if (oArr[j] instanceof File) {
                            File fil = (File)oArr[j];
                            File file = new File(fil.getAbsolutePath());
                            if( (!filesOnly) || (filesOnly && !file.isDirectory()) ) {
                                // The size uses integer division, so 1500 bytes shows as "1 kb"
                                // and anything under 1024 bytes as "0 kb".
                                tableModel.addRow(new String[]{fil.getAbsolutePath(), "" + (file.length() / 1024) + " kb"});
                            }
                            accept = true;
                            
                        }
                    }
                } else if (obj instanceof ByteArrayInputStream) {
                    InputStreamReader isr = new InputStreamReader((ByteArrayInputStream) obj);
                    BufferedReader br = new BufferedReader(isr);
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        System.out.println(line);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception in any flavor resets accept to false even after rows were added;
                // only a later flavor holding a File can set it true again.
                accept = false;
            }
        }
      }
      // Tells the drag source whether the drop succeeded, using accept as the last flavors read
      // left it.
      dtde.dropComplete(accept);
     }
     public void dropActionChanged(DropTargetDragEvent dtde) {
     }
    
    
}
