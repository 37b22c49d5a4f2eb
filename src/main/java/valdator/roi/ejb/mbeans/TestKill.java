/*
 * Stand-alone program that runs one fixed batch script, with the script's own folder as working
 * directory, and copies the script's output to standard error.
 */
package valdator.roi.ejb.mbeans;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TestKill {

    public static void main(String[] args) {
        killCrashRep();
    }

    private static void killCrashRep() {
        try {
            String[] killCommand = {"C:\\roi\\jboss\\server\\default\\deploy\\roi.ear\\documentservice\\scripts\\killCrashRep.bat"};
            File dir = new File("C:\\roi\\jboss\\server\\default\\deploy\\roi.ear\\documentservice\\scripts");
            // A null environment makes the child process inherit this process's environment.
            Process pr = Runtime.getRuntime().exec(killCommand, null, dir);
            InputStream is = pr.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String l = null;
            // Reads until the script closes its standard output, so this waits for the script to
            // finish writing; standard error is not read.
            while ((l = br.readLine()) != null) {
                System.err.println(l);
            }
            is.close();
            System.err.println("Finished process");
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }


}
